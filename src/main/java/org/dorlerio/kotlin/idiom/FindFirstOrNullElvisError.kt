package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `expr.firstOrNull { p }.let { requireNotNull(it) }` or `firstOrNull { ... } ?: error(...)`
 * resembles `expr.single { p }` but doesn't disambiguate "no match" from "we ignored
 * a duplicate." Where the precondition is `exactly one`, `single { }` is the right call.
 * Every `firstOrNull` call is flagged.
 */
class FindFirstOrNullElvisError {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `firstOrNull { } ?: error(...)` patterns"

        override fun getDescription(): String =
            "`firstOrNull { p }.let { it ?: error(\"missing\") }` (or the `?: error` form) is a manual `single { p }` — " +
                "`single` throws when there's no match or more than one, which is usually the intended precondition."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!isFirstOrNull(mi)) return@visitMethodInvocation mi
                            // The message names both single and first, because first suits the
                            // case where duplicates are allowed and only emptiness should throw.
                            SearchResult.found(mi, "firstOrNull { } — consider single { } or first { } if precondition is no-null") ?: mi
                        }
                    }
                }
            }
    }
}
