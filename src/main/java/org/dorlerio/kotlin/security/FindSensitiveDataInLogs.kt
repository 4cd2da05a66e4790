/*
 * Groups three log-scanning recipes into one composite recipe that defines no visitor here:
 * running it runs the SLF4J, `println` and `android.util.Log` finders listed in `getRecipeList`,
 * in that order.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.Recipe

class FindSensitiveDataInLogs {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find sensitive data in log calls"
        override fun getDescription() =
            "Log calls (SLF4J, `println`, `android.util.Log`) whose message string mentions " +
                "`password`/`token`/`secret`/`api_key`/`credit_card` — each match likely renders " +
                "the secret value into a log destination that isn't designed for secret storage."

        override fun getRecipeList(): List<Recipe> = listOf(
            `FindSlf4jLogSensitive$KtRecipe`(),
            FindPrintlnSensitive(),
            FindAndroidLogSensitive()
        )
    }
}
