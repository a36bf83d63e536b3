/*
 * Shows the images of one stored photo record and lets the user select and delete them in batches,
 * rename the record, add images and export them as a PDF or as gallery images. initView reads the
 * Photo and record id from the intent. observeData loads the stored PhotoGroup and, by mode (0, 1
 * or 2), decodes its JSON children to find the entry whose id matches photo.id, setting childIndex
 * or parentIndex, pageType and certType. Each edit writes an image list or name as JSON into that
 * entry, re-encodes the enclosing levels and passes a group to viewModel.updateFile with a tag
 * string that displayText observers compare against. Saving, renaming and deleting in modes 1 and
 * 2 read those indexes and lists, so they need observeData to have delivered a record first.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ereewqrer.fsf.reqrsdfd.PhotoItem
import com.lf.scan.fengyue.R
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.lifecycle.Observer
import app.data.local.entity.PhotoDaoBean as PhotoGroup
import app.document.base.base.tools.PdfUtil
import common.image.lib.core.ExifUtil
import common.util.lib.core.ClickUtil.bind
import lib.ui.core.core.StatusBarUtil
import app.utils.base.base.PathUtil
import app.util.telemetry.PrefsUtil
import common.util.lib.core.ToastUtil
import com.tellara.vvdrere.caridentify.PhotoViewModel
import com.google.gson.Gson
import com.hsdxnn.yethsls.nbsssh.ChooseAdapter
import com.hsdxnn.yethsls.nbsssh.PhotoAdapter
import com.ixletra.app.home.base.BaseVmActivity
import com.common.ui.dialog.LoadingDialog
import com.ywtrsghsh.kksjdhdd.lksjekjejs.PhotoCategory
import kotlinx.android.synthetic.main.activity_photo_detail.*
import lib.support.support.base.utils.base.ViewModelHelper
import java.io.File
import base.dialog.core.core.TipDialog as ConfirmDialog

/**
 * One screen switches between a normal view (ry_photo with the bottom bar) and a batch view
 * (ry_photo_choose with the delete button); the title bar texts show which view is active.
 */
class PhotoDetailActivity : BaseVmActivity<PhotoViewModel>() {
    /**
     * Assigned only in initData; chooseAdapterHolder and both listener classes read it, so it must
     * be set before any batch action.
     */
    private lateinit var chooseAdapter: ChooseAdapter
    /**
     * Despite the name, holds the number of selected items in batch mode, which is shown in the
     * title.
     */
    var itemType = 0
    /**
     * Selection list for the batch view, rebuilt from photo.paths each time batch mode is entered;
     * photoList aliases it.
     */
    private var photoItems: MutableList<PhotoItem> = mutableListOf()
    override fun getLayoutResId() = R.layout.activity_photo_detail

    /**
     * The same listener serves both states of tv_right, and its text decides which branch runs.
     */
    inner class ChooseClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ExifUtil.runChecked(this@PhotoDetailActivity) {
                // First tap enters batch mode, a later tap selects every item
                if (findViewById<TextView>(R.id.tv_right).text.toString().trim() == "批量") {
                    findViewById<RecyclerView>(R.id.ry_photo_choose).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rly_photo).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_left).text = "取消"
                    findViewById<TextView>(R.id.tv_left).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_title).text = "已选择0项"
                    findViewById<TextView>(R.id.tv_right).text = "全选"
                    findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.ry_photo_choose).adapter =
                        chooseAdapter
                    itemType = 0
                    // A fresh list on each entry keeps choose flags from an earlier batch session
                    // from carrying over.
                    photoItems = ArrayList()
                    val paths: List<String>? =
                        photo!!.paths
                    // Null paths leave the list empty, and the adapter is still given that empty
                    // list.
                    if (paths != null) {
                        for (i in paths.indices) {
                            val photoItem = PhotoItem()
                            photoItem.path = paths[i]
                            photoItem.choose = false
                            photoItem.showChoose = false
                            photoItems.add(photoItem)
                        }
                    }
                    chooseAdapter.setData(photoItems)
                    // The callback holds this listener so that getItemcount can attach it to
                    // tv_right again.
                    chooseAdapter.setItemTypeCallback(ChooseCallback(this@ChooseClickListener))
                } else {
                    // Select-all sets the count straight from the list size, so with 5 items the
                    // title shows 5 without waiting for the adapter callback.
                    itemType = photoItems.size
                    findViewById<TextView>(R.id.tv_title).text = "已选择${itemType}项"
                    chooseAdapter.setAllChoose(true)
                }
            }
        }
    }

    inner class ChooseCallback(private val chooseClickListener: ChooseClickListener) :
        ItemTypeCallback {
        /**
         * Runs on each count report from the adapter: it updates the title and rebinds tv_right,
         * tv_left and tv_delete for the batch view, replacing the handlers set in initView.
         */
        override fun getItemcount(number: Int) {
            itemType = number
            findViewById<TextView>(R.id.tv_title).text = "已选择${itemType}项"
            findViewById<TextView>(R.id.tv_right).setOnClickListener(chooseClickListener)
            findViewById<TextView>(R.id.tv_left).setOnClickListener { finish() }
            // After confirmation PhotoDeleteCallback runs first, then the chosen items are removed
            // from the local list and the adapter is refreshed.
            findViewById<TextView>(R.id.tv_delete).setOnClickListener { ConfirmDialog(this@PhotoDetailActivity, "温馨提示", "确定删除选中的图片吗？").apply { setOnConfirmListener(ConfirmDialog.OnConfirmListener {
                PhotoDeleteCallback(this@PhotoDetailActivity).onConfirm()
                // Walking backwards keeps removeAt from shifting items not yet checked; with items
                // 1 and 2 chosen out of 4, index 2 goes first and index 1 still points at the
                // right item.
                for (i in photoItems.indices.reversed()) {
                    if (photoItems[i].choose!!) {
                        photoItems.removeAt(i)
                    }
                }
                chooseAdapter.setData(photoItems)
            }) }.show() }
        }
    }

    /**
     * Reads the photos extra again and creates chooseAdapter; photo!! throws if the extra is
     * absent.
     */
    override fun initData() {
        photo = intent.getParcelableExtra("photos")
        findViewById<TextView>(R.id.tv_title).text = photo!!.title
        findViewById<TextView>(R.id.tv_num).text = photo!!.num
        findViewById<TextView>(R.id.tv_right).text = "批量"
        chooseAdapter = ChooseAdapter(this)
    }


     /**
      * Record delivered by viewModel.photoBean; in mode 0 it is edited directly, and in modes 1
      * and 2 its children field is re-encoded after an edit.
      */
     var currentGroup : PhotoGroup= PhotoGroup()
     /**
      * Decoded children of currentGroup; childIndex points into it.
      */
     var childDatas: MutableList<PhotoGroup> = mutableListOf()
     /**
      * In mode 2, the decoded children of a child entry; parentIndex points into it, and
      * childTwoDatas is an alias.
      */
     var parentDatas: MutableList<PhotoGroup> = mutableListOf()
     var photoList: MutableList<PhotoItem> get() = photoItems; set(value) { photoItems = value }
     val chooseAdapterHolder get() = chooseAdapter
     val adapterHolder by lazy { PhotoAdapter(this) }
     val adapter get() = adapterHolder
     var childTwoDatas: MutableList<PhotoGroup> get() = parentDatas; set(value) { parentDatas = value }
     /**
      * 1 exports a PDF and 2 exports PNG images, as chosen in exportFiles.
      */
     var exportType =1
    var costType: Int=0
    /**
     * pageType and certType come from the matched entry and decide canAddMore.
     */
    var pageType: Int =0
    var parentIndex: Int=0
    var childIndex: Int=0
    var certType:String?=null

     /**
      * Record id from the intent, defaulting to 0, used by observeData to query the stored record.
      */
     var itemId = 0
    var selectedCategory: PhotoCategory? = null
     var loadingDialog: LoadingDialog? = null
     var photo: Photo? = null
     var mode = 0 //0单张/1多张/2二级

    /**
     * Handles three results: the permission request code reruns the export, 600/601 appends the
     * returned images and 1008/1009 replaces them. The last two then save the full list through
     * saveImages. Any exception raised in these branches is caught and discarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == ExifUtil.requestCode()) {
                ExifUtil.runOnPermission { exportFiles() }
            }
            if (requestCode == 600 && resultCode == 601 && data != null) {
                val photoData = data.getParcelableExtra<Photo>("photos")!!
                photo!!.images!!.addAll(photoData.images!!)
                adapterHolder.notifyDataSetChanged()
                photo?.let {
                    showLoading()
                    // The save works on a new list copied from photo.images.
                    val imges: MutableList<String> = ArrayList()
                    for (i in 0 until it.images!!.size) {
                        imges.add(it.images!![i])
                    }
                    saveImages(imges)
                    // Hides the add button when the total reaches exactly 20, the limit canAddMore
                    // checks; for example 18 existing plus 2 returned gives 20.
                    if(imges.size==20){
                        tv_add.visibility=View.GONE
                    }
                }
            }
            if (requestCode == 1008 && resultCode == 1009 && data != null) {
                val photoData = data.getParcelableExtra<Photo>("photos")!!
                // Unlike the 600 branch, this one discards the current images before adding the
                // returned ones.
                photo!!.images=mutableListOf()
                photo!!.images!!.addAll(photoData.images!!)
                adapterHolder.setData(photo!!.images)
                photo?.let {
                    showLoading()
                    val imges: MutableList<String> = ArrayList()
                    for (i in 0 until it.images!!.size) {
                        imges.add(it.images!![i])
                    }
                    saveImages(imges)

                }

            }

        } catch (e: java.lang.Exception) {
        }
    }

    override fun createViewModel(): PhotoViewModel {
        return ViewModelHelper.create(this, PhotoViewModel::class, null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Shows the loading dialog, queries by itemId and reacts to each photoBean value; a null value
     * means the record is gone, so the screen shows a toast and closes.
     */
    override fun observeData() {
        showLoading()
        viewModel.queryFile(itemId)
        viewModel.photoBean.observe(this, Observer { photoBeanData ->
            if(photoBeanData!=null){

            currentGroup=photoBeanData
                when(mode){
                    0->{//单张
                        pageType=currentGroup.type
                        certType=currentGroup.name
                    }
                    1->{//多张
                        // Gson is given the type from PhotoListType so the children JSON decodes
                        // into a list of PhotoGroup.
                        val listType = PhotoListType().type
                        val gson= Gson()
                        val str=currentGroup.children
                        // Null or empty children give an empty list. No match is then found, so
                        // pageType and certType keep their earlier values (0 and null by default).
                        if(!str.isNullOrEmpty()){
                            childDatas = gson.fromJson(currentGroup.children, listType)
                        }else{
                            childDatas= mutableListOf()
                        }
                        // The first child whose id equals photo.id supplies childIndex, pageType
                        // and certType, and the loop stops there.
                        if (childDatas.size > 0) {
                            for(index in childDatas.indices){
                                if(childDatas[index].id==photo!!.id){
                                    childIndex =index
                                    pageType=childDatas[index].type
                                    certType=childDatas[index].name
                                    break
                                }
                            }
                        }
                    }
                    2->{  //二级
                        val gson= Gson()
                        val listType = PhotoTypeToken().type
                        val str=currentGroup.children
                        if(!str.isNullOrEmpty()){
                            childDatas = gson.fromJson(currentGroup.children, listType)
                        }else{
                            childDatas= mutableListOf()
                        }
                        if (childDatas.size > 0) {
                            // The break below leaves only the inner loop, and the outer loop
                            // visits every child. parentDatas therefore ends holding the list
                            // decoded from the last child with non-empty children, and a later
                            // match overwrites parentIndex.
                            for (i in childDatas.indices) {
                                // A child with empty children leaves parentDatas as parsed from the
                                // previous child.
                                val str=childDatas[i].children
                                if(!str.isNullOrEmpty()){
                                    parentDatas = gson.fromJson(childDatas[i].children, listType)
                                }
                                if (parentDatas.size > 0) {
                                    for (j in parentDatas.indices) {
                                        if(parentDatas[j].id==photo!!.id){
                                            parentIndex =j
                                            pageType=parentDatas[j].type
                                            certType=parentDatas[j].name
                                            break
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                // Recomputed after each load, because pageType and certType may have changed.
                if(canAddMore()){
                    tv_add.visibility=View.VISIBLE
                }else{
                    tv_add.visibility=View.GONE
                }
                 loadingDialog?.dismiss()
            }else{ loadingDialog?.dismiss()
                ToastUtil.show("当前文件已被删除")
                finish()
            }

        })

    }

    /**
     * Each call registers one more observer on displayText. The handler only acts on the tag
     * passed to updateFile here.
     */
    fun observeUpdateComplete(item: PhotoGroup) {
        // The update is sent before the observer is attached; on a matching tag the handler sets
        // isrefresh, closes the loading dialog and refreshes the batch adapter.
        viewModel.updateFile(item,"complate_update_images")
        viewModel.displayText.observe(this, Observer { displayText ->
            if (displayText.equals("complate_update_images"))
            {
                PrefsUtil.put("isrefresh", true);
                loadingDialog?.dismiss()
                chooseAdapterHolder.notifyDataSetChanged()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_detail
    }

    /**
     * One dialog is created lazily and reused on each later call.
     */
    fun showLoading() {
        if (loadingDialog == null) loadingDialog = LoadingDialog(this,1)
        loadingDialog!!.show(supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefsUtil.put("isFirst", true)
        PrefsUtil.put("isFirst2", true)
        StatusBarUtil.bind(this,rl_top)

        iv_back.setImageResource(R.mipmap.icon_back_black)
        iv_back.setOnClickListener {
            finish()
        }
        tv_right.text = "批量"
        ry_photo.adapter = adapterHolder
        // Mode and title come from the Photo extra; null or empty images leave ry_photo without
        // data.
        var intent = getIntent()
        if (null != intent) {
            photo = intent.getParcelableExtra("photos")
            itemId = intent.getIntExtra("id", 0)
            photo?.let {
                mode = it.mode
                tv_title.text = it.title
                if(it.images!=null){
                if (it.images!!.size > 0) {
                    adapterHolder.setData((it.images))
                }}
            }

        }

        tv_right.setOnClickListener(ChooseClickListener())
        tv_left.setOnClickListener {
            showNormalTitleBar()
        }
        // Deletion in the normal view: when type is 0 and one image remains, the user is told to
        // keep it. Otherwise the selected images are removed and the remaining list is written as
        // JSON to the entry that matches the mode.
        tv_delete.bind() {
            if(photo!!.type==0&&photo!!.images!!.size==1){
                ToastUtil.show("至少要保留一张照片")
            }else{
            val selectedItems = adapterHolder.getSelectedItems()
            if(selectedItems!=null&&selectedItems.size>0){
                showLoading()
                when(mode){
                        // Mode 0 stores the list in currentGroup.content and sends currentGroup.
                        0->{
                            selectedItems.forEach {
                                photo!!.images!!.remove(it)
                            }
                            adapterHolder.setData(photo!!.images)
                            currentGroup.content=Gson().toJson(photo!!.images)
                            viewModel.updateFile(currentGroup,"complate_delete_images")
                        }
                        1->{

                           selectedItems.forEach {
                               photo!!.images!!.remove(it)
                               adapterHolder.setData(photo!!.images)
                           }

                            // Modes 1 and 2 send the child entry, not currentGroup; childDatas
                            // must already hold the entry at childIndex, or this indexing throws.
                            childDatas[childIndex].content=Gson().toJson(photo!!.images)
                            viewModel.updateFile(childDatas[childIndex],"complate_delete_images")
                        }
                    2->{
                        selectedItems.forEach {
                            photo!!.images!!.remove(it)
                            adapterHolder.setData(photo!!.images)
                        }
                        // The edited deepest entry is encoded into the children field of its child
                        // entry before that entry is sent.
                        parentDatas[parentIndex].content=Gson().toJson(photo!!.images)
                        childDatas[childIndex].children=Gson().toJson(parentDatas)
                        viewModel.updateFile(childDatas[childIndex],"complate_delete_images")

                    }
                }
                    // Clears the batch selection list after a delete in any mode.
                    photoList.clear()

                }


            }


        }
        // Collects a new name in an input fragment and passes it to updateName.
        tv_edit.bind {
            val input =InPutFragment.newInstance(UnitContanst.RENAME).apply {
                setInputFragmentCallBack(object : InPutFragment.RenameFragmentCallBack {
                    override fun onRenameCallBack(name: String) {
                        updateName(name)
                    }
                })
            }
            input.show(supportFragmentManager, "input_rename")

        }

        tv_add.bind {
            PhotoAddClickListener(this@PhotoDetailActivity).onAddPhotoClick()
        }
        // The chosen popup row picks the export: the PDF row gives type 1 and the image row gives
        // type 2.
        tv_share.bind {
            SharePopupwindow(this).apply {
                show(object : SharePopupwindow.OptionsCallback {
                    override fun onOptionsCallback(position: Int) {
                        when (position) {
                            R.id.rl_pdf -> {
                                exportAs(1)
                            }
                            R.id.rl_img-> {
                                exportAs(2)

                            }


                        }
                    }


                })
            }.show(window.decorView)


        }
        ExifUtil.loadBanner(this,fl_container_complte)
    }

    companion object {
        /**
         * Lets callers outside the class restore the normal title bar through an activity
         * reference.
         */
        fun showNormalTitleBarOf(activity: PhotoDetailActivity) = activity.showNormalTitleBar()
    }

     /**
      * Undoes the title bar and visibility changes made when batch mode is entered.
      */
     fun showNormalTitleBar() {
        tv_left.text = ""
        tv_left.visibility = View.GONE
        iv_back.visibility = View.VISIBLE
        tv_title.text = photo!!.title
        tv_right.text = "批量"
        ly_buttom.visibility = View.VISIBLE
        tv_delete.visibility = View.GONE
        ry_photo_choose.visibility =View.GONE
        rly_photo.visibility =View.VISIBLE
    }

    @SuppressLint("CheckResult")
    fun exportAs(type: Int) {
        //请求权限后导出文件
        ExifUtil.requestPermissions(this@PhotoDetailActivity, ExifUtil.permissions(), 2) {
            exportType=type
            exportFiles()
        }

    }
    /**
     * Type 1 gives every image the same PDF path, named from the current time in milliseconds, and
     * shows a toast after the last image if the file exists. An empty image list produces no
     * toast.
     */
    fun exportFiles() {
        when (exportType) {
            1 -> {
                val path = PathUtil.getRootPath().path +"/"+resources.getString(com.umeng.umzid.R.string.app_name)
                val file = File(path,"${System.currentTimeMillis()}"+".pdf")
                for (i in 0 until photo!!.images!!.size) {
                    PdfUtil.ImageToPdf(photo!!.images!![i], file.absolutePath)
                    if (i == photo!!.images!!.size - 1 && file.exists()) {
                        ToastUtil.show("保存本地成功")
                    }
                }
            }
            2 -> {
                // Type 2 compresses each image to a timestamped PNG in the app folder. It inserts
                // a MediaStore entry with that name, copies the file bytes into it and broadcasts
                // a media scan for the file.
                val path = PathUtil.getRootPath().path +"/"+resources.getString(com.umeng.umzid.R.string.app_name)

                for (i in 0 until photo!!.images!!.size) {

                    if(!File(path).exists()){
                        File(path).mkdirs()
                    }
                    val file = File(path,"${System.currentTimeMillis()}"+".png")
                    ExifUtil.compressTo(photo!!.images!![i], file.absolutePath)
                    // 把文件插入到系统图库
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                    contentResolver.openOutputStream(uri)!!.use { file.inputStream().copyTo(it) }
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.absolutePath)))
                }
                ToastUtil.show("保存成功")
            }
        }

    }

    /**
     * Only pageType 0, or pageType 1 with one of the five listed certType names, allows more
     * images, and only while there are fewer than 20. For example, pageType 0 with 19 images gives
     * true and with 20 gives false. Any other pageType gives false.
     */
    fun canAddMore(): Boolean {
        when(pageType){
            0->{
                if (photo!!.images!!.size < 20) {
                    return true
                }
                return false
            }
            1->{
                when (certType) {
                    "卡证", "护照", "户口本", "银行卡", "驾驶证" -> {
                        if (photo!!.images!!.size < 20) {
                            return true
                        }
                        return false
                    }
                    else -> return false
                }

            }
            2->{
                return false
            }
        }
        return false
    }

    /**
     * Sets the name at the level that matches the mode, re-encodes every level above it into
     * currentGroup and sends it tagged for the name update. In modes 1 and 2, indexes outside the
     * lists skip the update with no message. Each matching tag updates the stored title and
     * tv_title.
     */
    fun updateName(name: String) {
        when(mode){
            0->{//单张
                currentGroup.name=name
                viewModel.updateFile(currentGroup,"complate_update_name")
                viewModel.displayText.observe(this, Observer { displayText ->
                    if (displayText.equals("complate_update_name"))
                    {
                        PrefsUtil.put("isrefresh", true);
                        photo!!.title=name
                        tv_title.text = name
                    }
                })
            }
            1->{
                if(childDatas.size>childIndex){
                  childDatas[childIndex].name=name
                    val gson= Gson()
                    currentGroup.children=gson.toJson(childDatas)
                    viewModel.updateFile(currentGroup,"complate_update_name")
                    viewModel.displayText.observe(this, Observer { displayText ->
                        if (displayText.equals("complate_update_name")) {
                            PrefsUtil.put("isrefresh", true);
                            photo!!.title=name
                            tv_title.text = name
                        }
                    })
                }
            }
            2->{
                if(parentDatas.size>parentIndex&&childDatas.size>childIndex){
                    parentDatas[parentIndex].name=name
                    val gson= Gson()
                    childDatas[childIndex].children=gson.toJson(parentDatas)
                    currentGroup.children=gson.toJson(childDatas)
                    viewModel.updateFile(currentGroup,"complate_update_name")
                    viewModel.displayText.observe(this, Observer { displayText ->
                        if (displayText.equals("complate_update_name")) {
                            PrefsUtil.put("isrefresh", true);
                            photo!!.title=name
                          tv_title.text = name
                        }
                    })
                }

            }
        }
    }

    /**
     * Writes the list as JSON into the entry that matches the mode. In mode 2, for example, the
     * list goes into parentDatas[parentIndex].content, parentDatas into
     * childDatas[childIndex].children and childDatas into currentGroup.children.
     * observeUpdateComplete then sends currentGroup.
     */
    fun saveImages(strings: MutableList<String>) {
        when(mode){
            0->{//单张
                val gson= Gson()
                currentGroup.content=gson.toJson(strings)
                observeUpdateComplete(currentGroup)
            }
            1->{//多张
                if(childDatas.size>childIndex){
                    val gson= Gson()
                    childDatas[childIndex].content=gson.toJson(strings)
                    currentGroup.children=gson.toJson(childDatas)
                    observeUpdateComplete(currentGroup)

                }
            }
            2->{
                if(parentDatas.size>parentIndex&&childDatas.size>childIndex){
                    val gson= Gson()
                    parentDatas[parentIndex].content=gson.toJson(strings)
                    childDatas[childIndex].children=gson.toJson(parentDatas)
                    currentGroup.children=gson.toJson(childDatas)
                    observeUpdateComplete(currentGroup)

                }
            }
        }
    }
}
