package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseStringToDouble {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `String.toDouble()` instead of `java.lang.Double.parseDouble(s)`"

        override fun getDescription() =
            "Java-idiom `Double.parseDouble(s)` migrates to the Kotlin extension `s.toDouble()`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Double parseDouble(*)",
                "#{any(kotlin.String)}.toDouble()",
                expressionsToMatch = "0"
            )
    }
}
