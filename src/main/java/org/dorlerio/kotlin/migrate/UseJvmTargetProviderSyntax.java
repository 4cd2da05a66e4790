package org.dorlerio.kotlin.migrate;

import java.util.Iterator;

import lombok.EqualsAndHashCode;
import lombok.Value;

import org.jspecify.annotations.Nullable;
import org.dorlerio.Cursor;
import org.dorlerio.ExecutionContext;
import org.dorlerio.Recipe;
import org.dorlerio.TreeVisitor;
import org.dorlerio.java.MethodMatcher;
import org.dorlerio.java.tree.Expression;
import org.dorlerio.java.tree.J;
import org.dorlerio.kotlin.KotlinTemplate;
import org.dorlerio.kotlin.KotlinVisitor;

/**
 * Modernizes the Kotlin {@code compilerOptions} DSL's {@code jvmTarget} assignment to the
 * Provider syntax in Gradle Kotlin DSL ({@code build.gradle.kts}) files.
 * <p>
 * Inside a {@code compilerOptions} block of a Kotlin-DSL build
 * script, {@code jvmTarget} is a {@code Property<JvmTarget>}. The legacy string form
 * {@code jvmTarget = "17"} does not compile against the {@code compilerOptions} DSL. The
 * recommended form is {@code jvmTarget.set(JvmTarget.JVM_17)}, which requires importing
 * {@code org.jetbrains.kotlin.gradle.dsl.JvmTarget}.
 * <p>
 * Only syntactically recognizable string-literal RHS values are handled ("17" ->
 * {@code JvmTarget.JVM_17}, "1.8" -> {@code JvmTarget.JVM_1_8}); dynamic expressions are left
 * untouched. Assignments outside a {@code compilerOptions} block, including those in a legacy
 * {@code kotlinOptions} block where {@code jvmTarget} is a plain String, are left untouched as well.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class UseJvmTargetProviderSyntax extends Recipe {

    private static final String JVM_TARGET_FQN = "org.jetbrains.kotlin.gradle.dsl.JvmTarget";

    private static final MethodMatcher KOTLIN_OPTIONS = new MethodMatcher("* kotlinOptions(..)");
    private static final MethodMatcher COMPILER_OPTIONS = new MethodMatcher("* compilerOptions(..)");

    String displayName = "Use the `jvmTarget` provider syntax in Kotlin `compilerOptions`";

    String description = "In Gradle Kotlin DSL build scripts, replace the legacy `jvmTarget = \"X\"` string " +
                "assignment inside a `compilerOptions` block with the modern " +
                "Provider-style `jvmTarget.set(JvmTarget.JVM_X)`, adding the `JvmTarget` import. " +
                "The string-assignment form does not compile against the `compilerOptions` DSL, " +
                "where `jvmTarget` is a `Property<JvmTarget>`.";

    @Override
    public TreeVisitor<?, ExecutionContext> getVisitor() {
        return new KotlinVisitor<ExecutionContext>() {
            @Override
            public J visitAssignment(J.Assignment assignment, ExecutionContext ctx) {
                J.Assignment updated = (J.Assignment) super.visitAssignment(assignment, ctx);

                Expression variable = updated.getVariable();
                if (!(variable instanceof J.Identifier) ||
                        !"jvmTarget".equals(((J.Identifier) variable).getSimpleName()) ||
                        !isInsideCompilerOptionsBlock(getCursor())) {
                    return updated;
                }

                // A null name means the right-hand side is not a plain string of digits or "1.8",
                // and the assignment is kept.
                String enumName = jvmTargetEnumName(updated.getAssignment());
                if (enumName == null) {
                    return updated;
                }

                // The import is added only on the path where a replacement is actually made.
                maybeAddImport(JVM_TARGET_FQN, false);
                // The template needs the import declared as well, so JvmTarget resolves while the
                // snippet is type-attributed.
                J replacement = KotlinTemplate.builder("jvmTarget.set(JvmTarget." + enumName + ")")
                        .imports(JVM_TARGET_FQN)
                        .build()
                        .apply(getCursor(), updated.getCoordinates().replace());
                return replacement.withPrefix(updated.getPrefix());
            }
        };
    }

    /**
     * Whether the given cursor sits inside a {@code compilerOptions} block, by walking up to the
     * nearest enclosing option-block invocation; a legacy {@code kotlinOptions} block does not count.
     */
    static boolean isInsideCompilerOptionsBlock(Cursor cursor) {
        // The path runs from the current node out to the root, so the nearest enclosing options
        // block at any depth decides.
        for (Iterator<Object> path = cursor.getPath(); path.hasNext(); ) {
            Object o = path.next();
            if (o instanceof J.MethodInvocation) {
                J.MethodInvocation mi = (J.MethodInvocation) o;
                // Invocations without type information match too, since build-script lambdas are
                // often unattributed.
                if (COMPILER_OPTIONS.matches(mi, true)) {
                    return true;
                }
                if (KOTLIN_OPTIONS.matches(mi, true)) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Map a string-literal RHS value to a {@code JvmTarget} enum-entry name, or {@code null} if the
     * RHS is not a recognizable string literal.
     */
    private static @Nullable String jvmTargetEnumName(Expression rhs) {
        if (!(rhs instanceof J.Literal)) {
            return null;
        }
        Object value = ((J.Literal) rhs).getValue();
        if (!(value instanceof String)) {
            return null;
        }
        // Whitespace around the value is ignored, so " 17 " maps the same as "17".
        String trimmed = ((String) value).trim();
        // "1.8" is the only dotted value accepted; "11.0" or "1.9" fail the digit check below and
        // return null.
        if ("1.8".equals(trimmed)) {
            return "JVM_1_8";
        }
        // An empty string would pass the digit loop and produce "JVM_", so it is rejected first.
        if (trimmed.isEmpty()) {
            return null;
        }
        for (int i = 0; i < trimmed.length(); i++) {
            if (!Character.isDigit(trimmed.charAt(i))) {
                return null;
            }
        }
        // Any run of digits is accepted without checking that such an enum entry exists, so "17"
        // becomes "JVM_17".
        return "JVM_" + trimmed;
    }
}
