/*
 * Builds a Person whose fields are stored in JavaFX properties behind delegates. main then wires
 * bindings and a listener, and changes values to show them propagating. It also prints the age
 * delegate's constraint errors before and after a negative age is set.
 */
package javafx.beans.property.example

import javafx.beans.property.delegation.ConstrainedDoublePropertyDelegate
import javafx.beans.property.delegation.ListPropertyDelegate
import javafx.beans.property.delegation.StringPropertyDelegate
import javafx.beans.property.extension.addListener
import javafx.beans.property.extension.bind
import javafx.beans.property.validation.Constraint
import javafx.beans.value.ChangeListener
import javafx.collections.FXCollections
import javafx.collections.ObservableList

/**
 * The README's example: a small model whose properties are JavaFX properties behind Kotlin delegates.
 */
class Person {
    var name: String by StringPropertyDelegate("Ann") { old, new -> println("name changed: $old -> $new") }
    var nickname: String by StringPropertyDelegate()
    var greeting: String by StringPropertyDelegate()
    var friends: ObservableList<String> by ListPropertyDelegate(FXCollections.observableArrayList())
    /**
     * Kept as a field so main can read its errors; the shown addConstraint bodies return their
     * receiver.
     */
    val ageDelegate = ConstrainedDoublePropertyDelegate<String>(30.0)
        .addConstraint(Constraint { if (it.toDouble() < 0) "age must not be negative" else null })
    var age: Double by ageDelegate
}

fun main() {
    val person = Person()
    person::nickname.bind(person::name)
    person::greeting.bind(arrayOf(person::name, person::friends)) {
        "Hello ${person.name}, ${person.friends.size} friend(s)"
    }
    person::friends.addListener(ChangeListener { _, _, friends -> println("friends now: $friends") })

    person.name = "Bob"
    person.friends.add("Cy")
    println("nickname: ${person.nickname}")
    println("greeting: ${person.greeting}")

    println("age ${person.age}, errors: ${person.ageDelegate.errors}")
    // -1.0 fails the constraint, so errors goes from [] to [age must not be negative].
    person.age = -1.0
    println("age ${person.age}, errors: ${person.ageDelegate.errors}")
}
