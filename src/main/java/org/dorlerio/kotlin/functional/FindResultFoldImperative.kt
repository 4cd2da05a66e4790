/*
 * Marks an if/else whose whole condition reads isSuccess or isFailure on a kotlin.Result receiver.
 * The if is returned unchanged apart from the SearchResult marker. The visitIf callback rejects
 * candidates in order: already marked, no else, condition of another shape, other member name,
 * other receiver type.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Suggest `result.fold({ on-success }, { on-failure })` whenever the code
 * branches on `result.isSuccess` / `result.isFailure` with an `else` part.
 * The `fold` form is total: the compiler verifies both branches are present.
 *
 * This recipe only marks the `if`; it makes no change.
 */
class `FindResultFoldImperative$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find `if (result.isSuccess) … else …` patterns"

    override fun getDescription() =
        "Branching on `Result.isSuccess` / `Result.isFailure` and then unwrapping with `getOrNull()` / " +
                "`exceptionOrNull()` is the imperative form of `result.fold(onSuccess, onFailure)`. The " +
                "`.fold(...)` form is total (the compiler verifies both branches are present) and reads " +
                "as the value-producing expression it actually is."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitIf { iff ->
                    if (iff.hasSearchResult()) return@visitIf iff
                    // An if without an else has no second branch to become fold's other lambda, so
                    // it is not marked.
                    if (iff.elsePart == null) return@visitIf iff
                    val cond = iff.ifCondition.tree
                    // The member read may appear as either a call or a field access, so both yield
                    // a name and receiver type. Any other shape stops here, such as
                    // !result.isSuccess (a unary) or result.isSuccess && x (a binary).
                    val (propName, receiverType) = when (cond) {
                        is J.MethodInvocation -> cond.name.simpleName to cond.select?.type.fqnOrNull()
                        is J.FieldAccess -> cond.name.simpleName to cond.target.type.fqnOrNull()
                        else -> return@visitIf iff
                    }
                    if (propName != "isSuccess" && propName != "isFailure") return@visitIf iff
                    // A type of another name that merely has an isSuccess member passes the name
                    // check but stops here.
                    if (receiverType != "kotlin.Result") return@visitIf iff
                    SearchResult.found(
                        iff, "if (result.isSuccess/isFailure) — consider result.fold(onSuccess, onFailure)"
                    ) ?: iff
                }
            }
        }
    }
}
