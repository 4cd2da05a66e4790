/*
 * Marks calls accepted by isMutableStateOf, isMutableStateListOf or isMutableStateMapOf that sit
 * inside a class but outside any method declaration. A class whose fully qualified name ends in
 * ViewModel is exempt. The recipe builds one Kotlin visitor whose method-invocation callback
 * filters each call in turn. A call that passes every filter gets a SearchResult marker on the
 * whole invocation.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/** `private val x = mutableStateOf(...)` at class scope (not ViewModel). */
class FindMutableStateInClassField {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `mutableStateOf(...)` stored in a class field"
        override fun getDescription(): String = "`private val x = mutableStateOf(...)` at class scope ties the state to the lifetime of the enclosing class — ViewModel scope is fine, but UI-layer classes shouldn't be holding state for the composable. Hoist into a ViewModel or accept the state from the caller via parameters so recomposition and lifecycle agree on ownership."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!isMutableStateOf(mi) && !isMutableStateListOf(mi) && !isMutableStateMapOf(mi)) return@visitMethodInvocation mi
                        // The method is looked up first but only tested after the class check. A
                        // call with no enclosing class, such as one in a top-level property, is
                        // therefore returned unchanged whatever encloses it.
                        val method = cursor.firstEnclosing(J.MethodDeclaration::class.java)
                        val classDecl = cursor.firstEnclosing(J.ClassDeclaration::class.java) ?: return@visitMethodInvocation mi
                        // Only class fields count; calls inside a method body are skipped.
                        if (method != null) return@visitMethodInvocation mi
                        // Allow if enclosing class type is *ViewModel.
                        val classType = classDecl.type
                        val className = classType?.fullyQualifiedName
                        // Only the suffix counts: a.b.HomeViewModel is exempt, but
                        // a.b.ViewModelFactory is not. A null type or name grants no exemption, so
                        // the call is marked.
                        if (className != null && className.endsWith("ViewModel")) return@visitMethodInvocation mi
                        // The elvis operator keeps the original call if found yields null.
                        SearchResult.found(mi, "mutableStateOf at class scope — hoist into ViewModel or parameter") ?: mi
                    }
                }
            }
        }
    }
}
