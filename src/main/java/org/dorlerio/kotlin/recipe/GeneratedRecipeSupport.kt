package org.dorlerio.kotlin.recipe

import org.dorlerio.ExecutionContext
import org.dorlerio.LanguageHost
import org.dorlerio.TreeVisitor
import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.java.tree.TypeUtils
import org.dorlerio.kotlin.KotlinTemplate
import org.dorlerio.kotlin.KotlinVisitor
import org.dorlerio.kotlin.marker.IsNullSafe
import org.dorlerio.kotlin.tree.K

/**
 * The visitors of recipes declared as `rewrite { before } to { after }`: each replaces the code
 * that matches `before` with the `after` template, filled with the matched code's parts.
 *
 * `matcher` is a method pattern, or two joined by a tab: the call, then the call it must be made
 * on. `replacement` is Kotlin code whose placeholders, `#{any(type)}`, are filled in order from
 * `expressionsToMatch`: a comma-separated list where `-1` is the call's receiver, `0`, `1`, … its
 * arguments, and `i:` the same on the inner call.
 */
object GeneratedRecipeSupport {

    /**
     * What the compiler plugin puts in place of a `rewrite { } to { }`: it adds the rewrite's
     * visitor to the recipe being built.
     */
    class Rewrite(host: LanguageHost, matcher: String, replacement: String, expressionsToMatch: String) {
        /**
         * The visitor is registered when the object is constructed, so creating a Rewrite is
         * enough to add it to the host.
         */
        init {
            host.visitors += methodInvocationRewrite(matcher, replacement, expressionsToMatch)
        }
    }

    /**
     * `imports` are what the replacement calls that Kotlin does not import by default, such as
     * the `kotlin.math` extensions; they are added to each file the rewrite changes.
     */
    fun methodInvocationRewrite(matcher: String, replacement: String, expressionsToMatch: String, vararg imports: String): TreeVisitor<*, ExecutionContext> {
        val rewrite = CallRewrite(matcher, replacement, expressionsToMatch)
        return object : KotlinVisitor<ExecutionContext>() {
            override fun visitMethodInvocation(method: J.MethodInvocation, p: ExecutionContext): J {
                val m = super.visitMethodInvocation(method, p)
                // super runs first, so chains nested in arguments are rewritten before the outer
                // call is matched. After that, m may no longer be a method invocation.
                val rewritten = (if (m is J.MethodInvocation) rewrite.apply(m, this) else null) ?: return m
                // Imports are added only when the call was actually replaced, so files that are
                // not changed get none.
                imports.forEach { maybeAddImport(it, false) }
                return rewritten
            }
        }
    }

    /**
     * The same for a call under a not-null assertion, `call()!!`, which is replaced whole.
     */
    fun methodInvocationRewriteKotlinNotNull(matcher: String, replacement: String, expressionsToMatch: String): TreeVisitor<*, ExecutionContext> {
        val rewrite = CallRewrite(matcher, replacement, expressionsToMatch)
        return object : KotlinVisitor<ExecutionContext>() {
            override fun visitUnary(unary: K.Unary, p: ExecutionContext): J {
                val u = super.visitUnary(unary, p)
                // Only the !! operator qualifies, and other unary operators are returned as they
                // are. The !! itself is dropped, because the replacement stands in for the whole
                // unary.
                val call = (u as? K.Unary)?.takeIf { it.operator == K.Unary.Type.NotNull }?.expression as? J.MethodInvocation ?: return u
                // The unary's prefix moves onto the replacement, keeping the whitespace that stood
                // before the call.
                return rewrite.apply(call, this)?.withPrefix(u.prefix) ?: u
            }
        }
    }

    /**
     * Replaces reads of a field or property, named `class#member`; `-1` is what it is read on.
     */
    fun propertyAccessRewrite(matcher: String, replacement: String, expressionsToMatch: String): TreeVisitor<*, ExecutionContext> {
        val owner = matcher.substringBefore('#')
        val member = matcher.substringAfter('#')
        val template = KotlinTemplate.builder(replacement).build()
        fun matches(variable: JavaType.Variable?): Boolean = variable != null && variable.name == member &&
            TypeUtils.fullyQualifiedNamesAreEqual((variable.owner as? JavaType.FullyQualified)?.fullyQualifiedName, owner)
        return object : KotlinVisitor<ExecutionContext>() {
            override fun visitFieldAccess(fieldAccess: J.FieldAccess, p: ExecutionContext): J {
                val f = super.visitFieldAccess(fieldAccess, p) as? J.FieldAccess ?: return fieldAccess
                if (!matches(f.name.fieldType)) return f
                // Every code maps to the target, so the number of codes, not their values, decides
                // how many receiver copies the template gets.
                val parameters = codes(expressionsToMatch).map { f.target }
                return template.apply<J>(cursor, f.coordinates.replace(), *parameters.toTypedArray()).withPrefix(f.prefix)
            }

            override fun visitIdentifier(identifier: J.Identifier, p: ExecutionContext): J {
                val parent = cursor.parentTreeCursor.value
                // Name identifiers inside a field access are handled by visitFieldAccess. A bare
                // read has no receiver, so a template that needs parameters cannot be filled.
                if (parent is J.FieldAccess && parent.name === identifier || !matches(identifier.fieldType) ||
                    codes(expressionsToMatch).isNotEmpty()) {
                    return super.visitIdentifier(identifier, p)
                }
                return template.apply<J>(cursor, identifier.coordinates.replace()).withPrefix(identifier.prefix)
            }
        }
    }

    /**
     * Entries are trimmed, so "i:-1, i:0" also works. An empty string gives an empty list.
     */
    private fun codes(expressionsToMatch: String): List<String> =
        expressionsToMatch.split(',').map { it.trim() }.filter { it.isNotEmpty() }

    private class CallRewrite(matcher: String, replacement: String, private val expressionsToMatch: String) {
        private val outer = MethodMatcher(matcher.substringBefore('\t'))
        /**
         * Without a tab, substringBefore returns the whole matcher and no inner pattern is set.
         */
        private val inner = if (matcher.contains('\t')) MethodMatcher(matcher.substringAfter('\t')) else null
        private val template = KotlinTemplate.builder(replacement).build()

        /**
         * The replacement for the call, or null when it does not match. A null-safe call (`?.`),
         * outer or inner, is left alone: the template writes `.`. The replacement keeps the space
         * that stood before the call's `.`, as a line break in a chain.
         */
        fun apply(call: J.MethodInvocation, visitor: KotlinVisitor<ExecutionContext>): J? {
            if (!outer.matches(call) || nullSafe(call)) return null
            // When an inner pattern is set but the receiver is not a call, the match fails.
            val innerCall = if (inner == null) null else call.select as? J.MethodInvocation ?: return null
            if (inner != null && (!inner.matches(innerCall) || nullSafe(innerCall))) return null
            val parameters = codes(expressionsToMatch).map { code ->
                val from = if (code.startsWith("i:")) innerCall ?: return null else call
                val index = code.removePrefix("i:").toInt()
                (if (index < 0) from.select else from.arguments.getOrNull(index)) ?: return null
            }
            val replaced = template.apply<J>(visitor.cursor, call.coordinates.replace(), *parameters.map { p: Expression -> p }.toTypedArray())
                .withPrefix(call.prefix)
            // A call with no receiver has no padding to carry over.
            val before = call.padding.select?.after ?: return replaced
            return when {
                replaced is J.MethodInvocation && replaced.padding.select != null -> replaced.padding.withSelect(replaced.padding.select.withAfter(before))
                replaced is J.FieldAccess -> replaced.padding.withName(replaced.padding.name.withBefore(before))
                else -> replaced
            }
        }

        /**
         * A null call counts as not null-safe, which lets the outer check pass when there is no
         * inner call.
         */
        private fun nullSafe(call: J.MethodInvocation?): Boolean = call != null && call.markers.findFirst(IsNullSafe::class.java).isPresent
    }
}
