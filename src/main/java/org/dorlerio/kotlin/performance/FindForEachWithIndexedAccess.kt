/*
 * Reports for-each loops whose iterable is `<name>.indices` and suggests `forEachIndexed` on that
 * name. The iterable may appear in the tree as a method invocation or as a field access. Both
 * shapes are reduced to the same pair, a receiver name and an indices flag, before the single
 * match test.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindForEachWithIndexedAccess {
    /**
     * Finds a `for (i in xs.indices) { ... }` loop and suggests
     * `xs.forEachIndexed { i, x -> ... }`.
     *
     * Heuristic: matches only the `<recv>.indices` iterable; the loop body is
     * not inspected.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `for (i in xs.indices) { val x = xs[i] }` patterns"

        override fun getDescription(): String =
            "Iterating over `xs.indices` and indexing back into `xs[i]` is the explicit-index form of " +
            "`xs.forEachIndexed { i, x -> }`. The indexed form is clearer and avoids re-resolving `xs[i]` " +
            "on every access."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitForEachLoop { loop ->
                            val iterable = loop.control.iterable
                            // The receiver must be a bare identifier. For `a.b.indices` the target
                            // is itself a field access, so `receiverName` is null and no marker is
                            // added. Any other iterable shape, such as a range `0 until n`, yields
                            // `null to false`.
                            val (receiverName, isIndicesCall) = when (iterable) {
                                is J.MethodInvocation -> (iterable.select as? J.Identifier)?.simpleName to
                                    (iterable.name.simpleName == "indices")
                                is J.FieldAccess -> (iterable.target as? J.Identifier)?.simpleName to
                                    (iterable.name.simpleName == "indices")
                                else -> null to false
                            }
                            if (isIndicesCall && receiverName != null) {
                                // The receiver name goes into the message. For `xs.indices` the
                                // message reads "for (i in xs.indices) — use xs.forEachIndexed".
                                return@visitForEachLoop SearchResult.found(loop, "for (i in $receiverName.indices) — use $receiverName.forEachIndexed") ?: loop
                            }
                            loop
                        }
                    }
                }
            }
        }
    }
}
