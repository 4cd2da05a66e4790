/*
 * Marks `DateTimeFormatter.ofPattern` calls that sit inside a loop with a search marker, and
 * rewrites no code. The visitor tests each Kotlin method invocation against a shared matcher and
 * against the loop check on the current cursor. Any invocation that fails either test is returned
 * unchanged.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindDateTimeFormatterInLoops {
    /**
     * Finds `DateTimeFormatter.ofPattern(...)` calls inside loops. `ofPattern`
     * parses the pattern every call — hoist the formatter so it's parsed once.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `DateTimeFormatter.ofPattern` allocations inside loops"

        override fun getDescription(): String =
            "`DateTimeFormatter.ofPattern(...)` parses the pattern up-front. " +
            "Doing that on every loop iteration burns CPU repeatedly — hoist the formatter into a top-level " +
            "property. Unlike `SimpleDateFormat`, `DateTimeFormatter` is thread-safe, so the hoisted instance " +
            "can be shared."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        // Both tests must pass. Because `&&` short-circuits, `HotPath` examines
                        // the cursor only for invocations the matcher accepts.
                        visitMethodInvocation { mi ->
                            if (DATE_TIME_FORMATTER_OF_PATTERN_MATCHER.matches(mi) &&
                                HotPath.isInsideLoop(cursor)
                            ) {
                                // If `SearchResult.found` returns null, the elvis falls back to
                                // the unmarked invocation, so this branch never hands back null.
                                return@visitMethodInvocation SearchResult.found(mi, "DateTimeFormatter.ofPattern inside loop") ?: mi
                            }
                            mi
                        }
                    }
                }
            }
        }
    }
}
