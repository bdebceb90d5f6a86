package javafx.beans.property.delegation

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.StringPropertyBase
import kotlin.reflect.KProperty

/**
 * A string property that can be used as a Kotlin property delegate.
 */
class StringPropertyDelegate : StringPropertyBase {

    /**
     * Stays null until provideDelegate records the owner, and remains null if the delegate is
     * never used with `by`.
     */
    private var bean: Any? = null
    private var name: String = ""

    override fun getBean(): Any? = bean
    override fun getName(): String = name

    /**
     * Creates an (invalidatable) string delegate with empty string as its initial value
     */
    constructor() : this("")

    /**
     * Creates an (invalidatable) string delegate
     *
     * @param initialValue the initial value of the invalidatable string.
     */
    constructor(initialValue: String) : super(initialValue)

    /**
     * Creates an invalidatable string delegate with empty string as its initial value. Whenever this property's value is
     * invalidated the given [invalidated] function is executed.
     *
     * @param invalidated The function that will be executed when this property's value is invalidated.
     */
    constructor(invalidated: () -> Unit) : this("", invalidated)

    /**
     * Creates an invalidatable string delegate with empty string as its initial value. Whenever this property's value
     * is invalidated the given [changed] function is executed.
     *
     * Use is encouraged only if you need the string instance whose change was reported. If you are using the property
     * delegate to do something with the value of the property use [kotlin.properties.Delegates.observable] instead.
     *
     * @param changed The function that will be executed whenever change has been reported on this string property.
     */
    constructor(changed: (String) -> Unit) : this("", changed)

    /**
     * Creates an invalidatable string delegate with empty string as its initial value. Whenever this property's value is
     * invalidated the given [changed] function is executed.
     *
     * Use is encouraged only if you need the string instance whose change was reported. If you are using the property
     * delegate to do something with the value of the property use [kotlin.properties.Delegates.observable] instead.
     *
     * @param changed The function that will be executed whenever change has been reported on this string property.
     */
    constructor(changed: (String, String) -> Unit) : this("", changed)

    /**
     * Creates an invalidatable string delegate. Whenever this property's value is invalidated the given [invalidated]
     * function is executed.
     *
     * @param initialValue The initial value of the string property.
     * @param invalidated The function that will be executed when this property's value is invalidated.
     */
    constructor(initialValue: String, invalidated: () -> Unit) : super(initialValue) {
        this.addListener(InvalidationListener { invalidated() })
    }

    /**
     * Creates an invalidatable string delegate. Whenever this property's value is invalidated the given [changed]
     * function is executed.
     *
     * Use is encouraged only if you need the string instance whose change was reported.
     * If you are using the property delegate to do something with the value of the property use
     * [kotlin.properties.Delegates.observable] instead.
     *
     * @param initialValue The initial value of the string property.
     * @param changed The function that will execute whenever change has been reported on this string property.
     */
    constructor(initialValue: String, changed: (String) -> Unit) : super(initialValue) {
        this.addListener(object : InvalidationListener {
            override fun invalidated(observable: Observable?) {
                // Calling get() revalidates the property, so the next set() fires this listener
                // again.
                changed(this@StringPropertyDelegate.get())
            }
        })
    }

    /**
     * Creates an invalidatable string delegate. Whenever this property's value is invalidated the given [changed]
     * function is executed.
     *
     * Use is encouraged only if you need the string instance whose change was reported.
     * If you are using the property delegate to do something with the value of the property use
     * [kotlin.properties.Delegates.observable] instead.
     *
     * @param initialValue The initial value of the string property.
     * @param changed The function that will execute whenever change has been reported on this string property.
     */
    constructor(initialValue: String, changed: (String, String) -> Unit) : super(initialValue) {
        this.addListener(object : InvalidationListener {

            // Holds the value seen at the previous invalidation, starting with initialValue, and
            // is passed to changed as the old value.
            var oldValue: String = initialValue

            override fun invalidated(observable: Observable?) {
                // This read also revalidates the property, so every later change is reported.
                val newValue = this@StringPropertyDelegate.get()
                // The finally block moves oldValue forward even if changed throws, so the next old
                // and new pair stays accurate.
                try{
                    changed(oldValue, newValue)
                } finally {
                    oldValue = newValue
                }
            }
        })
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String = get()
    /**
     * Forwards to set(), which fails if the property is bound.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) = set(value)

    /**
     * Called once when the owner's delegated member is initialised. It records the owner and
     * member name so listeners that call getBean or getName can tell where a change came from.
     */
    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): StringPropertyDelegate{
        bean = thisRef
        name = prop.name
        return this
    }
}
