package com.ereewqrer.fsf.reqrsdfd

class ConfigRequest(var appSource: String? = null, var channelName: String? = null, var configKey: String? = null)

class FeedbackRequest(var content: String? = null, var contact: String? = null)

class VersionInfo(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)
