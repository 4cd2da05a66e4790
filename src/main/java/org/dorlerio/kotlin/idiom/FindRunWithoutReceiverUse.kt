package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `x.run { ... }` whose lambda may never reference `this`. `run`
 * is most clear when the lambda actually uses its receiver; when it
 * doesn't, `x.let { … }` or no scope function at all reads better.
 *
 * Detection is intentionally conservative: every `run` call with an
 * explicit receiver is flagged, with a hint in the SearchResult
 * message, and the lambda body is left for a human to check.
 *
 * No autofix.
 */
class FindRunWithoutReceiverUse {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `x.run { ... }` that doesn't use the receiver"
        override fun getDescription() =
            "`run { }` is meaningful when the lambda references `this`; otherwise `x.let { … }` " +
            "(binding via `it`) or even no scope function at all is clearer. The runtime cost is " +
            "identical — the value is purely readability."
        /**
         * Detection only; the tree is returned unchanged apart from the marker.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!mi.isRun()) return@visitMethodInvocation mi
                        // A `run` with no select is the receiver-less form, which has no `x` to
                        // compare against `let`, so only `x.run` is flagged.
                        if (mi.select == null) return@visitMethodInvocation mi
                        // Every qualifying call is marked without inspecting the lambda body, so
                        // flagged sites may already use `this` legitimately.
                        SearchResult.found(
                            mi,
                            "x.run { } — confirm the lambda actually uses `this`"
                        ) ?: mi
                    }
                }
            }
        }
    }
}
