/*
 * Marks Kotlin class declarations whose extended or implemented type has a fully qualified name
 * beginning with the Kotest spec-style package. It does so by tagging the class name with a search
 * result. The recipe's visitor checks each class declaration's extends clause, then its implements
 * list, and returns the declaration unchanged when neither matches.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class FindKotestSpecs {
    /**
     * Kotest spec classes extend or implement one of the styled base specs (`FunSpec`,
     * `BehaviorSpec`, etc.) from `io.kotest.core.spec.style`. A class-level match therefore
     * marks the type as a test entrypoint without needing to enumerate annotations or imports.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find Kotest spec classes"
        override fun getDescription(): String = "A class extending a Kotest spec (`FunSpec`, `BehaviorSpec`, etc.) is a test entrypoint. " +
                "Listing them helps a reviewer or LLM agent map a module's test surface without crawling annotations."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        fun matchesSpec(fqn: String?) = fqn != null && fqn.startsWith("io.kotest.core.spec.style")

                        // Null when there is no extends clause or its type is not fully qualified,
                        // so the prefix check then fails.
                        val type = (cd.extends?.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        // Only the first implemented type that passes the prefix check is kept;
                        // its name is read again afterwards because firstOrNull yields the type
                        // tree, not the string.
                        val ifType = (cd.implements?.firstOrNull {
                            matchesSpec((it.type as? JavaType.FullyQualified)?.fullyQualifiedName)
                        })?.let { (it.type as? JavaType.FullyQualified)?.fullyQualifiedName }
                        if (matchesSpec(type) || matchesSpec(ifType)) {
                            // For a class extending io.kotest.core.spec.style.FunSpec, the name
                            // gets a "Kotest spec" marker; if found yields null, the original name
                            // is kept, so the declaration never loses its identifier.
                            cd.withName(SearchResult.found<J.Identifier>(cd.name, "Kotest spec") ?: cd.name)
                        } else {
                            cd
                        }
                    }
                }
            }
        }
    }
}
