/*
 * Marks Kotlin `Result.getOrElse` calls whose lambda argument never names its parameter. Each
 * invocation is checked in order: skip already-marked calls, confirm the `getOrElse` Result
 * member, take the first argument as a lambda, collect its declared parameter names, then scan the
 * body for `it` or any of those names. Only when the scan finds none is a search marker attached.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.KotlinIsoVisitor
import org.dorlerio.marker.SearchResult

/**
 * `result.getOrElse { default }` where the lambda never references its argument
 * is exactly `result.getOrDefault(default)` — but `getOrDefault` reads better
 * because the name announces "this default applies to any failure". When the
 * lambda body uses `it`, the call is fine; flag only the ignoring case.
 */
class FindResultGetOrElseIgnoringFailure {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `Result.getOrElse { }` whose lambda ignores the failure parameter"
        override fun getDescription() =
            "`result.getOrElse { default }` (lambda ignores its parameter) is exactly " +
            "`result.getOrDefault(default)`. The `getOrDefault` form makes the intent — " +
            "'a constant fallback, the exception type is irrelevant' — explicit in the call name."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        if (!mi.isResultMember("getOrElse")) return@visitMethodInvocation mi
                        // A first argument that is not a lambda, such as a function reference, is
                        // left unmarked.
                        val lambda = mi.arguments.firstOrNull() as? J.Lambda
                            ?: return@visitMethodInvocation mi
                        // Only `J.VariableDeclarations` parameters give names; for `{ e -> 0 }`
                        // the list is ["e"], while `{ 0 }` gives an empty list, so only `it` is
                        // looked for.
                        val paramNames = lambda.parameters.parameters.flatMap { p ->
                            if (p is J.VariableDeclarations)
                                p.variables.map { it.simpleName }
                            else emptyList()
                        }
                        // Set from inside the nested visitor below; matching is by simple name
                        // alone, so any identifier spelled like a parameter counts as a use.
                        var referencesIt = false
                        object : KotlinIsoVisitor<Boolean>() {
                            override fun visitIdentifier(ident: J.Identifier, p: Boolean): J.Identifier {
                                if (ident.simpleName == "it" || ident.simpleName in paramNames) referencesIt = true
                                return super.visitIdentifier(ident, p)
                            }
                        }.visit(lambda.body, false)
                        if (referencesIt) return@visitMethodInvocation mi

                        // Falls back to the unchanged call if no marked tree comes back.
                        SearchResult.found(mi,
                            "Result.getOrElse { default } ignores the failure — use getOrDefault(default)") ?: mi
                    }
                }
            }
        }
    }
}
