/*
 * Gives the same Kotlin delegation and listener constructors as the plain boolean delegate, but on
 * a constrained boolean property base typed by E. Each addConstraint overload forwards to the base
 * and casts the result back to this class. That lets constraint registrations be chained in one
 * expression while the result can still be used with `by`. provideDelegate supplies the bean and
 * name that the base reports. Reads and writes go through the base get and set, so whatever the
 * base does on set also applies to delegated writes.
 */
package javafx.beans.property.delegation

import java.util.concurrent.Executor
import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.validation.ConstrainedBooleanPropertyBase
import javafx.beans.property.validation.Constraint
import javafx.beans.property.validation.FutureConstraint
import kotlin.reflect.KProperty

class ConstrainedBooleanPropertyDelegate<E>: ConstrainedBooleanPropertyBase<E> {

    private var bean: Any? = null
    private var name: String = ""

    /**
     * The eight overloads cover plain and future constraints, each with optional dependencies, a
     * delay in milliseconds or an executor. Each passes its arguments through unchanged. The cast
     * throws ClassCastException if the base returns an object that is not this class.
     */
    override fun addConstraint(constraint: Constraint<Boolean, E>): ConstrainedBooleanPropertyDelegate<E> =
            super.addConstraint(constraint) as ConstrainedBooleanPropertyDelegate<E>
    override fun addConstraint(constraint: Constraint<Boolean, E>, vararg dependencies: Observable): ConstrainedBooleanPropertyDelegate<E> =
            super.addConstraint(constraint, *dependencies) as ConstrainedBooleanPropertyDelegate<E>
    override fun addConstraint(constraint: FutureConstraint<Boolean, E>): ConstrainedBooleanPropertyDelegate<E> =
            super.addConstraint(constraint) as ConstrainedBooleanPropertyDelegate<E>
    override fun addConstraint(constraint: FutureConstraint<Boolean, E>, vararg dependencies: Observable): ConstrainedBooleanPropertyDelegate<E> =
            super.addConstraint(constraint, *dependencies) as ConstrainedBooleanPropertyDelegate<E>
    override fun addConstraint(constraint: FutureConstraint<Boolean, E>, delayMillis: Long): ConstrainedBooleanPropertyDelegate<E> =
            super.addConstraint(constraint, delayMillis) as ConstrainedBooleanPropertyDelegate<E>
    override fun addConstraint(constraint: FutureConstraint<Boolean, E>, delayMillis: Long, vararg dependencies: Observable): ConstrainedBooleanPropertyDelegate<E> =
            super.addConstraint(constraint, delayMillis, *dependencies) as ConstrainedBooleanPropertyDelegate<E>
    override fun addConstraint(constraint: FutureConstraint<Boolean, E>, executor: Executor): ConstrainedBooleanPropertyDelegate<E> =
            super.addConstraint(constraint, executor) as ConstrainedBooleanPropertyDelegate<E>
    override fun addConstraint(constraint: FutureConstraint<Boolean, E>, executor: Executor, vararg dependencies: Observable): ConstrainedBooleanPropertyDelegate<E> =
            super.addConstraint(constraint, executor, *dependencies) as ConstrainedBooleanPropertyDelegate<E>

    override fun getBean(): Any? = bean
    override fun getName(): String = name

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return get()
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        set(value)
    }

    /**
     * Runs when the delegate is bound with `by` and returns this, so the same instance serves
     * every later read and write. A second binding overwrites bean and name with the newer owner
     * and property.
     */
    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): ConstrainedBooleanPropertyDelegate<E> {
        bean = thisRef
        name = prop.name
        return this
    }

    constructor(): super()
    /**
     * These forms take no initial value and delegate to the two-argument constructors with false
     * as the start value.
     */
    constructor(invalidated: () -> Unit): this(false, invalidated)
    constructor(changed: (Boolean) -> Unit): this(false, changed)
    constructor(changed: (Boolean, Boolean) -> Unit): this(false, changed)
    constructor(initialValue: Boolean): super(initialValue)
    constructor(initialValue: Boolean, invalidated: () -> Unit): super(initialValue) {
        addListener(object: InvalidationListener {
            override fun invalidated(observable: Observable?) = invalidated()
        })
    }
    constructor(initialValue: Boolean, changed: (Boolean) -> Unit): super(initialValue) {
        addListener(object: InvalidationListener {
            // The labeled this refers to the outer delegate rather than the anonymous listener, so
            // the callback gets the property's current value.
            override fun invalidated(observable: Observable?) = changed(this@ConstrainedBooleanPropertyDelegate.get())
        })
    }
    constructor(initialValue: Boolean, changed: (Boolean, Boolean) -> Unit): super(initialValue) {
        addListener(object: InvalidationListener {
            // Holds the last value passed to the callback, and finally updates it even if the
            // callback throws. Example: start true, then set(false) calls changed(true, false) and
            // leaves oldValue false.
            var oldValue = initialValue
            override fun invalidated(observable: Observable?) {
                val newValue = this@ConstrainedBooleanPropertyDelegate.get()
                try {
                    changed(oldValue, newValue)
                } finally {
                    oldValue = newValue
                }
            }
        })
    }

}
