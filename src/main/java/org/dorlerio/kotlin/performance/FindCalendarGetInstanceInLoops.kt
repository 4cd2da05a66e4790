/*
 * Flags calls accepted by `CALENDAR_GET_INSTANCE_MATCHER` that occur inside a loop. The Kotlin
 * visitor handles method invocations only: a call is returned unchanged unless both the matcher
 * and `HotPath.isInsideLoop(cursor)` accept it, and a call that passes both is handed to
 * `SearchResult.found`.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindCalendarGetInstanceInLoops {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Calendar.getInstance()` calls inside loops"
        override fun getDescription(): String =
            "`Calendar.getInstance()` resolves the default `TimeZone` and `Locale` and allocates a fresh " +
                "`GregorianCalendar` on every call. Inside a loop the timezone lookup dominates — " +
                "hoist the calendar or migrate to `java.time` types."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (!CALENDAR_GET_INSTANCE_MATCHER.matches(mi)) return@visitMethodInvocation mi
                            if (!HotPath.isInsideLoop(cursor)) return@visitMethodInvocation mi
                            // The elvis keeps the original invocation whenever `found` returns
                            // null, so the handler never yields null.
                            SearchResult.found(mi, "Calendar.getInstance inside loop") ?: mi
                        }
                    }
                }
            }
    }
}
