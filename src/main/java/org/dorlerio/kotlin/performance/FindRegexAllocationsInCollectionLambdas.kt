/*
 * Marks regex allocations that occur inside lambdas HotPath treats as hot collection lambdas. Two
 * visitor callbacks cover the two shapes: method invocations accepted by TO_REGEX_MATCHER, and
 * constructor calls whose resolved type is `kotlin.text.Regex`. Both callbacks apply the same
 * HotPath check to the current cursor and attach the same message. Nodes that fail either test are
 * returned as received.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindRegexAllocationsInCollectionLambdas {

    /**
     * `"foo".toRegex()` and `Regex(...)` allocations inside a
     * collection-pipeline lambda — `.map { val re = x.toRegex() ... }`,
     * `.filter { ... }`, `.forEach { ... }` etc. — get recompiled on every
     * element.
     */
    class KtRecipe : Recipe() {

        override fun getDisplayName(): String =
            "Find `Regex` allocations inside collection lambdas"

        override fun getDescription(): String =
            "A `Regex` allocated inside the lambda passed to `map`, `filter`, `forEach`, " +
                    "`flatMap`, etc. is compiled once per element. Hoist the regex to a top-level " +
                    "property — collection-pipeline lambdas run on every element, just like a loop body."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (TO_REGEX_MATCHER.matches(mi) && HotPath.isInsideHotCollectionLambda(cursor)) {
                            SearchResult.found(mi, "Regex allocation inside collection lambda") ?: mi
                        } else mi
                    }
                    visitNewClass { nc ->
                        val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        // Equality is exact. An fq of "kotlin.text.Regex" passes, while a null fq
                        // or any other class name, a subclass included, fails and the node comes
                        // back unmarked.
                        if (fq == "kotlin.text.Regex" && HotPath.isInsideHotCollectionLambda(cursor)) {
                            // A null from `found` falls back to the unmarked constructor call, so
                            // a node is always returned.
                            SearchResult.found(nc, "Regex allocation inside collection lambda") ?: nc
                        } else nc
                    }
                }
            }
        }
    }
}
