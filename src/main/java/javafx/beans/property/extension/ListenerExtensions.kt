/*
 * Attaches and detaches JavaFX listeners through a Kotlin property reference such as ::name,
 * forwarding each call to whatever getPropertyDelegate() returns for that reference. The
 * listener's type picks the overload, and each removeListener mirrors an addListener.
 */
package javafx.beans.property.extension

import javafx.beans.InvalidationListener
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.collections.MapChangeListener
import javafx.collections.ObservableList
import javafx.collections.ObservableMap
import javafx.collections.ObservableSet
import javafx.collections.SetChangeListener
import kotlin.reflect.KMutableProperty0

/**
 * Accepts a property of any value type, since an invalidation listener receives no value.
 */
fun KMutableProperty0<*>.addListener(listener: InvalidationListener) =
        getPropertyDelegate().addListener(listener)

/**
 * T ties the listener's value type to the property's type, so a mismatched ChangeListener fails to
 * compile.
 */
fun <T> KMutableProperty0<T>.addListener(listener: ChangeListener<T>) =
        getPropertyDelegate().addListener(listener)

/**
 * Offered only when the property's declared type is ObservableList<E>; the set and map variants
 * follow the same rule.
 */
fun <E> KMutableProperty0<ObservableList<E>>.addListener(listener: ListChangeListener<E>) =
        getPropertyDelegate().addListener(listener)

fun <E> KMutableProperty0<ObservableSet<E>>.addListener(listener: SetChangeListener<E>) =
        getPropertyDelegate().addListener(listener)

fun <K, V> KMutableProperty0<ObservableMap<K, V>>.addListener(listener: MapChangeListener<K, V>) =
        getPropertyDelegate().addListener(listener)

/**
 * Removal goes through the same getPropertyDelegate() call as adding.
 */
fun KMutableProperty0<*>.removeListener(listener: InvalidationListener) =
        getPropertyDelegate().removeListener(listener)

fun <T> KMutableProperty0<T>.removeListener(listener: ChangeListener<T>) =
        getPropertyDelegate().removeListener(listener)

fun <E> KMutableProperty0<ObservableList<E>>.removeListener(listener: ListChangeListener<E>) =
        getPropertyDelegate().removeListener(listener)

fun <E> KMutableProperty0<ObservableSet<E>>.removeListener(listener: SetChangeListener<E>) =
        getPropertyDelegate().removeListener(listener)

fun <K, V> KMutableProperty0<ObservableMap<K, V>>.removeListener(listener: MapChangeListener<K, V>) =
        getPropertyDelegate().removeListener(listener)
