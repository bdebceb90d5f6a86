package javafx.beans.property.extension

import javafx.beans.binding.BooleanBinding
import javafx.beans.binding.SetExpression
import javafx.beans.binding.StringBinding
import javafx.collections.ObservableSet
import kotlin.reflect.KMutableProperty0

/**
 * A binding that yields true if the observed sets are *not* equal, or false otherwise.
 * @see SetExpression.isNotEqualTo
 */
infix fun KMutableProperty0<ObservableSet<*>>.isNotEqualTo(other: KMutableProperty0<ObservableSet<*>>): BooleanBinding {
    // The cast succeeds only when the delegate is a SetExpression. Any other delegate throws
    // ClassCastException here, before a binding is built.
    val thisProperty = getPropertyDelegate() as SetExpression<*>
    // The other property's delegate is passed as a plain ObservableSet rather than as an
    // observable value. Comparison goes through that object, not through a value read from it.
    val otherProperty = other.getPropertyDelegate() as ObservableSet<*>
    return thisProperty.isNotEqualTo(otherProperty)
}

/**
 * A binding that yields true if the observed sets are *not* equal, or false otherwise.
 * @see SetExpression.isNotEqualTo
 */
infix fun KMutableProperty0<ObservableSet<*>>.isNotEqualTo(other: ObservableSet<*>): BooleanBinding {
    // A delegate that is not a SetExpression fails at this cast before the comparison is built.
    val thisProperty = getPropertyDelegate() as SetExpression<*>
    return thisProperty.isNotEqualTo(other)
}

/**
 * A binding that yields true if the observed sets are *not* equal, or false otherwise.
 * @see SetExpression.isNotEqualTo
 */
infix fun SetExpression<*>.isNotEqualTo(other: KMutableProperty0<ObservableSet<*>>): BooleanBinding {
    // The other side must delegate to something that is an ObservableSet, or this cast throws.
    val otherProperty = other.getPropertyDelegate() as ObservableSet<*>
    return this.isNotEqualTo(otherProperty)
}

/**
 * A binding that yields true if the observed sets are *not* equal, or false otherwise.
 * @see SetExpression.isNotEqualTo
 */
@JvmName("isNotEqualToNullable")
infix fun SetExpression<*>.isNotEqualToNullable(other: KMutableProperty0<ObservableSet<*>>?): BooleanBinding {
    // A null other short-circuits to null, so the comparison is made against a null set instead of
    // throwing.
    val otherProperty = other?.getPropertyDelegate() as ObservableSet<*>?
    return this.isNotEqualTo(otherProperty)
}

/**
 * A binding that holds a string representation of the value of the [KMutableProperty0].
 * @see SetExpression.asString
 */
fun KMutableProperty0<ObservableSet<*>>.asString(): StringBinding {
    // The result is built from the delegate, so it follows later changes of the property rather
    // than a snapshot of its current value.
    val thisProperty = getPropertyDelegate() as SetExpression<*>
    return thisProperty.asString()
}

/**
 * A binding that yields true if the observed sets are equal, or false otherwise.
 * @see SetExpression.isEqualTo
 */
infix fun KMutableProperty0<ObservableSet<*>>.isEqualTo(other: KMutableProperty0<ObservableSet<*>>): BooleanBinding {
    val thisProperty = getPropertyDelegate() as SetExpression<*>
    val otherProperty = other.getPropertyDelegate() as ObservableSet<*>
    return thisProperty.isEqualTo(otherProperty)
}

/**
 * A binding that yields true if the observed sets are equal, or false otherwise.
 * @see SetExpression.isEqualTo
 */
infix fun KMutableProperty0<ObservableSet<*>>.isEqualTo(other: ObservableSet<*>): BooleanBinding {
    val thisProperty = getPropertyDelegate() as SetExpression<*>
    return thisProperty.isEqualTo(other)
}

/**
 * A binding that yields true if the observed sets are equal, or false otherwise.
 * @see SetExpression.isEqualTo
 */
infix fun SetExpression<*>.isEqualTo(other: KMutableProperty0<ObservableSet<*>>): BooleanBinding {
    val otherProperty = other.getPropertyDelegate() as ObservableSet<*>
    return this.isEqualTo(otherProperty)
}

/**
 * A binding that yields true if the observed sets are equal, or false otherwise.
 * @see SetExpression.isEqualTo
 */
@JvmName("isEqualToNullable")
infix fun SetExpression<*>.isEqualToNullable(other: KMutableProperty0<ObservableSet<*>>?): BooleanBinding {
    // A null other becomes a null comparison set, matching the nullable isNotEqualTo variant
    // above.
    val otherProperty = other?.getPropertyDelegate() as ObservableSet<*>?
    return this.isEqualTo(otherProperty)
}

/**
 * A binding that yields true if the observable set value is null, or false otherwise.
 * @see SetExpression.isNull
 */
fun KMutableProperty0<ObservableSet<*>>.isNull(): BooleanBinding {
    // This tests whether the delegate holds no set, not whether the set is empty.
    val thisProperty = getPropertyDelegate() as SetExpression<*>
    return thisProperty.isNull()
}

/**
 * A binding that yields true if the observable set value is *not* null, or false otherwise.
 * @see SetExpression.isNotNull
 */
fun KMutableProperty0<ObservableSet<*>>.isNotNull(): BooleanBinding {
    val thisProperty = getPropertyDelegate() as SetExpression<*>
    return thisProperty.isNotNull()
}

/**
 * A binding that holds a string representation of the value of the [KMutableProperty0].
 * @see SetExpression.asString
 */
@JvmName("asStringNullable")
fun KMutableProperty0<ObservableSet<*>>.asStringNullable(): StringBinding {
    // This builds the same binding as asString. Only its name on the JVM differs.
    val thisProperty = getPropertyDelegate() as SetExpression<*>
    return thisProperty.asString()
}

/**
 * A binding that yields true if the observed sets are equal, or false otherwise.
 * @see SetExpression.isEqualTo
 */
@JvmName("isEqualToNullable")
infix fun KMutableProperty0<ObservableSet<*>>.isEqualToNullable(other: KMutableProperty0<ObservableSet<*>>): BooleanBinding {
    val thisProperty = getPropertyDelegate() as SetExpression<*>
    val otherProperty = other.getPropertyDelegate() as ObservableSet<*>
    return thisProperty.isEqualTo(otherProperty)
}

/**
 * A binding that yields true if the observed sets are equal, or false otherwise.
 * @see SetExpression.isEqualTo
 */
@JvmName("isEqualToNullable")
infix fun KMutableProperty0<ObservableSet<*>>.isEqualToNullable(other: ObservableSet<*>?): BooleanBinding {
    // A null other is handed straight to isEqualTo as the comparison set.
    val thisProperty = getPropertyDelegate() as SetExpression<*>
    return thisProperty.isEqualTo(other)
}

/**
 * A binding that yields true if the observed sets are not equal, or false otherwise.
 * @see SetExpression.isNotEqualTo
 */
@JvmName("isNotEqualToNullable")
infix fun KMutableProperty0<ObservableSet<*>>.isNotEqualToNullable(other: KMutableProperty0<ObservableSet<*>>): BooleanBinding {
    val thisProperty = getPropertyDelegate() as SetExpression<*>
    val otherProperty = other.getPropertyDelegate() as ObservableSet<*>
    return thisProperty.isNotEqualTo(otherProperty)
}

/**
 * A binding that yields true if the observed sets are not equal, or false otherwise.
 * @see SetExpression.isNotEqualTo
 */
@JvmName("isNotEqualToNullable")
infix fun KMutableProperty0<ObservableSet<*>>.isNotEqualToNullable(other: ObservableSet<*>?): BooleanBinding {
    // A null other is handed straight to isNotEqualTo as the comparison set.
    val thisProperty = getPropertyDelegate() as SetExpression<*>
    return thisProperty.isNotEqualTo(other)
}
