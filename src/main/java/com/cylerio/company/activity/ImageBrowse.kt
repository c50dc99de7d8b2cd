/*
 * Holds a title, content and url, and is Serializable so it can be stored in a Bundle.
 */
package com.cylerio.company.activity

import java.io.Serializable

data class ImageBrowse(val title: String, val content: String, val url: String) : Serializable
