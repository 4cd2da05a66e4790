/*
 * Marks each method invocation that is a Mockito static `spy` or a mockito-kotlin `spy` function
 * with a search result, returning every other invocation unchanged.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `Mockito.spy(instance)` / mockito-kotlin `spy(...)` calls. Spies
 * wrap a real instance — mockk uses `spyk(instance)` instead.
 *
 * Each `spy(...)` invocation surfaces for human migration.
 */
class `FindMockitoSpyCall$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `Mockito.spy(...)` / `spy(...)` calls"
    override fun getDescription(): String = "Mockito's `spy(realInstance)` wraps a real object so unstubbed methods call the real implementation. mockk uses `spyk(realInstance)` — same idea, different semantics around `every { } returns ...` (mockk records the call, Mockito intercepts the invocation)."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // Either check passing is enough, so `Mockito.spy(x)` and the top-level `spy(x)`
                // are both reported.
                visitMethodInvocation { mi ->
                    if (!mi.isMockitoStatic("spy") && !mi.isMockitoKotlinFun("spy")) return@visitMethodInvocation mi
                    // The elvis keeps the original invocation when `found` yields null, so the
                    // visitor never returns null.
                    SearchResult.found(mi, "Mockito spy — mockk: `spyk(...)`") ?: mi
                }
            }
        }
    }
}
