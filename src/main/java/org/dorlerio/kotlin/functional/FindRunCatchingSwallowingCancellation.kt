package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag `runCatching { … }` blocks. `runCatching` swallows ALL `Throwable`s — including the
 * `kotlinx.coroutines.CancellationException` used for cooperative cancellation. Inside a suspending
 * function this means a cancelled coroutine keeps running and the cancel never propagates.
 *
 * Idiomatic alternatives:
 *   - `runCatching { … }.onFailure { if (it !is CancellationException) handle(it) }`
 *   - Use `try { … } catch (e: Exception) { … }` with an explicit type filter
 *   - `result.getOrNull()` then rethrow `CancellationException` separately
 */
class FindRunCatchingSwallowingCancellation : Recipe() {

    override fun getDisplayName(): String =
        "Find `runCatching { }` blocks that may swallow `CancellationException`"

    override fun getDescription(): String =
        "`runCatching { }` catches every `Throwable`, including " +
                "`kotlinx.coroutines.CancellationException`. Inside a coroutine that's a bug — " +
                "`CancellationException` is the cooperative-cancellation signal, and swallowing it " +
                "stops the coroutine from cancelling. Either avoid `runCatching` in suspending code, " +
                "or rethrow with `.onFailure { if (it is CancellationException) throw it }` before " +
                "any other handling."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        // Every top-level runCatching call is flagged whatever its context,
                        // because the check does not look for a surrounding suspend function or an
                        // existing rethrow.
                        if (!mi.isKotlinTopLevel("runCatching")) return@visitMethodInvocation mi
                        // The elvis fallback keeps the unmarked call when found returns null, so
                        // the tree never loses the node.
                        SearchResult.found(mi, "runCatching swallows CancellationException — rethrow it explicitly") ?: mi
                    }
                }
            }
        }
}
