/*
 * Marks constructor calls that build an `AlertDialog.Builder` so their theming can be reviewed,
 * and leaves the code unchanged. The visitor checks only Kotlin constructor expressions, resolves
 * each one's fully qualified type, and compares it with two builder names.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.TypeUtils
import org.dorlerio.marker.SearchResult

class `FindAlertDialogBuilderConstructor$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `AlertDialog.Builder(this)` constructions"
    override fun getDescription(): String = "`android.app.AlertDialog.Builder` does not pick up app-bar themes or " +
            "Material styles. For consistent theming on AppCompat surfaces, use " +
            "`androidx.appcompat.app.AlertDialog.Builder` (or `MaterialAlertDialogBuilder` for " +
            "Material apps). Each match is worth a quick accessibility/theming review."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitNewClass { nc ->
                    val fq = nc.typeFqn() ?: return@visitNewClass nc
                    // Both the platform builder and the androidx builder are compared through
                    // TypeUtils rather than plain equality. As a result, either one produces the
                    // same marker.
                    if (TypeUtils.fullyQualifiedNamesAreEqual(fq, ALERT_DIALOG_BUILDER_FQN) ||
                        TypeUtils.fullyQualifiedNamesAreEqual(fq, ANDROIDX_ALERT_DIALOG_BUILDER_FQN)
                    ) {
                        // If `found` yields null, the original node is returned, so the visitor
                        // never substitutes null for a tree node.
                        SearchResult.found(
                            nc,
                            "AlertDialog.Builder — verify theme; consider MaterialAlertDialogBuilder"
                        ) ?: nc
                    } else nc
                }
            }
        }
    }
}
