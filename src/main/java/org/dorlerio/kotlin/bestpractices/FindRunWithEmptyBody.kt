package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Finds `run { }` calls with an empty body.
 *
 * `run { }` is a scope function for evaluating a block as an expression
 * with an implicit `this` receiver. If the block is empty, the call
 * evaluates to `Unit` and does nothing — drop it.
 */
class FindRunWithEmptyBody {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `run { }` calls with an empty body"

        override fun getDescription(): String =
            "`run { }` is a scope function for evaluating a block as an expression with an implicit `this` receiver. If the block is empty, the call evaluates to `Unit` and does nothing \u2014 drop it."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        if (mi.name.simpleName != "run") return@visitMethodInvocation mi
                        // Unresolved calls have a null package and are still checked, so a `run`
                        // with missing type information is treated as the standard one.
                        val pkg = mi.methodType?.declaringType?.packageName
                        // A resolved `run` declared outside the `kotlin` package is a user
                        // function of that name and is left alone.
                        if (pkg != null && pkg != "kotlin") return@visitMethodInvocation mi

                        // The block must be the first argument; `run` with any non-lambda first
                        // argument is skipped.
                        val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        // Non-empty bodies end here; only a lambda with no statements is flagged.
                        if (!lambda.lambdaBodyIsEmpty()) return@visitMethodInvocation mi

                        SearchResult.found(mi, "run { } with empty body \u2014 drop") ?: mi
                    }
                }
            }
        }
    }
}
