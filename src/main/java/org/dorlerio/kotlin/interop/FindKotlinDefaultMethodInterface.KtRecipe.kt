/*
 * Marks Kotlin interfaces whose body holds at least one non-constructor method with a body,
 * attaching a search result to the interface name that reminds the reader to check the JVM
 * default-method configuration. The visitor returns each class declaration unchanged unless it is
 * an interface and such a method is found. Only the interface's direct body statements are
 * scanned, so methods inside nested types do not count toward the outer interface. Nothing is
 * rewritten; the name is the only thing touched.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindKotlinDefaultMethodInterface {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find interface declarations with default-method bodies"

        override fun getDescription(): String =
            "An `interface I { fun foo() { … } }` exposes the body to Java callers only on JDK-8+ targets and only when the Kotlin compiler emits real default methods (`@JvmDefault` / `-Xjvm-default=all`). Without the right compiler flags, the body lives in a synthetic `DefaultImpls` and Java sees an abstract method."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.kind != J.ClassDeclaration.Kind.Type.Interface) {
                            return@visitClassDeclaration cd
                        }
                        // A non-constructor method with a body is a default method.
                        val hasDefaultBody = cd.body.statements.any { st ->
                            st is J.MethodDeclaration && !st.isConstructor && st.body != null
                        }
                        // Interfaces whose methods all lack bodies return unchanged, so no marker
                        // is added.
                        if (!hasDefaultBody) {
                            return@visitClassDeclaration cd
                        }
                        // The marker goes on the name identifier, not the whole declaration; if
                        // found yields null, the original name is kept.
                        cd.withName(
                            SearchResult.found(
                                cd.name,
                                "interface with default-method body — verify `@JvmDefault` configuration"
                            ) ?: cd.name
                        )
                    }
                }
            }
        }
    }
}
