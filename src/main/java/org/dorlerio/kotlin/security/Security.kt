package org.dorlerio.kotlin.security

import org.dorlerio.Recipe

/**
 * Umbrella entry point for the security smell sweep. Each sub-recipe emits
 * a `SearchResult` marker; nothing is rewritten.
 */
class `Security$KtRecipe` : Recipe() {

    /**
     * This recipe reports nothing by itself; all results come from the recipes listed below.
     */
    override fun getDisplayName() = "Find security smells in Kotlin code"

    override fun getDescription() =
        "OWASP-aligned search-only recipes covering weak cryptography, insecure TLS configuration, " +
                "injection vectors, Java deserialization, JWT misuse, sensitive data in logs, " +
                "Android-specific security smells, and hard-coded secret literals. " +
                "Each match is a `SearchResult` for review — nothing is rewritten automatically " +
                "because security findings nearly always need a human to pick the migration target."

    /**
     * Order sets the order in which the sub-recipes run, and adding a category means adding it to
     * this list.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindWeakCryptography.KtRecipe(),
        FindInsecureTls(),
        FindInjectionVectors(),
        FindInsecureSessionConfig(),
        `FindUnsafeDeserialization$KtRecipe`(),
        FindJwtMisuse.KtRecipe(),
        FindSensitiveDataInLogs.KtRecipe(),
        FindAndroidSecuritySmells(),
        FindHardCodedSecrets(),
    )
}
