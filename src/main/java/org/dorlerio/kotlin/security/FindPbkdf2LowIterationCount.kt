/*
 * Marks PBEKeySpec constructions whose third argument is a numeric literal below 10,000. Each step
 * narrows the match: the constructed type must resolve to javax.crypto.spec.PBEKeySpec, the third
 * argument must exist and be a literal, and its value must be a Number. Any failed step returns
 * the node unchanged.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `PBEKeySpec(chars, salt, iterations, keySize)` with a literal iteration
 * count below 10,000.
 *
 * OWASP's PBKDF2 guidance recommends 600,000 iterations for SHA-256
 * (210,000 for SHA-512).
 */
class FindPbkdf2LowIterationCount {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `PBEKeySpec(..., iterations, ...)` with low iteration counts"

        override fun getDescription(): String =
            "OWASP's PBKDF2 guidance (2023) recommends 600,000 iterations for SHA-256, " +
                "210,000 for SHA-512. Counts below 10,000 leak passwords to cheap GPU brute force."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        if (fq != "javax.crypto.spec.PBEKeySpec") return@visitNewClass nc
                        // getOrNull(2) gives null for calls with fewer than three arguments, such
                        // as PBEKeySpec(password). A named constant or variable here is not a
                        // J.Literal, so neither case is inspected.
                        val iterArg = nc.arguments.getOrNull(2) as? J.Literal ?: return@visitNewClass nc
                        val iters = (iterArg.value as? Number)?.toLong() ?: return@visitNewClass nc
                        // The bound is exclusive: a literal 1000 becomes 1000L and is marked,
                        // while exactly 10000 passes.
                        if (iters >= 10_000L) return@visitNewClass nc
                        SearchResult.found(nc, "PBKDF2 iteration count $iters — too low") ?: nc
                    }
                }
            }
        }
    }
}
