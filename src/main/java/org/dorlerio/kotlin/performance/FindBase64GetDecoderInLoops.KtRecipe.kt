/*
 * Marks each Base64.getDecoder() call that a loop encloses and returns every other method
 * invocation untouched. Both the matcher and the loop test must pass.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class `FindBase64GetDecoderInLoops$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `Base64.getDecoder()` calls inside loops"
    override fun getDescription(): String =
        "`Base64.getDecoder()` returns a shared singleton, so the call itself is cheap — but " +
            "reading the decoder from a `final` field is cheaper still. Hoist the decoder to a " +
            "top-level `private val` for clarity."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (BASE64_GET_DECODER_MATCHER.matches(mi) && HotPath.isInsideLoop(cursor)) {
                        SearchResult.found(mi, "Base64.getDecoder inside loop") ?: mi
                    } else {
                        mi
                    }
                }
            }
        }
    }
}
