package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Find `try { … } catch { … }` blocks nested inside another
 * `try { … }` block. Nested try/catch usually means two unrelated failure
 * modes are being conflated; pull them apart into separate functions.
 */
class `FindNestedTryCatch$KtRecipe` : Recipe() {
    /**
     * Despite the name, the visitor flags any try with an enclosing try, whether or not the outer
     * one has a catch.
     */
    override fun getDisplayName() = "Find `try { } catch { }` nested inside another `try { } catch { }`"

    override fun getDescription() =
        "A try nested inside another try usually means two failure modes are being handled at two different " +
                "recovery points in the same control-flow tree. Pull each failure mode into its own helper " +
                "function (or into a `runCatching { }.fold(...)` chain) so the recovery strategy is visible " +
                "at each level."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitTry { t ->
                    // The inner try is the one that gets marked.
                    if (t.hasSearchResult()) return@visitTry t
                    // Walk up the cursor; if we find another J.Try, flag.
                    var c = cursor.parent
                    var hasEnclosingTry = false
                    // The walk runs up to the root, so a try is flagged even when the outer try
                    // sits several blocks or lambdas higher.
                    while (c != null) {
                        // Only the immediate node type is checked; a try inside a catch or finally
                        // of another try also counts as nested.
                        if (c.value is J.Try) {
                            hasEnclosingTry = true
                            break
                        }
                        c = c.parent
                    }
                    // The outermost try of each chain is never marked; with three levels, the
                    // inner two are flagged.
                    if (!hasEnclosingTry) return@visitTry t
                    SearchResult.found(
                        t, "nested try/catch — split each failure mode into its own helper"
                    ) ?: t
                }
            }
        }
    }
}
