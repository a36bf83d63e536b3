/*
 * Immutable value pairing a content string with a lable string.
 */
package app.main.content.data.model

/**
 * Equality and hashing compare both fields.
 */
data class ContentItem(val content :String , val lable:String)
