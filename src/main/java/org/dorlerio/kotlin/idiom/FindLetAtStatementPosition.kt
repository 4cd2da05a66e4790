/*
 * Flags, with a SearchResult marker, `let` invocations that sit directly in a block as statements.
 * The visitMethodInvocation callback checks isLet on the call, then the cursor's real parent, then
 * isUsedBlockValue. It returns the call unchanged as soon as one check fails.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Surfaces the Kotlin specific `?.let { }` call at statement position — collapses
 * to `?.also { }` when the lambda's value is discarded.
 */
class `FindLetAtStatementPosition$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `?.let { }` calls at statement position"

    override fun getDescription(): String =
        "`x?.let { … }` at statement position discards its return value, behaving " +
            "identically to `x?.also { … }` but reading as a transform. `also` makes the " +
            "side-effect-only intent explicit."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!mi.isLet()) return@visitMethodInvocation mi
                        // A let nested inside another expression, such as the right side of an
                        // assignment, has a parent other than J.Block and is skipped.
                        val parent = cursor.realParentValue()
                        if (parent !is J.Block) return@visitMethodInvocation mi
                        if (cursor.isUsedBlockValue()) return@visitMethodInvocation mi
                        SearchResult.found(mi, "?.let { } at statement position — use ?.also { }") ?: mi
                    }
                }
            }
        }
}
