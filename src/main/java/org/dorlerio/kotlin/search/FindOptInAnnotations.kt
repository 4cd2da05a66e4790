/*
 * Marks every annotation whose simple name is OptIn with a search-result marker. Annotations with
 * any other name pass through unchanged.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

open class FindOptInAnnotations {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@OptIn(...)` annotations"
        override fun getDescription() =
            "An `@OptIn` annotation acknowledges that the annotated declaration uses an experimental API. The site of the opt-in is where the contract risk lives — if the upstream changes the API, this is the file that breaks."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitAnnotation { ann ->
                        if (ann.simpleName != "OptIn") return@visitAnnotation ann
                        // When found returns null, the annotation is kept unmarked.
                        SearchResult.found(ann, "@OptIn — uses experimental API") ?: ann
                    }
                }
            }
        }
    }
}
