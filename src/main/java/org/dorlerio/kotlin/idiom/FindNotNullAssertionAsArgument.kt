package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * `foo(x!!)` pushes the null-check onto the call site, where the function
 * signature could just accept `T?` and document the contract. If `foo` must
 * have a non-null `x`, prefer `requireNotNull(x) { ... }` at the call site to
 * produce a contextual error.
 */
@Suppress("unused")
class `FindNotNullAssertionAsArgument$KtRecipe` : Recipe() {
    /**
     * Display name and description are plain text shown to users; keep the description in sync
     * with the class doc.
     */
    override fun getDisplayName(): String = "Find `!!` passed as a function argument"

    override fun getDescription(): String =
        "`foo(x!!)` pushes the null-check onto the call site, where the function " +
            "signature could just accept `T?` and document the contract. If `foo` must have a " +
            "non-null `x`, prefer `requireNotNull(x) { ... }` at the call site to produce a " +
            "contextual error."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    val hasNotNullArg = mi.arguments.any { arg ->
                        arg is K.Unary && arg.operator == K.Unary.Type.NotNull
                    }
                    // Only direct arguments are inspected; `foo(x!!.y)` has a field access at the
                    // top, not a unary, so it is not marked here.
                    if (!hasNotNullArg) return@visitMethodInvocation mi
                    // One marker per call regardless of how many arguments use `!!`; the marker
                    // sits on the call, not on the argument.
                    SearchResult.found(mi, "f(x!!) — push the non-null contract into the signature") ?: mi
                }
            }
        }
    }
}
