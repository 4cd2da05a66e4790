/*
 * Marks string literals whose normalized text contains the JSON pair "alg":"none". The visitor
 * looks only at literals and skips non-string values. It attaches the search-result marker to the
 * literal itself rather than to an enclosing call.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindJwtAlgNoneLiteral {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `\"alg\":\"none\"` literal strings"
        override fun getDescription(): String =
            "Any literal containing `alg=none` is suspicious — even in tests, " +
                    "copy-paste tends to leak these into production assertions. Replace " +
                    "with HS256/RS256/ES256."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitLiteral { lit ->
                            val s = lit.value as? String ?: return@visitLiteral lit
                            // Match header JSON containing alg=none. Backslashes and spaces
                            // are stripped so escaped and spaced forms compare alike.
                            val normalized = s.replace("\\", "").replace(" ", "").lowercase()
                            if (!normalized.contains("\"alg\":\"none\"")) return@visitLiteral lit
                            SearchResult.found(lit, "JWT alg=none literal") ?: lit
                        }
                    }
                }
            }
    }
}
