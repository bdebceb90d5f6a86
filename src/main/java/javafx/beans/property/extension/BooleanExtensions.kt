/*
 * Lets reflected Kotlin Boolean properties (written as obj::flag) take part in JavaFX boolean
 * bindings. Each function fetches the property's delegate with getPropertyDelegate and casts it to
 * BooleanExpression or ObservableBooleanValue, then hands the work to the JavaFX method of the
 * same name. Each of isEqualTo, isNotEqualTo, and and or has three overloads: property with
 * property, property with observable, and expression with property. So either side of an infix
 * call may be a property reference.
 */
package javafx.beans.property.extension

import javafx.beans.binding.BooleanBinding
import javafx.beans.binding.BooleanExpression
import javafx.beans.binding.ObjectExpression
import javafx.beans.binding.StringBinding
import javafx.beans.value.ObservableBooleanValue
import kotlin.reflect.KMutableProperty0

/**
 * If the delegate is not of the cast type, the call throws ClassCastException. The result is a
 * live binding that recomputes when either side changes, not a one-time comparison.
 */
infix fun KMutableProperty0<Boolean>.isEqualTo(other: KMutableProperty0<Boolean>): BooleanBinding = (this.getPropertyDelegate() as BooleanExpression).isEqualTo(other.getPropertyDelegate() as ObservableBooleanValue)
infix fun KMutableProperty0<Boolean>.isEqualTo(other: ObservableBooleanValue): BooleanBinding = (this.getPropertyDelegate() as BooleanExpression).isEqualTo(other)
/**
 * Here this.isEqualTo gets an ObservableBooleanValue, so it resolves to the BooleanExpression
 * member function and not back to this extension; members win over extensions, so there is no
 * recursion.
 */
infix fun BooleanExpression.isEqualTo(other: KMutableProperty0<Boolean>): BooleanBinding = this.isEqualTo(other.getPropertyDelegate() as ObservableBooleanValue)

infix fun KMutableProperty0<Boolean>.isNotEqualTo(other: KMutableProperty0<Boolean>): BooleanBinding = (this.getPropertyDelegate() as BooleanExpression).isNotEqualTo(other.getPropertyDelegate() as ObservableBooleanValue)
infix fun KMutableProperty0<Boolean>.isNotEqualTo(other: ObservableBooleanValue): BooleanBinding = (this.getPropertyDelegate() as BooleanExpression).isNotEqualTo(other)
infix fun BooleanExpression.isNotEqualTo(other: KMutableProperty0<Boolean>): BooleanBinding = this.isNotEqualTo(other.getPropertyDelegate() as ObservableBooleanValue)

fun KMutableProperty0<Boolean>.asString(): StringBinding = (this.getPropertyDelegate() as BooleanExpression).asString()
fun KMutableProperty0<Boolean>.asObject(): ObjectExpression<Boolean> = (this.getPropertyDelegate() as BooleanExpression).asObject()

infix fun KMutableProperty0<Boolean>.and(other: KMutableProperty0<Boolean>): BooleanBinding = (this.getPropertyDelegate() as BooleanExpression).and(other.getPropertyDelegate() as ObservableBooleanValue)
infix fun KMutableProperty0<Boolean>.and(other: ObservableBooleanValue): BooleanBinding = (this.getPropertyDelegate() as BooleanExpression).and(other)
/**
 * As with isEqualTo, the member and of BooleanExpression is chosen here, not this extension.
 */
infix fun BooleanExpression.and(other: KMutableProperty0<Boolean>): BooleanBinding = this.and(other.getPropertyDelegate() as ObservableBooleanValue)

infix fun KMutableProperty0<Boolean>.or(other: KMutableProperty0<Boolean>): BooleanBinding = (this.getPropertyDelegate() as BooleanExpression).or(other.getPropertyDelegate() as ObservableBooleanValue)
infix fun KMutableProperty0<Boolean>.or(other: ObservableBooleanValue): BooleanBinding = (this.getPropertyDelegate() as BooleanExpression).or(other)
infix fun BooleanExpression.or(other: KMutableProperty0<Boolean>): BooleanBinding = this.or(other.getPropertyDelegate() as ObservableBooleanValue)

/**
 * Because this is an operator, !obj::flag gives a BooleanBinding that stays true while the flag is
 * false.
 */
operator fun KMutableProperty0<Boolean>.not(): BooleanBinding = (this.getPropertyDelegate() as BooleanExpression).not()
