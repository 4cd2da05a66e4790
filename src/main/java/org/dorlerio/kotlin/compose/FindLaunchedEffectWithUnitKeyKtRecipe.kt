/*
 * Flags invocations accepted by isLaunchedEffect whose first argument names Unit, either as a bare
 * identifier or as the last segment of a qualified reference such as kotlin.Unit. The
 * method-invocation handler returns the invocation unchanged at each failed check. It marks the
 * invocation through SearchResult.found only when the name test succeeds.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindLaunchedEffectWithUnitKey$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `LaunchedEffect(Unit) { … }` blocks"
    override fun getDescription(): String =
        "`LaunchedEffect(Unit) { … }` runs exactly once per composition lifetime — that's intentional for one-shot startup work, but it is also the easiest spelling when the author wanted lifecycle-aware re-launch on a real key. Confirm `Unit` was intentional and not a placeholder for the actual dependencies the effect reads."
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!isLaunchedEffect(mi)) return@visitMethodInvocation mi
                    val firstArg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                    // The match is by simple name only, so any identifier or field access ending
                    // in Unit counts, whatever it resolves to.
                    val isUnit = when (firstArg) {
                        is J.Identifier -> firstArg.simpleName == "Unit"
                        is J.FieldAccess -> firstArg.name.simpleName == "Unit"
                        else -> false
                    }
                    if (!isUnit) return@visitMethodInvocation mi
                    SearchResult.found(mi, "LaunchedEffect(Unit) — verify one-shot is intentional") ?: mi
                }
            }
        }
    }
}
