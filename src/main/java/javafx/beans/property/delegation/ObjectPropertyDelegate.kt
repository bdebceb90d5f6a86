/*
 * Lets a JavaFX object property of any type back a Kotlin property declared with by.
 * provideDelegate records the owner and property name that getBean and getName report. Unlike the
 * long and map delegates, every constructor needs a starting value, and T is inferred from it. The
 * optional lambda runs from an invalidation listener added in the constructor.
 */
package javafx.beans.property.delegation

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.ObjectPropertyBase
import kotlin.reflect.KProperty

/**
 * Usage example:
 * ```
 * val value: String by ObjectPropertyDelegate("default value") {
 *      println("invalidated!")
 * }
 * ```
 */
class ObjectPropertyDelegate<T> : ObjectPropertyBase<T> {
    private var bean: Any? = null
    private var name: String = ""


    override fun getBean(): Any? = bean

    override fun getName(): String = name


    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        set(value)
    }

    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): ObjectPropertyDelegate<T> {
        bean = thisRef
        name = prop.name
        return this
    }

    constructor(initialValue: T) : super(initialValue)

    constructor(initialValue: T, invalidated: () -> Unit) : super(initialValue) {
        addListener(object : InvalidationListener {
            override fun invalidated(observable: Observable) {
                // No value is read here, so after the first invalidation the lambda runs again
                // only once something calls get.
                invalidated()
            }
        })
    }

    constructor(initialValue: T, changed: (new: T) -> Unit) : super(initialValue) {
        addListener(object : InvalidationListener {
            override fun invalidated(observable: Observable) {
                changed(get())
            }
        })
    }

    constructor(initialValue: T, changed: (old: T, new: T) -> Unit) : super(initialValue) {
        addListener(object : InvalidationListener {
            // Starts as initialValue and becomes each new value after the call, so from "a",
            // set("b") passes ("a", "b").
            var oldValue: T = initialValue
            override fun invalidated(observable: Observable?) {
                val newValue: T = get()
                try {
                    changed(oldValue, newValue)
                } finally {
                    oldValue = newValue
                }
            }
        })
    }
}
