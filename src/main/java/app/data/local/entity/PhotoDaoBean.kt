package app.data.local.entity

/**
 * One saved document: its images are a JSON array of paths, its nested documents (children) a
 * JSON array of PhotoDaoBean.
 */
class PhotoDaoBean {
    var id: Int = 0
    var name: String? = null
    var type: Int = 0
    var cardType: String = ""
    var createTime: Long = 0
    var status: Int = 0
    var images: String? = null
    var children: String? = null
    var isSelected: Boolean = false
}
