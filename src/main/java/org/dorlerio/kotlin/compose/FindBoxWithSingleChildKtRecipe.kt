/*
 * Marks each call of the Compose layout Box made inside a composable whose trailing lambda body
 * holds exactly one statement, attaching a SearchResult to the whole call. Each method invocation
 * passes a chain of early returns: it must be inside a composable per HotPath, be named Box,
 * resolve to the layout package, end in a lambda argument with a block body, and have one
 * statement in that block. Failing any check returns the invocation unchanged.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class `FindBoxWithSingleChild$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find `Box { … }` with a single child"

    override fun getDescription(): String =
        "A `Box { OneChild() }` allocates a layout node and runs the box measurement to " +
                "position exactly one child. Either remove the box and pass its `Modifier` to " +
                "the child, or keep it only if its `contentAlignment` actually does work the " +
                "parent isn't."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                            // The cheap name test runs before any type lookup, and calls whose
                            // method type is missing fall out on the next line.
                            if (mi.name.simpleName != "Box") return@visitMethodInvocation mi
                            val declaring = mi.methodType?.declaringType ?: return@visitMethodInvocation mi
                            // Requires the layout package, so a same-named Box from another
                            // library or an unresolved call is not reported.
                            if (declaring.packageName != "androidx.compose.foundation.layout") return@visitMethodInvocation mi
                            // lastOrNull copes with a call that has no arguments, and a Box whose
                            // last argument is not a lambda is skipped.
                            val lambda = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                            val block = lambda.body as? J.Block ?: return@visitMethodInvocation mi
                            // Statements are counted, not child composables: Box { Text("a") } has
                            // one and is reported, while Box { Text("a"); Text("b") } has two and
                            // an empty Box has none, so neither is reported.
                            if (block.statements.size != 1) return@visitMethodInvocation mi
                            SearchResult.found(mi, "Box with one child — invoke the child directly") ?: mi
                        }
                    }
                }
            }
}
