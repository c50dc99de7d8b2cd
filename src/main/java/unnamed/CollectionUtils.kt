package unnamed

/**
 * List helpers: new lists, so the caller's copy is not shared with the source.
 */
object CollectionUtils {

    @JvmStatic
    fun <T> emptyList(): List<T> = ArrayList()

    @JvmStatic
    fun <T> getEmptyList(): List<T> = ArrayList()

    /**
     * A shallow copy: the list is new, but it holds the same elements.
     */
    @JvmStatic
    fun <T> copyList(list: Collection<T>): ArrayList<T> = ArrayList(list)

    @JvmStatic
    fun <T> toMutableList(list: Collection<T>): ArrayList<T> = ArrayList(list)
}
