/*
 * Flags functions whose block body is a single `return` with a value by putting a search-result
 * marker on the function's name. Each check that fails hands back the declaration unchanged. Those
 * checks skip constructors, declarations without a body, bodies marked OmitBraces, bodies with
 * zero or several statements, returns marked ImplicitReturn, and bare returns.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.marker.ImplicitReturn
import org.dorlerio.java.marker.OmitBraces
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

@Suppress("unused")
class FindSingleExpressionBodyCandidate {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `fun foo(): T { return x }` block bodies"
        override fun getDescription() = "A function whose entire body is a single `return expr` is the canonical shape for Kotlin's single-expression-body syntax (`fun foo(): T = expr`). The expression form makes type inference more useful and removes one level of brace nesting."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit { kotlin { visitMethodDeclaration { md ->
                if (md.isConstructor) return@visitMethodDeclaration md
                // A declaration with no body, such as an abstract one, is returned as is.
                val body = md.body ?: return@visitMethodDeclaration md
                if (body.markers.findFirst(OmitBraces::class.java).isPresent) return@visitMethodDeclaration md
                // singleOrNull gives null for an empty or multi-statement body, so those fall to
                // the else branch. Both other branches end with the J.Return that the marker and
                // expression checks below read.
                val ret = when (val single = body.statements.singleOrNull()) {
                    is K.Return -> single.expression!!
                    is J.Return -> single
                    else -> return@visitMethodDeclaration md
                }
                if (ret.markers.findFirst(ImplicitReturn::class.java).isPresent) return@visitMethodDeclaration md
                // A bare `return` has no expression and so no single expression to keep, so it is
                // not flagged.
                if (ret.expression == null) return@visitMethodDeclaration md
                // The marker goes on the name rather than the whole declaration. If found returns
                // null, the original name is kept.
                md.withName(SearchResult.found(md.name, "single `return` body — use `fun foo() = expr`") ?: md.name)
            } } }
        }
    }
}
