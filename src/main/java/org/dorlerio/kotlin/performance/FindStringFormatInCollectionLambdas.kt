package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindStringFormatInCollectionLambdas {

    /**
     * `String.format("…", x)` inside a `map` / `forEach` / `filter` lambda
     * runs once per element — and pays the format-string parse cost per call.
     * Use a Kotlin string template (`"…${x}"`) or hoist a `Formatter`.
     */
    class KtRecipe : Recipe() {

        override fun getDisplayName(): String =
            "Find `String.format` calls inside collection lambdas"

        override fun getDescription(): String =
            "`String.format(...)` reparses the format string on every call. Inside a " +
                    "collection lambda that runs per element — prefer Kotlin string templates " +
                    "(`\"\${x}\"`) or hoist a `Formatter`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        val isFormat = STRING_FORMAT_MATCHERS.any { it.matches(mi) }
                        // Only collection lambdas count here; a `String.format` in a plain loop
                        // body is not reported by this recipe.
                        if (isFormat && HotPath.isInsideHotCollectionLambda(cursor)) {
                            // Returns the unchanged invocation when no marker is produced.
                            SearchResult.found(mi, "String.format inside collection lambda") ?: mi
                        } else mi
                    }
                }
            }
        }
    }
}
