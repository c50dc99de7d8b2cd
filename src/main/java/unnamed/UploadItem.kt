/*
 * Mutable state of one upload entry, bound by ImageUploadViewHolder.
 */
package unnamed

class UploadItem {
    var status: Int = 0
    var imageUrl: String = ""
    var localPath: String = ""
    var imageRes: Int = 0

    var progress = 0
    var remark = ""
}
