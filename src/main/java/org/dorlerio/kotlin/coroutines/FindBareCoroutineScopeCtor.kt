package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Bare `CoroutineScope(...)` constructor.
 *
 *     val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
 *     ...use scope.launch { ... }
 *     // no scope.cancel() anywhere
 *
 * A `CoroutineScope(...)` created this way must be cancelled explicitly when
 * its owner is torn down. The recipe flags raw `CoroutineScope(` constructions
 * so the team can audit cancellation.
 */
class FindBareCoroutineScopeCtor {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find raw `CoroutineScope(...)` constructions"

        override fun getDescription(): String =
            "A `CoroutineScope(...)` constructed inline must be cancelled explicitly when its owner is torn down; nothing automatic ties it to a lifecycle. Prefer one of the framework scopes (`viewModelScope`, `lifecycleScope`) or own the cancellation explicitly in a `Closeable`."

        /**
         * No lifecycle or ownership analysis is done here; the match is purely syntactic.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!mi.isCoroutineScopeConstructor()) return@visitMethodInvocation mi
                            // Falls back to the original invocation when `found` yields null, so
                            // the visitor never replaces a node with null.
                            SearchResult.found(mi, "CoroutineScope(...) — verify cancellation on teardown") ?: mi
                        }
                    }
                }
            }
        }
    }
}
