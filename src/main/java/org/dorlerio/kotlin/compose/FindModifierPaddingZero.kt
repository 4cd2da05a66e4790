package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `Modifier.padding(0.dp)` (or `padding(horizontal = 0.dp)` where every given
 * argument is zero) is a no-op — the call can be dropped.
 *
 * When every arg is zero, we report only — the surrounding chain may still be
 * doing real work, (e.g., `Modifier.padding(0.dp).fillMaxSize()`), so the author
 * removes the call by hand.
 */
class FindModifierPaddingZero {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find zero-valued `Modifier.padding(...)` calls"

        override fun getDescription(): String =
            "`Modifier.padding(0.dp)` allocates a `PaddingValues` and a layout pass to inset by zero — " +
            "the call is a no-op in terms of layout but not at runtime. Drop the call (or split out the " +
            "surrounding chain so the zero edge isn't expressed at all)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation(visitor@{ mi ->
                        if (mi.name.simpleName != "padding") return@visitor mi
                        // Either check passing is enough for the call to be considered.
                        if (!hasModifierReceiver(mi) && !returnsModifier(mi)) return@visitor mi

                        // A bare numeric literal equal to zero counts, such as 0 or 0.0. So does a
                        // property access whose target is such a literal, such as 0.dp. Variables,
                        // constants and computed expressions are never treated as zero.
                        fun isZero(expr: Expression): Boolean = when (expr) {
                            is J.Literal -> (expr.value as? Number)?.toDouble() == 0.0
                            // `0.dp` shape — the field access's target is a zero literal
                            is J.FieldAccess -> expr.target.let { sel ->
                                sel is J.Literal && (sel.value as? Number)?.toDouble() == 0.0
                            }
                            else -> false
                        }

                        val args = mi.arguments
                        // `all` is true on an empty list, so the isNotEmpty guard keeps
                        // argument-less calls out. J.Empty, the placeholder for an empty argument
                        // list, also counts as non-zero. For a named argument, only its right-hand
                        // side is checked. For example, padding(horizontal = 0.dp, vertical =
                        // 0.dp) is flagged, while padding(horizontal = 0.dp, vertical = 4.dp) is
                        // not.
                        val allZero = args.isNotEmpty() && args.all { arg ->
                            when (arg) {
                                is J.Assignment -> isZero(arg.assignment)
                                is J.Empty -> false
                                else -> isZero(arg)
                            }
                        }
                        // This step only marks the call; removing it is left to the author.
                        if (allZero) {
                            SearchResult.found(mi, "padding(0) — no-op; remove the call") ?: mi
                        } else mi
                    })
                }
            }
        }
    }
}
