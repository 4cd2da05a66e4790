/*
 * Reports Kotlin classes marked `open` that declare no `open` member, with a search result on the
 * class name. A declaration must pass three filters first: its kind is a plain class, it has the
 * open modifier, and it is not abstract. Then each direct body statement is checked for an `open`
 * keyword held as a language-extension modifier. That statement may be a function, a Kotlin
 * property or a plain variable declaration.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

class FindOpenClassWithoutOverrides {
    class KtRecipe : Recipe() {


        override fun getDisplayName(): String =
            "Find `open class` declarations without overridable members"

        override fun getDescription(): String =
            "The `open` modifier on a class only matters if subclasses override something. " +
                    "A bare `open class Foo` (or one whose members are all `final`) signals an " +
                    "intent — \"this class is meant to be extended\" — that the type system can't " +
                    "actually enforce. Either declare specific members `open` (and drop the " +
                    "class-level `open`) or remove the modifier entirely."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
            kotlin {
                visitClassDeclaration { cd ->
                    if (cd.kind != J.ClassDeclaration.Kind.Type.Class) return@visitClassDeclaration cd
                    if (!cd.hasOpenModifier()) return@visitClassDeclaration cd
                    // Abstract classes are skipped even when marked `open`.
                    if (cd.hasAbstractModifier()) return@visitClassDeclaration cd
                    // For a `K.Property` the modifiers sit on its wrapped variable declarations,
                    // so they are read from there. Example: `open class A { fun f() {} }` gives
                    // false for `f`, so `A` is reported; adding `open fun g()` makes this true and
                    // `A` is left alone.
                    val hasOpenMember = cd.body.statements.any { st ->
            when (st) {
                is J.MethodDeclaration ->
                    st.modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "open" }
                is K.Property ->
                    st.variableDeclarations.modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "open" }
                is J.VariableDeclarations ->
                    st.modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "open" }
                else -> false
            }
        }
                    if (hasOpenMember) return@visitClassDeclaration cd
                    // The `?: cd.name` fallback keeps the original name if `found` gives null.
                    cd.withName(
                        SearchResult.found(cd.name, "open class with no open members — drop `open`") ?: cd.name)
                }
            }
        }
    }

}
}
