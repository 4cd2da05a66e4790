/*
 * Marks calls matching CLASS_FOR_NAME whose first argument is anything other than a literal, such
 * as a variable, a call or a string template. Class loading driven by runtime data then stands
 * out. Calls that name the class with a literal are left alone, and so is a call with no
 * arguments, which firstOrNull turns into an early return.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/** `Class.forName(input)` loads a class the attacker picks. */
@Suppress("ClassName", "unused")
class FindClassForNameWithNonLiteral {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Class.forName(...)` calls with non-literal arguments"
        override fun getDescription(): String = "`Class.forName(input)` lets the caller choose a class to load — the classic gadget chain for deserialization-style attacks and unsafe reflection. Match against a sealed allowlist instead."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!CLASS_FOR_NAME.matches(mi)) return@visitMethodInvocation mi
                        val arg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                        // Only the first argument is inspected, so in a form like forName(name,
                        // init, loader) a literal name passes even when the later arguments are
                        // not literals.
                        if (arg is J.Literal) return@visitMethodInvocation mi
                        SearchResult.found(mi, "Class.forName with non-literal — unsafe reflection") ?: mi
                    }
                }
            }
        }
    }
}
