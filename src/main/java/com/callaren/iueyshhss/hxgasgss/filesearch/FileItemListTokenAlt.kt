package com.callaren.iueyshhss.hxgasgss.filesearch

import com.google.gson.reflect.TypeToken
import core.data.model.bean.FileItem

/**
 * Captures the same type as FileItemListToken, so Gson treats both alike.
 */
class FileItemListTokenAlt : TypeToken<List<FileItem>?>()
