/*
 * Replaces `Pattern.compile(s)` calls with `s.toRegex()` by handing a call pattern and a
 * replacement template to the shared invocation-rewrite helper, which matches calls and edits the
 * tree.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Migrates `java.util.regex.Pattern.compile(s)` to the Kotlin extension
 * `s.toRegex()`, which returns a [kotlin.text.Regex] and reads more naturally.
 */
class UseStringToRegex {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `String.toRegex()` instead of `Pattern.compile(s)`"

        override fun getDescription(): String =
            "`java.util.regex.Pattern.compile(s)` migrates to the Kotlin extension " +
            "`s.toRegex()`, which returns a `kotlin.text.Regex` and reads more naturally."

        /**
         * The `(*)` pattern matches only single-argument `compile` calls, so calls that also pass
         * flags are left unchanged. The single "0" entry pairs with the template's one String
         * placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.regex.Pattern compile(*)",
                "#{any(kotlin.String)}.toRegex()",
                "0",
            )
    }
}
