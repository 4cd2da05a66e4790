package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * The `public` modifier on a JUnit 5 test function is a leftover from JUnit 4's
 * idiom; JUnit 5 doesn't require it, and Kotlin's default visibility is public
 * anyway, so most declarations omit it.
 *
 * Found-only. The recipe just announces each occurrence so a team can decide
 * whether to drop them in bulk.
 */
class FindJUnitFunctionWithPublic : CustomRecipeSpec {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `public` modifier on JUnit 5 test functions"

        override fun getDescription(): String =
                "JUnit 5 dropped the JUnit 4 requirement that test methods be public — " +
                "package-private (Java) or no modifier (Kotlin default) is the convention. " +
                "Each `public fun test...()` is a JUnit 4 holdover that can be dropped."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!md.hasAnnotation("org.junit.jupiter.api.Test")) {
                            return@visitMethodDeclaration md
                        }
                        // Only an explicit Public modifier triggers a match; a function with no
                        // modifier is already public by Kotlin default and is left alone.
                        if (md.modifiers.none { it.type == J.Modifier.Type.Public }) {
                            return@visitMethodDeclaration md
                        }
                        // The marker goes on the name, and a null from found leaves the name as it
                        // was.
                        md.withName(
                            SearchResult.found(
                                md.name,
                                "public fun test — drop modifier; JUnit 5 doesn't require it",
                            ) ?: md.name,
                        )
                    }
                }
            }
        }
    }

    override val recipe: Recipe = KtRecipe()
}
