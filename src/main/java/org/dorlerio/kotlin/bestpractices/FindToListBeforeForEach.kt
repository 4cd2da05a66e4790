/*
 * Marks each Kotlin call whose name is `forEach` and whose receiver is a zero-argument `toList()`
 * call, by attaching a search-result marker to the outer `forEach` call. The tree is never
 * rewritten; the visitor only inspects calls and returns either the same node or a marked copy.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Detects `xs.toList().forEach { … }`. `toList()` materializes an
 * intermediate list that's read exactly once and discarded — `forEach`
 * already iterates without materializing.
 */
class `FindToListBeforeForEach$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `xs.toList().forEach { … }` patterns"
    override fun getDescription(): String =
        "`Iterable.forEach` already iterates without materializing a list. " +
                "The intermediate `toList()` allocates a copy that's read once and " +
                "discarded."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.name.simpleName != "forEach") return@visitMethodInvocation mi
                    // An already-marked call is returned unchanged, so visiting it again adds no
                    // second marker.
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    // Only a call receiver counts: `xs.forEach {}` or a bare `forEach {}` ends the
                    // check here.
                    val sel =
                        mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                    // The match is by simple name only, so any `toList()` qualifies whatever its
                    // receiver type.
                    if (sel.name.simpleName != "toList") return@visitMethodInvocation mi
                    // `toList()` with arguments, for example `toList(dest)`, is skipped.
                    if (sel.argList().isNotEmpty()) return@visitMethodInvocation mi
                    // If `found` yields null, the unmarked call is kept.
                    SearchResult.found(mi, "toList().forEach — drop the toList()") ?: mi
                }
            }
        }
    }
}
