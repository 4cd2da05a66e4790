/*
 * Flags modifier `padding` calls whose `start`, `end`, `top` and `bottom` named arguments all
 * print the same way, pointing to the single-value form. Each argument is fetched with `namedArg`
 * and reduced by `printedAsSimpleString`. A null result for any of the four ends the check, so a
 * call is marked only when all four values are obtained and equal.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Find `padding(start = x, end = x, top = x, bottom = x)` where the same
 * value appears on every named argument.
 */
class FindModifierPaddingAllEqual {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `padding(start = x, end = x, top = x, bottom = x)` shorthand opportunities"

        override fun getDescription(): String =
            "When every named `padding(...)` argument carries the same value, " +
                "`padding(all = x)` (or just `padding(x)`) communicates the uniform " +
                "inset in a single token. Mixed-value `padding(...)` is fine; equal-on-all-sides " +
                "is a shorthand candidate."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (mi.name.simpleName != "padding") return@visitMethodInvocation mi
                            // The call is skipped only when both `hasModifierReceiver` and
                            // `returnsModifier` report false; either one is enough to continue.
                            if (!hasModifierReceiver(mi) && !returnsModifier(mi)) return@visitMethodInvocation mi

                            val start = printedAsSimpleString(namedArg(mi, "start")) ?: return@visitMethodInvocation mi
                            val end = printedAsSimpleString(namedArg(mi, "end")) ?: return@visitMethodInvocation mi
                            val top = printedAsSimpleString(namedArg(mi, "top")) ?: return@visitMethodInvocation mi
                            val bottom = printedAsSimpleString(namedArg(mi, "bottom")) ?: return@visitMethodInvocation mi
                            // The three comparisons together require all four values to be equal:
                            // start = end, top = bottom, and start = top. With `8.dp, 8.dp, 8.dp,
                            // 4.dp`, the `top != bottom` test returns early.
                            if (start != end || top != bottom || start != top) return@visitMethodInvocation mi

                            SearchResult.found(
                                mi,
                                "padding(all sides equal) — use padding(all=x) or padding(x)"
                            ) ?: mi
                        }
                    }
                }
            }
    }
}
