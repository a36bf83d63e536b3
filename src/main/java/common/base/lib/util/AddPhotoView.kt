/*
 * Only a holder for the add-photo click callback; it has no members of its own.
 */
package common.base.lib.util

/** The add-photo button's listener type. */
interface AddPhotoView {
    interface OnAddPhotoClickListener {
        fun onAddPhotoClick()
    }
}
