/*
 * Marks function and class declarations that carry an annotation whose simple name is Deprecated.
 * The marker is placed on the declaration's name, and declarations without such an annotation pass
 * through unchanged.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindDeprecatedDeclarations : Recipe() {
    override fun getDisplayName(): String =
        "Find declarations annotated `@Deprecated`"

    override fun getDescription(): String =
        "A `@Deprecated` declaration is API the maintainers want callers " +
            "to migrate away from. Each match is a candidate to revisit either " +
            "the deprecation timeline or the replacement strategy."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    // Only function and class declarations are checked here. Other kinds of
                    // declaration are never visited by this recipe.
                    visitMethodDeclaration { md ->
                        if (!md.leadingAnnotations.any { it.simpleName == "Deprecated" }) {
                            // The test compares simple names only, so any annotation called
                            // Deprecated counts, whatever package it comes from.
                            return@visitMethodDeclaration md
                        }
                        // Marking the name identifier instead of the declaration keeps the
                        // reported span narrow. Both branches use the same label.
                        val identifier: J.Identifier? =
                            SearchResult.found(md.name, "@Deprecated declaration")
                        md.withName(identifier ?: md.name)
                    }
                    // This mirrors the function branch, so a change to the matching rule must be
                    // made in both places.
                    visitClassDeclaration { cd ->
                        if (!cd.leadingAnnotations.any { it.simpleName == "Deprecated" }) {
                            return@visitClassDeclaration cd
                        }
                        val identifier: J.Identifier? =
                            SearchResult.found(cd.name, "@Deprecated declaration")
                        // If found returns null, the original name is kept, and the class
                        // declaration is returned with an equal name.
                        cd.withName(identifier ?: cd.name)
                    }
                }
            }
        }
}
