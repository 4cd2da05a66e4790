/*
 * Marks Kotlin methods whose `@RequestMapping` annotation has no `method` argument, the exact
 * inverse of the check that flags an explicit `method`. The visitor finds the annotation on each
 * method declaration and scans its arguments for an assignment to an identifier named `method`.
 * Only when none exists does it attach a `SearchResult` to the method name. Methods without the
 * annotation are skipped.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `@RequestMapping("/x")` matches every HTTP verb, which is rarely
 * the intent. The verb-specific shortcuts (`@GetMapping`/`@PostMapping`/...)
 * are clearer at a glance and prevent accidental dual-method routes.
 */
class FindRequestMappingWithoutVerb {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `@RequestMapping(...)` without an HTTP method"
        override fun getDescription(): String =
            "`@RequestMapping(\"/x\")` matches every HTTP verb, which is rarely the intent. The verb-specific shortcuts (`@GetMapping`/`@PostMapping`/...) are clearer at a glance and prevent accidental dual-method routes."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodDeclaration { md ->
                            val rm = md.leadingAnnotations.findAnnotation("org.springframework.web.bind.annotation.RequestMapping")
                                ?: return@visitMethodDeclaration md
                            // A null argument list counts as empty, so an annotation with no
                            // arguments is flagged.
                            val args = rm.arguments ?: emptyList()
                            // `@RequestMapping("/x")` has only a positional value, which is not a
                            // `J.Assignment`. It therefore yields `false` here and gets marked.
                            val hasMethod = args.any { arg ->
                                (arg as? J.Assignment)?.let { (it.variable as? J.Identifier)?.simpleName == "method" } ?: false
                            }
                            if (hasMethod) return@visitMethodDeclaration md
                            // If `found` returns null, the name stays unmarked.
                            md.withName(
                                SearchResult.found(md.name, "@RequestMapping without verb — use @GetMapping/@PostMapping/...") ?: md.name
                            )
                        }
                    }
                }
            }
    }
}
