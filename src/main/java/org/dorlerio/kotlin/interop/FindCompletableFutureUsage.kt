/*
 * Reports `CompletableFuture` use at two kinds of node: method calls whose resolved method is
 * declared on `CompletableFuture`, and constructor expressions whose type is `CompletableFuture`.
 * The two callbacks are independent; each returns the node with a search marker or the node
 * unchanged. Both use the same message, so a report does not say which kind of node matched.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Flags `java.util.concurrent.CompletableFuture` usage in Kotlin sources — calls to methods declared on
 * `CompletableFuture` and constructor calls. The Kotlin idiom is `suspend` functions and
 * `kotlinx.coroutines` primitives (`Deferred`, `Flow`); `CompletableFuture` survives at API boundaries
 * meant for Java callers. Findings are search-only.
 */
class FindCompletableFutureUsage {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `CompletableFuture` usage in Kotlin"
        override fun getDescription() =
            "`CompletableFuture<T>` is the JVM equivalent of a `Deferred<T>` or single-emission " +
                "`Flow<T>`. In Kotlin, `suspend fun`/`Flow` integrate with structured concurrency, " +
                "cancellation, and exception handling at the language level — prefer them inside Kotlin " +
                "modules and bridge with `kotlinx-coroutines-jdk8` at the boundary."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        val declaring = mi.methodType?.declaringType
                        // Because the test is on the declaring type, calls to static factories and
                        // instance methods declared on `CompletableFuture` match. Methods whose
                        // resolved declaring type is any other type do not match, even when they
                        // are called on a future.
                        if (declaring?.fullyQualifiedName == "java.util.concurrent.CompletableFuture") {
                            SearchResult.found(mi, "CompletableFuture — consider suspend/Flow") ?: mi
                        } else mi
                    }
                    visitNewClass { nc ->
                        val qualified = nc.type as? JavaType.FullyQualified ?: return@visitNewClass nc
                        val fq = qualified.fullyQualifiedName
                        if (fq == "java.util.concurrent.CompletableFuture") {
                            SearchResult.found(nc, "CompletableFuture — consider suspend/Flow") ?: nc
                        } else nc
                    }
                }
            }
        }
    }
}
