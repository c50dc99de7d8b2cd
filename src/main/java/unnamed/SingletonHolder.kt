/*
 * Declares an empty object with no members, state or behavior.
 */
package unnamed

object `SingletonHolder`
