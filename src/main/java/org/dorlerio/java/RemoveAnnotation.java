/*
 * Removes, from class, function and variable declarations, the leading annotations that match a
 * pattern made of an '@', a fully qualified type name and an optional parenthesised list of class
 * literals. The visitor first lets its superclass visit a declaration's children. It then hands
 * the leading annotations to remaining, which keeps those for which matches is false. matches
 * compares the type first and then each argument, which classLiteral turns into the pattern's
 * Type.class text. remaining and visitClassDeclaration pass the space of a removed run of
 * annotations to whatever now follows it: the next annotation, the first modifier or the class
 * keyword.
 */
package org.dorlerio.java;

import org.dorlerio.ExecutionContext;
import org.dorlerio.Recipe;
import org.dorlerio.TreeVisitor;
import org.dorlerio.java.tree.Expression;
import org.dorlerio.java.tree.J;
import org.dorlerio.java.tree.JavaType;
import org.dorlerio.java.tree.Space;
import org.dorlerio.java.tree.TypeUtils;
import org.dorlerio.kotlin.KotlinIsoVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes the annotations that match a pattern such as
 * {@code "@kotlin.OptIn(kotlin.ExperimentalStdlibApi.class)"}: the annotation's type, and, when
 * the pattern gives them, its arguments, a class literal written {@code Type.class}.
 */
public class RemoveAnnotation extends Recipe {
    /**
     * The pattern as given, '@' included. matches drops its first character without checking it,
     * so an empty pattern makes matches throw StringIndexOutOfBoundsException.
     */
    private final String annotationPattern;

    public RemoveAnnotation(String annotationPattern) {
        this.annotationPattern = annotationPattern;
    }

    @Override
    public String getDisplayName() {
        return "Remove annotation";
    }

    @Override
    public String getDescription() {
        return "Remove the annotations that match `" + annotationPattern + "`.";
    }

    private boolean matches(J.Annotation annotation) {
        // Strips the '@'. For "@kotlin.OptIn(kotlin.ExperimentalStdlibApi.class)" this leaves
        // "kotlin.OptIn(kotlin.ExperimentalStdlibApi.class)", open is 12 and type is
        // "kotlin.OptIn". With no '(' the whole remainder is the type.
        String pattern = annotationPattern.substring(1);
        int open = pattern.indexOf('(');
        String type = open < 0 ? pattern : pattern.substring(0, open);
        JavaType.FullyQualified annotationType = TypeUtils.asFullyQualified(annotation.getType());
        // If the annotation's type can't be read as fully qualified, there is no match whatever
        // the arguments. Otherwise the two names are compared by TypeUtils.
        if (annotationType == null || !TypeUtils.fullyQualifiedNamesAreEqual(annotationType.getFullyQualifiedName(), type)) {
            return false;
        }
        // A pattern without parentheses matches on type alone, so "@kotlin.OptIn" removes each
        // OptIn annotation whatever it passes.
        if (open < 0) {
            return true;
        }
        List<String> expected = new ArrayList<>();
        // Takes the text between '(' and the pattern's last character and splits it at commas,
        // dropping blank pieces. "@A()" expects no arguments, and "@A(x.Y.class, z.W.class)"
        // expects "x.Y.class" then "z.W.class".
        for (String argument : pattern.substring(open + 1, pattern.length() - 1).split(",")) {
            if (!argument.trim().isEmpty()) {
                expected.add(argument.trim());
            }
        }
        // A missing argument container counts as zero arguments. J.Empty elements are left out, so
        // they play no part in the count or in the comparison below.
        List<Expression> arguments = annotation.getArguments() == null ? new ArrayList<>() : annotation.getArguments();
        arguments.removeIf(a -> a instanceof J.Empty);
        // The counts must agree: "@A(x.Y.class)" matches neither an @A with two class-literal
        // arguments nor an @A with none.
        if (arguments.size() != expected.size()) {
            return false;
        }
        // Compared by position, so the same literals in another order don't match. An argument
        // that is not a class literal gives null, which never equals an expected string.
        for (int i = 0; i < arguments.size(); i++) {
            if (!expected.get(i).equals(classLiteral(arguments.get(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * {@code Type.class} for a class literal {@code Type::class}, or null.
     */
    private static String classLiteral(Expression argument) {
        // Only a member reference whose member is named class qualifies. Its type must be
        // parameterized with exactly one type parameter, and that parameter supplies the name.
        if (argument instanceof J.MemberReference && "class".equals(((J.MemberReference) argument).getReference().getSimpleName())) {
            JavaType type = argument.getType();
            if (type instanceof JavaType.Parameterized && ((JavaType.Parameterized) type).getTypeParameters().size() == 1) {
                JavaType.FullyQualified literal = TypeUtils.asFullyQualified(((JavaType.Parameterized) type).getTypeParameters().get(0));
                // For Foo::class whose one type parameter is the fully qualified a.b.Foo, the
                // result is "a.b.Foo.class", the form the pattern is written in. A parameter that
                // isn't fully qualified gives null.
                return literal == null ? null : literal.getFullyQualifiedName() + ".class";
            }
        }
        return null;
    }

    /**
     * The declaration's annotations less the matching ones. What follows a removed annotation,
     * the next annotation or else the first modifier, takes the removed one's space.
     */
    private List<J.Annotation> remaining(List<J.Annotation> annotations, List<J.Modifier> modifiers, List<J.Modifier> modifiersOut) {
        // Walks the annotations once. carried holds the prefix of the first annotation in the
        // current run of removed ones, and the next kept annotation takes it in place of its own.
        // For example, [@X with prefix "", @Y with prefix " "] where only @X matches gives [@Y
        // with prefix ""], so no stray space is left before @Y.
        List<J.Annotation> kept = new ArrayList<>();
        Space carried = null;
        for (J.Annotation a : annotations) {
            if (matches(a)) {
                carried = carried == null ? a.getPrefix() : carried;
            } else {
                kept.add(carried == null ? a : a.withPrefix(carried));
                carried = null;
            }
        }
        // The modifiers are copied into the caller's list even when nothing is removed. If the
        // last annotations were removed, the first modifier takes that run's prefix, so "@X public
        // fun f()" becomes "public fun f()" with @X's leading space.
        modifiersOut.addAll(modifiers);
        if (carried != null && !modifiersOut.isEmpty()) {
            modifiersOut.set(0, modifiersOut.get(0).withPrefix(carried));
        }
        // Returning the very same list when nothing matched lets callers detect a change with ==,
        // and return the declaration untouched otherwise.
        return kept.size() == annotations.size() ? annotations : kept;
    }

    @Override
    public TreeVisitor<?, ExecutionContext> getVisitor() {
        // Each override calls super first, so the declaration's children are visited before its
        // own annotations are examined.
        return new KotlinIsoVisitor<ExecutionContext>() {
            @Override
            public J.ClassDeclaration visitClassDeclaration(J.ClassDeclaration classDeclaration, ExecutionContext ctx) {
                J.ClassDeclaration c = super.visitClassDeclaration(classDeclaration, ctx);
                List<J.Modifier> modifiers = new ArrayList<>();
                List<J.Annotation> annotations = remaining(c.getLeadingAnnotations(), c.getModifiers(), modifiers);
                // Identity, not equality: remaining returned the original list, so nothing
                // matched.
                if (annotations == c.getLeadingAnnotations()) {
                    return c;
                }
                // With no modifier to take it, the class keyword takes the space of the removed
                // annotations it follows.
                Space carried = null;
                if (c.getModifiers().isEmpty()) {
                    for (J.Annotation a : c.getLeadingAnnotations()) {
                        // Repeats the walk in remaining. A kept annotation resets carried, so
                        // carried is non-null only when the last annotations were all removed, and
                        // it then holds the prefix of the first of them.
                        carried = matches(a) ? (carried == null ? a.getPrefix() : carried) : null;
                    }
                }
                J.ClassDeclaration.Kind kind = c.getPadding().getKind();
                // getPadding is taken from the node that already has the new annotations and
                // modifiers, so withKind builds on top of them and neither change is lost.
                return c.withLeadingAnnotations(annotations).withModifiers(modifiers).getPadding()
                        .withKind(carried == null ? kind : kind.withPrefix(carried));
            }

            @Override
            public J.MethodDeclaration visitMethodDeclaration(J.MethodDeclaration method, ExecutionContext ctx) {
                J.MethodDeclaration m = super.visitMethodDeclaration(method, ctx);
                List<J.Modifier> modifiers = new ArrayList<>();
                List<J.Annotation> annotations = remaining(m.getLeadingAnnotations(), m.getModifiers(), modifiers);
                // Same steps as for a class, except that when there are no modifiers there is no
                // keyword here to take a trailing run's prefix.
                return annotations == m.getLeadingAnnotations() ? m : m.withLeadingAnnotations(annotations).withModifiers(modifiers);
            }

            @Override
            public J.VariableDeclarations visitVariableDeclarations(J.VariableDeclarations variables, ExecutionContext ctx) {
                J.VariableDeclarations v = super.visitVariableDeclarations(variables, ctx);
                List<J.Modifier> modifiers = new ArrayList<>();
                List<J.Annotation> annotations = remaining(v.getLeadingAnnotations(), v.getModifiers(), modifiers);
                return annotations == v.getLeadingAnnotations() ? v : v.withLeadingAnnotations(annotations).withModifiers(modifiers);
            }
        };
    }
}
