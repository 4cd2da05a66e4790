/*
 * Flags Kotlin method declarations that carry both the Spring `@Async` annotation and a `private`
 * modifier, by attaching a search-result marker to the method name. The two checks run in order,
 * and failing either one returns the declaration untouched. No enclosing class is consulted, so a
 * private method in a final class can be marked here and by FindAsyncOnFinal as well.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Marks `@Async` methods that carry a `private` modifier: the proxy only
 * intercepts calls through the bean's public surface, so the annotation has
 * no effect there.
 */
class FindAsyncOnPrivate {


    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@Async` on `private` functions"

        override fun getDescription() = "Like `@Transactional`, `@Async` is implemented by a Spring proxy that " +
                "intercepts calls through the bean's public interface. `private` methods bypass the proxy and run " +
                "synchronously on the caller's thread — the annotation has no effect."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!md.leadingAnnotations.hasAnnotation("org.springframework.scheduling.annotation.Async")) {
                            return@visitMethodDeclaration md
                        }
                        // Only the modifier list is checked, so internal or protected functions
                        // are not marked.
                        if (!md.modifiers.any { it.type == J.Modifier.Type.Private }) {
                            return@visitMethodDeclaration md
                        }
                        // The name is replaced by a marked copy. When `found` yields null, the
                        // same name is reused so the tree stays unchanged.
                        md.withName(
                            SearchResult.found(md.name, "@Async on private — proxy can't intercept") ?: md.name
                        )
                    }
                }
            }
        }
    }

}
