package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Scans every string literal for a PEM private-key header, regardless of where it appears.
 */
class FindPrivateKeyHeaderLiteral : Recipe() {
    override fun getDisplayName(): String =
        "Find `-----BEGIN ... PRIVATE KEY-----` literals"

    override fun getDescription(): String =
        "A PEM-formatted private key in source means the private key is in " +
            "every artifact, every git commit, and every developer machine. " +
            "Load from a secrets store or a file outside the build."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
        return buildImperativeVisitor {
            edit {
                kotlin {
                    visitLiteral { lit ->
                        val s = (lit.value as? String) ?: return@visitLiteral lit
                        // Both markers must be present, so `RSA`, `EC` or unqualified `PRIVATE
                        // KEY` headers all match, while public-key or certificate headers do not.
                        if ("-----BEGIN" in s && "PRIVATE KEY-----" in s) {
                            return@visitLiteral SearchResult.found<J.Literal?>(
                                lit,
                                "PEM private key literal — rotate immediately"
                            ) ?: lit
                        }
                        // Non-string literals and strings without the header pass through
                        // untouched.
                        lit
                    }
                }
            }
        }
    }
}
