package javafx.beans.property.extension

import javafx.beans.binding.ListExpression
import javafx.beans.value.ObservableIntegerValue
import javafx.collections.ObservableList
import kotlin.reflect.KMutableProperty0

/*valueAt*/
/**
 * Kotlin DSL overload for
 * [ListExpression.valueAt]
 */
fun <E> KMutableProperty0<ObservableList<E>>.valueAt(
    index: Int
) = this.getPropertyDelegate().valueAt(index)

/**
 * Kotlin DSL overload for
 * [ListExpression.valueAt]
 */
fun <E> KMutableProperty0<ObservableList<E>>.valueAt(
    index: KMutableProperty0<Int>
) = this.getPropertyDelegate().valueAt(index.getPropertyDelegate() as ObservableIntegerValue)

/**
 * Kotlin DSL overload for
 * [ListExpression.valueAt]
 */
fun <E> ListExpression<E>.valueAt(
        index: KMutableProperty0<Int>
) = this.valueAt(index.getPropertyDelegate() as ObservableIntegerValue)

/*isEqualTo and isNotEqualTo*/

/**
 * Kotlin DSL for
 * [ListExpression.isEqualTo]
 */
infix fun KMutableProperty0<ObservableList<*>>.isEqualTo(
        other: KMutableProperty0<ObservableList<*>>
) = (this.getPropertyDelegate() as ListExpression<*>).isEqualTo(other.getPropertyDelegate() as ObservableList<*>)

/**
 * Kotlin DSL for
 * [ListExpression.isEqualTo]
 */
infix fun KMutableProperty0<ObservableList<*>>.isEqualTo(
        other: ObservableList<*>
) = (this.getPropertyDelegate() as ListExpression<*>).isEqualTo(other)

/**
 * Kotlin DSL for
 * [ListExpression.isEqualTo]
 */
infix fun ListExpression<*>.isEqualTo(
        other: KMutableProperty0<ObservableList<*>>
) = this.isEqualTo(other.getPropertyDelegate() as ObservableList<*>)

/**
 * The JVM name is needed because nullability and type arguments are erased. Without it this
 * overload and the non-null one above both compile to isEqualTo(ListExpression, KMutableProperty0)
 * and clash. A null property reference is passed on as a null list rather than throwing.
 */
@JvmName("isEqualToNullable")
/**
 * Kotlin DSL for
 * [ListExpression.isEqualTo]
 */
infix fun ListExpression<*>.isEqualTo(
        other: KMutableProperty0<ObservableList<*>?>?
) = this.isEqualTo(other?.getPropertyDelegate() as ObservableList<*>?)

/**
 * Kotlin DSL for
 * [ListExpression.isNotEqualTo]
 */
infix fun KMutableProperty0<ObservableList<*>>.isNotEqualTo(
        other: KMutableProperty0<ObservableList<*>>
) = (this.getPropertyDelegate() as ListExpression<*>).isNotEqualTo(other.getPropertyDelegate() as ObservableList<*>)

/**
 * Kotlin DSL for
 * [ListExpression.isNotEqualTo]
 */
infix fun KMutableProperty0<ObservableList<*>>.isNotEqualTo(
        other: ObservableList<*>
) = (this.getPropertyDelegate() as ListExpression<*>).isNotEqualTo(other)

/**
 * Kotlin DSL for
 * [ListExpression.isNotEqualTo]
 */
infix fun ListExpression<*>.isNotEqualTo(
        other: KMutableProperty0<ObservableList<*>>
) = this.isNotEqualTo(other.getPropertyDelegate() as ObservableList<*>)

/**
 * The JVM name is needed because, after erasure, this overload has the same JVM signature as the
 * non-null isNotEqualTo above. A null property reference reaches isNotEqualTo as a null list.
 */
@JvmName("isNotEqualToNullable")
/**
 * Kotlin DSL for
 * [ListExpression.isNotEqualTo]
 */
infix fun ListExpression<*>.isNotEqualTo(
        other: KMutableProperty0<ObservableList<*>?>?
) = this.isNotEqualTo(other?.getPropertyDelegate() as ObservableList<*>?)

/*asString*/
/**
 * Kotlin DSL for
 * [ListExpression.asString]
 */
fun KMutableProperty0<ObservableList<*>>.asString()
        = (this.getPropertyDelegate() as ListExpression<*>).asString()

/*valueAtNullable*/
@JvmName("valueAtNullable")
/**
 * Kotlin DSL overload for
 * [ListExpression.valueAt]
 */
fun <E> KMutableProperty0<ObservableList<E>?>.valueAt(
        index: Int
) = (this.getPropertyDelegate() as ListExpression<E>).valueAt(index)

/**
 * It shares its JVM name with the Int overload above. That is allowed because the erased second
 * parameter (int versus KMutableProperty0) still tells them apart. The delegate must be a
 * ListExpression and the index delegate an ObservableIntegerValue, or the cast throws
 * ClassCastException.
 */
@JvmName("valueAtNullable")
/**
 * Kotlin DSL overload for
 * [ListExpression.valueAt]
 */
fun <E> KMutableProperty0<ObservableList<E>?>.valueAt(
        index: KMutableProperty0<Int>
) = (this.getPropertyDelegate() as ListExpression<E>).valueAt(index.getPropertyDelegate() as ObservableIntegerValue)

/*isEqualToNullable and isNotEqualToNullable*/
@JvmName("isEqualToNullable")
/**
 * Kotlin DSL for
 * [ListExpression.isEqualTo]
 */
infix fun KMutableProperty0<ObservableList<*>?>.isEqualTo(
        other: KMutableProperty0<ObservableList<*>>
) = (this.getPropertyDelegate() as ListExpression<*>).isEqualTo(other.getPropertyDelegate() as ObservableList<*>)

/**
 * The JVM name is needed because, erased, this clashes with the non-null overload taking
 * ObservableList. A null argument is forwarded unchanged to isEqualTo.
 */
@JvmName("isEqualToNullable")
/**
 * Kotlin DSL for
 * [ListExpression.isEqualTo]
 */
infix fun KMutableProperty0<ObservableList<*>?>.isEqualTo(
        other: ObservableList<*>?
) = (this.getPropertyDelegate() as ListExpression<*>).isEqualTo(other)

/**
 * It shares its JVM name with the overload below and with the ListExpression receiver version.
 * They stay distinct because the erased receiver and parameter types differ.
 */
@JvmName("isNotEqualToNullable")
/**
 * Kotlin DSL for
 * [ListExpression.isNotEqualTo]
 */
infix fun KMutableProperty0<ObservableList<*>?>.isNotEqualTo(
        other: KMutableProperty0<ObservableList<*>>
) = (this.getPropertyDelegate() as ListExpression<*>).isNotEqualTo(other.getPropertyDelegate() as ObservableList<*>)

/**
 * A null argument is forwarded unchanged to isNotEqualTo.
 */
@JvmName("isNotEqualToNullable")
/**
 * Kotlin DSL for
 * [ListExpression.isNotEqualTo]
 */
infix fun KMutableProperty0<ObservableList<*>?>.isNotEqualTo(
        other: ObservableList<*>?
) = (this.getPropertyDelegate() as ListExpression<*>).isNotEqualTo(other)

/*isNull and isNotNull*/
/**
 * Kotlin DSL for
 * [ListExpression.isNull]
 */
fun KMutableProperty0<ObservableList<*>?>.isNull()
        = (this.getPropertyDelegate() as ListExpression<*>).isNull()

/**
 * Kotlin DSL for
 * [ListExpression.isNotNull]
 */
fun KMutableProperty0<ObservableList<*>?>.isNotNull()
        = (this.getPropertyDelegate() as ListExpression<*>).isNotNull()

/*asString*/
@JvmName("asStringNullable")
/**
 * Kotlin DSL for
 * [ListExpression.asString]
 */
fun KMutableProperty0<ObservableList<*>?>.asString()
        = (this.getPropertyDelegate() as ListExpression<*>).asString()
