/*
 * Lets a JavaFX long property back a Kotlin property declared with by, reading and writing through
 * get and set. provideDelegate runs at declaration and records the owner and property name that
 * getBean and getName report, so getBean returns null before that. Constructors set the starting
 * value, 0 by default, and may add an invalidation listener that calls the lambda with nothing,
 * the new value, or old and new values.
 */
package javafx.beans.property.delegation

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.LongPropertyBase
import kotlin.reflect.KProperty

class LongPropertyDelegate : LongPropertyBase {
    private var bean: Any? = null
    private var name: String = ""


    override fun getBean(): Any? = bean

    override fun getName(): String = name


    operator fun getValue(thisRef: Any?, property: KProperty<*>): Long = get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        set(value)
    }

    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): LongPropertyDelegate {
        bean = thisRef
        name = prop.name
        return this
    }


    constructor()

    constructor(invalidated: () -> Unit) : this(0, invalidated)

    constructor(changed: (new: Long) -> Unit) : this(0, changed)

    constructor(changed: (old: Long, new: Long) -> Unit) : this(0, changed)

    constructor(initialValue: Long) : super(initialValue)

    /**
     * This listener never reads the value, and a JavaFX property fires invalidation only once
     * until get is called, so the lambda may skip some sets.
     */
    constructor(initialValue: Long, invalidated: () -> Unit) : super(initialValue) {
        addListener(object : InvalidationListener {
            override fun invalidated(observable: Observable) {
                invalidated()
            }
        })
    }

    constructor(initialValue: Long, changed: (new: Long) -> Unit) : super(initialValue) {
        addListener(object : InvalidationListener {
            override fun invalidated(observable: Observable) {
                changed(get())
            }
        })
    }

    constructor(initialValue: Long, changed: (old: Long, new: Long) -> Unit) : super(initialValue) {
        addListener(object : InvalidationListener {
            var oldValue: Long = initialValue
            override fun invalidated(observable: Observable?) {
                val newValue: Long = get()
                // Starting at 5, set(7) calls changed(5, 7), then set(9) calls changed(7, 9);
                // finally keeps oldValue current even if changed throws.
                try {
                    changed(oldValue, newValue)
                } finally {
                    oldValue = newValue
                }
            }
        })
    }
}
