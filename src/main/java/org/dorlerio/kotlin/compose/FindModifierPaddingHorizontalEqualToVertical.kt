package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `Modifier.padding(start = X, end = X, top = Y, bottom = Y)` — the non-shorthand
 * form of `padding(horizontal = X, vertical = Y)`. The shorthand says
 * "X is the horizontal inset and Y is the vertical inset" directly; the long
 * form forces the reader to confirm the four-way pairing.
 */
class FindModifierPaddingHorizontalEqualToVertical {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `padding(start = x, end = x, top = y, bottom = y)` shorthand opportunities"

        override fun getDescription(): String =
            "`Modifier.padding(start = 8.dp, end = 8.dp, top = 16.dp, bottom = 16.dp)` reads as four " +
            "independent insets but really means \"8 horizontal, 16 vertical\". The shorter " +
            "`padding(horizontal = 8.dp, vertical = 16.dp)` says that intent up front and survives a " +
            "future change to one axis without re-pairing the values."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation(visitor@{ mi ->
                        if (mi.name.simpleName != "padding") return@visitor mi
                        if (!hasModifierReceiver(mi) && !returnsModifier(mi)) return@visitor mi

                        // All four named arguments must be present; if any is missing or not
                        // printable as a simple string, the call is left unmarked.
                        val start = namedArg(mi, "start")?.let { printedAsSimpleString(it) } ?: return@visitor mi
                        val end = namedArg(mi, "end")?.let { printedAsSimpleString(it) } ?: return@visitor mi
                        val top = namedArg(mi, "top")?.let { printedAsSimpleString(it) } ?: return@visitor mi
                        val bottom = namedArg(mi, "bottom")?.let { printedAsSimpleString(it) } ?: return@visitor mi
                        // Values are compared by their printed text, so equal values spelled
                        // differently do not match. For example, start=8.dp, end=8.dp, top=16.dp,
                        // bottom=16.dp matches, while top=16.dp, bottom=12.dp does not. A call
                        // with all four values equal also matches here.
                        val horizontalAndVertical = start == end && top == bottom
                        // The non-matching branch returns the invocation unchanged, so calls with
                        // unequal pairs pass through untouched.
                        if (horizontalAndVertical) {
                            // Report only; the rewrite is left to the author.
                            SearchResult.found(mi, "padding(start=x,end=x,top=y,bottom=y) — use padding(horizontal=x, vertical=y)") ?: mi
                        } else mi
                    })
                }
            }
        }
    }
}
