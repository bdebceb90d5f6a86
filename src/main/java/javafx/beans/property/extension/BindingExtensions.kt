/*
 * Lets a Kotlin property reference (KMutableProperty0) join JavaFX binding by forwarding each call
 * to the reference's propertyDelegate, or to its numberProperty for Int, Long, Float and Double
 * references. A source may be another property reference, which is unwrapped the same way, or a
 * plain JavaFX observable. The computed-binding overloads capture the reified value class and pass
 * it to the internal bind functions, which choose a Bindings factory by that class and bind the
 * result. Each unbind variant mirrors one bind variant and must get the same source to undo it.
 */
package javafx.beans.property.extension

import java.util.concurrent.Callable

import javafx.beans.Observable
import javafx.beans.binding.Bindings
import javafx.beans.property.Property
import javafx.beans.value.ObservableValue
import javafx.collections.ObservableList
import javafx.collections.ObservableMap
import javafx.collections.ObservableSet

import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty0

/**
 * Both sides are unwrapped, so the link is between the two delegates, not between the Kotlin
 * references.
 */
fun <T> KMutableProperty0<T>.bind(source: KMutableProperty0<T>)
        = propertyDelegate.bind(source.propertyDelegate)

fun <T> KMutableProperty0<T>.bind(source: ObservableValue<T>)
        = propertyDelegate.bind(source)

/**
 * Reified T lets T::class reach the non-inline helper at runtime. func computes the value again
 * after any dependency changes, and each dependency is a property reference that getObservables
 * unwraps.
 */
inline fun <reified T> KMutableProperty0<T>.bind(dependencies: Array<KMutableProperty0<*>>, func: Callable<T>)
        = bind(this, dependencies, func, T::class)

/**
 * Works like the overload above, but the dependencies are already JavaFX observables and pass
 * through unchanged.
 */
inline fun <reified T> KMutableProperty0<T>.bind(dependencies: Array<Observable>, func: Callable<T>)
        = bind(this, dependencies, func, T::class)

/**
 * JavaFX numeric bindings such as IntegerBinding are ObservableValue<Number>, which the generic
 * bind does not accept for a KMutableProperty0<Int>, so this goes through numberProperty. The
 * JvmName keeps the four numeric variants apart, since they erase to the same JVM signature.
 */
@JvmName("bindInt")
fun KMutableProperty0<Int>.bind(source: ObservableValue<Number>)
        = numberProperty.bind(source)

@JvmName("bindLong")
fun KMutableProperty0<Long>.bind(source: ObservableValue<Number>)
        = numberProperty.bind(source)

@JvmName("bindFloat")
fun KMutableProperty0<Float>.bind(source: ObservableValue<Number>)
        = numberProperty.bind(source)

/**
 * Double variant of the Number route; Float and Long above follow the same pattern.
 */
@JvmName("bindDouble")
fun KMutableProperty0<Double>.bind(source: ObservableValue<Number>)
        = numberProperty.bind(source)

/**
 * Undoes only a one-way bind; a bidirectional link needs unbindBidirectional with its source.
 */
fun <T> KMutableProperty0<T>.unbind()
        = propertyDelegate.unbind()

/**
 * Reads the delegate's bound flag, so a bind made directly on the delegate also counts.
 */
fun <T> KMutableProperty0<T>.isBound()
        = propertyDelegate.isBound()

/**
 * After this call a change to either delegate is copied to the other. Under JavaFX rules the
 * receiver first takes the source's current value.
 */
fun <T> KMutableProperty0<T>.bindBidirectional(source: KMutableProperty0<T>)
        = propertyDelegate.bindBidirectional(source.propertyDelegate)

fun <T> KMutableProperty0<T>.bindBidirectional(source: Property<T>)
        = propertyDelegate.bindBidirectional(source)

/**
 * Needed because a numeric JavaFX property is Property<Number>, not Property<Int>, so the generic
 * overload would not match.
 */
@JvmName("bindIntBidirectional")
fun KMutableProperty0<Int>.bindBidirectional(source: Property<Number>)
        = numberProperty.bindBidirectional(source)

@JvmName("bindLongBidirectional")
fun KMutableProperty0<Long>.bindBidirectional(source: Property<Number>)
        = numberProperty.bindBidirectional(source)

@JvmName("bindFloatBidirectional")
fun KMutableProperty0<Float>.bindBidirectional(source: Property<Number>)
        = numberProperty.bindBidirectional(source)

@JvmName("bindDoubleBidirectional")
fun KMutableProperty0<Double>.bindBidirectional(source: Property<Number>)
        = numberProperty.bindBidirectional(source)

/**
 * The source reference is unwrapped as it was in bindBidirectional, so passing the same reference
 * names the same pair.
 */
fun <T> KMutableProperty0<T>.unbindBidirectional(source: KMutableProperty0<T>)
        = propertyDelegate.unbindBidirectional(source.propertyDelegate)

fun <T> KMutableProperty0<T>.unbindBidirectional(source: Property<T>)
        = propertyDelegate.unbindBidirectional(source)

@JvmName("unbindIntBidirectional")
fun KMutableProperty0<Int>.unbindBidirectional(source: Property<Number>)
        = numberProperty.unbindBidirectional(source)

@JvmName("unbindLongBidirectional")
fun KMutableProperty0<Long>.unbindBidirectional(source: Property<Number>)
        = numberProperty.unbindBidirectional(source)

@JvmName("unbindFloatBidirectional")
fun KMutableProperty0<Float>.unbindBidirectional(source: Property<Number>)
        = numberProperty.unbindBidirectional(source)

@JvmName("unbindDoubleBidirectional")
fun KMutableProperty0<Double>.unbindBidirectional(source: Property<Number>)
        = numberProperty.unbindBidirectional(source)

/**
 * The list, set and map overloads would all erase to bindContent(KMutableProperty0,
 * KMutableProperty0) on the JVM, so each needs its own JvmName. The two list overloads can share
 * one name because their second parameters erase to different types.
 */
@JvmName("bindListContent")
fun <E> KMutableProperty0<ObservableList<E>>.bindContent(source: KMutableProperty0<ObservableList<E>>)
        = propertyDelegate.bindContent(source.propertyDelegate)

/**
 * A content binding copies changes of the source's elements into the delegate's list instead of
 * replacing the list object.
 */
@JvmName("bindListContent")
fun <E> KMutableProperty0<ObservableList<E>>.bindContent(source: ObservableList<E>)
        = propertyDelegate.bindContent(source)

@JvmName("unbindListContent")
fun <E> KMutableProperty0<ObservableList<E>>.unbindContent(source: KMutableProperty0<ObservableList<E>>)
        = propertyDelegate.unbindContent(source.propertyDelegate)

@JvmName("unbindListContent")
fun <E> KMutableProperty0<ObservableList<E>>.unbindContent(source: ObservableList<E>)
        = propertyDelegate.unbindContent(source)

/**
 * A two-way content binding applies element changes made in either list to the other.
 */
@JvmName("bindListContentBidirectional")
fun <E> KMutableProperty0<ObservableList<E>>.bindContentBidirectional(source: KMutableProperty0<ObservableList<E>>)
        = propertyDelegate.bindContentBidirectional(source.propertyDelegate)

@JvmName("bindListContentBidirectional")
fun <E> KMutableProperty0<ObservableList<E>>.bindContentBidirectional(source: ObservableList<E>)
        = propertyDelegate.bindContentBidirectional(source)

@JvmName("unbindListContentBidirectional")
fun <E> KMutableProperty0<ObservableList<E>>.unbindContentBidirectional(source: KMutableProperty0<ObservableList<E>>)
        = propertyDelegate.unbindContentBidirectional(source.propertyDelegate)

@JvmName("unbindListContentBidirectional")
fun <E> KMutableProperty0<ObservableList<E>>.unbindContentBidirectional(source: ObservableList<E>)
        = propertyDelegate.unbindContentBidirectional(source)

/**
 * Set counterpart of the list content functions above; its own JvmName avoids the erasure clash.
 */
@JvmName("bindSetContent")
fun <E> KMutableProperty0<ObservableSet<E>>.bindContent(source: KMutableProperty0<ObservableSet<E>>)
        = propertyDelegate.bindContent(source.propertyDelegate)

@JvmName("bindSetContent")
fun <E> KMutableProperty0<ObservableSet<E>>.bindContent(source: ObservableSet<E>)
        = propertyDelegate.bindContent(source)

@JvmName("unbindSetContent")
fun <E> KMutableProperty0<ObservableSet<E>>.unbindContent(source: KMutableProperty0<ObservableSet<E>>)
        = propertyDelegate.unbindContent(source.propertyDelegate)

@JvmName("unbindSetContent")
fun <E> KMutableProperty0<ObservableSet<E>>.unbindContent(source: ObservableSet<E>)
        = propertyDelegate.unbindContent(source)

@JvmName("bindSetContentBidirectional")
fun <E> KMutableProperty0<ObservableSet<E>>.bindContentBidirectional(source: KMutableProperty0<ObservableSet<E>>)
        = propertyDelegate.bindContentBidirectional(source.propertyDelegate)

@JvmName("bindSetContentBidirectional")
fun <E> KMutableProperty0<ObservableSet<E>>.bindContentBidirectional(source: ObservableSet<E>)
        = propertyDelegate.bindContentBidirectional(source)

@JvmName("unbindSetContentBidirectional")
fun <E> KMutableProperty0<ObservableSet<E>>.unbindContentBidirectional(source: KMutableProperty0<ObservableSet<E>>)
        = propertyDelegate.unbindContentBidirectional(source.propertyDelegate)

@JvmName("unbindSetContentBidirectional")
fun <E> KMutableProperty0<ObservableSet<E>>.unbindContentBidirectional(source: ObservableSet<E>)
        = propertyDelegate.unbindContentBidirectional(source)

/**
 * Map counterpart, which keeps entries in step instead of elements.
 */
@JvmName("bindMapContent")
fun <K, V> KMutableProperty0<ObservableMap<K, V>>.bindContent(source: KMutableProperty0<ObservableMap<K, V>>)
        = propertyDelegate.bindContent(source.propertyDelegate)

@JvmName("bindMapContent")
fun <K, V> KMutableProperty0<ObservableMap<K, V>>.bindContent(source: ObservableMap<K, V>)
        = propertyDelegate.bindContent(source)

@JvmName("unbindMapContent")
fun <K, V> KMutableProperty0<ObservableMap<K, V>>.unbindContent(source: KMutableProperty0<ObservableMap<K, V>>)
        = propertyDelegate.unbindContent(source.propertyDelegate)

@JvmName("unbindMapContent")
fun <K, V> KMutableProperty0<ObservableMap<K, V>>.unbindContent(source: ObservableMap<K, V>)
        = propertyDelegate.unbindContent(source)

@JvmName("bindMapContentBidirectional")
fun <K, V> KMutableProperty0<ObservableMap<K, V>>.bindContentBidirectional(source: KMutableProperty0<ObservableMap<K, V>>)
        = propertyDelegate.bindContentBidirectional(source.propertyDelegate)

@JvmName("bindMapContentBidirectional")
fun <K, V> KMutableProperty0<ObservableMap<K, V>>.bindContentBidirectional(source: ObservableMap<K, V>)
        = propertyDelegate.bindContentBidirectional(source)

@JvmName("unbindMapContentBidirectional")
fun <K, V> KMutableProperty0<ObservableMap<K, V>>.unbindContentBidirectional(source: KMutableProperty0<ObservableMap<K, V>>)
        = propertyDelegate.unbindContentBidirectional(source.propertyDelegate)

/**
 * Undoes the two-way map link made by bindContentBidirectional with the same source.
 */
@JvmName("unbindMapContentBidirectional")
fun <K, V> KMutableProperty0<ObservableMap<K, V>>.unbindContentBidirectional(source: ObservableMap<K, V>)
        = propertyDelegate.unbindContentBidirectional(source)

// Picks the typed binding factory that matches the value class of the property.
@PublishedApi
internal fun <T> bind(property: KMutableProperty0<T>, dependencies: Array<KMutableProperty0<*>>, func: Callable<T>, klass: KClass<*>) {
    // For example, for a KMutableProperty0<Int> klass is Int::class, so createIntegerBinding is
    // built. Its value type is Number, so the result is cast to ObservableValue<T> before the
    // ObservableValue overload of bind receives it. The casts of func are unchecked and depend on
    // klass coming from T.
    property.bind(when (klass) {
        Int::class -> Bindings.createIntegerBinding(func as Callable<Int>, *getObservables(dependencies))
        Long::class -> Bindings.createLongBinding(func as Callable<Long>, *getObservables(dependencies))
        Float::class -> Bindings.createFloatBinding(func as Callable<Float>, *getObservables(dependencies))
        Double::class -> Bindings.createDoubleBinding(func as Callable<Double>, *getObservables(dependencies))
        // String gets a StringBinding. Any other class falls through to an ObjectBinding that
        // returns func's value as it is.
        String::class -> Bindings.createStringBinding(func as Callable<String>, *getObservables(dependencies))
        else -> Bindings.createObjectBinding(func, *getObservables(dependencies))
    } as ObservableValue<T>)
}

@PublishedApi
internal fun <T> bind(property: KMutableProperty0<T>, dependencies: Array<Observable>, func: Callable<T>, klass: KClass<*>) {
    property.bind(when (klass) {
        Int::class -> Bindings.createIntegerBinding(func as Callable<Int>, *dependencies)
        Long::class -> Bindings.createLongBinding(func as Callable<Long>, *dependencies)
        Float::class -> Bindings.createFloatBinding(func as Callable<Float>, *dependencies)
        Double::class -> Bindings.createDoubleBinding(func as Callable<Double>, *dependencies)
        String::class -> Bindings.createStringBinding(func as Callable<String>, *dependencies)
        else -> Bindings.createObjectBinding(func, *dependencies)
    } as ObservableValue<T>)
}

/**
 * Builds an array of the same length and order holding each reference's delegate. An empty input
 * gives an empty array, so the binding then gets no invalidation from any dependency.
 */
@PublishedApi
internal fun getObservables(dependencies: Array<KMutableProperty0<*>>): Array<Observable>
        = Array(dependencies.size) { dependencies[it].propertyDelegate }
