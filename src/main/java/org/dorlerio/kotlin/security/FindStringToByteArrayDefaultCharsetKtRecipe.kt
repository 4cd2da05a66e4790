/*
 * Marks toByteArray calls that pass no charset and are made on a receiver that isString accepts.
 * The checks run from cheapest to costliest: simple name first, then argument count, then receiver
 * type.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindStringToByteArrayDefaultCharset$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find `String.toByteArray()` calls without an explicit charset"
    override fun getDescription() =
        "`String.toByteArray()` uses the platform default charset, which differs across operating systems " +
        "and produces non-portable bytes when hashed or signed. Pass `Charsets.UTF_8` (or another explicit " +
        "charset) so the resulting bytes are stable."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "toByteArray") return@visitMethodInvocation mi
                        // The zero-arg form (default charset). With one charset argument, skip.
                        val isZeroArg = mi.arguments.isEmpty() ||
                                        mi.arguments.size == 1 && mi.arguments.first() is J.Empty
                        // For example, "abc".toByteArray() passes this check, while
                        // s.toByteArray(Charsets.UTF_8) has one argument that is not J.Empty and
                        // is skipped.
                        if (!isZeroArg) return@visitMethodInvocation mi
                        val select: Expression? = mi.select
                        // A call with no explicit receiver has a null select and is skipped, as is
                        // any receiver whose type isString rejects.
                        if (select == null || !isString(select.type)) return@visitMethodInvocation mi
                        SearchResult.found(mi, "toByteArray() with default charset — pass Charsets.UTF_8") ?: mi
                    }
                }
            }
        }
}
