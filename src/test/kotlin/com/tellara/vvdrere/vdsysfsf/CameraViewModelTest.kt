/*
 * Exercises Koin view models against a local HTTP backend under Robolectric. Each test instance
 * starts its own server and a bare FragmentActivity that supplies the view models. Results arrive
 * asynchronously, so each check first polls with waitFor until the LiveData holds the expected
 * value. The tests cover a record's insert, query, rename and delete, recognition answers that
 * echo the sent form fields, a translation the server refuses, and lists published at once.
 */
package com.tellara.vvdrere.vdsysfsf

import androidx.fragment.app.FragmentActivity
import app.data.local.entity.PhotoDaoBean
import backend.close
import backend.startBackend
import backend.waitFor
import com.recognize.viewmodel.caridentify.RecognitionViewModel
import com.tellara.vvdrere.caridentify.PhotoViewModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraViewModelTest {
    private val server = startBackend()
    /**
     * Created with the test instance, so each test gets a fresh activity and fresh view models.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun tearDown() {
        server.close()
        stopKoin()
    }

    @Test
    fun savedDocumentsRoundTrip() {
        val record = PhotoDaoBean().apply { name = "receipt"; type = 1; images = "[\"a.png\"]" }
        val recognition = activity.getViewModel<RecognitionViewModel>()
        // The string argument is what displayText must show once the save finishes, which is the
        // value the wait looks for.
        recognition.saveRecord(record, "save_insert")
        waitFor { recognition.displayText.value == "save_insert" }
        // The save writes the generated id back into this same record object, which the later
        // query, update and delete calls reuse.
        assertTrue(record.id > 0)

        val photos = activity.getViewModel<PhotoViewModel>()
        photos.queryFile(record.id)
        waitFor { photos.photoBean.value != null }
        assertEquals("[\"a.png\"]", photos.photoBean.value!!.images)

        record.name = "invoice"
        // After the rename, the list must hold only the new name, which shows that the row was
        // updated, not added again.
        photos.updateFile(record, "complate_update_name")
        waitFor { photos.displayText.value == "complate_update_name" }
        photos.queryFileList()
        waitFor { photos.photoList.value != null }
        assertEquals(listOf("invoice"), photos.photoList.value!!.map { it.name })

        photos.deleteFile(record, "delete_all")
        waitFor { photos.displayText.value == "delete_all" }
        photos.queryFileList()
        // This wait is itself the final check, since nothing is asserted after it.
        waitFor { photos.photoList.value!!.isEmpty() }
    }

    @Test
    fun recognitionAnswersReachTheirLiveData() {
        val vm = activity.getViewModel<RecognitionViewModel>()
        // The server returns each form field it receives as an entry, so the value sent as image
        // must come back as that entry's words. The test treats the value as opaque.
        vm.requestLocation("token", hashMapOf("image" to "cGxhY2U="))
        waitFor { vm.locationResult.value != null }
        assertEquals("cGxhY2U=", vm.locationResult.value!!.result!!.single { it.name == "image" }.words)
        vm.requestStretchRestore("token", hashMapOf("image" to "c3RyZXRjaA=="))
        waitFor { vm.documentResult.value != null }
        assertEquals("c3RyZXRjaA==", vm.documentResult.value!!.image)
        // Both requests are in flight at once, and the wait needs both results before checking
        // either.
        vm.requestCarQuality("token", hashMapOf("image" to "Y2Fy"))
        vm.requestRedWine("token", hashMapOf("image" to "d2luZQ=="))
        waitFor { vm.carQualityResult.value != null && vm.wineResult.value != null }
        assertEquals("Y2Fy", vm.carQualityResult.value!!.words_result!!.single().words)
        assertEquals("d2luZQ==", vm.wineResult.value!!.result!!.single().words)
    }

    @Test
    fun aTranslationErrorSetsLoadingAndPublishesNothing() {
        val vm = activity.getViewModel<CameraViewModel>()
        val part = MultipartBody.Part.createFormData("image", "a.png", byteArrayOf(1).toRequestBody("image/png".toMediaType()))
        // Only a from part is sent, without to, so the server answers with an error envelope. The
        // view model must then set loading to true and publish no translation result.
        vm.uploadImage("token", hashMapOf<String, RequestBody>("from" to "en".toRequestBody()), part)
        waitFor { vm.loading.value == true }
        assertNull(vm.translationResult.value)
    }

    @Test
    fun functionAndCardListsArePublished() {
        val vm = activity.getViewModel<CameraViewModel>()
        // No waits are needed here, because the asserts right after each call require the lists to
        // be published before the call returns.
        vm.getFuncationData(0, 5)
        assertEquals(3, vm.functionNames.value!!.size)
        vm.getFuncationData(1, 2)
        assertEquals(listOf("文字提取"), vm.functionNames.value)
        vm.getFuncationData(1, 7)
        assertEquals(emptyList<String>(), vm.functionNames.value)
        vm.getCardType()
        // Only the first of the five card types starts selected.
        assertEquals(listOf(true, false, false, false, false), vm.cardTypes.value!!.map { it.selected })
    }
}
