/*
 * Marks the condition of each if/else inside a composable when both of its branches pass
 * statementYieldsModifier. Every early exit returns the node as it was. Only a full match rebuilds
 * the if, with a search marker on its condition. No state is carried between visits, so each if is
 * judged only from its cursor and its own branches.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class `FindConditionalModifier$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find `if (x) Modifier.foo() else Modifier` patterns"

    override fun getDescription() =
        "`if (cond) Modifier.foo() else Modifier` returns two structurally different `Modifier` " +
            "chains, breaking memoization on the consumer. Use `Modifier.then(if (cond) Modifier.foo() else Modifier)` " +
            "or `Modifier.composed { if (cond) padding(8.dp) else this }` so the consumer sees a " +
            "single stable reference."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitIf { ifExpr ->
                    if (!HotPath.isInsideComposable(cursor)) return@visitIf ifExpr
                    // An if already passed to `Modifier.then(…)` is the recommended form.
                    if ((cursor.parentTreeCursor.value as? J.MethodInvocation)?.simpleName == "then") return@visitIf ifExpr

                    val thenBody = ifExpr.thenPart
                    // An if with no else cannot yield a Modifier on both paths, so it is never
                    // flagged.
                    val elseBody = ifExpr.elsePart?.body ?: return@visitIf ifExpr
                    val thenIsModifier = statementYieldsModifier(thenBody)
                    val elseIsModifier = statementYieldsModifier(elseBody)
                    if (thenIsModifier && elseIsModifier) {
                        // Mark the condition so the finding points at the branching expression
                        val innerExpr = ifExpr.ifCondition.tree
                        // If found returns null, the elvis returns the untouched if instead of
                        // dropping it.
                        val marked = SearchResult.found(
                            innerExpr,
                            "conditional Modifier branch — prefer Modifier.then(…)"
                        ) ?: return@visitIf ifExpr
                        // The condition's parentheses wrapper is kept and only its inner tree is
                        // swapped, so the surrounding formatting survives.
                        ifExpr.withIfCondition(ifExpr.ifCondition.withTree(marked))
                    } else {
                        ifExpr
                    }
                }
            }
        }
    }
}
