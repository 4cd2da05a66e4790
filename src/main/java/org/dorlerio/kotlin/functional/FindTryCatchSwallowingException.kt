/*
 * Marks each Kotlin catch clause whose body is empty, leaving every other catch, and the try
 * around it, untouched.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindTryCatchSwallowingException : Recipe() {
    override fun getDisplayName(): String = "Find empty catch blocks"
    override fun getDescription(): String =
        "An empty catch (`catch (e: Exception) { }`) eats every exception and produces no record of it " +
        "ever happening. Even a logger call records that something went wrong; an empty block makes the " +
        "failure undebuggable."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // The visit works per catch clause rather than per try, so a try with two empty
                // catches receives two separate markers. A catch already marked is returned as is.
                visitCatch { c ->
                    if (c.hasSearchResult()) return@visitCatch c
                    if (!c.body.isEmpty()) return@visitCatch c
                    SearchResult.found(
                        c,
                        "empty catch block — at least log or rethrow"
                    ) ?: c
                }
            }
        }
    }
}
