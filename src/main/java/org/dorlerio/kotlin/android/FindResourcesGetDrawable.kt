/*
 * Marks Kotlin method invocations accepted by RESOURCES_GET_DRAWABLE_MATCHER with a search result
 * that points to ResourcesCompat.getDrawable, and passes every other invocation through as is.
 * Nothing is rewritten, so the recipe only reports call sites.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/** Detects `getResources().getDrawable(int)` (the deprecated one-arg overload).
 *  Theme-aware apps should use `ResourcesCompat.getDrawable`, which takes the theme
 *  and renders themed drawables consistently across API levels. */
@Suppress("unused")
class FindResourcesGetDrawable {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `resources.getDrawable(...)` (one-arg) calls"
        override fun getDescription() =
            "`Resources.getDrawable(int)` was deprecated in API 22 — it doesn't take a " +
            "theme. Replace with `ResourcesCompat.getDrawable(resources, id, theme)` " +
            "to render themed drawables consistently across API levels."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (RESOURCES_GET_DRAWABLE_MATCHER.matches(mi)) {
                            // The marker message is fixed text, and the Elvis fallback keeps the
                            // unmarked call if found yields null.
                            SearchResult.found(mi, "Resources.getDrawable — use ResourcesCompat.getDrawable") ?: mi
                        } else mi
                    }
                }
            }
        }
    }
}
