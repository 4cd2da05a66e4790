package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Marks Hamcrest `assertThat(value, matcher)` calls, i.e. `assertThat` invocations
 * declared in the `org.hamcrest` package. AssertJ and Kotest both offer
 * Kotlin-friendlier assertion APIs.
 *
 * Found-only. Matcher chains are not translated; flagging the call sites lets
 * developers batch the migration manually.
 */
class FindHamcrestAssertThatUsage : CustomRecipeSpec {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `MatcherAssert.assertThat(...)` (Hamcrest) calls"

        override fun getDescription(): String =
                "Hamcrest's `assertThat(actual, is(expected))` was the inspiration for both AssertJ's " +
                "fluent chains and Kotest's matcher library. On a Kotlin codebase both alternatives " +
                "compose better with the language (AssertJ via type-safe builders, Kotest via infix " +
                "and extension functions)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "assertThat") return@visitMethodInvocation mi
                        // An invocation whose declaring package can't be resolved is skipped, so
                        // unresolved assertThat calls are never marked.
                        val pkg = mi.declaringPackage() ?: return@visitMethodInvocation mi
                        // The package must equal org.hamcrest exactly; an AssertJ or Kotest
                        // assertThat of the same name passes through unmarked.
                        if (pkg != "org.hamcrest") return@visitMethodInvocation mi
                        // The whole invocation is marked, not just its name; a null result falls
                        // back to the unmarked call.
                        SearchResult.found(
                            mi,
                            "Hamcrest assertThat — consider AssertJ or Kotest",
                        ) ?: mi
                    }
                }
            }
        }
    }

    override val recipe: Recipe = KtRecipe()
}
