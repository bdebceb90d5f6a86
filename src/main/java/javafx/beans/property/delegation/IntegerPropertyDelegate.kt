/*
 * Backs a Kotlin Int var with a JavaFX integer property, naming it after the var and its owner
 * when provideDelegate runs. Without an initial value it starts at 0, and any callback given is
 * wrapped in an invalidation listener.
 */
package javafx.beans.property.delegation

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.IntegerPropertyBase
import kotlin.reflect.KProperty

class IntegerPropertyDelegate : IntegerPropertyBase{
	/**
	 * Null, with name empty, until provideDelegate runs; getBean and getName report them.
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
	operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) = this.set(value);
	operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): IntegerPropertyDelegate {
		this.bean = thisRef
		this.name = prop.name
		return this;
	}

	constructor() : this(0)

	constructor(invalidated: () -> Unit) : this(0, invalidated)
	constructor(changed: (Int) -> Unit) : this(0, changed)
	constructor(changed: (Int, Int) -> Unit) : this(0, changed)

	constructor(initialValue: Int) : super(initialValue)
	constructor(initialValue: Int, invalidated: () -> Unit) : super(initialValue) {
		this.addListener(InvalidationListener { invalidated() })
	}

	constructor(initialValue: Int, changed: (Int) -> Unit) : super(initialValue) {
		this.addListener(InvalidationListener {
			changed(this.get())
		})
	}

	constructor(initialValue: Int, changed: (old: Int, new: Int) -> Unit) : super(initialValue) {
		this.addListener(object : InvalidationListener {
			// Starts at the initial value and advances in finally even when the callback throws:
			// from 1, setting 2 then 3 reports (1, 2) then (2, 3).
			var oldValue = initialValue
			override fun invalidated(observable: Observable?) {
				val newValue = this@IntegerPropertyDelegate.get()
				try {
					changed(this.oldValue, newValue)
				} finally {
					this.oldValue = newValue
				}
			}
		})
	}
}
