package com.appdata.remote.bean

/** One configuration value of the backend; configValue is often JSON (e.g. a VersionInfo). */
class ConfigItem(var configKey: String? = null, var configValue: String? = null, var status: Int = 0)
