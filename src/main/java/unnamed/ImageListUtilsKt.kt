/*
 * Removes blank entries from string and image lists, and substitutes a fixed default image address
 * for a blank string.
 */
package unnamed

import com.cylerio.company.activity.ImageBrowse

fun List<String>.filterNotBlank(): List<String> =
    filterNot { it.isBlank() }.toMutableList()

fun List<ImageBrowse>.filterNotBlankImages(): List<ImageBrowse> =
    filterNot { it.url.isBlank() }.toMutableList()

fun String.orDefaultImageUrl(): String = if (isBlank()) {
    "https://images.example/default.png"
} else {
    this
}
