/*
 * Marks every annotation whose simple name is ParameterizedTest with a search-result marker and
 * leaves all other annotations as they are.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

open class FindParameterizedTests {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@ParameterizedTest` annotations"
        override fun getDescription() =
            "Parameterized tests cover families of inputs in a single declaration. Each annotation is a position where one test class line generates many test instances — useful context when reading coverage reports."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitAnnotation { ann ->
                        if (ann.simpleName != "ParameterizedTest") return@visitAnnotation ann
                        // When found returns null, the annotation is kept unmarked.
                        SearchResult.found(ann, "@ParameterizedTest") ?: ann
                    }
                }
            }
        }
    }
}
