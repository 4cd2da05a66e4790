/*
 * Flags invocations named Color that sit inside a composable, as judged by
 * HotPath.isInsideComposable on the cursor, and whose resolved declaring type lies in the
 * androidx.compose.ui.graphics package. Anything failing a check is returned unmarked.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class `FindHardcodedColor$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `Color(0xFF…)` / `Color.X` literals inside `@Composable`"

    override fun getDescription(): String =
        "Hardcoded `Color` literals inside a composable bypass `MaterialTheme.colorScheme.X`, " +
            "breaking light/dark theme adaptation and theming overrides. Move the literal into the " +
            "theme (a `ColorScheme` extension or a top-level theme val) and read it via " +
            "`MaterialTheme.colorScheme` at the call site."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                    if (mi.name.simpleName != "Color") return@visitMethodInvocation mi
                    // Without type attribution the call cannot be tied to a package, so it is
                    // skipped rather than guessed.
                    val methodType = mi.methodType ?: return@visitMethodInvocation mi
                    val declaringType = methodType.declaringType ?: return@visitMethodInvocation mi
                    // Comparing the package rather than the simple name alone keeps user-defined
                    // functions named Color from matching.
                    if (declaringType.packageName != "androidx.compose.ui.graphics") return@visitMethodInvocation mi
                    SearchResult.found(mi, "hardcoded Color in @Composable — use MaterialTheme.colorScheme.X") ?: mi
                }
            }
        }
    }
}
