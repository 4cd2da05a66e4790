package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.marker.IsNullSafe
import org.dorlerio.marker.SearchResult

/**
 * `nullable?.firstOrNull() ?: default` — null-safe call followed by `?:` collapses two
 * different null conditions (`nullable == null` vs `nullable.firstOrNull() == null`) into
 * the same fallback. This is intentional in many places; flag it for the team to confirm.
 */
class FindFirstOrNullOnNullableReceiver {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `x?.firstOrNull()` calls"

        override fun getDescription(): String =
            "`x?.firstOrNull()` produces `null` either when `x` is null OR when `x` is empty — the two " +
                "cases collapse. Use `x?.firstOrNull() ?: default` only when both null-cases should yield the same fallback."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!isFirstOrNull(mi)) return@visitMethodInvocation mi
                            // Only a null-safe `?.firstOrNull()` is flagged, whatever its receiver.
                            if (!mi.markers.findFirst(IsNullSafe::class.java).isPresent) {
                                return@visitMethodInvocation mi
                            }
                            // The fallback keeps the original node if no marker could be added.
                            SearchResult.found(mi, "?.firstOrNull() — null collapses two distinct cases") ?: mi
                        }
                    }
                }
            }
    }
}
