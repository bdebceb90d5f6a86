/*
 * Makes a JavaFX float property usable as a Kotlin property delegate, with provideDelegate
 * supplying the bean and name the property reports. Constructors default the value to 0.0f when
 * none is given and can attach a callback that receives nothing, the current value, or the old and
 * new values.
 */
package javafx.beans.property.delegation

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.FloatPropertyBase
import kotlin.reflect.KProperty

class FloatPropertyDelegate : FloatPropertyBase {
	private var bean: Any? = null
	private var name: String = ""

	override fun getBean(): Any? {
		return bean
	}

	override fun getName(): String {
		return name
	}

	operator fun getValue(thisRef: Any?, property: KProperty<*>) = this.get()
	operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) = this.set(value);
	/**
	 * Returns itself, so one object is both the delegate Kotlin calls and the JavaFX property.
	 */
	operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): FloatPropertyDelegate {
		this.bean = thisRef
		this.name = prop.name
		return this;
	}

	constructor() : this(0.0f)

	constructor(invalidated: () -> Unit) : this(0.0f, invalidated)
	constructor(changed: (Float) -> Unit) : this(0.0f, changed)
	constructor(changed: (Float, Float) -> Unit) : this(0.0f, changed)

	constructor(initialValue: Float) : super(initialValue)
	constructor(initialValue: Float, invalidated: () -> Unit) : super(initialValue) {
		this.addListener(InvalidationListener { invalidated() })
	}

	constructor(initialValue: Float, changed: (Float) -> Unit) : super(initialValue) {
		// Calling get inside the listener revalidates the property, so the callback hears every
		// later change, not only the first.
		this.addListener(InvalidationListener {
			changed(this.get())
		})
	}

	constructor(initialValue: Float, changed: (old: Float, new: Float) -> Unit) : super(initialValue) {
		this.addListener(object : InvalidationListener {
			var oldValue = initialValue
			override fun invalidated(observable: Observable?) {
				val newValue = this@FloatPropertyDelegate.get()
				try {
					changed(this.oldValue, newValue)
				} finally {
					this.oldValue = newValue
				}
			}
		})
	}
}
