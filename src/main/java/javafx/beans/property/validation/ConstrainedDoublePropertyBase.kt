/*
 * Gives a JavaFX double property constraints that are checked against its current value whenever
 * it is invalidated, with the failures' error information kept in errors. Checking is left to a
 * ConstraintChecker typed on Number, so one Constraint<Number, E> fits this and the float variant
 * alike. The addConstraint overloads differ in how a check runs (inline, after a delay or on an
 * executor) and in which observables re-trigger it.
 */
package javafx.beans.property.validation

import java.util.concurrent.Executor
import javafx.beans.Observable
import javafx.beans.property.DoublePropertyBase
import javafx.collections.ObservableList

/**
 * A double property whose value is checked against the constraints added to it; [errors] holds what it fails.
 */
abstract class ConstrainedDoublePropertyBase<E> : DoublePropertyBase {

    constructor() : super()
    /**
     * The base stores the initial value without calling invalidated(); it is still checked because
     * adding a constraint starts its check at once.
     */
    constructor(initialValue: Double) : super(initialValue)

    private val checker = ConstraintChecker<Number, E> { get() }

    /**
     * The error information of each constraint that the current value fails, in the order the constraints were added.
     */
    val errors: ObservableList<E> get() = checker.errors

    override fun invalidated() = checker.checkAll()

    open fun addConstraint(constraint: Constraint<Number, E>): ConstrainedDoublePropertyBase<E> =
        apply { checker.add(constraint, emptyArray()) }

    open fun addConstraint(constraint: Constraint<Number, E>, vararg dependencies: Observable): ConstrainedDoublePropertyBase<E> =
        apply { checker.add(constraint, dependencies) }

    open fun addConstraint(constraint: FutureConstraint<Number, E>): ConstrainedDoublePropertyBase<E> =
        apply { checker.add(constraint, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<Number, E>, vararg dependencies: Observable): ConstrainedDoublePropertyBase<E> =
        apply { checker.add(constraint, dependencies) }

    /**
     * A delayed executor drops rapid changes: with 300 ms and sets at 0 and 100 ms, the first task
     * finds a newer check started and returns, so only the second value is validated, at 400 ms.
     */
    open fun addConstraint(constraint: FutureConstraint<Number, E>, delayMillis: Long): ConstrainedDoublePropertyBase<E> =
        apply { checker.add(constraint, delayMillis, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<Number, E>, delayMillis: Long, vararg dependencies: Observable): ConstrainedDoublePropertyBase<E> =
        apply { checker.add(constraint, delayMillis, dependencies) }

    open fun addConstraint(constraint: FutureConstraint<Number, E>, executor: Executor): ConstrainedDoublePropertyBase<E> =
        apply { checker.add(constraint, executor, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<Number, E>, executor: Executor, vararg dependencies: Observable): ConstrainedDoublePropertyBase<E> =
        apply { checker.add(constraint, executor, dependencies) }
}
