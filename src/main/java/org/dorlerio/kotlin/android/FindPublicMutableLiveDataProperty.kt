package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/** Detects `MutableLiveData<T>` declared as a public class property. Best practice is
 *  to keep the mutable handle private and expose a read-only `LiveData<T>` getter —
 *  otherwise observers can mutate the model from the consumer side. */
@Suppress("unused")
class FindPublicMutableLiveDataProperty {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find public `MutableLiveData` properties"
        override fun getDescription() =
            "Exposing `MutableLiveData<T>` (or `MutableStateFlow<T>`) to observers lets " +
            "them mutate the model from the consumer side. The convention is to keep " +
            "the mutable handle `private` and expose a read-only `LiveData<T>` / " +
            "`StateFlow<T>` getter, so the owner is the only one that can publish updates."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitVariableDeclarations { vd ->
                        val type = vd.typeAsFullyQualified?.fullyQualifiedName
                        // An exact fully qualified name match: subclasses, `LiveData`,
                        // `MutableStateFlow` and declarations with no resolved type all pass
                        // through unflagged.
                        if (type != MUTABLE_LIVE_DATA_FQN) return@visitVariableDeclarations vd
                        // Only an explicit `private` modifier exempts the property. `internal` and
                        // `protected` properties are still reported.
                        val isPrivate = vd.modifiers.any { it.type == J.Modifier.Type.Private }
                        if (isPrivate) return@visitVariableDeclarations vd
                        // Field check: inside a class declaration but not inside a method.
                        cursor.firstEnclosing(J.ClassDeclaration::class.java) ?: return@visitVariableDeclarations vd
                        // Locals declared inside a method body or inside a class nested in a
                        // method are skipped, since neither is a class field.
                        if (cursor.firstEnclosing(J.MethodDeclaration::class.java) != null) return@visitVariableDeclarations vd
                        // Each variable name in the declaration is marked rather than the whole
                        // declaration, so `val a, b` gets one marker per name. A null from `found`
                        // keeps the original name.
                        vd.withVariables(vd.variables.map { v ->
                            v.withName(
                                SearchResult.found(v.name, "public MutableLiveData — expose LiveData<T>, keep MutableLiveData private")
                                    ?: v.name
                            )
                        })
                    }
                }
            }
        }
    }
}
