/*
 * Marks Kotlin calls to `Stream.of` with a search result by visiting every method invocation,
 * filtering first on the simple name and then on the declaring type's fully qualified name.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindStreamOfCall {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Stream.of(...)` calls"

        override fun getDescription(): String =
            "`Stream.of(...)` is a varargs-to-Stream constructor used to bootstrap a Stream pipeline. In Kotlin, `sequenceOf(...)` (lazy) or `listOf(...)` (eager) cover the same uses without committing to the Stream type at the boundary."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "of") return@visitMethodInvocation mi
                        if (mi.declaringFqn() != "java.util.stream.Stream") {
                            return@visitMethodInvocation mi
                        }
                        // If `found` yields null, the unmarked invocation is returned instead.
                        SearchResult.found(mi, "Stream.of — use sequenceOf/listOf") ?: mi
                    }
                }
            }
        }
    }
}
