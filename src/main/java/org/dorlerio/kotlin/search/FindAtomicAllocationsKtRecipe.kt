/*
 * Marks each constructor call of a class whose fully qualified name begins with
 * `java.util.concurrent.atomic.Atomic` with a search result, so reviewers can find concurrent
 * state. The visitor only annotates trees and never rewrites code. Only `new`-style instantiations
 * are checked, so atomics obtained through method calls are not marked.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * In coroutine-only code, `MutableStateFlow` / `Mutex`-guarded state is usually
 * a clearer alternative. This recipe flags existing atomic usage so reviewers
 * can decide.
 */
class `FindAtomicAllocations$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Find `AtomicReference`/`AtomicInteger`/`AtomicLong`/`AtomicBoolean` allocations"

    override fun getDescription(): String =
        "Atomic primitives indicate concurrent state — each one is a place where a reviewer or LLM agent " +
        "should look for happens-before reasoning. In coroutine-only code, `MutableStateFlow` or " +
        "`Mutex`-guarded state is usually a clearer alternative."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // Only constructor calls reach this lambda, and a null from `fqn` leaves the node
                // unchanged.
                visitNewClass { nc ->
                    val fq = fqn(nc.type) ?: return@visitNewClass nc
                    // This is a prefix match, so `AtomicIntegerArray(10)` resolves to
                    // `java.util.concurrent.atomic.AtomicIntegerArray` and is marked too, while
                    // `LongAdder` from the same package is not.
                    if (!fq.startsWith("java.util.concurrent.atomic.Atomic")) return@visitNewClass nc
                    // If `found` returns null, the original node is kept, so the visitor never
                    // replaces a tree with null.
                    SearchResult.found(nc, "atomic primitive — concurrent state surface") ?: nc
                }
            }
        }
    }
}
