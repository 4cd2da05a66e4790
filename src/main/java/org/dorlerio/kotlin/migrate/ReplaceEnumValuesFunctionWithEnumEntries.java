package org.dorlerio.kotlin.migrate;

import lombok.EqualsAndHashCode;
import lombok.Value;

import org.dorlerio.ExecutionContext;
import org.dorlerio.Recipe;
import org.dorlerio.TreeVisitor;
import org.dorlerio.java.tree.J;
import org.dorlerio.kotlin.KotlinVisitor;

/**
 * Replaces calls to {@code enumValues<T>()} with {@code enumEntries<T>()} in Kotlin code.
 * <p>
 * {@code enumEntries} returns an efficient immutable list instead of creating a new array.
 * {@code enumValues<T>()} has been deprecated since Kotlin 1.9; in Kotlin 2.x, new code should use
 * {@code enumEntries<T>()}.
 * <p>
 * Only unqualified calls with a single type argument and no value arguments are rewritten.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class ReplaceEnumValuesFunctionWithEnumEntries extends Recipe {

    String displayName = "Replace `enumValues<T>()` with `enumEntries<T>()`";

    String description = "Replace calls to `enumValues<T>()` with `enumEntries<T>()`. " +
               "The `enumEntries` function returns an efficient immutable list instead of creating a new array. " +
               "Deprecated since Kotlin 1.9, recommended replacement for Kotlin 2.x.";

    @Override
    public TreeVisitor<?, ExecutionContext> getVisitor() {
        return new KotlinVisitor<ExecutionContext>() {
            @Override
            public J visitMethodInvocation(J.MethodInvocation method, ExecutionContext ctx) {
                J.MethodInvocation mi = (J.MethodInvocation) super.visitMethodInvocation(method, ctx);

                // Requiring no select and an empty argument list keeps qualified calls and
                // overloads with value arguments unchanged.
                if (mi.getSelect() == null &&
                    "enumValues".equals(mi.getSimpleName()) &&
                    mi.getTypeParameters() != null &&
                    mi.getTypeParameters().size() == 1 &&
                    mi.getArguments().size() == 1 &&
                    mi.getArguments().get(0) instanceof J.Empty) {

                    // TODO: Type change from Array<T> to List<T> not reflected
                    maybeAddImport("kotlin.enums.enumEntries", false);
                    return mi.withName(mi.getName().withSimpleName("enumEntries"));
                }

                return mi;
            }
        };
    }
}
