package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Long `List`-pipelines that should be `Sequence`.
 *
 * Kotlin's default collection operators (`map`, `filter`, `take`, ...) are
 * eager: each call materializes an intermediate collection. That's fine for
 * short pipelines on small inputs, but the allocation cost compounds on long
 * pipelines and large inputs.
 *
 * `xs.asSequence().map {...}.filter {...}.toList()` keeps the pipeline
 * streamable and avoids per-stage intermediates.
 *
 * Fires on the outermost lazy-eligible operator of a method-invocation chain
 * whose chain length is at least 3.
 */
class `FindLargeListPipeline$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find long `List` pipelines that should use `Sequence`"

    override fun getDescription() = "A pipeline with three or more chained collection operations " +
            "(`map`/`filter`/`flatMap`/etc.) on a `List` materializes an intermediate collection per stage. " +
            "Long pipelines on large inputs typically run faster (and allocate less) as " +
            "`xs.asSequence().…toList()`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    val name = mi.name.simpleName
                    // Names outside LAZY_COLLECTION_OPS return at once, so a chain whose outermost
                    // call is, say, toList is judged from no node above it.
                    if (!LAZY_COLLECTION_OPS.contains(name)) return@visitMethodInvocation mi

                    // Only fire on the head of the chain — the outermost method-invocation.
                    // Inner invocations of the same chain collapse to a single finding via this guard.
                    val parentTree = cursor.parentTreeCursor.value
                    // Skip when the parent call selects on this call and is itself a lazy op: for
                    // xs.map{}.filter{}.take(1), only take fires, so one chain gives one finding.
                    if (parentTree is J.MethodInvocation && parentTree.select === mi &&
                        LAZY_COLLECTION_OPS.contains(parentTree.name.simpleName)
                    ) {
                        return@visitMethodInvocation mi
                    }

                    // The head fires only when chainLength counts three or more; a two-stage chain
                    // such as map then filter is left alone.
                    if (mi.chainLength() < 3) return@visitMethodInvocation mi

                    // The elvis keeps the original node if found returns null, so the visitor
                    // never replaces a tree node with null.
                    SearchResult.found(mi, "long List pipeline — consider asSequence()") ?: mi
                }
            }
        }
    }
}
