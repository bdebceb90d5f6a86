/*
 * Gives a JavaFX string property constraints that are checked against its current value, keeping
 * the error information of each failed one in errors. The one constructor needs the initial value,
 * which is checked once the first constraint is added. A ConstraintChecker typed on String does
 * the checking. invalidated() restarts it, and the addConstraint overloads feed it constraints and
 * return the receiver.
 */
package javafx.beans.property.validation

import java.util.concurrent.Executor
import javafx.beans.Observable
import javafx.beans.property.StringPropertyBase
import javafx.collections.ObservableList

/**
 * A string property whose value is checked against the constraints added to it; [errors] holds what it fails.
 */
abstract class ConstrainedStringPropertyBase<E>(initialValue: String) : StringPropertyBase(initialValue) {

    private val checker = ConstraintChecker<String, E> { get() }

    /**
     * The error information of each constraint that the current value fails, in the order the constraints were added.
     */
    val errors: ObservableList<E> get() = checker.errors

    /**
     * Each check first bumps a shared counter, so any answer still pending from an earlier value
     * is discarded when it completes.
     */
    override fun invalidated() = checker.checkAll()

    open fun addConstraint(constraint: Constraint<String, E>): ConstrainedStringPropertyBase<E> =
        apply { checker.add(constraint, emptyArray()) }

    open fun addConstraint(constraint: Constraint<String, E>, vararg dependencies: Observable): ConstrainedStringPropertyBase<E> =
        apply { checker.add(constraint, dependencies) }

    /**
     * The future's answer updates errors only when it completes, so errors keeps the previous
     * result for this constraint until then.
     */
    open fun addConstraint(constraint: FutureConstraint<String, E>): ConstrainedStringPropertyBase<E> =
        apply { checker.add(constraint, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<String, E>, vararg dependencies: Observable): ConstrainedStringPropertyBase<E> =
        apply { checker.add(constraint, dependencies) }

    open fun addConstraint(constraint: FutureConstraint<String, E>, delayMillis: Long): ConstrainedStringPropertyBase<E> =
        apply { checker.add(constraint, delayMillis, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<String, E>, delayMillis: Long, vararg dependencies: Observable): ConstrainedStringPropertyBase<E> =
        apply { checker.add(constraint, delayMillis, dependencies) }

    open fun addConstraint(constraint: FutureConstraint<String, E>, executor: Executor): ConstrainedStringPropertyBase<E> =
        apply { checker.add(constraint, executor, emptyArray()) }

    open fun addConstraint(constraint: FutureConstraint<String, E>, executor: Executor, vararg dependencies: Observable): ConstrainedStringPropertyBase<E> =
        apply { checker.add(constraint, executor, dependencies) }
}
