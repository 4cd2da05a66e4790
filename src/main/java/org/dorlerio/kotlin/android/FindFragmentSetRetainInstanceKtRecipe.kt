package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Detects calls to `Fragment.setRetainInstance(boolean)`, deprecated in
 * Fragment 1.3 because retained fragments break process-death restoration
 * and tangle the lifecycle owner with the host activity.
 *
 * The fix is a `ViewModel` scoped to the navigation host. We emit a
 * `SearchResult` rather than auto-replacing — the migration requires
 * understanding what state was riding along in the retained fragment.
 */
class `FindFragmentSetRetainInstance$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `Fragment.setRetainInstance(true)` calls"
    override fun getDescription(): String =
        "`Fragment.setRetainInstance(true)` was deprecated in Fragment 1.3 " +
            "because retained fragments break process-death restoration and " +
            "tangle the lifecycle owner with the host activity. Move " +
            "retained state to a `ViewModel` scoped to the navigation host."

    /**
     * Marks the whole invocation, including its argument, for every call that any matcher in the
     * shared list accepts.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        kotlin {
            visitMethodInvocation { mi ->
                if (FRAGMENT_SET_RETAIN_INSTANCE_MATCHERS.any { it.matches(mi) }) {
                    SearchResult.found(mi, "setRetainInstance — use a ViewModel") ?: mi
                } else mi
            }
        }
    }
}
