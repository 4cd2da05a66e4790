package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `Mockito.mock(X::class.java)` / `mock<X>()` calls. Each call
 * allocates a Mockito mock.
 *
 * For mockk migration: replace with `mockk<X>()` (strict by default —
 * unstubbed calls throw). For Mockito's relaxed semantics, use
 * `mockk<X>(relaxed = true)`.
 */
class `FindMockitoMockCall$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `Mockito.mock(...)` / `mock<X>()` calls"
    override fun getDescription(): String = "Mockito's `mock(X::class.java)` (or mockito-kotlin's `mock<X>()`) builds a relaxed proxy that returns sensible defaults for unstubbed calls. The mockk equivalent is `mockk<X>()` — strict by default (unstubbed calls throw) with `mockk<X>(relaxed = true)` for the Mockito-style default behavior."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!mi.isMockitoStatic("mock") && !mi.isMockitoKotlinFun("mock")) return@visitMethodInvocation mi
                    // Falls back to the unmarked call when marking yields null, keeping the tree
                    // intact.
                    SearchResult.found(mi, "Mockito mock — mockk: `mockk<X>()`") ?: mi
                }
            }
        }
    }
}
