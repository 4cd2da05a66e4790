/*
 * Marks calls to `System.currentTimeMillis` and also `System.nanoTime` in Kotlin code, checking
 * the simple name first and the declaring class second, and leaves every other invocation as it
 * was.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindSystemCurrentTimeMillis {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `System.currentTimeMillis()` calls"

        override fun getDescription(): String =
            "Direct `System.currentTimeMillis()` calls are convenient but couple the call site to wall-clock time, making tests deterministic only by mocking the whole class. Inject a `Clock` (or, on JDK 8+, `java.time.Clock`) and read time through it."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "currentTimeMillis" && mi.name.simpleName != "nanoTime") {
                            return@visitMethodInvocation mi
                        }
                        if (mi.declaringFqn() != "java.lang.System") return@visitMethodInvocation mi
                        // The message reuses the matched name, e.g. `System.nanoTime — inject a
                        // Clock for testability`.
                        SearchResult.found(mi, "System.${mi.name.simpleName} — inject a Clock for testability") ?: mi
                    }
                }
            }
        }
    }
}
