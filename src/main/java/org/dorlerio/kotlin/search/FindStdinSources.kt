package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags reads from standard input: Kotlin's `readLine()` (from `kotlin.io`) and
 * `Scanner.next*()` calls.
 *
 * Every value read here is user-controlled — it's a taint source. Tagging the call
 * sites lets a downstream analysis (or an autonomous coding agent doing a safety
 * review) find every place untrusted data enters the program.
 */
class FindStdinSources : Recipe() {

    override fun getDisplayName(): String = "Find `readLine()` / `Scanner.next*()` calls"

    override fun getDescription(): String =
        "Standard-input reads are user-controlled bytes — every downstream use of the returned string " +
            "is a candidate taint root. Tagging the call site lets a downstream analysis (human or LLM " +
            "agent) trace where untrusted data flows."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    val isReadLine = mi.simpleName == "readLine" &&
                        mi.methodType?.declaringType?.packageName == "kotlin.io"
                    // Either source is enough; both share the same marker message.
                    if (!isReadLine && !SCANNER_NEXT_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    // The elvis keeps the original call if found() returns null.
                    SearchResult.found(mi, "user-input source") ?: mi
                }
            }
        }
    }
}
