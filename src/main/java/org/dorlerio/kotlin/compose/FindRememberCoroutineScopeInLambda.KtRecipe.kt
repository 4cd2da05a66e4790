package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find `rememberCoroutineScope()` calls placed inside a lambda body. The Compose
 * runtime requires `rememberCoroutineScope()` to be called from a composition-aware
 * position — inside a lambda (e.g. an `onClick`) it fails to compile. This recipe
 * flags such call sites.
 */
class `FindRememberCoroutineScopeInLambda$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find `rememberCoroutineScope()` calls inside a lambda"

    override fun getDescription(): String =
        "`rememberCoroutineScope()` must be called from a composition-aware position — inside " +
            "a lambda (like an `onClick`) it's a compile error. The recipe surfaces such " +
            "mis-positioned calls so they migrate to the composable body proper."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.name.simpleName != "rememberCoroutineScope") return@visitMethodInvocation mi
                    // A call with no resolved method type, or no declaring type, cannot be tied to
                    // the Compose runtime and is left unflagged.
                    val declaring = mi.methodType?.declaringType ?: return@visitMethodInvocation mi
                    // Matching by package rather than simple name alone keeps a same-named
                    // function from another package from being reported.
                    if (declaring.packageName != "androidx.compose.runtime") return@visitMethodInvocation mi
                    // The lambda check uses the visitor cursor, so it depends on the call's
                    // position in the tree, not on the call itself.
                    if (!isInsideLambdaWithinComposable(cursor)) return@visitMethodInvocation mi
                    SearchResult.found(mi, "rememberCoroutineScope inside a lambda — hoist to composable body") ?: mi
                }
            }
        }
    }
}
