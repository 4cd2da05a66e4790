package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `kotlin.random.Random.Default` is the platform default RNG, which on JVM is
 * [java.util.concurrent.ThreadLocalRandom] — fast, but not cryptographically
 * secure.
 *
 * Detection: every `FieldAccess` whose target is `Random` and whose name is
 * `Default`, where the receiver class is `kotlin.random.Random` (or its companion).
 */
class FindKotlinRandomForSecurity {
    /**
     * Search-only recipe: a match is marked with a SearchResult and never rewritten, so the tree's
     * shape is unchanged.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `kotlin.random.Random.Default` references"

        override fun getDescription(): String =
            "`kotlin.random.Random.Default` delegates to a platform default RNG that on JVM is " +
                "`ThreadLocalRandom` — not cryptographically secure. For tokens, session IDs, " +
                "salts, etc. use `java.security.SecureRandom`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitFieldAccess { fa ->
                        val target = fa.target as? J.Identifier ?: return@visitFieldAccess fa
                        if (target.simpleName != "Random") return@visitFieldAccess fa
                        if (fa.name.simpleName != "Default") return@visitFieldAccess fa
                        val owner = (target.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        // Both the class and its companion name are accepted, because the receiver
                        // `Random` may be typed as either depending on how the access was
                        // attributed. An unresolved type gives a null owner and no match.
                        if (owner != "kotlin.random.Random" && owner != "kotlin.random.Random.Companion") return@visitFieldAccess fa
                        // Falls back to the unmarked node if marking yields null, so the visitor
                        // never returns null and never drops the access from the tree.
                        SearchResult.found(fa, "Random.Default — use SecureRandom for security") ?: fa
                    }
                }
            }
        }
    }
}
