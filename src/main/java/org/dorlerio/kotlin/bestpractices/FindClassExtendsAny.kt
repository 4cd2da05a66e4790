package org.dorlerio.kotlin.bestpractices

import org.dorlerio.marker.SearchResult
import org.dorlerio.recipe

/**
 * Flags `class Foo : Any()`, which can be written as `class Foo`.
 *
 * Every Kotlin class implicitly extends `Any` — writing it explicitly is
 * noise. Type-attributed: we flag where a supertype reference is the
 * `kotlin.Any` (or `java.lang.Object`) [org.dorlerio.java.tree.JavaType.FullyQualified].
 */
val findClassExtendsAny = recipe {
    displayName("Find `class Foo : Any()` declarations")
    description("Every class implicitly extends `Any` — writing it explicitly only adds noise and a redundant supertype clause.")

    edit {
        kotlin {
            visitClassDeclaration { cd ->
                if (cd.kind != org.dorlerio.java.tree.J.ClassDeclaration.Kind.Type.Class) return@visitClassDeclaration cd
                if (cd.name.hasSearchResult()) return@visitClassDeclaration cd

                // A class with no supertype clause has nothing to inspect, so a null list ends the
                // check.
                val supers = cd.implements ?: return@visitClassDeclaration cd
                val matchesAny = supers.any {
                    val type = it.type as? org.dorlerio.java.tree.JavaType.FullyQualified
                    // Attribution may resolve the supertype as either `kotlin.Any` or
                    // `java.lang.Object`, so both names count.
                    type?.fullyQualifiedName == "kotlin.Any" || type?.fullyQualifiedName == "java.lang.Object"
                }
                if (!matchesAny) return@visitClassDeclaration cd

                // The marker goes on the name, not the whole declaration, so the match is reported
                // at the class name.
                cd.withName(SearchResult.found(cd.name, "`: Any()` is implicit — remove") ?: cd.name)
            }
        }
    }
}
