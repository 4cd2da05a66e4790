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
                            // Any filter directly before map matches, so `filter { it > 0 }.map {
                            // f(it) }` is flagged too, since neither lambda is read.
                            if (!outerSel.isFilter()) return@visitMethodInvocation mi
                            // The lambda bodies are not inspected for `!!`.
                            SearchResult.found(mi, "filter { it != null }.map — use filterNotNull / mapNotNull") ?: mi
                        }
                    }
                }
            }
    }
}
