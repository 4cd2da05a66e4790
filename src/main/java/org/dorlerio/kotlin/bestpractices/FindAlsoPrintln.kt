/*
 * Reports .also calls whose first argument is a lambda whose single body call satisfies
 * isPrintlnOrPrint. The checks run as early returns from cheapest to most specific, and any
 * failure returns the invocation untouched, so the recipe only adds markers.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindAlsoPrintln$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `.also { println(it) }` debug patterns"

    override fun getDescription(): String = "`.also { println(it) }` is a side-channel print left over from debugging. It survives " +
            "compilation, runs in production, and is invisible at the call site — remove it or route the value " +
            "through a logger."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        var mi = mi
                        // An invocation that already carries a search result is left alone, so a
                        // second pass over the same tree does not stack another marker.
                        if (mi.hasSearchResult()) {
                            return@visitMethodInvocation mi
                        }
                        if (!ALSO_MATCHER.matches(mi)) {
                            return@visitMethodInvocation mi
                        }
                        // Only the first argument is examined; a missing or non-lambda argument
                        // ends the check.
                        val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        val call = singleBodyCall(lambda) ?: return@visitMethodInvocation mi
                        if (!call.isPrintlnOrPrint()) {
                            return@visitMethodInvocation mi
                        }
                        mi = SearchResult.found(mi, ".also { println(it) } — debug leftover") ?: mi
                        mi
                    }
                }
            }
        }
}
