package app.main.content.data.model

data class ContentItem(val content :String , val lable:String) {
    /**
     * Replaces the generated toString; the printed prefix is not the class name.
     */
    override fun toString(): String = "TESJSGEEA(content=$content, lable=$lable)"
}
