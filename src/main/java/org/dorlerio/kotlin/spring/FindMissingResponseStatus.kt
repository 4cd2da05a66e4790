package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * A `@PostMapping` handler answers 200 OK unless told otherwise. An endpoint that creates a
 * resource should say `201 Created` with `@ResponseStatus(HttpStatus.CREATED)`.
 */
class FindMissingResponseStatus {
    /**
     * Reports without changing code: a flagged method only gets a search marker on its name.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `@PostMapping` methods without `@ResponseStatus`"
        override fun getDescription(): String =
            "A `@PostMapping` handler answers `200 OK` by default, while an endpoint that creates a resource should answer `201 Created`. Declare the status with `@ResponseStatus(HttpStatus.CREATED)` (or another status that fits) so the contract is visible on the handler."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Only annotations on the method itself are read. A `@RequestMapping` with
                        // a POST method is not matched, and a `@ResponseStatus` on the class does
                        // not clear its methods.
                        visitMethodDeclaration { md ->
                            if (!md.leadingAnnotations.hasAnnotation("org.springframework.web.bind.annotation.PostMapping"))
                                return@visitMethodDeclaration md
                            // Any `@ResponseStatus`, whatever its status, is a deliberate choice and
                            // clears the method.
                            if (md.leadingAnnotations.hasAnnotation("org.springframework.web.bind.annotation.ResponseStatus"))
                                return@visitMethodDeclaration md
                            // Any `@PostMapping` method without its own `@ResponseStatus` is
                            // flagged, whether or not it creates a resource.
                            md.withName(
                                SearchResult.found(md.name, "POST without @ResponseStatus — declare CREATED") ?: md.name
                            )
                        }
                    }
                }
            }
    }
}
