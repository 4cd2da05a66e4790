package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Detects overrides of `Fragment.onActivityCreated(Bundle)`, which was
 * deprecated in Fragment 1.3 because the host-activity lifecycle is no
 * longer a reliable signal for fragment readiness.
 *
 * The override's name gets a SearchResult marker. The body usually moves to
 * `onViewCreated` (when its work is view-related) or to a
 * `LifecycleObserver` registered on `viewLifecycleOwner` (when its work
 * coordinates with other components). Hand-edit per call site.
 */
class `FindFragmentOnActivityCreated$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `Fragment.onActivityCreated` overrides"
    override fun getDescription(): String =
        "`Fragment.onActivityCreated(Bundle)` was deprecated in Fragment 1.3 " +
            "because the host-activity lifecycle is no longer a reliable " +
            "signal for fragment readiness. Move the work to `onViewCreated` " +
            "(view-state setup) or to a `LifecycleObserver` on " +
            "`viewLifecycleOwner` (cross-component coordination)."

    /**
     * Returns the tree unchanged for every method not matched below; the visitor only adds markers
     * and never rewrites code.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        kotlin {
            // Both checks are needed: a plain function named onActivityCreated that is not an
            // override gets no marker.
            visitMethodDeclaration { md ->
                if (md.simpleName != "onActivityCreated") return@visitMethodDeclaration md
                if (!md.isOverride()) return@visitMethodDeclaration md

                // Don't auto-edit: emit a SearchResult on the method name
                // and stop.
                md.withName(
                    SearchResult.found(
                        md.name,
                        "onActivityCreated — use onViewCreated"
                    ) ?: md.name
                )
            }
        }
    }
}
