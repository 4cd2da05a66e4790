package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag a `runCatching { }` whose `Result` is discarded — typically a statement-position
 * `runCatching { doSomething() }` that runs side effects but never inspects success/failure.
 * The user gets no compile error and no callback, so failures vanish silently.
 */
class FindRunCatchingWithoutHandling : Recipe() {

    override fun getDisplayName(): String =
        "Find `runCatching { }` calls whose result is discarded"

    override fun getDescription(): String =
        "A `runCatching { }` in statement context throws nothing and returns nothing — the " +
                "`Result<T>` is allocated and dropped on the floor. If the intent was 'do this, but " +
                "don't fail the caller', wrap with `.onFailure { log(it) }`; if the intent was 'do " +
                "this, ignoring exceptions', say so with `try { … } catch (_: Exception) { }` " +
                "(or rethink whether to swallow at all)."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        if (!mi.isKotlinTopLevel("runCatching")) return@visitMethodInvocation mi
                        // Only a statement-position call is flagged; a runCatching whose Result is
                        // assigned, returned or chained is skipped.
                        if (!cursor.isStatementContext()) return@visitMethodInvocation mi
                        // A null from found falls back to the original invocation.
                        SearchResult.found(mi, "runCatching with discarded Result — error swallowed silently") ?: mi
                    }
                }
            }
        }
}
