/*
 * Renames a matching `listOf` call to `emptyList` and leaves everything else in the tree
 * untouched.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.MethodMatcher

class UseEmptyListForListOfNoArgs {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `emptyList()` instead of `listOf()`"

        override fun getDescription(): String =
            "`listOf()` with no entries builds an empty `List`. `emptyList()` makes the empty-by-construction intent visible at the call site."

        /**
         * Only the no-argument overload matches. The call is renamed in place, so explicit type
         * arguments such as `listOf<String>()` are kept.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!NO_ARGS.matches(mi)) return@visitMethodInvocation mi
                        // Only the name identifier is replaced, so the call's position, receiver
                        // and type arguments stay as they were.
                        mi.withName(mi.name.withSimpleName("emptyList"))
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * The owner is the JVM facade class that holds the standard library's top-level collection
         * functions, and the empty parentheses allow no parameters.
         */
        val NO_ARGS = MethodMatcher("kotlin.collections.CollectionsKt listOf()")
    }
}
