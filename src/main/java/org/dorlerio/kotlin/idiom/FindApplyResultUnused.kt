package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `x?.apply { … }` whose return is discarded. The safe-call already gives a
 * receiver-or-null result; chaining `apply` adds nothing unless the result
 * flows into something.
 */
class FindApplyResultUnused {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `?.apply { }` whose result is discarded"

        override fun getDescription(): String = """
            `x?.apply { … }` returns the receiver, but if the result is discarded the safe-call's return value adds nothing. Use `x?.also { … }` or move the side effect out of `apply`, where the receiver isn't needed.
        """.trimIndent()

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!mi.isApply()) return@visitMethodInvocation mi
                        // The real parent skips padding wrappers, so a call that is the direct
                        // value of a block statement sees the block itself.
                        val parent = cursor.realParentValue()
                        // Statement position: the `apply` is the value of a block statement.
                        if (parent !is J.Block) return@visitMethodInvocation mi
                        if (cursor.isUsedBlockValue()) return@visitMethodInvocation mi
                        // The marker hints at `also`, since in statement position the receiver
                        // that `apply` returns goes unused.
                        SearchResult.found(mi, "apply { } at statement position — consider also { }") ?: mi
                    }
                }
            }
        }
    }
}
