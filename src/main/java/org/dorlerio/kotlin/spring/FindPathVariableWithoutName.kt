package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Kotlin's `@PathVariable name: String` works only as long as the JVM preserves parameter names,
 * which requires the `-parameters` javac flag and the `kotlinc` `-java-parameters` flag.
 *
 * This recipe flags `@PathVariable` parameters that lack an explicit name argument so a
 * human can either add the name explicitly or confirm `-parameters` is wired up.
 */
class FindPathVariableWithoutName {

    @Suppress("DuplicatedCode")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `@PathVariable` parameters without an explicit name"

        override fun getDescription(): String =
            "`@PathVariable name: String` works only as long as the JVM preserves parameter " +
                "names, which requires the `-parameters` javac flag and `-java-parameters` kotlinc " +
                "flag. If either is missing, Spring resolves the path variable by ordinal — a " +
                "footgun on rename. Set the name explicitly: `@PathVariable(\"id\") id: String`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!md.hasMappingAnnotation()) return@visitMethodDeclaration md
                        val flagged = md.parameters.any { p ->
                            val vd = p as? J.VariableDeclarations ?: return@any false
                            val ann = vd.leadingAnnotations.findAnnotation(
                                "org.springframework.web.bind.annotation.PathVariable"
                            ) ?: return@any false
                            // Explicit name / value argument exists → safe
                            val args = ann.arguments
                            // A bare `@PathVariable` can come back with null arguments or with a
                            // list holding only `J.Empty` for `()`. Both cases count as having no
                            // name. Any real argument, such as `"id"` or `name = "id"`, clears the
                            // parameter.
                            if (args != null && args.isNotEmpty() &&
                                args.any { it !is J.Empty }
                            ) return@any false
                            true
                        }
                        // One unnamed `@PathVariable` is enough to mark the whole method; the
                        // marker goes on the method name, not on the individual parameter.
                        if (!flagged) return@visitMethodDeclaration md
                        md.withName(
                            SearchResult.found(md.name, "@PathVariable without explicit name — relies on -parameters")
                                ?: md.name
                        )
                    }
                }
            }
        }
    }
}
