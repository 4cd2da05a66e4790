/*
 * Flags Kotlin code that uses RxJava reactive types, using two independent hooks inside one Kotlin
 * visitor. Method declarations are checked by the fully qualified name of their return type, and
 * invocations by the name of their declaring type. Both checks use one shared set of names. On a
 * hit, the declaration's name or the whole call is wrapped in a search-result marker with a hint
 * message. On a miss, the node is returned unchanged.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Marks RxJava (`io.reactivex` 2.x and `io.reactivex.rxjava3.core`) reactive types used in Kotlin
 * code, both as method return types and as the declaring type of invoked methods. The natural Kotlin
 * shapes are `Flow<T>` (`kotlinx.coroutines.flow.Flow`) or a `suspend fun`.
 */
class FindRxObservableInKotlin {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `io.reactivex.Observable`/`Flowable`/`Single`/`Maybe` usage in Kotlin"
        override fun getDescription(): String =
            "RxJava's reactive types predate Kotlin coroutines. `Flow<T>` covers cold-stream " +
                    "`Observable`/`Flowable`, `suspend fun` covers `Single`/`Maybe`, and " +
                    "`kotlinx-coroutines-rx2`/`-rx3` bridges the interop boundary. Inside Kotlin code, " +
                    "migrate to the coroutine equivalent."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Matching is exact set membership on these ten strings, Observable, Flowable,
                    // Single, Maybe and Completable in both packages, so types anywhere else are
                    // never marked.
                    val rxTypes = setOf(
                        "io.reactivex.Observable", "io.reactivex.Flowable",
                        "io.reactivex.Single", "io.reactivex.Maybe", "io.reactivex.Completable",
                        "io.reactivex.rxjava3.core.Observable", "io.reactivex.rxjava3.core.Flowable",
                        "io.reactivex.rxjava3.core.Single", "io.reactivex.rxjava3.core.Maybe",
                        "io.reactivex.rxjava3.core.Completable"
                    )

                    visitMethodDeclaration { md: J.MethodDeclaration ->
                        if (md.isConstructor) return@visitMethodDeclaration md
                        // A missing return type expression or an unresolved type name leaves the
                        // declaration untouched.
                        val retFqn = fqn(md.returnTypeExpression?.type) ?: return@visitMethodDeclaration md
                        if (retFqn !in rxTypes) return@visitMethodDeclaration md
                        // Only the name identifier is replaced with the marked copy. If found
                        // yields null, the original name is kept.
                        md.withName(
                            SearchResult.found(md.name, "$retFqn return — consider Flow / suspend fun")
                                ?: md.name
                        )
                    }
                    visitMethodInvocation { mi: J.MethodInvocation ->
                        val retFqn = mi.declaringFqn() ?: return@visitMethodInvocation mi
                        if (retFqn !in rxTypes) return@visitMethodInvocation mi
                        SearchResult.found(mi, "$retFqn — consider Flow / suspend fun")
                            ?: mi
                    }
                }
            }
        }
    }
}
