package org.dorlerio.java.tree;

/**
 * Questions about types that recipes ask.
 */
public class TypeUtils {

    private TypeUtils() {
    }

    /**
     * Whether two class names are the same, whether a nested class is written with a dot or a
     * dollar.
     */
    public static boolean fullyQualifiedNamesAreEqual(String fqn1, String fqn2) {
        if (fqn1 == null || fqn2 == null) {
            // Two nulls are equal; a null and a name never are.
            return fqn1 == fqn2;
        }
        // Example: "a.B$C" and "a.B.C" both become "a.B.C" and compare equal.
        return fqn1.replace('$', '.').equals(fqn2.replace('$', '.'));
    }

    public static JavaType.FullyQualified asFullyQualified(JavaType type) {
        return type instanceof JavaType.FullyQualified ? (JavaType.FullyQualified) type : null;
    }
}
