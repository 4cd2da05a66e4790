package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * Allocating a fresh `Modifier` chain in a `@Composable` body gives every
 * recomposition a brand-new instance, which defeats Compose's structural-
 * equality skip and forces a re-layout pass.
 * Hoist the chain into a `remember { Modifier… }` (or accept it as a
 * caller-side parameter) so the same instance is reused across recompositions.
 */
class FindInlineModifierConstruction : Recipe() {

    override fun getDisplayName(): String =
        "Find `Modifier.xxx()` allocations inside a `@Composable` body"

    override fun getDescription(): String =
        "Each `Modifier.padding(...)`-style chain allocates a fresh " +
            "`Modifier` instance, and a fresh `Modifier` defeats Compose's " +
            "structural-equality skip — every recomposition allocates again " +
            "and forces re-layout. Hoist the modifier into a " +
            "`remember { Modifier… }`, accept a `Modifier` parameter from " +
            "the caller, or build static modifiers as top-level vals."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            // Only flag inside a @Composable body, outside effect lambdas.
                            if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                            if (isInsideAnyEffect(cursor)) return@visitMethodInvocation mi
                            // The receiver chain root must resolve to Modifier
                            if (!hasModifierReceiver(mi)) return@visitMethodInvocation mi
                            // Every Modifier-receiver invocation that returns a Modifier
                            // counts as a potential allocation.
                            if (!returnsModifier(mi)) return@visitMethodInvocation mi
                            // Each matching invocation in a chain is marked separately, so
                            // `Modifier.padding(1.dp).fillMaxWidth()` yields two findings.
                            SearchResult.found(mi, "Modifier allocated in Composable body — hoist or remember") ?: mi
                        }
                    }
                }
            }
}
