package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Detect Mockito's `verify(mock).method(...)` calls.
 * mockk inverts the relationship: `verify { mock.method(...) }`
 * which encodes the assertion as a lambda block.
 *
 * Lists every `verify(...)` call site for migration review.
 */
class `FindMockitoVerifyCall$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Mockito `verify(mock).method(...)` calls"
    override fun getDescription(): String =
        "Mockito's `verify(mock).method(arg)` records a verification at the call site. mockk " +
            "inverts the form: `verify { mock.method(arg) }` — the lambda block makes the verified " +
            "invocations explicit and supports `exactly = n`, `atLeast = n`, etc., as named " +
            "arguments to the outer call."

    /**
     * Only method invocations are visited, so a `verify` used as a function reference or an import
     * is not reported; the tree is never rewritten.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.isMockitoStatic("verify") || mi.isMockitoKotlinFun("verify"))
                        // Either helper matching is enough, so both the static Mockito form and
                        // the Kotlin wrapper are reported; when `found` yields null the original
                        // node is kept.
                        SearchResult.found(mi, "Mockito verify — mockk: `verify { mock.method() }`") ?: mi
                    else mi
                }
            }
        }
    }
}
