/*
 * Tests the property delegates. Each value delegate must store into a JavaFX property whose bean
 * and name come from the owning Kotlin property. Callbacks taking zero, one or two arguments must
 * fire with the right values. Collection delegates must report both replaced collections and
 * changes made inside them. Delegates created on their own must have no bean and an empty name.
 */
package javafx.beans.property.delegation

import javafx.beans.property.extension.getPropertyDelegate
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.MapChangeListener
import javafx.collections.ObservableList
import javafx.collections.ObservableMap
import javafx.collections.ObservableSet
import javafx.collections.SetChangeListener
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class DelegatesTest {

    /**
     * Each delegate logs through a callback of a different shape, so the expected log shows which
     * shapes each type accepts.
     */
    class Values {
        val log = mutableListOf<String>()
        var flag: Boolean by BooleanPropertyDelegate { -> log += "flag" }
        var count: Int by IntegerPropertyDelegate { new -> log += "count=$new" }
        /**
         * No initial value, so the callback's old value is the default 0, giving "big 0>3".
         */
        var big: Long by LongPropertyDelegate { old, new -> log += "big $old>$new" }
        var ratio: Float by FloatPropertyDelegate(1f) { -> log += "ratio" }
        var amount: Double by DoublePropertyDelegate { new -> log += "amount=$new" }
        var text: String by StringPropertyDelegate("a") { old, new -> log += "text $old>$new" }
        var thing: Any by ObjectPropertyDelegate<Any>(1) { new -> log += "thing=$new" }
    }

    @Test
    fun `value delegates read and write the JavaFX property and call back`() {
        val values = Values()
        values.flag = true
        values.count = 2
        values.big = 3L
        values.ratio = 4f
        values.amount = 5.0
        values.text = "b"
        values.thing = "c"

        // Entries follow the order of the assignments above, since each callback runs within its
        // setter.
        assertEquals(listOf("flag", "count=2", "big 0>3", "ratio", "amount=5.0", "text a>b", "thing=c"), values.log)
        assertEquals(true, values::flag.getPropertyDelegate().value)
        assertEquals(3L, values::big.getPropertyDelegate().value)
        assertEquals(4f, values::ratio.getPropertyDelegate().value)
        assertEquals("b", values::text.getPropertyDelegate().value)
        // A write to the JavaFX property is seen through the Kotlin property, so both share one
        // stored value.
        values::count.getPropertyDelegate().value = 7
        assertEquals(7, values.count)
        val amount = values::amount.getPropertyDelegate()
        // bean is the object that declared the delegated property, and name is the Kotlin
        // property's name.
        assertSame(values, amount.bean)
        assertEquals("amount", amount.name)
        assertEquals("thing", values::thing.getPropertyDelegate().name)

        // With no bean or name, only the value is printed.
        assertEquals("StringProperty [value: p]", StringPropertyDelegate("p").toString())
        // Delegates built outside a class property are given no bean or name, so each reports null
        // and an empty string.
        listOf(
            BooleanPropertyDelegate(), IntegerPropertyDelegate(), LongPropertyDelegate(), FloatPropertyDelegate(),
            DoublePropertyDelegate(), ObjectPropertyDelegate<Any>(1), ListPropertyDelegate<String>(),
            SetPropertyDelegate<String>(), MapPropertyDelegate<String, Int>(), ConstrainedBooleanPropertyDelegate<String>(),
            ConstrainedDoublePropertyDelegate<String>(), ConstrainedFloatPropertyDelegate<String>(),
            ConstrainedStringPropertyDelegate<String>(), ConstrainedObjectPropertyDelegate<Any, String>(1),
        ).forEach { assertEquals(null to "", it.bean to it.name) }
    }

    @Test
    fun `changed(old, new) sees the previous value on every change`() {
        // Defaults show as the old side of the first change: false, 0, 0.0 and an empty string,
        // which gives ">x".
        val seen = mutableListOf<String>()
        val values = object {
            var flag: Boolean by BooleanPropertyDelegate { old, new -> seen += "$old>$new" }
            var count: Int by IntegerPropertyDelegate { old, new -> seen += "$old>$new" }
            var big: Long by LongPropertyDelegate { old, new -> seen += "$old>$new" }
            var ratio: Float by FloatPropertyDelegate { old, new -> seen += "$old>$new" }
            var amount: Double by DoublePropertyDelegate { old, new -> seen += "$old>$new" }
            var text: String by StringPropertyDelegate { old, new -> seen += "$old>$new" }
            var thing: Any by ObjectPropertyDelegate<Any>("a") { old, new -> seen += "$old>$new" }
        }
        // Two rounds prove the old value tracks the last write, e.g. count goes 0>1 and then 1>2.
        repeat(2) {
            values.flag = !values.flag
            values.count += 1
            values.big += 1
            values.ratio += 1
            values.amount += 1
            values.text += "x"
            values.thing = values.thing.toString() + "b"
        }
        assertEquals(listOf(
            "false>true", "0>1", "0>1", "0.0>1.0", "0.0>1.0", ">x", "a>ab",
            "true>false", "1>2", "1>2", "1.0>2.0", "1.0>2.0", "x>xx", "ab>abb"
        ), seen)
    }

    @Test
    fun `collection delegates report new values and changes inside the collection`() {
        val log = mutableListOf<String>()
        val first = FXCollections.observableArrayList("a")
        val firstSet = FXCollections.observableSet("a")
        val firstMap = FXCollections.observableHashMap<String, Int>()
        val values = object {
            var list: ObservableList<String> by ListPropertyDelegate(first) { old, new -> log += "list $old>$new" }
            var set: ObservableSet<String> by SetPropertyDelegate(firstSet) { old, new -> log += "set $old>$new" }
            var map: ObservableMap<String, Int> by MapPropertyDelegate(firstMap) { old, new -> log += "map $old>$new" }
            // No initial list and a one-argument callback, so only the new list is logged, as
            // "empty [c]".
            var empty: ObservableList<String> by ListPropertyDelegate { new -> log += "empty $new" }
            // This callback takes a list Change, so it fires for additions inside the list rather
            // than for replacing it.
            val items: ObservableList<String> by ListPropertyDelegate(FXCollections.observableArrayList()) { change: ListChangeListener.Change<out String> ->
                while (change.next()) log += "added ${change.addedSubList}"
            }
            val tags: ObservableSet<String> by SetPropertyDelegate(FXCollections.observableSet()) { change: SetChangeListener.Change<out String> ->
                log += "tagged ${change.elementAdded}"
            }
            val scores: ObservableMap<String, Int> by MapPropertyDelegate(FXCollections.observableHashMap()) { change: MapChangeListener.Change<out String, out Int> ->
                log += "scored ${change.key}=${change.valueAdded}"
            }
        }
        // Replacing each collection logs old and new contents, e.g. the map goes from {} to {b=2}.
        values.list = FXCollections.observableArrayList("b")
        values.set = FXCollections.observableSet("b")
        values.map = FXCollections.observableMap(mutableMapOf("b" to 2))
        values.empty = FXCollections.observableArrayList("c")
        // items is a val, so += adds "x" to the list itself, which the change callback logs as
        // "added [x]".
        values.items += "x"
        values.tags += "y"
        values.scores["z"] = 1

        assertEquals(listOf(
            "list [a]>[b]", "set [a]>[b]", "map {}>{b=2}", "empty [c]", "added [x]", "tagged y", "scored z=1"
        ), log)
        // Reading the property returns the replacing list, not the initial one.
        assertEquals(listOf("b"), values.list)
        assertEquals(2, values.map["b"])
    }
}
