package com.tellara.vvdrere.vdsysfsf

import androidx.lifecycle.MutableLiveData
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.TESJSGEAE
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TESJSGEFO {
    private inner class FileQueryCoroutine(private val id: Int) {
        private suspend operator fun invoke() {
            // The fetch and the value assignment both run on the caller's dispatcher, with no
            // switch to IO.
            photoBean.value = repository.fetchFile(id)
        }
    }

    private inner class LicenseFetchCoroutine(
        private val accessToken: String, private val body: HashMap<String, Any>
    ) {
        private suspend operator fun invoke() {
            // Only the request runs on Dispatchers.IO; setting the LiveData value afterwards needs
            // the caller on the main thread.
            val result = withContext(Dispatchers.IO) {
                repository.requestBusinessLicense(accessToken, body)
            }
            // Only a successful response updates the license result
            if (result is TESJSGEAE.Success) {
                (businessLicenseResult as MutableLiveData<Any?>).value = result.data
            }
        }

    }
}
