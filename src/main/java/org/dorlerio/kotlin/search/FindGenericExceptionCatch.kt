/*
 * Marks catch clauses whose parameter is declared as Exception or Throwable. The visitor resolves
 * the declared type of each catch parameter to a qualified name. It accepts either the java.lang
 * or the kotlin spelling, and attaches the marker to the parameter while leaving the catch body
 * intact.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindGenericExceptionCatch {

    class KtRecipe : Recipe() {

        override fun getDisplayName(): String = "Find `catch (e: Exception)` and `catch (e: Throwable)` clauses"

        override fun getDescription(): String =
            "Catching `Exception` or `Throwable` is almost always too broad — it sweeps up `NullPointerException`, " +
                    "`IllegalStateException`, and `OutOfMemoryError` into one branch. Narrow the catch to the specific " +
                    "exception types the block actually handles."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitCatch { c ->
                            val pType = fqn(c.parameter.tree.typeExpression?.type) ?: return@visitCatch c
                            // Both spellings count, so a type reported under either name matches.
                            // Narrower types such as RuntimeException or IOException fall to else.
                            val broad = when (pType) {
                                "java.lang.Exception", "kotlin.Exception",
                                "java.lang.Throwable", "kotlin.Throwable" -> true
                                else -> false
                            }
                            if (!broad) return@visitCatch c
                            // The marker goes on the parameter rather than the whole catch, so the
                            // flag points at the declared type instead of the handler block.
                            c.withParameter(
                                SearchResult.found(c.parameter, "overly broad catch ($pType)") ?: c.parameter
                            )
                        }
                    }
                }
            }
    }
}
