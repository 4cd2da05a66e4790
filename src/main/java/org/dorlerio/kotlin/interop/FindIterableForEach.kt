/*
 * Reports `forEach` calls whose resolved method is declared on one of five Java collection types.
 * One method-invocation callback filters first by the simple name, which is cheap, then by the
 * declaring type's qualified name. The finding's message includes that declaring name.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Java-idiom finder: flags `forEach` calls that resolve to the Java `Iterable`/`Collection`/`Map`/
 * `List`/`Set` method, where the inline `kotlin.collections.forEach` is the cleaner choice.
 * Search-only.
 */
class FindIterableForEach {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find Java-style `iterable.forEach(Consumer)` calls"
        override fun getDescription() =
            "`Iterable.forEach(Consumer<T>)` is the Java-8 functional terminal; Kotlin source can use " +
                "the same shape but the inline `kotlin.collections.forEach` is preferred — it doesn't " +
                "allocate a `Consumer` and integrates with non-local `return`/`break` inside the lambda."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "forEach") return@visitMethodInvocation mi
                        // An unresolved declaring type yields null, and the call is skipped
                        // instead of guessed at.
                        val declaring = mi.declaringFqn() ?: return@visitMethodInvocation mi
                        // Example: a `forEach` on a list that resolves to `java.lang.Iterable`
                        // passes this check. One whose declaring type is in `kotlin.collections`
                        // fails it and is returned unchanged.
                        if (declaring != "java.lang.Iterable" &&
                            declaring != "java.util.Collection" &&
                            declaring != "java.util.Map" &&
                            declaring != "java.util.List" &&
                            declaring != "java.util.Set"
                        ) return@visitMethodInvocation mi
                        // Builds the message from the declaring type, for example
                        // "java.util.Map.forEach — use kotlin.collections.forEach". If `found`
                        // yields null, the original call is returned.
                        SearchResult.found(
                            mi,
                            "$declaring.forEach — use kotlin.collections.forEach",
                        ) ?: mi
                    }
                }
            }
        }
    }
}
