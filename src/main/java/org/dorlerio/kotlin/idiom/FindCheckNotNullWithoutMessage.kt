/*
 * Flags calls for which isCheckNotNull() holds and that carry no second argument, marking them
 * with a hint to add a lazy message. Every other invocation is returned unchanged.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `checkNotNull(x)` without a message loses the failure context. Recommend a
 * lambda message that describes the invariant.
 */
class FindCheckNotNullWithoutMessage {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `checkNotNull(x)` without an explanatory message"

        override fun getDescription(): String = """
            `checkNotNull(x)` throws an `IllegalStateException` with a generic message. Pass a lazy message — `checkNotNull(x) { "state invariant: x ready after init" }` — to make the failure self-documenting.
        """.trimIndent()

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!mi.isCheckNotNull()) return@visitMethodInvocation mi
                        // A call with two or more arguments is taken to carry a message and is
                        // skipped. A call with zero or one argument, such as `checkNotNull(x)`,
                        // falls through and is marked.
                        if (mi.arguments.size > 1) return@visitMethodInvocation mi
                        SearchResult.found(mi, "checkNotNull(x) — add an explanatory lambda message") ?: mi
                    }
                }
            }
        }
    }
}
