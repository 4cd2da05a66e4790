/*
 * Reports every identifier spelled MIXED_CONTENT_ALWAYS_ALLOW. It visits identifiers rather than
 * invocations, so it catches the constant wherever it appears, for example as an assignment value
 * or an argument. The constant's declaring class is never checked. The only identifiers left
 * unmarked are those that are the name being declared in a variable declaration.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags uses of `MIXED_CONTENT_ALWAYS_ALLOW`, which lets an HTTPS-loaded
 * WebView pull HTTP subresources.
 */
class `FindWebViewSetMixedContentAlwaysAllow$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find `WebView.settings.mixedContentMode = MIXED_CONTENT_ALWAYS_ALLOW` settings"
    override fun getDescription() =
        "`MIXED_CONTENT_ALWAYS_ALLOW` lets an HTTPS page pull HTTP subresources — the moment a single " +
                "subresource loads over HTTP, the page's integrity is compromised. " +
                "Use `MIXED_CONTENT_NEVER_ALLOW`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitIdentifier { id: J.Identifier ->
                        if (id.simpleName != "MIXED_CONTENT_ALWAYS_ALLOW") return@visitIdentifier id
                        // A variable declared under this name is not a use of the constant.
                        val parent = cursor.parent?.value
                        // The identity comparison makes the skip apply only when this exact node
                        // is the declared name. Any other child of that declaration is still
                        // checked.
                        if (parent is J.VariableDeclarations.NamedVariable && parent.name === id) return@visitIdentifier id
                        // If found yields null, the identifier is returned without a marker.
                        SearchResult.found(id, "WebView MIXED_CONTENT_ALWAYS_ALLOW — pulls HTTP into HTTPS pages") ?: id
                    }
                }
            }
        }
}
