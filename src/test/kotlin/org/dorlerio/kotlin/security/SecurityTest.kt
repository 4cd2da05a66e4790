package org.dorlerio.kotlin.security

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Path
import java.nio.file.Paths

class SecurityTest {

    /** Runs [recipe] on [sample] parsed beside [stubs], and prints the sample after the run. */
    private fun run(recipe: Recipe, sample: String, vararg stubs: String): String {
        val sources = linkedMapOf<Path, String>(Paths.get("Sample.kt") to sample.trimIndent() + "\n")
        stubs.forEachIndexed { i, s -> sources[Paths.get("Stub$i.kt")] = s.trimIndent() + "\n" }
        val units = KotlinParser().parse(sources)
        val after = recipe.run(units, InMemoryExecutionContext()).map { it.after }
            .firstOrNull { it.sourcePath == Paths.get("Sample.kt") } ?: units[0]
        return after.printAll().trimEnd()
    }

    private val android = """
        package android.webkit
        open class WebSettings {
            open fun setJavaScriptEnabled(b: Boolean) {}
            companion object { const val MIXED_CONTENT_ALWAYS_ALLOW = 0 }
        }
        open class WebView { val settings = WebSettings(); open fun loadUrl(url: String) {} }
    """
    private val androidLog = """
        package android.util
        object Log { @JvmStatic fun i(tag: String, msg: String): Int = 0 }
    """
    private val jjwt = """
        package io.jsonwebtoken
        enum class SignatureAlgorithm { NONE, HS256 }
        interface JwtBuilder { fun signWith(alg: SignatureAlgorithm, key: ByteArray): JwtBuilder }
        interface JwtParser { fun setSigningKey(key: ByteArray): JwtParser }
    """
    private val servlet = """
        package javax.servlet.http
        class Cookie(name: String, value: String) { fun setSecure(b: Boolean) {}; fun setHttpOnly(b: Boolean) {} }
    """

    @Test
    fun securityMarksSmellsOfEverySweep() {
        assertEquals(
            """
            import java.io.ObjectInputStream
            import java.security.MessageDigest
            import java.sql.Statement
            import javax.crypto.Cipher
            import javax.net.ssl.SSLContext

            fun f(st: Statement, id: String, token: String) {
                /*~~(Weak hash: MD5)~~>*/MessageDigest.getInstance("MD5")
                /*~~(AES with no mode — defaults to ECB)~~>*/Cipher.getInstance("AES")
                /*~~(Weak TLS protocol: SSLV3)~~>*/SSLContext.getInstance("SSLv3")
                SSLContext.getInstance("TLSv1.3")
                /*~~(SQL concat in executeQuery — use PreparedStatement)~~>*/st.executeQuery("SELECT * FROM t WHERE id = " + id)
                /*~~(ObjectInputStream — Java deserialization risk)~~>*/ObjectInputStream(null)
                /*~~(println of sensitive data — redact before printing)~~>*/println("token: ${'$'}token")
            }
            val awsKey = /*~~(AWS access key literal — rotate immediately)~~>*/"AKIAIOSFODNN7EXAMPLE"
            """.trimIndent(),
            run(
                `Security$KtRecipe`(),
                """
                import java.io.ObjectInputStream
                import java.security.MessageDigest
                import java.sql.Statement
                import javax.crypto.Cipher
                import javax.net.ssl.SSLContext

                fun f(st: Statement, id: String, token: String) {
                    MessageDigest.getInstance("MD5")
                    Cipher.getInstance("AES")
                    SSLContext.getInstance("SSLv3")
                    SSLContext.getInstance("TLSv1.3")
                    st.executeQuery("SELECT * FROM t WHERE id = " + id)
                    ObjectInputStream(null)
                    println("token: ${'$'}token")
                }
                val awsKey = "AKIAIOSFODNN7EXAMPLE"
                """,
            ),
        )
    }

    @Test
    fun eachWeakAlgorithmIsToldApartFromItsStrongNeighbour() {
        assertEquals(
            """
            import java.security.MessageDigest
            import javax.crypto.Cipher

            fun f(name: String) {
                /*~~(Weak cipher: DES)~~>*/Cipher.getInstance("des")
                /*~~(Weak cipher: 3DES)~~>*/Cipher.getInstance("DESede")
                /*~~(Weak cipher: RC4)~~>*/Cipher.getInstance("ARCFOUR")
                /*~~(Insecure mode: ECB)~~>*/Cipher.getInstance("AES/ECB/PKCS5Padding")
                Cipher.getInstance("AES/GCM/NoPadding")
                Cipher.getInstance(name)
                /*~~(Weak hash: SHA-1)~~>*/MessageDigest.getInstance("sha1")
                MessageDigest.getInstance("SHA-256")
            }
            """.trimIndent(),
            run(
                FindWeakCryptography.KtRecipe(),
                """
                import java.security.MessageDigest
                import javax.crypto.Cipher

                fun f(name: String) {
                    Cipher.getInstance("des")
                    Cipher.getInstance("DESede")
                    Cipher.getInstance("ARCFOUR")
                    Cipher.getInstance("AES/ECB/PKCS5Padding")
                    Cipher.getInstance("AES/GCM/NoPadding")
                    Cipher.getInstance(name)
                    MessageDigest.getInstance("sha1")
                    MessageDigest.getInstance("SHA-256")
                }
                """,
            ),
        )
    }

    @Test
    fun predictableRandomnessAndKeyMaterial() {
        assertEquals(
            """
            import java.security.SecureRandom
            import javax.crypto.spec.IvParameterSpec
            import javax.crypto.spec.PBEKeySpec
            import kotlin.random.Random

            fun f(salt: ByteArray, iv: ByteArray, seed: Long) {
                val a = /*~~(Random.Default — use SecureRandom for security)~~>*/Random.Default.nextInt()
                val b = /*~~(java.util.Random — use SecureRandom for security)~~>*/java.util.Random()
                val c = SecureRandom()
                /*~~(SecureRandom.setSeed(literal) — RNG becomes deterministic)~~>*/c.setSeed(42L)
                c.setSeed(seed)
                /*~~(Predictable IV — use SecureRandom-generated bytes)~~>*/IvParameterSpec(byteArrayOf(1, 2, 3))
                IvParameterSpec(iv)
                /*~~(PBKDF2 iteration count 9999 — too low)~~>*/PBEKeySpec(charArrayOf('p'), salt, 9_999, 256)
                PBEKeySpec(charArrayOf('p'), salt, 10_000, 256)
            }
            """.trimIndent(),
            run(
                FindWeakCryptography.KtRecipe(),
                """
                import java.security.SecureRandom
                import javax.crypto.spec.IvParameterSpec
                import javax.crypto.spec.PBEKeySpec
                import kotlin.random.Random

                fun f(salt: ByteArray, iv: ByteArray, seed: Long) {
                    val a = Random.Default.nextInt()
                    val b = java.util.Random()
                    val c = SecureRandom()
                    c.setSeed(42L)
                    c.setSeed(seed)
                    IvParameterSpec(byteArrayOf(1, 2, 3))
                    IvParameterSpec(iv)
                    PBEKeySpec(charArrayOf('p'), salt, 9_999, 256)
                    PBEKeySpec(charArrayOf('p'), salt, 10_000, 256)
                }
                """,
            ),
        )
    }

    @Test
    fun onlyDynamicInputReachesAnInjectionSink() {
        assertEquals(
            """
            import java.io.File
            import java.sql.Connection

            fun f(conn: Connection, id: String, base: File) {
                /*~~(Concat into prepareStatement — parameterize with ?)~~>*/conn.prepareStatement("SELECT * FROM t WHERE id = " + id)
                conn.prepareStatement("SELECT * FROM t WHERE id = ?")
                /*~~(File path concat — path-traversal risk)~~>*/File("/data/" + id)
                File(base, id)
            }
            """.trimIndent(),
            run(
                FindInjectionVectors(),
                """
                import java.io.File
                import java.sql.Connection

                fun f(conn: Connection, id: String, base: File) {
                    conn.prepareStatement("SELECT * FROM t WHERE id = " + id)
                    conn.prepareStatement("SELECT * FROM t WHERE id = ?")
                    File("/data/" + id)
                    File(base, id)
                }
                """,
            ),
        )
    }

    @Test
    fun tlsChecksSpareVerifiersThatVerify() {
        assertEquals(
            """
            import java.security.cert.X509Certificate
            import javax.net.ssl.HostnameVerifier
            import javax.net.ssl.X509ExtendedTrustManager
            import javax.net.ssl.X509TrustManager

            class TrustAll : X509TrustManager {
                /*~~(Empty checkServerTrusted — accepts any certificate)~~>*/override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) { require(chain.isNotEmpty()) }
                override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
            }
            class Client {
                val manager = object : X509TrustManager {
                    /*~~(Empty checkServerTrusted — accepts any certificate)~~>*/override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
                    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) { require(chain.isNotEmpty()) }
                    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
                }
            }
            abstract class Lenient : X509ExtendedTrustManager() {
                /*~~(Empty checkServerTrusted — accepts any certificate)~~>*/override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
            }
            val any = HostnameVerifier /*~~(Allow-all HostnameVerifier — MITM-vulnerable)~~>*/{ _, _ -> true }
            val own = HostnameVerifier { host, _ -> host == "example.com" }
            """.trimIndent(),
            run(
                FindInsecureTls(),
                """
                import java.security.cert.X509Certificate
                import javax.net.ssl.HostnameVerifier
                import javax.net.ssl.X509ExtendedTrustManager
                import javax.net.ssl.X509TrustManager

                class TrustAll : X509TrustManager {
                    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
                    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) { require(chain.isNotEmpty()) }
                    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
                }
                class Client {
                    val manager = object : X509TrustManager {
                        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
                        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) { require(chain.isNotEmpty()) }
                        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
                    }
                }
                abstract class Lenient : X509ExtendedTrustManager() {
                    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
                }
                val any = HostnameVerifier { _, _ -> true }
                val own = HostnameVerifier { host, _ -> host == "example.com" }
                """,
            ),
        )
    }

    @Test
    fun secretsMatchWholeLiteralsAndSkipPlaceholders() {
        assertEquals(
            """
            val gh = /*~~(GitHub PAT literal — revoke immediately)~~>*/"ghp_abcdefghijklmnopqrstuvwxyz0123456789"
            val inText = "key=AKIAIOSFODNN7EXAMPLE"
            val/*~~(Sensitive-named variable with literal — verify it's not a real secret)~~>*/ dbPassword = "s3cr3t-value"
            val adminPassword = "ChangeMe"
            val header = /*~~(Basic Auth literal — rotate credentials)~~>*/"Basic dXNlcjpwYXNzd29yZA=="
            """.trimIndent(),
            run(
                FindHardCodedSecrets(),
                """
                val gh = "ghp_abcdefghijklmnopqrstuvwxyz0123456789"
                val inText = "key=AKIAIOSFODNN7EXAMPLE"
                val dbPassword = "s3cr3t-value"
                val adminPassword = "ChangeMe"
                val header = "Basic dXNlcjpwYXNzd29yZA=="
                """,
            ),
        )
    }

    @Test
    fun sensitiveLogsAndLiteralOnlyFlags() {
        assertEquals(
            """
            import android.util.Log
            import io.jsonwebtoken.JwtBuilder
            import io.jsonwebtoken.JwtParser
            import io.jsonwebtoken.SignatureAlgorithm
            import javax.servlet.http.Cookie

            fun f(password: String, b: JwtBuilder, p: JwtParser, key: ByteArray, c: Cookie, secure: Boolean) {
                /*~~(Android Log of sensitive variable — redact)~~>*/Log.i("TAG", password)
                Log.i("TAG", "signed in")
                /*~~(signWith(NONE) — JWT alg=none is unsigned)~~>*/b.signWith(SignatureAlgorithm.NONE, key)
                b.signWith(SignatureAlgorithm.HS256, key)
                /*~~(JWT signing key is a literal — load from secrets)~~>*/p.setSigningKey(/*~~(toByteArray() with default charset — pass Charsets.UTF_8)~~>*/"k3y".toByteArray())
                p.setSigningKey(key)
                /*~~(Cookie.setSecure(false) — cookie leaks over HTTP)~~>*/c.setSecure(false)
                c.setSecure(secure)
            }
            """.trimIndent(),
            run(
                `Security$KtRecipe`(),
                """
                import android.util.Log
                import io.jsonwebtoken.JwtBuilder
                import io.jsonwebtoken.JwtParser
                import io.jsonwebtoken.SignatureAlgorithm
                import javax.servlet.http.Cookie

                fun f(password: String, b: JwtBuilder, p: JwtParser, key: ByteArray, c: Cookie, secure: Boolean) {
                    Log.i("TAG", password)
                    Log.i("TAG", "signed in")
                    b.signWith(SignatureAlgorithm.NONE, key)
                    b.signWith(SignatureAlgorithm.HS256, key)
                    p.setSigningKey("k3y".toByteArray())
                    p.setSigningKey(key)
                    c.setSecure(false)
                    c.setSecure(secure)
                }
                """,
                androidLog, jjwt, servlet,
            ),
        )
    }

    @Test
    fun webViewSettingsAreFlaggedOnlyWhenUnsafe() {
        assertEquals(
            """
            import android.webkit.WebSettings
            import android.webkit.WebView

            fun f(web: WebView) {
                /*~~(WebView JavaScript enabled — verify content trust)~~>*/web.settings.setJavaScriptEnabled(true)
                web.settings.setJavaScriptEnabled(false)
                /*~~(WebView.loadUrl with http:// — MITM risk)~~>*/web.loadUrl("http://example.com")
                web.loadUrl("http://localhost:8080")
                val mode = WebSettings./*~~(WebView MIXED_CONTENT_ALWAYS_ALLOW — pulls HTTP into HTTPS pages)~~>*/MIXED_CONTENT_ALWAYS_ALLOW
                val MIXED_CONTENT_ALWAYS_ALLOW = 1
            }
            """.trimIndent(),
            run(
                FindAndroidSecuritySmells(),
                """
                import android.webkit.WebSettings
                import android.webkit.WebView

                fun f(web: WebView) {
                    web.settings.setJavaScriptEnabled(true)
                    web.settings.setJavaScriptEnabled(false)
                    web.loadUrl("http://example.com")
                    web.loadUrl("http://localhost:8080")
                    val mode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                    val MIXED_CONTENT_ALWAYS_ALLOW = 1
                }
                """,
                android,
            ),
        )
    }
}
