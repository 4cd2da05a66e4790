/*
 * Marks each throw statement whose thrown expression is a direct constructor call of Exception or
 * RuntimeException, under either its java.lang or its kotlin name. The marker text names the
 * matched type.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindThrowGenericException {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `throw Exception(...)` and `throw RuntimeException(...)` calls"
        override fun getDescription(): String =
            "Throwing a bare `Exception` / `RuntimeException` forces every caller into a generic catch. Each match is a candidate to use a more specific exception type (`IllegalArgumentException`, `IllegalStateException`, a domain-specific subclass)."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitThrow { t ->
                            val nc = t.exception as? J.NewClass ?: return@visitThrow t
                            val fq = fqn(nc.type) ?: return@visitThrow t
                            // The empty branch lets the four accepted names fall through to the
                            // marker. Every other name, including subclasses such as
                            // IllegalStateException, returns the throw unchanged.
                            when (fq) {
                                "java.lang.RuntimeException", "java.lang.Exception", "kotlin.Exception", "kotlin.RuntimeException" -> {}
                                else -> return@visitThrow t
                            }
                            SearchResult.found(
                                t,
                                "throw generic $fq — use a specific type"
                            ) ?: t
                        }
                    }
                }
            }
    }

}
