/*
 * Flags method invocations that any matcher in DEPRECATED_CONTEXT_RESOURCE_MATCHERS accepts and
 * points them to ContextCompat and AppCompatResources. Which overloads count as deprecated is
 * decided entirely by that shared matcher list. This class only walks invocations and marks the
 * ones that match.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find calls to the deprecated single-argument resource getters on
 * `Context`/`Resources` in favor of the theme-aware replacements.
 */
class FindDeprecatedResourceGetters : Recipe() {

    override fun getDisplayName(): String = "Find deprecated `Context.getColor`/`getDrawable`/`getColorStateList` calls"

    override fun getDescription(): String =
        "The single-argument forms on `Context`/`Resources` are deprecated — they don't " +
        "take a theme and behave inconsistently across API levels. Use " +
        "`ContextCompat.getColor(context, id)`/`ContextCompat.getDrawable(context, id)`/`AppCompatResources.getColorStateList(context, id)` " +
        "instead."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        val matched = DEPRECATED_CONTEXT_RESOURCE_MATCHERS.any { it.matches(mi) }
                        if (matched) {
                            // Falls back to the untouched invocation when found returns null.
                            SearchResult.found(mi, "deprecated resource getter — use ContextCompat / AppCompatResources") ?: mi
                        } else {
                            mi
                        }
                    }
                }
            }
        }
}
