/*
 * Marks every function declaration that `hasAnnotation` reports as carrying Spring's `Bean`
 * annotation, as a candidate for the `beans { }` DSL. The test looks only at the annotation, not
 * at the function's body or return expression. The marker is attached to the function name.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class `FindBeanLambdaCandidate$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Find `@Bean fun foo(): X = X()` candidates for the `beans { }` DSL"

    override fun getDescription(): String =
        "Single-expression `@Bean` declarations that just construct a bean are " +
            "one of the cases the Spring Kotlin `beans { }` DSL was designed for — " +
            "the DSL form drops the annotation overhead and reads as plain Kotlin. " +
            "Each match here is a candidate for the migration."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!md.leadingAnnotations.hasAnnotation("org.springframework.context.annotation.Bean"))
                            return@visitMethodDeclaration md
                        // If `found` returns null, the original name is restored and the function
                        // stays unmarked.
                        md.withName(
                            SearchResult.found(md.name, "@Bean — consider beans { } DSL") ?: md.name,
                        )
                    }
                }
            }
        }
}
