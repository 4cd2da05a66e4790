/*
 * Marks calls matched by any of STRING_FORMAT_MATCHERS that take exactly two arguments and have
 * the literal `"%s"` first. Each check that fails returns the invocation unchanged, so only calls
 * that pass every check gain a SearchResult marker.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

@Suppress("unused")
class FindStringFormatTrivial {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find trivial `String.format(\"%s\", x)` calls"
        override fun getDescription() = "`String.format(\"%s\", x)` is the long-hand for the Kotlin string template `\"\$x\"`. The template avoids the per-call format-string parse and reads as the thing it produces."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit { kotlin { visitMethodInvocation { mi ->
                if (mi.hasSearchResult()) return@visitMethodInvocation mi
                if (STRING_FORMAT_MATCHERS.none { it.matches(mi) }) return@visitMethodInvocation mi
                // With more values, such as `String.format("%s", a, b)`, the list has three
                // entries and the size check below skips the call.
                val args = mi.argList()
                if (args.size != 2) return@visitMethodInvocation mi
                // A format string held in a variable or built by an expression is not a literal,
                // so it is not flagged.
                val fmt = args[0] as? J.Literal ?: return@visitMethodInvocation mi
                // A literal whose value is not a String, such as a number or null, stops here.
                val s = fmt.value as? String ?: return@visitMethodInvocation mi
                // The comparison is exact, so `"%S"` or `"%s!"` is left alone.
                if (s != "%s") return@visitMethodInvocation mi
                SearchResult.found(mi, "String.format(\"%s\", x) — use template `\"\$x\"`") ?: mi
            } } }
        }
    }
}
