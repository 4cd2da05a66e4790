package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Flags trust-check overrides with no statements, but only inside a class or object expression
 * declaring one of the two trust-manager interfaces or extending `X509ExtendedTrustManager`.
 */
class `FindTrustAllX509TrustManager$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find `X509TrustManager` implementations with empty `checkServerTrusted`"
    override fun getDescription() =
        "An `X509TrustManager` whose `checkServerTrusted`/`checkClientTrusted` body is empty accepts any " +
        "certificate chain, defeating TLS authentication. Remove the override and use the JDK default " +
        "trust manager, or pin against an explicit CA."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        val name = md.name.simpleName
                        if (name != "checkServerTrusted" && name != "checkClientTrusted") return@visitMethodDeclaration md
                        // Confirm the enclosing class or object expression implements X509TrustManager — without
                        // this, an unrelated method also named checkServerTrusted would false-positive.
                        val enclosing = generateSequence(cursor) { it.parent }.map { it.value }
                            .firstOrNull { it is J.ClassDeclaration || it is J.NewClass } ?: return@visitMethodDeclaration md
                        // An object expression's supertypes are those of its type; a class with no
                        // implements clause yields null here and counts as not implementing.
                        val supertypes = when (enclosing) {
                            is J.NewClass -> (enclosing.clazz?.type as? JavaType.FullyQualified)?.let { listOfNotNull(it.supertype) + it.interfaces }
                            else -> (enclosing as J.ClassDeclaration).implements?.map { it.type }
                        }
                        val implementsTrustManager = supertypes?.any { type ->
                            // Unresolved or non-fully-qualified types give a null name and never
                            // match.
                            val fq = (type as? JavaType.FullyQualified)?.fullyQualifiedName
                            fq == "javax.net.ssl.X509TrustManager" || fq == "javax.net.ssl.TrustManager" ||
                                fq == "javax.net.ssl.X509ExtendedTrustManager"
                        } ?: false
                        if (!implementsTrustManager) return@visitMethodDeclaration md

                        // Empty body → no statements
                        val body = md.body ?: return@visitMethodDeclaration md
                        // Any statement at all, even one that does no checking, clears the method.
                        if (body.statements.isNotEmpty()) return@visitMethodDeclaration md
                        SearchResult.found(md, "Empty ${name} — accepts any certificate") ?: md
                    }
                }
            }
        }
}
