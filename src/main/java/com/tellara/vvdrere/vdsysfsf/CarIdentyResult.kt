/*
 * Invoking it suspends and forwards the stored token and body to the owner repository's carIdenty.
 */
package com.tellara.vvdrere.vdsysfsf


class CarIdentyResult(
    private val owner: CameraViewModel,
    private val accessToken: String,
    private val body: HashMap<String,String>
) {

    suspend operator fun invoke(): Any {
        // 请求API结果
        return owner.repository.carIdenty(accessToken, body)
    }
}
