package com.cylerio.company.model.bean

/**
 * 版本更新信息。is_update "2" means a newer version exists; is_fore "2" forces the update;
 * down_type "1" downloads inside the app.
 */
class VersionInfo {
    var version: String? = null
    var desc: String? = null
    /**
     * Strings, null until set: compare with "2" or "1", not ints.
     */
    var is_update: String? = null
    var is_fore: String? = null
    var down_type: String? = null
    var down_url: String? = null
}
