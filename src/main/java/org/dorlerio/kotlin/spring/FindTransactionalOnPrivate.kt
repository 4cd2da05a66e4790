/*
 * Flags Kotlin functions that carry Spring's `@Transactional` annotation and are declared
 * `private`. The visitor checks each method declaration's leading annotations and then its
 * modifiers. On a match it attaches a search-result marker to the method name; every other
 * declaration comes back unchanged.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `@Transactional` on a `private` function is silently no-op — Spring's
 * proxy can't intercept calls that don't go through the public method
 * surface. Kotlin's `internal` is equally invisible to the proxy.
 */
@Suppress("unused")
class FindTransactionalOnPrivate {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `@Transactional` on `private` functions"
        override fun getDescription(): String =
            "Spring's transaction proxy intercepts calls through the bean's public interface — " +
            "`private` (and `internal`) methods are invoked directly on the target instance, " +
            "bypassing the proxy entirely. The annotation is silently no-op. Make the method " +
            "`public` or move the transaction boundary up the call chain."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Both checks must pass, so an annotated non-private method or an unannotated
                    // private one is returned as is.
                    visitMethodDeclaration { md ->
                        if (!md.leadingAnnotations.hasAnnotation("org.springframework.transaction.annotation.Transactional"))
                            return@visitMethodDeclaration md
                        // Only a modifier of type Private qualifies; any other visibility
                        // modifier, or none at all, leaves the method unmarked.
                        if (!md.modifiers.any { it.type == J.Modifier.Type.Private })
                            return@visitMethodDeclaration md
                        // The marker goes on the name rather than on the whole declaration; if
                        // found yields null, the original name is kept.
                        md.withName(SearchResult
                            .found(md.name, "@Transactional on private — proxy can't intercept")
                            ?: md.name)
                    }
                }
            }
        }
    }
}
