/*
 * Gives a JavaFX object property constraints that are checked against its current value, keeping
 * the error information of each failed one in errors. Unlike the primitive variants, its one
 * constructor takes the initial value. A ConstraintChecker typed on T reads the value with get()
 * and is restarted from invalidated(). It receives each constraint with its timing and
 * dependencies through the addConstraint overloads, which return the receiver.
 */
package javafx.beans.property.validation

import java.util.concurrent.Executor
import javafx.beans.Observable
import javafx.beans.property.ObjectPropertyBase
import javafx.collections.ObservableList

/**
 * An object property whose value is checked against the constraints added to it; [errors] holds what it fails.
 */
abstract class ConstrainedObjectPropertyBase<T, E>(initialValue: T) : ObjectPropertyBase<T>(initialValue) {

    private val checker = ConstraintChecker<T, E> { get() }

    /**
     * The error information of each constraint that the current value fails, in the order the constraints were added.
     */
    val errors: ObservableList<E> get() = checker.errors

    /**
     * Restarting a check cancels its pending future, and an answer is applied only while its check
     * is still the latest, so a slow FutureConstraint for an old value cannot overwrite errors for
     * the new one.
     */
    override fun invalidated() = checker.checkAll()

    open fun addConstraint(constraint: Constraint<T, E>): ConstrainedObjectPropertyBase<T, E> =
        apply { checker.add(constraint, emptyArray()) }

    /**
     * Passing the observables a constraint reads, such as another field it is compared with,
     * re-checks it when they change and not only when this value does.
     */
    open fun addConstraint(constraint: Constraint<T, E>, vararg dependencies: Observable): ConstrainedObjectPropertyBase<T, E> =
        apply { checker.add(constraint, dependencies) }

    open fun addConstraint(constraint: FutureConstraint<T, E>): ConstrainedObjectPropertyBase<T, E> =
        apply { checker.add(constraint, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<T, E>, vararg dependencies: Observable): ConstrainedObjectPropertyBase<T, E> =
        apply { checker.add(constraint, dependencies) }

    open fun addConstraint(constraint: FutureConstraint<T, E>, delayMillis: Long): ConstrainedObjectPropertyBase<T, E> =
        apply { checker.add(constraint, delayMillis, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<T, E>, delayMillis: Long, vararg dependencies: Observable): ConstrainedObjectPropertyBase<T, E> =
        apply { checker.add(constraint, delayMillis, dependencies) }

    open fun addConstraint(constraint: FutureConstraint<T, E>, executor: Executor): ConstrainedObjectPropertyBase<T, E> =
        apply { checker.add(constraint, executor, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<T, E>, executor: Executor, vararg dependencies: Observable): ConstrainedObjectPropertyBase<T, E> =
        apply { checker.add(constraint, executor, dependencies) }
}
