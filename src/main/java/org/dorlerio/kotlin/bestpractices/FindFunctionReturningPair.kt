package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Detects function declarations whose return type is `Pair<A, B>`. Anonymous tuples force
 * every caller to remember which side is which; a tiny `data class` makes the contract
 * self-documenting and gives destructuring free.
 */
class `FindFunctionReturningPair$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find functions returning `Pair<A, B>`"
    override fun getDescription(): String = "A function returning `Pair<A, B>` forces every caller to remember " +
        "which side is which. A small `data class Result(val a: A, val b: B)` documents " +
        "the role of each component and gains `componentN()` / `copy()` for free."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { md ->
                    if (md.isConstructor) return@visitMethodDeclaration md
                    val rt = md.returnTypeExpression
                    // A return type that is absent, unresolved or not fully qualified (for example
                    // a type parameter) makes the function be skipped.
                    val rtType = rt?.type as? JavaType.FullyQualified
                        ?: return@visitMethodDeclaration md
                    // The comparison uses the exact name, so a type alias or any other class named
                    // Pair is not matched.
                    if (rtType.fullyQualifiedName != "kotlin.Pair") return@visitMethodDeclaration md
                    // The marker goes on the name rather than the whole declaration, so the
                    // highlight stays on the function's name instead of covering its body.
                    md.withName(SearchResult.found(md.name, "returns Pair — consider a data class") ?: md.name)
                }
            }
        }
    }
}
