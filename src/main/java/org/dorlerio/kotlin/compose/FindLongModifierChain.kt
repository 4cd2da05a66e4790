package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * A `Modifier` chain longer than five operations is hard to read, hard to memoize,
 * and often hides a hoist-into-a-named-Modifier opportunity.
 */
class `FindLongModifierChain$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Find `Modifier.xxx().yyy()...` chains longer than five operations"

    override fun getDescription(): String =
        "A `Modifier` chain with more than five operations is hard to read, hard to memoize, and often hides a hoist-into-a-named-Modifier opportunity. Extract the chain into a `val styled = Modifier…` declaration (ideally `remember`ed at the call site) so the composable body reads as intent rather than plumbing."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!returnsModifier(mi)) return@visitMethodInvocation mi

                        // Only flag the outermost call in any chain — a parent call selecting on us means we're an inner call.
                        val parent = cursor.parent?.value
                        // Identity comparison is used because a nested chain is linked through
                        // select; without this check every inner link of a long chain would also
                        // be reported.
                        if (parent is J.MethodInvocation && parent.select === mi) return@visitMethodInvocation mi

                        // The count comes from the outermost call; a chain such as
                        // Modifier.a().b().c().d().e().f() gives six names and is flagged.
                        val chain = modifierChainNames(mi)
                        // Exactly five operations is still allowed; only six or more are reported.
                        if (chain.size <= 5) return@visitMethodInvocation mi

                        SearchResult.found(
                            mi,
                            "Modifier chain of ${chain.size} operations — extract or remember"
                        ) ?: mi
                    }
                }
            }
        }

}
