/*
 * Lets a JavaFX double property back a Kotlin delegated var: provideDelegate records the owning
 * object and property name, and the var's reads and writes then go through get and set. Each
 * constructor starts at a given value or 0.0 and may register one callback as an invalidation
 * listener.
 */
package javafx.beans.property.delegation

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.DoublePropertyBase
import kotlin.reflect.KProperty

class DoublePropertyDelegate : DoublePropertyBase {

	/**
	 * Null, like name staying empty, until provideDelegate runs; getBean and getName report these.
	 */
	private var bean: Any? = null
	private var name: String = ""

	override fun getBean(): Any? {
		return bean
	}

	override fun getName(): String {
		return name
	}

	operator fun getValue(thisRef: Any?, property: KProperty<*>) = this.get()
	operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Double) = this.set(value);
	operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): DoublePropertyDelegate {
		this.bean = thisRef
		this.name = prop.name
		return this;
	}

	constructor() : this(0.0)

	constructor(invalidated: () -> Unit) : this(0.0, invalidated)
	constructor(changed: (Double) -> Unit) : this(0.0, changed)
	constructor(changed: (Double, Double) -> Unit) : this(0.0, changed)

	constructor(initialValue: Double) : super(initialValue)
	/**
	 * This callback never reads the value, so after one call it is notified again only once
	 * something calls get and revalidates the property.
	 */
	constructor(initialValue: Double, invalidated: () -> Unit) : super(initialValue) {
		this.addListener(InvalidationListener { invalidated() })
	}

	constructor(initialValue: Double, changed: (Double) -> Unit) : super(initialValue) {
		this.addListener(InvalidationListener {
			changed(this.get())
		})
	}

	constructor(initialValue: Double, changed: (old: Double, new: Double) -> Unit) : super(initialValue) {
		this.addListener(object : InvalidationListener {
			var oldValue = initialValue
			override fun invalidated(observable: Observable?) {
				val newValue = this@DoublePropertyDelegate.get()
				try {
					changed(this.oldValue, newValue)
				} finally {
					this.oldValue = newValue
				}
			}
		})
	}

}
