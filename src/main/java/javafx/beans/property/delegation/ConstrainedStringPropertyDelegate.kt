/*
 * Lets a constrained string property back a Kotlin property declared with `by`, while still acting
 * as a JavaFX property. Constructors that omit the initial value start from the empty string, and
 * callbacks are attached as invalidation listeners. The addConstraint overloads forward to the
 * base class and narrow the return type for chaining. provideDelegate records the bean and name
 * that getBean and getName later report.
 */
package javafx.beans.property.delegation

import java.util.concurrent.Executor

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.validation.ConstrainedStringPropertyBase
import javafx.beans.property.validation.Constraint
import javafx.beans.property.validation.FutureConstraint

import kotlin.reflect.KProperty

class ConstrainedStringPropertyDelegate<E>(
    initialValue: String,
) : ConstrainedStringPropertyBase<E>(initialValue) {
    /**
     * These stay null and empty until provideDelegate runs, then hold the owning object and the
     * Kotlin property name.
     */
    private var bean: Any? = null
    private var name: String = ""

    constructor() : this("")

    /**
     * These three constructors differ only in the lambda's parameter count, which picks the
     * matching two-argument constructor with "" as the initial value.
     */
    constructor(invalidated: () -> Unit) : this("", invalidated)

    constructor(changed: (String) -> Unit) : this("", changed)

    constructor(changed: (String, String) -> Unit) : this("", changed)

    constructor(initialValue: String, invalidated: () -> Unit) : this(initialValue) {
        addListener(InvalidationListener { invalidated() })
    }

    constructor(initialValue: String, changed: (String) -> Unit) : this(initialValue) {
        // The callback receives whatever get() returns at the moment the listener runs.
        addListener(InvalidationListener { changed(get()) })
    }

    constructor(initialValue: String, changed: (String, String) -> Unit) : this(initialValue) {
        addListener(object : InvalidationListener {
            // The listener keeps its own previous value, seeded from initialValue: starting at "",
            // setting "a" then "ab" calls changed("", "a") and then changed("a", "ab").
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
     * Every override only narrows the return type so chained calls stay typed as the delegate; the
     * cast holds only while the base call returns this same object.
     */
    override fun addConstraint(
        constraint: Constraint<String, E>,
    ): ConstrainedStringPropertyDelegate<E> =
        super.addConstraint(constraint) as ConstrainedStringPropertyDelegate<E>

    override fun addConstraint(
        constraint: Constraint<String, E>,
        vararg dependencies: Observable,
    ): ConstrainedStringPropertyDelegate<E> =
        super.addConstraint(constraint, *dependencies) as ConstrainedStringPropertyDelegate<E>

    override fun addConstraint(
        constraint: FutureConstraint<String, E>,
    ): ConstrainedStringPropertyDelegate<E> =
        super.addConstraint(constraint) as ConstrainedStringPropertyDelegate<E>

    override fun addConstraint(
        constraint: FutureConstraint<String, E>,
        vararg dependencies: Observable,
    ): ConstrainedStringPropertyDelegate<E> =
        super.addConstraint(constraint, *dependencies) as ConstrainedStringPropertyDelegate<E>

    override fun addConstraint(
        constraint: FutureConstraint<String, E>,
        delayMillis: Long,
    ): ConstrainedStringPropertyDelegate<E> =
        super.addConstraint(constraint, delayMillis) as ConstrainedStringPropertyDelegate<E>

    override fun addConstraint(
        constraint: FutureConstraint<String, E>,
        delayMillis: Long,
        vararg dependencies: Observable,
    ): ConstrainedStringPropertyDelegate<E> =
        super.addConstraint(constraint, delayMillis, *dependencies) as ConstrainedStringPropertyDelegate<E>

    override fun addConstraint(
        constraint: FutureConstraint<String, E>,
        executor: Executor,
    ): ConstrainedStringPropertyDelegate<E> =
        super.addConstraint(constraint, executor) as ConstrainedStringPropertyDelegate<E>

    override fun addConstraint(
        constraint: FutureConstraint<String, E>,
        executor: Executor,
        vararg dependencies: Observable,
    ): ConstrainedStringPropertyDelegate<E> =
        super.addConstraint(constraint, executor, *dependencies) as ConstrainedStringPropertyDelegate<E>

    override fun getBean(): Any? = bean

    override fun getName(): String = name

    /**
     * Access goes through get and set, so listeners and constraints react to assignments made via
     * the Kotlin property.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String = get()
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) = set(value)

    /**
     * Kotlin invokes this once per `by` declaration. A second binding of the same instance
     * replaces bean and name, so getBean and getName reflect only the latest property.
     */
    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): ConstrainedStringPropertyDelegate<E> {
        bean = thisRef
        name = prop.name
        return this
    }
}
