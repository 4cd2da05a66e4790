package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `catch (e: Exception) { throw RuntimeException(e) }` discards the
 * contextual message that the catch site was supposed to be adding.
 * Either propagate the original (`throw e`), or wrap with a domain
 * exception that has a meaningful name + message
 * (`throw FetchFailedException("fetch profile for $userId", e)`).
 */
class FindWrappingExceptionInCatch {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `throw RuntimeException(e)` inside a catch block"
        override fun getDescription(): String = "Wrapping the caught exception in a bare `RuntimeException`/`Exception` " +
            "discards the contextual message the catch site should be adding. Wrap with a domain-" +
            "specific subclass and a real message (`throw FetchFailedException(\"fetch profile for " +
            "\$userId\", e)`), or rethrow `e` directly if there's nothing to add."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitNewClass { nc ->
                            if (nc.hasSearchResult()) return@visitNewClass nc
                            val type = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                            // Only the four exact base types match, so subclasses such as
                            // `IllegalStateException` or domain exceptions are never reported.
                            if (type != "java.lang.RuntimeException" && type != "kotlin.RuntimeException" &&
                                type != "java.lang.Exception" && type != "kotlin.Exception"
                            ) return@visitNewClass nc
                            // A constructor call is reported only inside a catch block. It is not
                            // checked that the call is thrown or that it wraps the caught
                            // variable.
                            cursor.firstEnclosing(J.Try.Catch::class.java) ?: return@visitNewClass nc
                            // The existing marker is checked first, so a revisited node is not
                            // reported twice.
                            SearchResult.found(nc, "bare wrapping exception — use a domain-specific subclass with a message") ?: nc
                        }
                    }
                }
            }
    }
}
