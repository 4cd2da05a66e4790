package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Detects `xs.forEach { ys.add(it) }` and similar single-step collection-copying loops
 * that should be `addAll`.
 *
 * The matched shape is a `forEach { … }` lambda whose body is a single call to
 * `add` or `put` on an explicit receiver.
 */
class FindForEachAddCandidate {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `xs.forEach { ys.add(it) }` patterns"

        override fun getDescription(): String =
            "`xs.forEach { ys.add(it) }` is the loop-form of `ys.addAll(xs)`. The bulk operation is a single " +
            "method call and uses the most efficient copy strategy the receiver supports."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (mi.hasSearchResult()) return@visitMethodInvocation mi
                            // Only calls accepted by one of the `FOREACH_MATCHERS` are examined
                            // further.
                            if (FOREACH_MATCHERS.none { m -> m.matches(mi) }) return@visitMethodInvocation mi
                            // The lambda must be the first argument; a non-lambda argument such as
                            // a function reference ends the match.
                            val lambda = mi.arguments.firstOrNull() as? J.Lambda
                                ?: return@visitMethodInvocation mi
                            // `singleBodyCall` limits the match to a lambda body with exactly one
                            // call, so loops doing extra work are not flagged.
                            val bodyCall = singleBodyCall(lambda) ?: return@visitMethodInvocation mi
                            // `put` is accepted alongside `add`, so map-filling loops are reported
                            // with the same `addAll` message.
                            if (bodyCall.name.simpleName != "add" && bodyCall.name.simpleName != "put") {
                                return@visitMethodInvocation mi
                            }
                            // A call with no explicit receiver, such as a bare `add(it)` inside a
                            // builder scope, is not flagged.
                            if (bodyCall.select == null) return@visitMethodInvocation mi
                            // Every argument must be a lambda parameter itself (or the implicit
                            // `it`), so loops that add a value derived from the element are not
                            // flagged.
                            val paramNames = lambda.parameters.parameters
                                .mapNotNull { p -> (p as? J.VariableDeclarations)?.variables?.firstOrNull()?.simpleName }
                                .ifEmpty { listOf("it") }
                            if (bodyCall.arguments.any { a -> a !is J.Identifier || a.simpleName !in paramNames }) {
                                return@visitMethodInvocation mi
                            }
                            SearchResult.found(mi, "forEach { ys.add(it) } — use ys.addAll(xs)") ?: mi
                        }
                    }
                }
            }
    }
}
