/*
 * Reports every invocation for which isMonoZip is true, replacing it with the result of
 * SearchResult.found and a review message. No cursor or ancestor check is made, so a zip call is
 * reported wherever it appears, in test code or not.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag `Mono.zip(a, b, ...)`. Useful but easy to misuse — flag for review so
 * the reader confirms the operands are independent and the error semantics
 * match the call site.
 */
object FindMonoZipWithoutAllOperands {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `Mono.zip(...)` calls"
        override fun getDescription() =
            "`Mono.zip` waits for all of its sources to emit, then combines them. " +
                "Useful when two requests are genuinely independent, but easy to misuse — flag for " +
                "review to confirm the operands are independent and that the desired error semantics " +
                "match `zip`'s eager-cancellation behaviour."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { method ->
                            if (method.hasSearchResult()) return@visitMethodInvocation method
                            // The decision rests on isMonoZip alone. The call's arguments are not
                            // inspected here, which is why the message asks the reader to check
                            // the operands.
                            if (!method.isMonoZip()) return@visitMethodInvocation method
                            SearchResult.found(method, "Mono.zip — verify independent operands + error semantics") ?: method
                        }
                    }
                }
            }
    }
}
