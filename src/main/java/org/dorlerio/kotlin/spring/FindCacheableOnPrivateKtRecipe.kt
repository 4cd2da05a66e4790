/*
 * Marks function declarations that carry Spring's `Cacheable` annotation and have a `private`
 * modifier, by attaching a search-result marker to the function name. Two guards run in order: the
 * annotation check first, then the modifier check. A function that fails either guard is returned
 * unchanged.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindCacheableOnPrivate$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Find `@Cacheable` on `private` functions"

    override fun getDescription(): String =
        "`@Cacheable` works through the same proxy mechanism as `@Transactional` " +
            "and `@Async` — invisible on `private` (and `internal`) methods. Either " +
            "widen visibility or move the caching boundary up the call chain."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!md.leadingAnnotations.hasAnnotation("org.springframework.cache.annotation.Cacheable"))
                            return@visitMethodDeclaration md
                        // Only an explicit `Private` modifier in the function's own modifier list
                        // counts. A function with no modifiers, or with `internal`, passes this
                        // guard and is returned unmarked.
                        if (md.modifiers.none { it.type == J.Modifier.Type.Private }) return@visitMethodDeclaration md
                        // When `found` yields null, the elvis keeps the original name, so no
                        // marker appears.
                        md.withName(
                            SearchResult.found(md.name, "@Cacheable on private — proxy can't intercept") ?: md.name,
                        )
                    }
                }
            }
        }
}
