/*
 * Resets photoBean, then launches the file query for id in viewModelScope.
 */
package com.tellara.vvdrere.caridentify

import com.tellara.vvdrere.vdsysfsf.CameraViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** * 查询文件任务
 */
fun CameraViewModel.QueryFileCoroutine(id: Int) {
    // A new instance, so observers of the old photoBean stop receiving updates.
    photoBean = MutableLiveData()
    viewModelScope.launch {
        FileQueryCoroutine(id)()
    }
}
