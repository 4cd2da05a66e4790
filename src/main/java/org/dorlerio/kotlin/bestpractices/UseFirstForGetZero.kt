/*
 * Rewrites `get(0)` calls on a Kotlin `List` into `first()`. It renames the invocation and empties
 * its argument list, so the receiver is kept.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.J

/**
 * `list.get(0)` → `list.first()`. `first()` is the Kotlin-idiomatic accessor
 * and reads better; both throw on empty lists.
 */
class UseFirstForGetZero {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `first()` instead of `get(0)`"

        override fun getDescription(): String =
            "`first()` reads more naturally than `get(0)` and gives the same " +
                "compile-time bounds guarantees — both throw `NoSuchElementException`/" +
                "`IndexOutOfBoundsException` on an empty list."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // A call is rewritten only when `GET` matches and its first argument is a
                    // literal whose value equals 0. `get(i)` and `get(1)` come back unchanged.
                    visitMethodInvocation { mi ->
                        if (!GET.matches(mi) || (mi.arguments[0] as? J.Literal)?.value != 0) return@visitMethodInvocation mi
                        // Together, these two changes turn `xs.get(0)` into `xs.first()`.
                        mi.withName(mi.name.withSimpleName("first")).withArguments(emptyList())
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * The `*` leaves the argument open, and the zero check happens in the visitor.
         */
        val GET = MethodMatcher("kotlin.collections.List get(*)")
    }
}
