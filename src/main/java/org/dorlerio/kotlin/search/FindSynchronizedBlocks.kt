/*
 * Marks every call that resolves to the standard-library synchronized function, and every
 * synchronized statement node, with a search-result marker. The recipe's visitor comes from
 * buildImperativeVisitor, and its two Kotlin handlers return each other node as they received it.
 * Each handler returns either the marked node or, when SearchResult.found gives null, the original
 * one.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindSynchronizedBlocks {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `synchronized(lock) { ... }` calls"
        override fun getDescription(): String = "Each `synchronized` block is a JVM monitor-acquire/release — incompatible with coroutine cancellation and a candidate for `Mutex`/`withLock` in suspend code. Flag for review of contention and cancellation semantics."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (mi.simpleName != "synchronized") return@visitMethodInvocation mi
                            // Only the stdlib `kotlin.synchronized` function counts as a synchronized block
                            val pkg = mi.methodType?.declaringType?.packageName ?: return@visitMethodInvocation mi
                            if (pkg != "kotlin") return@visitMethodInvocation mi
                            SearchResult.found(mi, "synchronized block") ?: mi
                        }
                        visitSynchronized { s ->
                            SearchResult.found(s, "synchronized block") ?: s
                        }
                    }
                }
            }
    }

}
