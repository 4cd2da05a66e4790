package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Integer.compare(a, b)` is the JVM-only static comparator. Kotlin's
 * [Int.compareTo] operator gives the same three-way result (negative / zero / positive)
 * as a receiver call and is multiplatform.
 *
 * ```java
 * Comparator<MyRecord> cmp = (a, b) -> Integer.compare(a.priority, b.priority);
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val cmp = Comparator { a: MyRecord, b: MyRecord -> a.priority.compareTo(b.priority) }
 * ```
 *
 * Both calls return the same `Int` ordering, including for the
 * `Integer.MIN_VALUE` / `Integer.MAX_VALUE` edge cases.
 */
class `UseIntCompareTo$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.compareTo` instead of `java.lang.Integer.compare`"

    /**
     * The result is a three-way `Int`: negative, zero or positive.
     */
    override fun getDescription(): String =
            "`Integer.compare(a, b)` is the JVM-only static comparator; " +
                    "the multiplatform `a.compareTo(b)` reads as a receiver call and returns the same `Int` ordering."

    /**
     * Order matters. Argument 0 becomes the receiver and argument 1 the `compareTo` argument, so
     * `Integer.compare(a, b)` becomes `a.compareTo(b)`. Swapping to "1,0" would flip the sign of
     * every result and reverse sorted order.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Integer compare(*,*)",
                "#{any(kotlin.Int)}.compareTo(#{any(kotlin.Int)})",
                "0,1"
            )
}
