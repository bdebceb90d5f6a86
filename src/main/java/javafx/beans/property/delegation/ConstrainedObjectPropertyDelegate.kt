/*
 * Lets a constrained object property back a Kotlin property declared with `by`, while still acting
 * as a JavaFX property. Optional constructor callbacks become invalidation listeners. The
 * addConstraint overloads forward to the base class and narrow the return type for chaining.
 * provideDelegate records the bean and name that getBean and getName report.
 */
package javafx.beans.property.delegation

import java.util.concurrent.Executor

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.validation.ConstrainedObjectPropertyBase
import javafx.beans.property.validation.Constraint
import javafx.beans.property.validation.FutureConstraint

import kotlin.reflect.KProperty

class ConstrainedObjectPropertyDelegate<T : Any, E>(
    initialValue: T,
) : ConstrainedObjectPropertyBase<T, E>(initialValue) {
    /**
     * These stay null and empty until provideDelegate runs, then hold the owning object and the
     * Kotlin property name.
     */
    private var bean: Any? = null
    private var name: String = ""

    constructor(initialValue: T, invalidated: () -> Unit) : this(initialValue) {
        addListener(InvalidationListener { invalidated() })
    }

    constructor(initialValue: T, changed: (T) -> Unit) : this(initialValue) {
        // The callback gets whatever get() returns when the listener runs.
        addListener(InvalidationListener { changed(get()) })
    }

    constructor(initialValue: T, changed: (T, T) -> Unit) : this(initialValue) {
        addListener(object : InvalidationListener {
            // The listener tracks the previous value itself, starting from initialValue: with
            // initial 1, setting 2 then 5 calls changed(1, 2) and then changed(2, 5).
            var oldValue = initialValue

            override fun invalidated(observable: Observable?) {
                val newValue = get()
                try {
                    changed(oldValue, newValue)
                } finally {
                    oldValue = newValue
                }
            }
        })
    }

    /**
     * Each override only narrows the return type so chained calls keep the delegate type; the cast
     * holds only while the base call returns this same object.
     */
    override fun addConstraint(
        constraint: Constraint<T, E>,
    ): ConstrainedObjectPropertyDelegate<T, E> =
        super.addConstraint(constraint) as ConstrainedObjectPropertyDelegate<T, E>

    override fun addConstraint(
        constraint: Constraint<T, E>,
        vararg dependencies: Observable,
    ): ConstrainedObjectPropertyDelegate<T, E> =
        super.addConstraint(constraint, *dependencies) as ConstrainedObjectPropertyDelegate<T, E>

    override fun addConstraint(
        constraint: FutureConstraint<T, E>,
    ): ConstrainedObjectPropertyDelegate<T, E> =
        super.addConstraint(constraint) as ConstrainedObjectPropertyDelegate<T, E>

    override fun addConstraint(
        constraint: FutureConstraint<T, E>,
        vararg dependencies: Observable,
    ): ConstrainedObjectPropertyDelegate<T, E> =
        super.addConstraint(constraint, *dependencies) as ConstrainedObjectPropertyDelegate<T, E>

    override fun addConstraint(
        constraint: FutureConstraint<T, E>,
        delayMillis: Long,
    ): ConstrainedObjectPropertyDelegate<T, E> =
        super.addConstraint(constraint, delayMillis) as ConstrainedObjectPropertyDelegate<T, E>

    override fun addConstraint(
        constraint: FutureConstraint<T, E>,
        delayMillis: Long,
        vararg dependencies: Observable,
    ): ConstrainedObjectPropertyDelegate<T, E> =
        super.addConstraint(constraint, delayMillis, *dependencies) as ConstrainedObjectPropertyDelegate<T, E>

    override fun addConstraint(
        constraint: FutureConstraint<T, E>,
        executor: Executor,
    ): ConstrainedObjectPropertyDelegate<T, E> =
        super.addConstraint(constraint, executor) as ConstrainedObjectPropertyDelegate<T, E>

    override fun addConstraint(
        constraint: FutureConstraint<T, E>,
        executor: Executor,
        vararg dependencies: Observable,
    ): ConstrainedObjectPropertyDelegate<T, E> =
        super.addConstraint(constraint, executor, *dependencies) as ConstrainedObjectPropertyDelegate<T, E>

    override fun getBean(): Any? = bean

    override fun getName(): String = name

    /**
     * Reads and writes go through get and set, so listeners and constraints see every assignment
     * made through the Kotlin property.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = get()
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = set(value)

    /**
     * Kotlin calls this once when a property is declared `by` this delegate. Reusing one instance
     * for a second property overwrites bean and name, so the last binding wins.
     */
    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): ConstrainedObjectPropertyDelegate<T, E> {
        bean = thisRef
        name = prop.name
        return this
    }
}
