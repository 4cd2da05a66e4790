/*
 * Marks function declarations whose declared return type resolves to exactly `CompletableFuture`
 * or `CompletionStage`. One method-declaration callback rejects constructors, resolves the return
 * type's fully qualified name, and compares it by string equality. The marker is placed on the
 * function's name, not on the whole declaration.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags functions whose declared return type is `CompletableFuture<T>` or `CompletionStage<T>`.
 * Returning a future from a Kotlin function obliges every Kotlin caller to either `.thenCompose` chain
 * it manually or pull in `kotlinx-coroutines-jdk8` to `.await()` it.
 */
class FindCompletableFutureReturn {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find functions returning `CompletableFuture<T>`"
        override fun getDescription() =
            "Returning `CompletableFuture<T>` from Kotlin code obliges every caller to either " +
                "`.thenCompose` chain or `.await()` through the `kotlinx-coroutines-jdk8` bridge. A " +
                "`suspend fun foo(): T` integrates with structured concurrency at the language level — " +
                "keep the future shape only at the Java boundary."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (md.isConstructor) return@visitMethodDeclaration md
                        // If there is no return type expression, or no qualified name can be
                        // resolved from it, the declaration is returned unchanged rather than
                        // reported.
                        val fq = fqn(md.returnTypeExpression?.type) ?: return@visitMethodDeclaration md
                        // Exact string match: a subtype or an unrelated future type with a
                        // different qualified name is not reported.
                        if (fq != "java.util.concurrent.CompletableFuture" &&
                            fq != "java.util.concurrent.CompletionStage"
                        ) return@visitMethodDeclaration md
                        // Only the name node is replaced; if `found` yields null, the original
                        // name is kept and the declaration is effectively unchanged.
                        md.withName(
                            SearchResult.found(
                                md.name,
                                "returns CompletableFuture<T> — consider suspend fun",
                            ) ?: md.name,
                        )
                    }
                }
            }
        }
    }
}
