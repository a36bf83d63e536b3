package com.tellara.vvdrere.vdsysfsf

import com.tellara.vvdrere.vdsysfsf.CameraViewModel as TESJSGEFO

class CarIdentyResult(
    private val owner: TESJSGEFO,
    private val accessToken: String,
    private val body: HashMap<String,String>
) {

    /**
     * Returns the repository result untyped; identifyCar exceptions reach the caller.
     */
    suspend operator fun invoke(): Any {
        // 请求API结果
        return owner.repository.carIdenty(accessToken, body)
    }
}
