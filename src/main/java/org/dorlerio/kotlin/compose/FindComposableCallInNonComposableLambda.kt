/*
 * Flags `@Composable` calls made inside a lambda that is itself nested within a composable. The
 * visitor checks the candidate invocation in a fixed order and returns it unchanged at the first
 * check that fails. A search-result marker is attached only when all checks pass. The helper
 * checks each receive the visitor's cursor, so they judge the call by where it sits in the tree.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * Flags `@Composable` calls that are inside a non-`@Composable` lambda.
 */
class FindComposableCallInNonComposableLambda {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@Composable` calls inside non-`@Composable` lambda parameters"

        override fun getDescription() =
            "A `@Composable` function called from inside a non-Composable lambda (e.g., a " +
            "`forEach { }`) won't enter the composition tree correctly — the function executes but " +
            "its emitted nodes don't get tracked for invalidation. Either move the call out of the " +
            "lambda, or use a Compose-aware iterator (`items(list) { … }`)."

        override fun getVisitor() = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        val isComposableCall = mi.methodType?.annotations
                            ?.any { it.fullyQualifiedName == "androidx.compose.runtime.Composable" } == true
                        // A null method type makes the `== true` comparison false, so calls whose
                        // type did not resolve are never flagged.
                        if (!isComposableCall) return@visitMethodInvocation mi
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        // Only calls nested in a lambda within a composable are candidates.
                        if (!isInsideLambdaWithinComposable(cursor)) return@visitMethodInvocation mi
                        // An enclosing call declared in a Compose package makes nested
                        // @Composable calls legitimate, so we shouldn't flag them.
                        if (hasAncestorMethodInvocation(cursor) {
                                it.methodType?.declaringType?.packageName?.startsWith("androidx.compose") == true
                            }) return@visitMethodInvocation mi
                        // If `SearchResult.found` yields null, the original invocation is returned
                        // unchanged.
                        SearchResult.found(mi, "@Composable call inside a non-Composable lambda") ?: mi
                    }
                }
            }
        }
    }
}
