/*
 * Gson type token that keeps the nullable List<String?>? type at runtime.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import com.google.gson.reflect.TypeToken

class PhotoListTypeTokenB : TypeToken<List<String?>?>()
