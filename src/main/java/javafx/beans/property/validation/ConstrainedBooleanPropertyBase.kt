/*
 * Gives a JavaFX boolean property a set of constraints that are checked against its current value,
 * keeping the error information of those it fails in errors. A ConstraintChecker does the work. It
 * reads the value through get() and re-runs every check from invalidated(). Each addConstraint
 * overload forwards to one of its add methods and returns the receiver so calls can be chained.
 */
package javafx.beans.property.validation

import java.util.concurrent.Executor
import javafx.beans.Observable
import javafx.beans.property.BooleanPropertyBase
import javafx.collections.ObservableList

/**
 * A boolean property whose value is checked against the constraints added to it; [errors] holds what it fails.
 */
abstract class ConstrainedBooleanPropertyBase<E> : BooleanPropertyBase {

    constructor() : super()
    constructor(initialValue: Boolean) : super(initialValue)

    /**
     * Reading through get() means that when the property is bound, each check evaluates the
     * binding right away rather than waiting for a reader.
     */
    private val checker = ConstraintChecker<Boolean, E> { get() }

    /**
     * The error information of each constraint that the current value fails, in the order the constraints were added.
     */
    val errors: ObservableList<E> get() = checker.errors

    /**
     * JavaFX calls this when the value is set to a different one or its binding is invalidated, so
     * every constraint is started again against the new value.
     */
    override fun invalidated() = checker.checkAll()

    /**
     * A plain Constraint is wrapped in a completed future and run inline, so errors is already up
     * to date when this returns.
     */
    open fun addConstraint(constraint: Constraint<Boolean, E>): ConstrainedBooleanPropertyBase<E> =
        apply { checker.add(constraint, emptyArray()) }

    /**
     * An invalidation of any dependency re-checks this one constraint, through a weak listener.
     */
    open fun addConstraint(constraint: Constraint<Boolean, E>, vararg dependencies: Observable): ConstrainedBooleanPropertyBase<E> =
        apply { checker.add(constraint, dependencies) }

    open fun addConstraint(constraint: FutureConstraint<Boolean, E>): ConstrainedBooleanPropertyBase<E> =
        apply { checker.add(constraint, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<Boolean, E>, vararg dependencies: Observable): ConstrainedBooleanPropertyBase<E> =
        apply { checker.add(constraint, dependencies) }

    open fun addConstraint(constraint: FutureConstraint<Boolean, E>, delayMillis: Long): ConstrainedBooleanPropertyBase<E> =
        apply { checker.add(constraint, delayMillis, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<Boolean, E>, delayMillis: Long, vararg dependencies: Observable): ConstrainedBooleanPropertyBase<E> =
        apply { checker.add(constraint, delayMillis, dependencies) }

    open fun addConstraint(constraint: FutureConstraint<Boolean, E>, executor: Executor): ConstrainedBooleanPropertyBase<E> =
        apply { checker.add(constraint, executor, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<Boolean, E>, executor: Executor, vararg dependencies: Observable): ConstrainedBooleanPropertyBase<E> =
        apply { checker.add(constraint, executor, dependencies) }
}
