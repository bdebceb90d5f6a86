package javafx.beans.property.extension

import javafx.beans.property.ListProperty
import javafx.beans.property.MapProperty
import javafx.beans.property.Property
import javafx.beans.property.SetProperty
import javafx.collections.ObservableList
import javafx.collections.ObservableMap
import javafx.collections.ObservableSet
import kotlin.jvm.JvmName
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.jvm.isAccessible

/**
 * Yields direct access to the [Property] instance of a `KMutableProperty0`.
 *
 * This can be used for getting meta information or binding your property to another Property or Binding.
 */
fun <T> KMutableProperty0<T>.getPropertyDelegate(): Property<T> {
    // Kotlin reflection refuses to read a private delegate unless the property is accessible. The
    // flag stays set on this reflection object after the call.
    if (!isAccessible) isAccessible = true
    // A property without a delegate gives null here, which fails the check below and ends in the
    // RuntimeException.
    val delegate = getDelegate()
    // Only the raw type can be checked at runtime, so T is taken on trust from the receiver's
    // declared type.
    if (delegate is Property<*>)
        @Suppress("UNCHECKED_CAST")
        return delegate as Property<T>
    else
        throw RuntimeException("'$name' does not delegate to ${Property::class.qualifiedName}")
}

/**
 * The [Property] instance of a `KMutableProperty0`, as [getPropertyDelegate] yields it.
 */
@get:JvmName("propertyDelegate")
val <T> KMutableProperty0<T>.propertyDelegate: Property<T>
    get() = getPropertyDelegate()

/**
 * Yields direct access to the [Property] instance of a `KMutableProperty0`.
 *
 * This can be used for getting meta information or binding your property to another Property or Binding.
 */
@JvmName("getNumberProperty")
fun KMutableProperty0<out Number>.getPropertyDelegate(): Property<Number> {
    // This overload needs its own JvmName because every receiver here erases to the same
    // KMutableProperty0 on the JVM.
    if (!isAccessible) isAccessible = true
    val delegate = getDelegate()
    if (delegate is Property<*>)
        // A delegate typed for one Number subclass comes back as Property<Number>. Values written
        // through it are not checked against the delegate's real type.
        @Suppress("UNCHECKED_CAST")
        return delegate as Property<Number>
    else
        throw RuntimeException("'$name' does not delegate to ${Property::class.qualifiedName}")
}

/**
 * The [Property] instance of a numeric `KMutableProperty0`, as [getPropertyDelegate] yields it.
 */
@get:JvmName("numberProperty")
val KMutableProperty0<out Number>.numberProperty: Property<Number>
    get() = getPropertyDelegate()

/**
 * Yields direct access to the [ListProperty] instance of a `KMutableProperty0`.
 *
 * This can be used for getting meta information or binding your property to another Property or Binding.
 */
fun <E> KMutableProperty0<ObservableList<E>>.getPropertyDelegate(): ListProperty<E> {
    if (!isAccessible) isAccessible = true
    val delegate = getDelegate()
    // This checks for ListProperty specifically, so a plain Property that merely holds an
    // ObservableList is rejected.
    if (delegate is ListProperty<*>)
        @Suppress("UNCHECKED_CAST")
        return delegate as ListProperty<E>
    else
        throw RuntimeException("'$name' does not delegate to ${ListProperty::class.qualifiedName}")
}

/**
 * The [ListProperty] instance of a `KMutableProperty0`, as [getPropertyDelegate] yields it.
 */
@get:JvmName("listPropertyDelegate")
val <E> KMutableProperty0<ObservableList<E>>.propertyDelegate: ListProperty<E>
    get() = getPropertyDelegate()

/**
 * Yields direct access to the [SetProperty] instance of a `KMutableProperty0`.
 *
 * This can be used for getting meta information or binding your property to another Property or Binding.
 */
fun <E> KMutableProperty0<ObservableSet<E>>.getPropertyDelegate(): SetProperty<E> {
    if (!isAccessible) isAccessible = true
    val delegate = getDelegate()
    if (delegate is SetProperty<*>)
        @Suppress("UNCHECKED_CAST")
        return delegate as SetProperty<E>
    else
        throw RuntimeException("'$name' does not delegate to ${SetProperty::class.qualifiedName}")
}

/**
 * The [SetProperty] instance of a `KMutableProperty0`, as [getPropertyDelegate] yields it.
 */
@get:JvmName("setPropertyDelegate")
val <E> KMutableProperty0<ObservableSet<E>>.propertyDelegate: SetProperty<E>
    get() = getPropertyDelegate()

/**
 * Yields direct access to the [MapProperty] instance of a `KMutableProperty0`.
 *
 * This can be used for getting meta information or binding your property to another Property or Binding.
 */
fun <K, V> KMutableProperty0<ObservableMap<K, V>>.getPropertyDelegate(): MapProperty<K, V> {
    if (!isAccessible) isAccessible = true
    val delegate = getDelegate()
    if (delegate is MapProperty<*, *>)
        @Suppress("UNCHECKED_CAST")
        return delegate as MapProperty<K, V>
    else
        throw RuntimeException("'$name' does not delegate to ${MapProperty::class.qualifiedName}")
}

/**
 * The [MapProperty] instance of a `KMutableProperty0`, as [getPropertyDelegate] yields it.
 */
@get:JvmName("mapPropertyDelegate")
val <K, V> KMutableProperty0<ObservableMap<K, V>>.propertyDelegate: MapProperty<K, V>
    get() = getPropertyDelegate()
