/*
 * Gives a JavaFX float property constraints that are checked against its current value, keeping
 * the error information of each failed one in errors. A ConstraintChecker typed on Number reads
 * the value with get() and is restarted by invalidated(). Each addConstraint overload passes its
 * constraint, timing and dependencies to one of the checker's add methods and returns the
 * receiver.
 */
package javafx.beans.property.validation

import java.util.concurrent.Executor
import javafx.beans.Observable
import javafx.beans.property.FloatPropertyBase
import javafx.collections.ObservableList

/**
 * A float property whose value is checked against the constraints added to it; [errors] holds what it fails.
 */
abstract class ConstrainedFloatPropertyBase<E> : FloatPropertyBase {

    /**
     * Starts at 0.0f; either way the starting value is checked as soon as the first constraint is
     * added.
     */
    constructor() : super()
    constructor(initialValue: Float) : super(initialValue)

    /**
     * Typed on Number, so constraints receive the float boxed as a Float.
     */
    private val checker = ConstraintChecker<Number, E> { get() }

    /**
     * The error information of each constraint that the current value fails, in the order the constraints were added.
     */
    val errors: ObservableList<E> get() = checker.errors

    override fun invalidated() = checker.checkAll()

    open fun addConstraint(constraint: Constraint<Number, E>): ConstrainedFloatPropertyBase<E> =
        apply { checker.add(constraint, emptyArray()) }

    open fun addConstraint(constraint: Constraint<Number, E>, vararg dependencies: Observable): ConstrainedFloatPropertyBase<E> =
        apply { checker.add(constraint, dependencies) }

    open fun addConstraint(constraint: FutureConstraint<Number, E>): ConstrainedFloatPropertyBase<E> =
        apply { checker.add(constraint, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<Number, E>, vararg dependencies: Observable): ConstrainedFloatPropertyBase<E> =
        apply { checker.add(constraint, dependencies) }

    open fun addConstraint(constraint: FutureConstraint<Number, E>, delayMillis: Long): ConstrainedFloatPropertyBase<E> =
        apply { checker.add(constraint, delayMillis, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<Number, E>, delayMillis: Long, vararg dependencies: Observable): ConstrainedFloatPropertyBase<E> =
        apply { checker.add(constraint, delayMillis, dependencies) }

    open fun addConstraint(constraint: FutureConstraint<Number, E>, executor: Executor): ConstrainedFloatPropertyBase<E> =
        apply { checker.add(constraint, executor, emptyArray()) }

    /**
     * If a newer value is started before the executor runs this task, the task returns without
     * validating, and each new start cancels the future still pending.
     */
    open fun addConstraint(constraint: FutureConstraint<Number, E>, executor: Executor, vararg dependencies: Observable): ConstrainedFloatPropertyBase<E> =
        apply { checker.add(constraint, executor, dependencies) }
}
