package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Android `ClipboardManager` calls reach across process boundaries with user
 * data the user typically does not associate with the app. Each match is a
 * candidate for review.
 */
class `FindClipboardAccess$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find Android `ClipboardManager` access"

    override fun getDescription(): String =
        "Clipboard reads and writes carry user data into and out of a process boundary the user typically " +
        "does not associate with the app. Each call is a candidate for review of secret-leak and " +
        "accidental-paste scenarios."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (CLIPBOARD_MATCHERS.any { it.matches(mi) })
                        // `?: mi` keeps the original invocation when no marked copy is produced.
                        SearchResult.found(mi, "clipboard access — sensitive-data boundary") ?: mi
                    else mi
                }
            }
        }
    }
}
