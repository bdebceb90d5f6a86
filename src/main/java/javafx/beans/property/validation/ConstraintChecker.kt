package javafx.beans.property.validation

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.beans.WeakInvalidationListener
import javafx.collections.FXCollections
import javafx.collections.ObservableList

/**
 * Checks the constraints of one constrained property against its current [value] and keeps [errors] up to date.
 * The constrained property bases hand on to it.
 */
internal class ConstraintChecker<T, E>(private val value: () -> T) {

    private val checks = mutableListOf<Check>()
    /**
     * Rebuilt in full from every check's error after each answer, so it keeps the order the
     * constraints were added.
     */
    private val failed = FXCollections.observableArrayList<E>()

    /**
     * The error information of each constraint that the current value fails, in the order the constraints were added.
     * A future constraint's answer arrives on the thread that completes its future. A future that fails gives no
     * error information, and its exception goes to that thread's uncaught exception handler.
     */
    val errors: ObservableList<E> = FXCollections.unmodifiableObservableList(failed)

    fun add(constraint: Constraint<T, E>, dependencies: Array<out Observable>): Unit =
        add(FutureConstraint { CompletableFuture.completedFuture(constraint.validate(it)) }, dependencies)

    fun add(constraint: FutureConstraint<T, E>, dependencies: Array<out Observable>): Unit =
        add(constraint, Executor { it.run() }, dependencies)

    fun add(constraint: FutureConstraint<T, E>, delayMillis: Long, dependencies: Array<out Observable>): Unit =
        add(constraint, CompletableFuture.delayedExecutor(delayMillis, TimeUnit.MILLISECONDS), dependencies)

    fun add(constraint: FutureConstraint<T, E>, executor: Executor, dependencies: Array<out Observable>) {
        val check = Check(constraint, executor)
        synchronized(this) { checks += check }
        // The dependency holds the listener only weakly and the Check holds it strongly, so a
        // dependency never keeps this checker alive.
        dependencies.forEach { it.addListener(WeakInvalidationListener(check.listener)) }
        check.start()
    }

    /**
     * Checks every constraint against the current value; called on each change of the value.
     */
    fun checkAll() = checks.forEach { it.start() }

    private inner class Check(private val constraint: FutureConstraint<T, E>, private val executor: Executor) {
        var error: E? = null
        val listener = InvalidationListener { start() }
        /**
         * Number of the latest start; a task or answer counts only while its number is still the
         * latest. Setting 1 then 2 before a delayed task runs: task 1 sees started 2 and returns.
         */
        private var started = 0
        private var pending: CompletableFuture<E?>? = null

        /**
         * Starts a check of the current value, which supersedes the check that may still be pending.
         */
        fun start() {
            // Read on the caller's thread, so a delayed check tests the value it was started for.
            val value = value()
            val current = synchronized(this@ConstraintChecker) {
                (++started).also { pending?.cancel(false) }
            }
            executor.execute {
                if (synchronized(this@ConstraintChecker) { current != started }) return@execute
                val future = constraint.validate(value)
                // A future returned after a newer start is cancelled at once.
                synchronized(this@ConstraintChecker) { if (current == started) pending = future else future.cancel(false) }
                future.whenComplete { answer, failure ->
                    synchronized(this@ConstraintChecker) {
                        if (current == started) {
                            error = answer
                            failed.setAll(checks.mapNotNull { it.error })
                            // Failures of superseded checks, cancellations included, never reach
                            // here.
                            if (failure != null) Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, failure) }
                        }
                    }
                }
            }
        }
    }
}
