package unnamed

/**
 * H5 pages of the home tutorials (三分钟模拟接单教程 and the two hot tutorials), on the H5 host of
 * [AppConfig.getHostUrl].
 */
object WebUrls {

    /**
     * The paths are fixed. Only the host changes, with AppConfig.getHostUrl.
     */
    fun tutorial1Url(): String = AppConfig.getHostUrl() + "/main/tutorial/1.html"

    fun tutorial2Url(): String = AppConfig.getHostUrl() + "/main/tutorial/2.html"

    fun tutorial3Url(): String = AppConfig.getHostUrl() + "/main/tutorial/3.html"
}
