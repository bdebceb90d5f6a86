/*
 * Lets a JavaFX boolean property back a Kotlin `by` delegated property. provideDelegate records
 * the owning object and the property name. getValue and setValue forward reads and writes to the
 * base get and set, so the delegated field and the property object share one value. The listener
 * constructors attach the given callback as an invalidation listener at creation, and those
 * without an initial value start at false.
 */
package javafx.beans.property.delegation

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.BooleanPropertyBase
import kotlin.reflect.KProperty

class BooleanPropertyDelegate: BooleanPropertyBase {

    /**
     * This stays null, and name stays empty, unless the instance is used with `by`;
     * provideDelegate then fills both, overwriting them on each binding.
     */
    private var bean: Any? = null
    private var name: String = ""

    override fun getBean(): Any? = bean
    override fun getName(): String = name

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return get()
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        set(value)
    }

    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): BooleanPropertyDelegate {
        bean = thisRef
        name = prop.name
        return this
    }

    constructor(): super()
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
            override fun invalidated(observable: Observable?) = changed(this@BooleanPropertyDelegate.get())
        })
    }
    constructor(initialValue: Boolean, changed: (Boolean, Boolean) -> Unit): super(initialValue) {
        addListener(object: InvalidationListener {
            // Holds the last value passed to the callback. It is updated in finally even if the
            // callback throws, so the next call still reports the right old value; e.g. start
            // false, then set(true) gives changed(false, true).
            var oldValue = initialValue
            override fun invalidated(observable: Observable?) {
                val newValue = this@BooleanPropertyDelegate.get()
                try {
                    changed(oldValue, newValue)
                } finally {
                    oldValue = newValue
                }
            }
        })
    }

}
