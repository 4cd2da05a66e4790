/*
 * Flags Material 3 `Surface` calls inside composables whose trailing lambda holds exactly one
 * statement. It only attaches a search-result marker and never rewrites code. Each check returns
 * the invocation unchanged as soon as it fails, so only calls that pass every filter in order get
 * marked.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * A `Surface { OneChild() }` wrapper that only sets a tonal elevation or color is rarely the
 * right place to live — the same effect is achievable by passing `Modifier.background(...)`
 * or `Modifier.shadow(...)` directly to the child. Audit single-child surfaces for
 * redundancy.
 */
class `FindSurfaceWithSingleChild$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `Surface { OneChild() }` patterns"

    override fun getDescription(): String = "A `Surface { OneChild() }` wrapper that only sets a tonal elevation or color is " +
        "rarely the right place to live — the same effect is achievable by passing " +
        "`Modifier.background(...)` or `Modifier.shadow(...)` directly to the child. " +
        "Audit single-child surfaces for redundancy."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        // This matches on the simple name only. The package check below separates
                        // Material 3 `Surface` from other functions with the same name.
                        if (mi.name.simpleName != "Surface") return@visitMethodInvocation mi
                        // Unresolved calls have no method type, so they are left unmarked.
                        val declaring = mi.methodType?.declaringType ?: return@visitMethodInvocation mi
                        if (declaring.packageName != "androidx.compose.material3") return@visitMethodInvocation mi
                        // The content must be a lambda in the last argument position. A function
                        // reference or a variable passed there is skipped.
                        val lambda = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        val block = lambda.body as? J.Block ?: return@visitMethodInvocation mi
                        // This counts statements, not calls. `Surface { Text(a) }` matches, but an
                        // empty body or `Surface { Text(a); Icon(b) }` does not.
                        if (block.statements.size != 1) return@visitMethodInvocation mi
                        SearchResult.found(mi, "Surface with one child — fold styling into the child's Modifier") ?: mi
                    }
                }
            }
        }
}
