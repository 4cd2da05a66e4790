/*
 * Marks the name of each function that isComposable rejects, that is not a constructor and that
 * has a body containing one of three call texts. The check is textual. A copy of the body is
 * rewritten by a throwaway KotlinIsoVisitor that empties every lambda, printed with toString, and
 * searched with contains. The declaration itself changes only by the marker placed on its name.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.KotlinIsoVisitor
import org.dorlerio.marker.SearchResult

/**
 * Functions that call `@Composable`-only APIs (`LaunchedEffect`, `remember`, etc.) without
 * themselves being annotated `@Composable`.
 */
class FindNonComposableUsingComposableApis {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find non-`@Composable` functions calling `@Composable`-only APIs"
        override fun getDescription(): String = "A function that calls `LaunchedEffect`/`remember`/`rememberCoroutineScope` but isn't annotated `@Composable` itself is a compile error in well-typed code, but suppressors and hand-rolled annotations let it slip through. Add `@Composable` to the function declaration so the contract is explicit."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (isComposable(md)) return@visitMethodDeclaration md
                        // A null methodType makes this comparison false, so such a declaration is
                        // not skipped and goes on to the body check.
                        if (md.methodType?.isConstructor == true) return@visitMethodDeclaration md
                        // Declarations without a body are returned unchanged.
                        val body = md.body ?: return@visitMethodDeclaration md
                        // Cheap heuristic: search the printed body text for Composable-only
                        // call names, not resolved types. Lambda bodies are left out, since a
                        // composable content lambda, such as `setContent`'s, may call them itself.
                        val src = object : KotlinIsoVisitor<Int>() {
                            // Each lambda loses all its statements. So setContent {
                            // LaunchedEffect(k) {} } prints as setContent {} and does not match.
                            // The cast requires every lambda body met here to be a J.Block.
                            override fun visitLambda(lambda: J.Lambda, p: Int): J.Lambda =
                                lambda.withBody((lambda.body as J.Block).withStatements(emptyList()))
                        }.visit(body, 0).toString()
                        // Matching is on substrings. myremember( contains remember( and matches,
                        // while remember { } with no parentheses does not. A
                        // rememberCoroutineScope call with arguments does not match the third
                        // text.
                        val callsComposableApi =
                            src.contains("LaunchedEffect(") ||
                            src.contains("remember(") ||
                            src.contains("rememberCoroutineScope()")
                        if (!callsComposableApi) return@visitMethodDeclaration md
                        // The marker goes on the name identifier rather than the whole
                        // declaration.
                        md.withName(SearchResult.found(md.name, "non-@Composable function calls @Composable APIs — add @Composable") ?: md.name)
                    }
                }
            }
        }
    }
}
