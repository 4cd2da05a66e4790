package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.KotlinIsoVisitor
import org.dorlerio.marker.SearchResult

/**
 * `catch (e: Exception) { doCleanup() }` where `e` is never
 * referenced. The name suggests the exception matters, but the body
 * doesn't surface it. Either:
 *  - rename to `_` to make the intent explicit
 *    (`catch (_: Exception)`), or
 *  - actually use the exception (log it, wrap it, attach as a
 *    suppressed exception, etc.).
 */
class FindCatchBindingUnusedException {

    class KtRecipe : Recipe() {
        override fun getDisplayName() =
            "Find `catch (e: Exception)` clauses whose body never references `e`"

        override fun getDescription() =
            "If the catch body never reads the bound exception parameter — and there's still some statement " +
                "that handles the recovery — the binding name is dead weight. Use `catch (_: Exception)` to " +
                "make 'I have no use for the exception' explicit, and so future readers don't waste time " +
                "looking for where `e` gets used."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitCatch { c ->
                        if (c.hasSearchResult()) return@visitCatch c
                        // Empty catch bodies are skipped.
                        if (c.body.isEmpty()) return@visitCatch c
                        // Unnamed parameters have nothing to report as unused.
                        val paramName = c.paramName() ?: return@visitCatch c
                        // `_` is the OK-way — already deliberately unused.
                        if (paramName == "_") return@visitCatch c
                        // Look for any reference to the parameter anywhere in
                        // the catch body.
                        var references = false
                        // The whole body is scanned, including nested lambdas and local functions,
                        // so any use anywhere clears the clause.
                        object : KotlinIsoVisitor<Boolean>() {
                            override fun visitIdentifier(ident: J.Identifier, p: Boolean): J.Identifier {
                                // Matching is by simple name only. An unrelated symbol spelled the
                                // same, such as a field `e` or a shadowing local, counts as a use
                                // and hides the finding.
                                if (ident.simpleName == paramName) references = true
                                return super.visitIdentifier(ident, p)
                            }
                        }.visit(c.body, false)
                        // Any single reference is enough to keep the binding. Only a body with
                        // zero matches is marked.
                        if (references) return@visitCatch c
                        // An empty body returned earlier, so a flagged catch always contains at
                        // least one statement that ignores the binding.
                        SearchResult.found(
                            c,
                            "catch parameter is unused — rename to `_` to mark the intent"
                        ) ?: c
                    }
                }
            }
        }
    }
}
