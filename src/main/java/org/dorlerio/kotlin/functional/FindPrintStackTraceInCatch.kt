/*
 * Marks no-argument printStackTrace() calls that sit inside a catch clause and otherwise leaves
 * the tree unchanged. The method-invocation callback is a chain of early returns (already marked,
 * wrong name, has arguments, not under a catch). Only a call that passes all four checks gets a
 * SearchResult marker.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Find `e.printStackTrace()` calls inside a `catch` block. The
 * side-effecty alternative is a real logger call.
 */
class `FindPrintStackTraceInCatch$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find `e.printStackTrace()` calls inside a catch block"

    override fun getDescription() =
        "`e.printStackTrace()` writes to stderr — which in most server environments is either unread, " +
                "unrotated, or both. Replace with a real logger call (`log.error(\"context\", e)`) so the " +
                "stack trace lands in the same place every other error in the application does."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    if (mi.name.simpleName != "printStackTrace") return@visitMethodInvocation mi
                    // Only a no-argument call counts, whose argument list holds nothing but
                    // J.Empty. A call such as printStackTrace(System.out) has a real argument and
                    // is left alone.
                    if (mi.arguments.any { it !is J.Empty }) return@visitMethodInvocation mi
                    // firstEnclosing walks up from this call, so a call nested at any depth under
                    // a catch is marked. The receiver is not checked, so any printStackTrace()
                    // there counts. Calls in the try body or outside a try are skipped.
                    if (cursor.firstEnclosing(J.Try.Catch::class.java) == null) return@visitMethodInvocation mi
                    SearchResult.found(
                        mi, "e.printStackTrace() in catch — use a real logger"
                    ) ?: mi
                }
            }
        }
    }
}
