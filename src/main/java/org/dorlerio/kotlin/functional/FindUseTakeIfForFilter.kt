/*
 * Marks each `if` whose then-branch reduces to a bare identifier and whose else-branch reduces to
 * the null literal, which is the shape that `takeIf` replaces. Its visitIf callback checks, in
 * order, for an existing marker, an else part, a null literal and then an identifier, and returns
 * the node unchanged at the first check that fails.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `if (predicate(x)) x else null` -> `x.takeIf { predicate(it) }`.
 * Matches an `if` whose then-branch is a bare identifier and whose
 * else-branch is the `null` literal.
 */
class FindUseTakeIfForFilter {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `if (predicate(x)) x else null` patterns"
        override fun getDescription(): String = "`if (predicate(x)) x else null` is `x.takeIf { predicate(it) }` " +
            "written long-hand. The `takeIf` form keeps the value as the focal point and composes " +
            "with `?.let { }` / elvis (`x.takeIf { … } ?: default`)."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitIf { iff ->
                            if (iff.hasSearchResult()) return@visitIf iff
                            val elsePart = iff.elsePart ?: return@visitIf iff
                            // unwrapToExpression reduces the else body to an expression, and
                            // anything other than a literal ends the match.
                            val elseLit = unwrapToExpression(elsePart.body) as? J.Literal ?: return@visitIf iff
                            // A literal with a non-null value, such as `0` or `false`, is
                            // rejected, while `null` passes.
                            if (elseLit.value != null) return@visitIf iff
                            val thenExpr = unwrapToExpression(iff.thenPart) ?: return@visitIf iff
                            // Only a bare name passes: `if (ok) user else null` matches, but `if
                            // (ok) user.name else null` does not, because the then-value is a
                            // field access.
                            if (thenExpr !is J.Identifier) return@visitIf iff
                            SearchResult.found(iff, "if (predicate(x)) x else null — use x.takeIf { predicate(it) }") ?: iff
                        }
                    }
                }
            }
    }
}
