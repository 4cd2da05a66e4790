package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.marker.KObject
import org.dorlerio.marker.SearchResult

/**
 * Flag `val log = LoggerFactory.getLogger(...)` declarations that are instance-fields (not in
 * a companion object, not top-level) inside a Kotlin class. Each instance allocates its own
 * logger lookup at construction, which is a small cost and a design smell — the conventional
 * shape is a single `private val log` either in the companion object (so all instances share)
 * or top-level (for free-function code).
 *
 * Skips top-level declarations, companion-object declarations, and declarations inside
 * methods or functions. Only flags fields of Kotlin classes that are not object declarations.
 *
 * Java classes are not affected — Java has no companion-object concept and the
 * `private static final Logger LOG` idiom is already correct.
 */
class `FindLoggerNotInCompanion$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find loggers declared as instance fields (one per object)"
    override fun getDescription(): String =
        "An instance-field `val log = LoggerFactory.getLogger(...)` allocates one logger per " +
        "object. Logger factories cache by name, so the runtime cost is one extra map lookup " +
        "per allocation — but the conventional shape is a `private val log` in the companion " +
        "object (or a top-level `private val log` for top-level functions), so a per-instance " +
        "logger usually reflects accidental code placement."

    /**
     * Each check below returns the declaration unchanged, so the first failing condition ends the
     * visit and only a declaration passing every test gets marked.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitVariableDeclarations { kv, vd ->
                    if (vd.hasSearchResult()) return@visitVariableDeclarations vd
                    if (!vd.isLoggerTyped()) return@visitVariableDeclarations vd
                    // Fine inside a companion object.
                    if (kv.cursor.isInCompanion()) return@visitVariableDeclarations vd
                    // Top-level loggers exist once per file, not per instance, so they are never
                    // flagged.
                    if (kv.cursor.isTopLevel()) return@visitVariableDeclarations vd
                    // Only flag fields of classes. A logger local inside a method or function
                    // is below bug-worthy; a logger as an instance-field initializer is the smell.
                    val enclosingMethod = kv.cursor.firstEnclosing(J.MethodDeclaration::class.java)
                    // Any enclosing method means this is a local variable, not a field; locals are
                    // left alone even inside a class.
                    if (enclosingMethod != null) return@visitVariableDeclarations vd
                    // With no enclosing class there is nothing to be per-instance of, so the
                    // declaration is left untouched.
                    val enclosingClass = kv.cursor.enclosingClass() ?: return@visitVariableDeclarations vd
                    // Skip if the class is itself an object — its fields are not per-instance.
                    if (enclosingClass.markers.findFirst(KObject::class.java).isPresent) {
                        return@visitVariableDeclarations vd
                    }
                    // The elvis keeps the original declaration if no marked copy comes back, so
                    // the visitor never returns null.
                    SearchResult.found(vd, "instance-field logger — move to companion object") ?: vd
                }
            }
        }
    }
}
