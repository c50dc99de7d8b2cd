/*
 * Holds one grid image as a resource id, a local path or a URL.
 */
package unnamed

public data class GridImageBean(var imageResId: Int = 0, var imagePath: String = "", val imageUrl: String = "")
