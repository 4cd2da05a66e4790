package org.dorlerio.kotlin.security

/**
 * Umbrella recipe for the common TLS-disabling patterns: allow-all
 * `HostnameVerifier` lambdas and setters, `X509TrustManager`
 * implementations that do no validation, weak protocol versions,
 * and plain-`http://` URL literals.
 */
@Suppress("unused")
class FindInsecureTls : org.dorlerio.Recipe() {

    override fun getDisplayName(): String = "Find insecure TLS configuration"

    override fun getDescription(): String =
        "Trust-everything `X509TrustManager` implementations, allow-all " +
        "`HostnameVerifier` lambdas / setters, deprecated SSL/TLS protocol " +
        "versions, and plain-HTTP URL literals."

    /**
     * FindHttpUrlLiteral also counts here, so plain-HTTP URL checks run under both this umbrella
     * and any other that lists it.
     */
    override fun getRecipeList(): List<org.dorlerio.Recipe> = listOf(
        FindAllowAllHostnameVerifierLambda(),
        FindSetAllHostnameVerifier.KtRecipe(),
        `FindTrustAllX509TrustManager$KtRecipe`(),
        `FindWeakSslProtocol$KtRecipe`(),
        FindHttpUrlLiteral()
    )
}
