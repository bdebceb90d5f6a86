/*
 * Backs a Kotlin var of type ObservableList with a JavaFX list property, taking its bean and name
 * from provideDelegate. Constructors default to FXCollections.emptyObservableList() and may attach
 * an invalidation callback, while the companion invoke instead attaches a list change listener, so
 * callers receive element-level change records rather than the list itself.
 */
package javafx.beans.property.delegation

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.ListPropertyBase
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import kotlin.reflect.KProperty

class ListPropertyDelegate<E> : ListPropertyBase<E>{

	private var bean: Any? = null
	private var name: String = ""

	override fun getBean(): Any? {
		return bean
	}

	override fun getName(): String {
		return name
	}

	operator fun getValue(thisRef: Any?, property: KProperty<*>): ObservableList<E> = this.get();
	operator fun setValue(thisRef: Any?, property: KProperty<*>, value: ObservableList<E>) = this.set(value);
	operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): ListPropertyDelegate<E> {
		this.bean = thisRef
		this.name = prop.name
		return this;
	}

	constructor() : super(FXCollections.emptyObservableList())

	constructor(invalidated: () -> Unit) : this(FXCollections.emptyObservableList(), invalidated)
	constructor(changed: (ObservableList<E>) -> Unit) : this(FXCollections.emptyObservableList(), changed)
	constructor(changed: (ObservableList<E>, ObservableList<E>) -> Unit) :
			this(FXCollections.emptyObservableList(), changed)

	constructor(
		initialValue: ObservableList<E>
	) : super(initialValue)

	constructor(
		initialValue: ObservableList<E>,
		invalidated: () -> Unit
	) : super(initialValue) {
		this.addListener(InvalidationListener { invalidated() })
	}

	constructor(
		initialValue: ObservableList<E>,
		changed: (ObservableList<E>) -> Unit
	) : super(initialValue) {
		this.addListener(InvalidationListener { changed(this.get()) })
	}

	constructor(
		initialValue: ObservableList<E>,
		changed: (old: ObservableList<E>, new: ObservableList<E>) -> Unit
	) : super(initialValue) {
		this.addListener(object : InvalidationListener {
			// Holds the list seen at the last invalidation; it is updated in finally, so after a
			// callback throws the next call still reports the list from that invalidation as old.
			var oldValue: ObservableList<E> = initialValue
			override fun invalidated(observable: Observable?) {
				val newValue = this@ListPropertyDelegate.get()
				try {
					changed(this.oldValue, newValue)
				} finally {
					this.oldValue = newValue
				}
			}
		})
	}

	companion object {
		/**
		 * Reads like a constructor call with a list and a lambda; the one-argument constructor
		 * builds the delegate and apply adds a ListChangeListener that hands each Change to
		 * listChanged.
		 */
		operator fun <E> invoke(
			initialValue: ObservableList<E>,
			listChanged: (ListChangeListener.Change<out E>) -> Unit
		): ListPropertyDelegate<E> = ListPropertyDelegate(initialValue).apply {
			addListener(ListChangeListener {
				listChanged(it)
			})
		}
	}


}
