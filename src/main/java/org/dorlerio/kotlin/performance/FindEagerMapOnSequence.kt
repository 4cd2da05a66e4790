/*
 * Flags Kotlin call chains where `toList()` is called on a `Sequence` and its result goes straight
 * into `map`, `filter` or `flatMap`. Detection looks only at three things: the outer call's simple
 * name, the simple name of its receiver call, and the resolved type of whatever that `toList()` is
 * called on. Arguments and lambdas are not examined. A match gets a search marker, and every other
 * invocation passes through unchanged.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class FindEagerMapOnSequence {
    /**
     * Finds `seq.toList().map { ... }` (and the same shape with `filter` or
     * `flatMap`) on a `Sequence`. A `Sequence` is already lazy, but the
     * `.toList()` materializes the whole seq before the `.map` even runs,
     * undoing the laziness.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `seq.toList().map { ... }` patterns"

        override fun getDescription(): String =
            "Calling `.toList()` on a `Sequence` and then `.map { … }` materializes the full sequence into " +
            "a `List` and then walks it again — defeating the lazy-pipeline purpose of `Sequence`. Drop the " +
            "`toList()` so the `map` stays in the sequence."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            val methodName = mi.name.simpleName
                            // Only the name is compared here. For example, `list.toList().map {}`
                            // passes this test and is rejected later at the type check.
                            if (methodName == "map" || methodName == "filter" || methodName == "flatMap") {
                                val select = mi.select
                                if (select is J.MethodInvocation && select.name.simpleName == "toList") {
                                    // If `toList()` has no explicit receiver, or its type is
                                    // unresolved or not fully qualified, `receiverType` is null.
                                    // The comparison below then fails and nothing is reported.
                                    val receiverType = select.select?.type as? JavaType.FullyQualified
                                    if (receiverType?.fullyQualifiedName == "kotlin.sequences.Sequence") {
                                        // The type must equal the `Sequence` name exactly, so a
                                        // subtype's own name would not match.
                                        return@visitMethodInvocation SearchResult.found(mi, "toList() then map on a Sequence — drop the toList()") ?: mi
                                    }
                                }
                            }
                            mi
                        }
                    }
                }
            }
        }
    }
}
