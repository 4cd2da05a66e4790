package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

/**
 * Bundle for the boolean-conditional patterns. Each [Recipe] in the list
 * targets a distinct verbose form of an `if`/`when` check:
 *
 * - `if (x) true else false` → `x`
 * - `if (x) false else true` → `!x`
 * - `if (x == null) null else x.foo()` → `x?.foo()`
 * - `if (x != null && isFoo(x))` → `x?.let { isFoo(it) } ?: false`
 * - `if (return …) else …` early-return ladders that can collapse to a single expression.
 */
@AutoConfigure
internal class FindBooleanConditionalSmells : Recipe() {
    override fun getDisplayName(): String =
        "Find Boolean-conditional smells"
    override fun getDescription(): String =
        "`if (x) true else false`, its inverse, `!x.isEmpty()` / `!x.isBlank()` " +
            "family negations, `if (x == null) null else x.foo()`, `if (x != null) x.foo()` " +
            "patterns, and `if (return …) else …` early-return ladders — each is " +
            "the long form of a single Kotlin operator or method."

    /**
     * The negated `isEmpty`/`isBlank` variants each get their own recipe so a single pattern can
     * be turned off without losing the rest.
     */
    override fun getRecipeList(): List<Recipe> =
        listOf(
            findIfReturnTrueElseFalse,
            findIfReturnFalseElseTrue,
            FindIfNullElseExpression,
            findLetForNotNullCheck,
            findNegatedIsEmpty,
            findNegatedIsNotEmpty,
            findNegatedIsBlank,
            findNegatedIsNotBlank,
            findIsNotEmptyOnString,
            findElseAfterReturn,
        )
}
