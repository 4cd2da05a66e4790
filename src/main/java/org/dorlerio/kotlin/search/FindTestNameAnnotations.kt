/*
 * Flags each annotation whose simple name is DisplayName with a search-result marker and leaves
 * every other annotation unchanged.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindTestNameAnnotations {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `@DisplayName(...)` test annotations"
        override fun getDescription(): String = "JUnit 5 `@DisplayName` overrides the rendered test name. Listing them helps a reviewer or LLM agent see where the source's function name and the test's reported name diverge — relevant for triaging CI failures."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitAnnotation { ann ->
                            if (ann.simpleName != "DisplayName") return@visitAnnotation ann
                            // If SearchResult.found returns null, the annotation is returned as it
                            // was.
                            SearchResult.found(ann, "@DisplayName") ?: ann
                        }
                    }
                }
            }
    }

}
