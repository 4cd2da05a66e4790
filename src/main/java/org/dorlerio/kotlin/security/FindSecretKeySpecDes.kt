/*
 * Marks SecretKeySpec constructions whose last argument is a string literal naming a weak cipher.
 * The visitor inspects each constructor call in Kotlin sources and checks the constructed type's
 * qualified name against SECRET_KEY_SPEC_FQN. It then normalizes the algorithm string and looks it
 * up in a fixed set.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/** Find `SecretKeySpec(_, "DES")` / DESede / RC* constructions. */
class FindSecretKeySpecDes {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `SecretKeySpec(_, \"DES\")` constructions"
        override fun getDescription() =
            "A `SecretKeySpec` tagged for `\"DES\"` will only feed `Cipher.getInstance(\"DES\")` — the algorithm " +
            "name flows through the JCE provider lookup. Replace with `\"AES\"` and a 256-bit key."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitNewClass { nc ->
                            val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                            if (fq != SECRET_KEY_SPEC_FQN) return@visitNewClass nc
                            val algLit = nc.arguments.lastOrNull()
                            if (algLit !is J.Literal) return@visitNewClass nc
                            // A literal whose value is not a String is skipped.
                            val alg = algLit.value as? String ?: return@visitNewClass nc
                            // For example, "DESede/CBC/PKCS5Padding" becomes "DESEDE" and is
                            // flagged, while "aes" becomes "AES", which is not in the set.
                            val algName = alg.uppercase().substringBefore("/")
                            if (algName !in setOf("DES", "DESEDE", "RC2", "RC4", "BLOWFISH", "ARCFOUR")) {
                                return@visitNewClass nc
                            }
                            SearchResult.found(nc, "SecretKeySpec for weak algorithm: $algName") ?: nc
                        }
                    }
                }
            }
    }
}
