package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/** Detects `getResources().getColor(int)` (the deprecated one-arg overload, deprecated
 *  in API 23 because it ignores theme). Replace with `ContextCompat.getColor`,
 *  which threads the theme through and respects `?attr` references. */
@Suppress("unused")
class FindResourcesGetColor {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `resources.getColor(...)` (one-arg) calls"
        override fun getDescription() =
            "`Resources.getColor(int)` was deprecated in API 23 — it doesn't take a " +
            "theme. Replace with `ContextCompat.getColor(context, id)`, which threads " +
            "the theme through and respects `?attr` references."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (RESOURCES_GET_COLOR_MATCHER.matches(mi)) {
                            // The whole invocation is marked so the result covers receiver and
                            // argument. A null from `found` falls back to the unchanged call.
                            SearchResult.found(mi, "Resources.getColor — use ContextCompat.getColor") ?: mi
                        } else mi
                    }
                }
            }
        }
    }
}
