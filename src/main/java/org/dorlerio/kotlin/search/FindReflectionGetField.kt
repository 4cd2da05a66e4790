/*
 * Marks each Kotlin method invocation that matches any of three Class field-lookup matchers with a
 * search result. For each invocation the visitor first tests the matchers, then skips nodes that
 * already hold a marker, and only then attaches one.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find `Class.getDeclaredField(name)` / `Class.getField(name)` calls.
 *
 * Field reflection by string accesses a property by name, so the field
 * reference is invisible to rename-refactoring tools.
 */
class FindReflectionGetField {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Class.getDeclaredField` / `Class.getField` calls"

        override fun getDescription(): String =
            "Each `getDeclaredField` / `getField` call is a reflective lookup of a field by name — " +
                "the name is opaque to static analysis, so the field reference is invisible to " +
                "rename refactorings. Flag as a reflection seed."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!(CLASS_GET_DECLARED_FIELD_MATCHER.matches(mi) ||
                              CLASS_GET_DECLARED_FIELDS_MATCHER.matches(mi) ||
                              CLASS_GET_FIELD_MATCHER.matches(mi))) {
                            return@visitMethodInvocation mi
                        }
                        // A call that already carries a SearchResult keeps that single marker
                        // instead of gaining a second one.
                        if (mi.markers.findFirst(SearchResult::class.java).isPresent) return@visitMethodInvocation mi
                        // Falls back to the unchanged call when found returns null.
                        SearchResult.found(mi, "reflective field lookup") ?: mi
                    }
                }
            }
        }
    }
}
