package com.ywtrsghsh.kksjdhdd.lksjekjejs

/** A document category (the photo detail keeps the chosen one). */
class PhotoCategory(val name: String = "")
