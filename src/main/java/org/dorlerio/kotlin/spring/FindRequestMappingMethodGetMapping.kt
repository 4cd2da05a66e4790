/*
 * Marks Kotlin methods whose `@RequestMapping` annotation names a `method` argument, whatever verb
 * it holds. For each method declaration the visitor looks up the `RequestMapping` annotation and
 * scans its arguments for an assignment to an identifier called `method`. If one is found, a
 * `SearchResult` is attached to the method name. Declarations without the annotation, or without
 * that argument, are returned unchanged.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `@RequestMapping` with an explicit `method = [...]` is the long-form
 * spelling of `@GetMapping`/`@PostMapping`/etc. The shortcut annotations
 * were introduced specifically to replace this pattern.
 */
class FindRequestMappingMethodGetMapping {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `@RequestMapping(method = [RequestMethod.GET])` candidates for `@GetMapping`"
        override fun getDescription(): String =
            "`@RequestMapping` with an explicit `method = [...]` is the long-form spelling of `@GetMapping`/`@PostMapping`/etc. The shortcut annotations were introduced specifically to replace this pattern."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodDeclaration { md ->
                            val rm = md.leadingAnnotations.findAnnotation("org.springframework.web.bind.annotation.RequestMapping")
                                ?: return@visitMethodDeclaration md
                            // A null argument list is treated as empty, so `any` below yields
                            // `false` and the method is left alone.
                            val args = rm.arguments ?: emptyList()
                            // Only named assignments count. For example, `method =
                            // [RequestMethod.POST]` matches, while a positional path like
                            // `@RequestMapping("/x")` is not a `J.Assignment` and is ignored.
                            val hasMethod = args.any { arg ->
                                (arg as? J.Assignment)?.let { a ->
                                    (a.variable as? J.Identifier)?.simpleName == "method"
                                } ?: false
                            }
                            if (!hasMethod) return@visitMethodDeclaration md
                            // The marker goes on the name identifier. If `found` returns null, the
                            // plain name is kept.
                            md.withName(
                                SearchResult.found(md.name, "@RequestMapping(method = ...) — use verb-specific shortcut") ?: md.name
                            )
                        }
                    }
                }
            }
    }
}
