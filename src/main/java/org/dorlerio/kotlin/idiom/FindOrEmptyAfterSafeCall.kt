package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.marker.IsNullSafe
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
                    // Only `orEmpty()` calls whose explicit receiver chain holds a `?.` call are
                    // marked, so `list.orEmpty()` alone is not.
                    var s: Expression? = mi.select
                    while (s != null && !s.markers.findFirst(IsNullSafe::class.java).isPresent)
                        s = (s as? J.MethodInvocation)?.select ?: (s as? J.FieldAccess)?.target
                    if (s == null) return@visitMethodInvocation mi
                    SearchResult.found(mi, "?.x.orEmpty() — clarify which call provides the fallback") ?: mi
                }
            }
        }
    }
}
