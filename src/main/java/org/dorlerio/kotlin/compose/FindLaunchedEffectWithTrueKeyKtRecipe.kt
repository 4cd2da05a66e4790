/*
 * Flags invocations accepted by isLaunchedEffect whose first argument is a literal Boolean, and
 * leaves every other invocation unchanged. getVisitor builds a visitor whose Kotlin
 * method-invocation handler runs a chain of early returns, and only an invocation that passes all
 * of them reaches the SearchResult.found step.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindLaunchedEffectWithTrueKey$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `LaunchedEffect(true) { … }` blocks"
    override fun getDescription(): String =
        "`LaunchedEffect(true)` (or any literal `true`/`false` key) is a one-shot effect dressed up to look like it has a key. It is structurally identical to `LaunchedEffect(Unit)` but reads as if the author meant to pass a variable. Switch to `Unit` for clarity or pass the real dependency."
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!isLaunchedEffect(mi)) return@visitMethodInvocation mi
                    val firstArg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                    if (firstArg !is J.Literal) return@visitMethodInvocation mi
                    // The check is on the literal's value, so both true and false match, while a
                    // literal 1 or the string "true" does not.
                    if (firstArg.value !is Boolean) return@visitMethodInvocation mi
                    SearchResult.found(mi, "LaunchedEffect(true|false) — use Unit for one-shot effects") ?: mi
                }
            }
        }
    }
}
