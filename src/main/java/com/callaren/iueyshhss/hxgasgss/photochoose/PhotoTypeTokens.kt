package com.callaren.iueyshhss.hxgasgss.photochoose

import app.data.local.entity.PhotoDaoBean as PhotoGroup
import com.google.gson.reflect.TypeToken

/** Gson type tokens for a document's JSON list of nested documents. */
class PhotoListType : TypeToken<MutableList<PhotoGroup>>()

class PhotoTypeToken : TypeToken<MutableList<PhotoGroup>>()
