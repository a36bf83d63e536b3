/*
 * Gson type token capturing List<String?>? for deserializing JSON string arrays.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import com.google.gson.reflect.TypeToken

class PhotoListTypeTokenA : TypeToken<List<String?>?>()
