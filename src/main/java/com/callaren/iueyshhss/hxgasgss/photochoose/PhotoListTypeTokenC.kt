/*
 * Gson type token for reading a nullable list of nullable strings.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import com.google.gson.reflect.TypeToken

class PhotoListTypeTokenC : TypeToken<List<String?>?>()
