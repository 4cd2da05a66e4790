package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `@Required` was deprecated in Spring 5.1 and removed in 6.0 — its
 * only purpose was to mandate setter injection. The modern equivalent
 * is mandatory constructor injection, which is enforced by Kotlin's
 * non-null types.
 */
class FindRequiredOnSetter {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `@Required` annotations"
        override fun getDescription(): String =
            "`@Required` was deprecated in Spring 5.1 and removed in 6.0 — its only purpose was to mandate setter injection. The modern equivalent is mandatory constructor injection, which is enforced by Kotlin's non-null types."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Only method declarations are visited, so `@Required` placed on a field
                        // or a property declaration is not reported.
                        visitMethodDeclaration { md ->
                            if (!md.leadingAnnotations.hasAnnotation("org.springframework.beans.factory.annotation.Required"))
                                // Methods without the annotation are returned as they are, so the
                                // tree stays unchanged when nothing is found.
                                return@visitMethodDeclaration md
                            // The name gets a search marker and no annotation is removed, so the
                            // move to constructor injection is left to whoever reads the report.
                            md.withName(
                                SearchResult.found(md.name, "@Required is deprecated — use constructor injection") ?: md.name
                            )
                        }
                    }
                }
            }
    }
}
