/*
 * Flags LaunchedEffect calls from the androidx.compose.runtime package whose only written argument
 * is a lambda. The handler checks the name, the resolved method type and the declaring package in
 * that order, and missing type information ends the check with the invocation unchanged. Arguments
 * are counted only after those checks pass.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindLaunchedEffectWithoutKey$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `LaunchedEffect { … }` calls with no key argument"
    override fun getDescription(): String =
        "`LaunchedEffect` always takes at least one key — without one the call is a compile error (or silently rebound to a `(suspend () -> Unit)` overload in stubbed builds). Confirm a key is supplied; `LaunchedEffect(Unit) { … }` is the canonical one-shot spelling."
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.name.simpleName != "LaunchedEffect") return@visitMethodInvocation mi
                    val methodType = mi.methodType ?: return@visitMethodInvocation mi
                    val declaring = methodType.declaringType ?: return@visitMethodInvocation mi
                    if (declaring.packageName != "androidx.compose.runtime") return@visitMethodInvocation mi
                    // J.Empty entries are excluded so that only arguments actually written count
                    // toward the size check.
                    val args = mi.arguments.filter { it !is J.Empty }
                    if (args.size != 1) return@visitMethodInvocation mi
                    // A single argument that is not a lambda, as in LaunchedEffect(key), passes
                    // through unflagged. LaunchedEffect(Unit) { … } has two arguments and was
                    // already rejected by the size check.
                    if (args.single() !is J.Lambda) return@visitMethodInvocation mi
                    SearchResult.found(mi, "LaunchedEffect without a key — use LaunchedEffect(Unit) { … } for one-shot") ?: mi
                }
            }
        }
    }
}
