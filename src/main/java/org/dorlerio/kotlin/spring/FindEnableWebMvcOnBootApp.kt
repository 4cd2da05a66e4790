/*
 * Marks the name of each non-interface class that carries an EnableWebMvc annotation, matched by
 * its fully qualified name, so the class shows up in search results. Interfaces and classes
 * without the annotation are returned as given.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindEnableWebMvcOnBootApp {
    @Suppress("unused")
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@EnableWebMvc` on a Spring Boot application"
        override fun getDescription() =
            "`@EnableWebMvc` opts out of Spring Boot's Web MVC auto-configuration. Most applications " +
                "shouldn't apply it — they want Boot's defaults plus a `WebMvcConfigurer` for tweaks. " +
                "Flag the annotation so reviewers can confirm it's intentional."

        override fun getVisitor() = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) cd
                        else {
                            // Only the class's own leading annotations are checked, by exact fqn()
                            // equality. An annotation on a member, or one that merely wraps
                            // EnableWebMvc, does not count.
                            val found = cd.leadingAnnotations.any { ann ->
                                ann.fqn() == "org.springframework.web.servlet.config.annotation.EnableWebMvc"
                            }
                            // Only the name node is swapped for its marked form and the body stays
                            // intact. If found yields null, the original name is used.
                            if (!found) cd
                            else cd.withName(
                                SearchResult.found(cd.name, "@EnableWebMvc — disables Boot's Web MVC auto-config")
                                    ?: cd.name
                            )
                        }
                    }
                }
            }
        }
    }
}
