package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType

/**
 * `sb.toString().length` allocates a brand new `String` just to read its
 * length. `StringBuilder` already exposes its size via `length`, with no
 * copy. The two unwrap variants:
 *
 * - Method form: `sb.toString().length()` — drop the inner `toString()`.
 * - Property form: `sb.toString().length` — same, property-style.
 *
 * Receiver type is gated to `StringBuilder` (java.lang or kotlin.text) so
 * the rule never triggers on other types' `toString()` calls that
 * happen to expose a `length` accessor.
 */
class UseLengthForStringBuilderSize {
    /**
     * Hand-written recipe that covers both the property form and the method form of
     * `toString().length` on a `StringBuilder`.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `sb.length` instead of `sb.toString().length`"
        override fun getDescription() =
            "Calling `toString()` on a `StringBuilder` allocates a snapshot `String` just to read its " +
                    "length. `StringBuilder` exposes `length` directly without the copy."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Property form: `sb.toString().length` is parsed as a field access whose
                    // target is the `toString()` call.
                    visitFieldAccess { fa: J.FieldAccess ->
                        if (fa.name.simpleName != "length") return@visitFieldAccess fa
                        val invocation = fa.target as? J.MethodInvocation ?: return@visitFieldAccess fa
                        if (invocation.name.simpleName != "toString") return@visitFieldAccess fa
                        // An empty argument list is represented by `J.Empty` entries, so anything
                        // else means a `toString` overload with arguments, which is left alone.
                        if (invocation.arguments.any { it !is J.Empty }) return@visitFieldAccess fa
                        // A bare `toString()` with no receiver has nothing to unwrap, so it is
                        // skipped.
                        val receiver = invocation.select ?: return@visitFieldAccess fa
                        val receiverFq = (receiver.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        // Only the two `StringBuilder` types qualify. An unresolved type yields
                        // `null` here and is skipped, so an unknown receiver is never rewritten.
                        if (receiverFq != "java.lang.StringBuilder" && receiverFq != "kotlin.text.StringBuilder") return@visitFieldAccess fa
                        // This keeps the `length` access and points it at the builder itself,
                        // turning `sb.toString().length` into `sb.length`.
                        fa.withTarget(receiver)
                    }

                    // Method form: `sb.toString().length()`. The same checks are applied, with
                    // `length()` also required to take no arguments.
                    visitMethodInvocation { mi: J.MethodInvocation ->
                        if (mi.name.simpleName != "length") return@visitMethodInvocation mi
                        if (mi.arguments.any { it !is J.Empty }) return@visitMethodInvocation mi
                        val target = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        if (target.name.simpleName != "toString") return@visitMethodInvocation mi
                        if (target.arguments.any { it !is J.Empty }) return@visitMethodInvocation mi
                        val receiver = target.select ?: return@visitMethodInvocation mi
                        val receiverFq = (receiver.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        if (receiverFq != "java.lang.StringBuilder" && receiverFq != "kotlin.text.StringBuilder") return@visitMethodInvocation mi
                        // The `length()` call is retargeted to the builder, so
                        // `sb.toString().length()` becomes `sb.length()`.
                        mi.withSelect(receiver)
                    }
                }
            }
        }
    }
}
