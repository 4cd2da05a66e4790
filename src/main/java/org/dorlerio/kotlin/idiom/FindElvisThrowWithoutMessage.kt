/*
 * Marks each Kotlin `throw` whose thrown value is a constructor call with no arguments and that
 * sits within three ancestor cursors of an Elvis binary expression. Any exception class qualifies,
 * not only the two named below. The visitor checks the argument list first and then walks up the
 * cursor chain. Every other throw is returned unchanged, and a match gets a search marker rather
 * than an edit.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.Cursor
import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * `x ?: throw IllegalStateException()` (or `IllegalArgumentException()`) throws a precondition
 * exception with no message, leaving no hint about which precondition `x` was.
 * Flags a `throw` of an argument-less constructor call that sits under an Elvis expression.
 */
class FindElvisThrowWithoutMessage {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `x ?: throw SomeException()` without a message"

        override fun getDescription(): String =
            "`x ?: throw IllegalStateException()` (no message arg) throws with a stack trace and no context. " +
                "Pass an argument that explains why `x` was expected non-null at this point — error reports are the cheapest tool we have."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitThrow { th ->
                            val nc = th.exception as? J.NewClass ?: return@visitThrow th
                            val args = nc.arguments
                            // An empty argument list can appear as a single J.Empty placeholder
                            // instead of an empty list, so both shapes count as having no
                            // arguments. `IllegalStateException("x")` has one real argument and
                            // returns early.
                            val isEmpty = args.isEmpty() || (args.size == 1 && args.first() is J.Empty)
                            if (!isEmpty) return@visitThrow th
                            // Look up to three ancestors for an enclosing Elvis binary expression.
                            val parent = cursor.parent
                            var c: Cursor? = parent
                            var isElvis = false
                            var hops = 0
                            // The walk starts at the throw's parent, so hops 0, 1 and 2 inspect
                            // the parent, the grandparent and the great-grandparent. A throw
                            // nested deeper under the Elvis is not matched, and reaching the root
                            // ends the loop with a null cursor.
                            while (c != null && hops < 3) {
                                val v = c.value
                                if (v is K.Binary &&
                                    v.operator == K.Binary.Type.Elvis
                                ) { isElvis = true; break }
                                c = c.parent; hops++
                            }
                            if (!isElvis) return@visitThrow th
                            // If found yields null, the elvis returns the original throw, so the
                            // visitor never hands back a null node.
                            SearchResult.found(th, "throw SomeException() — pass a message") ?: th
                        }
                    }
                }
            }
    }
}
