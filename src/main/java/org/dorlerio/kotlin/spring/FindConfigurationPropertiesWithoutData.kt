package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags `@ConfigurationProperties` classes that aren't `data class`.
 *
 * `data class` gives immutability, equality and hashing for free. Plain
 * `class` carriers usually require mutable `lateinit var` boilerplate
 * or constructor `@ConstructorBinding`.
 *
 * ```
 * @ConfigurationProperties("app")
 * class AppProps { var url = "" }
 *                                     ↓
 * // @FOUND — @ConfigurationProperties — prefer `data class`
 * @ConfigurationProperties("app")
 * class AppProps { var url = "" }
 * ```
 */
class FindConfigurationPropertiesWithoutData : Recipe() {

    override fun getDisplayName(): String = "Find `@ConfigurationProperties` classes that aren't `data class`"

    override fun getDescription(): String =
        "A `@ConfigurationProperties` carrier should be a `data class` with `val` properties: immutable, `equals`/`hashCode`/`toString` for free, and the constructor binder works without `@ConstructorBinding`. Plain `class` carriers either require mutable `lateinit var` or lose the value-class benefits."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitClassDeclaration { cd ->
                    if (cd.isInterface()) return@visitClassDeclaration cd
                    // Classes without the annotation are returned unchanged, so only configuration
                    // carriers are ever marked.
                    if (!cd.leadingAnnotations.hasAnnotation("org.springframework.boot.context.properties.ConfigurationProperties")) {
                        return@visitClassDeclaration cd
                    }
                    // The `data` keyword is matched as a LanguageExtension modifier; a class
                    // without it, such as a plain or `open` class, is flagged.
                    if (cd.modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "data" }) {
                        return@visitClassDeclaration cd
                    }
                    // When SearchResult.found returns null, the original name is kept so the
                    // visitor never replaces the name with null.
                    cd.withName(SearchResult.found(cd.name, "@ConfigurationProperties \u2014 prefer `data class`") ?: cd.name)
                }
            }
        }
    }
}
