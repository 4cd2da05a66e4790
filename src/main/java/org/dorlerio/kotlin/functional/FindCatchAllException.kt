package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag `catch (e: Exception)` (or `Throwable`) handlers where the caught
 * type is the near-universal base class. Such catches are usually wrong
 * in two ways:
 *
 * 1. They swallow programmer errors (`NullPointerException`,
 *    `IllegalStateException`) that should fail loudly.
 * 2. They swallow `InterruptedException`/`CancellationException`
 *    (via `Exception`) — operations that callers depend on to
 *    actually stop.
 *
 * Don't auto-narrow; the right replacement requires knowing what the
 * try block throws and what the code after the catch needs to handle.
 */
class FindCatchAllException {

    /**
     * Reports broad catches only. It never rewrites them, because the right narrower type depends
     * on what the try block throws.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find broad `catch (e: Exception)` / `catch (e: Throwable)` clauses"

        override fun getDescription() =
            "`catch (e: Exception)` catches almost everything — `IllegalArgumentException`, `ConcurrentModificationException`, " +
                "even programmer-error `NullPointerException`. `catch (e: Throwable)` is worse: it catches `OutOfMemoryError` " +
                "and `kotlinx.coroutines.CancellationException`. Each broad catch is a candidate for narrowing to the " +
                "specific exceptions the surrounding code is prepared to handle."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitCatch { c ->
                        if (c.hasSearchResult()) return@visitCatch c
                        // The broadness test comes before the body check so that most catches
                        // leave without inspecting their body.
                        if (!c.isBroad()) return@visitCatch c
                        // Empty catch bodies are skipped.
                        if (c.body.isEmpty()) return@visitCatch c
                        // If found() returns null, the untouched catch is returned, so the visitor
                        // never yields null for a catch.
                        SearchResult.found(
                            c,
                            "broad catch — narrow to the exception(s) the caller actually handles"
                        ) ?: c
                    }
                }
            }
        }
    }
}
