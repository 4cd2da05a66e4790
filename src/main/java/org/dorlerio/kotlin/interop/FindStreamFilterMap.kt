/*
 * Flags `map` calls on java.util.stream types whose receiver is a `filter` call. One invocation
 * hook checks the outer call and then looks one step back at its select. The marker is attached to
 * the map call, whose subtree contains the filter call. So `s.filter(p).map(f)` gets a single
 * marker, while `s.filter(p).peek(g).map(f)` gets none.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `stream.filter(...).map(...)` is a Stream pipeline on `java.util.stream.*`. This recipe marks
 * `map` calls declared in `java.util.stream` whose receiver is a `filter` call, so they can be
 * migrated to `Iterable.filter{}.map{}` (eager) or `Sequence.filter{}.map{}` (lazy).
 */
class FindStreamFilterMap {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `stream.filter(...).map(...)` chains"
        override fun getDescription(): String =
            "A `filter().map()` chain on `Stream` is structurally identical to the same chain " +
                    "on `Iterable`/`Sequence` — the Stream machinery just adds Collector requirements at " +
                    "the terminal. Migrate to Kotlin collections; if laziness matters, use `asSequence()` " +
                    "once at the head."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi: J.MethodInvocation ->
                        if (mi.name.simpleName != "map") return@visitMethodInvocation mi
                        val declaring = fqn(mi.methodType?.declaringType) ?: return@visitMethodInvocation mi
                        // The package check applies only to the map call. The filter call below is
                        // matched by name alone.
                        if (!declaring.startsWith("java.util.stream.")) return@visitMethodInvocation mi
                        // A missing select or a non-call receiver ends the check. For example,
                        // `s.map(f)` or `list.map(f)` with a plain variable receiver is not
                        // marked.
                        val prev = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        if (prev.name.simpleName != "filter") return@visitMethodInvocation mi
                        SearchResult.found(mi, "Stream.filter.map — use Iterable/Sequence equivalents")
                            ?: mi
                    }
                }
            }
        }
    }
}
