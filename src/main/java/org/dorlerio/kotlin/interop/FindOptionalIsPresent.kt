package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Mark the two Optional predicates `isPresent` (`x != null`) and `isEmpty`
 * (`x == null`). Once nullable-direct lands these collapse into Kotlin's
 * native null comparisons, removing the helper-method indirection.
 *
 * Two shapes are tagged, both mapping to the same migration target:
 *
 *  - `J.MethodInvocation`           — `opt.isPresent()` / `opt.isEmpty()`
 *  - `J.FieldAccess`                — `opt.isPresent` / `opt.isEmpty`
 */
class FindOptionalIsPresent : Recipe() {

    override fun getDisplayName(): String = "Find `Optional.isPresent` / `isEmpty` checks"

    override fun getDescription(): String =
        "`opt.isPresent` and `opt.isEmpty` are the Optional-flavored analogs " +
            "of `x != null` and `x == null`. Once the upstream returns `T?` " +
            "instead of `Optional<T>`, the check collapses to a Kotlin null " +
            "comparison plus a smart-cast."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        val name = mi.name.simpleName
                        if (name != "isPresent" && name != "isEmpty") return@visitMethodInvocation mi
                        // This type check comes after the cheap name filter. Most invocations are
                        // dropped before the declaring type is resolved.
                        if (mi.declaringFqn() != "java.util.Optional") return@visitMethodInvocation mi
                        SearchResult.found(mi, "Optional.$name — use null check") ?: mi
                    }

                    // `x.isPresent` without parentheses arrives as a FieldAccess.
                    // Match by the qualified type of the receiver.
                    visitFieldAccess { fa ->
                        val name = fa.name.simpleName
                        if (name != "isPresent" && name != "isEmpty") return@visitFieldAccess fa
                        // If the receiver's type is missing or not fully qualified, this becomes
                        // null. The next check then fails and the access stays unmarked.
                        val targetType = (fa.target.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        // The receiver's type must be exactly java.util.Optional. A subtype or
                        // unresolved type is not matched.
                        if (targetType != "java.util.Optional") return@visitFieldAccess fa
                        // Uses the same message as the invocation branch, so both shapes report
                        // identically.
                        SearchResult.found(fa, "Optional.$name — use null check") ?: fa
                    }
                }
            }
        }
}
