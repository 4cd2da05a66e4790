/*
 * Marks calls that isRunNoReceiver accepts when their first argument is a lambda that
 * bodyReferencesThis reports as not using `this`. Any failed check returns the invocation
 * untouched, so only matching calls gain a SearchResult marker.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

@Suppress("unused")
class FindStandaloneRunWithoutThis {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find top-level `run { … }` whose body never uses `this`"
        override fun getDescription() = "Top-level `run { … }` (no receiver) is meaningful only when the block uses the implicit `this` or executes multiple statements as an expression. If the body neither references `this` nor depends on the scoping it provides, the wrapper just adds an unnecessary lambda allocation."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit { kotlin { visitMethodInvocation { mi ->
                if (mi.hasSearchResult()) return@visitMethodInvocation mi
                if (!mi.isRunNoReceiver()) return@visitMethodInvocation mi
                // Only the first argument is inspected. A missing argument, or one that is not a
                // lambda, ends the check.
                val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                if (lambda.bodyReferencesThis()) return@visitMethodInvocation mi
                SearchResult.found(mi, "top-level run { } without `this` — drop the wrapper") ?: mi
            } } }
        }
    }
}
