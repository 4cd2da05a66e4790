package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Detect the pattern of `repo.findById(id).get()` in Kotlin. Calling
 * `Optional.get()` directly throws `NoSuchElementException` when the row
 * doesn't exist — the same outcome as `getReferenceById` but without
 * the explicit Optional dance. Kotlin's idiomatic shape is to call
 * Spring Data Kotlin's `findByIdOrNull(id)` extension and let the
 * compiler force the null check.
 *
 * It doesn't perform the rewrite — the right Kotlin shape depends on
 * whether the call site treats absence as an error.
 */
class `FindJpaRepositoryFindByIdWithoutOptional$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `repo.findById(id).get()` chains"

    override fun getDescription(): String =
        "`Optional.get()` on a JPA repository result throws " +
            "`NoSuchElementException` when the row is missing — the same " +
            "outcome as `getReferenceById(id)` but without the explicit Optional " +
            "dance. In Kotlin, `findByIdOrNull(id)` plus a null check (or `?: throw`) " +
            "is even more direct."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        // The whole shape test lives in isFindByIdGet; this visitor only guards
                        // against double marking and attaches the marker.
                        if (!mi.isFindByIdGet()) return@visitMethodInvocation mi
                        // The marker sits on the outer invocation, so the highlighted span covers
                        // the full findById(id).get() chain; a null result falls back to the
                        // original call.
                        SearchResult.found(mi, "findById(id).get() — use findByIdOrNull or getReferenceById") ?: mi
                    }
                }
            }
        }
}
