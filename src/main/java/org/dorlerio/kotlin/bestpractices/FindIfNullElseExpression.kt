package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Detects `if (x == null) null else x.foo()` — the safe-call form `x?.foo()` is the canonical
 * shape. The longhand re-checks for null without surfacing the absent branch in the type
 * system. Search-only.
 */
class `FindIfNullElseExpression$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `if (x == null) null else x.foo()` patterns"
    override fun getDescription(): String = "An `if (x == null) null else x.foo()` collapses to the safe-call " +
        "`x?.foo()`. The safe-call is structurally null-aware — the longhand re-checks " +
        "for null without surfacing the absent case in the type system."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitIf { iff ->
                    val cond = iff.ifCondition.tree as? J.Binary ?: return@visitIf iff
                    // One side of the `==` must be the `null` literal.
                    val isNullEq = cond.operator == J.Binary.Type.Equal &&
                        ((cond.left as? J.Literal)?.let { it.value == null } == true ||
                            (cond.right as? J.Literal)?.let { it.value == null } == true)
                    // Either operand may be the null literal, so both x == null and null == x
                    // pass; != is rejected by the Equal check.
                    if (!isNullEq) return@visitIf iff
                    // The then-branch must be the null literal, and an else part must be present.
                    if (branchLiteral(iff.thenPart)?.let { it.value == null } != true) return@visitIf iff
                    if (iff.elsePart == null) return@visitIf iff
                    // Unlike the other recipes, no hasSearchResult guard is applied here before
                    // marking.
                    SearchResult.found(iff, "`if (x == null) null else …` — use safe-call `x?.…`") ?: iff
                }
            }
        }
    }
}
