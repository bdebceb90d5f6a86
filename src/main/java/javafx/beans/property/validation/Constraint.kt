package javafx.beans.property.validation

/**
 * A rule on a property's value that answers at once.
 *
 * @param T the type of the value that is checked
 * @param E the type of the error information
 */
fun interface Constraint<T, E> {

    /**
     * Checks [value] against this rule.
     *
     * @return null when [value] satisfies the rule, else the error information
     */
    fun validate(value: T): E?
}
