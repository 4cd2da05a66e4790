/*
 * Flags Kotlin `object` declarations that could become `data object`. The visitor runs a chain of
 * early returns on each class declaration. Only when every check passes does it attach a
 * SearchResult marker to the declaration's name, and it leaves the rest of the tree unchanged.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flag marker-style `object` declarations that are good candidates for
 * `data object` — plain objects that are not companions, not already
 * `data`, and have no stateful members.
 *
 * `data object` (Kotlin 1.9+) gives a readable `toString` (the
 * object's name) along with `equals` and `hashCode`.
 */
class FindDataObjectCandidates {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find marker `object` declarations that could be `data object`"

        override fun getDescription(): String =
            "A bare `object Foo` declaration with no body inherits `Any.toString()`, which " +
            "prints as `Foo\$Companion@<hash>`-style identity strings. `data object Foo` " +
            "(Kotlin 1.9+) generates a readable `toString` (`\"Foo\"`), `equals` (identity), " +
            "and `hashCode` — preferred for marker singletons used in `when` exhaustiveness " +
            "checks and serialization."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitClassDeclaration { _, cd ->
                            if (!cd.isObject()) return@visitClassDeclaration cd
                            // Any declaration whose kind is not Class is returned unmarked, even
                            // when isObject() is true.
                            if (cd.kind != J.ClassDeclaration.Kind.Type.Class) return@visitClassDeclaration cd
                            // Both a leading annotation named `data` and isData() are checked, so
                            // an existing `data` modifier is skipped whichever way it is recorded.
                            if (cd.leadingAnnotations.any { it.simpleName == "data" }) return@visitClassDeclaration cd
                            if (cd.isData()) return@visitClassDeclaration cd
                            if (cd.isCompanion()) return@visitClassDeclaration cd
                            // Any stateful member disqualifies the object, because a marker
                            // singleton must carry no state.
                            if (cd.hasStatefulMembers()) return@visitClassDeclaration cd
                            // The cast yields null if found returns something other than an
                            // identifier, and the elvis then keeps the original name unmarked.
                            cd.withName(
                                SearchResult.found<J>(cd.name, "consider `data object`") as J.Identifier? ?: cd.name
                            )
                        }
                    }
                }
            }
    }
}
