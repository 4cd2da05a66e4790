package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag [MessageDigest.getInstance] whose algorithm argument is `"MD2"`
 * (compared case-insensitively).
 *
 * MD2 is older and weaker than MD5 — preimage and collision attacks are
 * well-known. It exists in the JDK only for legacy interop and should
 * never appear in new code.
 *
 * ### Example
 *
 * ```kotlin
 * val md = MessageDigest.getInstance("MD2")
 * ```
 *
 * becomes:
 *
 * ```kotlin
 * val md = /*~~(Weak hash: MD2)~~>*/MessageDigest.getInstance("MD2")
 * ```
 */
class `FindWeakHashMd2$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `MessageDigest.getInstance(\"MD2\")` calls"
    override fun getDescription(): String = "MD2 is older and weaker than MD5 — preimage and collision attacks are well-known. It exists in the JDK only for legacy interop and should never appear in new code."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!MESSAGE_DIGEST_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                    // Only a string literal argument is checked; a variable or a concatenated name
                    // yields null and the call is left unmarked. Uppercasing makes "md2" and "Md2"
                    // match.
                    val algo = mi.literalStringArg()?.uppercase() ?: return@visitMethodInvocation mi
                    // Any algorithm other than MD2 returns the invocation untouched, so the tree
                    // is unchanged.
                    if (algo != "MD2") return@visitMethodInvocation mi
                    // If found returns null, the original invocation is kept so the visitor never
                    // returns null.
                    SearchResult.found(mi, "Weak hash: MD2") ?: mi
                }
            }
        }
    }
}
