package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `filter { it != null }.map { it!! }` chains are the long form of `filterNotNull` /
 * `mapNotNull`, which fold the two passes into one and avoid the non-null assertion (`!!`).
 */
class FindFilterMapToMapNotNull {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `filter { it != null }.map { it!! }` chains"

        override fun getDescription(): String =
            "`filter { it != null }.map { it!! }` is the long form of `mapNotNull { it }`. " +
                "Both passes can be folded into a single `filterNotNull` (when no transform is needed) or `mapNotNull` (with a transform)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Match `<recv>.map { ... }` where recv itself is `<recv2>.filter { ... }`.
                        visitMethodInvocation { mi ->
                            if (!mi.isMap()) return@visitMethodInvocation mi
                            // A map call with no receiver, or whose receiver is not itself a call
                            // (a variable, a property), is never a chain and is skipped.
                            val outerSel = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                            if (!outerSel.isFilter()) return@visitMethodInvocation mi
                            // Only a filter whose lambda is a `!= null` test matches, so `filter {
                            // it > 0 }.map { f(it) }` is left alone. The map lambda is not inspected
                            // for `!!`.
                            val test = (outerSel.arguments.firstOrNull() as? J.Lambda)?.singleBodyExpression() as? J.Binary
                            if (test?.operator != J.Binary.Type.NotEqual || !(test.left.isNullLiteral() || test.right.isNullLiteral()))
                                return@visitMethodInvocation mi
                            SearchResult.found(mi, "filter { it != null }.map — use filterNotNull / mapNotNull") ?: mi
                        }
                    }
                }
            }
    }
}
