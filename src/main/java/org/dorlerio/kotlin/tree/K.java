/*
 * Defines fifteen final node classes, each holding an id, leading whitespace, markers and its
 * children in final fields. Most with-methods return the same node when given the object a field
 * already holds, and otherwise build a new node that keeps the id and every other field. A visit
 * enters through acceptJava, which reaches acceptKotlin, where each node calls the KotlinVisitor
 * method for its own class. Whitespace around an operator, a package clause, imports, statements
 * and when-branch parts sits in padded wrappers reached through a per-node Padding view, and
 * toString prints any node as Kotlin source.
 */
package org.dorlerio.kotlin.tree;

import org.dorlerio.SourceFile;
import org.dorlerio.java.JavaVisitor;
import org.dorlerio.java.tree.Expression;
import org.dorlerio.java.tree.J;
import org.dorlerio.java.tree.JContainer;
import org.dorlerio.java.tree.JLeftPadded;
import org.dorlerio.java.tree.JRightPadded;
import org.dorlerio.java.tree.JavaType;
import org.dorlerio.java.tree.NameTree;
import org.dorlerio.java.tree.Space;
import org.dorlerio.java.tree.Statement;
import org.dorlerio.java.tree.TypeTree;
import org.dorlerio.kotlin.KotlinPrinter;
import org.dorlerio.kotlin.KotlinVisitor;
import org.dorlerio.marker.Markers;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

/**
 * The Kotlin nodes that Java has no form for. A visitor that is not a Kotlin one still walks
 * through them to the nodes inside.
 */
public interface K extends J {

    /**
     * Starts every visit of a Kotlin node. A KotlinVisitor is used as it is; any other visitor is
     * wrapped in a new KotlinVisitor.Adapter on every such call. The cast is unchecked because
     * generics are erased: the instanceof test proves only the raw type, and P is assumed from the
     * argument's own type.
     */
    @Override
    @SuppressWarnings("unchecked")
    default <P> J acceptJava(JavaVisitor<P> v, P p) {
        return acceptKotlin(v instanceof KotlinVisitor ? (KotlinVisitor<P>) v : new KotlinVisitor.Adapter<>(v), p);
    }

    <P> J acceptKotlin(KotlinVisitor<P> v, P p);

    // BEGIN GENERATED
    final class AnnotatedExpression implements K, Expression {
        /**
         * Kept by every with-method, so a rewritten node carries the id of the node it came from;
         * nothing in these classes makes a new id.
         */
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Stored as passed in, not copied, so later changes to the caller's list show through this
         * node.
         */
        private final List<J.Annotation> annotations;
        /**
         * The annotated expression; it alone supplies this node's type.
         */
        private final Expression expression;

        public AnnotatedExpression(UUID id, Space prefix, Markers markers, List<J.Annotation> annotations, Expression expression) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.annotations = annotations;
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
        public K.AnnotatedExpression withPrefix(Space prefix) {
            // Reference comparison, not equals: withPrefix(getPrefix()) returns this, so a visitor
            // that changes nothing hands back the very same node, while an equal but separately
            // built Space still yields a new node.
            return prefix == this.prefix ? this : new K.AnnotatedExpression(this.id, prefix, this.markers, this.annotations, this.expression);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.AnnotatedExpression withMarkers(Markers markers) {
            // Same reference test as withPrefix; the new node shares the annotation list and
            // expression with this one.
            return markers == this.markers ? this : new K.AnnotatedExpression(this.id, this.prefix, markers, this.annotations, this.expression);
        }

        public List<J.Annotation> getAnnotations() {
            return annotations;
        }

        /**
         * A new list holding the same annotations still counts as a change and makes a new node.
         */
        public K.AnnotatedExpression withAnnotations(List<J.Annotation> annotations) {
            return annotations == this.annotations ? this : new K.AnnotatedExpression(this.id, this.prefix, this.markers, annotations, this.expression);
        }

        public Expression getExpression() {
            return expression;
        }

        public K.AnnotatedExpression withExpression(Expression expression) {
            // Replacing the expression is the only way to change what getType reports, since the
            // type is read from it.
            return expression == this.expression ? this : new K.AnnotatedExpression(this.id, this.prefix, this.markers, this.annotations, expression);
        }

        /**
         * Ends the double dispatch begun in acceptJava by calling the visitor method for this
         * exact class; the result may be any J, not only an AnnotatedExpression.
         */
        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            return v.visitAnnotatedExpression(this, p);
        }

        @Override
        public String toString() {
            // Prints through KotlinPrinter rather than listing fields, so the text is this node
            // written as Kotlin source.
            return KotlinPrinter.print(this);
        }

        /**
         * No type is stored here; each call asks the wrapped expression.
         */
        @Override
        public JavaType getType() {
            return expression.getType();
        }

        /**
         * Ignores its argument and returns this, so withType(t).getType() still gives the wrapped
         * expression's type.
         */
        @Override
        public AnnotatedExpression withType(JavaType type) {
            return this;
        }
    }

    /**
     * A Kotlin two-operand operator whose kind is one of the Type constants. Unlike
     * AnnotatedExpression it stores its own type, so withType does replace it.
     */
    final class Binary implements K, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        private final Expression left;
        /**
         * The operator kind with the whitespace before it; getOperator strips the wrapper and
         * Padding exposes it whole.
         */
        private final JLeftPadded<K.Binary.Type> operator;
        private final Expression right;
        /**
         * Stored apart from the operands and never derived from them.
         */
        private final JavaType type;

        public Binary(UUID id, Space prefix, Markers markers, Expression left, JLeftPadded<K.Binary.Type> operator, Expression right, JavaType type) {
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
        public K.Binary withPrefix(Space prefix) {
            // Operands, operator wrapper and type are shared with the new node, not copied.
            return prefix == this.prefix ? this : new K.Binary(this.id, prefix, this.markers, this.left, this.operator, this.right, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.Binary withMarkers(Markers markers) {
            return markers == this.markers ? this : new K.Binary(this.id, this.prefix, markers, this.left, this.operator, this.right, this.type);
        }

        public Expression getLeft() {
            return left;
        }

        public K.Binary withLeft(Expression left) {
            // Only the left operand changes; the operator wrapper, right operand and stored type
            // are reused, so an operand of another type leaves type as it was.
            return left == this.left ? this : new K.Binary(this.id, this.prefix, this.markers, left, this.operator, this.right, this.type);
        }

        public K.Binary.Type getOperator() {
            // Returns null when the wrapper itself is null instead of failing.
            return operator == null ? null : operator.getElement();
        }

        public K.Binary withOperator(K.Binary.Type operator) {
            // Keeps the old whitespace by re-wrapping through JLeftPadded.withElement, then lets
            // Padding decide by reference whether a new node is needed.
            return getPadding().withOperator(JLeftPadded.withElement(this.operator, operator));
        }

        public Expression getRight() {
            return right;
        }

        public K.Binary withRight(Expression right) {
            // As with withLeft, the stored type is not recomputed.
            return right == this.right ? this : new K.Binary(this.id, this.prefix, this.markers, this.left, this.operator, right, this.type);
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public K.Binary withType(JavaType type) {
            // Reference check on the type alone; operands and operator are shared.
            return type == this.type ? this : new K.Binary(this.id, this.prefix, this.markers, this.left, this.operator, this.right, type);
        }

        public Padding getPadding() {
            // Builds a new view on each call; Padding is an inner class, so it reads and copies
            // this node's fields.
            return new Padding();
        }

        public final class Padding {
            /**
             * The wrapper itself, whitespace included, for code that must keep or move the space
             * before the operator.
             */
            public JLeftPadded<K.Binary.Type> getOperator() {
                return operator;
            }

            public K.Binary withOperator(JLeftPadded<K.Binary.Type> operator) {
                // K.Binary.this reaches the enclosing node; passing the wrapper already held
                // returns that node unchanged.
                return operator == K.Binary.this.operator ? K.Binary.this : new K.Binary(K.Binary.this.id, K.Binary.this.prefix, K.Binary.this.markers, K.Binary.this.left, operator, K.Binary.this.right, K.Binary.this.type);
            }
        }

        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            return v.visitBinary(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        /**
         * The seven kinds a Binary operator can be; a switch over them must cover all seven or
         * have a default.
         */
        public enum Type {
            Contains, NotContains, RangeTo, RangeUntil, Elvis, IdentityEquals, IdentityNotEquals
        }
    }

    /**
     * The root node of one Kotlin source file and the only class here that is a SourceFile. Its
     * children are file annotations, a package clause, imports, top-level statements and the
     * whitespace at the end.
     */
    final class CompilationUnit implements K, SourceFile {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * The file's path, replaced by withSourcePath without touching the tree.
         */
        private final Path sourcePath;
        private final List<J.Annotation> annotations;
        /**
         * May be null, and getPackageDeclaration then returns null; the right padding holds the
         * whitespace after the clause.
         */
        private final JRightPadded<J.Package> packageDeclaration;
        /**
         * Each import keeps the whitespace that follows it; getImports leaves that padding out.
         */
        private final List<JRightPadded<J.Import>> imports;
        /**
         * Top-level statements with their trailing whitespace, handled the same way as imports.
         */
        private final List<JRightPadded<Statement>> statements;
        /**
         * Whitespace after the last statement, kept so printing can reproduce the end of the file.
         */
        private final Space eof;

        public CompilationUnit(UUID id, Space prefix, Markers markers, Path sourcePath, List<J.Annotation> annotations, JRightPadded<J.Package> packageDeclaration, List<JRightPadded<J.Import>> imports, List<JRightPadded<Statement>> statements, Space eof) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.sourcePath = sourcePath;
            this.annotations = annotations;
            this.packageDeclaration = packageDeclaration;
            this.imports = imports;
            this.statements = statements;
            this.eof = eof;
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
        public K.CompilationUnit withPrefix(Space prefix) {
            // The copy shares the path, annotation list, import list and statement list with this
            // node.
            return prefix == this.prefix ? this : new K.CompilationUnit(this.id, prefix, this.markers, this.sourcePath, this.annotations, this.packageDeclaration, this.imports, this.statements, this.eof);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.CompilationUnit withMarkers(Markers markers) {
            return markers == this.markers ? this : new K.CompilationUnit(this.id, this.prefix, markers, this.sourcePath, this.annotations, this.packageDeclaration, this.imports, this.statements, this.eof);
        }

        public Path getSourcePath() {
            return sourcePath;
        }

        public K.CompilationUnit withSourcePath(Path sourcePath) {
            return sourcePath == this.sourcePath ? this : new K.CompilationUnit(this.id, this.prefix, this.markers, sourcePath, this.annotations, this.packageDeclaration, this.imports, this.statements, this.eof);
        }

        public List<J.Annotation> getAnnotations() {
            return annotations;
        }

        public K.CompilationUnit withAnnotations(List<J.Annotation> annotations) {
            return annotations == this.annotations ? this : new K.CompilationUnit(this.id, this.prefix, this.markers, this.sourcePath, annotations, this.packageDeclaration, this.imports, this.statements, this.eof);
        }

        public J.Package getPackageDeclaration() {
            // Unwraps the padded clause, returning null instead of failing when no clause is held.
            return packageDeclaration == null ? null : packageDeclaration.getElement();
        }

        public K.CompilationUnit withPackageDeclaration(J.Package packageDeclaration) {
            // JRightPadded.withElement is given the old wrapper along with the new package;
            // whether a new node results depends on the reference test in Padding.
            return getPadding().withPackageDeclaration(JRightPadded.withElement(this.packageDeclaration, packageDeclaration));
        }

        public List<J.Import> getImports() {
            // The bare imports without their trailing whitespace; use getPadding for the padded
            // forms.
            return JRightPadded.getElements(imports);
        }

        public K.CompilationUnit withImports(List<J.Import> imports) {
            // Passes the new imports and the old padded list to JRightPadded.withElements; this
            // node comes back only when that call returns the very list already held.
            return getPadding().withImports(JRightPadded.withElements(this.imports, imports));
        }

        public List<Statement> getStatements() {
            return JRightPadded.getElements(statements);
        }

        public K.CompilationUnit withStatements(List<Statement> statements) {
            // Works like withImports: the bare statements are rewrapped against the existing
            // padded list, then compared by reference.
            return getPadding().withStatements(JRightPadded.withElements(this.statements, statements));
        }

        public Space getEof() {
            return eof;
        }

        public K.CompilationUnit withEof(Space eof) {
            // Changing eof alters only the trailing whitespace, not any statement.
            return eof == this.eof ? this : new K.CompilationUnit(this.id, this.prefix, this.markers, this.sourcePath, this.annotations, this.packageDeclaration, this.imports, this.statements, eof);
        }

        public Padding getPadding() {
            // A fresh Padding per call, bound to this node.
            return new Padding();
        }

        public final class Padding {
            public JRightPadded<J.Package> getPackageDeclaration() {
                return packageDeclaration;
            }

            public K.CompilationUnit withPackageDeclaration(JRightPadded<J.Package> packageDeclaration) {
                // Each Padding setter compares with the enclosing node's field and otherwise
                // copies the other eight fields unchanged.
                return packageDeclaration == K.CompilationUnit.this.packageDeclaration ? K.CompilationUnit.this : new K.CompilationUnit(K.CompilationUnit.this.id, K.CompilationUnit.this.prefix, K.CompilationUnit.this.markers, K.CompilationUnit.this.sourcePath, K.CompilationUnit.this.annotations, packageDeclaration, K.CompilationUnit.this.imports, K.CompilationUnit.this.statements, K.CompilationUnit.this.eof);
            }

            public List<JRightPadded<J.Import>> getImports() {
                return imports;
            }

            public K.CompilationUnit withImports(List<JRightPadded<J.Import>> imports) {
                return imports == K.CompilationUnit.this.imports ? K.CompilationUnit.this : new K.CompilationUnit(K.CompilationUnit.this.id, K.CompilationUnit.this.prefix, K.CompilationUnit.this.markers, K.CompilationUnit.this.sourcePath, K.CompilationUnit.this.annotations, K.CompilationUnit.this.packageDeclaration, imports, K.CompilationUnit.this.statements, K.CompilationUnit.this.eof);
            }

            public List<JRightPadded<Statement>> getStatements() {
                return statements;
            }

            public K.CompilationUnit withStatements(List<JRightPadded<Statement>> statements) {
                return statements == K.CompilationUnit.this.statements ? K.CompilationUnit.this : new K.CompilationUnit(K.CompilationUnit.this.id, K.CompilationUnit.this.prefix, K.CompilationUnit.this.markers, K.CompilationUnit.this.sourcePath, K.CompilationUnit.this.annotations, K.CompilationUnit.this.packageDeclaration, K.CompilationUnit.this.imports, statements, K.CompilationUnit.this.eof);
            }
        }

        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            // A visitor that is not a KotlinVisitor gets here through the adapter made in
            // acceptJava.
            return v.visitCompilationUnit(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        @Override
        public String printAll() {
            // Prints the whole file the same way as toString.
            return KotlinPrinter.print(this);
        }
    }

    /**
     * Lets an expression stand where a Statement is needed; it is both, and its type is the
     * wrapped expression's.
     */
    final class ExpressionStatement implements K, Expression, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * The wrapped expression; its own prefix is separate from this node's prefix.
         */
        private final Expression expression;

        public ExpressionStatement(UUID id, Space prefix, Markers markers, Expression expression) {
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
        public K.ExpressionStatement withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new K.ExpressionStatement(this.id, prefix, this.markers, this.expression);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.ExpressionStatement withMarkers(Markers markers) {
            return markers == this.markers ? this : new K.ExpressionStatement(this.id, this.prefix, markers, this.expression);
        }

        public Expression getExpression() {
            return expression;
        }

        public K.ExpressionStatement withExpression(Expression expression) {
            // The new expression also sets what getType reports, since no type is stored here.
            return expression == this.expression ? this : new K.ExpressionStatement(this.id, this.prefix, this.markers, expression);
        }

        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            return v.visitExpressionStatement(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        @Override
        public JavaType getType() {
            // Read from the expression on each call.
            return expression.getType();
        }

        @Override
        public ExpressionStatement withType(JavaType type) {
            // Returns this whatever type is given.
            return this;
        }
    }

    /**
     * A function type as a TypeTree and an Expression, so it can stand for a type or be walked as
     * an expression. The syntax sits in tree and the JavaType in type, each replaced on its own.
     */
    final class FunctionType implements K, TypeTree, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Typed only as J, so nothing here restricts what node forms the function type; callers
         * must check its class before casting.
         */
        private final J tree;
        /**
         * Stored apart from tree, so withTree leaves it unchanged.
         */
        private final JavaType type;

        public FunctionType(UUID id, Space prefix, Markers markers, J tree, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.tree = tree;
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
        public K.FunctionType withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new K.FunctionType(this.id, prefix, this.markers, this.tree, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.FunctionType withMarkers(Markers markers) {
            return markers == this.markers ? this : new K.FunctionType(this.id, this.prefix, markers, this.tree, this.type);
        }

        public J getTree() {
            return tree;
        }

        public K.FunctionType withTree(J tree) {
            // Replacing the tree does not update type; set both if they must agree.
            return tree == this.tree ? this : new K.FunctionType(this.id, this.prefix, this.markers, tree, this.type);
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public K.FunctionType withType(JavaType type) {
            // Reference check on the type; the tree is shared with the new node.
            return type == this.type ? this : new K.FunctionType(this.id, this.prefix, this.markers, this.tree, type);
        }

        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            return v.visitFunctionType(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * A property declaration joining Java's variable declarations with an accessors node. It is a
     * Statement but not an Expression, and defines no getType.
     */
    final class Property implements K, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * The declared variables, held as Java's own node.
         */
        private final J.VariableDeclarations variableDeclarations;
        /**
         * The accessors as a single J of any kind; this class never inspects it.
         */
        private final J accessors;

        public Property(UUID id, Space prefix, Markers markers, J.VariableDeclarations variableDeclarations, J accessors) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.variableDeclarations = variableDeclarations;
            this.accessors = accessors;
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
        public K.Property withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new K.Property(this.id, prefix, this.markers, this.variableDeclarations, this.accessors);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.Property withMarkers(Markers markers) {
            return markers == this.markers ? this : new K.Property(this.id, this.prefix, markers, this.variableDeclarations, this.accessors);
        }

        public J.VariableDeclarations getVariableDeclarations() {
            return variableDeclarations;
        }

        public K.Property withVariableDeclarations(J.VariableDeclarations variableDeclarations) {
            // Each with-method here replaces one part and shares the other with the new node.
            return variableDeclarations == this.variableDeclarations ? this : new K.Property(this.id, this.prefix, this.markers, variableDeclarations, this.accessors);
        }

        public J getAccessors() {
            return accessors;
        }

        public K.Property withAccessors(J accessors) {
            return accessors == this.accessors ? this : new K.Property(this.id, this.prefix, this.markers, this.variableDeclarations, accessors);
        }

        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            return v.visitProperty(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * A Kotlin return that adds a label string to a wrapped J.Return; it is both Statement and
     * Expression.
     */
    final class Return implements K, Statement, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * The wrapped Java return node; this node's type comes from it.
         */
        private final J.Return expression;
        /**
         * Compared by reference in withLabel, so an equal string built separately still makes a
         * new node; null is stored as given.
         */
        private final String label;

        public Return(UUID id, Space prefix, Markers markers, J.Return expression, String label) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.expression = expression;
            this.label = label;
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
        public K.Return withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new K.Return(this.id, prefix, this.markers, this.expression, this.label);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.Return withMarkers(Markers markers) {
            return markers == this.markers ? this : new K.Return(this.id, this.prefix, markers, this.expression, this.label);
        }

        public J.Return getExpression() {
            return expression;
        }

        public K.Return withExpression(J.Return expression) {
            // Takes a whole J.Return, so the returned value is changed through that node.
            return expression == this.expression ? this : new K.Return(this.id, this.prefix, this.markers, expression, this.label);
        }

        public String getLabel() {
            return label;
        }

        public K.Return withLabel(String label) {
            return label == this.label ? this : new K.Return(this.id, this.prefix, this.markers, this.expression, label);
        }

        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            return v.visitReturn(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        @Override
        public JavaType getType() {
            // Asks the wrapped J.Return each time; nothing is cached.
            return expression.getType();
        }

        @Override
        public K.Return withType(JavaType type) {
            // Returns this, so the type can change only through the wrapped return.
            return this;
        }
    }

    /**
     * Lets a statement stand where an Expression is needed, the reverse of ExpressionStatement.
     */
    final class StatementExpression implements K, Expression, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * The wrapped statement; no type is taken from it.
         */
        private final Statement statement;

        public StatementExpression(UUID id, Space prefix, Markers markers, Statement statement) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.statement = statement;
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
        public K.StatementExpression withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new K.StatementExpression(this.id, prefix, this.markers, this.statement);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.StatementExpression withMarkers(Markers markers) {
            return markers == this.markers ? this : new K.StatementExpression(this.id, this.prefix, markers, this.statement);
        }

        public Statement getStatement() {
            return statement;
        }

        public K.StatementExpression withStatement(Statement statement) {
            // Replacing the statement leaves getType null.
            return statement == this.statement ? this : new K.StatementExpression(this.id, this.prefix, this.markers, statement);
        }

        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            return v.visitStatementExpression(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        @Override
        public JavaType getType() {
            // Always null, whatever the statement is; withType does not change that.
            return null;
        }

        @Override
        public StatementExpression withType(JavaType type) {
            return this;
        }
    }

    /**
     * A Kotlin string template with its delimiter text, its parts and its own stored type.
     */
    final class StringTemplate implements K, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Kept as text and compared by reference in withDelimiter, so an equal but distinct string
         * makes a new node.
         */
        private final String delimiter;
        /**
         * Parts typed only as J and stored as passed, not copied.
         */
        private final List<J> strings;
        /**
         * Stored, not derived from the parts, so withStrings leaves it as it was.
         */
        private final JavaType type;

        public StringTemplate(UUID id, Space prefix, Markers markers, String delimiter, List<J> strings, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.delimiter = delimiter;
            this.strings = strings;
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
        public K.StringTemplate withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new K.StringTemplate(this.id, prefix, this.markers, this.delimiter, this.strings, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.StringTemplate withMarkers(Markers markers) {
            return markers == this.markers ? this : new K.StringTemplate(this.id, this.prefix, markers, this.delimiter, this.strings, this.type);
        }

        public String getDelimiter() {
            return delimiter;
        }

        public K.StringTemplate withDelimiter(String delimiter) {
            return delimiter == this.delimiter ? this : new K.StringTemplate(this.id, this.prefix, this.markers, delimiter, this.strings, this.type);
        }

        public List<J> getStrings() {
            return strings;
        }

        public K.StringTemplate withStrings(List<J> strings) {
            // A new list with the same parts still counts as a change.
            return strings == this.strings ? this : new K.StringTemplate(this.id, this.prefix, this.markers, this.delimiter, strings, this.type);
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public K.StringTemplate withType(JavaType type) {
            return type == this.type ? this : new K.StringTemplate(this.id, this.prefix, this.markers, this.delimiter, this.strings, type);
        }

        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            return v.visitStringTemplate(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        /**
         * One embedded part of a template. Being static, it holds no reference to any
         * StringTemplate. Its interface is named in full because inside StringTemplate's body the
         * simple name Expression means this nested class, not the imported interface.
         */
        public static final class Expression implements K, org.dorlerio.java.tree.Expression {
            private final UUID id;
            private final Space prefix;
            private final Markers markers;
            /**
             * The embedded node, typed only as J.
             */
            private final J tree;
            /**
             * Whether braces surround the part; a primitive, so withEnclosedInBraces compares by
             * value.
             */
            private final boolean enclosedInBraces;
            /**
             * Whitespace after the tree, kept apart from prefix, which is the whitespace before
             * it.
             */
            private final Space after;

            public Expression(UUID id, Space prefix, Markers markers, J tree, boolean enclosedInBraces, Space after) {
                this.id = id;
                this.prefix = prefix;
                this.markers = markers;
                this.tree = tree;
                this.enclosedInBraces = enclosedInBraces;
                this.after = after;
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
            public K.StringTemplate.Expression withPrefix(Space prefix) {
                return prefix == this.prefix ? this : new K.StringTemplate.Expression(this.id, prefix, this.markers, this.tree, this.enclosedInBraces, this.after);
            }

            @Override
            public Markers getMarkers() {
                return markers;
            }

            @Override
            public K.StringTemplate.Expression withMarkers(Markers markers) {
                return markers == this.markers ? this : new K.StringTemplate.Expression(this.id, this.prefix, markers, this.tree, this.enclosedInBraces, this.after);
            }

            public J getTree() {
                return tree;
            }

            public K.StringTemplate.Expression withTree(J tree) {
                return tree == this.tree ? this : new K.StringTemplate.Expression(this.id, this.prefix, this.markers, tree, this.enclosedInBraces, this.after);
            }

            public boolean isEnclosedInBraces() {
                return enclosedInBraces;
            }

            public K.StringTemplate.Expression withEnclosedInBraces(boolean enclosedInBraces) {
                return enclosedInBraces == this.enclosedInBraces ? this : new K.StringTemplate.Expression(this.id, this.prefix, this.markers, this.tree, enclosedInBraces, this.after);
            }

            public Space getAfter() {
                return after;
            }

            public K.StringTemplate.Expression withAfter(Space after) {
                // Changes only the whitespace after the tree.
                return after == this.after ? this : new K.StringTemplate.Expression(this.id, this.prefix, this.markers, this.tree, this.enclosedInBraces, after);
            }

            @Override
            public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
                return v.visitStringTemplateExpression(this, p);
            }

            @Override
            public String toString() {
                return KotlinPrinter.print(this);
            }

            @Override
            public JavaType getType() {
                // Always null; the part reports no type, and withType keeps it so.
                return null;
            }

            @Override
            public K.StringTemplate.Expression withType(JavaType type) {
                return this;
            }
        }
    }

    /**
     * A this expression with a label string and a stored type.
     */
    final class This implements K, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Compared by reference in withLabel, like the label of Return.
         */
        private final String label;
        private final JavaType type;

        public This(UUID id, Space prefix, Markers markers, String label, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.label = label;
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
        public K.This withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new K.This(this.id, prefix, this.markers, this.label, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.This withMarkers(Markers markers) {
            return markers == this.markers ? this : new K.This(this.id, this.prefix, markers, this.label, this.type);
        }

        public String getLabel() {
            return label;
        }

        public K.This withLabel(String label) {
            return label == this.label ? this : new K.This(this.id, this.prefix, this.markers, label, this.type);
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public K.This withType(JavaType type) {
            return type == this.type ? this : new K.This(this.id, this.prefix, this.markers, this.label, type);
        }

        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            return v.visitThis(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * A one-operand Kotlin operator, both Statement and Expression, keeping its kind with the
     * whitespace before it as Binary does.
     */
    final class Unary implements K, Statement, Expression {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * getOperator unwraps it, giving null if the wrapper is null.
         */
        private final JLeftPadded<K.Unary.Type> operator;
        private final Expression expression;
        /**
         * Stored, so changing the operand through withExpression leaves it as it was.
         */
        private final JavaType type;

        public Unary(UUID id, Space prefix, Markers markers, JLeftPadded<K.Unary.Type> operator, Expression expression, JavaType type) {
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
        public K.Unary withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new K.Unary(this.id, prefix, this.markers, this.operator, this.expression, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.Unary withMarkers(Markers markers) {
            return markers == this.markers ? this : new K.Unary(this.id, this.prefix, markers, this.operator, this.expression, this.type);
        }

        public K.Unary.Type getOperator() {
            return operator == null ? null : operator.getElement();
        }

        public K.Unary withOperator(K.Unary.Type operator) {
            // Re-wraps with JLeftPadded.withElement, passing the old wrapper, then defers to
            // Padding for the reference check.
            return getPadding().withOperator(JLeftPadded.withElement(this.operator, operator));
        }

        public Expression getExpression() {
            return expression;
        }

        public K.Unary withExpression(Expression expression) {
            return expression == this.expression ? this : new K.Unary(this.id, this.prefix, this.markers, this.operator, expression, this.type);
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public K.Unary withType(JavaType type) {
            return type == this.type ? this : new K.Unary(this.id, this.prefix, this.markers, this.operator, this.expression, type);
        }

        public Padding getPadding() {
            // A fresh view each call, bound to this node.
            return new Padding();
        }

        public final class Padding {
            public JLeftPadded<K.Unary.Type> getOperator() {
                return operator;
            }

            public K.Unary withOperator(JLeftPadded<K.Unary.Type> operator) {
                // K.Unary.this is the enclosing node; passing the wrapper already held returns it
                // unchanged.
                return operator == K.Unary.this.operator ? K.Unary.this : new K.Unary(K.Unary.this.id, K.Unary.this.prefix, K.Unary.this.markers, operator, K.Unary.this.expression, K.Unary.this.type);
            }
        }

        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            return v.visitUnary(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }

        /**
         * The only kind, so getOperator returns NotNull or null.
         */
        public enum Type {
            NotNull
        }
    }

    /**
     * A node that is an Expression, a Statement and a NameTree at once, so it can fill any of
     * those places. It holds a list of text strings, a list of child nodes and a stored type.
     */
    final class Verbatim implements K, Expression, Statement, NameTree {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Text strings, stored as passed and not copied.
         */
        private final List<String> texts;
        /**
         * Child nodes typed only as J, also stored as passed.
         */
        private final List<J> children;
        private final JavaType type;

        public Verbatim(UUID id, Space prefix, Markers markers, List<String> texts, List<J> children, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.texts = texts;
            this.children = children;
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
        public K.Verbatim withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new K.Verbatim(this.id, prefix, this.markers, this.texts, this.children, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.Verbatim withMarkers(Markers markers) {
            return markers == this.markers ? this : new K.Verbatim(this.id, this.prefix, markers, this.texts, this.children, this.type);
        }

        public List<String> getTexts() {
            return texts;
        }

        public K.Verbatim withTexts(List<String> texts) {
            // A new list with equal strings still makes a new node.
            return texts == this.texts ? this : new K.Verbatim(this.id, this.prefix, this.markers, texts, this.children, this.type);
        }

        public List<J> getChildren() {
            return children;
        }

        public K.Verbatim withChildren(List<J> children) {
            return children == this.children ? this : new K.Verbatim(this.id, this.prefix, this.markers, this.texts, children, this.type);
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public K.Verbatim withType(JavaType type) {
            // Only the type changes; texts and children are shared.
            return type == this.type ? this : new K.Verbatim(this.id, this.prefix, this.markers, this.texts, this.children, type);
        }

        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            return v.visitVerbatim(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * A Kotlin when, both Expression and Statement, with its selector in parentheses, its branches
     * in one J.Block and a stored type.
     */
    final class When implements K, Expression, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * Typed as J.ControlParentheses<J>, so any node may sit inside the parentheses.
         */
        private final J.ControlParentheses<J> selector;
        /**
         * Branches held in one J.Block rather than in a list.
         */
        private final J.Block branches;
        /**
         * Stored, not worked out from the branches.
         */
        private final JavaType type;

        public When(UUID id, Space prefix, Markers markers, J.ControlParentheses<J> selector, J.Block branches, JavaType type) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.selector = selector;
            this.branches = branches;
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
        public K.When withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new K.When(this.id, prefix, this.markers, this.selector, this.branches, this.type);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.When withMarkers(Markers markers) {
            return markers == this.markers ? this : new K.When(this.id, this.prefix, markers, this.selector, this.branches, this.type);
        }

        public J.ControlParentheses<J> getSelector() {
            return selector;
        }

        public K.When withSelector(J.ControlParentheses<J> selector) {
            return selector == this.selector ? this : new K.When(this.id, this.prefix, this.markers, selector, this.branches, this.type);
        }

        public J.Block getBranches() {
            return branches;
        }

        public K.When withBranches(J.Block branches) {
            // Replacing the block leaves type as it was.
            return branches == this.branches ? this : new K.When(this.id, this.prefix, this.markers, this.selector, branches, this.type);
        }

        @Override
        public JavaType getType() {
            return type;
        }

        @Override
        public K.When withType(JavaType type) {
            return type == this.type ? this : new K.When(this.id, this.prefix, this.markers, this.selector, this.branches, type);
        }

        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            return v.visitWhen(this, p);
        }

        @Override
        public String toString() {
            return KotlinPrinter.print(this);
        }
    }

    /**
     * One branch of a when: a container of expressions and a body, each kept with its whitespace.
     * It is a Statement, so it can be placed among a block's statements.
     */
    final class WhenBranch implements K, Statement {
        private final UUID id;
        private final Space prefix;
        private final Markers markers;
        /**
         * The container keeps whitespace around and between the expressions; getExpressions gives
         * null if the container is null.
         */
        private final JContainer<Expression> expressions;
        /**
         * Any J with the whitespace after it; getBody unwraps it and returns null if the wrapper
         * is null.
         */
        private final JRightPadded<J> body;

        public WhenBranch(UUID id, Space prefix, Markers markers, JContainer<Expression> expressions, JRightPadded<J> body) {
            this.id = id;
            this.prefix = prefix;
            this.markers = markers;
            this.expressions = expressions;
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
        public K.WhenBranch withPrefix(Space prefix) {
            return prefix == this.prefix ? this : new K.WhenBranch(this.id, prefix, this.markers, this.expressions, this.body);
        }

        @Override
        public Markers getMarkers() {
            return markers;
        }

        @Override
        public K.WhenBranch withMarkers(Markers markers) {
            return markers == this.markers ? this : new K.WhenBranch(this.id, this.prefix, markers, this.expressions, this.body);
        }

        public List<Expression> getExpressions() {
            return expressions == null ? null : expressions.getElements();
        }

        public K.WhenBranch withExpressions(List<Expression> expressions) {
            // Passes the new list and the old container to JContainer.withElements, then lets
            // Padding compare the result by reference.
            return getPadding().withExpressions(JContainer.withElements(this.expressions, expressions));
        }

        public J getBody() {
            return body == null ? null : body.getElement();
        }

        public K.WhenBranch withBody(J body) {
            // Wraps the new body with JRightPadded.withElement against the old wrapper, then
            // compares by reference in Padding.
            return getPadding().withBody(JRightPadded.withElement(this.body, body));
        }

        public Padding getPadding() {
            // A fresh Padding per call, bound to this branch.
            return new Padding();
        }

        public final class Padding {
            public JContainer<Expression> getExpressions() {
                return expressions;
            }

            public K.WhenBranch withExpressions(JContainer<Expression> expressions) {
                // Each setter compares with the enclosing branch's field and otherwise copies the
                // other four fields unchanged.
                return expressions == K.WhenBranch.this.expressions ? K.WhenBranch.this : new K.WhenBranch(K.WhenBranch.this.id, K.WhenBranch.this.prefix, K.WhenBranch.this.markers, expressions, K.WhenBranch.this.body);
            }

            public JRightPadded<J> getBody() {
                return body;
            }

            public K.WhenBranch withBody(JRightPadded<J> body) {
                return body == K.WhenBranch.this.body ? K.WhenBranch.this : new K.WhenBranch(K.WhenBranch.this.id, K.WhenBranch.this.prefix, K.WhenBranch.this.markers, K.WhenBranch.this.expressions, body);
            }
        }

        @Override
        public <P> J acceptKotlin(KotlinVisitor<P> v, P p) {
            return v.visitWhenBranch(this, p);
        }

        @Override
        public String toString() {
            // Prints the branch as Kotlin source through KotlinPrinter, as every node here does.
            return KotlinPrinter.print(this);
        }
    }
    // END GENERATED
}
