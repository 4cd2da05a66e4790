package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Flags legacy `Intent.ACTION_PICK` / `ACTION_GET_CONTENT` references.
 * These intent actions predate the Photo Picker and the Storage Access
 * Framework (`ACTION_OPEN_DOCUMENT`).
 *
 * The fix is `ActivityResultContracts.PickVisualMedia` for media or
 * `OpenDocument` for documents; we don't auto-rewrite, each occurrence is
 * marked for migration.
 */
class `FindIntentActionGetContent$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find legacy `Intent.ACTION_PICK` / `ACTION_GET_CONTENT` references"
    override fun getDescription(): String =
        "`ACTION_PICK` / `ACTION_GET_CONTENT` predate the Photo Picker " +
            "(`ACTION_PICK_IMAGES`, API 33+ with backport) and the " +
            "Storage Access Framework (`ACTION_OPEN_DOCUMENT`). For " +
            "media, prefer `ActivityResultContracts.PickVisualMedia`; for " +
            "documents, `OpenDocument`."

    /**
     * Visits field accesses only, so a constant reached through a bare name without a qualifying
     * target is not visited here.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        kotlin {
            // The cheap name check runs first, so type lookup happens only for names in
            // INTENT_ACTION_GET_CONTENT.
            visitFieldAccess { fa ->
                if (fa.simpleName !in INTENT_ACTION_GET_CONTENT) return@visitFieldAccess fa
                // The target type or one of its owning classes must be
                // android.content.Intent.
                val owner = generateSequence(
                    fa.target.type as? JavaType.FullyQualified
                ) { it.owningClass }
                // Matching an owning class too means a member reached through a class nested
                // inside Intent still counts.
                if (owner.any { it.fullyQualifiedName == "android.content.Intent" }) {
                    SearchResult.found(fa, "${fa.simpleName} — consider PickVisualMedia / OpenDocument") ?: fa
                } else fa
            }
        }
    }
}
