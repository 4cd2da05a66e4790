/*
 * Marks ObjectMapper constructions that happen inside a loop, as the loop counterpart of the
 * collection-lambda recipe. The visitor reads each instantiation's fully qualified type name and
 * requires it to equal Jackson's ObjectMapper exactly. It then checks HotPath.isInsideLoop on the
 * cursor before attaching a search result.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindObjectMapperInLoops {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find Jackson `ObjectMapper()` allocations inside loops"

        override fun getDescription(): String =
            "Jackson's `ObjectMapper` is expensive to construct — it builds the default module and serializer registries " +
                    "on every allocation. Hoist a single `ObjectMapper` instance to a top-level property; it is thread-safe once configured."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Only constructor calls are visited, so a mapper obtained through a
                        // method call is not flagged by this recipe.
                        visitNewClass { nc ->
                            val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                            if (fq == "com.fasterxml.jackson.databind.ObjectMapper" &&
                                HotPath.isInsideLoop(cursor)) {
                                // When either check fails, or SearchResult.found returns null, the
                                // instantiation goes back unchanged.
                                SearchResult.found(nc, "ObjectMapper inside loop") ?: nc
                            } else nc
                        }
                    }
                }
            }
    }
}
