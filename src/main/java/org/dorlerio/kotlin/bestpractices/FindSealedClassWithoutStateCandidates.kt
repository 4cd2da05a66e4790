package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Finds `sealed class` declarations that could be `sealed interface`.
 *
 * A `sealed class` with no constructor parameters and no fields adds no
 * expressive power over `sealed interface`. The interface form composes
 * better (allows multiple inheritance, supports `data object` direct
 * implementation, makes the no-state contract explicit).
 */
class FindSealedClassWithoutStateCandidates {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `sealed class` declarations that could be `sealed interface`"

        override fun getDescription(): String =
            "A `sealed class` with no constructor parameters and no fields adds no expressive power over `sealed interface`. The interface form composes better (allows multiple inheritance, supports `data object` direct implementation, makes the no-state contract explicit)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.kind != J.ClassDeclaration.Kind.Type.Class) return@visitClassDeclaration cd
                        // `sealed` may be parsed either as a Sealed modifier or as a
                        // language-extension keyword, so both forms are accepted.
                        val isSealed = cd.modifiers.any {
                            it.type == J.Modifier.Type.Sealed ||
                                (it.type == J.Modifier.Type.LanguageExtension && it.keyword == "sealed")
                        }
                        if (!isSealed) return@visitClassDeclaration cd

                        val pc = cd.primaryConstructor
                        // A class with no primary constructor, or with an empty one, is still a
                        // candidate; any constructor parameter disqualifies it.
                        if (pc != null && pc.isNotEmpty()) return@visitClassDeclaration cd
                        // Members that hold state rule out the interface form, so such classes are
                        // not flagged.
                        if (cd.hasStatefulMembers()) return@visitClassDeclaration cd

                        // Marking the name keeps the flag on the class identifier; a null result
                        // leaves the name unchanged.
                        cd.withName(SearchResult.found(cd.name, "consider `sealed interface`") ?: cd.name)
                    }
                }
            }
        }
    }
}
