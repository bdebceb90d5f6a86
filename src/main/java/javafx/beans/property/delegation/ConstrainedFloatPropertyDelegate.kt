package javafx.beans.property.delegation

import java.util.concurrent.Executor

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.validation.ConstrainedFloatPropertyBase
import javafx.beans.property.validation.Constraint
import javafx.beans.property.validation.FutureConstraint

import kotlin.reflect.KProperty

/**
 * Wrapper for properties that can be managed through `by` delegates. Implements functionality
 * from [ConstrainedFloatPropertyBase].
 */
class ConstrainedFloatPropertyDelegate<E> : ConstrainedFloatPropertyBase<E> {
    /**
     * Remains null for a delegate never used via `by`.
     */
    private var bean: Any? = null

    /**
     * Remains empty for a delegate never used via `by`.
     */
    private var name: String = ""

    /**
     * The override only narrows the return type for chaining. The cast fails unless the base hands
     * back this instance.
     */
    override fun addConstraint(constraint: Constraint<Number, E>): ConstrainedFloatPropertyDelegate<E> =
            super.addConstraint(constraint) as ConstrainedFloatPropertyDelegate<E>

    override fun addConstraint(
            constraint: Constraint<Number, E>,
            vararg dependencies: Observable
    ): ConstrainedFloatPropertyDelegate<E> =
            super.addConstraint(constraint, *dependencies) as ConstrainedFloatPropertyDelegate<E>

    override fun addConstraint(constraint: FutureConstraint<Number, E>): ConstrainedFloatPropertyDelegate<E> =
            super.addConstraint(constraint) as ConstrainedFloatPropertyDelegate<E>

    override fun addConstraint(
            constraint: FutureConstraint<Number, E>,
            vararg dependencies: Observable
    ): ConstrainedFloatPropertyDelegate<E> =
            super.addConstraint(constraint, *dependencies) as ConstrainedFloatPropertyDelegate<E>

    override fun addConstraint(
            constraint: FutureConstraint<Number, E>,
            delayMillis: Long
    ): ConstrainedFloatPropertyDelegate<E> =
            super.addConstraint(constraint, delayMillis) as ConstrainedFloatPropertyDelegate<E>

    override fun addConstraint(
            constraint: FutureConstraint<Number, E>,
            delayMillis: Long,
            vararg dependencies: Observable
    ): ConstrainedFloatPropertyDelegate<E> =
            super.addConstraint(constraint, delayMillis, *dependencies) as ConstrainedFloatPropertyDelegate<E>

    override fun addConstraint(
            constraint: FutureConstraint<Number, E>,
            executor: Executor
    ): ConstrainedFloatPropertyDelegate<E> =
            super.addConstraint(constraint, executor) as ConstrainedFloatPropertyDelegate<E>

    override fun addConstraint(
            constraint: FutureConstraint<Number, E>,
            executor: Executor,
            vararg dependencies: Observable
    ): ConstrainedFloatPropertyDelegate<E> =
            super.addConstraint(constraint, executor, *dependencies) as ConstrainedFloatPropertyDelegate<E>

    // Both are only available once provideDelegate has run
    override fun getBean(): Any? = bean

    override fun getName(): String = name

    /**
     * thisRef and property play no part. Properties sharing one delegate instance read and write
     * the same stored value.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Float = get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) {
        set(value)
    }

    /**
     * A second `by` use of the same instance replaces bean and name with the newer owner and
     * property name.
     */
    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): ConstrainedFloatPropertyDelegate<E> {
        bean = thisRef
        name = prop.name
        return this
    }

    /**
     * Creates an uninitialized constrained float property.
     */
    constructor()

    /**
     * Creates an uninitialized constrained float property.
     *
     * @param invalidated a callback that handles invalidation events for the
     * delegate
     */
    constructor(invalidated: () -> Unit) : this(0.0F, invalidated)

    /**
     * Creates an uninitialized constrained float property. Passes the current property value as the first
     * argument to the `changed` callback when invoked.
     *
     * @param changed a callback that handles changed events for the
     * delegate
     */
    constructor(changed: (Float) -> Unit) : this(0.0F, changed)

    /**
     * Creates an uninitialized constrained float property. Passes the old property and current property
     * values as arguments to the `changed` callback when invoked. The old property value defaults to the
     * initial value.
     *
     * @param changed a callback that handles changed events for the
     * delegate
     */
    constructor(changed: (Float, Float) -> Unit) : this(0.0F, changed)

    /**
     * Creates an initialized constrained float property.
     *
     * @param initialValue the initial value of the written property
     */
    constructor(initialValue: Float) : super(initialValue)

    /**
     * Creates an initialized constrained float property.
     *
     * @param initialValue the initial value of the delegate
     * @param invalidated a callback that handles invalidation events for the
     * delegate
     */
    constructor(initialValue: Float, invalidated: () -> Unit) : super(initialValue) {
        // Added only after super(initialValue) returns, so the starting value never triggers this
        // callback.
        addListener(InvalidationListener { invalidated() })
    }

    /**
     * Creates an initialized constrained float property. Passes the current property value as the first
     * argument to the `changed` callback when invoked.
     *
     * @param initialValue the initial value of the delegate
     * @param changed a callback that handles changed events for the
     * delegate
     */
    constructor(initialValue: Float, changed: (Float) -> Unit) : super(initialValue) {
        // Reading get() inside the listener hands the callback the value current when the
        // notification runs.
        addListener(InvalidationListener {
            changed(get())
        })
    }

    /**
     * Creates an initialized constrained float property. Passes the old property and current property
     * values as arguments to the `changed` callback when invoked.
     *
     * @param initialValue the initial value of the delegate
     * @param changed a callback that handles changed events for the
     * delegate
     */
    constructor(initialValue: Float, changed: (Float, Float) -> Unit) : super(initialValue) {
        // oldValue is private to this listener and starts at initialValue. With 0.5F initial,
        // `set(2.0F)` first reports (0.5F, 2.0F).
        addListener(object : InvalidationListener {
            var oldValue = initialValue

            override fun invalidated(observable: Observable?) {
                val newValue = get()
                try {
                    changed(oldValue, newValue)
                } finally {
                    // Assigned in finally so a throwing callback still moves oldValue forward.
                    // Without it, later events would report an outdated previous value.
                    oldValue = newValue
                }
            }
        })
    }
}
