package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `mockk<X>()` and `mockk(...)` — MockK fake-allocation sites. Each is a
 * test-time fake standing in for a production type; the production type is
 * the seam under test. Flagging mocks helps a reviewer (or LLM) see what's
 * stubbed and what's real.
 */
class FindMockkAllocations {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `mockk<X>()` / `mockk(...)` calls"

        override fun getDescription(): String =
            "Each `mockk` allocation is a test-time fake — the production type it stands " +
                    "in for is the seam under test. Flagging them helps a reviewer or LLM agent " +
                    "see what is real and what is faked inside a test."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            // Match on the simple name plus the declaring type's package prefix.
                            if (mi.simpleName != "mockk") return@visitMethodInvocation mi
                            // Calls without resolved type attribution have no declaring type and
                            // are skipped, so an unresolved `mockk` is never flagged.
                            val pkg = mi.methodType?.declaringType?.packageName ?: return@visitMethodInvocation mi
                            // The prefix test also accepts subpackages of `io.mockk`, while a user
                            // function named `mockk` in another package is excluded.
                            if (!pkg.startsWith("io.mockk")) return@visitMethodInvocation mi
                            // The whole invocation is marked, including any type argument and
                            // configuration lambda passed to it.
                            SearchResult.found(mi, "mockk fake") ?: mi
                        }
                    }
                }
            }
    }
}
