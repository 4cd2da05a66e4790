package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find Jackson `ObjectMapper.readValue(...)` calls — every call site is a JSON
 * deserialization sink. When the input bytes are attacker-controlled, the
 * configured polymorphic-typing settings and the visibility settings of the
 * `ObjectMapper` become security-relevant. Flag as a deserialization seed.
 */
class FindJacksonObjectMapperReadValue {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find Jackson `ObjectMapper.readValue(...)` calls"
        override fun getDescription(): String = "Each `readValue` is a JSON-deserialization sink — when the input bytes are attacker-controlled, the configured polymorphic-typing and visibility settings of the `ObjectMapper` become security-relevant. Flag as a deserialization seed."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!JACKSON_READ_VALUE_MATCHER.matches(mi)) return@visitMethodInvocation mi
                            // A call that already carries a SearchResult is left alone, so running
                            // the recipe again adds no second marker to the same call.
                            if (mi.markers.findFirst(SearchResult::class.java).isPresent) return@visitMethodInvocation mi

                            // found() may yield null, and the original call is returned in that
                            // case.
                            SearchResult.found(mi, "ObjectMapper.readValue — JSON deserialization") ?: mi
                        }
                    }
                }
            }
    }
}
