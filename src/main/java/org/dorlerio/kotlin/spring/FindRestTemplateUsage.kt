/*
 * Marks each Kotlin constructor call whose resolved type is exactly `RestTemplate` with a
 * `SearchResult` hint suggesting `WebClient` or `RestClient`, leaving every other node untouched.
 * Only `new`-style allocations are inspected, not field types or injected parameters.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `RestTemplate` is in maintenance mode since Spring 5. The replacements are
 * `WebClient` (reactive) and `RestClient` (Spring 6.1+, synchronous).
 *
 * Flagged with `SearchResult` so reviewers can plan the migration explicitly.
 */
class FindRestTemplateUsage {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `RestTemplate` allocations"
        override fun getDescription() = "`RestTemplate` was placed in maintenance mode in Spring 5 — Spring's " +
                "docs explicitly steer new code to `WebClient` (reactive) or `RestClient` " +
                "(Spring 6.1+, synchronous). Each `RestTemplate()` allocation is a candidate " +
                "for migration."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        // An unresolved or non-fully-qualified type gives a null `fq`, which never
                        // equals the name, so such calls are skipped; subclasses also miss because
                        // the match is exact.
                        if (fq != "org.springframework.web.client.RestTemplate") return@visitNewClass nc
                        // Falls back to the unmarked node if `found` yields null.
                        SearchResult.found(nc, "RestTemplate — consider WebClient or RestClient") ?: nc
                    }
                }
            }
        }
    }
}
