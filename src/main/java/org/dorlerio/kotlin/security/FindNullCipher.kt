/*
 * Marks each Kotlin constructor call whose resolved type is javax.crypto.NullCipher. Only the
 * new-class node's type name is checked. A call whose type did not resolve to a fully qualified
 * type gives a null name and is passed over unchanged.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `javax.crypto.NullCipher` is a no-op cipher that returns the plaintext
 * unchanged. If it shows up in production code, the data is effectively
 * unencrypted.
 */
class FindNullCipher {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `NullCipher()` allocations"

        override fun getDescription(): String =
            "`javax.crypto.NullCipher` is a no-op cipher — its `doFinal` returns the plaintext " +
                "unchanged. Useful only for testing; if it ships in production code, the data " +
                "is effectively unencrypted."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        // This is an exact string match, so constructing a subclass of NullCipher,
                        // whose type names the subclass, is not marked.
                        if (fq != "javax.crypto.NullCipher") return@visitNewClass nc
                        SearchResult.found(nc, "NullCipher — data is unencrypted") ?: nc
                    }
                }
            }
        }
    }
}
