/*
 * Marks constructor calls that create a Jackson ObjectMapper inside a collection lambda.
 * KtRecipe's visitor handles each class instantiation through visitNewClass and compares the fully
 * qualified type name. It then asks HotPath.isInsideHotCollectionLambda about the cursor and
 * returns the node marked or unchanged.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindObjectMapperInCollectionLambdas {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find Jackson `ObjectMapper()` allocations inside collection lambdas"

        override fun getDescription(): String =
            "Allocating a fresh `ObjectMapper` per element rebuilds Jackson's module/serializer registry on every call. " +
                    "Hoist one mapper to a top-level property — it is thread-safe once configured."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitNewClass { nc ->
                            val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                            // The check is exact string equality, so a subclass of ObjectMapper,
                            // which has its own name, is not flagged.
                            if (fq == "com.fasterxml.jackson.databind.ObjectMapper" &&
                                HotPath.isInsideHotCollectionLambda(cursor)) {
                                SearchResult.found(nc, "ObjectMapper inside collection lambda") ?: nc
                            } else nc
                        }
                    }
                }
            }
    }
}
