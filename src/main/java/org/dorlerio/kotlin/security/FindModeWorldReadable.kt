/*
 * Marks every Kotlin identifier spelled MODE_WORLD_READABLE or MODE_WORLD_WRITEABLE, going by the
 * simple name alone with no type or owner check. The recipe builds a visitor from nested edit and
 * kotlin blocks, and the identifier callback returns the node either unchanged or with a
 * search-result marker attached.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Deprecated Android constants `Context.MODE_WORLD_READABLE` and
 * `Context.MODE_WORLD_WRITEABLE` (deprecated in API 17, removed for security
 * reasons). Any app on the device can read/write the file.
 */
class FindModeWorldReadable {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `MODE_WORLD_READABLE` references"

        override fun getDescription(): String =
            "`MODE_WORLD_READABLE` (and `MODE_WORLD_WRITEABLE`) were deprecated in API 17 and " +
                "removed for security reasons — any other app on the device can read/write the " +
                "file. Use the default `MODE_PRIVATE` mode and grant explicit cross-app access " +
                "via `FileProvider`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitIdentifier { id ->
                        if (id.simpleName != "MODE_WORLD_READABLE" && id.simpleName != "MODE_WORLD_WRITEABLE") {
                            return@visitIdentifier id
                        }
                        // Skip the identifier that names a variable declaration.
                        val parent = cursor.parent?.value
                        // A variable declared under one of these names is not marked where it is
                        // declared, and the identity check ties the skip to that exact name node,
                        // so later uses of the variable are still marked.
                        if (parent is J.VariableDeclarations.NamedVariable && parent.name === id) return@visitIdentifier id
                        // If found yields null, the elvis hands back the original identifier
                        // rather than null.
                        SearchResult.found(id, "Deprecated insecure mode: ${id.simpleName}") ?: id
                    }
                }
            }
        }
    }
}
