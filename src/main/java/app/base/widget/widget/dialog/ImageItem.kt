package app.base.widget.widget.dialog

/** An item of the image list (ImageListAdapter): the image it shows. */
class ImageItem(val imageResource: Int)
