/*
 * Marks a Kotlin class's name as a search result when the class declares both a no-argument getX()
 * and a one-argument setX(v) for the same X. Nothing is rewritten; only a marker is added.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindManualGetterSetter$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find manual `getX()` / `setX(v)` pairs in Kotlin classes"

    override fun getDescription() = "A class that exposes state through hand-rolled " +
        "`getX()`/`setX(v)` is reimplementing what `var x: T` already provides — " +
        "Kotlin generates the same accessors on the JVM. Migrate to a property and " +
        "let the compiler emit the getter/setter pair."

    override fun getVisitor() = buildImperativeVisitor {
        edit {
            kotlin {
                visitClassDeclaration { cd ->
                    if (cd.kind != J.ClassDeclaration.Kind.Type.Class) return@visitClassDeclaration cd
                    // Only methods listed directly in this class body count toward a pair.
                    val methods = cd.body.statements.filterIsInstance<J.MethodDeclaration>()
                    // A name counts as a getter only if it is longer than three characters, starts
                    // with "get", has an uppercase fourth letter and takes no parameters. Its
                    // suffix is kept, so getName gives "Name", while getter and get are skipped.
                    val getters = methods
                        .filter { it.simpleName.length > 3 && it.simpleName.startsWith("get") && it.simpleName[3].isUpperCase() && it.parametersWithoutEmpty().isEmpty() }
                        .map { it.simpleName.substring(3) }
                        .toSet()
                    // Setters follow the same name rule but must take exactly one parameter. Only
                    // suffixes are compared, not the types.
                    val setters = methods
                        .filter { it.simpleName.length > 3 && it.simpleName.startsWith("set") && it.simpleName[3].isUpperCase() && it.parametersWithoutEmpty().size == 1 }
                        .map { it.simpleName.substring(3) }
                        .toSet()
                    // Only flag classes that declare both getX() and setX(v) for the same X.
                    if (getters.intersect(setters).isEmpty()) return@visitClassDeclaration cd
                    // The marker goes on the name identifier; if found yields null, the name is
                    // kept as is.
                    cd.withName(SearchResult.found(cd.name, "manual getX/setX pair — use `var x: T`") ?: cd.name)
                }
            }
        }
    }
}
