package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `x?.something.orEmpty()` mixes safe-call and a null-coalescing extension.
 * Either drop the `?.` (if `x` is non-null) or chain through `?: emptyList()`
 * — the mix obscures which call is providing the fallback.
 */
@Suppress("unused")
class `FindOrEmptyAfterSafeCall$KtRecipe` : Recipe() {
    /**
     * Display name and description are plain text shown to users; keep the description in sync
     * with the class doc.
     */
    override fun getDisplayName(): String = "Find `x?.something.orEmpty()` patterns"

    override fun getDescription(): String =
        "`x?.something.orEmpty()` mixes safe-call and a null-coalescing extension. " +
            "Either drop the `?.` (if `x` is non-null) or chain through `?: emptyList()` — the mix " +
            "obscures which call is providing the fallback."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!mi.isOrEmpty()) return@visitMethodInvocation mi
                    // Only `orEmpty()` calls with an explicit receiver are marked.
                    if (mi.select == null) return@visitMethodInvocation mi
                    // Any receiver counts, safe-call or not, so `list.orEmpty()` with no `?.`
                    // earlier is marked as well.
                    SearchResult.found(mi, "?.x.orEmpty() — clarify which call provides the fallback") ?: mi
                }
            }
        }
    }
}
