package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `Class.forName` is the entrypoint to runtime reflection — the receiver type
 * isn't known at compile time, so type-safety analyses can't follow what
 * happens next. Each match is a position an LLM agent should single out when
 * reasoning about what a function can touch.
 */
class `FindClassForName$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `Class.forName(...)` calls"

    override fun getDescription(): String =
        "`Class.forName` is the entrypoint to runtime reflection — the receiver type isn't known at compile " +
        "time, so type-safety analyses can't follow what happens next. Each match is a position an LLM agent " +
        "should single out when reasoning about what a function can touch."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (CLASS_FOR_NAME_MATCHER.matches(mi)) SearchResult.found(mi, "Class.forName — reflection entry point") ?: mi
                    else mi
                }
            }
        }
    }
}
