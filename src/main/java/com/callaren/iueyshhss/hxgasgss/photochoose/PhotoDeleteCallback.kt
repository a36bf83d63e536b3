/*
 * Deletes photos or photo entries after the user confirms a dialog, by editing the nested
 * JSON-string data held by PhotoDetailActivity and then asking its viewModel to save it. onConfirm
 * passes an inner DeleteAction to runWithContext. DeleteAction reads the activity's photo, mode,
 * indices and lists, and decides between removing a whole entry and removing only the chosen
 * images. It rewrites the matching images or children JSON from the innermost level outward and
 * calls deleteFile or updateFile on currentGroup. It then registers one of four observers on
 * viewModel.displayText, picked by the branch taken.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import base.dialog.core.core.TipDialog as ConfirmDialog
import common.image.lib.core.ExifUtil.runWithContext

/**
 * Keeps the activity whose fields DeleteAction reads and changes; the inner class reaches it
 * through the outer instance.
 */
class PhotoDeleteCallback(private val activity: PhotoDetailActivity): ConfirmDialog.OnConfirmListener {


    override fun onConfirm() {
        // The deletion body does not run here; it is handed to runWithContext together with the
        // activity.
        runWithContext(activity, DeleteAction())
    }

    inner class DeleteAction: () -> Unit {
        /**
         * Lets the body use the outer activity by the same name, reading the outer field on each
         * access.
         */
        val activity get() = this@PhotoDeleteCallback.activity
        override fun invoke() {
            // Nothing happens when no photo is shown, and the photo!! uses below rely on this
            // check.
            if(activity.photo != null){
                //全部选中时执行删除规程
                if(activity.itemType == activity.photoList.size){
                    // In mode 0 the whole group is deleted only when the shown photo's id equals
                    // the group id; otherwise control falls past, and because mode 0 matches
                    // neither branch below, nothing is deleted or saved.
                    if(activity.mode == 0) {
                        val groupId = activity.currentGroup.id
                        val photoId = activity.photo!!.id
                        if (groupId != null && groupId == photoId) {
                            //删除组
                            activity.viewModel.deleteFile(activity.currentGroup,"delete_all")
                            activity.viewModel.displayText.observe(activity, PhotoDeleteAllObserver<String>(this))
                            // Returning here keeps the mode checks below from running after the
                            // group delete.
                            return
                        }
                    }
                    //删除一般项
                    if(activity.mode == 1){
                        // The size check guards removeAt; for example, with three child entries
                        // and childIndex 1, the second entry is removed and the remaining two are
                        // serialized back into the group's children JSON.
                        if(activity.childDatas.size > activity.childIndex){
                            activity.childDatas.removeAt(activity.childIndex)
                            val gson = Gson()
                            activity.currentGroup.children = gson.toJson(activity.childDatas)
                            activity.viewModel.updateFile(activity.currentGroup,"delete_iamge")
                            activity.viewModel.displayText.observe(activity, PhotoDeleteOneObserver<String>(this))
                        }
                    }else if(activity.mode == 2) {
                        if (activity.childTwoDatas.size > activity.parentIndex) {
                            val gson = Gson()
                            activity.childTwoDatas.removeAt(activity.parentIndex)
                            // Each level stores its children as a JSON string, so the inner list
                            // goes into its parent entry first and the parent list into the group
                            // after; reversing the order would save the stale child list.
                            activity.childDatas[activity.childIndex].children = gson.toJson(activity.childTwoDatas)
                            activity.currentGroup.children = gson.toJson(activity.childDatas)
                            activity.viewModel.updateFile(activity.currentGroup, "delete_iamge")
                            activity.viewModel.displayText.observe(activity, PhotoDeleteFinishObserver<String>(this))
                        }
                    }
                }else{
                    /*删除组内选中的图片*/
                    if(activity.mode == 0){
                        val types = activity.currentGroup.images
                        if(!types.isNullOrEmpty()) {
                            // The anonymous TypeToken subclass keeps the ArrayList<String> element
                            // type at runtime so Gson can rebuild a typed list.
                            val type = object : TypeToken<java.util.ArrayList<String>>() {}.type
                            val gson = Gson()
                            val typeList: ArrayList<String> =
                                gson.fromJson<java.util.ArrayList<String>>(activity.currentGroup.images, type)
                            val imageArray = activity.photo!!.imageList!!
                            // Indices run from high to low so that removing imageList[i] does not
                            // shift entries not yet visited, with photoList read at the same
                            // index. Example: paths [A,B,C] with A and C chosen: i=2 removes C,
                            // i=1 is skipped, i=0 removes A, leaving [B] in both lists.
                            for(i in imageArray.size-1 downTo 0){
                                if (activity.photoList[i].isChoose) {
                                    for (j in typeList.size-1 downTo 0) {
                                        if (activity.photoList[i].path!! ==  typeList[j]) {
                                            typeList.removeAt(j)
                                            activity.photo!!.imageList!!.removeAt(i)
                                        }
                                    }
                                }
                            }
                            // In mode 0 only the group's own images JSON changes.
                            activity.currentGroup.images = gson.toJson(typeList)
                        }
                    }else if(activity.mode == 1){
                        if (activity.childDatas.size > activity.childIndex) {
                            val types = activity.childDatas[activity.childIndex].images
                            if(!types.isNullOrEmpty()) {
                                val type =
                                    object : TypeToken<java.util.ArrayList<String>>() {}.type
                                val gson = Gson()
                                val typeList: ArrayList<String> = gson.fromJson<java.util.ArrayList<String>>(
                                    activity.childDatas[activity.childIndex].images,
                                    type
                                )
                                val imageArray = activity.photo!!.imageList!!

                                for(i in imageArray.size-1 downTo 0){
                                    if (activity.photoList[i].isChoose) {
                                        for (j in typeList.size-1 downTo 0) {
                                            if (activity.photoList[i].path!! ==  typeList[j]) {
                                                typeList.removeAt(j)
                                                activity.photo!!.imageList!!.removeAt(i)
                                            }
                                        }
                                    }
                                }
                                // The edited child entry is written back first, then the whole
                                // child list is serialized into the group.
                                activity.childDatas[activity.childIndex].images = gson.toJson(typeList)
                                activity.currentGroup.children = gson.toJson(activity.childDatas)
                            }
                        }
                    }else if(activity.mode == 2) {
                        // Mode 2 edits the entry at parentIndex in childTwoDatas, then carries the
                        // JSON up through childDatas[childIndex] to the group.
                        if (activity.childTwoDatas.size > activity.parentIndex) {
                            val types = activity.childTwoDatas[activity.parentIndex].images
                            if(!types.isNullOrEmpty()) {
                                val type =
                                    object : TypeToken<java.util.ArrayList<String>>() {}.type
                                val gson = Gson()
                                val typeList: ArrayList<String> = gson.fromJson<java.util.ArrayList<String>>(
                                    activity.childTwoDatas[activity.parentIndex].images,
                                    type
                                )
                                val imageArray = activity.photo!!.imageList!!

                                for(i in imageArray.size-1 downTo 0){
                                    if (activity.photoList[i].isChoose) {
                                        for (j in typeList.size-1 downTo 0) {
                                            if (activity.photoList[i].path!! ==  typeList[j]) {
                                                typeList.removeAt(j)
                                                activity.photo!!.imageList!!.removeAt(i)
                                            }
                                        }
                                    }
                                }
                                activity.childTwoDatas[activity.parentIndex].images = gson.toJson(typeList)
                                activity.childDatas[activity.childIndex].children = gson.toJson(activity.childTwoDatas)
                                activity.currentGroup.children = gson.toJson(activity.childDatas)
                            }
                        }
                    }
                    // The save runs for every mode in this branch, even when the images JSON was
                    // empty and nothing changed.
                    activity.viewModel.updateFile(activity.currentGroup,"delete_iamge")
                    // Unlike the whole-entry branches, this path always ends with the refresh
                    // observer.
                    activity.viewModel.displayText.observe(activity, PhotoDeleteRefreshObserver<String>(this))
                }
            }
        }
    }

}
