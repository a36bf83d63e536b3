package com.ereewqrer.fsf.reqrsdfd

import java.io.Serializable

/** One recognised entry: what it names and its words. */
class WordsResultBean(var name: String? = null, var words: String? = null) : Serializable

class RedWineResponse(var log_id: Long = 0, var result: ArrayList<WordsResultBean>? = null) : Serializable

class BusinessLicenseResponse(var log_id: Long = 0, var words_result: ArrayList<WordsResultBean>? = null) : Serializable

class CarQualityResponse(var log_id: Long = 0, var words_result: ArrayList<WordsResultBean>? = null) : Serializable

class CarIdentyResponse(var log_id: Long = 0, var result: ArrayList<WordsResultBean>? = null) : Serializable

class LocationIdentyResponse(var log_id: Long = 0, var result: ArrayList<WordsResultBean>? = null) : Serializable

/** The restored image, base64. */
class StretchRestoreResponse(var log_id: Long = 0, var image: String? = null) : Serializable

/** A translated picture: the languages and the picture with the translation pasted in, base64. */
class TranslationResponse(var from: String? = null, var to: String? = null, var pasteImg: String? = null) : Serializable

class CardItem(var name: String, var selected: Boolean)
