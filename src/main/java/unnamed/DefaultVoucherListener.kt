/*
 * Index callback that does nothing; VoucherListAdapter uses it until a caller assigns its own
 * listener.
 */
package unnamed

object DefaultVoucherListener : (Int)->(Unit) {
    override fun invoke(index: Int) {
        onIndexSelected(index)
    }

    fun onIndexSelected(index: Int) {

    }
}
