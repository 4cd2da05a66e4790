package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find Jackson `ObjectMapper.writeValue*(...)` calls — every call site
 * serializes a Kotlin object to JSON. Useful as a seed for tracking which types
 * cross the JSON boundary (DTO surface) and where sensitive fields might leak.
 */
class FindJacksonObjectMapperWriteValue {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find Jackson `ObjectMapper.writeValue*(...)` calls"
        override fun getDescription(): String = "Each `writeValue` / `writeValueAsString` / `writeValueAsBytes` call serializes a Kotlin object to JSON — useful as a seed for tracking which types cross the JSON boundary (DTO surface) and where sensitive fields might leak."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Calls are tested against a list of matchers, one per write-value
                        // variant. A call is skipped only when none of them match.
                        visitMethodInvocation { mi ->
                            if (JACKSON_WRITE_VALUE_MATCHERS.none { it.matches(mi) })
                                return@visitMethodInvocation mi
                            // Skips calls that already carry any SearchResult, including markers
                            // left by other recipes, so each call is flagged at most once.
                            if (mi.markers.findFirst(SearchResult::class.java).isPresent)
                                return@visitMethodInvocation mi

                            // Falls back to the unmarked call if found() returns null.
                            SearchResult.found(mi, "ObjectMapper.writeValue — JSON serialization") ?: mi
                        }
                    }
                }
            }
    }
}
