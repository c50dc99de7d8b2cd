package unnamed

import com.cylerio.company.activity.ImageBrowse

/**
 * The images as an ArrayList, which an Intent carries as a Serializable extra for ImageBrowseActivity.
 */
fun List<ImageBrowse>.toBrowseList(): ArrayList<ImageBrowse> = ArrayList(this)
