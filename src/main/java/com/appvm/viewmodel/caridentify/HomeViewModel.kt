/*
 * Requests the version configuration once, when the view model is created, and publishes it
 * through versionConfig for the home screen to observe.
 */
package com.appvm.viewmodel.caridentify

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.util.ext.safeApiCall
import app.network.api.client.ApiClient
import app.util.telemetry.PrefsUtil
import com.appdata.remote.bean.ConfigItem
import com.ereewqrer.fsf.reqrsdfd.ConfigRequest
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult
import kotlinx.coroutines.launch

/** The home screen's view model: the backend's "version_message_info" configuration. */
class HomeViewModel : ViewModel() {
    val versionConfig = MutableLiveData<ConfigItem?>()

    init {
        viewModelScope.launch {
            // The channel comes from the "cpt_chl" preference, or "" when it is unset.
            val request = ConfigRequest("fysm", PrefsUtil.getString("cpt_chl") ?: "", "version_message_info")
            // Any thrown exception, from the network or from HTTP, arrives as ApiResult.Error
            // instead of escaping the coroutine.
            val result = safeApiCall { ApiResult.Success(ApiClient(1).create().fetchConfig(request)) }
            // Only a 200 answer with a value is published; failures leave the home screen as it is.
            if (result is ApiResult.Success && result.data.code == 200 && result.data.data != null) {
                versionConfig.value = result.data.data
            }
        }
    }
}
