/*
 * Marks material3 `Card` calls inside composable code whose trailing lambda block holds exactly
 * one statement. The visitor works on each method invocation. It filters by simple name, then by
 * declaring package, then by the shape of the last argument, and attaches a search-result marker
 * to the whole call when all checks pass.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class `FindCardWithSingleChild$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find `Card { OneChild() }` patterns"

    override fun getDescription(): String =
        "A `Card { OneChild() }` allocates a layout node and an elevation surface for " +
                "exactly one composable. If the child already styles itself (`Modifier." +
                "background`/`Modifier.shadow`), the `Card` is decorative duplication — pull " +
                "the styling into the child's `Modifier` chain."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                            if (mi.name.simpleName != "Card") return@visitMethodInvocation mi
                            // Calls without a resolved method type cannot be checked against the
                            // package, so they are skipped.
                            val declaring = mi.methodType?.declaringType ?: return@visitMethodInvocation mi
                            if (declaring.packageName != "androidx.compose.material3") return@visitMethodInvocation mi
                            // Only a lambda passed as the last argument is examined, so a `Card`
                            // that has no trailing content lambda is never flagged.
                            val lambda = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                            // Lambda bodies that are not blocks are skipped rather than treated as
                            // a single child.
                            val block = lambda.body as? J.Block ?: return@visitMethodInvocation mi
                            // For example, `Card { Text("a") }` has one statement and is flagged.
                            // `Card { Text("a"); Icon(i) }` has two and is skipped, and so is an
                            // empty block with zero statements. Any single statement counts, not
                            // only composable calls.
                            if (block.statements.size != 1) return@visitMethodInvocation mi
                            // A null result from `found` falls back to the unmarked call.
                            SearchResult.found(mi, "Card with one child — fold elevation/shape into the child's Modifier") ?: mi
                        }
                    }
                }
            }
}
