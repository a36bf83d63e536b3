package common.data.bean.translate.lang

/** One language of the translation picker: the label shown and the code sent to the server. */
data class LanguageItem(val label: String, val code: String)
