package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find `@JvmStatic` annotations on members of Kotlin `object` and
 * `companion object` declarations. `@JvmStatic` declares the member function as a JVM
 * static — a Java-interop affordance. Each annotation is a hint that the API is
 * consumed from Java code, which constrains how it can evolve.
 */
class FindJvmStaticAnnotations {

    /**
     * Matches by simple name only. Whether the member actually sits in an object or companion
     * object is never checked.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@JvmStatic` annotations"
        override fun getDescription(): String = "`@JvmStatic` declares a member function that should appear as a JVM static — a Java-interop affordance. Each annotation is a hint that the API is consumed from Java code, which constrains how it can evolve."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Every annotation in the Kotlin tree is visited. Non-matching ones return
                        // unchanged through the early exit.
                        visitAnnotation { ann ->
                            if (ann.simpleName != "JvmStatic") return@visitAnnotation ann
                            // The annotation itself carries the marker, and the original node is
                            // returned when found() yields null.
                            SearchResult.found(ann, "@JvmStatic — Java interop surface") ?: ann
                        }
                    }
                }
            }
    }
}
