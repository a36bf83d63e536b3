package app.base.widget.widget.dialog

/** An item of the image list (ImageListAdapter): the image it shows. Not the app's update dialog. */
class UpdateDialog(val imageResource: Int)
