package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * Marks `remember { mutableStateOf(expensiveCall()) }` sites inside
 * `@Composable` functions: the value is evaluated once and stored
 * rather than recomputed when its inputs change. `derivedStateOf { expensive(inputs) }`
 * is often what the author meant.
 *
 * Structural match only — we can't see every input. The marker should be
 * treated as a "consider this" cue, not a hard rule.
 */
class FindDerivedStateOfCandidate : Recipe() {
    override fun getDisplayName(): String =
        "Find `remember { mutableStateOf(expensiveCall()) }` patterns"

    override fun getDescription(): String =
        "`remember { mutableStateOf(expensiveCall()) }` evaluates the expression " +
                "once and stores it — but if the expression depends on snapshot state, you " +
                "want it to recompute when that state changes. `derivedStateOf { " +
                "expensiveCall() }` (inside a `remember { }`) recomputes lazily only " +
                "when its tracked reads invalidate, instead of either staling out or " +
                "recomputing on every recomposition."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!isRemember(mi)) return@visitMethodInvocation mi
                    // The cheaper name check runs before the cursor walk up to an enclosing
                    // composable.
                    if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi

                    // The last argument should be a lambda.
                    val lambda = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                    // Inspect the lambda body: either a bare invocation,
                    // or a block with a single statement.
                    val inner = when (val body = lambda.body) {
                        is J.MethodInvocation -> body
                        is J.Block -> body.statements.singleOrNull() as? J.MethodInvocation
                            ?: return@visitMethodInvocation mi
                        else -> return@visitMethodInvocation mi
                    }
                    // A lambda whose body is not exactly one `mutableStateOf` call, such as one
                    // with setup statements before it, is never flagged.
                    if (!isMutableStateOf(inner)) return@visitMethodInvocation mi

                    // The initial value of mutableStateOf must be a method call
                    // (not a literal / identifier) — that's what "expensive" means
                    // in practice here.
                    val initializer = inner.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                    // Only the first argument is inspected; `remember { mutableStateOf(x) }` or
                    // `mutableStateOf(0)` is skipped, while `mutableStateOf(compute())` is
                    // flagged.
                    if (initializer !is J.MethodInvocation) return@visitMethodInvocation mi

                    // Nothing is checked about whether the call reads snapshot state, so a match
                    // is a suggestion, not proof.
                    SearchResult.found(
                        mi,
                        "remember { mutableStateOf(call) } — consider derivedStateOf"
                    ) ?: mi
                }
            }
        }
    }
}
