package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Flags Java-style `getX()` calls in Kotlin source.
 *
 * Kotlin synthesizes property syntax for any Java getter that follows the
 * `getX()`/`isX()` no-arg convention: `obj.x` reads the same value as
 * `obj.getX()`. Writing the JVM-style call in Kotlin source obscures that.
 */
class FindJavaGetterCallStyleInKotlin : Recipe() {
    override fun getDisplayName() = "Find Java-style `getX()` calls in Kotlin source"

    override fun getDescription() =
        "Kotlin synthesizes property syntax for any Java getter that follows the " +
        "`getX()`/`isX()` no-arg convention: `obj.x` reads the same value as " +
        "`obj.getX()`. Writing the JVM-style call in Kotlin source obscures that — " +
        "flag the call sites for migration to property access."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    // No-arg calls only; empty parentheses show up as a single J.Empty argument.
                    if (mi.arguments.isNotEmpty() && (mi.arguments.size != 1 ||
                            mi.arguments[0] !is J.Empty)
                    ) {
                        // Any real argument means this is not a getter call, so the node is
                        // returned unchanged.
                        return@visitMethodInvocation mi
                    }
                    val name = mi.simpleName
                    // The character after the prefix must be uppercase, so `get()`, `getter()` and
                    // `is()` are skipped while `getName()` and `isEmpty()` match.
                    val followsConvention = (name.length > 3 && name.startsWith("get") && name[3].isUpperCase()) ||
                            (name.length > 2 && name.startsWith("is") && name[2].isUpperCase())
                    if (!followsConvention) return@visitMethodInvocation mi

                    // Unresolved calls have no method type and are skipped rather than guessed at.
                    val declaringType = mi.methodType?.declaringType
                        ?: return@visitMethodInvocation mi
                    // Types under `kotlin.` are Kotlin's own API, not Java getters, and are not
                    // flagged.
                    if (declaringType.fullyQualifiedName.startsWith("kotlin.")) return@visitMethodInvocation mi

                    // The fallback keeps the visitor returning a node if no marked copy comes
                    // back.
                    SearchResult.found(mi, "Java-style getter — consider property syntax") ?: mi
                }
            }
        }
    }
}
