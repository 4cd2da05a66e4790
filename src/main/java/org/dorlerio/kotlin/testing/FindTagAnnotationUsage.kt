/*
 * Marks each Kotlin annotation whose fully qualified name is exactly org.junit.jupiter.api.Tag
 * with a search-result marker and leaves every other annotation unchanged. The nested recipe
 * supplies a display name and a description, and builds its visitor with the imperative builder,
 * whose annotation callback does the matching.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindTagAnnotationUsage {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `@Tag(...)` annotations"

        override fun getDescription(): String =
            "`@Tag(\"slow\")` is JUnit 5's mechanism for grouping tests so the build can " +
                    "include/exclude them by tag. Useful to flag for tag-name consistency review " +
                    "across modules — if every module has its own spelling of \"integration\", " +
                    "the build's tag filter doesn't catch them uniformly."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitAnnotation {
                            // This is exact string equality on fqn(), so any annotation whose
                            // resolved name differs from this one, including a Tag type from
                            // another package, is returned untouched.
                            if (it.fqn() != "org.junit.jupiter.api.Tag") return@visitAnnotation it
                            // If found yields null, the elvis fallback returns the original
                            // annotation, so the callback never hands back null.
                            SearchResult.found(
                                it,
                                "@Tag — confirm tag spelling matches project convention"
                            ) ?: it
                        }
                    }
                }
            }
        }
    }
}
