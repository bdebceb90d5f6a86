package javafx.beans.property.validation

import java.util.concurrent.CompletableFuture

/**
 * A rule on a property's value that answers later.
 *
 * @param T the type of the value that is checked
 * @param E the type of the error information
 */
fun interface FutureConstraint<T, E> {

    /**
     * Starts checking [value] against this rule.
     *
     * @return a future that completes with null when [value] satisfies the rule, else with the error information
     */
    fun validate(value: T): CompletableFuture<E?>
}
