package org.dorlerio.kotlin.security

/**
 * Umbrella recipe for hard-coded secrets. Most sub-recipes target one
 * known credential format; one flags sensitively named properties
 * that carry a non-empty string literal.
 */
@Suppress("unused")
class FindHardCodedSecrets : org.dorlerio.Recipe() {

    override fun getDisplayName(): String = "Find hard-coded secret literals"

    /**
     * Each format named here should keep a matching entry in the recipe list below.
     */
    override fun getDescription(): String =
        "High-confidence regex matches for AWS access keys, GitHub PATs, " +
        "Stripe API keys, Google API keys, Slack tokens, and JWTs — plus a " +
        "heuristic match for properties named `password`/`secret`/`token`/" +
        "`apiKey` with non-empty string defaults. Each match needs immediate " +
        "rotation if it is a real credential."

    /**
     * Sub-recipes run in list order, so one literal can pick up markers from several of them; an
     * object missing from this list is never run by the umbrella.
     */
    override fun getRecipeList(): List<org.dorlerio.Recipe> = listOf(
        FindAwsAccessKeyLiteral(),
        FindGitHubPatLiteral.KtRecipe(),
        `FindStripeKeyLiteral$KtRecipe`(),
        FindGoogleApiKeyLiteral(),
        FindSlackTokenLiteral.KtRecipe(),
        FindJwtLiteral.KtRecipe(),
        FindSensitiveNamedVariableLiteral.KtRecipe(),
        FindPrivateKeyHeaderLiteral(),
        FindBasicAuthLiteral()
    )
}
