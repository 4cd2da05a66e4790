/*
 * Renames each no-argument call of the standard library's setOf to emptySet. The visitor's
 * method-invocation callback tests each call against the companion matcher and returns either the
 * node unchanged or a copy with only its name replaced.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.MethodMatcher

class UseEmptySetForSetOfNoArgs {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `emptySet()` instead of `setOf()`"

        override fun getDescription(): String =
            "`setOf()` with no entries builds an empty `Set`. `emptySet()` makes the empty-by-construction intent visible at the call site."

        /**
         * Only the no-argument overload matches. The call is renamed in place, so explicit type
         * arguments such as `setOf<String>()` are kept.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!NO_ARGS.matches(mi)) return@visitMethodInvocation mi
                        // withSimpleName changes only the identifier, so the receiver, whitespace
                        // and empty argument list stay as written.
                        mi.withName(mi.name.withSimpleName("emptySet"))
                    }
                }
            }
        }
    }

    private companion object {
        val NO_ARGS = MethodMatcher("kotlin.collections.SetsKt setOf()")
    }
}
