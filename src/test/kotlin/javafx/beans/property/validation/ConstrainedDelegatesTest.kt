/*
 * Tests constrained property delegates, where each delegate runs its constraints against its
 * current value and keeps the messages of the failing ones in an observable errors list. That list
 * is rechecked when the value changes or when a property passed as a dependency changes. The Form
 * class holds one delegate of each kind, and the errors extension reads their lists in a fixed
 * order so assertions can index them. Later tests cover future-based constraints: answers arriving
 * when a future completes, superseded futures being cancelled, exceptions reaching the thread's
 * uncaught exception handler, and the executor and delay overloads.
 */
package javafx.beans.property.validation

import java.lang.ref.WeakReference
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import javafx.beans.property.delegation.ConstrainedBooleanPropertyDelegate
import javafx.beans.property.delegation.ConstrainedDoublePropertyDelegate
import javafx.beans.property.delegation.ConstrainedFloatPropertyDelegate
import javafx.beans.property.delegation.ConstrainedObjectPropertyDelegate
import javafx.beans.property.delegation.ConstrainedStringPropertyDelegate
import javafx.beans.property.delegation.DoublePropertyDelegate
import javafx.beans.property.extension.getPropertyDelegate
import javafx.collections.ListChangeListener
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConstrainedDelegatesTest {

    class Form {
        var limit: Double by DoublePropertyDelegate(10.0)
        var agreed: Boolean by ConstrainedBooleanPropertyDelegate<String>()
            .addConstraint(Constraint { if (it) null else "must agree" })
        /**
         * The second constraint reads limit, and passing limit's delegate as its dependency makes
         * any change to limit re-run that constraint even when age is untouched.
         */
        var age: Double by ConstrainedDoublePropertyDelegate<String>(5.0)
            .addConstraint(Constraint { if (it.toDouble() < 0) "negative" else null })
            .addConstraint(Constraint { if (it.toDouble() > limit) "over $limit" else null }, this::limit.getPropertyDelegate())
        var ratio: Float by ConstrainedFloatPropertyDelegate<String>(0.5f)
            .addConstraint(Constraint { if (it.toFloat() > 1f) "over one" else null })
        var name: String by ConstrainedStringPropertyDelegate<String>("ann")
            .addConstraint(Constraint { if (it.isEmpty()) "empty" else null })
            .addConstraint(Constraint { if (it.length > 3) "long" else null })
        var tags: List<String> by ConstrainedObjectPropertyDelegate<List<String>, String>(listOf("a"))
            .addConstraint(Constraint { if (it.isEmpty()) "no tags" else null })
    }

    /**
     * Each cast exposes a delegate's errors list. The fixed order (agreed, age, ratio, name, tags)
     * is why index 1 means age and index 3 means name below.
     */
    @Suppress("UNCHECKED_CAST")
    private val Form.errors
        get() = listOf(
            (this::agreed.getPropertyDelegate() as ConstrainedBooleanPropertyBase<String>).errors,
            (this::age.getPropertyDelegate() as ConstrainedDoublePropertyBase<String>).errors,
            (this::ratio.getPropertyDelegate() as ConstrainedFloatPropertyBase<String>).errors,
            (this::name.getPropertyDelegate() as ConstrainedStringPropertyBase<String>).errors,
            (this::tags.getPropertyDelegate() as ConstrainedObjectPropertyBase<List<String>, String>).errors,
        )

    @Test
    fun `constraints list what the current value fails, checked on each change`() {
        val form = Form()
        // The Boolean delegate's starting value fails its constraint, so "must agree" is listed
        // before any assignment, while every other property starts valid.
        assertEquals(listOf(listOf("must agree"), listOf(), listOf(), listOf(), listOf()), form.errors)

        form.agreed = true
        form.age = 11.0
        form.ratio = 2f
        form.name = ""
        form.tags = listOf()
        // Here 11.0 is above the limit of 10.0, which gives "over 10.0". Each list holds only what
        // the current value fails.
        assertEquals(listOf(listOf(), listOf("over 10.0"), listOf("over one"), listOf("empty"), listOf("no tags")), form.errors)

        // With -1.0 only the lower bound fails. "annabel" has length 7, which is over 3, so only
        // "long" fails, and the earlier messages are dropped.
        form.age = -1.0
        form.name = "annabel"
        assertEquals(listOf("negative"), form.errors[1])
        assertEquals(listOf("long"), form.errors[3])
    }

    @Test
    fun `a dependency's change re-checks the constraint`() {
        val form = Form()
        form.age = 8.0
        // Age 8.0 passes under 10.0, but lowering limit to 7.0 rechecks it to "over 7.0", and
        // raising limit to 9.0 clears it.
        form.limit = 7.0
        assertEquals(listOf("over 7.0"), form.errors[1])
        form.limit = 9.0
        assertEquals(listOf<String>(), form.errors[1])

        // This delegate registers limit as a dependency but is held only weakly. The loop forces
        // collection while changing limit, and the assertion checks that the dependency link does
        // not keep the delegate reachable.
        val discarded = WeakReference(ConstrainedDoublePropertyDelegate<String>()
            .addConstraint(Constraint { null }, form::limit.getPropertyDelegate()))
        repeat(50) { if (discarded.get() != null) { System.gc(); form.limit = it.toDouble() } }
        assertEquals(null, discarded.get())
    }

    @Test
    fun `future constraints' answers reach errors when their future completes`() {
        val futures = mutableListOf<CompletableFuture<String?>>()
        val form = object {
            var limit: Double by DoublePropertyDelegate(10.0)
            val ageDelegate = ConstrainedDoublePropertyDelegate<String>(1.0)
                .addConstraint(FutureConstraint { CompletableFuture<String?>().also { futures += it } })
                .addConstraint(FutureConstraint {
                    CompletableFuture.completedFuture(if (it.toDouble() > limit) "over $limit" else null)
                }, this::limit.getPropertyDelegate())
            var age: Double by ageDelegate
        }
        assertEquals(listOf<String>(), form.ageDelegate.errors)
        futures[0].complete("later")
        assertEquals(listOf("later"), form.ageDelegate.errors)

        form.age = 2.0
        // Changing limit re-runs only the dependent constraint: no new first-constraint future is
        // added, and "later" stays until futures[1] answers.
        form.limit = 1.0
        assertEquals(listOf("later", "over 1.0"), form.ageDelegate.errors)
        futures[1].complete(null)
        assertEquals(listOf("over 1.0"), form.ageDelegate.errors)

        form.age = 3.0
        futures[2].complete("bad")
        // Age 3.0 starts futures[2], whose "bad" answer is then replaced when 0.5 starts
        // futures[3]. Failing futures[3] clears the message and sends the exception to the
        // thread's handler. Because 0.5 is under the limit of 1.0, both lists end empty.
        form.age = 0.5
        val reported = mutableListOf<Throwable>()
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> reported += e }
        futures[3].completeExceptionally(IllegalStateException("check failed"))
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(listOf<String>(), form.ageDelegate.errors)
        assertEquals("check failed", reported.single().message)
    }

    @Test
    fun `a superseded future is cancelled and its late answer ignored`() {
        val futures = mutableListOf<CompletableFuture<String?>>()
        val delegate = ConstrainedStringPropertyDelegate<String>("a")
            .addConstraint(FutureConstraint { CompletableFuture<String?>().also { futures += it } })
        val reported = mutableListOf<Throwable>()
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> reported += e }
        // Setting "b" cancels futures[0], and the empty reported list shows that cancellation
        // reaches no handler. Completing the cancelled future later has no effect, so only "newer"
        // counts.
        delegate.set("b")
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(listOf<Throwable>(), reported)
        futures[1].complete("newer")
        futures[0].complete("older")
        assertTrue(futures[0].isCancelled)
        assertEquals(listOf("newer"), delegate.errors)
    }

    @Test
    fun `the executor overload checks on the given executor`() {
        // The executor only queues tasks. Nothing runs until the test drains the queue, which
        // shows that the constraint is not called on the setting thread.
        val queue = ArrayDeque<Runnable>()
        val checked = mutableListOf<String>()
        val delegate = ConstrainedStringPropertyDelegate<String>("a")
            .addConstraint(FutureConstraint { checked += it; CompletableFuture.completedFuture("bad $it") }, Executor { queue += it })
        delegate.set("b")
        assertEquals(listOf<String>(), checked)
        queue.removeFirst().run()
        queue.removeFirst().run()
        assertEquals(listOf("b"), checked)
        assertEquals(listOf("bad b"), delegate.errors)
    }

    @Test
    fun `the delay overload's answer arrives`() {
        val arrived = CountDownLatch(1)
        val delegate = ConstrainedStringPropertyDelegate<String>("")
            .addConstraint(FutureConstraint { CompletableFuture.completedFuture(if (it.isEmpty()) "empty" else null) }, 20L)
        // The latch opens on the first change to errors, and the test waits up to ten seconds for
        // it.
        delegate.errors.addListener(ListChangeListener { arrived.countDown() })
        assertTrue(arrived.await(10, TimeUnit.SECONDS))
        assertEquals(listOf("empty"), delegate.errors)
    }
}
