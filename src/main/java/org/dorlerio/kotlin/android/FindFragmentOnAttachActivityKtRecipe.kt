package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Detects `Fragment.onAttach(Activity)` overrides — the overload was
 * deprecated as of API 23 in favor of `onAttach(Context)`.
 *
 * Detection only: an override whose first parameter is
 * `android.app.Activity` gets a SearchResult marker on its name, and the
 * developer hand-edits it.
 */
class `FindFragmentOnAttachActivity$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `Fragment.onAttach(Activity)` overrides"
    override fun getDescription(): String =
        "The `onAttach(Activity)` overload was deprecated in API 23 — use " +
            "`onAttach(Context)` instead. The `Context` parameter is the " +
            "activity for activity-hosted fragments and the application " +
            "context for headless cases, and works on devices where the " +
            "parent is not an activity."

    /**
     * Detection only: matches by override name and first parameter type, leaving every other
     * declaration as it was.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        kotlin {
            visitMethodDeclaration { md ->
                if (md.simpleName != "onAttach") return@visitMethodDeclaration md
                if (!md.isOverride()) return@visitMethodDeclaration md

                // An unresolved or non-declaration first parameter yields null here, and a null
                // type never equals the Activity name, so it goes unmarked.
                val firstParamType = (md.parameters.firstOrNull() as? J.VariableDeclarations)
                    ?.typeAsFullyQualified?.getFullyQualifiedName()
                // Only the Activity overload is flagged; an onAttach(Context) override passes the
                // name and override checks but stops here.
                if (firstParamType != "android.app.Activity") return@visitMethodDeclaration md

                // The marker goes on the name, not the whole declaration, so the flagged span is
                // just the identifier.
                md.withName(
                    SearchResult.found(
                        md.name,
                        "onAttach(Activity) — override onAttach(Context)"
                    ) ?: md.name
                )
            }
        }
    }
}
