package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `return null` inside a function whose return type is nullable.
 *
 * `return null` from within the producing function shifts the
 * nullability decision to every caller. The common fix is to let the
 * maybe-missing case shape via `?.let` / `?: default` at the caller.
 *
 * This recipe flags `return null` for human review. It does not
 * autofix — the right fix is judgement-based.
 */
class FindReturnNullExplicit {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `return null` in functions with nullable returns"
        override fun getDescription() =
            "An explicit `return null` is rarely the clearest expression of intent — usually the " +
            "calling chain that produces the nullable can use `?:` or `mapNotNull` to handle the " +
            "no-value case at the boundary, not the inside."
        /**
         * The visitor never rewrites code, it only attaches search markers for human review.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitReturn { ret ->
                        val expr = ret.expression ?: return@visitReturn ret
                        if (!expr.isNullLiteral()) return@visitReturn ret
                        // Only the return statement is marked, not its enclosing function; the `?:
                        // ret` keeps the original node if no marker is produced.
                        SearchResult.found(ret, "return null — consider expressing as ?: at the call site") ?: ret
                    }
                }
            }
        }
    }
}
