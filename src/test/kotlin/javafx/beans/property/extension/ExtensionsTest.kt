/*
 * Tests the extension functions that work on a delegated property through its reference obj::prop.
 * They cover reaching the backing JavaFX property, one-way, computed, two-way and content
 * bindings, listeners, and boolean, string, list and set expressions. Each test works on the
 * fields of a fresh Model, whose starting values are the inputs of the worked expectations.
 * Results are read back through the Kotlin properties or the expressions' get().
 */
package javafx.beans.property.extension

import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.property.ListProperty
import javafx.beans.property.MapProperty
import javafx.beans.property.SetProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.delegation.BooleanPropertyDelegate
import javafx.beans.property.delegation.DoublePropertyDelegate
import javafx.beans.property.delegation.FloatPropertyDelegate
import javafx.beans.property.delegation.IntegerPropertyDelegate
import javafx.beans.property.delegation.ListPropertyDelegate
import javafx.beans.property.delegation.LongPropertyDelegate
import javafx.beans.property.delegation.MapPropertyDelegate
import javafx.beans.property.delegation.ObjectPropertyDelegate
import javafx.beans.property.delegation.SetPropertyDelegate
import javafx.beans.property.delegation.StringPropertyDelegate
import javafx.beans.value.ChangeListener
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.MapChangeListener
import javafx.collections.ObservableList
import javafx.collections.ObservableMap
import javafx.collections.ObservableSet
import javafx.collections.SetChangeListener
import kotlin.reflect.KMutableProperty0
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ExtensionsTest {

    /**
     * Starting values matter to the tests: flag false and other true, index 1, name "ann", title
     * "Bob", items [a, b] and tags [x]. The copies start empty, and plain has no delegate.
     */
    class Model {
        var flag: Boolean by BooleanPropertyDelegate()
        var other: Boolean by BooleanPropertyDelegate(true)
        var count: Int by IntegerPropertyDelegate()
        var index: Int by IntegerPropertyDelegate(1)
        var big: Long by LongPropertyDelegate()
        var ratio: Float by FloatPropertyDelegate()
        var amount: Double by DoublePropertyDelegate()
        var name: String by StringPropertyDelegate("ann")
        var title: String by StringPropertyDelegate("Bob")
        var thing: Any by ObjectPropertyDelegate<Any>("a")
        var items: ObservableList<String> by ListPropertyDelegate(FXCollections.observableArrayList("a", "b"))
        var itemCopy: ObservableList<String> by ListPropertyDelegate(FXCollections.observableArrayList())
        var tags: ObservableSet<String> by SetPropertyDelegate(FXCollections.observableSet("x"))
        var tagCopy: ObservableSet<String> by SetPropertyDelegate(FXCollections.observableSet())
        var scores: ObservableMap<String, Int> by MapPropertyDelegate(FXCollections.observableHashMap())
        var scoreCopy: ObservableMap<String, Int> by MapPropertyDelegate(FXCollections.observableHashMap())
        var plain: Int = 0
    }

    /**
     * JUnit Jupiter makes a new test instance for each test method by default, so every test sees
     * this Model unchanged.
     */
    private val model = Model()

    @Test
    fun `getPropertyDelegate reaches the property behind obj__prop`() {
        // The property's bean is the model and its value is the field's current value.
        val name = model::name.getPropertyDelegate()
        assertSame(model, name.bean)
        assertEquals("ann", name.value)
        assertEquals("count", model::count.getPropertyDelegate().name)
        // Collection fields yield the matching JavaFX collection property types, each named after
        // its Kotlin field.
        val items: ListProperty<String> = model::items.getPropertyDelegate()
        val tags: SetProperty<String> = model::tags.getPropertyDelegate()
        val scores: MapProperty<String, Int> = model::scores.getPropertyDelegate()
        assertEquals(listOf("items", "tags", "scores"), listOf(items.name, tags.name, scores.name))
    }

    @Test
    fun `getPropertyDelegate refuses a property that is not delegated, naming it`() {
        // A field without a property delegate makes getPropertyDelegate throw, with the field's
        // name in quotes in the message.
        val refused = assertThrows(RuntimeException::class.java) { model::plain.getPropertyDelegate() }
        assertTrue(refused.message!!.contains("'plain'"))
    }

    @Test
    fun `one-way binding follows its source until unbound`() {
        // title follows name until unbind, and after unbinding it keeps the last value it
        // received.
        model::title.bind(model::name)
        assertTrue(model::title.isBound())
        model.name = "cy"
        assertEquals("cy", model.title)
        model::title.unbind()
        assertFalse(model::title.isBound())

        // A plain JavaFX property can be the source too.
        val source = SimpleStringProperty("dee")
        model::name.bind(source)
        assertEquals("dee", model.name)
        val number = SimpleIntegerProperty(4)
        // One integer source feeds both a double and a long field: setting 5 gives 5.0 and 5L.
        model::amount.bind(number)
        model::big.bind(number)
        number.set(5)
        assertEquals(5.0, model.amount)
        assertEquals(5L, model.big)

        // The lambda is evaluated again when either dependency changes; name is "dee" from the
        // binding above, so count 2 gives "dee2".
        model::thing.bind(arrayOf(model::name, model::count)) { "${model.name}${model.count}" }
        model.count = 2
        assertEquals("dee2", model.thing)
    }

    @Test
    fun `computed bind gives each value type its own binding`() {
        // The bindings chain: source feeds count and big, count feeds ratio, big feeds amount, and
        // amount feeds name.
        val source = SimpleIntegerProperty(2)
        val dependencies = arrayOf<Observable>(source)
        model::count.bind(dependencies) { source.get() + 1 }
        model::big.bind(dependencies) { source.get() * 10L }
        model::ratio.bind(arrayOf(model::count)) { model.count / 2f }
        model::amount.bind(arrayOf(model::big)) { model.big / 4.0 }
        model::name.bind(arrayOf(model::amount)) { "a=${model.amount}" }
        model::items.bind(dependencies) { FXCollections.observableArrayList("n${source.get()}") }
        // With source 4: count = 5, big = 40, ratio = 5 / 2f = 2.5, amount = 40 / 4.0 = 10.0, name
        // = "a=10.0" and items = [n4].
        source.set(4)
        assertEquals(5, model.count)
        assertEquals(40L, model.big)
        assertEquals(2.5f, model.ratio)
        assertEquals(10.0, model.amount)
        assertEquals("a=10.0", model.name)
        assertEquals(listOf("n4"), model.items)
    }

    @Test
    fun `two-way binding carries changes both ways until unbound`() {
        // Once bound, a write on either side reaches the other, so "eve" set on title shows in
        // name.
        model::title.bindBidirectional(model::name)
        model.title = "eve"
        assertEquals("eve", model.name)
        // After unbinding, "fay" stays on title and name keeps "eve".
        model::title.unbindBidirectional(model::name)
        model.title = "fay"
        assertEquals("eve", model.name)

        val text = SimpleStringProperty("gus")
        // The model field takes the plain property's value "gus", not the reverse.
        model::name.bindBidirectional(text)
        assertEquals("gus", model.name)
        model::name.unbindBidirectional(text)

        val number = SimpleIntegerProperty(3)
        // Both directions are checked with an integer: 6 flows out, 8 flows in, and after
        // unbinding 9 no longer arrives.
        model::count.bindBidirectional(number)
        model.count = 6
        assertEquals(6, number.get())
        number.set(8)
        assertEquals(8, model.count)
        model::count.unbindBidirectional(number)
        number.set(9)
        assertEquals(8, model.count)
    }

    @Test
    fun `content binding copies collections and stops when unbound`() {
        // itemCopy is filled with items' contents at bind time and then follows additions: [a, b]
        // and then [a, b, c].
        model::itemCopy.bindContent(model::items)
        model.items += "c"
        assertEquals(listOf("a", "b", "c"), model.itemCopy)
        // After unbinding, adding "d" leaves the copy at three entries.
        model::itemCopy.unbindContent(model::items)
        model.items += "d"
        assertEquals(3, model.itemCopy.size)

        val tagSource = FXCollections.observableSet("p")
        // The empty tagCopy takes the source's "p", and "q" added on the model side reaches the
        // source.
        model::tagCopy.bindContentBidirectional(tagSource)
        model.tagCopy += "q"
        assertEquals(setOf("p", "q"), tagSource)
        model::tagCopy.unbindContentBidirectional(tagSource)
        // bindContent replaces the copy's earlier p and q with tags' single x.
        model::tagCopy.bindContent(model::tags)
        assertEquals(setOf("x"), model.tagCopy)

        // A key put on the copy appears in scores; after unbinding, "m" does not.
        model::scoreCopy.bindContentBidirectional(model::scores)
        model.scoreCopy["k"] = 1
        assertEquals(1, model.scores["k"])
        model::scoreCopy.unbindContentBidirectional(model::scores)
        model.scoreCopy["m"] = 2
        assertEquals(null, model.scores["m"])
        val plainMap = FXCollections.observableHashMap<String, Int>()
        // scores mirrors plainMap from here on, so the k it got above is gone and only n=3
        // remains.
        model::scores.bindContent(plainMap)
        plainMap["n"] = 3
        assertEquals(mapOf("n" to 3), model.scores)
    }

    @Test
    fun `listeners hear invalidations, changes and collection changes until removed`() {
        val heard = mutableListOf<String>()
        // Each listener kind records a distinct entry, so the expected list shows that each fired
        // once for its change.
        val invalidated = InvalidationListener { heard += "invalidated" }
        val changed = ChangeListener<String> { _, old, new -> heard += "$old>$new" }
        val listChanged = ListChangeListener<String> { heard += "list" }
        val setChanged = SetChangeListener<String> { heard += "set ${it.elementAdded}" }
        val mapChanged = MapChangeListener<String, Int> { heard += "map ${it.key}" }
        model::count.addListener(invalidated)
        model::name.addListener(changed)
        model::items.addListener(listChanged)
        model::tags.addListener(setChanged)
        model::scores.addListener(mapChanged)
        // These changes, in order, give an invalidation for count, "ann>hal" for name and one
        // entry for each collection change.
        model.count = 1
        model.name = "hal"
        model.items += "c"
        model.tags += "y"
        model.scores["z"] = 1
        assertEquals(listOf("invalidated", "ann>hal", "list", "set y", "map z"), heard)

        // After removal the same kinds of change add nothing, so the list stays at five entries.
        model::count.removeListener(invalidated)
        model::name.removeListener(changed)
        model::items.removeListener(listChanged)
        model::tags.removeListener(setChanged)
        model::scores.removeListener(mapChanged)
        model.count = 2
        model.name = "ida"
        model.items += "d"
        model.tags += "w"
        model.scores["v"] = 2
        assertEquals(5, heard.size)
    }

    @Test
    fun `Boolean expressions follow their operands`() {
        // flag false and other true give: equal false, not-equal true, and false, or true, not
        // true, and text "false".
        val equal = model::flag isEqualTo model::other
        val notEqual = model::flag isNotEqualTo model::other
        val both = model::flag and model::other
        val either = model::flag or model::other
        val not = !model::flag
        val text = model::flag.asString()
        val boxed = model::flag.asObject()
        assertEquals(listOf(false, true, false, true, true, "false", false),
            listOf(equal.get(), notEqual.get(), both.get(), either.get(), not.get(), text.get(), boxed.get()))
        // Both operands are now true, so equal, and, and the boxed value become true, while
        // not-equal and not become false.
        model.flag = true
        assertEquals(listOf(true, false, true, true, false, "true", true),
            listOf(equal.get(), notEqual.get(), both.get(), either.get(), not.get(), text.get(), boxed.get()))
    }

    @Test
    fun `String expressions follow their operands`() {
        // An uppercase title sets up comparisons that differ only in case.
        model.title = "ANN"
        // With "ann" and "ANN": equal false, equal ignoring case true, and "ann" greater than
        // "ANN" true, because lowercase letters sort after uppercase.
        val joined = model::name concat model::title
        val checks = listOf(
            model::name isEqualTo model::title, model::name isNotEqualTo "ann",
            model::name isEqualToIgnoreCase model::title, model::name isNotEqualToIgnoreCase "ANN",
            model::name greaterThan model::title, model::name lessThan "b",
            model::name greaterThanOrEqualTo "ann", model::name lessThanOrEqualTo model::title,
            model::name.isEmpty(), model::name.isNotEmpty()
        )
        assertEquals("annANN", joined.get())
        assertEquals(3, model::name.length().get())
        assertEquals(listOf(false, false, true, false, true, true, true, false, false, true), checks.map { it.get() })
        // With an empty name: concat gives just "ANN", "" sorts before "b" and "ann", and isEmpty
        // turns true.
        model.name = ""
        assertEquals("ANN", joined.get())
        assertEquals(listOf(false, true, false, true, false, true, false, true, true, false), checks.map { it.get() })
    }

    @Test
    fun `List expressions follow their operands`() {
        // The star-projected and nullable views of the same reference let the list expressions be
        // called on it; they change only the static type.
        @Suppress("UNCHECKED_CAST")
        val items = model::items as KMutableProperty0<ObservableList<*>>
        @Suppress("UNCHECKED_CAST")
        val nullable = model::items as KMutableProperty0<ObservableList<*>?>
        // valueAt(0) stays at index 0 while valueAt(model::index) follows the index field, which
        // starts at 1, so they give "a" and "b".
        val first = model::items.valueAt(0)
        val atIndex = model::items.valueAt(model::index)
        val equal = items isEqualTo FXCollections.observableArrayList("a", "b")
        val notEqual = items isNotEqualTo model::itemCopy as KMutableProperty0<ObservableList<*>>
        val isNull = nullable.isNull()
        val isNotNull = nullable.isNotNull()
        assertEquals(listOf("a", "b", true, true, false, true, "[a, b]"),
            listOf(first.get(), atIndex.get(), equal.get(), notEqual.get(), isNull.get(), isNotNull.get(), items.asString().get()))
        // A new one-element list and index 0 make both lookups "c", and the list no longer equals
        // [a, b].
        model.items = FXCollections.observableArrayList("c")
        model.index = 0
        assertEquals(listOf("c", "c", false, true), listOf(first.get(), atIndex.get(), equal.get(), notEqual.get()))
        val itemProperty: ListProperty<String> = model::items.getPropertyDelegate()
        // With a null property reference as operand, the non-null list compares unequal.
        val none: KMutableProperty0<ObservableList<*>?>? = null
        assertEquals(listOf(false, true), listOf(itemProperty isEqualTo none, itemProperty isNotEqualTo none).map { it.get() })
    }

    @Test
    fun `Set expressions follow their operands`() {
        @Suppress("UNCHECKED_CAST")
        val tags = model::tags as KMutableProperty0<ObservableSet<*>>
        @Suppress("UNCHECKED_CAST")
        val tagCopy = model::tagCopy as KMutableProperty0<ObservableSet<*>>
        // tags is [x] and tagCopy is empty: equal false, not-equal to [x] false, nullable equal to
        // [x] true, nullable not-equal to tagCopy true.
        val checks = listOf(
            tags isEqualTo tagCopy, tags isNotEqualTo FXCollections.observableSet("x"),
            tags isEqualToNullable FXCollections.observableSet("x"), tags isNotEqualToNullable tagCopy,
            tags.isNull(), tags.isNotNull()
        )
        assertEquals(listOf(false, false, true, true, false, true), checks.map { it.get() })
        assertEquals("[x]", tags.asString().get())
        // tagCopy becomes [x] while tags becomes [y], so tags now differs from both [x] and
        // tagCopy.
        model.tagCopy += "x"
        model.tags = FXCollections.observableSet("y")
        assertEquals(listOf(false, true, false, true, false, true), checks.map { it.get() })
        assertEquals("[y]", tags.asStringNullable().get())
        val tagProperty: SetProperty<String> = model::tags.getPropertyDelegate()
        // Compared with null, the non-null set is unequal.
        assertEquals(listOf(false, true), listOf(tagProperty isEqualToNullable null, tagProperty isNotEqualToNullable null).map { it.get() })
    }
}
