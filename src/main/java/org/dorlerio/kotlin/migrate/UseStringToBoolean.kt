package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseStringToBoolean {
    /**
     * `java.lang.Boolean.parseBoolean(s)` migrates to `s.toBoolean()`. Anything other than the
     * (case-insensitive) string `"true"` is `false` — same lenient rule for both forms. For
     * strict parsing that throws on non-`true`/`false`, use `s.toBooleanStrict()` instead.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `String.toBoolean()` instead of `java.lang.Boolean.parseBoolean(s)`"

        override fun getDescription() =
            "Java-idiom `Boolean.parseBoolean(s)` migrates to the Kotlin extension `s.toBoolean()`; " +
                "for strict parsing that throws on non-`true`/`false`, use `s.toBooleanStrict()` instead."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Boolean parseBoolean(*)",
                "#{any(kotlin.String)}.toBoolean()",
                expressionsToMatch = "0"
            )
    }
}
