/*
 * Marks method invocations that any matcher in ENTITY_MANAGER_CREATE_QUERY_MATCHERS accepts,
 * attaching a SearchResult to the whole call. The visitor tests the matchers first and only then
 * looks at existing markers.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Marks JPA `entityManager.createQuery(...)` calls.
 */
class FindEntityManagerCreateQuery {

    /**
     * Visits method invocations and marks JPQL query creations.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `EntityManager.createQuery(...)` calls"

        override fun getDescription(): String =
            "Each JPA `createQuery` is a JPQL/HQL execution seed — when the query string is " +
                    "built from user input, the same injection class applies as for raw SQL. Flag for " +
                    "parameter-binding review."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (ENTITY_MANAGER_CREATE_QUERY_MATCHERS.none { it.matches(mi) }) {
                                return@visitMethodInvocation mi
                            }
                            // Skip invocations that are already marked
                            if (mi.markers.findFirst(SearchResult::class.java).isPresent) {
                                return@visitMethodInvocation mi
                            }
                            // If found yields null the unmarked invocation is returned.
                            SearchResult.found(mi, "EntityManager.createQuery — JPA query") ?: mi
                        }
                    }
                }
            }
    }
}
