/*
 * Models resolved types: FullyQualified gives class types one interface, Class holds their data,
 * ShallowClass is a Class made from a name alone, and Parameterized pairs another FullyQualified
 * with type arguments. Method and Variable point to these types for a declaring or owning type,
 * return, parameter and value types, with GenericTypeVariable and Primitive as leaves. Because
 * Parameterized reads its wrapped class on every call and unsafeSet can complete a Class after
 * construction, anything holding a Class reference sees the completed data once unsafeSet has run.
 */
package org.dorlerio.java.tree;

import java.util.Collections;
import java.util.List;

/**
 * The type the compiler resolved for a node. A class type is built before its supertypes and
 * members are known, so that types that refer to each other can be built; the parser completes
 * it once.
 */
public interface JavaType {

    /**
     * Shared base for named class types; the name helpers derive from getFullyQualifiedName alone,
     * so subclasses supply only the abstract getters.
     */
    abstract class FullyQualified implements JavaType {

        public enum Kind {
            Class, Enum, Interface, Annotation, Record, Value
        }

        public abstract String getFullyQualifiedName();

        public abstract Kind getKind();

        public abstract FullyQualified getSupertype();

        public abstract List<FullyQualified> getInterfaces();

        public abstract List<FullyQualified> getAnnotations();

        /**
         * Plain classes report no type arguments; only Parameterized overrides this.
         */
        public List<JavaType> getTypeParameters() {
            return Collections.emptyList();
        }

        /**
         * The class a nested class is declared in, or null for a top-level class.
         */
        public abstract FullyQualified getOwningClass();

        /**
         * The name after the package, with a nested class's outer classes joined by dots.
         */
        public String getClassName() {
            String fqn = getFullyQualifiedName();
            String pkg = getPackageName();
            // Strips the package and the dot after it, then turns '$' into '.', e.g.
            // a.b.Outer$Inner gives package a.b and then Outer.Inner; with no package the whole
            // name is kept.
            return (pkg.isEmpty() ? fqn : fqn.substring(pkg.length() + 1)).replace('$', '.');
        }

        public String getPackageName() {
            String fqn = getFullyQualifiedName();
            // Everything before the last dot, so nested names must use '$' to keep outer classes
            // out of the package; a name without a dot has an empty package.
            int dot = fqn.lastIndexOf('.');
            return dot < 0 ? "" : fqn.substring(0, dot);
        }

        @Override
        public String toString() {
            return getFullyQualifiedName();
        }
    }

    class Class extends FullyQualified {
        /**
         * Only the name is fixed; unsafeSet replaces all the other fields, and until then
         * supertype and owner are null and both lists are empty.
         */
        private final String fullyQualifiedName;
        private Kind kind;
        private FullyQualified supertype;
        private List<FullyQualified> interfaces = Collections.emptyList();
        private List<FullyQualified> annotations = Collections.emptyList();
        private FullyQualified owningClass;

        public Class(String fullyQualifiedName, Kind kind) {
            this.fullyQualifiedName = fullyQualifiedName;
            this.kind = kind;
        }

        /**
         * Completes a class type once its supertypes and annotations are built.
         */
        public void unsafeSet(Kind kind, FullyQualified owningClass, FullyQualified supertype, List<FullyQualified> interfaces,
                              List<FullyQualified> annotations) {
            // Stores the given lists as references, so a caller that keeps filling them after the
            // call changes this type too.
            this.kind = kind;
            this.owningClass = owningClass;
            this.supertype = supertype;
            this.interfaces = interfaces;
            this.annotations = annotations;
        }

        @Override
        public String getFullyQualifiedName() {
            return fullyQualifiedName;
        }

        @Override
        public Kind getKind() {
            return kind;
        }

        @Override
        public FullyQualified getOwningClass() {
            return owningClass;
        }

        @Override
        public FullyQualified getSupertype() {
            return supertype;
        }

        @Override
        public List<FullyQualified> getInterfaces() {
            return interfaces;
        }

        @Override
        public List<FullyQualified> getAnnotations() {
            return annotations;
        }
    }

    /**
     * A class type known by name only.
     */
    class ShallowClass extends Class {

        public ShallowClass(String fullyQualifiedName) {
            // Starts as kind Class with no supertype, owner, interfaces or annotations; being a
            // Class, it can still be completed through unsafeSet.
            super(fullyQualifiedName, Kind.Class);
        }

        public static ShallowClass build(String fullyQualifiedName) {
            return new ShallowClass(fullyQualifiedName);
        }
    }

    /**
     * A generic class with its type arguments, such as {@code List<String>}.
     */
    class Parameterized extends FullyQualified {
        /**
         * The generic class itself; every getter but getTypeParameters reads through to it on each
         * call, so completing that Class later also shows here.
         */
        private final FullyQualified type;
        private final List<JavaType> typeParameters;

        public Parameterized(FullyQualified type, List<JavaType> typeParameters) {
            this.type = type;
            this.typeParameters = typeParameters;
        }

        public FullyQualified getType() {
            return type;
        }

        @Override
        public List<JavaType> getTypeParameters() {
            return typeParameters;
        }

        @Override
        public String getFullyQualifiedName() {
            return type.getFullyQualifiedName();
        }

        @Override
        public Kind getKind() {
            return type.getKind();
        }

        @Override
        public FullyQualified getOwningClass() {
            return type.getOwningClass();
        }

        @Override
        public FullyQualified getSupertype() {
            return type.getSupertype();
        }

        @Override
        public List<FullyQualified> getInterfaces() {
            return type.getInterfaces();
        }

        @Override
        public List<FullyQualified> getAnnotations() {
            return type.getAnnotations();
        }
    }

    /**
     * A function: the type that declares it, which for a top-level or extension function is its
     * file's JVM facade class, and its parameter types, an extension receiver first.
     */
    class Method implements JavaType {
        /**
         * Constructors carry this as their name, and isConstructor compares against it with
         * equals.
         */
        public static final String CONSTRUCTOR_NAME = "<constructor>";

        private final FullyQualified declaringType;
        private final String name;
        private final JavaType returnType;
        private final List<JavaType> parameterTypes;
        private final List<FullyQualified> annotations;

        public Method(FullyQualified declaringType, String name, JavaType returnType, List<JavaType> parameterTypes,
                      List<FullyQualified> annotations) {
            this.declaringType = declaringType;
            this.name = name;
            this.returnType = returnType;
            this.parameterTypes = parameterTypes;
            this.annotations = annotations;
        }

        public FullyQualified getDeclaringType() {
            return declaringType;
        }

        public String getName() {
            return name;
        }

        public JavaType getReturnType() {
            return returnType;
        }

        public List<JavaType> getParameterTypes() {
            return parameterTypes;
        }

        public List<FullyQualified> getAnnotations() {
            return annotations;
        }

        public boolean isConstructor() {
            return CONSTRUCTOR_NAME.equals(name);
        }

        @Override
        public String toString() {
            // For declaring type a.B, name f and parameters [Int] this gives
            // a.B{name=f,parameters=[Int]}, since a class type prints its fully qualified name and
            // a primitive its constant name.
            return declaringType + "{name=" + name + ",parameters=" + parameterTypes + "}";
        }
    }

    /**
     * A property, field or local variable, and the type that owns it.
     */
    class Variable implements JavaType {
        /**
         * Typed as any JavaType rather than a class type, so an owner need not be FullyQualified.
         */
        private final JavaType owner;
        private final String name;
        private final JavaType type;

        public Variable(JavaType owner, String name, JavaType type) {
            this.owner = owner;
            this.name = name;
            this.type = type;
        }

        public JavaType getOwner() {
            return owner;
        }

        public String getName() {
            return name;
        }

        public JavaType getType() {
            return type;
        }
    }

    /**
     * A type variable known only by its name, with no bounds held.
     */
    class GenericTypeVariable implements JavaType {
        private final String name;

        public GenericTypeVariable(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Constants rather than classes, so each primitive is a single shared instance and can be
     * compared with ==.
     */
    enum Primitive implements JavaType {
        Boolean, Byte, Char, Double, Float, Int, Long, Short, Void, String, None, Null
    }
}
