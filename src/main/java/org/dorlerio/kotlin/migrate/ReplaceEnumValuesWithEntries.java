package org.dorlerio.kotlin.migrate;

import java.util.Collections;

import lombok.EqualsAndHashCode;
import lombok.Value;

import org.dorlerio.ExecutionContext;
import org.dorlerio.Recipe;
import org.dorlerio.Tree;
import org.dorlerio.TreeVisitor;
import org.dorlerio.java.MethodMatcher;
import org.dorlerio.java.tree.J;
import org.dorlerio.java.tree.JLeftPadded;
import org.dorlerio.java.tree.JavaType;
import org.dorlerio.java.tree.Space;
import org.dorlerio.kotlin.KotlinVisitor;
import org.dorlerio.marker.Markers;

/**
 * Replaces calls to {@code Enum.values()} with the {@code Enum.entries} property in Kotlin code.
 * <p>
 * The {@code Enum.entries} property returns an efficient immutable list instead of creating a new
 * array on each invocation. {@code Enum.values()} has been deprecated since Kotlin 1.9. In Kotlin 2.x,
 * new code should use the {@code entries} property.
 * <p>
 * Examples:
 * <pre>{@code
 *   // Before:
 *   MyEnum.values()
 *
 *   // After:
 *   MyEnum.entries
 * }</pre>
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class ReplaceEnumValuesWithEntries extends Recipe {

    String displayName = "Replace `Enum.values()` with `Enum.entries`";

    String description = "Replace calls to `Enum.values()` with the `Enum.entries` property. " +
               "The `entries` property returns an efficient immutable list instead of creating a new array on each call. " +
               "Deprecated since Kotlin 1.9, recommended replacement for Kotlin 2.x.";

    @Override
    public TreeVisitor<?, ExecutionContext> getVisitor() {
        // The true flag lets values() declared on any subtype match, so each enum's own values()
        // is covered.
        MethodMatcher enumValues = new MethodMatcher("* values()", true);

        return new KotlinVisitor<ExecutionContext>() {
            @Override
            public J visitMethodInvocation(J.MethodInvocation method, ExecutionContext ctx) {
                J.MethodInvocation mi = (J.MethodInvocation) super.visitMethodInvocation(method, ctx);

                // A null method type means the call could not be attributed, and then the enum
                // check below cannot be made.
                if (enumValues.matches(mi) && mi.getMethodType() != null) {
                    // Check if this is an enum's values() method
                    // The method must have a declaring type that is an enum
                    JavaType.Method methodType = mi.getMethodType();
                    JavaType.FullyQualified declaringType = methodType.getDeclaringType();

                    // An unqualified values() call inside the enum's own body has no select to
                    // carry over, so it is left as is.
                    if (declaringType.getKind() == JavaType.FullyQualified.Kind.Enum && mi.getSelect() != null) {
                        // Replace Enum.values() with Enum.entries
                        J.Identifier entriesName = new J.Identifier(
                            Tree.randomId(),
                            Space.EMPTY,
                            Markers.EMPTY,
                            Collections.emptyList(),
                            "entries",
                            null,
                            null
                        );

                        // The field access keeps the call's prefix and the spacing before the dot,
                        // so surrounding formatting is preserved.
                        return new J.FieldAccess(
                            Tree.randomId(),
                            mi.getPrefix(),
                            Markers.EMPTY,
                            mi.getSelect(),
                            JLeftPadded.build(entriesName).withBefore(mi.getPadding().getSelect().getAfter()),
                            null
                        );
                    }
                }

                return mi;
            }
        };
    }
}
