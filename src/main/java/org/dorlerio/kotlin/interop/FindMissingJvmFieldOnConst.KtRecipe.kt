/*
 * Marks companion-object val declarations that lack @JvmField as search results and changes no
 * code. The visitor first checks the cursor position. It then drops declarations that already
 * carry @JvmField or @JvmStatic or the const keyword, and keeps only those with a Final modifier.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindMissingJvmFieldOnConst$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find `const val` / companion `val` declarations missing `@JvmField`"

    override fun getDescription() = "A companion-object `val` without `@JvmField` is exposed to Java as " +
        "`Outer.Companion.getX()` — a getter on a synthetic singleton. `@JvmField` lifts the " +
        "property to a true static `public final` field on `Outer`, matching the Java idiom of " +
        "named constants."

    override fun getVisitor() = buildImperativeVisitor {
        edit {
            kotlin {
                visitVariableDeclarations { vd ->
                    val cursor = this.cursor
                    // Must be inside a companion object body.
                    if (!cursor.isInCompanion()) return@visitVariableDeclarations vd
                    // A declaration that already has @JvmField needs no suggestion.
                    if (vd.hasAnnotation("JvmField")) return@visitVariableDeclarations vd
                    // Skip declarations already annotated @JvmStatic or declared const.
                    if (vd.hasAnnotation("JvmStatic")) return@visitVariableDeclarations vd
                    if (vd.hasModifierKeyword("const")) return@visitVariableDeclarations vd

                    // A Final modifier is what marks a val here. For example, a companion val x =
                    // 1 is flagged, but var x = 1 has no Final modifier and is returned unchanged.
                    val isVal = vd.modifiers.any { it.type == J.Modifier.Type.Final }
                    if (!isVal) return@visitVariableDeclarations vd

                    // The whole declaration is marked. If found yields null, the original vd is
                    // returned.
                    SearchResult.found(vd, "companion val — consider `@JvmField` for Java callers") ?: vd
                }
            }
        }
    }
}
