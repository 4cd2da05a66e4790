/*
 * Visits every literal and marks each string literal whose value `SLACK_TOKEN` matches, with a
 * message asking for the token to be rotated.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindSlackTokenLiteral {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find Slack token literals (`xoxb-`/`xoxp-`/`xoxa-`/`xoxr-`/`xoxs-`)"
        override fun getDescription() =
            "Slack bot/user/app tokens follow the `xox[abprs]-` pattern. A leaked " +
                "token lets a third party read channels, post as your bot, and pull workspace metadata."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitLiteral { lit ->
                        val s = lit.value as? String ?: return@visitLiteral lit
                        if (!SLACK_TOKEN.matches(s)) return@visitLiteral lit
                        // Only the literal node itself is marked, not the declaration or call that
                        // contains it.
                        SearchResult.found(lit, "Slack token literal — rotate") ?: lit
                    }
                }
            }
        }
    }
}
