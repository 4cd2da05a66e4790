package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Finds functions declared with `: Nothing` return type.
 *
 * `Nothing` means "this function never returns normally" — the body must
 * `throw`, loop forever, or call another `Nothing`-returning function.
 * Flag for review: if the body actually does return, the type is wrong;
 * if it always throws, the call sites can rely on Kotlin's exhaustiveness
 * checks.
 */
class FindReturnTypeNothing {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find functions declared with `: Nothing` return type"

        override fun getDescription(): String =
            "`Nothing` means 'this function never returns normally' \u2014 the body must `throw`, loop forever, or call another `Nothing`-returning function. Flag for review: if the body actually does return, the type is wrong; if it always throws, the call sites can rely on Kotlin's exhaustiveness checks."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (md.isConstructor) return@visitMethodDeclaration md
                        // Functions without an explicit return type are skipped, even when the
                        // inferred type would be `Nothing`.
                        val rt = md.returnTypeExpression ?: return@visitMethodDeclaration md
                        // Only a resolved fully qualified type can be compared by name; a missing
                        // or unresolved type drops out here.
                        val type = rt.type as? JavaType.FullyQualified ?: return@visitMethodDeclaration md
                        if (type.fullyQualifiedName != "kotlin.Nothing") return@visitMethodDeclaration md
                        // The marker goes on the name, not the whole declaration, so the flag
                        // points at the function name rather than its body.
                        md.withName(SearchResult.found(md.name, "returns Nothing \u2014 verify body always throws/loops") ?: md.name)
                    }
                }
            }
        }
    }
}
