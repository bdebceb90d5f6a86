/*
 * Lets Kotlin property references such as ::name, pointing at String or String? properties, take
 * part directly in JavaFX string binding expressions. Each function calls getPropertyDelegate on
 * the receiver, and on the argument when it is a reference, casts the result to StringExpression
 * or ObservableStringValue, and forwards to the JavaFX method of the same name. The returned
 * binding therefore recomputes whenever an observed side changes. The first group serves String
 * properties and the second repeats it for String? under distinct @JvmName values. Each operator
 * has overloads so that a reference, an observable, a plain string or a StringExpression can sit
 * on either side; nothing is stored here.
 */
package javafx.beans.property.extension

import javafx.beans.binding.BooleanBinding
import javafx.beans.binding.IntegerBinding
import javafx.beans.binding.StringExpression
import javafx.beans.value.ObservableStringValue
import kotlin.jvm.JvmName
import kotlin.reflect.KMutableProperty0

/**
 * The other reference's delegate is passed instead of the reference itself.
 * StringExpression.concat follows an argument that is an ObservableValue, so when that delegate is
 * one, the result tracks both properties: "a" and "b" give "ab", and then setting the second to
 * "c" gives "ac". If a delegate is not of the cast type, a ClassCastException is thrown.
 */
infix fun KMutableProperty0<String>.concat(other: KMutableProperty0<*>): StringExpression = (getPropertyDelegate() as StringExpression).concat(other.getPropertyDelegate())

/**
 * Kotlin picks the more specific KMutableProperty0 overload above for references, so this one
 * receives plain values and JavaFX observables; a non-observable value is read once, and only the
 * receiver is tracked.
 */
infix fun KMutableProperty0<String>.concat(other: Any): StringExpression = (getPropertyDelegate() as StringExpression).concat(other)

/**
 * Both delegates must be string observables or the casts throw. In this comparison JavaFX treats
 * null as an empty string, so a null property and a "" property compare equal.
 */
infix fun KMutableProperty0<String>.isEqualTo(other: KMutableProperty0<String>): BooleanBinding = (getPropertyDelegate() as StringExpression).isEqualTo(other.getPropertyDelegate() as ObservableStringValue)

/**
 * Covers a JavaFX property or binding on the right, which needs no delegate lookup.
 */
infix fun KMutableProperty0<String>.isEqualTo(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).isEqualTo(other)

/**
 * The constant is fixed, so only the receiver is tracked: with the property at "on" against "on"
 * the binding is true, and setting the property to "off" makes it false.
 */
infix fun KMutableProperty0<String>.isEqualTo(other: String): BooleanBinding = (getPropertyDelegate() as StringExpression).isEqualTo(other)

/**
 * StringExpression's own isEqualTo members do not accept a KMutableProperty0, so this extension is
 * chosen for that argument. Inside it, the call resolves to the member taking
 * ObservableStringValue, so there is no recursion.
 */
infix fun StringExpression.isEqualTo(other: KMutableProperty0<String>): BooleanBinding = isEqualTo(other.getPropertyDelegate() as ObservableStringValue)

/**
 * Negation of isEqualTo under the same null-as-empty rule, so null against "" yields false.
 */
infix fun KMutableProperty0<String>.isNotEqualTo(other: KMutableProperty0<String>): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEqualTo(other.getPropertyDelegate() as ObservableStringValue)

infix fun KMutableProperty0<String>.isNotEqualTo(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEqualTo(other)

infix fun KMutableProperty0<String>.isNotEqualTo(other: String): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEqualTo(other)

infix fun StringExpression.isNotEqualTo(other: KMutableProperty0<String>): BooleanBinding = isNotEqualTo(other.getPropertyDelegate() as ObservableStringValue)

/**
 * Letter case is ignored, so "ABC" against "abc" yields true; null still counts as "".
 */
infix fun KMutableProperty0<String>.isEqualToIgnoreCase(other: KMutableProperty0<String>): BooleanBinding = (getPropertyDelegate() as StringExpression).isEqualToIgnoreCase(other.getPropertyDelegate() as ObservableStringValue)

infix fun KMutableProperty0<String>.isEqualToIgnoreCase(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).isEqualToIgnoreCase(other)

infix fun KMutableProperty0<String>.isEqualToIgnoreCase(other: String): BooleanBinding = (getPropertyDelegate() as StringExpression).isEqualToIgnoreCase(other)

infix fun StringExpression.isEqualToIgnoreCase(other: KMutableProperty0<String>): BooleanBinding = isEqualToIgnoreCase(other.getPropertyDelegate() as ObservableStringValue)

/**
 * True only when the values differ after ignoring case: "abc" against "ABD" is true, and against
 * "ABC" is false.
 */
infix fun KMutableProperty0<String>.isNotEqualToIgnoreCase(other: KMutableProperty0<String>): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEqualToIgnoreCase(other.getPropertyDelegate() as ObservableStringValue)

infix fun KMutableProperty0<String>.isNotEqualToIgnoreCase(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEqualToIgnoreCase(other)

infix fun KMutableProperty0<String>.isNotEqualToIgnoreCase(other: String): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEqualToIgnoreCase(other)

infix fun StringExpression.isNotEqualToIgnoreCase(other: KMutableProperty0<String>): BooleanBinding = isNotEqualToIgnoreCase(other.getPropertyDelegate() as ObservableStringValue)

/**
 * Ordering is lexicographic and case-sensitive, like String.compareTo: "b" greaterThan "apple" is
 * true, and "a" greaterThan "B" is also true because lowercase letters have higher code points.
 * Null is compared as "".
 */
infix fun KMutableProperty0<String>.greaterThan(other: KMutableProperty0<String>): BooleanBinding = (getPropertyDelegate() as StringExpression).greaterThan(other.getPropertyDelegate() as ObservableStringValue)

infix fun KMutableProperty0<String>.greaterThan(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).greaterThan(other)

infix fun KMutableProperty0<String>.greaterThan(other: String): BooleanBinding = (getPropertyDelegate() as StringExpression).greaterThan(other)

infix fun StringExpression.greaterThan(other: KMutableProperty0<String>): BooleanBinding = greaterThan(other.getPropertyDelegate() as ObservableStringValue)

/**
 * Same ordering rule, so "" lessThan "a" is true, and a null property against "a" is also true.
 */
infix fun KMutableProperty0<String>.lessThan(other: KMutableProperty0<String>): BooleanBinding = (getPropertyDelegate() as StringExpression).lessThan(other.getPropertyDelegate() as ObservableStringValue)

infix fun KMutableProperty0<String>.lessThan(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).lessThan(other)

infix fun KMutableProperty0<String>.lessThan(other: String): BooleanBinding = (getPropertyDelegate() as StringExpression).lessThan(other)

infix fun StringExpression.lessThan(other: KMutableProperty0<String>): BooleanBinding = lessThan(other.getPropertyDelegate() as ObservableStringValue)

/**
 * Equal strings yield true here, unlike greaterThan: "x" against "x" is true.
 */
infix fun KMutableProperty0<String>.greaterThanOrEqualTo(other: KMutableProperty0<String>): BooleanBinding = (getPropertyDelegate() as StringExpression).greaterThanOrEqualTo(other.getPropertyDelegate() as ObservableStringValue)

infix fun KMutableProperty0<String>.greaterThanOrEqualTo(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).greaterThanOrEqualTo(other)

infix fun KMutableProperty0<String>.greaterThanOrEqualTo(other: String): BooleanBinding = (getPropertyDelegate() as StringExpression).greaterThanOrEqualTo(other)

infix fun StringExpression.greaterThanOrEqualTo(other: KMutableProperty0<String>): BooleanBinding = greaterThanOrEqualTo(other.getPropertyDelegate() as ObservableStringValue)

/**
 * Mirror of greaterThanOrEqualTo: "abc" against "abd" is true because 'c' comes before 'd'.
 */
infix fun KMutableProperty0<String>.lessThanOrEqualTo(other: KMutableProperty0<String>): BooleanBinding = (getPropertyDelegate() as StringExpression).lessThanOrEqualTo(other.getPropertyDelegate() as ObservableStringValue)

infix fun KMutableProperty0<String>.lessThanOrEqualTo(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).lessThanOrEqualTo(other)

infix fun KMutableProperty0<String>.lessThanOrEqualTo(other: String): BooleanBinding = (getPropertyDelegate() as StringExpression).lessThanOrEqualTo(other)

infix fun StringExpression.lessThanOrEqualTo(other: KMutableProperty0<String>): BooleanBinding = lessThanOrEqualTo(other.getPropertyDelegate() as ObservableStringValue)

/**
 * The IntegerBinding follows the property: "hello" gives 5, and a null value gives 0.
 */
fun KMutableProperty0<String>.length(): IntegerBinding = (getPropertyDelegate() as StringExpression).length()

/**
 * JavaFX isEmpty is a getter read through Kotlin's property syntax. A null value counts as empty,
 * as does "".
 */
fun KMutableProperty0<String>.isEmpty(): BooleanBinding = (getPropertyDelegate() as StringExpression).isEmpty

/**
 * True for any value with at least one character; false for both null and "".
 */
fun KMutableProperty0<String>.isNotEmpty(): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEmpty

/**
 * KMutableProperty0<String> and KMutableProperty0<String?> erase to the same JVM type. Without a
 * distinct JVM name, this would clash with the non-null concat above, while Kotlin callers still
 * write concat.
 */
@JvmName("concatNullable")
infix fun KMutableProperty0<String?>.concat(other: KMutableProperty0<*>): StringExpression = (getPropertyDelegate() as StringExpression).concat(other.getPropertyDelegate())

/**
 * Sharing one JVM name with the overload above is allowed because the parameter types still differ
 * after erasure.
 */
@JvmName("concatNullable")
infix fun KMutableProperty0<String?>.concat(other: Any): StringExpression = (getPropertyDelegate() as StringExpression).concat(other)

/**
 * Either side may hold null. Under the null-as-empty rule, a null property and a "" property
 * compare equal.
 */
@JvmName("isEqualToNullable")
infix fun KMutableProperty0<String?>.isEqualTo(other: KMutableProperty0<String?>): BooleanBinding = (getPropertyDelegate() as StringExpression).isEqualTo(other.getPropertyDelegate() as ObservableStringValue)

@JvmName("isEqualToNullable")
infix fun KMutableProperty0<String?>.isEqualTo(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).isEqualTo(other)

/**
 * The constant may itself be null and is compared as "", so a property holding "" isEqualTo null
 * is true.
 */
@JvmName("isEqualToNullable")
infix fun KMutableProperty0<String?>.isEqualTo(other: String?): BooleanBinding = (getPropertyDelegate() as StringExpression).isEqualTo(other)

/**
 * Same member-call resolution as the non-null StringExpression overload, but it accepts a
 * reference to a nullable property.
 */
@JvmName("isEqualToNullable")
infix fun StringExpression.isEqualTo(other: KMutableProperty0<String?>): BooleanBinding = isEqualTo(other.getPropertyDelegate() as ObservableStringValue)

/**
 * Negates the nullable isEqualTo, so null against "" yields false.
 */
@JvmName("isNotEqualToNullable")
infix fun KMutableProperty0<String?>.isNotEqualTo(other: KMutableProperty0<String?>): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEqualTo(other.getPropertyDelegate() as ObservableStringValue)

@JvmName("isNotEqualToNullable")
infix fun KMutableProperty0<String?>.isNotEqualTo(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEqualTo(other)

@JvmName("isNotEqualToNullable")
infix fun KMutableProperty0<String?>.isNotEqualTo(other: String?): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEqualTo(other)

@JvmName("isNotEqualToNullable")
infix fun StringExpression.isNotEqualTo(other: KMutableProperty0<String?>): BooleanBinding = isNotEqualTo(other.getPropertyDelegate() as ObservableStringValue)

/**
 * Case-insensitive equality for nullable values; null and "" match each other but not "a".
 */
@JvmName("isEqualToIgnoreCaseNullable")
infix fun KMutableProperty0<String?>.isEqualToIgnoreCase(other: KMutableProperty0<String?>): BooleanBinding = (getPropertyDelegate() as StringExpression).isEqualToIgnoreCase(other.getPropertyDelegate() as ObservableStringValue)

@JvmName("isEqualToIgnoreCaseNullable")
infix fun KMutableProperty0<String?>.isEqualToIgnoreCase(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).isEqualToIgnoreCase(other)

@JvmName("isEqualToIgnoreCaseNullable")
infix fun KMutableProperty0<String?>.isEqualToIgnoreCase(other: String?): BooleanBinding = (getPropertyDelegate() as StringExpression).isEqualToIgnoreCase(other)

@JvmName("isEqualToIgnoreCaseNullable")
infix fun StringExpression.isEqualToIgnoreCase(other: KMutableProperty0<String?>): BooleanBinding = isEqualToIgnoreCase(other.getPropertyDelegate() as ObservableStringValue)

/**
 * True when the values differ ignoring case, with null treated as "".
 */
@JvmName("isNotEqualToIgnoreCaseNullable")
infix fun KMutableProperty0<String?>.isNotEqualToIgnoreCase(other: KMutableProperty0<String?>): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEqualToIgnoreCase(other.getPropertyDelegate() as ObservableStringValue)

@JvmName("isNotEqualToIgnoreCaseNullable")
infix fun KMutableProperty0<String?>.isNotEqualToIgnoreCase(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEqualToIgnoreCase(other)

@JvmName("isNotEqualToIgnoreCaseNullable")
infix fun KMutableProperty0<String?>.isNotEqualToIgnoreCase(other: String?): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEqualToIgnoreCase(other)

@JvmName("isNotEqualToIgnoreCaseNullable")
infix fun StringExpression.isNotEqualToIgnoreCase(other: KMutableProperty0<String?>): BooleanBinding = isNotEqualToIgnoreCase(other.getPropertyDelegate() as ObservableStringValue)

/**
 * Lexicographic, case-sensitive order with null compared as "", so "a" greaterThan null is true.
 */
@JvmName("greaterThanNullable")
infix fun KMutableProperty0<String?>.greaterThan(other: KMutableProperty0<String?>): BooleanBinding = (getPropertyDelegate() as StringExpression).greaterThan(other.getPropertyDelegate() as ObservableStringValue)

@JvmName("greaterThanNullable")
infix fun KMutableProperty0<String?>.greaterThan(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).greaterThan(other)

@JvmName("greaterThanNullable")
infix fun KMutableProperty0<String?>.greaterThan(other: String?): BooleanBinding = (getPropertyDelegate() as StringExpression).greaterThan(other)

@JvmName("greaterThanNullable")
infix fun StringExpression.greaterThan(other: KMutableProperty0<String?>): BooleanBinding = greaterThan(other.getPropertyDelegate() as ObservableStringValue)

/**
 * Null sorts like "", so a null property lessThan "a" is true, and null lessThan "" is false.
 */
@JvmName("lessThanNullable")
infix fun KMutableProperty0<String?>.lessThan(other: KMutableProperty0<String?>): BooleanBinding = (getPropertyDelegate() as StringExpression).lessThan(other.getPropertyDelegate() as ObservableStringValue)

@JvmName("lessThanNullable")
infix fun KMutableProperty0<String?>.lessThan(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).lessThan(other)

@JvmName("lessThanNullable")
infix fun KMutableProperty0<String?>.lessThan(other: String?): BooleanBinding = (getPropertyDelegate() as StringExpression).lessThan(other)

@JvmName("lessThanNullable")
infix fun StringExpression.lessThan(other: KMutableProperty0<String?>): BooleanBinding = lessThan(other.getPropertyDelegate() as ObservableStringValue)

/**
 * Null against "" yields true, since both compare as empty.
 */
@JvmName("greaterThanOrEqualToNullable")
infix fun KMutableProperty0<String?>.greaterThanOrEqualTo(other: KMutableProperty0<String?>): BooleanBinding = (getPropertyDelegate() as StringExpression).greaterThanOrEqualTo(other.getPropertyDelegate() as ObservableStringValue)

@JvmName("greaterThanOrEqualToNullable")
infix fun KMutableProperty0<String?>.greaterThanOrEqualTo(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).greaterThanOrEqualTo(other)

@JvmName("greaterThanOrEqualToNullable")
infix fun KMutableProperty0<String?>.greaterThanOrEqualTo(other: String?): BooleanBinding = (getPropertyDelegate() as StringExpression).greaterThanOrEqualTo(other)

@JvmName("greaterThanOrEqualToNullable")
infix fun StringExpression.greaterThanOrEqualTo(other: KMutableProperty0<String?>): BooleanBinding = greaterThanOrEqualTo(other.getPropertyDelegate() as ObservableStringValue)

/**
 * Mirror of the nullable greaterThanOrEqualTo: "abc" against null is false because "abc" sorts
 * after "".
 */
@JvmName("lessThanOrEqualToNullable")
infix fun KMutableProperty0<String?>.lessThanOrEqualTo(other: KMutableProperty0<String?>): BooleanBinding = (getPropertyDelegate() as StringExpression).lessThanOrEqualTo(other.getPropertyDelegate() as ObservableStringValue)

@JvmName("lessThanOrEqualToNullable")
infix fun KMutableProperty0<String?>.lessThanOrEqualTo(other: ObservableStringValue): BooleanBinding = (getPropertyDelegate() as StringExpression).lessThanOrEqualTo(other)

@JvmName("lessThanOrEqualToNullable")
infix fun KMutableProperty0<String?>.lessThanOrEqualTo(other: String?): BooleanBinding = (getPropertyDelegate() as StringExpression).lessThanOrEqualTo(other)

@JvmName("lessThanOrEqualToNullable")
infix fun StringExpression.lessThanOrEqualTo(other: KMutableProperty0<String?>): BooleanBinding = lessThanOrEqualTo(other.getPropertyDelegate() as ObservableStringValue)

/**
 * A null value reports length 0, so the binding stays an Int rather than a nullable value.
 */
@JvmName("lengthNullable")
fun KMutableProperty0<String?>.length(): IntegerBinding = (getPropertyDelegate() as StringExpression).length()

@JvmName("isEmptyNullable")
fun KMutableProperty0<String?>.isEmpty(): BooleanBinding = (getPropertyDelegate() as StringExpression).isEmpty

/**
 * False for null or "", true for any other string, recomputed as the property changes.
 */
@JvmName("isNotEmptyNullable")
fun KMutableProperty0<String?>.isNotEmpty(): BooleanBinding = (getPropertyDelegate() as StringExpression).isNotEmpty
