package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `list.filterNot(p).toMutableList()` materialises a `List<T>` after running the filter,
 * then copies it into a fresh `MutableList`. Stdlib's `filterNotTo(target, predicate)`
 * walks the source once and writes matching elements into the supplied target — saving
 * one allocation and one copy.
 *
 * Auto-fix.
 */
internal class UseFilterNotToForFilterNotToMutableList : Recipe() {
    override fun getDisplayName(): String = "Use `filterNotTo(mutableListOf(), p)` instead of `filterNot(p).toMutableList()`"
    override fun getDescription(): String = "`filterNot { p }` allocates a `List<T>` and `toMutableList` copies it. `filterNotTo(mutableListOf(), p)` writes directly into the target without the intermediate."

    /**
     * The pattern matches toMutableList() called on the result of filterNot. The template adds an
     * explicit mutableListOf() target in front of the original predicate, so the result is still a
     * fresh MutableList.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.methodInvocationRewrite("kotlin.collections.CollectionsKt toMutableList(*)\tkotlin.collections.CollectionsKt filterNot(*,*)", "#{any(kotlin.collections.List)}.filterNotTo(mutableListOf(), #{any(kotlin.Function1)})", "i:-1,i:0")
}
