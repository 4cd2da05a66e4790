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
 * `withContext(dispatcher) { ... withContext(dispatcher2) { ... } }` is the
 * smell — the inner switch only matters when the dispatchers differ. The
 * common bug shape is
 *
 * ```kotlin
 * fun refresh() = viewModelScope.launch {
 *     withContext(Dispatchers.IO) {
 *         val rows = api.fetch()
 *         withContext(Dispatchers.IO) { db.upsert(rows) }   // no-op
 *     }
 * }
 * ```
 *
 * Every nested `withContext` is flagged; manual review decides whether the
 * inner switch is intentional.
 */
class FindWithContextInsideSameDispatcher {
    /**
     * Flags a withContext call only when an enclosing withContext exists; the outermost call in a
     * chain is never marked.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find nested `withContext` calls"
        override fun getDescription(): String =
            "A `withContext(...)` nested inside another `withContext(...)` rarely makes sense — the inner switch only matters if the dispatchers differ, and in either case the redundancy is worth a second look."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!mi.isWithContext()) return@visitMethodInvocation mi
                            // The dispatcher arguments are never compared, so withContext(IO)
                            // nested in withContext(Main) is flagged just like the same dispatcher
                            // twice.
                            if (!cursor.isInsideWithContext()) return@visitMethodInvocation mi
                            // With three levels of nesting, the second and third calls each get a
                            // marker, because each has at least one withContext above it.
                            SearchResult.found(mi, "nested withContext — verify the inner switch is needed")
                                ?: mi
                        }
                    }
                }
            }
    }
}
