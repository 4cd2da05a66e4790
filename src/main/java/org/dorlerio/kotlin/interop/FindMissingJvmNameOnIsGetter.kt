package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Kotlin property `val isVisible: Boolean` compiles to a getter
 * named `getIsVisible()`, NOT the boolean-getter convention Java
 * expects (`isVisible()`). Java callers see `getIsVisible()`.
 *
 * To match Java's naming convention, declare the Java-visible name
 * with `@get:JvmName("isVisible")`. This recipe flags boolean
 * properties that start with `is` and lack the annotation.
 */
class `FindMissingJvmNameOnIsGetter$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `val isX` Boolean properties missing `@get:JvmName`"

    override fun getDescription(): String = "A Kotlin property named `isEnabled` compiles to a Java getter " +
            "`getIsEnabled()` — not the idiomatic `isEnabled()`. `@get:JvmName(\"isEnabled\")` " +
            "(or naming the underlying property differently) restores the boolean-getter " +
            "convention Java callers expect."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitVariableDeclarations { vd ->
                    fun isBooleanType(t: JavaType?): Boolean {
                        if (t == null) return false
                        // Covers the primitive form; boxed and Kotlin-named forms are matched by
                        // fully qualified name below.
                        if (t is JavaType.Primitive && t == JavaType.Primitive.Boolean) return true
                        val fq = (t as? JavaType.FullyQualified)?.fullyQualifiedName
                        return fq == "kotlin.Boolean" || fq == "java.lang.Boolean"
                    }

                    // Only the first declared variable is checked; a declaration with no variables
                    // passes through unchanged.
                    val variable = vd.variables.firstOrNull() ?: return@visitVariableDeclarations vd
                    val name = variable.simpleName
                    // Only properties starting with `is` and followed by an
                    // uppercase letter (so we don't flag `isolated`, `island`).
                    val followsIsConvention = name.length > 2 &&
                            name.startsWith("is") &&
                            name[2].isUpperCase()
                    if (!followsIsConvention) return@visitVariableDeclarations vd

                    // Check declared type is Boolean.
                    val expressionType = vd.typeExpression?.type
                    val variableType = variable.type
                    // Falls back to the written type name when type attribution is missing, so an
                    // unresolved `Boolean` still counts.
                    val typeExpressionIsBoolean = vd.typeExpression is J.Identifier &&
                            (vd.typeExpression as J.Identifier).simpleName == "Boolean"
                    // Any one of the three signals is enough: attributed type expression,
                    // attributed variable type, or the literal `Boolean` identifier.
                    val isBoolean = isBooleanType(expressionType) ||
                            isBooleanType(variableType) ||
                            typeExpressionIsBoolean
                    if (!isBoolean) return@visitVariableDeclarations vd

                    // Skip if already annotated.
                    if (vd.hasAnnotation("JvmName")) return@visitVariableDeclarations vd
                    // Skip if we're in a method body (cheap proxy — properties
                    // live as direct statements of the class block).
                    val enclosingMethod = cursor.firstEnclosing(J.MethodDeclaration::class.java)
                    // Parameters of a function, abstract or not, are never properties; constructor
                    // parameters may declare properties and are still checked.
                    if (enclosingMethod != null) {
                        if (!enclosingMethod.isConstructor &&
                            enclosingMethod.parameters.any { it is J.VariableDeclarations && it.id == vd.id }
                        ) {
                            return@visitVariableDeclarations vd
                        }
                        val enclosingBlock = cursor.firstEnclosing(J.Block::class.java)
                        val enclosingClass = cursor.firstEnclosing(J.ClassDeclaration::class.java)
                        // If the closest block is not a class body, this is inside
                        // a method, nested block or lambda, not a class-level property.
                        if (enclosingBlock != null && enclosingBlock != enclosingClass?.body) {
                            return@visitVariableDeclarations vd
                        }
                    }
                    // Marks the whole declaration; the elvis keeps the original tree if no result
                    // comes back.
                    SearchResult.found(
                        vd,
                        "`is`-prefixed Boolean val — Java sees getIsX(); consider `@get:JvmName`"
                    ) ?: vd
                }
            }
        }
    }
}
