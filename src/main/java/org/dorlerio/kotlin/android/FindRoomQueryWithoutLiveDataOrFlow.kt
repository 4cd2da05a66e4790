/*
 * Flags Room `@Query` DAO functions that run synchronously. For each Kotlin method declaration,
 * the visitor skips it if it lacks the annotation, if it is `suspend`, or if its return type's
 * fully qualified name is Flow, LiveData or MutableLiveData. Any method left gets its name marked.
 * The name is replaced with a SearchResult-wrapped copy, or with the original name when `found`
 * yields null, so nothing else in the declaration changes.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `@Query` functions that are NOT `suspend` and do NOT return
 * `Flow<...>` / `LiveData<...>` run the query synchronously on
 * whatever thread calls them. By default Room throws an
 * `IllegalStateException` if that's the main thread.
 */
class FindRoomQueryWithoutLiveDataOrFlow : Recipe() {
    override fun getDisplayName(): String = "Find `@Query` DAO methods returning a synchronous result"

    override fun getDescription(): String = "A non-suspend `@Query` returning `List<X>`, `X?`, or a scalar runs the DB query on the calling thread — by default Room throws `IllegalStateException` if that's the main thread. Mark the function `suspend` (single-shot) or return `Flow<...>` / `LiveData<...>` (observable) so Room can dispatch the query off the main thread."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!md.hasRoomQueryAnnotation()) return@visitMethodDeclaration md
                        if (md.isSuspendFunction()) return@visitMethodDeclaration md
                        val ret = md.returnTypeFqn()
                        // Only an exact match with one of these three names exempts the method, so
                        // `List<X>`, a nullable entity or a scalar return type falls through to
                        // marking.
                        if (ret == FLOW_FQN || ret == LIVE_DATA_FQN || ret == MUTABLE_LIVE_DATA_FQN) return@visitMethodDeclaration md
                        // The marker sits on the name identifier rather than the whole
                        // declaration, so the finding points at the function name.
                        md.withName(
                            SearchResult.found(
                                md.name,
                                "@Query without suspend/Flow/LiveData — runs on calling thread"
                            ) ?: md.name
                        )
                    }
                }
            }
        }
}
