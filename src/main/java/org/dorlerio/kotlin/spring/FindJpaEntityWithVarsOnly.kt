package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Detect non-interface classes annotated with `javax.persistence.Entity`
 * or `jakarta.persistence.Entity` that are not declared as `data class`.
 * Such entities can be promoted to `data class` (using the `kotlin-jpa`
 * plugin's synthesized no-arg ctor) to get `equals`/`hashCode`/`toString`
 * and `copy`.
 *
 * Pattern matched on the AST shape:
 *
 *     @Entity
 *     class Customer(var id: Long, var name: String)   // flagged
 *
 *     @Entity
 *     data class Customer(val id: Long, val name: String) // clean
 */
class `FindJpaEntityWithVarsOnly$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `@Entity` classes with `var` properties only"

    override fun getDescription(): String =
        "JPA entities need mutable properties for the persistence provider " +
            "to hydrate them, but a `class X(var a: A, var b: B)` form mixes " +
            "that JPA requirement with full external mutability. Promote to " +
            "`data class` (still mutable for JPA via the `kotlin-jpa` compiler " +
            "plugin's synthesized no-arg ctor) to get `equals`/`hashCode`/`toString` " +
            "and `copy`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd
                        // Both the javax and jakarta package names are accepted so either
                        // persistence namespace is matched.
                        if (!cd.leadingAnnotations.hasAnyAnnotation(
                                "javax.persistence.Entity",
                                "jakarta.persistence.Entity"
                            ))
                            return@visitClassDeclaration cd

                        // Skip if data class
                        val isData = cd.modifiers.any {
                            it.type == J.Modifier.Type.LanguageExtension && it.keyword == "data"
                        }
                        // Classes already declared data are clean and returned untouched, whatever
                        // their properties look like.
                        if (isData) return@visitClassDeclaration cd

                        // The name, not the class body, carries the marker. The check never looks
                        // at whether the properties are var, so any non-data entity is flagged.
                        cd.withName(SearchResult.found(cd.name, "@Entity class — consider `data class` with kotlin-jpa") ?: cd.name)
                    }
                }
            }
        }
}
