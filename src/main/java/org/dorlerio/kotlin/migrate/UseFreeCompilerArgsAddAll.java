package org.dorlerio.kotlin.migrate;

import lombok.EqualsAndHashCode;
import lombok.Value;

import org.dorlerio.ExecutionContext;
import org.dorlerio.Recipe;
import org.dorlerio.TreeVisitor;
import org.dorlerio.java.tree.Expression;
import org.dorlerio.java.tree.J;
import org.dorlerio.kotlin.KotlinTemplate;
import org.dorlerio.kotlin.KotlinVisitor;

/**
 * Modernizes the Kotlin {@code compilerOptions} DSL's {@code freeCompilerArgs} assignment to the
 * idiomatic {@code addAll(...)} in Gradle Kotlin DSL ({@code build.gradle.kts}) files.
 * <p>
 * Inside a {@code compilerOptions} block,
 * {@code freeCompilerArgs = listOf("a", "b")} is the legacy style. The
 * recommended form contributes arguments to the {@code ListProperty} with
 * {@code freeCompilerArgs.addAll("a", "b")}. Only a direct {@code listOf(...)} right-hand side is
 * rewritten; other shapes (e.g. {@code properties.freeCompilerArgs + listOf(...)}) are left
 * unchanged.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class UseFreeCompilerArgsAddAll extends Recipe {

    String displayName = "Use `freeCompilerArgs.addAll(...)` in Kotlin `compilerOptions`";

    String description = "In Gradle Kotlin DSL build scripts, replace the legacy `freeCompilerArgs = listOf(...)` " +
                "assignment inside a `compilerOptions` block with the modern " +
                "`freeCompilerArgs.addAll(...)`, the idiomatic way to contribute arguments to the " +
                "`ListProperty`.";

    @Override
    public TreeVisitor<?, ExecutionContext> getVisitor() {
        return new KotlinVisitor<ExecutionContext>() {
            @Override
            public J visitAssignment(J.Assignment assignment, ExecutionContext ctx) {
                J.Assignment updated = (J.Assignment) super.visitAssignment(assignment, ctx);

                Expression variable = updated.getVariable();
                if (!(variable instanceof J.Identifier) ||
                        !"freeCompilerArgs".equals(((J.Identifier) variable).getSimpleName()) ||
                        !UseJvmTargetProviderSyntax.isInsideCompilerOptionsBlock(getCursor())) {
                    return updated;
                }

                Expression rhs = updated.getAssignment();
                // Only a literal listOf call is rewritten; concatenations or variables cannot be
                // split into separate arguments.
                if (!(rhs instanceof J.MethodInvocation)) {
                    return updated;
                }
                J.MethodInvocation listOfCall = (J.MethodInvocation) rhs;
                if (!"listOf".equals(listOfCall.getSimpleName())) {
                    return updated;
                }

                int argCount = listOfCall.getArguments().size();
                // listOf() parses as one J.Empty argument, so it is counted as zero and becomes
                // addAll().
                if (argCount == 1 && listOfCall.getArguments().get(0) instanceof J.Empty) {
                    argCount = 0;
                }

                StringBuilder template = new StringBuilder("freeCompilerArgs.addAll(");
                // One any() placeholder per argument, so listOf("a", "b") yields
                // "freeCompilerArgs.addAll(#{any()}, #{any()})".
                for (int i = 0; i < argCount; i++) {
                    if (i > 0) {
                        template.append(", ");
                    }
                    template.append("#{any()}");
                }
                template.append(")");

                // The original argument trees are substituted in order, which keeps their comments
                // and formatting.
                Object[] templateArgs = argCount == 0 ? new Object[0] : listOfCall.getArguments().toArray();
                J replacement = KotlinTemplate.builder(template.toString())
                        .build()
                        .apply(getCursor(), updated.getCoordinates().replace(), templateArgs);
                // The template output starts with its own spacing, so the assignment's prefix is
                // restored to keep indentation.
                return replacement.withPrefix(updated.getPrefix());
            }
        };
    }
}
