/*
 * Defines the immutable syntax-tree nodes that JavaVisitor walks and KotlinPrinter prints, each
 * nested here so it is named J.Something. Every node keeps an id, a prefix and markers. Most
 * with-methods compare the new value by reference and return the same node when it is already
 * held; otherwise they build a new node with that one field replaced and the same id, so unchanged
 * subtrees stay shared. Spaces inside a node sit in JLeftPadded, JRightPadded and JContainer
 * wrappers, which only the inner Padding classes expose; the plain getters unwrap them. accept
 * reaches the right visit method through each node's acceptJava.
 */
package org.dorlerio.java.tree;

import org.dorlerio.Cursor;
import org.dorlerio.Tree;
import org.dorlerio.TreeVisitor;
import org.dorlerio.java.JavaVisitor;
import org.dorlerio.kotlin.KotlinPrinter;
import org.dorlerio.kotlin.marker.PrimaryConstructor;
import org.dorlerio.marker.Markers;

import java.util.List;
import java.util.UUID;

/**
 * The nodes that Kotlin shares with Java: declarations, statements and expressions. Each node
 * keeps the space before it as its prefix, and the spaces between its own tokens in its padding.
 */
public interface J extends Tree {

    Space getPrefix();

    /**
     * Each node narrows the return type to its own class, so chained with-calls keep the concrete
     * type.
     */
    J withPrefix(Space prefix);

    /**
     * Redeclared so it returns a J, and each node narrows it further to its own class.
     */
    @Override
    J withMarkers(Markers markers);

    @Override
    @SuppressWarnings("unchecked")
    default <P> Tree accept(TreeVisitor<?, P> v, P p) {
        // Only a JavaVisitor gets a type-specific visit method called. Any other TreeVisitor
        // receives whatever its defaultValue gives for this node. The unchecked cast is what lets
        // the generic visitor be passed to acceptJava.
        return v instanceof JavaVisitor ? acceptJava((JavaVisitor<P>) v, p) : v.defaultValue(this, p);
    }

    <P> J acceptJava(JavaVisitor<P> v, P p);

    /**
     * The node's source text, without its prefix and without surrounding white space.
     */
    default String printTrimmed(Cursor cursor) {
        // The prefix is cleared on a copy, because withPrefix builds a new node when the prefix
        // differs; the node itself is left as it is.
        return KotlinPrinter.print(withPrefix(Space.EMPTY)).trim();
    }

    default JavaCoordinates.Builder getCoordinates() {
        // Creates a new builder for this node on every call; nothing is cached.
        return new JavaCoordinates.Builder(this);
    }

    // BEGIN GENERATED
    final class Annotation implements J, Expression {
        /**
         * Fields of an annotation: its name as written and its argument container. arguments may
         * be null, and getArguments then returns null rather than an empty list; RemoveAnnotation
         * reads that as zero arguments.
         */
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        private final NameTree annotationType;
        private final JContainer<Expression> arguments;

        /**
         * Stores each argument as given, with no checks and no copies. The same holds for every
         * node constructor in this interface.
         */
        public Annotation(UUID id, Space prefix, Markers markers, NameTree annotationType, JContainer<Expression> arguments) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.annotationType = annotationType;
            this.arguments = arguments;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Annotation withPrefix(Space prefix) {
            // The pattern shared by the with-methods: a reference check returns this node when
            // nothing changes, otherwise a new node copies every other field, the id included.
            return prefix == this.prefix ? this : new Annotation(this.id, prefix, this.markers, this.annotationType, this.arguments);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Annotation withMarkers(Markers markers) {
            return markers == this.markers ? this : new Annotation(this.id, this.prefix, markers, this.annotationType, this.arguments);
        }

        public NameTree getAnnotationType() {
            return annotationType;
        }

        public Annotation withAnnotationType(NameTree annotationType) {
            // Replacing the name also changes what getType returns, since the annotation's type is
            // read from the name.
            return annotationType == this.annotationType ? this : new Annotation(this.id, this.prefix, this.markers, annotationType, this.arguments);
        }

        public List<Expression> getArguments() {
            return arguments == null ? null : arguments.getElements();
        }

        public Annotation withArguments(List<Expression> arguments) {
            // Passes the current container and the new elements to JContainer.withElements, then
            // lets Padding return this node if the same container comes back.
            return getPadding().withArguments(JContainer.withElements(this.arguments, arguments));
        }

        /**
         * A fresh Padding on each call, bound to this instance. A Padding obtained before a
         * with-call still reads the old node's fields.
         */
        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            /**
             * The container itself, where getArguments gives only its elements.
             */
            public JContainer<Expression> getArguments() {
                return arguments;
            }

            public Annotation withArguments(JContainer<Expression> arguments) {
                return arguments == Annotation.this.arguments ? Annotation.this : new Annotation(Annotation.this.id, Annotation.this.prefix, Annotation.this.markers, Annotation.this.annotationType, arguments);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // The node picks visitAnnotation itself, so a visitor needs no type tests; the
            // returned J replaces this node in the caller's tree.
            return v.visitAnnotation(this, p);
        }

        @Override
        public String toString() {
            // Prints the node with its own prefix, unlike printTrimmed.
            return KotlinPrinter.print(this);
        }

        public String getSimpleName() {
            // The last segment of the written name: "OptIn" for both @OptIn and @kotlin.OptIn. A
            // name of any other node kind gives "".
            return annotationType instanceof Identifier ? ((Identifier) annotationType).getSimpleName()
                    : annotationType instanceof FieldAccess ? ((FieldAccess) annotationType).getSimpleName() : "";
        }

        @Override
        public JavaType getType() {
            // There is no type field; the type is that of the name node.
            return annotationType.getType();
        }

        @Override
        public Annotation withType(JavaType type) {
            // Ignores its argument and returns this node, because the type comes from the name
            // node; set the type on the name instead.
            return this;
        }
    }

    /**
     * An assignment such as x = y, usable as a statement or an expression. The target is bare, the
     * assigned value is left-padded, and the result type is stored rather than derived.
     */
    final class Assignment implements J, Statement, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        private final Expression variable;
        private final JLeftPadded<Expression> assignment;
        private final JavaType type;

        /**
         * type is kept as given and is never recomputed from the operands.
         */
        public Assignment(UUID id, Space prefix, Markers markers, Expression variable, JLeftPadded<Expression> assignment, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.variable = variable;
            this.assignment = assignment;
            this.type = type;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Assignment withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Assignment(this.id, prefix, this.markers, this.variable, this.assignment, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Assignment withMarkers(Markers markers) {
            return markers == this.markers ? this : new Assignment(this.id, this.prefix, markers, this.variable, this.assignment, this.type);
        }

        public Expression getVariable() {
            return variable;
        }

        public Assignment withVariable(Expression variable) {
            // Changing the target leaves the stored type alone; withType sets it separately.
            return variable == this.variable ? this : new Assignment(this.id, this.prefix, this.markers, variable, this.assignment, this.type);
        }

        public Expression getAssignment() {
            // Null when the padded wrapper is null, rather than throwing. The other unwrapping
            // getters in this interface follow the same rule.
            return assignment == null ? null : assignment.getElement();
        }

        public Assignment withAssignment(Expression assignment) {
            // Builds a wrapper from the current one and the new value with
            // JLeftPadded.withElement, and lets Padding decide whether a new node is needed.
            return getPadding().withAssignment(JLeftPadded.withElement(this.assignment, assignment));
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public Assignment withType(JavaType type) {
            return type == this.type ? this : new Assignment(this.id, this.prefix, this.markers, this.variable, this.assignment, type);
        }

        public Padding getPadding() {
            return new Padding();
        }

        /**
         * Exposes the left-padded value, the only wrapped field of this node.
         */
        public final class Padding {
            public JLeftPadded<Expression> getAssignment() {
                return assignment;
            }

            public Assignment withAssignment(JLeftPadded<Expression> assignment) {
                // Compares wrappers by reference, so a wrapper that is equal but distinct still
                // yields a new node.
                return assignment == Assignment.this.assignment ? Assignment.this : new Assignment(Assignment.this.id, Assignment.this.prefix, Assignment.this.markers, Assignment.this.variable, assignment, Assignment.this.type);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            return v.visitAssignment(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * A compound assignment such as x += y. Here the operator is the padded part and the value is
     * bare, the reverse of Assignment.
     */
    final class AssignmentOperation implements J, Statement, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        private final Expression variable;
        private final JLeftPadded<AssignmentOperation.Type> operator;
        private final Expression assignment;
        private final JavaType type;

        public AssignmentOperation(UUID id, Space prefix, Markers markers, Expression variable, JLeftPadded<AssignmentOperation.Type> operator, Expression assignment, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.variable = variable;
            this.operator = operator;
            this.assignment = assignment;
            this.type = type;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public AssignmentOperation withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new AssignmentOperation(this.id, prefix, this.markers, this.variable, this.operator, this.assignment, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public AssignmentOperation withMarkers(Markers markers) {
            return markers == this.markers ? this : new AssignmentOperation(this.id, this.prefix, markers, this.variable, this.operator, this.assignment, this.type);
        }

        public Expression getVariable() {
            return variable;
        }

        public AssignmentOperation withVariable(Expression variable) {
            return variable == this.variable ? this : new AssignmentOperation(this.id, this.prefix, this.markers, variable, this.operator, this.assignment, this.type);
        }

        public AssignmentOperation.Type getOperator() {
            // Null when the operator wrapper is null.
            return operator == null ? null : operator.getElement();
        }

        public AssignmentOperation withOperator(AssignmentOperation.Type operator) {
            // Rewraps the new operator from the current wrapper with JLeftPadded.withElement;
            // Padding returns this node when the wrapper is unchanged.
            return getPadding().withOperator(JLeftPadded.withElement(this.operator, operator));
        }

        public Expression getAssignment() {
            return assignment;
        }

        public AssignmentOperation withAssignment(Expression assignment) {
            // Replacing the value keeps the stored type as it was.
            return assignment == this.assignment ? this : new AssignmentOperation(this.id, this.prefix, this.markers, this.variable, this.operator, assignment, this.type);
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public AssignmentOperation withType(JavaType type) {
            return type == this.type ? this : new AssignmentOperation(this.id, this.prefix, this.markers, this.variable, this.operator, this.assignment, type);
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JLeftPadded<AssignmentOperation.Type> getOperator() {
                return operator;
            }

            public AssignmentOperation withOperator(JLeftPadded<AssignmentOperation.Type> operator) {
                return operator == AssignmentOperation.this.operator ? AssignmentOperation.this : new AssignmentOperation(AssignmentOperation.this.id, AssignmentOperation.this.prefix, AssignmentOperation.this.markers, AssignmentOperation.this.variable, operator, AssignmentOperation.this.assignment, AssignmentOperation.this.type);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Returns whatever J the visitor produces, which need not be an AssignmentOperation.
            return v.visitAssignmentOperation(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        /**
         * Only the five arithmetic compound operators can be represented.
         */
        public enum Type {
            Addition, Subtraction, Multiplication, Division, Modulo
        }
    }

    /**
     * An infix expression: a bare left operand, a left-padded operator, a bare right operand and a
     * stored result type.
     */
    final class Binary implements J, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        private final Expression left;
        /**
         * Only the operator is wrapped, so Padding deals with it alone; both operands are replaced
         * through plain with-methods.
         */
        private final JLeftPadded<Binary.Type> operator;
        private final Expression right;
        private final JavaType type;

        public Binary(UUID id, Space prefix, Markers markers, Expression left, JLeftPadded<Binary.Type> operator, Expression right, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.left = left;
            this.operator = operator;
            this.right = right;
            this.type = type;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Binary withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Binary(this.id, prefix, this.markers, this.left, this.operator, this.right, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Binary withMarkers(Markers markers) {
            return markers == this.markers ? this : new Binary(this.id, this.prefix, markers, this.left, this.operator, this.right, this.type);
        }

        public Expression getLeft() {
            return left;
        }

        public Binary withLeft(Expression left) {
            return left == this.left ? this : new Binary(this.id, this.prefix, this.markers, left, this.operator, this.right, this.type);
        }

        public Binary.Type getOperator() {
            // Null when the operator wrapper is null, the same rule as the other padded getters.
            return operator == null ? null : operator.getElement();
        }

        public Binary withOperator(Binary.Type operator) {
            return getPadding().withOperator(JLeftPadded.withElement(this.operator, operator));
        }

        public Expression getRight() {
            return right;
        }

        public Binary withRight(Expression right) {
            return right == this.right ? this : new Binary(this.id, this.prefix, this.markers, this.left, this.operator, right, this.type);
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public Binary withType(JavaType type) {
            // The result type is stored and independent of the operands; replacing an operand does
            // not update it.
            return type == this.type ? this : new Binary(this.id, this.prefix, this.markers, this.left, this.operator, this.right, type);
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JLeftPadded<Binary.Type> getOperator() {
                return operator;
            }

            public Binary withOperator(JLeftPadded<Binary.Type> operator) {
                return operator == Binary.this.operator ? Binary.this : new Binary(Binary.this.id, Binary.this.prefix, Binary.this.markers, Binary.this.left, operator, Binary.this.right, Binary.this.type);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            return v.visitBinary(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        /**
         * Arithmetic, comparison, and the logical And and Or; bitwise operators are not among the
         * values.
         */
        public enum Type {
            Addition, Subtraction, Multiplication, Division, Modulo,
            LessThan, GreaterThan, LessThanOrEqual, GreaterThanOrEqual, Equal, NotEqual, And, Or
        }
    }

    /**
     * A brace-delimited list of statements. Each statement sits in a JRightPadded, static_ flags
     * an init block, and end is a bare Space of its own, separate from the statements' padding.
     */
    final class Block implements J, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Padded so the space after the init keyword can be kept; may be null, which isStatic
         * reads as false.
         */
        private final JRightPadded<Boolean> static_;
        private final List<JRightPadded<Statement>> statements;
        private final Space end;

        public Block(UUID id, Space prefix, Markers markers, JRightPadded<Boolean> static_, List<JRightPadded<Statement>> statements, Space end) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.static_ = static_;
            this.statements = statements;
            this.end = end;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Block withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Block(this.id, prefix, this.markers, this.static_, this.statements, this.end);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Block withMarkers(Markers markers) {
            return markers == this.markers ? this : new Block(this.id, this.prefix, markers, this.static_, this.statements, this.end);
        }

        public List<Statement> getStatements() {
            // Unwraps each right-padded statement; the padded list is reachable only through
            // getPadding.
            return JRightPadded.getElements(statements);
        }

        public Block withStatements(List<Statement> statements) {
            // Passes the current padded list and the new statements to JRightPadded.withElements;
            // Padding then returns this block if the same list comes back.
            return getPadding().withStatements(JRightPadded.withElements(this.statements, statements));
        }

        public Space getEnd() {
            return end;
        }

        public Block withEnd(Space end) {
            // Only end changes; the statements and their padding are shared with the old block.
            return end == this.end ? this : new Block(this.id, this.prefix, this.markers, this.static_, this.statements, end);
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            /**
             * The raw static_ wrapper, with its own space, where isStatic reduces it to a boolean.
             */
            public JRightPadded<Boolean> getStatic() {
                return static_;
            }

            public Block withStatic(JRightPadded<Boolean> static_) {
                return static_ == Block.this.static_ ? Block.this : new Block(Block.this.id, Block.this.prefix, Block.this.markers, static_, Block.this.statements, Block.this.end);
            }

            /**
             * The padded statements, for changing the space after a statement without touching the
             * statement.
             */
            public List<JRightPadded<Statement>> getStatements() {
                return statements;
            }

            public Block withStatements(List<JRightPadded<Statement>> statements) {
                return statements == Block.this.statements ? Block.this : new Block(Block.this.id, Block.this.prefix, Block.this.markers, Block.this.static_, statements, Block.this.end);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitBlock; the returned J replaces this block.
            return v.visitBlock(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        /**
         * Whether this is a class's `init { }` block; its padding holds the space after `init`.
         */
        public boolean isStatic() {
            // A null static_ counts as false, so a block built without that wrapper is an ordinary
            // block.
            return static_ != null && static_.getElement();
        }
    }

    /**
     * A type declaration, from its leading annotations and modifiers through the keyword, name,
     * type parameters, supertypes and body. The keyword is a Kind node so it keeps its own prefix,
     * and type holds the resolved fully qualified type.
     */
    final class ClassDeclaration implements J, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Annotations written before the modifiers. RemoveAnnotation edits this list and hands a
         * removed run's space to the first modifier, or to kind when there are none.
         */
        private final List<Annotation> leadingAnnotations;
        /**
         * RemoveAnnotation replaces this list as a whole whenever it removes an annotation, even
         * when only the first modifier's prefix changes.
         */
        private final List<Modifier> modifiers;
        /**
         * A node, not an enum, so the keyword keeps a prefix and annotations; getKind below
         * returns only its Type.
         */
        private final ClassDeclaration.Kind kind;
        private final Identifier name;
        /**
         * Type parameters sit in a container whose elements are plain J nodes.
         */
        private final JContainer<J> typeParameters;
        /**
         * The supertype written after extends_, left-padded so the space before it is kept with
         * it.
         */
        private final JLeftPadded<TypeTree> extends_;
        private final JContainer<TypeTree> implements_;
        /**
         * Read without a null check by getPrimaryConstructor.
         */
        private final Block body;
        /**
         * The resolved type, fully qualified; withType sets it independently of the name.
         */
        private final JavaType.FullyQualified type;

        public ClassDeclaration(UUID id, Space prefix, Markers markers, List<Annotation> leadingAnnotations, List<Modifier> modifiers, ClassDeclaration.Kind kind, Identifier name, JContainer<J> typeParameters, JLeftPadded<TypeTree> extends_, JContainer<TypeTree> implements_, Block body, JavaType.FullyQualified type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.leadingAnnotations = leadingAnnotations;
            this.modifiers = modifiers;
            this.kind = kind;
            this.name = name;
            this.typeParameters = typeParameters;
            this.extends_ = extends_;
            this.implements_ = implements_;
            this.body = body;
            this.type = type;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public ClassDeclaration withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new ClassDeclaration(this.id, prefix, this.markers, this.leadingAnnotations, this.modifiers, this.kind, this.name, this.typeParameters, this.extends_, this.implements_, this.body, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public ClassDeclaration withMarkers(Markers markers) {
            return markers == this.markers ? this : new ClassDeclaration(this.id, this.prefix, markers, this.leadingAnnotations, this.modifiers, this.kind, this.name, this.typeParameters, this.extends_, this.implements_, this.body, this.type);
        }

        public List<Annotation> getLeadingAnnotations() {
            return leadingAnnotations;
        }

        public ClassDeclaration withLeadingAnnotations(List<Annotation> leadingAnnotations) {
            // Compares the list by reference, so a new list with the same elements still makes a
            // new node. RemoveAnnotation avoids that by returning the original list when nothing
            // is removed.
            return leadingAnnotations == this.leadingAnnotations ? this : new ClassDeclaration(this.id, this.prefix, this.markers, leadingAnnotations, this.modifiers, this.kind, this.name, this.typeParameters, this.extends_, this.implements_, this.body, this.type);
        }

        public List<Modifier> getModifiers() {
            return modifiers;
        }

        public ClassDeclaration withModifiers(List<Modifier> modifiers) {
            // Like every list-valued with-method here, this checks identity only and does not look
            // at the elements.
            return modifiers == this.modifiers ? this : new ClassDeclaration(this.id, this.prefix, this.markers, this.leadingAnnotations, modifiers, this.kind, this.name, this.typeParameters, this.extends_, this.implements_, this.body, this.type);
        }

        public Identifier getName() {
            return name;
        }

        public ClassDeclaration withName(Identifier name) {
            return name == this.name ? this : new ClassDeclaration(this.id, this.prefix, this.markers, this.leadingAnnotations, this.modifiers, this.kind, name, this.typeParameters, this.extends_, this.implements_, this.body, this.type);
        }

        public List<J> getTypeParameters() {
            // Null when there is no type-parameter container, rather than an empty list.
            return typeParameters == null ? null : typeParameters.getElements();
        }

        public ClassDeclaration withTypeParameters(List<J> typeParameters) {
            return getPadding().withTypeParameters(JContainer.withElements(this.typeParameters, typeParameters));
        }

        public TypeTree getExtends() {
            // Null when the class has no extends_ wrapper.
            return extends_ == null ? null : extends_.getElement();
        }

        public ClassDeclaration withExtends(TypeTree extends_) {
            // Rewraps the new supertype from the current wrapper and goes through Padding, so an
            // unchanged wrapper returns this node.
            return getPadding().withExtends(JLeftPadded.withElement(this.extends_, extends_));
        }

        public List<TypeTree> getImplements() {
            // Null when there is no implements_ container.
            return implements_ == null ? null : implements_.getElements();
        }

        public ClassDeclaration withImplements(List<TypeTree> implements_) {
            return getPadding().withImplements(JContainer.withElements(this.implements_, implements_));
        }

        public Block getBody() {
            return body;
        }

        public ClassDeclaration withBody(Block body) {
            return body == this.body ? this : new ClassDeclaration(this.id, this.prefix, this.markers, this.leadingAnnotations, this.modifiers, this.kind, this.name, this.typeParameters, this.extends_, this.implements_, body, this.type);
        }

        public JavaType.FullyQualified getType() {
            return type;
        }

        public ClassDeclaration withType(JavaType.FullyQualified type) {
            return type == this.type ? this : new ClassDeclaration(this.id, this.prefix, this.markers, this.leadingAnnotations, this.modifiers, this.kind, this.name, this.typeParameters, this.extends_, this.implements_, this.body, type);
        }

        /**
         * A fresh Padding per call, bound to this node; RemoveAnnotation takes it only after
         * setting the annotations and modifiers.
         */
        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            /**
             * Returns the Kind node, prefix included, where ClassDeclaration.getKind returns only
             * its Type.
             */
            public ClassDeclaration.Kind getKind() {
                return kind;
            }

            public ClassDeclaration withKind(ClassDeclaration.Kind kind) {
                // The way to change the keyword's prefix, as RemoveAnnotation does when the last
                // annotations are removed and there are no modifiers.
                return kind == ClassDeclaration.this.kind ? ClassDeclaration.this : new ClassDeclaration(ClassDeclaration.this.id, ClassDeclaration.this.prefix, ClassDeclaration.this.markers, ClassDeclaration.this.leadingAnnotations, ClassDeclaration.this.modifiers, kind, ClassDeclaration.this.name, ClassDeclaration.this.typeParameters, ClassDeclaration.this.extends_, ClassDeclaration.this.implements_, ClassDeclaration.this.body, ClassDeclaration.this.type);
            }

            public JContainer<J> getTypeParameters() {
                return typeParameters;
            }

            public ClassDeclaration withTypeParameters(JContainer<J> typeParameters) {
                return typeParameters == ClassDeclaration.this.typeParameters ? ClassDeclaration.this : new ClassDeclaration(ClassDeclaration.this.id, ClassDeclaration.this.prefix, ClassDeclaration.this.markers, ClassDeclaration.this.leadingAnnotations, ClassDeclaration.this.modifiers, ClassDeclaration.this.kind, ClassDeclaration.this.name, typeParameters, ClassDeclaration.this.extends_, ClassDeclaration.this.implements_, ClassDeclaration.this.body, ClassDeclaration.this.type);
            }

            public JLeftPadded<TypeTree> getExtends() {
                return extends_;
            }

            public ClassDeclaration withExtends(JLeftPadded<TypeTree> extends_) {
                return extends_ == ClassDeclaration.this.extends_ ? ClassDeclaration.this : new ClassDeclaration(ClassDeclaration.this.id, ClassDeclaration.this.prefix, ClassDeclaration.this.markers, ClassDeclaration.this.leadingAnnotations, ClassDeclaration.this.modifiers, ClassDeclaration.this.kind, ClassDeclaration.this.name, ClassDeclaration.this.typeParameters, extends_, ClassDeclaration.this.implements_, ClassDeclaration.this.body, ClassDeclaration.this.type);
            }

            public JContainer<TypeTree> getImplements() {
                return implements_;
            }

            public ClassDeclaration withImplements(JContainer<TypeTree> implements_) {
                return implements_ == ClassDeclaration.this.implements_ ? ClassDeclaration.this : new ClassDeclaration(ClassDeclaration.this.id, ClassDeclaration.this.prefix, ClassDeclaration.this.markers, ClassDeclaration.this.leadingAnnotations, ClassDeclaration.this.modifiers, ClassDeclaration.this.kind, ClassDeclaration.this.name, ClassDeclaration.this.typeParameters, ClassDeclaration.this.extends_, implements_, ClassDeclaration.this.body, ClassDeclaration.this.type);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            return v.visitClassDeclaration(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        public ClassDeclaration.Kind.Type getKind() {
            // The enum value only; use getPadding().getKind() for the node with its prefix and
            // annotations.
            return kind.getType();
        }

        public String getSimpleName() {
            // The text of the name identifier; the name must be set.
            return name.getSimpleName();
        }

        /**
         * The parameters of the primary constructor, or null for a class without one.
         */
        public List<Statement> getPrimaryConstructor() {
            // Scans the body's statements in order and takes the first method declaration marked
            // with PrimaryConstructor. Its getParameters is returned as is, so the result can also
            // be null when that declaration has no parameter container.
            for (Statement s : body.getStatements()) {
                if (s instanceof MethodDeclaration && s.getMarkers().findFirst(PrimaryConstructor.class).isPresent()) {
                    return ((MethodDeclaration) s).getParameters();
                }
            }
            return null;
        }

        /**
         * The keyword of a class declaration, as a node with its own prefix, markers, annotation
         * list and Type.
         */
        public static final class Kind implements J {
            private final UUID id;
            private final Space prefix;
            private final Markers markers;
            /**
             * Separate from the declaration's leading annotations; RemoveAnnotation does not touch
             * this list.
             */
            private final List<Annotation> annotations;
            private final ClassDeclaration.Kind.Type type;

            public Kind(UUID id, Space prefix, Markers markers, List<Annotation> annotations, ClassDeclaration.Kind.Type type) {
                this.id = id;
                this.prefix = prefix;
                this.markers = markers;
                this.annotations = annotations;
                this.type = type;
            }

            @Override
            public UUID getId() {
                return id;
            }

            @Override
            public Space getPrefix() {
                return prefix;
            }

            @Override
            public Kind withPrefix(Space prefix) {
                return prefix == this.prefix ? this : new Kind(this.id, prefix, this.markers, this.annotations, this.type);
            }

            @Override
            public Markers getMarkers() {
                return markers;
            }

            @Override
            public Kind withMarkers(Markers markers) {
                return markers == this.markers ? this : new Kind(this.id, this.prefix, markers, this.annotations, this.type);
            }

            public List<Annotation> getAnnotations() {
                return annotations;
            }

            public Kind withAnnotations(List<Annotation> annotations) {
                return annotations == this.annotations ? this : new Kind(this.id, this.prefix, this.markers, annotations, this.type);
            }

            public ClassDeclaration.Kind.Type getType() {
                return type;
            }

            public Kind withType(ClassDeclaration.Kind.Type type) {
                return type == this.type ? this : new Kind(this.id, this.prefix, this.markers, this.annotations, type);
            }

            @Override
            public <P> J acceptJava(JavaVisitor<P> v, P p) {
                // Dispatches to visitClassDeclarationKind, a method of its own, rather than to
                // visitClassDeclaration.
                return v.visitClassDeclarationKind(this, p);
            }

            @Override
            public String toString() {
                return KotlinPrinter.print(this);
            }

            /**
             * Which declaration keyword is used; ClassDeclaration.getKind returns this value.
             */
            public enum Type {
                Class, Enum, Interface, Annotation, Record, Value
            }
        }
    }

    /**
     * Parentheses that belong to a construct rather than an expression, around one right-padded
     * element of generic type. If, WhileLoop, DoWhileLoop, Synchronized, TypeCast and Try.Catch
     * each hold one.
     */
    final class ControlParentheses<J2 extends J> implements J, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Right-padded, so the space before the closing parenthesis stays with the element.
         */
        private final JRightPadded<J2> tree;

        public ControlParentheses(UUID id, Space prefix, Markers markers, JRightPadded<J2> tree) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.tree = tree;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public ControlParentheses<J2> withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new ControlParentheses<>(this.id, prefix, this.markers, this.tree);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public ControlParentheses<J2> withMarkers(Markers markers) {
            return markers == this.markers ? this : new ControlParentheses<>(this.id, this.prefix, markers, this.tree);
        }

        public J2 getTree() {
            // Null when the wrapper is null.
            return tree == null ? null : tree.getElement();
        }

        public ControlParentheses<J2> withTree(J2 tree) {
            // Rewraps the new element from the current wrapper and returns this node if Padding
            // gets the same wrapper back.
            return getPadding().withTree(JRightPadded.withElement(this.tree, tree));
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JRightPadded<J2> getTree() {
                return tree;
            }

            public ControlParentheses<J2> withTree(JRightPadded<J2> tree) {
                return tree == ControlParentheses.this.tree ? ControlParentheses.this : new ControlParentheses<>(ControlParentheses.this.id, ControlParentheses.this.prefix, ControlParentheses.this.markers, tree);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Both control and grouping parentheses exist; this one dispatches to
            // visitControlParentheses, not visitParentheses.
            return v.visitControlParentheses(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        @Override
        public JavaType getType() {
            // Passes through the element's type when the element is an Expression; any other
            // element gives null. For a catch parameter, a VariableDeclarations, the result is
            // null.
            return tree.getElement() instanceof Expression ? ((Expression) tree.getElement()).getType() : null;
        }

        @Override
        public ControlParentheses<J2> withType(JavaType type) {
            // Ignores the argument, since the type is always read from the wrapped element.
            return this;
        }
    }

    /**
     * A do-while loop: a right-padded body followed by a left-padded condition in control
     * parentheses, the order in which they are written.
     */
    final class DoWhileLoop implements J, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Right-padded, so the space between the body and the while keyword stays with the body.
         */
        private final JRightPadded<Statement> body;
        /**
         * The condition is wrapped twice: left-padded here, and inside control parentheses.
         */
        private final JLeftPadded<ControlParentheses<Expression>> whileCondition;

        public DoWhileLoop(UUID id, Space prefix, Markers markers, JRightPadded<Statement> body, JLeftPadded<ControlParentheses<Expression>> whileCondition) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.body = body;
            this.whileCondition = whileCondition;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public DoWhileLoop withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new DoWhileLoop(this.id, prefix, this.markers, this.body, this.whileCondition);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public DoWhileLoop withMarkers(Markers markers) {
            return markers == this.markers ? this : new DoWhileLoop(this.id, this.prefix, markers, this.body, this.whileCondition);
        }

        public Statement getBody() {
            // Null when the body wrapper is null.
            return body == null ? null : body.getElement();
        }

        public DoWhileLoop withBody(Statement body) {
            return getPadding().withBody(JRightPadded.withElement(this.body, body));
        }

        public ControlParentheses<Expression> getWhileCondition() {
            return whileCondition == null ? null : whileCondition.getElement();
        }

        public DoWhileLoop withWhileCondition(ControlParentheses<Expression> whileCondition) {
            // Rewraps the new condition from the current wrapper; Padding returns this loop when
            // it comes back unchanged.
            return getPadding().withWhileCondition(JLeftPadded.withElement(this.whileCondition, whileCondition));
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JRightPadded<Statement> getBody() {
                return body;
            }

            public DoWhileLoop withBody(JRightPadded<Statement> body) {
                return body == DoWhileLoop.this.body ? DoWhileLoop.this : new DoWhileLoop(DoWhileLoop.this.id, DoWhileLoop.this.prefix, DoWhileLoop.this.markers, body, DoWhileLoop.this.whileCondition);
            }

            public JLeftPadded<ControlParentheses<Expression>> getWhileCondition() {
                return whileCondition;
            }

            public DoWhileLoop withWhileCondition(JLeftPadded<ControlParentheses<Expression>> whileCondition) {
                return whileCondition == DoWhileLoop.this.whileCondition ? DoWhileLoop.this : new DoWhileLoop(DoWhileLoop.this.id, DoWhileLoop.this.prefix, DoWhileLoop.this.markers, DoWhileLoop.this.body, whileCondition);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Returns whatever J the visitor produces for this loop.
            return v.visitDoWhileLoop(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * A node with nothing beyond id, prefix and markers, usable wherever a Statement, Expression
     * or NameTree is required. RemoveAnnotation leaves these out when it counts annotation
     * arguments.
     */
    final class Empty implements J, Statement, Expression, NameTree {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;

        public Empty(UUID id, Space prefix, Markers markers) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Empty withPrefix(Space prefix) {
            // With only three fields, a prefix change copies just the id and markers.
            return prefix == this.prefix ? this : new Empty(this.id, prefix, this.markers);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Empty withMarkers(Markers markers) {
            return markers == this.markers ? this : new Empty(this.id, this.prefix, markers);
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitEmpty, so a visitor can recognise the placeholder.
            return v.visitEmpty(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        @Override
        public JavaType getType() {
            // Always null, and withType below keeps it so.
            return null;
        }

        @Override
        public Empty withType(JavaType type) {
            // Ignores the argument; an Empty never has a type.
            return this;
        }
    }

    /**
     * A dotted access target.name, usable as an expression, a statement or a name. Import paths
     * and qualified annotation names are built from chains of these.
     */
    final class FieldAccess implements J, NameTree, Expression, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Any expression; nameOf follows it only while it is another FieldAccess or an Identifier.
         */
        private final Expression target;
        /**
         * The name after the dot, left-padded so the space before it stays with it.
         */
        private final JLeftPadded<Identifier> name;
        /**
         * The type of the whole access, stored independently of the target's type.
         */
        private final JavaType type;

        public FieldAccess(UUID id, Space prefix, Markers markers, Expression target, JLeftPadded<Identifier> name, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.target = target;
            this.name = name;
            this.type = type;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public FieldAccess withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new FieldAccess(this.id, prefix, this.markers, this.target, this.name, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public FieldAccess withMarkers(Markers markers) {
            return markers == this.markers ? this : new FieldAccess(this.id, this.prefix, markers, this.target, this.name, this.type);
        }

        public Expression getTarget() {
            return target;
        }

        public FieldAccess withTarget(Expression target) {
            return target == this.target ? this : new FieldAccess(this.id, this.prefix, this.markers, target, this.name, this.type);
        }

        public Identifier getName() {
            // Null when the name wrapper is null.
            return name == null ? null : name.getElement();
        }

        public FieldAccess withName(Identifier name) {
            // Rewraps the new name from the current wrapper; Padding returns this node when the
            // wrapper is unchanged.
            return getPadding().withName(JLeftPadded.withElement(this.name, name));
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public FieldAccess withType(JavaType type) {
            return type == this.type ? this : new FieldAccess(this.id, this.prefix, this.markers, this.target, this.name, type);
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JLeftPadded<Identifier> getName() {
                return name;
            }

            public FieldAccess withName(JLeftPadded<Identifier> name) {
                return name == FieldAccess.this.name ? FieldAccess.this : new FieldAccess(FieldAccess.this.id, FieldAccess.this.prefix, FieldAccess.this.markers, FieldAccess.this.target, name, FieldAccess.this.type);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitFieldAccess; a visitor sees each segment of a chain as its own
            // FieldAccess.
            return v.visitFieldAccess(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        public String getSimpleName() {
            // Reads the name without the null check that getName makes, so it expects a name to be
            // present.
            return name.getElement().getSimpleName();
        }

        /**
         * The dotted name of a chain of identifiers and field accesses, such as {@code a.b.C}.
         */
        public static String nameOf(J j) {
            // Recurses down the target chain and builds the name from the left: for a.b.C the
            // inner call gives "a.b", and this call appends ".C".
            if (j instanceof FieldAccess) {
                FieldAccess fa = (FieldAccess) j;
                return nameOf(fa.target) + "." + fa.getSimpleName();
            }
            // Any other node contributes "", so a chain whose innermost target is neither a
            // FieldAccess nor an Identifier gives a result that starts with a dot.
            return j instanceof Identifier ? ((Identifier) j).getSimpleName() : "";
        }
    }

    /**
     * A for-in loop: a Control node for the loop variable and the iterable, and a right-padded
     * body.
     */
    final class ForEachLoop implements J, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Held bare; its own padding sits inside Control.
         */
        private final ForEachLoop.Control control;
        private final JRightPadded<Statement> body;

        public ForEachLoop(UUID id, Space prefix, Markers markers, ForEachLoop.Control control, JRightPadded<Statement> body) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.control = control;
            this.body = body;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public ForEachLoop withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new ForEachLoop(this.id, prefix, this.markers, this.control, this.body);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public ForEachLoop withMarkers(Markers markers) {
            return markers == this.markers ? this : new ForEachLoop(this.id, this.prefix, markers, this.control, this.body);
        }

        /**
         * The Control node, with its own prefix and padding.
         */
        public ForEachLoop.Control getControl() {
            return control;
        }

        public ForEachLoop withControl(ForEachLoop.Control control) {
            return control == this.control ? this : new ForEachLoop(this.id, this.prefix, this.markers, control, this.body);
        }

        public Statement getBody() {
            return body == null ? null : body.getElement();
        }

        public ForEachLoop withBody(Statement body) {
            // Rewraps the new body from the current wrapper; Padding returns this loop when it is
            // unchanged.
            return getPadding().withBody(JRightPadded.withElement(this.body, body));
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JRightPadded<Statement> getBody() {
                return body;
            }

            public ForEachLoop withBody(JRightPadded<Statement> body) {
                return body == ForEachLoop.this.body ? ForEachLoop.this : new ForEachLoop(ForEachLoop.this.id, ForEachLoop.this.prefix, ForEachLoop.this.markers, ForEachLoop.this.control, body);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // The loop and its Control are visited through separate methods: visitForEachLoop
            // here, visitForEachControl for Control.
            return v.visitForEachLoop(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        /**
         * The header of a for-in loop: the loop variable and the iterable, each in its own
         * JRightPadded.
         */
        public static final class Control implements J {
            private final UUID id;
            private final Space prefix;
            private final Markers markers;
            /**
             * Any J, not only a variable declaration.
             */
            private final JRightPadded<J> variable;
            /**
             * Right-padded, so the space before the closing parenthesis stays with the iterable.
             */
            private final JRightPadded<Expression> iterable;

            public Control(UUID id, Space prefix, Markers markers, JRightPadded<J> variable, JRightPadded<Expression> iterable) {
                this.id = id;
                this.prefix = prefix;
                this.markers = markers;
                this.variable = variable;
                this.iterable = iterable;
            }

            @Override
            public UUID getId() {
                return id;
            }

            @Override
            public Space getPrefix() {
                return prefix;
            }

            @Override
            public Control withPrefix(Space prefix) {
                return prefix == this.prefix ? this : new Control(this.id, prefix, this.markers, this.variable, this.iterable);
            }

            @Override
            public Markers getMarkers() {
                return markers;
            }

            @Override
            public Control withMarkers(Markers markers) {
                return markers == this.markers ? this : new Control(this.id, this.prefix, markers, this.variable, this.iterable);
            }

            public J getVariable() {
                // Null when the variable wrapper is null.
                return variable == null ? null : variable.getElement();
            }

            public Control withVariable(J variable) {
                return getPadding().withVariable(JRightPadded.withElement(this.variable, variable));
            }

            public Expression getIterable() {
                return iterable == null ? null : iterable.getElement();
            }

            public Control withIterable(Expression iterable) {
                // Rewraps the new iterable from the current wrapper and goes through Padding.
                return getPadding().withIterable(JRightPadded.withElement(this.iterable, iterable));
            }

            public Padding getPadding() {
                return new Padding();
            }

            public final class Padding {
                public JRightPadded<J> getVariable() {
                    return variable;
                }

                public Control withVariable(JRightPadded<J> variable) {
                    return variable == Control.this.variable ? Control.this : new Control(Control.this.id, Control.this.prefix, Control.this.markers, variable, Control.this.iterable);
                }

                public JRightPadded<Expression> getIterable() {
                    return iterable;
                }

                public Control withIterable(JRightPadded<Expression> iterable) {
                    return iterable == Control.this.iterable ? Control.this : new Control(Control.this.id, Control.this.prefix, Control.this.markers, Control.this.variable, iterable);
                }
            }

            @Override
            public <P> J acceptJava(JavaVisitor<P> v, P p) {
                // Dispatches to visitForEachControl rather than to a general visit method.
                return v.visitForEachControl(this, p);
            }

            @Override
            public String toString() {
                return KotlinPrinter.print(this);
            }
        }
    }

    /**
     * A for loop holding only a right-padded body; there are no fields for init, condition or
     * update.
     */
    final class ForLoop implements J, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * The only field besides id, prefix and markers.
         */
        private final JRightPadded<Statement> body;

        public ForLoop(UUID id, Space prefix, Markers markers, JRightPadded<Statement> body) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.body = body;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public ForLoop withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new ForLoop(this.id, prefix, this.markers, this.body);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public ForLoop withMarkers(Markers markers) {
            return markers == this.markers ? this : new ForLoop(this.id, this.prefix, markers, this.body);
        }

        public Statement getBody() {
            return body == null ? null : body.getElement();
        }

        public ForLoop withBody(Statement body) {
            return getPadding().withBody(JRightPadded.withElement(this.body, body));
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JRightPadded<Statement> getBody() {
                return body;
            }

            public ForLoop withBody(JRightPadded<Statement> body) {
                return body == ForLoop.this.body ? ForLoop.this : new ForLoop(ForLoop.this.id, ForLoop.this.prefix, ForLoop.this.markers, body);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitForLoop; the visitor sees only the body.
            return v.visitForLoop(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * A simple name, with annotations written on it, the type of what it names, and a separate
     * JavaType.Variable in fieldType.
     */
    final class Identifier implements J, NameTree, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Annotations attached to this name, separate from any declaration's leading annotations.
         */
        private final List<Annotation> annotations;
        private final String simpleName;
        private final JavaType type;
        /**
         * Kept apart from type; withType and withFieldType each change only their own field.
         */
        private final JavaType.Variable fieldType;

        public Identifier(UUID id, Space prefix, Markers markers, List<Annotation> annotations, String simpleName, JavaType type, JavaType.Variable fieldType) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.annotations = annotations;
            this.simpleName = simpleName;
            this.type = type;
            this.fieldType = fieldType;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Identifier withPrefix(Space prefix) {
            // A new prefix keeps the same annotations list object; lists are shared between
            // copies.
            return prefix == this.prefix ? this : new Identifier(this.id, prefix, this.markers, this.annotations, this.simpleName, this.type, this.fieldType);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Identifier withMarkers(Markers markers) {
            return markers == this.markers ? this : new Identifier(this.id, this.prefix, markers, this.annotations, this.simpleName, this.type, this.fieldType);
        }

        public List<Annotation> getAnnotations() {
            return annotations;
        }

        public Identifier withAnnotations(List<Annotation> annotations) {
            return annotations == this.annotations ? this : new Identifier(this.id, this.prefix, this.markers, annotations, this.simpleName, this.type, this.fieldType);
        }

        public String getSimpleName() {
            return simpleName;
        }

        public Identifier withSimpleName(String simpleName) {
            // simpleName is compared with ==, so an equal string that is a different object still
            // makes a new node.
            return simpleName == this.simpleName ? this : new Identifier(this.id, this.prefix, this.markers, this.annotations, simpleName, this.type, this.fieldType);
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public Identifier withType(JavaType type) {
            // Sets only type; fieldType stays as it was.
            return type == this.type ? this : new Identifier(this.id, this.prefix, this.markers, this.annotations, this.simpleName, type, this.fieldType);
        }

        public JavaType.Variable getFieldType() {
            return fieldType;
        }

        public Identifier withFieldType(JavaType.Variable fieldType) {
            // Reference check only; an equal but distinct JavaType.Variable makes a new node.
            return fieldType == this.fieldType ? this : new Identifier(this.id, this.prefix, this.markers, this.annotations, this.simpleName, this.type, fieldType);
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitIdentifier; FieldAccess segments reach this through their name.
            return v.visitIdentifier(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * An if, usable as a statement or an expression: a condition in control parentheses, a
     * right-padded then part, an Else node and a stored type.
     */
    final class If implements J, Statement, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Held in ControlParentheses, whose getType is the condition's type.
         */
        private final ControlParentheses<Expression> ifCondition;
        /**
         * Right-padded, so the space between the then part and else stays with it.
         */
        private final JRightPadded<Statement> thenPart;
        /**
         * Held bare; Else keeps its own prefix and padding.
         */
        private final If.Else elsePart;
        private final JavaType type;

        public If(UUID id, Space prefix, Markers markers, ControlParentheses<Expression> ifCondition, JRightPadded<Statement> thenPart, If.Else elsePart, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.ifCondition = ifCondition;
            this.thenPart = thenPart;
            this.elsePart = elsePart;
            this.type = type;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public If withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new If(this.id, prefix, this.markers, this.ifCondition, this.thenPart, this.elsePart, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public If withMarkers(Markers markers) {
            return markers == this.markers ? this : new If(this.id, this.prefix, markers, this.ifCondition, this.thenPart, this.elsePart, this.type);
        }

        public ControlParentheses<Expression> getIfCondition() {
            return ifCondition;
        }

        public If withIfCondition(ControlParentheses<Expression> ifCondition) {
            return ifCondition == this.ifCondition ? this : new If(this.id, this.prefix, this.markers, ifCondition, this.thenPart, this.elsePart, this.type);
        }

        public Statement getThenPart() {
            // Null when the then-part wrapper is null.
            return thenPart == null ? null : thenPart.getElement();
        }

        public If withThenPart(Statement thenPart) {
            // Rewraps the new then part from the current wrapper and goes through Padding.
            return getPadding().withThenPart(JRightPadded.withElement(this.thenPart, thenPart));
        }

        public If.Else getElsePart() {
            return elsePart;
        }

        public If withElsePart(If.Else elsePart) {
            // Reference check; setting the same Else node returns this If.
            return elsePart == this.elsePart ? this : new If(this.id, this.prefix, this.markers, this.ifCondition, this.thenPart, elsePart, this.type);
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public If withType(JavaType type) {
            return type == this.type ? this : new If(this.id, this.prefix, this.markers, this.ifCondition, this.thenPart, this.elsePart, type);
        }

        public Padding getPadding() {
            return new Padding();
        }

        /**
         * Exposes only the then part; the condition and the else part are not wrapped here.
         */
        public final class Padding {
            public JRightPadded<Statement> getThenPart() {
                return thenPart;
            }

            public If withThenPart(JRightPadded<Statement> thenPart) {
                return thenPart == If.this.thenPart ? If.this : new If(If.this.id, If.this.prefix, If.this.markers, If.this.ifCondition, thenPart, If.this.elsePart, If.this.type);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitIf; Else is visited separately through visitElse.
            return v.visitIf(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        /**
         * The else branch, with its own prefix and a right-padded body.
         */
        public static final class Else implements J {
            private final UUID id;
            private final Space prefix;
            private final Markers markers;
            private final JRightPadded<Statement> body;

            public Else(UUID id, Space prefix, Markers markers, JRightPadded<Statement> body) {
                this.id = id;
                this.prefix = prefix;
                this.markers = markers;
                this.body = body;
            }

            @Override
            public UUID getId() {
                return id;
            }

            @Override
            public Space getPrefix() {
                return prefix;
            }

            @Override
            public Else withPrefix(Space prefix) {
                return prefix == this.prefix ? this : new Else(this.id, prefix, this.markers, this.body);
            }

            @Override
            public Markers getMarkers() {
                return markers;
            }

            @Override
            public Else withMarkers(Markers markers) {
                return markers == this.markers ? this : new Else(this.id, this.prefix, markers, this.body);
            }

            public Statement getBody() {
                // Null when the body wrapper is null.
                return body == null ? null : body.getElement();
            }

            public Else withBody(Statement body) {
                return getPadding().withBody(JRightPadded.withElement(this.body, body));
            }

            public Padding getPadding() {
                return new Padding();
            }

            public final class Padding {
                public JRightPadded<Statement> getBody() {
                    return body;
                }

                public Else withBody(JRightPadded<Statement> body) {
                    return body == Else.this.body ? Else.this : new Else(Else.this.id, Else.this.prefix, Else.this.markers, body);
                }
            }

            @Override
            public <P> J acceptJava(JavaVisitor<P> v, P p) {
                // Dispatches to visitElse, separate from visitIf.
                return v.visitElse(this, p);
            }

            @Override
            public String toString() {
                return KotlinPrinter.print(this);
            }
        }
    }

    /**
     * An import: qualid is the dotted path, and alias is a left-padded name, present only when the
     * import renames.
     */
    final class Import implements J, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Always a FieldAccess, so even a short path is a chain; getTypeName reads it through
         * nameOf.
         */
        private final FieldAccess qualid;
        /**
         * getAlias returns null when this wrapper is null.
         */
        private final JLeftPadded<Identifier> alias;

        public Import(UUID id, Space prefix, Markers markers, FieldAccess qualid, JLeftPadded<Identifier> alias) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.qualid = qualid;
            this.alias = alias;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Import withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Import(this.id, prefix, this.markers, this.qualid, this.alias);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Import withMarkers(Markers markers) {
            return markers == this.markers ? this : new Import(this.id, this.prefix, markers, this.qualid, this.alias);
        }

        public FieldAccess getQualid() {
            return qualid;
        }

        public Import withQualid(FieldAccess qualid) {
            return qualid == this.qualid ? this : new Import(this.id, this.prefix, this.markers, qualid, this.alias);
        }

        public Identifier getAlias() {
            // Null when there is no alias wrapper.
            return alias == null ? null : alias.getElement();
        }

        public Import withAlias(Identifier alias) {
            return getPadding().withAlias(JLeftPadded.withElement(this.alias, alias));
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JLeftPadded<Identifier> getAlias() {
                return alias;
            }

            public Import withAlias(JLeftPadded<Identifier> alias) {
                return alias == Import.this.alias ? Import.this : new Import(Import.this.id, Import.this.prefix, Import.this.markers, Import.this.qualid, alias);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitImport; the qualid chain is a child of the import.
            return v.visitImport(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        /**
         * The imported name as written, such as {@code kotlinx.coroutines.flow.*}.
         */
        public String getTypeName() {
            return FieldAccess.nameOf(qualid);
        }

        public String getPackageName() {
            // Everything before the last dot of the imported name: "a.b.C" gives "a.b", and
            // "a.b.*" gives "a.b" as well.
            String name = getTypeName();
            int dot = name.lastIndexOf('.');
            // A name with no dot, including the "" that nameOf gives for an unusual qualid, yields
            // "".
            return dot < 0 ? "" : name.substring(0, dot);
        }
    }

    /**
     * A lambda: a Parameters node, a bare Space named arrow, a body of any J kind, and a stored
     * type.
     */
    final class Lambda implements J, Statement, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * A node of its own, so the parameter list keeps its prefix and its parenthesized flag.
         */
        private final Lambda.Parameters parameters;
        /**
         * A bare Space, not a node, so it has no id or markers of its own.
         */
        private final Space arrow;
        /**
         * Any J, so a single expression and a block are both allowed.
         */
        private final J body;
        private final JavaType type;

        public Lambda(UUID id, Space prefix, Markers markers, Lambda.Parameters parameters, Space arrow, J body, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.parameters = parameters;
            this.arrow = arrow;
            this.body = body;
            this.type = type;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Lambda withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Lambda(this.id, prefix, this.markers, this.parameters, this.arrow, this.body, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Lambda withMarkers(Markers markers) {
            return markers == this.markers ? this : new Lambda(this.id, this.prefix, markers, this.parameters, this.arrow, this.body, this.type);
        }

        public Lambda.Parameters getParameters() {
            return parameters;
        }

        public Lambda withParameters(Lambda.Parameters parameters) {
            return parameters == this.parameters ? this : new Lambda(this.id, this.prefix, this.markers, parameters, this.arrow, this.body, this.type);
        }

        public Space getArrow() {
            return arrow;
        }

        public Lambda withArrow(Space arrow) {
            return arrow == this.arrow ? this : new Lambda(this.id, this.prefix, this.markers, this.parameters, arrow, this.body, this.type);
        }

        public J getBody() {
            return body;
        }

        public Lambda withBody(J body) {
            // Replacing the body keeps the stored type; withType changes it on its own.
            return body == this.body ? this : new Lambda(this.id, this.prefix, this.markers, this.parameters, this.arrow, body, this.type);
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public Lambda withType(JavaType type) {
            return type == this.type ? this : new Lambda(this.id, this.prefix, this.markers, this.parameters, this.arrow, this.body, type);
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitLambda; the parameters are visited through visitLambdaParameters.
            return v.visitLambda(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        /**
         * The parameter list of a lambda, with a flag for whether parentheses surround it and each
         * parameter right-padded.
         */
        public static final class Parameters implements J {
            private final UUID id;
            private final Space prefix;
            private final Markers markers;
            /**
             * A plain boolean; withParenthesized compares it by value, so setting the same value
             * returns this node.
             */
            private final boolean parenthesized;
            /**
             * Each parameter is any J, right-padded so the space before its separator stays with
             * it.
             */
            private final List<JRightPadded<J>> parameters;

            public Parameters(UUID id, Space prefix, Markers markers, boolean parenthesized, List<JRightPadded<J>> parameters) {
                this.id = id;
                this.prefix = prefix;
                this.markers = markers;
                this.parenthesized = parenthesized;
                this.parameters = parameters;
            }

            @Override
            public UUID getId() {
                return id;
            }

            @Override
            public Space getPrefix() {
                return prefix;
            }

            @Override
            public Parameters withPrefix(Space prefix) {
                return prefix == this.prefix ? this : new Parameters(this.id, prefix, this.markers, this.parenthesized, this.parameters);
            }

            @Override
            public Markers getMarkers() {
                return markers;
            }

            @Override
            public Parameters withMarkers(Markers markers) {
                return markers == this.markers ? this : new Parameters(this.id, this.prefix, markers, this.parenthesized, this.parameters);
            }

            public boolean isParenthesized() {
                return parenthesized;
            }

            public Parameters withParenthesized(boolean parenthesized) {
                return parenthesized == this.parenthesized ? this : new Parameters(this.id, this.prefix, this.markers, parenthesized, this.parameters);
            }

            public List<J> getParameters() {
                // Unwraps each right-padded parameter.
                return JRightPadded.getElements(parameters);
            }

            public Parameters withParameters(List<J> parameters) {
                // Passes the current padded list and the new parameters to
                // JRightPadded.withElements, and returns this node if the list comes back
                // unchanged.
                return getPadding().withParameters(JRightPadded.withElements(this.parameters, parameters));
            }

            public Padding getPadding() {
                return new Padding();
            }

            public final class Padding {
                public List<JRightPadded<J>> getParameters() {
                    return parameters;
                }

                public Parameters withParameters(List<JRightPadded<J>> parameters) {
                    return parameters == Parameters.this.parameters ? Parameters.this : new Parameters(Parameters.this.id, Parameters.this.prefix, Parameters.this.markers, Parameters.this.parenthesized, parameters);
                }
            }

            @Override
            public <P> J acceptJava(JavaVisitor<P> v, P p) {
                // Dispatches to visitLambdaParameters, distinct from visitLambda.
                return v.visitLambdaParameters(this, p);
            }

            @Override
            public String toString() {
                return KotlinPrinter.print(this);
            }
        }
    }

    /**
     * A constant: value is the value, valueSource the text as written, and type a primitive type.
     * The two are independent, so withValue does not update valueSource and withValueSource does
     * not update value.
     */
    final class Literal implements J, Expression, TypeTree {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Compared by reference in withValue, so a boxed number that is equal but a different
         * object still makes a new node.
         */
        private final Object value;
        /**
         * The literal's source text, kept separately from value.
         */
        private final String valueSource;
        /**
         * Narrowed to JavaType.Primitive, which still satisfies the Expression contract.
         */
        private final JavaType.Primitive type;

        public Literal(UUID id, Space prefix, Markers markers, Object value, String valueSource, JavaType.Primitive type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.value = value;
            this.valueSource = valueSource;
            this.type = type;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Literal withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Literal(this.id, prefix, this.markers, this.value, this.valueSource, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Literal withMarkers(Markers markers) {
            return markers == this.markers ? this : new Literal(this.id, this.prefix, markers, this.value, this.valueSource, this.type);
        }

        public Object getValue() {
            return value;
        }

        public Literal withValue(Object value) {
            // Leaves valueSource alone; change both when the printed text should follow the value.
            return value == this.value ? this : new Literal(this.id, this.prefix, this.markers, value, this.valueSource, this.type);
        }

        public String getValueSource() {
            return valueSource;
        }

        public Literal withValueSource(String valueSource) {
            // Leaves value alone.
            return valueSource == this.valueSource ? this : new Literal(this.id, this.prefix, this.markers, this.value, valueSource, this.type);
        }

        @Override
        public JavaType.Primitive getType() {
            // A covariant override: callers reading a Literal's type get a Primitive.
            return type;
        }

        public Literal withType(JavaType.Primitive type) {
            // The typed overload; the JavaType overload below forwards to it.
            return type == this.type ? this : new Literal(this.id, this.prefix, this.markers, this.value, this.valueSource, type);
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitLiteral.
            return v.visitLiteral(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        @Override
        public Literal withType(JavaType type) {
            // A primitive type is passed to the typed overload, which replaces the type only if it
            // differs by reference; any other type is ignored and this node is returned.
            return type instanceof JavaType.Primitive ? withType((JavaType.Primitive) type) : this;
        }
    }

    /**
     * A reference written with ::, such as Foo::bar or Foo::class. containing is the part before
     * it, right-padded, and reference is the member name, left-padded. RemoveAnnotation reads
     * reference and type to recognise class literals.
     */
    final class MemberReference implements J, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Right-padded, so the space before :: stays with this side.
         */
        private final JRightPadded<Expression> containing;
        /**
         * Left-padded, so the space after :: stays with the name.
         */
        private final JLeftPadded<Identifier> reference;
        /**
         * The expression's type. For a class literal, classLiteral expects a parameterized type
         * with one type parameter.
         */
        private final JavaType type;
        /**
         * The referenced method's type, kept separately from type and set through withMethodType.
         */
        private final JavaType.Method methodType;

        public MemberReference(UUID id, Space prefix, Markers markers, JRightPadded<Expression> containing, JLeftPadded<Identifier> reference, JavaType type, JavaType.Method methodType) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.containing = containing;
            this.reference = reference;
            this.type = type;
            this.methodType = methodType;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public MemberReference withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new MemberReference(this.id, prefix, this.markers, this.containing, this.reference, this.type, this.methodType);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public MemberReference withMarkers(Markers markers) {
            return markers == this.markers ? this : new MemberReference(this.id, this.prefix, markers, this.containing, this.reference, this.type, this.methodType);
        }

        public Expression getContaining() {
            // Null when the containing wrapper is null.
            return containing == null ? null : containing.getElement();
        }

        public MemberReference withContaining(Expression containing) {
            return getPadding().withContaining(JRightPadded.withElement(this.containing, containing));
        }

        public Identifier getReference() {
            // Null when the reference wrapper is null; classLiteral calls getSimpleName on the
            // result.
            return reference == null ? null : reference.getElement();
        }

        public MemberReference withReference(Identifier reference) {
            // Rewraps the new name from the current wrapper and goes through Padding.
            return getPadding().withReference(JLeftPadded.withElement(this.reference, reference));
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public MemberReference withType(JavaType type) {
            return type == this.type ? this : new MemberReference(this.id, this.prefix, this.markers, this.containing, this.reference, type, this.methodType);
        }

        public JavaType.Method getMethodType() {
            return methodType;
        }

        public MemberReference withMethodType(JavaType.Method methodType) {
            return methodType == this.methodType ? this : new MemberReference(this.id, this.prefix, this.markers, this.containing, this.reference, this.type, methodType);
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JRightPadded<Expression> getContaining() {
                return containing;
            }

            public MemberReference withContaining(JRightPadded<Expression> containing) {
                return containing == MemberReference.this.containing ? MemberReference.this : new MemberReference(MemberReference.this.id, MemberReference.this.prefix, MemberReference.this.markers, containing, MemberReference.this.reference, MemberReference.this.type, MemberReference.this.methodType);
            }

            public JLeftPadded<Identifier> getReference() {
                return reference;
            }

            public MemberReference withReference(JLeftPadded<Identifier> reference) {
                return reference == MemberReference.this.reference ? MemberReference.this : new MemberReference(MemberReference.this.id, MemberReference.this.prefix, MemberReference.this.markers, MemberReference.this.containing, reference, MemberReference.this.type, MemberReference.this.methodType);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitMemberReference.
            return v.visitMemberReference(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * A function or constructor declaration: annotations, modifiers, type parameters, an optional
     * receiver type, name, parameters, a left-padded return type, body and resolved method type.
     */
    final class MethodDeclaration implements J, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Annotations before the modifiers; RemoveAnnotation removes from this list and gives a
         * removed trailing run's space to the first modifier.
         */
        private final List<Annotation> leadingAnnotations;
        private final List<Modifier> modifiers;
        /**
         * Type parameters in a container of plain J nodes; getTypeParameters gives null without
         * it.
         */
        private final JContainer<J> typeParameters;
        /**
         * Right-padded, so the space after the receiver type stays with it; getReceiver gives null
         * when it is absent.
         */
        private final JRightPadded<TypeTree> receiver;
        private final Identifier name;
        /**
         * Parameters are Statements in a container; ClassDeclaration.getPrimaryConstructor returns
         * these elements.
         */
        private final JContainer<Statement> parameters;
        /**
         * Left-padded, so the space before the return type stays with it.
         */
        private final JLeftPadded<TypeTree> returnTypeExpression;
        /**
         * Held bare; its own prefix and padding live inside the Block.
         */
        private final Block body;
        /**
         * When present, isConstructor relies on it rather than on the name.
         */
        private final JavaType.Method methodType;

        public MethodDeclaration(UUID id, Space prefix, Markers markers, List<Annotation> leadingAnnotations, List<Modifier> modifiers, JContainer<J> typeParameters, JRightPadded<TypeTree> receiver, Identifier name, JContainer<Statement> parameters, JLeftPadded<TypeTree> returnTypeExpression, Block body, JavaType.Method methodType) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.leadingAnnotations = leadingAnnotations;
            this.modifiers = modifiers;
            this.typeParameters = typeParameters;
            this.receiver = receiver;
            this.name = name;
            this.parameters = parameters;
            this.returnTypeExpression = returnTypeExpression;
            this.body = body;
            this.methodType = methodType;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public MethodDeclaration withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new MethodDeclaration(this.id, prefix, this.markers, this.leadingAnnotations, this.modifiers, this.typeParameters, this.receiver, this.name, this.parameters, this.returnTypeExpression, this.body, this.methodType);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public MethodDeclaration withMarkers(Markers markers) {
            return markers == this.markers ? this : new MethodDeclaration(this.id, this.prefix, markers, this.leadingAnnotations, this.modifiers, this.typeParameters, this.receiver, this.name, this.parameters, this.returnTypeExpression, this.body, this.methodType);
        }

        public List<Annotation> getLeadingAnnotations() {
            return leadingAnnotations;
        }

        public MethodDeclaration withLeadingAnnotations(List<Annotation> leadingAnnotations) {
            // Reference check on the list, as in ClassDeclaration; RemoveAnnotation returns the
            // original list when nothing matches so this returns the same node.
            return leadingAnnotations == this.leadingAnnotations ? this : new MethodDeclaration(this.id, this.prefix, this.markers, leadingAnnotations, this.modifiers, this.typeParameters, this.receiver, this.name, this.parameters, this.returnTypeExpression, this.body, this.methodType);
        }

        public List<Modifier> getModifiers() {
            return modifiers;
        }

        public MethodDeclaration withModifiers(List<Modifier> modifiers) {
            return modifiers == this.modifiers ? this : new MethodDeclaration(this.id, this.prefix, this.markers, this.leadingAnnotations, modifiers, this.typeParameters, this.receiver, this.name, this.parameters, this.returnTypeExpression, this.body, this.methodType);
        }

        public List<J> getTypeParameters() {
            return typeParameters == null ? null : typeParameters.getElements();
        }

        public MethodDeclaration withTypeParameters(List<J> typeParameters) {
            return getPadding().withTypeParameters(JContainer.withElements(this.typeParameters, typeParameters));
        }

        public TypeTree getReceiver() {
            // Null when the receiver wrapper is null.
            return receiver == null ? null : receiver.getElement();
        }

        public MethodDeclaration withReceiver(TypeTree receiver) {
            return getPadding().withReceiver(JRightPadded.withElement(this.receiver, receiver));
        }

        public Identifier getName() {
            return name;
        }

        public MethodDeclaration withName(Identifier name) {
            return name == this.name ? this : new MethodDeclaration(this.id, this.prefix, this.markers, this.leadingAnnotations, this.modifiers, this.typeParameters, this.receiver, name, this.parameters, this.returnTypeExpression, this.body, this.methodType);
        }

        public List<Statement> getParameters() {
            // Null when the parameter container is null, rather than an empty list.
            return parameters == null ? null : parameters.getElements();
        }

        public MethodDeclaration withParameters(List<Statement> parameters) {
            return getPadding().withParameters(JContainer.withElements(this.parameters, parameters));
        }

        public TypeTree getReturnTypeExpression() {
            return returnTypeExpression == null ? null : returnTypeExpression.getElement();
        }

        public MethodDeclaration withReturnTypeExpression(TypeTree returnTypeExpression) {
            // Rewraps the new return type from the current wrapper and goes through Padding.
            return getPadding().withReturnTypeExpression(JLeftPadded.withElement(this.returnTypeExpression, returnTypeExpression));
        }

        public Block getBody() {
            return body;
        }

        public MethodDeclaration withBody(Block body) {
            return body == this.body ? this : new MethodDeclaration(this.id, this.prefix, this.markers, this.leadingAnnotations, this.modifiers, this.typeParameters, this.receiver, this.name, this.parameters, this.returnTypeExpression, body, this.methodType);
        }

        public JavaType.Method getMethodType() {
            return methodType;
        }

        public MethodDeclaration withMethodType(JavaType.Method methodType) {
            return methodType == this.methodType ? this : new MethodDeclaration(this.id, this.prefix, this.markers, this.leadingAnnotations, this.modifiers, this.typeParameters, this.receiver, this.name, this.parameters, this.returnTypeExpression, this.body, methodType);
        }

        public Padding getPadding() {
            return new Padding();
        }

        /**
         * Exposes the four wrapped fields: type parameters, receiver, parameters and return type.
         */
        public final class Padding {
            public JContainer<J> getTypeParameters() {
                return typeParameters;
            }

            public MethodDeclaration withTypeParameters(JContainer<J> typeParameters) {
                return typeParameters == MethodDeclaration.this.typeParameters ? MethodDeclaration.this : new MethodDeclaration(MethodDeclaration.this.id, MethodDeclaration.this.prefix, MethodDeclaration.this.markers, MethodDeclaration.this.leadingAnnotations, MethodDeclaration.this.modifiers, typeParameters, MethodDeclaration.this.receiver, MethodDeclaration.this.name, MethodDeclaration.this.parameters, MethodDeclaration.this.returnTypeExpression, MethodDeclaration.this.body, MethodDeclaration.this.methodType);
            }

            public JRightPadded<TypeTree> getReceiver() {
                return receiver;
            }

            public MethodDeclaration withReceiver(JRightPadded<TypeTree> receiver) {
                return receiver == MethodDeclaration.this.receiver ? MethodDeclaration.this : new MethodDeclaration(MethodDeclaration.this.id, MethodDeclaration.this.prefix, MethodDeclaration.this.markers, MethodDeclaration.this.leadingAnnotations, MethodDeclaration.this.modifiers, MethodDeclaration.this.typeParameters, receiver, MethodDeclaration.this.name, MethodDeclaration.this.parameters, MethodDeclaration.this.returnTypeExpression, MethodDeclaration.this.body, MethodDeclaration.this.methodType);
            }

            public JContainer<Statement> getParameters() {
                return parameters;
            }

            public MethodDeclaration withParameters(JContainer<Statement> parameters) {
                return parameters == MethodDeclaration.this.parameters ? MethodDeclaration.this : new MethodDeclaration(MethodDeclaration.this.id, MethodDeclaration.this.prefix, MethodDeclaration.this.markers, MethodDeclaration.this.leadingAnnotations, MethodDeclaration.this.modifiers, MethodDeclaration.this.typeParameters, MethodDeclaration.this.receiver, MethodDeclaration.this.name, parameters, MethodDeclaration.this.returnTypeExpression, MethodDeclaration.this.body, MethodDeclaration.this.methodType);
            }

            public JLeftPadded<TypeTree> getReturnTypeExpression() {
                return returnTypeExpression;
            }

            public MethodDeclaration withReturnTypeExpression(JLeftPadded<TypeTree> returnTypeExpression) {
                return returnTypeExpression == MethodDeclaration.this.returnTypeExpression ? MethodDeclaration.this : new MethodDeclaration(MethodDeclaration.this.id, MethodDeclaration.this.prefix, MethodDeclaration.this.markers, MethodDeclaration.this.leadingAnnotations, MethodDeclaration.this.modifiers, MethodDeclaration.this.typeParameters, MethodDeclaration.this.receiver, MethodDeclaration.this.name, MethodDeclaration.this.parameters, returnTypeExpression, MethodDeclaration.this.body, MethodDeclaration.this.methodType);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitMethodDeclaration for constructors too; isConstructor tells them
            // apart.
            return v.visitMethodDeclaration(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        public String getSimpleName() {
            // The name's text, so a constructor gives "constructor".
            return name.getSimpleName();
        }

        /**
         * Kotlin constructors, primary and secondary, are method declarations named {@code constructor}.
         */
        public boolean isConstructor() {
            // A method type decides when present; only without one does the name decide. A
            // declaration named constructor whose method type says it is not a constructor is
            // therefore not one.
            return methodType != null ? methodType.isConstructor() : "constructor".equals(name.getSimpleName());
        }
    }

    /**
     * A call: an optional right-padded select before the dot, explicit type arguments, name,
     * arguments and the resolved method type.
     */
    final class MethodInvocation implements J, Statement, Expression, MethodCall {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Right-padded, so the space before the dot stays with the select; getSelect gives null
         * without it.
         */
        private final JRightPadded<Expression> select;
        /**
         * Explicit type arguments as Expressions in a container, null when none are written.
         */
        private final JContainer<Expression> typeParameters;
        private final Identifier name;
        /**
         * Null when the call has no argument container; getArguments then gives null rather than
         * an empty list.
         */
        private final JContainer<Expression> arguments;
        private final JavaType.Method methodType;

        public MethodInvocation(UUID id, Space prefix, Markers markers, JRightPadded<Expression> select, JContainer<Expression> typeParameters, Identifier name, JContainer<Expression> arguments, JavaType.Method methodType) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.select = select;
            this.typeParameters = typeParameters;
            this.name = name;
            this.arguments = arguments;
            this.methodType = methodType;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public MethodInvocation withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new MethodInvocation(this.id, prefix, this.markers, this.select, this.typeParameters, this.name, this.arguments, this.methodType);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public MethodInvocation withMarkers(Markers markers) {
            return markers == this.markers ? this : new MethodInvocation(this.id, this.prefix, markers, this.select, this.typeParameters, this.name, this.arguments, this.methodType);
        }

        public Expression getSelect() {
            // Null when there is no select.
            return select == null ? null : select.getElement();
        }

        public MethodInvocation withSelect(Expression select) {
            return getPadding().withSelect(JRightPadded.withElement(this.select, select));
        }

        public List<Expression> getTypeParameters() {
            return typeParameters == null ? null : typeParameters.getElements();
        }

        public MethodInvocation withTypeParameters(List<Expression> typeParameters) {
            return getPadding().withTypeParameters(JContainer.withElements(this.typeParameters, typeParameters));
        }

        public Identifier getName() {
            return name;
        }

        public MethodInvocation withName(Identifier name) {
            return name == this.name ? this : new MethodInvocation(this.id, this.prefix, this.markers, this.select, this.typeParameters, name, this.arguments, this.methodType);
        }

        public List<Expression> getArguments() {
            // Null when the argument container is null.
            return arguments == null ? null : arguments.getElements();
        }

        public MethodInvocation withArguments(List<Expression> arguments) {
            return getPadding().withArguments(JContainer.withElements(this.arguments, arguments));
        }

        public JavaType.Method getMethodType() {
            return methodType;
        }

        public MethodInvocation withMethodType(JavaType.Method methodType) {
            // Replacing the method type also changes getType, since the return type is read from
            // it.
            return methodType == this.methodType ? this : new MethodInvocation(this.id, this.prefix, this.markers, this.select, this.typeParameters, this.name, this.arguments, methodType);
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JRightPadded<Expression> getSelect() {
                return select;
            }

            public MethodInvocation withSelect(JRightPadded<Expression> select) {
                return select == MethodInvocation.this.select ? MethodInvocation.this : new MethodInvocation(MethodInvocation.this.id, MethodInvocation.this.prefix, MethodInvocation.this.markers, select, MethodInvocation.this.typeParameters, MethodInvocation.this.name, MethodInvocation.this.arguments, MethodInvocation.this.methodType);
            }

            public JContainer<Expression> getTypeParameters() {
                return typeParameters;
            }

            public MethodInvocation withTypeParameters(JContainer<Expression> typeParameters) {
                return typeParameters == MethodInvocation.this.typeParameters ? MethodInvocation.this : new MethodInvocation(MethodInvocation.this.id, MethodInvocation.this.prefix, MethodInvocation.this.markers, MethodInvocation.this.select, typeParameters, MethodInvocation.this.name, MethodInvocation.this.arguments, MethodInvocation.this.methodType);
            }

            public JContainer<Expression> getArguments() {
                return arguments;
            }

            public MethodInvocation withArguments(JContainer<Expression> arguments) {
                return arguments == MethodInvocation.this.arguments ? MethodInvocation.this : new MethodInvocation(MethodInvocation.this.id, MethodInvocation.this.prefix, MethodInvocation.this.markers, MethodInvocation.this.select, MethodInvocation.this.typeParameters, MethodInvocation.this.name, arguments, MethodInvocation.this.methodType);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitMethodInvocation.
            return v.visitMethodInvocation(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        public String getSimpleName() {
            // The text of the method name; the name must be set.
            return name.getSimpleName();
        }

        @Override
        public JavaType getType() {
            // The call's type is its method's return type, and null without a method type.
            return methodType == null ? null : methodType.getReturnType();
        }

        @Override
        public MethodInvocation withType(JavaType type) {
            // Ignores the argument; change the method type to change what getType returns.
            return this;
        }
    }

    /**
     * A modifier: keyword holds the text as written, type classifies it, and annotations are those
     * written on the modifier.
     */
    final class Modifier implements J {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Compared by reference in withKeyword, like the other String fields here.
         */
        private final String keyword;
        /**
         * The classification, independent of keyword; withType changes only this.
         */
        private final Modifier.Type type;
        /**
         * Annotations attached to the modifier, not the declaration's leading annotations.
         */
        private final List<Annotation> annotations;

        public Modifier(UUID id, Space prefix, Markers markers, String keyword, Modifier.Type type, List<Annotation> annotations) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.keyword = keyword;
            this.type = type;
            this.annotations = annotations;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Modifier withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Modifier(this.id, prefix, this.markers, this.keyword, this.type, this.annotations);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Modifier withMarkers(Markers markers) {
            return markers == this.markers ? this : new Modifier(this.id, this.prefix, markers, this.keyword, this.type, this.annotations);
        }

        public String getKeyword() {
            return keyword;
        }

        public Modifier withKeyword(String keyword) {
            // An equal string that is a different object still makes a new node.
            return keyword == this.keyword ? this : new Modifier(this.id, this.prefix, this.markers, keyword, this.type, this.annotations);
        }

        public Modifier.Type getType() {
            return type;
        }

        public Modifier withType(Modifier.Type type) {
            return type == this.type ? this : new Modifier(this.id, this.prefix, this.markers, this.keyword, type, this.annotations);
        }

        public List<Annotation> getAnnotations() {
            return annotations;
        }

        public Modifier withAnnotations(List<Annotation> annotations) {
            return annotations == this.annotations ? this : new Modifier(this.id, this.prefix, this.markers, this.keyword, this.type, annotations);
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitModifier.
            return v.visitModifier(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        /**
         * Keyword text is stored separately, so the same Type can be paired with different keyword
         * spellings.
         */
        public enum Type {
            Default, Public, Protected, Private, Abstract, Static, Final, Sealed, NonSealed, Transient,
            Volatile, Synchronized, Native, Strictfp, Async, Reified, Inline, LanguageExtension
        }
    }

    /**
     * An array creation holding only an initializer container and a type.
     */
    final class NewArray implements J, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Null when there is no initializer container, and getInitializer then gives null.
         */
        private final JContainer<Expression> initializer;
        private final JavaType type;

        public NewArray(UUID id, Space prefix, Markers markers, JContainer<Expression> initializer, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.initializer = initializer;
            this.type = type;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public NewArray withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new NewArray(this.id, prefix, this.markers, this.initializer, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public NewArray withMarkers(Markers markers) {
            return markers == this.markers ? this : new NewArray(this.id, this.prefix, markers, this.initializer, this.type);
        }

        public List<Expression> getInitializer() {
            // Null when the initializer container is null.
            return initializer == null ? null : initializer.getElements();
        }

        public NewArray withInitializer(List<Expression> initializer) {
            return getPadding().withInitializer(JContainer.withElements(this.initializer, initializer));
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public NewArray withType(JavaType type) {
            return type == this.type ? this : new NewArray(this.id, this.prefix, this.markers, this.initializer, type);
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JContainer<Expression> getInitializer() {
                return initializer;
            }

            public NewArray withInitializer(JContainer<Expression> initializer) {
                return initializer == NewArray.this.initializer ? NewArray.this : new NewArray(NewArray.this.id, NewArray.this.prefix, NewArray.this.markers, initializer, NewArray.this.type);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitNewArray.
            return v.visitNewArray(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * An object creation: an optional enclosing expression, the class written, arguments, an
     * optional body and the constructor's method type, which getMethodType returns for MethodCall.
     */
    final class NewClass implements J, Statement, Expression, MethodCall {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Right-padded, so the space after the enclosing expression stays with it.
         */
        private final JRightPadded<Expression> enclosing;
        /**
         * Its type is the fallback for getType when there is no constructor type.
         */
        private final TypeTree clazz;
        private final JContainer<Expression> arguments;
        /**
         * Held bare, for a body written after the arguments.
         */
        private final Block body;
        /**
         * getMethodType returns this field, and getType prefers its return type.
         */
        private final JavaType.Method constructorType;

        public NewClass(UUID id, Space prefix, Markers markers, JRightPadded<Expression> enclosing, TypeTree clazz, JContainer<Expression> arguments, Block body, JavaType.Method constructorType) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.enclosing = enclosing;
            this.clazz = clazz;
            this.arguments = arguments;
            this.body = body;
            this.constructorType = constructorType;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public NewClass withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new NewClass(this.id, prefix, this.markers, this.enclosing, this.clazz, this.arguments, this.body, this.constructorType);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public NewClass withMarkers(Markers markers) {
            return markers == this.markers ? this : new NewClass(this.id, this.prefix, markers, this.enclosing, this.clazz, this.arguments, this.body, this.constructorType);
        }

        public Expression getEnclosing() {
            // Null when there is no enclosing wrapper.
            return enclosing == null ? null : enclosing.getElement();
        }

        public NewClass withEnclosing(Expression enclosing) {
            return getPadding().withEnclosing(JRightPadded.withElement(this.enclosing, enclosing));
        }

        public TypeTree getClazz() {
            return clazz;
        }

        public NewClass withClazz(TypeTree clazz) {
            return clazz == this.clazz ? this : new NewClass(this.id, this.prefix, this.markers, this.enclosing, clazz, this.arguments, this.body, this.constructorType);
        }

        public List<Expression> getArguments() {
            // Null when the argument container is null.
            return arguments == null ? null : arguments.getElements();
        }

        public NewClass withArguments(List<Expression> arguments) {
            return getPadding().withArguments(JContainer.withElements(this.arguments, arguments));
        }

        public Block getBody() {
            return body;
        }

        public NewClass withBody(Block body) {
            return body == this.body ? this : new NewClass(this.id, this.prefix, this.markers, this.enclosing, this.clazz, this.arguments, body, this.constructorType);
        }

        public JavaType.Method getConstructorType() {
            return constructorType;
        }

        public NewClass withConstructorType(JavaType.Method constructorType) {
            return constructorType == this.constructorType ? this : new NewClass(this.id, this.prefix, this.markers, this.enclosing, this.clazz, this.arguments, this.body, constructorType);
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JRightPadded<Expression> getEnclosing() {
                return enclosing;
            }

            public NewClass withEnclosing(JRightPadded<Expression> enclosing) {
                return enclosing == NewClass.this.enclosing ? NewClass.this : new NewClass(NewClass.this.id, NewClass.this.prefix, NewClass.this.markers, enclosing, NewClass.this.clazz, NewClass.this.arguments, NewClass.this.body, NewClass.this.constructorType);
            }

            public JContainer<Expression> getArguments() {
                return arguments;
            }

            public NewClass withArguments(JContainer<Expression> arguments) {
                return arguments == NewClass.this.arguments ? NewClass.this : new NewClass(NewClass.this.id, NewClass.this.prefix, NewClass.this.markers, NewClass.this.enclosing, NewClass.this.clazz, arguments, NewClass.this.body, NewClass.this.constructorType);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitNewClass.
            return v.visitNewClass(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        @Override
        public JavaType.Method getMethodType() {
            // The constructor type under the name the MethodCall interface uses.
            return constructorType;
        }

        @Override
        public JavaType getType() {
            // The constructor's return type when there is a constructor type, else the written
            // class's type, else null when neither is set.
            return constructorType != null ? constructorType.getReturnType() : clazz != null ? clazz.getType() : null;
        }

        @Override
        public NewClass withType(JavaType type) {
            // Ignores the argument; the type is always derived from the constructor type or the
            // written class.
            return this;
        }
    }

    /**
     * The package declaration: the name expression and its annotations.
     */
    final class Package implements J, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Held as an Expression, so a dotted name can be a FieldAccess chain.
         */
        private final Expression expression;
        /**
         * Annotations on the package declaration, replaced through withAnnotations by reference
         * check.
         */
        private final List<Annotation> annotations;

        public Package(UUID id, Space prefix, Markers markers, Expression expression, List<Annotation> annotations) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.expression = expression;
            this.annotations = annotations;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Package withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Package(this.id, prefix, this.markers, this.expression, this.annotations);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Package withMarkers(Markers markers) {
            return markers == this.markers ? this : new Package(this.id, this.prefix, markers, this.expression, this.annotations);
        }

        public Expression getExpression() {
            return expression;
        }

        public Package withExpression(Expression expression) {
            return expression == this.expression ? this : new Package(this.id, this.prefix, this.markers, expression, this.annotations);
        }

        public List<Annotation> getAnnotations() {
            return annotations;
        }

        public Package withAnnotations(List<Annotation> annotations) {
            return annotations == this.annotations ? this : new Package(this.id, this.prefix, this.markers, this.expression, annotations);
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitPackage.
            return v.visitPackage(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * A generic type use such as List<String>: clazz is the base name and typeParameters the
     * container of type arguments.
     */
    final class ParameterizedType implements J, NameTree, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * A NameTree, so an Identifier or a qualified FieldAccess can serve.
         */
        private final NameTree clazz;
        /**
         * Type arguments as Expressions; getTypeParameters gives null without a container.
         */
        private final JContainer<Expression> typeParameters;
        private final JavaType type;

        public ParameterizedType(UUID id, Space prefix, Markers markers, NameTree clazz, JContainer<Expression> typeParameters, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.clazz = clazz;
            this.typeParameters = typeParameters;
            this.type = type;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public ParameterizedType withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new ParameterizedType(this.id, prefix, this.markers, this.clazz, this.typeParameters, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public ParameterizedType withMarkers(Markers markers) {
            return markers == this.markers ? this : new ParameterizedType(this.id, this.prefix, markers, this.clazz, this.typeParameters, this.type);
        }

        public NameTree getClazz() {
            return clazz;
        }

        public ParameterizedType withClazz(NameTree clazz) {
            return clazz == this.clazz ? this : new ParameterizedType(this.id, this.prefix, this.markers, clazz, this.typeParameters, this.type);
        }

        public List<Expression> getTypeParameters() {
            // Null when the type-argument container is null.
            return typeParameters == null ? null : typeParameters.getElements();
        }

        public ParameterizedType withTypeParameters(List<Expression> typeParameters) {
            return getPadding().withTypeParameters(JContainer.withElements(this.typeParameters, typeParameters));
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public ParameterizedType withType(JavaType type) {
            return type == this.type ? this : new ParameterizedType(this.id, this.prefix, this.markers, this.clazz, this.typeParameters, type);
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JContainer<Expression> getTypeParameters() {
                return typeParameters;
            }

            public ParameterizedType withTypeParameters(JContainer<Expression> typeParameters) {
                return typeParameters == ParameterizedType.this.typeParameters ? ParameterizedType.this : new ParameterizedType(ParameterizedType.this.id, ParameterizedType.this.prefix, ParameterizedType.this.markers, ParameterizedType.this.clazz, typeParameters, ParameterizedType.this.type);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitParameterizedType.
            return v.visitParameterizedType(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * Grouping parentheses in an expression, around one right-padded element. getType and withType
     * work as in ControlParentheses.
     */
    final class Parentheses<J2 extends J> implements J, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Right-padded, so the space before the closing parenthesis stays with the element.
         */
        private final JRightPadded<J2> tree;

        public Parentheses(UUID id, Space prefix, Markers markers, JRightPadded<J2> tree) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.tree = tree;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Parentheses<J2> withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Parentheses<>(this.id, prefix, this.markers, this.tree);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Parentheses<J2> withMarkers(Markers markers) {
            return markers == this.markers ? this : new Parentheses<>(this.id, this.prefix, markers, this.tree);
        }

        public J2 getTree() {
            // Null when the wrapper is null.
            return tree == null ? null : tree.getElement();
        }

        public Parentheses<J2> withTree(J2 tree) {
            return getPadding().withTree(JRightPadded.withElement(this.tree, tree));
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JRightPadded<J2> getTree() {
                return tree;
            }

            public Parentheses<J2> withTree(JRightPadded<J2> tree) {
                return tree == Parentheses.this.tree ? Parentheses.this : new Parentheses<>(Parentheses.this.id, Parentheses.this.prefix, Parentheses.this.markers, tree);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitParentheses, not visitControlParentheses.
            return v.visitParentheses(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        @Override
        public JavaType getType() {
            // The element's type when the element is an Expression, else null.
            return tree.getElement() instanceof Expression ? ((Expression) tree.getElement()).getType() : null;
        }

        @Override
        public Parentheses<J2> withType(JavaType type) {
            // Ignores the argument; the type always comes from the element.
            return this;
        }
    }

    /**
     * A return, usable as a statement or an expression, with an optional expression.
     */
    final class Return implements J, Statement, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Null for a bare return, and getType then gives null.
         */
        private final Expression expression;

        public Return(UUID id, Space prefix, Markers markers, Expression expression) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.expression = expression;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Return withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Return(this.id, prefix, this.markers, this.expression);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Return withMarkers(Markers markers) {
            return markers == this.markers ? this : new Return(this.id, this.prefix, markers, this.expression);
        }

        public Expression getExpression() {
            return expression;
        }

        public Return withExpression(Expression expression) {
            return expression == this.expression ? this : new Return(this.id, this.prefix, this.markers, expression);
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitReturn.
            return v.visitReturn(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        @Override
        public JavaType getType() {
            // The returned expression's type, or null when nothing is returned.
            return expression == null ? null : expression.getType();
        }

        @Override
        public Return withType(JavaType type) {
            // Ignores the argument; the type follows the expression.
            return this;
        }
    }

    /**
     * A lock expression in control parentheses and a block body.
     */
    final class Synchronized implements J, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * The lock in ControlParentheses, so it keeps its own parentheses and padding.
         */
        private final ControlParentheses<Expression> lock;
        private final Block body;

        public Synchronized(UUID id, Space prefix, Markers markers, ControlParentheses<Expression> lock, Block body) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.lock = lock;
            this.body = body;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Synchronized withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Synchronized(this.id, prefix, this.markers, this.lock, this.body);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Synchronized withMarkers(Markers markers) {
            return markers == this.markers ? this : new Synchronized(this.id, this.prefix, markers, this.lock, this.body);
        }

        public ControlParentheses<Expression> getLock() {
            return lock;
        }

        public Synchronized withLock(ControlParentheses<Expression> lock) {
            return lock == this.lock ? this : new Synchronized(this.id, this.prefix, this.markers, lock, this.body);
        }

        public Block getBody() {
            return body;
        }

        public Synchronized withBody(Block body) {
            return body == this.body ? this : new Synchronized(this.id, this.prefix, this.markers, this.lock, body);
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitSynchronized.
            return v.visitSynchronized(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * A conditional expression: a bare condition, left-padded true and false parts, and a stored
     * type.
     */
    final class Ternary implements J, Expression, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Held bare; only the two branches are wrapped.
         */
        private final Expression condition;
        /**
         * Left-padded, so the space before the branch's separator stays with it.
         */
        private final JLeftPadded<Expression> truePart;
        private final JLeftPadded<Expression> falsePart;
        private final JavaType type;

        public Ternary(UUID id, Space prefix, Markers markers, Expression condition, JLeftPadded<Expression> truePart, JLeftPadded<Expression> falsePart, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.condition = condition;
            this.truePart = truePart;
            this.falsePart = falsePart;
            this.type = type;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Ternary withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Ternary(this.id, prefix, this.markers, this.condition, this.truePart, this.falsePart, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Ternary withMarkers(Markers markers) {
            return markers == this.markers ? this : new Ternary(this.id, this.prefix, markers, this.condition, this.truePart, this.falsePart, this.type);
        }

        public Expression getCondition() {
            return condition;
        }

        public Ternary withCondition(Expression condition) {
            return condition == this.condition ? this : new Ternary(this.id, this.prefix, this.markers, condition, this.truePart, this.falsePart, this.type);
        }

        public Expression getTruePart() {
            // Null when the true-part wrapper is null.
            return truePart == null ? null : truePart.getElement();
        }

        public Ternary withTruePart(Expression truePart) {
            return getPadding().withTruePart(JLeftPadded.withElement(this.truePart, truePart));
        }

        public Expression getFalsePart() {
            return falsePart == null ? null : falsePart.getElement();
        }

        public Ternary withFalsePart(Expression falsePart) {
            // Rewraps the new false part from the current wrapper and goes through Padding.
            return getPadding().withFalsePart(JLeftPadded.withElement(this.falsePart, falsePart));
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public Ternary withType(JavaType type) {
            return type == this.type ? this : new Ternary(this.id, this.prefix, this.markers, this.condition, this.truePart, this.falsePart, type);
        }

        public Padding getPadding() {
            return new Padding();
        }

        /**
         * Exposes both wrapped branches for changing their spaces.
         */
        public final class Padding {
            public JLeftPadded<Expression> getTruePart() {
                return truePart;
            }

            public Ternary withTruePart(JLeftPadded<Expression> truePart) {
                return truePart == Ternary.this.truePart ? Ternary.this : new Ternary(Ternary.this.id, Ternary.this.prefix, Ternary.this.markers, Ternary.this.condition, truePart, Ternary.this.falsePart, Ternary.this.type);
            }

            public JLeftPadded<Expression> getFalsePart() {
                return falsePart;
            }

            public Ternary withFalsePart(JLeftPadded<Expression> falsePart) {
                return falsePart == Ternary.this.falsePart ? Ternary.this : new Ternary(Ternary.this.id, Ternary.this.prefix, Ternary.this.markers, Ternary.this.condition, Ternary.this.truePart, falsePart, Ternary.this.type);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitTernary.
            return v.visitTernary(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * A throw with the expression being thrown.
     */
    final class Throw implements J, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Held bare, with no padding.
         */
        private final Expression exception;

        public Throw(UUID id, Space prefix, Markers markers, Expression exception) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.exception = exception;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Throw withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Throw(this.id, prefix, this.markers, this.exception);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Throw withMarkers(Markers markers) {
            return markers == this.markers ? this : new Throw(this.id, this.prefix, markers, this.exception);
        }

        public Expression getException() {
            return exception;
        }

        public Throw withException(Expression exception) {
            return exception == this.exception ? this : new Throw(this.id, this.prefix, this.markers, exception);
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitThrow.
            return v.visitThrow(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * A try: a body block, a list of Catch nodes and a left-padded finally block.
     */
    final class Try implements J, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        private final Block body;
        /**
         * A plain list, not padded; each Catch keeps its own prefix.
         */
        private final List<Try.Catch> catches;
        /**
         * Left-padded, so the space before finally stays with the block; getFinally gives null
         * when this is null.
         */
        private final JLeftPadded<Block> finally_;

        public Try(UUID id, Space prefix, Markers markers, Block body, List<Try.Catch> catches, JLeftPadded<Block> finally_) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.body = body;
            this.catches = catches;
            this.finally_ = finally_;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Try withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Try(this.id, prefix, this.markers, this.body, this.catches, this.finally_);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Try withMarkers(Markers markers) {
            return markers == this.markers ? this : new Try(this.id, this.prefix, markers, this.body, this.catches, this.finally_);
        }

        public Block getBody() {
            return body;
        }

        public Try withBody(Block body) {
            return body == this.body ? this : new Try(this.id, this.prefix, this.markers, body, this.catches, this.finally_);
        }

        public List<Try.Catch> getCatches() {
            return catches;
        }

        public Try withCatches(List<Try.Catch> catches) {
            return catches == this.catches ? this : new Try(this.id, this.prefix, this.markers, this.body, catches, this.finally_);
        }

        public Block getFinally() {
            // Null when there is no finally wrapper.
            return finally_ == null ? null : finally_.getElement();
        }

        public Try withFinally(Block finally_) {
            // Rewraps the new block from the current wrapper; Padding returns this node when it is
            // unchanged.
            return getPadding().withFinally(JLeftPadded.withElement(this.finally_, finally_));
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JLeftPadded<Block> getFinally() {
                return finally_;
            }

            public Try withFinally(JLeftPadded<Block> finally_) {
                return finally_ == Try.this.finally_ ? Try.this : new Try(Try.this.id, Try.this.prefix, Try.this.markers, Try.this.body, Try.this.catches, finally_);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitTry; each Catch is visited through visitCatch.
            return v.visitTry(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        /**
         * One catch clause: the parameter declaration in control parentheses, and a block.
         */
        public static final class Catch implements J {
            private final UUID id;
            private final Space prefix;
            private final Markers markers;
            /**
             * A VariableDeclarations is not an Expression, so the getType of these parentheses is
             * null.
             */
            private final ControlParentheses<VariableDeclarations> parameter;
            private final Block body;

            public Catch(UUID id, Space prefix, Markers markers, ControlParentheses<VariableDeclarations> parameter, Block body) {
                this.id = id;
                this.prefix = prefix;
                this.markers = markers;
                this.parameter = parameter;
                this.body = body;
            }

            @Override
            public UUID getId() {
                return id;
            }

            @Override
            public Space getPrefix() {
                return prefix;
            }

            @Override
            public Catch withPrefix(Space prefix) {
                return prefix == this.prefix ? this : new Catch(this.id, prefix, this.markers, this.parameter, this.body);
            }

            @Override
            public Markers getMarkers() {
                return markers;
            }

            @Override
            public Catch withMarkers(Markers markers) {
                return markers == this.markers ? this : new Catch(this.id, this.prefix, markers, this.parameter, this.body);
            }

            public ControlParentheses<VariableDeclarations> getParameter() {
                return parameter;
            }

            public Catch withParameter(ControlParentheses<VariableDeclarations> parameter) {
                return parameter == this.parameter ? this : new Catch(this.id, this.prefix, this.markers, parameter, this.body);
            }

            public Block getBody() {
                return body;
            }

            public Catch withBody(Block body) {
                return body == this.body ? this : new Catch(this.id, this.prefix, this.markers, this.parameter, body);
            }

            @Override
            public <P> J acceptJava(JavaVisitor<P> v, P p) {
                // Dispatches to visitCatch.
                return v.visitCatch(this, p);
            }

            @Override
            public String toString() {
                return KotlinPrinter.print(this);
            }
        }
    }

    /**
     * A cast: the target type in control parentheses, and the expression being cast.
     */
    final class TypeCast implements J, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * The target type tree, whose own type becomes the cast's type.
         */
        private final ControlParentheses<TypeTree> clazz;
        /**
         * Held bare; its type does not affect getType.
         */
        private final Expression expression;

        public TypeCast(UUID id, Space prefix, Markers markers, ControlParentheses<TypeTree> clazz, Expression expression) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.clazz = clazz;
            this.expression = expression;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public TypeCast withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new TypeCast(this.id, prefix, this.markers, this.clazz, this.expression);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public TypeCast withMarkers(Markers markers) {
            return markers == this.markers ? this : new TypeCast(this.id, this.prefix, markers, this.clazz, this.expression);
        }

        public ControlParentheses<TypeTree> getClazz() {
            return clazz;
        }

        public TypeCast withClazz(ControlParentheses<TypeTree> clazz) {
            return clazz == this.clazz ? this : new TypeCast(this.id, this.prefix, this.markers, clazz, this.expression);
        }

        public Expression getExpression() {
            return expression;
        }

        public TypeCast withExpression(Expression expression) {
            return expression == this.expression ? this : new TypeCast(this.id, this.prefix, this.markers, this.clazz, expression);
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            return v.visitTypeCast(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        @Override
        public JavaType getType() {
            // Reads the tree without null checks, so a cast expects its type tree to be present.
            return clazz.getTree().getType();
        }

        @Override
        public TypeCast withType(JavaType type) {
            // Ignores the argument; change the type tree to change what getType returns.
            return this;
        }
    }

    /**
     * A unary operator applied to one expression, with a left-padded operator and a stored type.
     */
    final class Unary implements J, Statement, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Left-padded, so the space before the operator stays with it.
         */
        private final JLeftPadded<Unary.Type> operator;
        private final Expression expression;
        private final JavaType type;

        public Unary(UUID id, Space prefix, Markers markers, JLeftPadded<Unary.Type> operator, Expression expression, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.operator = operator;
            this.expression = expression;
            this.type = type;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public Unary withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new Unary(this.id, prefix, this.markers, this.operator, this.expression, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public Unary withMarkers(Markers markers) {
            return markers == this.markers ? this : new Unary(this.id, this.prefix, markers, this.operator, this.expression, this.type);
        }

        public Unary.Type getOperator() {
            // Null when the operator wrapper is null.
            return operator == null ? null : operator.getElement();
        }

        public Unary withOperator(Unary.Type operator) {
            return getPadding().withOperator(JLeftPadded.withElement(this.operator, operator));
        }

        public Expression getExpression() {
            return expression;
        }

        public Unary withExpression(Expression expression) {
            return expression == this.expression ? this : new Unary(this.id, this.prefix, this.markers, this.operator, expression, this.type);
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public Unary withType(JavaType type) {
            return type == this.type ? this : new Unary(this.id, this.prefix, this.markers, this.operator, this.expression, type);
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JLeftPadded<Unary.Type> getOperator() {
                return operator;
            }

            public Unary withOperator(JLeftPadded<Unary.Type> operator) {
                return operator == Unary.this.operator ? Unary.this : new Unary(Unary.this.id, Unary.this.prefix, Unary.this.markers, operator, Unary.this.expression, Unary.this.type);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitUnary.
            return v.visitUnary(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        /**
         * Prefix and postfix increment and decrement are separate values, so the position of the
         * operator is read from the value.
         */
        public enum Type {
            PreIncrement, PreDecrement, PostIncrement, PostDecrement, Positive, Negative, Complement, Not
        }
    }

    /**
     * One declaration that may name several variables: leading annotations, modifiers, the
     * right-padded named variables, and a single left-padded type expression.
     */
    final class VariableDeclarations implements J, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Annotations before the modifiers; RemoveAnnotation removes from this list and gives a
         * removed trailing run's space to the first modifier.
         */
        private final List<Annotation> leadingAnnotations;
        private final List<Modifier> modifiers;
        /**
         * Each variable is right-padded, so the space before its separator stays with it.
         */
        private final List<JRightPadded<VariableDeclarations.NamedVariable>> variables;
        /**
         * One written type for the whole declaration, left-padded so the space before it stays
         * with it; may be null.
         */
        private final JLeftPadded<TypeTree> typeExpression;

        public VariableDeclarations(UUID id, Space prefix, Markers markers, List<Annotation> leadingAnnotations, List<Modifier> modifiers, List<JRightPadded<VariableDeclarations.NamedVariable>> variables, JLeftPadded<TypeTree> typeExpression) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.leadingAnnotations = leadingAnnotations;
            this.modifiers = modifiers;
            this.variables = variables;
            this.typeExpression = typeExpression;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public VariableDeclarations withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new VariableDeclarations(this.id, prefix, this.markers, this.leadingAnnotations, this.modifiers, this.variables, this.typeExpression);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public VariableDeclarations withMarkers(Markers markers) {
            return markers == this.markers ? this : new VariableDeclarations(this.id, this.prefix, markers, this.leadingAnnotations, this.modifiers, this.variables, this.typeExpression);
        }

        public List<Annotation> getLeadingAnnotations() {
            return leadingAnnotations;
        }

        public VariableDeclarations withLeadingAnnotations(List<Annotation> leadingAnnotations) {
            return leadingAnnotations == this.leadingAnnotations ? this : new VariableDeclarations(this.id, this.prefix, this.markers, leadingAnnotations, this.modifiers, this.variables, this.typeExpression);
        }

        public List<Modifier> getModifiers() {
            return modifiers;
        }

        public VariableDeclarations withModifiers(List<Modifier> modifiers) {
            return modifiers == this.modifiers ? this : new VariableDeclarations(this.id, this.prefix, this.markers, this.leadingAnnotations, modifiers, this.variables, this.typeExpression);
        }

        public List<VariableDeclarations.NamedVariable> getVariables() {
            // Unwraps each right-padded variable.
            return JRightPadded.getElements(variables);
        }

        public VariableDeclarations withVariables(List<VariableDeclarations.NamedVariable> variables) {
            // Passes the current padded list and the new variables to JRightPadded.withElements,
            // and returns this node if the list comes back unchanged.
            return getPadding().withVariables(JRightPadded.withElements(this.variables, variables));
        }

        public TypeTree getTypeExpression() {
            return typeExpression == null ? null : typeExpression.getElement();
        }

        public VariableDeclarations withTypeExpression(TypeTree typeExpression) {
            return getPadding().withTypeExpression(JLeftPadded.withElement(this.typeExpression, typeExpression));
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public List<JRightPadded<VariableDeclarations.NamedVariable>> getVariables() {
                return variables;
            }

            public VariableDeclarations withVariables(List<JRightPadded<VariableDeclarations.NamedVariable>> variables) {
                return variables == VariableDeclarations.this.variables ? VariableDeclarations.this : new VariableDeclarations(VariableDeclarations.this.id, VariableDeclarations.this.prefix, VariableDeclarations.this.markers, VariableDeclarations.this.leadingAnnotations, VariableDeclarations.this.modifiers, variables, VariableDeclarations.this.typeExpression);
            }

            public JLeftPadded<TypeTree> getTypeExpression() {
                return typeExpression;
            }

            public VariableDeclarations withTypeExpression(JLeftPadded<TypeTree> typeExpression) {
                return typeExpression == VariableDeclarations.this.typeExpression ? VariableDeclarations.this : new VariableDeclarations(VariableDeclarations.this.id, VariableDeclarations.this.prefix, VariableDeclarations.this.markers, VariableDeclarations.this.leadingAnnotations, VariableDeclarations.this.modifiers, VariableDeclarations.this.variables, typeExpression);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitVariableDeclarations; each named variable is visited through
            // visitVariable.
            return v.visitVariableDeclarations(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        public JavaType getType() {
            // The written type when there is one, else the first variable's type, else null when
            // there are no variables. For val x: Int = 1 the written Int decides; for val x = 1
            // the type comes from x.
            return typeExpression != null ? typeExpression.getElement().getType()
                    : variables.isEmpty() ? null : variables.get(0).getElement().getType();
        }

        public JavaType.FullyQualified getTypeAsFullyQualified() {
            // Built on getType, so it follows the same choice of written type or first variable.
            return TypeUtils.asFullyQualified(getType());
        }

        /**
         * One declared name, with an optional left-padded initializer and its variable type.
         */
        public static final class NamedVariable implements J {
            private final UUID id;
            private final Space prefix;
            private final Markers markers;
            private final Identifier name;
            /**
             * Left-padded, so the space before the initializer stays with it; getInitializer gives
             * null when it is absent.
             */
            private final JLeftPadded<Expression> initializer;
            /**
             * When null, getType falls back to the name's type.
             */
            private final JavaType.Variable variableType;

            public NamedVariable(UUID id, Space prefix, Markers markers, Identifier name, JLeftPadded<Expression> initializer, JavaType.Variable variableType) {
                this.id = id;
                this.prefix = prefix;
                this.markers = markers;
                this.name = name;
                this.initializer = initializer;
                this.variableType = variableType;
            }

            @Override
            public UUID getId() {
                return id;
            }

            @Override
            public Space getPrefix() {
                return prefix;
            }

            @Override
            public NamedVariable withPrefix(Space prefix) {
                return prefix == this.prefix ? this : new NamedVariable(this.id, prefix, this.markers, this.name, this.initializer, this.variableType);
            }

            @Override
            public Markers getMarkers() {
                return markers;
            }

            @Override
            public NamedVariable withMarkers(Markers markers) {
                return markers == this.markers ? this : new NamedVariable(this.id, this.prefix, markers, this.name, this.initializer, this.variableType);
            }

            public Identifier getName() {
                return name;
            }

            public NamedVariable withName(Identifier name) {
                return name == this.name ? this : new NamedVariable(this.id, this.prefix, this.markers, name, this.initializer, this.variableType);
            }

            public Expression getInitializer() {
                // Null when there is no initializer.
                return initializer == null ? null : initializer.getElement();
            }

            public NamedVariable withInitializer(Expression initializer) {
                // Rewraps the new initializer from the current wrapper and goes through Padding.
                return getPadding().withInitializer(JLeftPadded.withElement(this.initializer, initializer));
            }

            public JavaType.Variable getVariableType() {
                return variableType;
            }

            public NamedVariable withVariableType(JavaType.Variable variableType) {
                return variableType == this.variableType ? this : new NamedVariable(this.id, this.prefix, this.markers, this.name, this.initializer, variableType);
            }

            public Padding getPadding() {
                return new Padding();
            }

            public final class Padding {
                public JLeftPadded<Expression> getInitializer() {
                    return initializer;
                }

                public NamedVariable withInitializer(JLeftPadded<Expression> initializer) {
                    return initializer == NamedVariable.this.initializer ? NamedVariable.this : new NamedVariable(NamedVariable.this.id, NamedVariable.this.prefix, NamedVariable.this.markers, NamedVariable.this.name, initializer, NamedVariable.this.variableType);
                }
            }

            @Override
            public <P> J acceptJava(JavaVisitor<P> v, P p) {
                // Dispatches to visitVariable, not to a method named after NamedVariable.
                return v.visitVariable(this, p);
            }

            @Override
            public String toString() {
                return KotlinPrinter.print(this);
            }

            public String getSimpleName() {
                // The text of the name identifier.
                return name.getSimpleName();
            }

            public JavaType getType() {
                // Uses the variable type when set, else the name's type.
                return variableType == null ? name.getType() : variableType.getType();
            }
        }
    }

    /**
     * A while loop: a condition in control parentheses and a right-padded body.
     */
    final class WhileLoop implements J, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * The condition's type is exposed through its ControlParentheses.
         */
        private final ControlParentheses<Expression> condition;
        /**
         * Right-padded, so the space after the body stays with it.
         */
        private final JRightPadded<Statement> body;

        public WhileLoop(UUID id, Space prefix, Markers markers, ControlParentheses<Expression> condition, JRightPadded<Statement> body) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.condition = condition;
            this.body = body;
        }

        @Override
        public UUID getId() {
            return id;
        }

        @Override
        public Space getPrefix() {
            return prefix;
        }

        @Override
        public WhileLoop withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new WhileLoop(this.id, prefix, this.markers, this.condition, this.body);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public WhileLoop withMarkers(Markers markers) {
            return markers == this.markers ? this : new WhileLoop(this.id, this.prefix, markers, this.condition, this.body);
        }

        public ControlParentheses<Expression> getCondition() {
            return condition;
        }

        public WhileLoop withCondition(ControlParentheses<Expression> condition) {
            return condition == this.condition ? this : new WhileLoop(this.id, this.prefix, this.markers, condition, this.body);
        }

        public Statement getBody() {
            // Null when the body wrapper is null.
            return body == null ? null : body.getElement();
        }

        public WhileLoop withBody(Statement body) {
            return getPadding().withBody(JRightPadded.withElement(this.body, body));
        }

        public Padding getPadding() {
            return new Padding();
        }

        public final class Padding {
            public JRightPadded<Statement> getBody() {
                return body;
            }

            public WhileLoop withBody(JRightPadded<Statement> body) {
                return body == WhileLoop.this.body ? WhileLoop.this : new WhileLoop(WhileLoop.this.id, WhileLoop.this.prefix, WhileLoop.this.markers, WhileLoop.this.condition, body);
            }
        }

        @Override
        public <P> J acceptJava(JavaVisitor<P> v, P p) {
            // Dispatches to visitWhileLoop.
            return v.visitWhileLoop(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }
    // END GENERATED
}
