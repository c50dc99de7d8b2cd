/*
 * Holds one filter option's label, its unread flag and its changeable checked state.
 */
package unnamed

data class FilterData(val name:String,val isUnread:Boolean = false, var isCheck:Boolean = false)
