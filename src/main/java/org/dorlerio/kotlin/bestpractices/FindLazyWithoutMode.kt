package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.MethodCall
import org.dorlerio.marker.SearchResult

/**
 * `lazy { ... }` defaults to `LazyThreadSafetyMode.SYNCHRONIZED` — every
 * read passes through a synchronized check. For state that's only ever
 * touched from a single thread (UI, actor, single-threaded coroutine),
 * `lazy(LazyThreadSafetyMode.NONE) { ... }` avoids that overhead.
 *
 * Doesn't fire when the caller already passed an explicit mode.
 */
class FindLazyWithoutMode {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `lazy { }` calls without an explicit `LazyThreadSafetyMode`"

        override fun getDescription(): String =
            "`lazy { }` defaults to `LazyThreadSafetyMode.SYNCHRONIZED` — every read passes a " +
                    "synchronized check. For thread-confined state (UI, single-threaded actors), " +
                    "`lazy(LazyThreadSafetyMode.NONE) { }` avoids the synchronization entirely."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (mi.hasSearchResult()) return@visitMethodInvocation mi
                            // Either a matcher hit or a kotlin-package lazy qualifies, so a call
                            // the matcher misses can still be caught by its package.
                            if (!LAZY_MATCHER.matches(mi as MethodCall) &&
                                !mi.isInPackage("kotlin", "lazy")) return@visitMethodInvocation mi
                            val args = mi.argList()
                            // Exactly one argument means no mode was passed; lazy(mode) { } has
                            // two and is left alone.
                            if (args.size != 1) return@visitMethodInvocation mi
                            // The single argument must be the initializer lambda;
                            // lazy(someFunctionRef) or another one-argument overload is not
                            // flagged.
                            if (args[0] !is J.Lambda) return@visitMethodInvocation mi
                            SearchResult.found(mi, "lazy { } — consider LazyThreadSafetyMode.NONE for thread-confined state") ?: mi
                        }
                    }
                }
            }
    }
}
