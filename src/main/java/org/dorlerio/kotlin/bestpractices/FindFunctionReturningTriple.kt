/*
 * Marks the name of each non-constructor function whose declared return type resolves to
 * kotlin.Triple. Every other declaration passes through unchanged, and no code is rewritten.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class `FindFunctionReturningTriple$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find functions returning `Triple<A, B, C>`"
    override fun getDescription(): String = "Same shape as the `Pair` case but the readability cost compounds — three " +
        "positional components is the limit where most readers stop guessing which is " +
        "which. Replace with a `data class`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { md ->
                    if (md.isConstructor) return@visitMethodDeclaration md
                    val rt = md.returnTypeExpression
                    // A function with no explicit return type, or whose type is not fully
                    // qualified, is skipped here.
                    val rtType = rt?.type as? JavaType.FullyQualified
                        ?: return@visitMethodDeclaration md
                    if (rtType.fullyQualifiedName != "kotlin.Triple") return@visitMethodDeclaration md
                    // The marker goes on the name rather than the whole declaration, so only the
                    // identifier is highlighted; a null result keeps the original name.
                    md.withName(SearchResult.found(md.name, "returns Triple — consider a data class") ?: md.name)
                }
            }
        }
    }
}
