package javafx.beans.property.delegation

import java.util.concurrent.Executor

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.validation.ConstrainedDoublePropertyBase
import javafx.beans.property.validation.Constraint
import javafx.beans.property.validation.FutureConstraint

import kotlin.reflect.KProperty

/**
 * Wrapper for properties that can be managed through `by` delegates. Implements functionality
 * from [ConstrainedDoublePropertyBase].
 */
class ConstrainedDoublePropertyDelegate<E> : ConstrainedDoublePropertyBase<E> {
    /**
     * Stays null when the delegate is used directly rather than through `by`.
     */
    private var bean: Any? = null

    /**
     * Stays empty when the delegate is used directly rather than through `by`.
     */
    private var name: String = ""

    /**
     * Narrows the return type so calls chain on the delegate type. The cast only succeeds if the
     * base returns this same instance.
     */
    override fun addConstraint(constraint: Constraint<Number, E>): ConstrainedDoublePropertyDelegate<E> =
            super.addConstraint(constraint) as ConstrainedDoublePropertyDelegate<E>

    override fun addConstraint(
            constraint: Constraint<Number, E>,
            vararg dependencies: Observable
    ): ConstrainedDoublePropertyDelegate<E> =
            super.addConstraint(constraint, *dependencies) as ConstrainedDoublePropertyDelegate<E>

    override fun addConstraint(constraint: FutureConstraint<Number, E>): ConstrainedDoublePropertyDelegate<E> =
            super.addConstraint(constraint) as ConstrainedDoublePropertyDelegate<E>

    override fun addConstraint(
            constraint: FutureConstraint<Number, E>,
            vararg dependencies: Observable
    ): ConstrainedDoublePropertyDelegate<E> =
            super.addConstraint(constraint, *dependencies) as ConstrainedDoublePropertyDelegate<E>

    override fun addConstraint(
            constraint: FutureConstraint<Number, E>,
            delayMillis: Long
    ): ConstrainedDoublePropertyDelegate<E> =
            super.addConstraint(constraint, delayMillis) as ConstrainedDoublePropertyDelegate<E>

    override fun addConstraint(
            constraint: FutureConstraint<Number, E>,
            delayMillis: Long,
            vararg dependencies: Observable
    ): ConstrainedDoublePropertyDelegate<E> =
            super.addConstraint(constraint, delayMillis, *dependencies) as ConstrainedDoublePropertyDelegate<E>

    override fun addConstraint(
            constraint: FutureConstraint<Number, E>,
            executor: Executor
    ): ConstrainedDoublePropertyDelegate<E> =
            super.addConstraint(constraint, executor) as ConstrainedDoublePropertyDelegate<E>

    override fun addConstraint(
            constraint: FutureConstraint<Number, E>,
            executor: Executor,
            vararg dependencies: Observable
    ): ConstrainedDoublePropertyDelegate<E> =
            super.addConstraint(constraint, executor, *dependencies) as ConstrainedDoublePropertyDelegate<E>

    // Both are only available once provideDelegate has run
    override fun getBean(): Any? = bean

    override fun getName(): String = name

    /**
     * thisRef and property are ignored. The value lives in this instance, so one delegate shared
     * by two properties shares one value.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Double = get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Double) {
        set(value)
    }

    /**
     * Each `by` declaration calls this once. Reusing one instance for a second property overwrites
     * bean and name with the later owner.
     */
    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): ConstrainedDoublePropertyDelegate<E> {
        bean = thisRef
        name = prop.name
        return this
    }

    /**
     * Creates an uninitialized constrained double property.
     */
    constructor()

    /**
     * Creates an uninitialized constrained double property.
     *
     * @param invalidated a callback that handles invalidation events for the
     * delegate
     */
    constructor(invalidated: () -> Unit) : this(0.0, invalidated)

    /**
     * Creates an uninitialized constrained double property. Passes the current property value as the first
     * argument to the `changed` callback when invoked.
     *
     * @param changed a callback that handles changed events for the
     * delegate
     */
    constructor(changed: (Double) -> Unit) : this(0.0, changed)

    /**
     * Creates an uninitialized constrained double property. Passes the old property and current property
     * values as arguments to the `changed` callback when invoked. The old property value defaults to the
     * initial value.
     *
     * @param changed a callback that handles changed events for the
     * delegate
     */
    constructor(changed: (Double, Double) -> Unit) : this(0.0, changed)

    /**
     * Creates an initialized constrained double property.
     *
     * @param initialValue the initial value of the written property
     */
    constructor(initialValue: Double) : super(initialValue)

    /**
     * Creates an initialized constrained double property.
     *
     * @param initialValue the initial value of the delegate
     * @param invalidated a callback that handles invalidation events for the
     * delegate
     */
    constructor(initialValue: Double, invalidated: () -> Unit) : super(initialValue) {
        // Listeners are registered after super(initialValue), so storing the initial value never
        // reaches the callback.
        addListener(InvalidationListener { invalidated() })
    }

    /**
     * Creates an initialized constrained double property. Passes the current property value as the first
     * argument to the `changed` callback when invoked.
     *
     * @param initialValue the initial value of the delegate
     * @param changed a callback that handles changed events for the
     * delegate
     */
    constructor(initialValue: Double, changed: (Double) -> Unit) : super(initialValue) {
        // The value is read inside the listener, so the callback sees the value current at
        // notification time, not one captured earlier.
        addListener(InvalidationListener {
            changed(get())
        })
    }

    /**
     * Creates an initialized constrained double property. Passes the old property and current property
     * values as arguments to the `changed` callback when invoked.
     *
     * @param initialValue the initial value of the delegate
     * @param changed a callback that handles changed events for the
     * delegate
     */
    constructor(initialValue: Double, changed: (Double, Double) -> Unit) : super(initialValue) {
        // The listener keeps its own copy of the previous value, starting from initialValue. The
        // first call after `set(5.0)` on a delegate built with 1.0 reports (1.0, 5.0).
        addListener(object : InvalidationListener {
            var oldValue = initialValue

            override fun invalidated(observable: Observable?) {
                val newValue = get()
                try {
                    changed(oldValue, newValue)
                } finally {
                    // The update sits in finally so a throwing callback still advances oldValue.
                    // Otherwise the next event would repeat the stale old value.
                    oldValue = newValue
                }
            }
        })
    }
}
