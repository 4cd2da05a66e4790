/*
 * Groups two cookie-flag checks into one recipe, which runs its listed sub-recipes and has no
 * visitor of its own.
 */
package org.dorlerio.kotlin.security

/**
 * Umbrella recipe for cookies with the `Secure` or `HttpOnly` flag turned off.
 */
@Suppress("unused")
class FindInsecureSessionConfig : org.dorlerio.Recipe() {

    override fun getDisplayName(): String = "Find insecure cookie / session configuration"

    override fun getDescription(): String =
        "Cookies missing the `Secure` or `HttpOnly` flag leak to plain HTTP " +
        "or JavaScript. Each match should set both flags to `true` and " +
        "consider `SameSite=Strict`."

    /**
     * Each entry checks a single flag: Secure first, then HttpOnly.
     */
    override fun getRecipeList(): List<org.dorlerio.Recipe> = listOf(
        FindCookieSecureFalse.KtRecipe(),
        FindCookieHttpOnlyFalse.KtRecipe()
    )
}
