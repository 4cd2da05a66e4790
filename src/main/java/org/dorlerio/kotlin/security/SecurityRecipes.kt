/*
 * Gathers shared constants and helpers that describe risky calls and credential-looking text.
 * These are `MethodMatcher`s grouped by area, fully qualified type names as plain strings, regexes
 * for token-shaped literals and credential-like names, and functions that inspect a call's first
 * argument. The helpers keep no state of their own; they only read the constant regexes and the
 * tree they are given.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.java.tree.MethodCall
import org.dorlerio.kotlin.tree.K

// crypto
internal val CIPHER_GET_INSTANCE = MethodMatcher("javax.crypto.Cipher getInstance(..)")
internal val CIPHER_INIT = MethodMatcher("javax.crypto.Cipher init(..)")
internal val KEY_GENERATOR_GET_INSTANCE = MethodMatcher("javax.crypto.KeyGenerator getInstance(..)")
internal val KEY_PAIR_GENERATOR_GET_INSTANCE = MethodMatcher("java.security.KeyPairGenerator getInstance(..)")
internal val MESSAGE_DIGEST_GET_INSTANCE = MethodMatcher("java.security.MessageDigest getInstance(..)")
internal val SSL_CONTEXT_GET_INSTANCE = MethodMatcher("javax.net.ssl.SSLContext getInstance(..)")

internal const val IV_PARAMETER_SPEC_FQN = "javax.crypto.spec.IvParameterSpec"
internal const val SECRET_KEY_SPEC_FQN = "javax.crypto.spec.SecretKeySpec"
internal const val JAVA_UTIL_RANDOM_FQN = "java.util.Random"

// TLS
internal val HOSTNAME_VERIFIER_SET = MethodMatcher("javax.net.ssl.HttpsURLConnection setDefaultHostnameVerifier(..)")
internal val URL_CONNECTION_SET_HOSTNAME_VERIFIER = MethodMatcher("javax.net.ssl.HttpsURLConnection setHostnameVerifier(..)", true)

internal const val URL_FQN = "java.net.URL"

// injection
internal val STATEMENT_EXECUTE_QUERY = MethodMatcher("java.sql.Statement executeQuery(..)", true)
internal val STATEMENT_EXECUTE = MethodMatcher("java.sql.Statement execute(..)", true)
internal val STATEMENT_EXECUTE_UPDATE = MethodMatcher("java.sql.Statement executeUpdate(..)", true)
internal val CONNECTION_PREPARE_STATEMENT = MethodMatcher("java.sql.Connection prepareStatement(..)", true)
internal val RUNTIME_EXEC = MethodMatcher("java.lang.Runtime exec(..)")
internal val CLASS_FOR_NAME = MethodMatcher("java.lang.Class forName(..)")
internal val SCRIPT_ENGINE_EVAL = MethodMatcher("javax.script.ScriptEngine eval(..)", true)
internal val SCRIPT_ENGINE_MANAGER_GET_ENGINE = MethodMatcher("javax.script.ScriptEngineManager getEngineByName(..)")

internal const val FILE_FQN = "java.io.File"
internal const val PROCESS_BUILDER_FQN = "java.lang.ProcessBuilder"
internal const val OBJECT_INPUT_STREAM_FQN = "java.io.ObjectInputStream"

// JWT
internal val JJWT_SET_SIGNING_KEY = MethodMatcher("io.jsonwebtoken.* setSigningKey(..)")
internal val JJWT_SIGN_WITH = MethodMatcher("io.jsonwebtoken.JwtBuilder signWith(..)")

// logging
internal val LOGGER_TRACE = MethodMatcher("org.slf4j.Logger trace(..)", true)
internal val LOGGER_DEBUG = MethodMatcher("org.slf4j.Logger debug(..)", true)
internal val LOGGER_INFO = MethodMatcher("org.slf4j.Logger info(..)", true)
internal val LOGGER_WARN = MethodMatcher("org.slf4j.Logger warn(..)", true)
internal val LOGGER_ERROR = MethodMatcher("org.slf4j.Logger error(..)", true)

internal val ANDROID_LOG_V = MethodMatcher("android.util.Log v(..)")
internal val ANDROID_LOG_D = MethodMatcher("android.util.Log d(..)")
internal val ANDROID_LOG_I = MethodMatcher("android.util.Log i(..)")
internal val ANDROID_LOG_W = MethodMatcher("android.util.Log w(..)")
internal val ANDROID_LOG_E = MethodMatcher("android.util.Log e(..)")

// Android
internal val CONTEXT_GET_SHARED_PREFS = MethodMatcher("android.content.Context getSharedPreferences(..)", true)
internal val WEBVIEW_ADD_JS_INTERFACE = MethodMatcher("android.webkit.WebView addJavascriptInterface(..)", true)
internal val WEBVIEW_SET_JS_ENABLED = MethodMatcher("android.webkit.WebSettings setJavaScriptEnabled(..)", true)

// secrets: each pattern is matched against the whole literal
internal val AWS_ACCESS_KEY = Regex("AKIA[0-9A-Z]{16,}")
/**
 * Exactly 36 characters follow this prefix, while most other key patterns here set only a minimum,
 * such as 24 or more after `sk_live_` or `sk_test_`.
 */
internal val GITHUB_PAT = Regex("ghp_[A-Za-z0-9]{36}")
internal val STRIPE_KEY = Regex("sk_(live|test)_[A-Za-z0-9]{24,}")
/**
 * Hyphen and underscore belong to the 35-character class that follows the prefix.
 */
internal val GOOGLE_API_KEY = Regex("AIza[0-9A-Za-z_-]{35}")
/**
 * The letter after `xox` must be one of `a`, `b`, `p`, `r` or `s`, and at least 10 more characters
 * follow, hyphens allowed.
 */
internal val SLACK_TOKEN = Regex("xox[abprs]-[0-9A-Za-z-]{10,}")
/**
 * Three runs joined by dots; the third may be empty, so text that ends in a dot right after the
 * second run still matches.
 */
internal val JWT_LITERAL = Regex("eyJ[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]*")

/** Names of variables and properties that usually hold a credential. */
internal val SENSITIVE_NAME_REGEX = Regex("(?i)(password|passwd|secret|token|api_?key)")

/** Words in a message text that usually come with a credential or PII next to them. */
internal val LOG_MESSAGE_SENSITIVE_REGEX =
    Regex("(?i)(password|passwd|secret|token|api[_-]?key|credit[_-]?card|\\bssn\\b)")

/** The first argument when it is a plain string literal, else null. */
internal fun MethodCall.literalStringArg(): String? =
    (arguments.firstOrNull() as? J.Literal)?.value as? String

/**
 * Both the Kotlin and the Java name count; a null or any other type is not a string.
 */
internal fun isString(type: JavaType?): Boolean = when (type) {
    JavaType.Primitive.String -> true
    is JavaType.FullyQualified -> type.fullyQualifiedName == "kotlin.String" || type.fullyQualifiedName == "java.lang.String"
    else -> false
}

/** True when the first argument is a `+` with a string on either side. */
internal fun firstArgIsStringConcat(call: MethodCall): Boolean {
    // Only a top-level `+` counts, and the operand types decide: `"id=" + id` matches, and `a + b`
    // on two numbers does not. A chain `"a" + b + c` nests to the left, and its left side is
    // already a string.
    val arg = call.arguments.firstOrNull() as? J.Binary ?: return false
    if (arg.operator != J.Binary.Type.Addition) return false
    return isString(arg.left.type) || isString(arg.right.type)
}

/**
 * True when the first argument's text names something sensitive, or a value it interpolates or
 * concatenates is named like a credential.
 */
internal fun firstArgMentionsSensitive(mi: J.MethodInvocation): Boolean =
    mi.arguments.firstOrNull()?.let(::mentionsSensitive) ?: false

/**
 * Literal text is tested with the message regex and plain identifiers with the narrower name
 * regex, so both `"token: " + x` and `"id " + apiKey` count. Binary expressions with any operator
 * and template parts are searched on every side, and any other node, such as a call, gives false.
 */
private fun mentionsSensitive(j: J): Boolean = when (j) {
    is J.Literal -> (j.value as? String)?.let { LOG_MESSAGE_SENSITIVE_REGEX.containsMatchIn(it) } ?: false
    is J.Identifier -> SENSITIVE_NAME_REGEX.containsMatchIn(j.simpleName)
    is J.Binary -> mentionsSensitive(j.left) || mentionsSensitive(j.right)
    is K.StringTemplate -> j.strings.any(::mentionsSensitive)
    is K.StringTemplate.Expression -> mentionsSensitive(j.tree)
    else -> false
}
