/*
 * Flags Kotlin classes that carry Spring's `@PropertySource` but not `@Configuration` by attaching
 * a search-result marker to the class name; no code is rewritten. The visitor checks each class
 * declaration, returns interfaces unchanged, then matches both annotations by fully qualified
 * name.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `@PropertySource` is meant to be used on a `@Configuration` class. Applied to a normal
 * `@Component` / `@Service` it does nothing — Spring silently ignores it.
 */
class FindPropertySourceOnNonConfiguration {

    @Suppress("DuplicatedCode")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `@PropertySource` on classes that lack `@Configuration`"

        override fun getDescription(): String =
            "`@PropertySource` only takes effect on a Spring `@Configuration` class — when applied " +
                "to a stereotype like `@Component` or `@Service`, the property file is silently " +
                "ignored. Move the annotation to a `@Configuration` class or change the surrounding " +
                "class accordingly."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd
                        if (!cd.leadingAnnotations.hasAnnotation("org.springframework.context.annotation.PropertySource"))
                            return@visitClassDeclaration cd
                        // A class carrying both annotations is returned unchanged, so only
                        // `@PropertySource` without `@Configuration` reaches the marker below.
                        if (cd.leadingAnnotations.hasAnnotation("org.springframework.context.annotation.Configuration"))
                            return@visitClassDeclaration cd
                        // If `SearchResult.found` yields null, the unmarked name is kept, so the
                        // declaration is still returned.
                        cd.withName(
                            SearchResult.found(cd.name, "@PropertySource without @Configuration — file is ignored")
                                ?: cd.name
                        )
                    }
                }
            }
        }
    }
}
