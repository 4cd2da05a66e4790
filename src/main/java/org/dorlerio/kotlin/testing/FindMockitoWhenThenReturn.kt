/*
 * Flags Mockito stubbing chains in Kotlin sources by attaching a search-result marker to the outer
 * `thenReturn`, `thenAnswer` or `thenThrow` call, without rewriting anything. The visitor runs
 * three checks in order. First it checks the outer method name. Next, the receiver must be a call
 * named `whenever`, `given` or `when`. Last, that call's declaring package must be one of two
 * Mockito packages. If any check fails, the invocation is returned untouched.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Detect Mockito's `whenever(call).thenReturn(value)`, `.thenAnswer { … }`
 * and `.thenThrow(...)` chains.
 * mockk uses `every { mock.call() } returns value`, which composes more
 * naturally with property access and suspending calls.
 */
class `FindMockitoWhenThenReturn$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Mockito `whenever(...).thenReturn(...)` chains"
    override fun getDescription(): String =
        "Mockito's `whenever(call).thenReturn(value)` (or `whenever(call).thenAnswer { … }`) " +
            "intercepts the method invocation as it happens. mockk records the invocation in a " +
            "DSL block: `every { mock.foo() } returns value`. The mockk form composes more " +
            "naturally with property access and suspending calls."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.name.simpleName != "thenReturn"
                        && mi.name.simpleName != "thenAnswer"
                        && mi.name.simpleName != "thenThrow") return@visitMethodInvocation mi
                    // The receiver has to be a method invocation itself, so a stub held in a
                    // variable, as in `val s = whenever(x); s.thenReturn(y)`, has an identifier
                    // receiver and is not flagged.
                    val whenever = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                    if (whenever.name.simpleName !in setOf("whenever", "given", "when")) return@visitMethodInvocation mi
                    // Only flag stubbing calls declared in Mockito's packages.
                    val pkg = whenever.declaringPackage() ?: return@visitMethodInvocation mi
                    // The package must equal one of these two strings exactly, so a stubbing call
                    // declared in a subpackage of `org.mockito` is skipped.
                    if (pkg != "org.mockito" && pkg != "org.mockito.kotlin") return@visitMethodInvocation mi
                    // `?: mi` keeps the original node whenever `found` yields null.
                    SearchResult.found(mi, "Mockito whenever.thenReturn — mockk: `every { } returns ...`") ?: mi
                }
            }
        }
    }
}
