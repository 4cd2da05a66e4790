package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Walks `any()` / `eq(value)` / `isA(...)` / `anyOrNull()` / `argThat { … }`
 * calls declared in `org.mockito` or `org.mockito.kotlin` and highlights
 * them. The matcher is only legal inside a stubbing or verify context,
 * so each match is surfaced for the human reviewer.
 */
class `FindMockitoArgumentMatchersAny$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Mockito argument-matcher `any()` / `eq()` / `isA()` calls"
    override fun getDescription(): String = "Mockito's argument matchers (`any()`, `eq(value)`, `isA(X::class.java)`) only work inside a `whenever`/`verify` call — they throw if used elsewhere. mockk's matchers (`any()`, `eq(value)`, `match { … }`) work the same way but live in `every { }` / `verify { }` blocks, so the matcher and the recording context are co-located."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.name.simpleName !in setOf("any", "eq", "isA", "anyOrNull", "argThat")) return@visitMethodInvocation mi
                    // Calls whose declaring package cannot be resolved are skipped rather than
                    // guessed at, so unresolved `any()` from other libraries is never flagged.
                    val pkg = mi.declaringPackage() ?: return@visitMethodInvocation mi
                    if (pkg != "org.mockito" && pkg != "org.mockito.kotlin") return@visitMethodInvocation mi
                    // If marking yields null the original invocation is returned, so the visitor
                    // never drops the node.
                    SearchResult.found(mi, "Mockito matcher — confirm parity with mockk matchers") ?: mi
                }
            }
        }
    }
}
