package org.dorlerio.kotlin.migrate;

import lombok.EqualsAndHashCode;
import lombok.Value;

import org.dorlerio.ExecutionContext;
import org.dorlerio.Preconditions;
import org.dorlerio.Recipe;
import org.dorlerio.TreeVisitor;
import org.dorlerio.gradle.IsBuildGradle;
import org.dorlerio.java.JavaIsoVisitor;
import org.dorlerio.java.MethodMatcher;
import org.dorlerio.java.tree.J;

/**
 * Renames the deprecated {@code kotlinOptions} Gradle DSL block to {@code compilerOptions}.
 * <p>
 * {@code kotlinOptions} was deprecated in Kotlin 2.0 and removed in Kotlin 2.2. The compiler options
 * contained in the block are unchanged. The block is updated in both Gradle Groovy DSL
 * ({@code build.gradle}) and Kotlin DSL ({@code build.gradle.kts}) files.
 * <p>
 * Note: in the Kotlin DSL, renaming the block alone is not sufficient to compile — the
 * assignments inside the block must also be modernized (see {@code UseJvmTargetProviderSyntax}
 * and {@code UseFreeCompilerArgsAddAll}).
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class RenameKotlinOptionsToCompilerOptions extends Recipe {

    /**
     * The second argument to matches also accepts invocations whose type information is missing,
     * which is common in build scripts.
     */
    private static final MethodMatcher KOTLIN_OPTIONS = new MethodMatcher("* kotlinOptions(..)");

    String displayName = "Rename the `kotlinOptions` block to `compilerOptions`";

    String description = "Rename the deprecated `kotlinOptions` DSL block to `compilerOptions` in Gradle build " +
                "files (Groovy and Kotlin DSL). The `kotlinOptions` DSL was deprecated in Kotlin 2.0 " +
                "and removed in Kotlin 2.2. Note: in the Kotlin DSL the assignments inside the block " +
                "must also be modernized for the result to compile; see `UseJvmTargetProviderSyntax` " +
                "and `UseFreeCompilerArgsAddAll`.";

    @Override
    public TreeVisitor<?, ExecutionContext> getVisitor() {
        // IsBuildGradle limits the visitor to Gradle build files, so a kotlinOptions call in
        // ordinary source is never renamed.
        return Preconditions.check(new IsBuildGradle<>(), new JavaIsoVisitor<ExecutionContext>() {
            @Override
            public J.MethodInvocation visitMethodInvocation(J.MethodInvocation method, ExecutionContext ctx) {
                // Children are visited first, so nested calls are renamed before the enclosing one
                // is checked.
                J.MethodInvocation mi = super.visitMethodInvocation(method, ctx);
                if (KOTLIN_OPTIONS.matches(mi, true)) {
                    // Only the name changes; the lambda argument and its contents are kept exactly
                    // as written.
                    return mi.withName(mi.getName().withSimpleName("compilerOptions"));
                }
                return mi;
            }
        });
    }
}
