package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find `@JvmOverloads` annotations. The annotation emits N synthetic Java
 * overloads for a Kotlin function with default parameters. Each annotation is a
 * hint that the function is part of the Java-facing surface; reordering
 * parameters or changing defaults breaks the synthetic overloads.
 */
class FindJvmOverloadsAnnotations {

    /**
     * Matches by simple name. Any annotation named JvmOverloads counts, whichever package declares
     * it.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@JvmOverloads` annotations"
        override fun getDescription(): String = "`@JvmOverloads` emits N synthetic Java overloads for a Kotlin function with default parameters. Each annotation is a hint the function is part of the Java-facing surface; reordering parameters or changing defaults breaks the synthetic overloads."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Only annotations are visited, so functions with default parameters but
                        // no annotation are not reported.
                        visitAnnotation { ann ->
                            if (ann.simpleName != "JvmOverloads") return@visitAnnotation ann
                            // The marker goes on the annotation node, and the unmarked annotation
                            // is returned if found() yields null.
                            SearchResult.found(ann, "@JvmOverloads — synthetic Java overloads") ?: ann
                        }
                    }
                }
            }
    }
}
