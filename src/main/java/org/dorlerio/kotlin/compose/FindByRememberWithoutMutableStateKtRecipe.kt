/*
 * Flags property delegations inside composable code whose delegate is a `remember { … }` call that
 * does not build a snapshot state holder. The visitor checks each variable declaration in turn,
 * and a declaration must pass every check to be flagged. It must sit inside a composable, and its
 * first variable must use `by`. The delegate must be a `remember` call, possibly wrapped in an
 * annotated expression, whose last argument is a lambda. A hit is recorded by attaching a
 * search-result marker to the first variable's name, so the tree is otherwise returned as it was.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.kotlin.marker.By
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * `val x by remember { 5 }` doesn't make any sense — `by` expects a `MutableState`-style
 * delegate. Almost always a sign that the author forgot `mutableStateOf(...)`.
 */
class `FindByRememberWithoutMutableState$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find `by remember { … }` delegations whose body isn't a `mutableStateOf`"

    override fun getDescription(): String =
        "`by remember { … }` pairs with a `MutableState<T>` so the property " +
                "delegates its read/write through the snapshot system. If the `remember { }` " +
                "body returns a plain `T`, the `by` does nothing useful — and is a strong hint " +
                "the author forgot to wrap the value in `mutableStateOf(...)` or " +
                "`derivedStateOf { … }`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitVariableDeclarations { vd: J.VariableDeclarations ->
                            if (!HotPath.isInsideComposable(cursor)) return@visitVariableDeclarations vd
                            // Only the first variable is inspected, so a declaration with an empty
                            // variable list is returned unchanged.
                            val firstVar = vd.variables.firstOrNull() ?: return@visitVariableDeclarations vd
                            // A plain `=` assignment delegates nothing, so only `by` is inspected.
                            if (firstVar.padding.initializer?.markers?.findFirst(By::class.java)?.isPresent != true)
                                return@visitVariableDeclarations vd
                            // The delegate call may be wrapped in an annotated expression.
                            val delegateCall: J.MethodInvocation = when (val init = firstVar.initializer) {
                                is J.MethodInvocation -> init
                                is K.AnnotatedExpression -> init.expression as? J.MethodInvocation ?: return@visitVariableDeclarations vd
                                else -> return@visitVariableDeclarations vd
                            }
                            // Calls that `isRemember` rejects are left alone, so only the
                            // `remember` delegate shape gets past here.
                            if (!isRemember(delegateCall)) return@visitVariableDeclarations vd
                            // The trailing lambda is read as the last argument, so a call whose
                            // last argument is a key or some other non-lambda value is skipped.
                            val lambda = delegateCall.arguments.lastOrNull() as? J.Lambda
                                ?: return@visitVariableDeclarations vd
                            val body = lambda.body
                            // For example, `remember { mutableStateOf(0) }` yields that call, and
                            // `remember { 5 }` yields null because its body is a literal. A block
                            // with two statements also yields null, because `singleOrNull` finds
                            // no single statement.
                            val inner: J.MethodInvocation? = when (body) {
                                is J.MethodInvocation -> body
                                is J.Block -> body.statements.singleOrNull() as? J.MethodInvocation
                                else -> null
                            }
                            // A null `inner` counts as a hit. So `val x by remember { 5 }` is
                            // flagged, while a body that is a single `mutableStateOf`,
                            // `derivedStateOf`, `mutableStateListOf` or `mutableStateMapOf` call
                            // passes.
                            if (inner == null || !(isMutableStateOf(inner) || isDerivedStateOf(inner) ||
                                    isMutableStateListOf(inner) || isMutableStateMapOf(inner))) {
                                // Only index 0 gets the marked name, matching the single variable
                                // checked above. If `found` yields null, the original name is
                                // kept.
                                return@visitVariableDeclarations vd.withVariables(
                                    vd.variables.mapIndexed { idx, v ->
                                        if (idx == 0) v.withName(
                                            SearchResult.found(firstVar.name, "remember without mutableStateOf — by-delegate would be a no-op")
                                                ?: firstVar.name
                                        ) else v
                                    }
                                )
                            }
                            // Declarations whose `remember` body already builds state are returned
                            // untouched.
                            vd
                        }
                    }
                }
            }
}
