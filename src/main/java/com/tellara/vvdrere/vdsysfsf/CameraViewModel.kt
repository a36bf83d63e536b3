/*
 * Backs a camera screen: request methods hand network recognition, translation and local
 * photo-record work to launchTask or viewModelScope, and the outcomes land in the MutableLiveData
 * fields that the UI observes. Repository calls that use withContext run on Dispatchers.IO, and
 * the result is assigned back on the launching context, because LiveData.setValue must run on the
 * main thread. Only ApiResult.Success values are published, so other results leave the matching
 * LiveData unchanged. Static option lists, such as function names and card types, are built in
 * memory and published the same way.
 */
package com.tellara.vvdrere.vdsysfsf

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.ereewqrer.fsf.reqrsdfd.BusinessLicenseResponse
import com.ereewqrer.fsf.reqrsdfd.CarIdentyResponse
import com.ereewqrer.fsf.reqrsdfd.CarQualityResponse
import com.ereewqrer.fsf.reqrsdfd.LocationIdentyResponse
import com.ereewqrer.fsf.reqrsdfd.RedWineResponse
import com.ereewqrer.fsf.reqrsdfd.CardItem
import com.ereewqrer.fsf.reqrsdfd.StretchRestoreResponse
import com.ereewqrer.fsf.reqrsdfd.TranslationResponse
import com.tellara.vvdrere.vdsysfsf.bsrerqwrwr.BaseViewModel
import com.tellara.vvdrere.caridentify.QueryFileCoroutine
import com.tellara.vvdrere.caridentify.QueryFileListCoroutine
import com.tellara.vvdrere.caridentify.StretchRestoreCoroutine
import com.tellara.vvdrere.caridentify.UpdateFileCoroutine
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import app.data.local.entity.PhotoDaoBean
import app.repository.camera.CameraRepository

import kotlinx.coroutines.Job

/**
 * The repository defaults to a new CameraRepository but can be passed in, and insertPhoto and the
 * inner helper classes all reach it through this one shared property.
 */
open class CameraViewModel(val repository: CameraRepository = CameraRepository()) : BaseViewModel() {
    val documentResult = MutableLiveData<StretchRestoreResponse>()
    val wineResult = MutableLiveData<RedWineResponse>()
    val carQualityResult = MutableLiveData<CarQualityResponse>()
    val locationResult = MutableLiveData<LocationIdentyResponse>()
    val carIdentityResult = MutableLiveData<CarIdentyResponse>()
    val businessLicenseResult = MutableLiveData<BusinessLicenseResponse>()
    val translationResult = MutableLiveData<TranslationResponse>()

    fun requestRedWine(access_token:String,body:HashMap<String,String>) = launchTask { redWine(access_token,body) }

    fun requestStretchRestore(access_token:String,body:HashMap<String,String>) = launchTask { StretchRestoreCoroutine(access_token,body) }

    fun requestLicense(access_token:String,body:HashMap<String,String>) = launchTask { LicenseFetchCoroutine(access_token,body)() }

    fun recognizePhoto(photoDaoBean: PhotoDaoBean,keyEvent:String) = launchTask { insertFile(keyEvent,photoDaoBean) }
    /**
     * The setter is private, so only this class can replace the LiveData object, but outside code
     * can still change its value.
     */
    var functionNames = MutableLiveData<List<String>>()
        private set

    // isagin == 0 offers every function; otherwise only the one matching contentType
    fun getFuncationData(isagin: Int, contentType: Int) = launchTask {
        val list = mutableListOf<String>()
        if (isagin == 0){
            list.add("文档扫描")
            list.add("")
            list.add("文字提取")
        }else{
            // With a nonzero isagin, any contentType other than 0, 1 or 2 matches no branch, and
            // the empty list is still published. For example, isagin 1 with contentType 2
            // publishes a one-item list that holds the entry the full list has third.
            when(contentType){
                0->{
                    list.add("文档扫描")
                }
                1->{
                    list.add("")

                }
                2->{
                    list.add("文字提取")
                }
            }
        }

        functionNames.value=list
    }

    fun requestCarIdenty(access_token: String, body: HashMap<String, String>): Job {
       return launchTask { carIdenty(access_token,body) }
    }


    var photoList = MutableLiveData<List<PhotoDaoBean>>()

    fun queryFile(id: Int) = launchTask { QueryFileCoroutine(id) }

    var cardTypes = MutableLiveData<List<CardItem>>()
        private set
    fun requestCarQuality(access_token: String, body: HashMap<String, String>): Job {
        return  launchTask(CarQualityCoroutine(this,access_token,body))
    }

    var displayText = MutableLiveData<String>()
    var elapsedTime = MutableLiveData<Long>()

    fun updateFile(photoDaoBean: PhotoDaoBean,keyEvent: String): Job {
       return  launchTask { UpdateFileCoroutine(this@CameraViewModel,photoDaoBean,keyEvent).invokeSuspend() }
    }

    fun requestLocation(access_token: String, body: HashMap<String, String>): Job {
        return launchTask { locationIdenty(access_token,body) }
    }


    fun uploadImage(
        access_token: String,
        mRequstBody: HashMap<String, RequestBody>,
        request_img_part: MultipartBody.Part,
    ) = launchTask { getTranslation(access_token,mRequstBody,request_img_part) }
    @SuppressLint("SuspiciousIndentation")
    fun getCardType(): Job {
        return launchTask {
            // Five card types in a fixed order; only the first is built with true as its second
            // argument.
            val cardList = mutableListOf<CardItem>()
            cardList.add(CardItem("银行卡", true))
            cardList.add(CardItem("身份证", false))
            cardList.add(CardItem("户口本", false))
            cardList.add(CardItem("护照", false))
            cardList.add(CardItem("驾驶证", false))
            // The value is assigned through setValue, so this block must run on the main thread.
            cardTypes.value=cardList
        }
    }
    var photoBean = MutableLiveData<PhotoDaoBean>()

    fun deleteFile(photoDaoBean: PhotoDaoBean,keyEvent:String): Job {
        return launchTask { DeleteFileTask(this@CameraViewModel,photoDaoBean,keyEvent).run() }
    }

    var loading = MutableLiveData<Boolean>()
        private set

    /**
     * displayText is set to the caller's keyEvent only after repository.insertPhoto returns, so an
     * exception there leaves displayText unchanged. Because the assignment uses setValue, callers
     * must be on the main thread.
     */
    suspend fun insertPhoto(keyEvent: String, photoDaoBean: PhotoDaoBean) {
        repository.insertPhoto(photoDaoBean)
        displayText.value = keyEvent
    }

    /**
     * A caller invokes an instance like a function from a coroutine, and whatever
     * repository.fetchFile returns for the id is published into photoBean.
     */
    inner class FileQueryCoroutine(private val id: Int) {
        suspend operator fun invoke() {
            photoBean.value = repository.fetchFile(id)
        }
    }

    private inner class LicenseFetchCoroutine(
        private val accessToken: String, private val body: HashMap<String, String>
    ) {
        /**
         * The license request runs on Dispatchers.IO, and control returns to the calling context
         * before businessLicenseResult is assigned.
         */
        suspend operator fun invoke() {
            val result = withContext(Dispatchers.IO) {
                repository.businessLicense(accessToken, body)
            }
            // Only a successful response updates the license result
            if (result is ApiResult.Success) {
                businessLicenseResult.value = result.data
            }
        }

    }

    fun queryFileList() {
        viewModelScope.launch {
            // The actual work runs in a separate child launch on the same scope
            viewModelScope.launch {
                QueryFileListCoroutine(this@CameraViewModel).invokeSuspend()
            }
        }
    }

    /**
     * The function returns as soon as the coroutine is launched. The work is tied to
     * viewModelScope, so clearing the ViewModel cancels it, and a non-success result leaves
     * locationResult at its previous value.
     */
    fun locationIdenty(access_token: String, body: HashMap<String, String>) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                repository.locationIdenty(access_token, body)
            }
            if (result is ApiResult.Success) {
                locationResult.value = result.data
            }
        }
    }
}
