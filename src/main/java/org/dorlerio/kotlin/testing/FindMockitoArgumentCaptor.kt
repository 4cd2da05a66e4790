package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `ArgumentCaptor.forClass(Foo::class.java)` plus a later
 * `verify(mock).someMethod(captor.capture())` is the Mockito idiom for asserting
 * on the actual argument passed in. mockk replaces the pair with a single
 * mutable `slot<Foo>()` reused inside a `capture(slot)` matcher.
 *
 * The conversion touches three places:
 *
 * 1. The captor declaration becomes a `slot<Foo>()` variable.
 * 2. The matcher `captor.capture()` becomes `capture(slot)` inside `every { }`.
 * 3. Later assertions read state from `slot.captured` after `verify { }` / `every { }`
 *    has run, instead of from `captor.value`.
 *
 * Found-only: only the `forClass` call sites are marked.
 * Idiomatic Kotlin equivalent:
 * ```
 * val arg = slot<Foo>()
 * every { service.doThing(capture(arg)) } just Runs
 * service.start()
 * assertThat(arg.captured.value).isEqualTo(...)
 * ```
 */
class FindMockitoArgumentCaptor : CustomRecipeSpec {
    /**
     * Search-only: the tree is never rewritten beyond adding markers, so running it twice marks
     * the same sites again without changing code.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `ArgumentCaptor.forClass(X::class.java)` allocations"

        override fun getDescription(): String =
                "`ArgumentCaptor.forClass(X::class.java)` plus a later " +
                "`verify(mock).method(captor.capture())` is the Mockito idiom for " +
                "asserting on the actual argument passed in. mockk's " +
                "`slot<X>()` + `every { mock.method(capture(slot)) } answers { … }` " +
                "records the value as part of the recording block."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!mi.isStaticOrCompanionOf(
                                "org.mockito.ArgumentCaptor",
                                "forClass",
                            )
                        ) {
                            // Any other invocation, including capture() or value on an existing
                            // captor, is returned unchanged; only the allocation site is marked.
                            return@visitMethodInvocation mi
                        }
                        // The whole forClass call is marked, so the matching capture() and value
                        // uses have to be found by hand from each marked captor; a null result
                        // keeps the original call.
                        SearchResult.found(mi, "ArgumentCaptor.forClass — mockk: `slot<X>()`") ?: mi
                    }
                }
            }
        }
    }

    /**
     * The recipe instance is built once per spec object and shared by every caller that reads this
     * property.
     */
    override val recipe: Recipe = KtRecipe()
}
