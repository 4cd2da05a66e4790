package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * AssertJ chains are the heart of the test suite's verification logic — surfacing
 * them helps a reviewer or LLM agent locate the assertions in a long test method
 * and reason about coverage.
 */
class `FindAssertJChains$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find AssertJ `assertThat(...)` assertion chains"

    override fun getDescription(): String =
        "AssertJ chains are the heart of the test suite's verification logic. Surfacing them helps a " +
        "reviewer or LLM agent locate the assertions in a long test method and reason about coverage."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.simpleName != "assertThat") return@visitMethodInvocation mi
                    // Without type attribution, `methodType` or its declaring type is null, and
                    // the invocation is left unmarked rather than guessed at. A bare name match
                    // would also catch Hamcrest or Truth `assertThat`.
                    val pkg = mi.methodType?.declaringType?.packageName ?: return@visitMethodInvocation mi
                    // The prefix test takes every AssertJ package and subpackage. Only the
                    // `assertThat` call itself is marked, not the chained assertions after it.
                    if (!pkg.startsWith("org.assertj")) return@visitMethodInvocation mi
                    // `found` can return null, and falling back to `mi` keeps the visitor from
                    // dropping the node from the tree.
                    SearchResult.found(mi, "AssertJ assertion") ?: mi
                }
            }
        }
    }
}
