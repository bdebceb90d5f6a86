/*
 * Lets a JavaFX map property back a Kotlin property declared with by, so reading it returns the
 * observable map held by the property and assigning replaces that map. provideDelegate captures
 * the owner and property name at declaration time. Constructors pick the starting map and may
 * attach an invalidation listener. The companion invoke instead attaches a MapChangeListener that
 * reports each entry change.
 */
package javafx.beans.property.delegation

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.MapPropertyBase
import javafx.collections.FXCollections
import javafx.collections.MapChangeListener
import javafx.collections.ObservableMap
import kotlin.reflect.KProperty

class MapPropertyDelegate<K, V> : MapPropertyBase<K, V> {
    private var bean: Any? = null
    private var name: String = ""


    override fun getBean(): Any? = bean

    override fun getName(): String = name


    operator fun getValue(thisRef: Any?, property: KProperty<*>): ObservableMap<K, V> = get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: ObservableMap<K, V>) {
        set(value)
    }

    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): MapPropertyDelegate<K, V> {
        bean = thisRef
        name = prop.name
        return this
    }


    /**
     * FXCollections.emptyObservableMap is unmodifiable, so entries cannot be put into the property
     * until set installs a modifiable map; each lambda-only constructor below starts from it too.
     */
    constructor() : super(FXCollections.emptyObservableMap())

    constructor(invalidated: () -> Unit) : this(FXCollections.emptyObservableMap(), invalidated)

    constructor(changed: (new: ObservableMap<K, V>) -> Unit) : this(FXCollections.emptyObservableMap(), changed)

    constructor(changed: (old: ObservableMap<K, V>, new: ObservableMap<K, V>) -> Unit) : this(
        FXCollections.emptyObservableMap(),
        changed
    )

    constructor(initialValue: ObservableMap<K, V>) : super(initialValue)

    constructor(initialValue: ObservableMap<K, V>, invalidated: () -> Unit) : super(initialValue) {
        addListener(object : InvalidationListener {
            override fun invalidated(observable: Observable) {
                invalidated()
            }
        })
    }

    constructor(initialValue: ObservableMap<K, V>, changed: (new: ObservableMap<K, V>) -> Unit) : super(initialValue) {
        addListener(object : InvalidationListener {
            override fun invalidated(observable: Observable) {
                changed(get())
            }
        })
    }

    constructor(
        initialValue: ObservableMap<K, V>,
        changed: (old: ObservableMap<K, V>, new: ObservableMap<K, V>) -> Unit
    ) : super(initialValue) {
        addListener(object : InvalidationListener {
            // Holds the map seen at the previous notification; if the same map instance is still
            // installed when a notification arrives, changed receives that object as both old and
            // new.
            var oldValue: ObservableMap<K, V> = initialValue
            override fun invalidated(observable: Observable?) {
                val newValue: ObservableMap<K, V> = get()
                try {
                    changed(oldValue, newValue)
                } finally {
                    oldValue = newValue
                }
            }
        })
    }


    /**
     * These forward to MapPropertyBase, whose views come from whatever map the property holds when
     * they are read.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = super.entries
    override val keys: MutableSet<K>
        get() = super.keys
    override val values: MutableCollection<V>
        get() = super.values
    override val size: Int
        get() = super.size

    companion object {

        /**
         * The lambda is crossinline because it runs inside the listener object rather than in the
         * inlined body; apply registers that listener on the new delegate and returns the
         * delegate.
         */
        inline operator fun <K, V> invoke(
            initialValue: ObservableMap<K, V>,
            crossinline listChanged: (change: MapChangeListener.Change<out K, out V>) -> Unit
        ) = MapPropertyDelegate<K, V>(initialValue).apply {
            this.addListener(object : MapChangeListener<K, V> {
                override fun onChanged(change: MapChangeListener.Change<out K, out V>) {
                    listChanged(change)
                }
            })
        }
    }

}
