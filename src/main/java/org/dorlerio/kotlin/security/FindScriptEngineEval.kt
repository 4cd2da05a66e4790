/*
 * Marks every ScriptEngine.eval call as a code-injection site, whatever its argument. The visitor
 * over Kotlin sources tests each method invocation against the shared SCRIPT_ENGINE_EVAL matcher
 * and marks the matches. Calls that don't match are returned untouched.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/** Find `ScriptEngine.eval(...)` calls — code-injection vector. */
class FindScriptEngineEval {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `ScriptEngine.eval(...)` calls"
        override fun getDescription() =
            "`ScriptEngine.eval(input)` executes its argument as JavaScript (or Groovy / JRuby) — full code " +
            "execution from a string. Replace with a domain-specific parser, or whitelist the script before evaluation."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!SCRIPT_ENGINE_EVAL.matches(mi)) return@visitMethodInvocation mi
                            // There is no argument check here, so calls with literal scripts are
                            // flagged too. A null result from found falls back to the unmarked
                            // call.
                            SearchResult.found(mi, "ScriptEngine.eval — code-injection vector") ?: mi
                        }
                    }
                }
            }
    }
}
