/*
 * Finds System.out print calls in Kotlin sources through the matcher list and attaches a marker
 * that recommends Log or Timber. Nothing is rewritten: the visitor returns each invocation, marked
 * when any matcher accepts it and untouched otherwise.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindSystemOutInAndroid {

    @Suppress("ktlint:standard:class-signature")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `System.out.println(...)` calls"
        override fun getDescription(): String =
            "`System.out` on Android writes to logcat under a default tag that's easy to lose. Use " +
            "`Log.d`/`Log.i` for tagged output (or, better, Timber) — both route through Android's " +
            "logging pipeline with filterable tags."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (SYSTEM_OUT_PRINT_MATCHERS.any { it.matches(mi) })
                            SearchResult.found(mi, "System.out — use Log or Timber on Android") ?: mi
                        else mi
                    }
                }
            }
        }
    }
}
