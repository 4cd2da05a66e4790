package org.dorlerio.kotlin.security

import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `URL("http://...")` literals silently opt out of TLS. Loopback and
 * any-address hosts are not flagged; remaining hits should be reworked
 * to HTTPS.
 */
@Suppress("unused")
class FindHttpUrlLiteral : org.dorlerio.Recipe() {

    override fun getDisplayName(): String = "Find `URL(\"http://...\")` literal constructions"

    override fun getDescription(): String =
        "Constructing a `java.net.URL` from an `http://` literal opts out of " +
        "TLS. If the host genuinely is HTTP-only, document the exception; " +
        "otherwise switch the literal to `https://`."

    override fun getVisitor(): org.dorlerio.TreeVisitor<*, org.dorlerio.ExecutionContext> = org.dorlerio.buildImperativeVisitor {

        edit {
            kotlin {
                // Returning nc unchanged adds no marker, so any failed check ends the visit for
                // that node.
                visitNewClass { nc: J.NewClass ->
                    val fq = (nc.type as? org.dorlerio.java.tree.JavaType.FullyQualified)?.getFullyQualifiedName() ?: return@visitNewClass nc
                    if (fq != URL_FQN) return@visitNewClass nc
                    val s = nc.literalStringArg() ?: return@visitNewClass nc
                    if (!s.startsWith("http://")) return@visitNewClass nc
                    // Loopback / any-address hosts are not flagged.
                    if (s.startsWith("http://localhost") ||
                        s.startsWith("http://127.0.0.1") ||
                        s.startsWith("http://0.0.0.0")) return@visitNewClass nc
                    // If found returns null, the elvis keeps the original node.
                    SearchResult.found(nc, "URL with http:// — use https://") ?: nc
                }
            }
        }
    }
}
