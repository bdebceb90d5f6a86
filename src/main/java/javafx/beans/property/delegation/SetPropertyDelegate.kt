package javafx.beans.property.delegation

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.SetPropertyBase
import javafx.collections.FXCollections
import javafx.collections.ObservableSet
import javafx.collections.SetChangeListener
import kotlin.reflect.KProperty

/**
 * A set property that can be used as a Kotlin property delegate.
 */
class SetPropertyDelegate<E> : SetPropertyBase<E> {

    /**
     * Stays null until provideDelegate records the owning object, so a delegate used directly
     * rather than through `by` reports null as its bean.
     */
    private var bean: Any? = null
    /**
     * Stays empty until provideDelegate stores the name of the Kotlin property.
     */
    private var name: String = ""

    override fun getBean(): Any? = bean
    override fun getName(): String = name

    /**
     * Creates an (invalidatable) observable set delegate with an empty set as its initial value, it does not report
     * changes made into the underlying set.
     */
    constructor() : super(FXCollections.emptyObservableSet<E>())

    /**
     * Creates an (invalidatable) observable set delegate, it does not report changes made into the underlying set.
     *
     * @param initialValue The initial value of the invalidatable set
     */
    constructor(initialValue: ObservableSet<E>) : super(initialValue)

    /**
     * Creates an invalidatable observable set delegate with an empty set as its initial value, it does not report
     * changes made into the underlying set. Whenever this property's value is invalidated the given [invalidated]
     * function is executed.
     *
     * @param invalidated The function that will be executed when this property's value is invalidated.
     */
    constructor(invalidated: () -> Unit) : this(FXCollections.emptyObservableSet<E>(), invalidated)

    /**
     * Creates an invalidatable observable set delegate with an empty set as its initial value, it does not report
     * changes made into the underlying set. Whenever this property's value is invalidated the given [changed]
     * function is executed.
     *
     * Use is encouraged only if you need the set instance whose change was reported. If you are using the property
     * delegate to do something with the value of the property use [kotlin.properties.Delegates.observable] instead.
     *
     * @param changed The function that will be executed whenever change has been reported on this set property.
     */
    constructor(changed: (ObservableSet<E>) -> Unit) : this(FXCollections.emptyObservableSet<E>(), changed)

    /**
     * Creates an invalidatable observable set delegate with an empty set as its initial value, it does not report
     * changes made into the underlying set. Whenever this property's value is invalidated the given [changed]
     * function is executed.
     *
     * Use is encouraged only if you need the set instance whose change was reported. If you are using the property
     * delegate to do something with the value of the property use [kotlin.properties.Delegates.observable] instead.
     *
     * @param changed The function that will be executed whenever change has been reported on this set property.
     */
    constructor(changed: (ObservableSet<E>, ObservableSet<E>) -> Unit) : this(FXCollections.emptyObservableSet<E>(), changed)

    /**
     * Creates an invalidatable observable set delegate, it does not report changes made into the underlying set.
     * Whenever this property's value is invalidated the given [invalidated] function is executed.
     *
     * @param initialValue  The initial value of the invalidatable set
     * @param invalidated The function that will be executed when this property's value is invalidated.
     */
    constructor(initialValue: ObservableSet<E>, invalidated: () -> Unit) : super(initialValue) {
        this.addListener(InvalidationListener { invalidated() })
    }

    /**
     * Creates an invalidatable observable set delegate, it does not report changes made into the underlying set.
     * Whenever this property's value is invalidated the given [changed] function is executed.
     *
     * Use is encouraged only if you need the set instance whose change was reported. If you are using the property
     * delegate to do something with the value of the property use [kotlin.properties.Delegates.observable] instead.
     *
     * @param initialValue  The initial value of the invalidatable set
     * @param changed A function that will be executed whenever change has been reported on this set property.
     */
    constructor(initialValue: ObservableSet<E>, changed: (ObservableSet<E>) -> Unit) : super(initialValue) {
        this.addListener(object : InvalidationListener {
            override fun invalidated(observable: Observable?) {
                // Reading the value with get() revalidates the property, so the next replacement
                // fires this listener again instead of being merged into the earlier invalidation.
                changed(this@SetPropertyDelegate.get())
            }
        })
    }

    /**
     * Creates an invalidatable observable set delegate, it does not report changes made into the underlying set.
     * Whenever this property's value is invalidated the given [changed] function is executed.
     *
     * Use is encouraged only if you need the set instance whose change was reported. If you are using the property
     * delegate to do something with the value of the property use [kotlin.properties.Delegates.observable] instead.
     *
     * @param initialValue  The initial value of the invalidatable set
     * @param changed A function that will be executed whenever change has been reported on this set property.
     */
    constructor(initialValue: ObservableSet<E>, changed: (ObservableSet<E>, ObservableSet<E>) -> Unit) : super(initialValue) {
        this.addListener(object : InvalidationListener {

            // Starts as the constructor's initial value and afterwards holds the value seen at the
            // previous invalidation, which changed receives as its first argument.
            var oldValue: ObservableSet<E> = initialValue

            override fun invalidated(observable: Observable?) {
                // This read also revalidates the property, so each later set() fires this listener
                // again.
                val newValue = this@SetPropertyDelegate.get()
                // The finally block moves oldValue forward even when changed throws, so the next
                // call pairs the latest value with the one before it, not with a value from before
                // the failure.
                try{
                    changed(oldValue, newValue)
                } finally {
                    oldValue = newValue
                }
            }
        })

    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): ObservableSet<E> = get()

    /**
     * Forwards to set(), which notifies the listeners added by the constructors; a bound property
     * rejects the call.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: ObservableSet<E>) = set(value)

    override val size: Int get() = super.size

    /**
     * Kotlin calls this once for each delegated member when the owner is initialised, and it
     * records the owner and member name for getBean and getName. If one instance is shared by two
     * members, it reports whichever member was initialised last.
     */
    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): SetPropertyDelegate<E> {
        bean = thisRef
        name = prop.name
        return this
    }

    companion object {

        /**
         * Creates an observable set delegate and adds a [SetChangeListener] reporting changes on the given set.
         *
         * @param initialValue  The initial value of the invalidatable set
         * @param listChanged A function that will be executed whenever change has been reported on this property value.
         */
        operator inline fun <E> invoke(initialValue: ObservableSet<E>, crossinline listChanged: (SetChangeListener.Change<out E>) -> Unit) = SetPropertyDelegate(initialValue).apply {
            // Unlike the invalidation listeners added by the constructors, a SetChangeListener
            // receives each element addition and removal as its own Change.
            addListener(SetChangeListener { listChanged(it) })
        }
    }

}
