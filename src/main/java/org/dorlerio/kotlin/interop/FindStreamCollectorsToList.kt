/*
 * Flags Kotlin calls to a method named collect whose declaring type lies in java.util.stream,
 * using a single invocation hook. The check uses only the name and package, so the collector
 * argument is never inspected. For example, collect(Collectors.toSet()) is marked exactly like
 * collect(Collectors.toList()).
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `stream.collect(Collectors.toList())` is the Java idiom to materialize a Stream into a
 * List. This recipe marks `collect` calls whose declaring type is in `java.util.stream`.
 */
class FindStreamCollectorsToList {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `stream.collect(Collectors.toList())` calls"
        override fun getDescription(): String =
            "The `collect(Collectors.toList())` terminal materializes a `Stream` into a " +
                    "`List`. In Kotlin source, the natural shape is `iterable.toList()` (eager) or " +
                    "`sequence.toList()` (lazy) — both avoid the `Collector` machinery and read at a glance."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi: J.MethodInvocation ->
                        if (mi.name.simpleName != "collect") return@visitMethodInvocation mi
                        // An unresolved method type or declaring type yields null here, and the
                        // call is left unmarked.
                        val declaring = fqn(mi.methodType?.declaringType) ?: return@visitMethodInvocation mi
                        // The trailing dot in the prefix matters: "java.util.stream.Stream"
                        // matches, as do subpackages, but a package such as "java.util.streams"
                        // does not.
                        if (!declaring.startsWith("java.util.stream.")) {
                            return@visitMethodInvocation mi
                        }
                        SearchResult.found(mi, "Stream.collect — use Iterable.toList() / Sequence.toList()")
                            ?: mi
                    }
                }
            }
        }
    }
}
