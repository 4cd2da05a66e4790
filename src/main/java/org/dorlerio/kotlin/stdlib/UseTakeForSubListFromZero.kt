package org.dorlerio.kotlin.stdlib

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.J

class UseTakeForSubListFromZero {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `take(n)` instead of `subList(0, n)`"

        override fun getDescription(): String =
            "`subList(0, n)` reads as index arithmetic for what is a prefix. `take(n)` says that the first `n` elements are kept."

        /**
         * Only a call whose start index is the literal `0` is a prefix; any other start index is
         * left alone. The end index stays as the single argument, where the start index stood.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!FROM_START.matches(mi) || (mi.arguments[0] as? J.Literal)?.value != 0) return@visitMethodInvocation mi
                        // For [a, b, c], subList(0, 2) and take(2) both hold [a, b]; the end index
                        // keeps its own expression and takes the start index's leading spacing.
                        mi.withName(mi.name.withSimpleName("take"))
                            .withArguments(listOf(mi.arguments[1].withPrefix(mi.arguments[0].prefix) as org.dorlerio.java.tree.Expression))
                    }
                }
            }
        }
    }

    private companion object {
        val FROM_START = MethodMatcher("kotlin.collections.List subList(*,*)")
    }
}
