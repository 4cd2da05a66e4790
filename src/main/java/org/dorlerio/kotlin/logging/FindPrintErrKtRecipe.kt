/*
 * Flags `print` and `println` calls whose receiver is written as `System.err`, attaching a
 * search-result marker. Each Kotlin method invocation is filtered first by name, then by the shape
 * of its receiver. The check reads source names only, not resolved types, so a fully qualified
 * `java.lang.System.err.println` does not match.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `System.err.println(...)` and its sibling `print`. Same anti-pattern as `println`, with
 * marginally better stderr semantics — still bypasses whatever structured logger the
 * application configures.
 */
class `FindPrintErr$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `System.err.println(...)` calls"
    override fun getDescription(): String =
        "`System.err.println` writes to stderr — better than stdout for errors, but still " +
        "bypasses whatever structured logger the application uses. Route through " +
        "`log.error(\"...\", throwable)` so log aggregators see the context."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // Calls that already carry a search result are returned unchanged, so a repeated
                // run does not mark them twice.
                visitMethodInvocation { _, mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    if (mi.name.simpleName != "println" && mi.name.simpleName != "print") {
                        return@visitMethodInvocation mi
                    }
                    // A call with no receiver, such as a bare `println(...)`, stops here and is
                    // left alone.
                    val select = mi.select ?: return@visitMethodInvocation mi
                    // Match `System.err` field-access structurally: (identifier "System") . (identifier "err").
                    val isSystemErr = select is J.FieldAccess &&
                        (select.target as? J.Identifier)?.simpleName == "System" &&
                        select.name.simpleName == "err"
                    if (!isSystemErr) return@visitMethodInvocation mi
                    // If `found` yields null, the untouched invocation is returned instead.
                    SearchResult.found(mi, "System.err.println — route through log.error") ?: mi
                }
            }
        }
    }
}
