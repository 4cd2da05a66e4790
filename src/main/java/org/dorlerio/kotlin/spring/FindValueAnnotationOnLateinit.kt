/*
 * Marks classes that declare at least one `lateinit` property annotated with Spring's `@Value`.
 * The body of each class that is not an interface is scanned statement by statement. A match puts
 * one search-result marker on the class name rather than on the offending property.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * `@Value` on `lateinit var` property is a smell: the value is a config read
 * scattered across the codebase. Move configuration to a
 * `@ConfigurationProperties` data class for typed, validated config — single
 * injection point and IDE discoverability come for free.
 */
@Suppress("unused")
class FindValueAnnotationOnLateinit {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `@Value` on `lateinit var` properties"
        override fun getDescription(): String =
            "Individual `@Value(\"\\\${x}\")` reads scatter configuration access across the codebase. " +
            "Grouping related properties under a single `@ConfigurationProperties` data class " +
            "produces typed, validated, IDE-discoverable config — and works seamlessly with `data class` " +
            "+ non-null types in Kotlin."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd

                        // Properties can appear wrapped in a K.Property or as plain
                        // J.VariableDeclarations, and both shapes are unwrapped to their variable
                        // declarations. Any other statement counts as a non-match, and only direct
                        // body statements are inspected.
                        val flagged = cd.body.statements.any { st ->
                            val vd = (st as? K.Property)?.variableDeclarations
                                ?: st as? J.VariableDeclarations
                                ?: return@any false
                            // A property needs both `lateinit` and the `@Value` annotation; `any`
                            // stops at the first property that has both.
                            vd.isLateinit() &&
                                vd.leadingAnnotations.hasAnnotation("org.springframework.beans.factory.annotation.Value")
                        }
                        if (!flagged) return@visitClassDeclaration cd

                        // There is one marker per class regardless of count, so a class with three
                        // such properties gets the same single marker as a class with one.
                        cd.withName(SearchResult
                            .found(cd.name, "@Value lateinit — group into @ConfigurationProperties")
                            ?: cd.name)
                    }
                }
            }
        }
    }
}
