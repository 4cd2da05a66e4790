package org.dorlerio.kotlin.coroutines

import org.dorlerio.Recipe
import org.dorlerio.ExecutionContext
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Pure parser recipe — markers only.
 *
 * `stateIn(scope, SharingStarted.Eagerly, ...)` starts collecting the
 * upstream Flow immediately and never stops, even when no one is observing.
 * `SharingStarted.WhileSubscribed(5_000)` stops the upstream 5 seconds after
 * the last subscriber unsubscribes; it is the canonical setting for UI-state
 * Flows.
 *
 * Every `stateIn` match is surfaced for human review rather than analysing
 * the argument shape.
 */
class FindStateInWithoutTimeout {
    /**
     * Flags every stateIn call for review and never rewrites the tree; the marker is the only
     * change it makes.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `stateIn` with `SharingStarted.Eagerly` or unparameterized start"
        override fun getDescription(): String =
            "`stateIn(scope)` with the default `Eagerly` start keeps the upstream Flow producing forever (no last-subscriber timeout). For UI state, `WhileSubscribed(5_000)` is the canonical setting — it survives configuration changes without leaking the producer."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Any invocation that is not a stateIn call on a Flow is returned
                        // unchanged, so the visit leaves the tree as it was.
                        visitMethodInvocation { mi ->
                            if (!mi.isFlowStateIn()) return@visitMethodInvocation mi
                            // If marking yields null the original invocation is kept, so a node is
                            // never dropped.
                            SearchResult.found(mi, "stateIn — verify SharingStarted.WhileSubscribed(5_000)")
                                ?: mi
                        }
                    }
                }
            }
    }
}
