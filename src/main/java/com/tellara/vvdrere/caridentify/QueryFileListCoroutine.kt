/*
 * Reads the file records from the view model's repository and stores the result as the value of
 * its photoList.
 */
package com.tellara.vvdrere.caridentify

import com.tellara.vvdrere.vdsysfsf.CameraViewModel

class QueryFileListCoroutine(
    private val viewModel: CameraViewModel
) {
    suspend fun invokeSuspend() {
        val photoList = viewModel.photoList
        val dataList = viewModel.repository.queryFiles()
        photoList.value = dataList
    }
}
