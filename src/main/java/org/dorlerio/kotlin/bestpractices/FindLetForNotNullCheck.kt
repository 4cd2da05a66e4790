package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `if (x != null) { x.foo() }` is the long form of the safe call
 * `x?.foo()` (when single statement) or the scoped form `x?.let { it.foo() }`.
 * The latter makes the null-aware path part of the type system rather than
 * relying on a separate Boolean check.
 *
 * Only flags the construct; it does not rewrite the if-block.
 */
class FindLetForNotNullCheck {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `if (x != null) x.foo()` patterns"

        override fun getDescription(): String =
            "`if (x != null) { x.foo() }` is the long form of `x?.let { it.foo() }` — or, when " +
                    "only one call is needed and `x` is a local, `x?.foo()`. The safe-call form " +
                    "makes the null-aware path part of the type system rather than a separate " +
                    "Boolean check."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitIf { iff ->
                            val cond = iff.ifCondition.tree as? J.Binary
                                ?: return@visitIf iff
                            // True only for != where either side is the null literal, so both x !=
                            // null and null != x match; == null and comparisons with non-null
                            // literals do not.
                            val isNullNeq = when {
                                cond.operator == J.Binary.Type.NotEqual &&
                                        ((cond.right as? J.Literal)?.let { it.value == null } == true ||
                                                (cond.left as? J.Literal)?.let { it.value == null } == true) -> true
                                else -> false
                            }
                            if (!isNullNeq) return@visitIf iff
                            // Only fire when there's no else branch.
                            if (iff.elsePart != null) return@visitIf iff
                            // The elvis keeps the unmarked if when found yields null.
                            SearchResult.found(iff, "`if (x != null) x.foo()` — use `x?.let { … }`") ?: iff
                        }
                    }
                }
            }
    }
}
