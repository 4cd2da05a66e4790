/*
 * Marks ScriptEngineManager engine lookups so reviewers can check where engines come from and what
 * they later evaluate. Each method invocation in Kotlin sources is tested against the shared
 * SCRIPT_ENGINE_MANAGER_GET_ENGINE matcher, and only matches get a search marker.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/** Find `ScriptEngineManager.getEngineByName(...)` factory calls. */
class FindScriptEngineManager {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `ScriptEngineManager.getEngineByName(...)` calls"
        override fun getDescription() =
            "Constructing a `ScriptEngine` at all is usually a smell — once present, the engine is one `eval(...)` " +
            "away from a remote-code-execution finding. Confirm the engine is loaded from a trusted source and the " +
            "inputs it receives are not user-controlled."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!SCRIPT_ENGINE_MANAGER_GET_ENGINE.matches(mi)) return@visitMethodInvocation mi
                            // Flags the call whatever engine name is passed. If found returns
                            // null, the original call is kept.
                            SearchResult.found(mi, "ScriptEngineManager — verify trust boundary") ?: mi
                        }
                    }
                }
            }
    }
}
