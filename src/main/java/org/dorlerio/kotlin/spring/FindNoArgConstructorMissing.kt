package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Spring Data JPA's `findById` & friends need the entity to have a no-arg constructor.
 * A Kotlin `data class` only gets one when the `kotlin-jpa` compiler plugin is applied;
 * without the plugin an `@Entity data class` fails at runtime with [InstantiationException].
 * This recipe flags `@Entity data class` shapes for a human review.
 */
class FindNoArgConstructorMissing {

    @Suppress("DuplicatedCode")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `@Entity data class` declarations (verify `kotlin-jpa` plugin)"

        override fun getDescription(): String =
            "A `@Entity data class X(val a: A)` only works with JPA when the `kotlin-jpa` compiler " +
                "plugin synthesizes a no-arg constructor. Without the plugin, JPA's `findById` " +
                "fails at runtime with `InstantiationException: No default constructor`. Flag entity " +
                "data classes so reviewers can confirm the plugin is applied."

        /**
         * Only class declarations are inspected; every other tree node passes through the visitor
         * unchanged.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd
                        // Both the javax and jakarta package names are accepted, so entities on
                        // either persistence namespace are matched.
                        if (!cd.leadingAnnotations.hasAnyAnnotation(
                                "javax.persistence.Entity",
                                "jakarta.persistence.Entity"
                            )
                        ) return@visitClassDeclaration cd
                        // Need the explicit `data` modifier
                        if (cd.modifiers.none { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "data" })
                            // A plain `@Entity class` is left alone; only the `data` keyword,
                            // modelled as a language-extension modifier, triggers a marker.
                            return@visitClassDeclaration cd
                        // The tree is left unchanged except for a search marker on the class name;
                        // if `SearchResult.found` yields null, the original name is kept.
                        cd.withName(
                            SearchResult.found(
                                cd.name,
                                "@Entity data class — verify kotlin-jpa plugin synthesizes no-arg ctor"
                            ) ?: cd.name
                        )
                    }
                }
            }
        }
    }
}
