package org.dorlerio.kotlin

import org.dorlerio.java.tree.JavaType
import org.jetbrains.kotlin.builtins.jvm.JavaToKotlinClassMap
import org.jetbrains.kotlin.descriptors.CallableDescriptor
import org.jetbrains.kotlin.descriptors.CallableMemberDescriptor
import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.descriptors.ClassKind
import org.jetbrains.kotlin.descriptors.ConstructorDescriptor
import org.jetbrains.kotlin.descriptors.DeclarationDescriptor
import org.jetbrains.kotlin.descriptors.FunctionDescriptor
import org.jetbrains.kotlin.descriptors.PackageFragmentDescriptor
import org.jetbrains.kotlin.descriptors.TypeParameterDescriptor
import org.jetbrains.kotlin.descriptors.VariableDescriptor
import org.jetbrains.kotlin.descriptors.impl.TypeAliasConstructorDescriptor
import org.jetbrains.kotlin.fileClasses.JvmFileClassUtil
import org.jetbrains.kotlin.load.java.descriptors.JavaMethodDescriptor
import org.jetbrains.kotlin.load.kotlin.JvmPackagePartSource
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtExpression
import org.jetbrains.kotlin.psi.KtFile
import org.jetbrains.kotlin.psi.KtReferenceExpression
import org.jetbrains.kotlin.psi.KtSuperTypeListEntry
import org.jetbrains.kotlin.psi.KtTypeReference
import org.jetbrains.kotlin.resolve.BindingContext
import org.jetbrains.kotlin.resolve.DescriptorToSourceUtils
import org.jetbrains.kotlin.resolve.DescriptorUtils
import org.jetbrains.kotlin.resolve.calls.util.getResolvedCall
import org.jetbrains.kotlin.serialization.deserialization.descriptors.DescriptorWithContainerSource
import org.jetbrains.kotlin.types.KotlinType
import org.jetbrains.kotlin.types.isError

/**
 * Turns the compiler's descriptors and types into [JavaType]s. A top-level or extension
 * function's declaring type is its file's JVM facade class, such as `kotlin.collections.CollectionsKt`,
 * and an extension receiver is its first parameter. Non-null `Int`, `Long`, `Boolean` and the
 * other primitives are [JavaType.Primitive]s; every other class keeps its Kotlin name.
 */
internal class KotlinTypeMapping(private val context: BindingContext) {
    /**
     * One instance per fully qualified name for the life of this mapping, so repeated lookups
     * return the same object and a walk over supertypes stops at a class already seen.
     */
    private val classes = HashMap<String, JavaType.Class>()

    /**
     * An expression's type. A class name used only as a qualifier, as `Random` in `Random.Default`,
     * has no value type of its own and gets its class's type.
     */
    fun type(expression: KtExpression): JavaType? = type(context.getType(expression))
        ?: (context[BindingContext.REFERENCE_TARGET, expression as? KtReferenceExpression] as? ClassDescriptor)?.let { classType(it) }

    fun typeOf(reference: KtTypeReference?): KotlinType? = reference?.let { context[BindingContext.TYPE, it] }

    fun declaredSuperType(entry: KtSuperTypeListEntry): KotlinType? = typeOf(entry.typeReference)

    fun type(kotlinType: KotlinType?): JavaType? {
        // An unresolved type maps to null, never to a placeholder class.
        if (kotlinType == null || kotlinType.isError) return null
        return when (val d = kotlinType.constructor.declarationDescriptor) {
            is TypeParameterDescriptor -> JavaType.GenericTypeVariable(d.name.asString())
            is ClassDescriptor -> {
                // A nullable primitive such as `Int?` is boxed on the JVM, so it stays the class
                // `kotlin.Int`. Only a non-null `Int` becomes a primitive.
                val primitive = if (kotlinType.isMarkedNullable) null else PRIMITIVES[fqn(d)]
                // A star projection becomes a null argument, so `List<*>` maps to `List` with the
                // arguments `[null]`. A type without arguments stays the bare class.
                primitive ?: classType(d).let { c ->
                    if (kotlinType.arguments.isEmpty()) c
                    else JavaType.Parameterized(c, kotlinType.arguments.map { if (it.isStarProjection) null else type(it.type) })
                }
            }
            else -> null
        }
    }

    fun classType(d: ClassDescriptor): JavaType.Class {
        val fqn = fqn(d)
        classes[fqn]?.let { return it }
        val kind = when (d.kind) {
            ClassKind.INTERFACE -> JavaType.FullyQualified.Kind.Interface
            ClassKind.ENUM_CLASS -> JavaType.FullyQualified.Kind.Enum
            ClassKind.ANNOTATION_CLASS -> JavaType.FullyQualified.Kind.Annotation
            else -> JavaType.FullyQualified.Kind.Class
        }
        val c = JavaType.Class(fqn, kind)
        // The class goes into the cache before its supertypes, owner and annotations are mapped. A
        // cycle, such as an annotation class annotated with itself, then gets back this partly
        // filled instance instead of recursing without end.
        classes[fqn] = c
        val supertypes = d.typeConstructor.supertypes.mapNotNull { s ->
            (s.constructor.declarationDescriptor as? ClassDescriptor)?.let { classType(it) }
        }
        // The first non-interface supertype becomes the superclass and every interface supertype
        // goes into the interface list.
        c.unsafeSet(
            kind,
            (d.containingDeclaration as? ClassDescriptor)?.let { classType(it) },
            supertypes.firstOrNull { it.kind != JavaType.FullyQualified.Kind.Interface },
            supertypes.filter { it.kind == JavaType.FullyQualified.Kind.Interface },
            d.annotations.mapNotNull { (it.type.constructor.declarationDescriptor as? ClassDescriptor)?.let { a -> classType(a) } },
        )
        return c
    }

    /**
     * A class made here has kind Class and no supertypes, owner or annotations. Because the cache
     * is shared, a later classType call for the same name returns this bare instance.
     */
    private fun classNamed(fqn: String): JavaType.Class = classes.getOrPut(fqn) { JavaType.Class(fqn, JavaType.FullyQualified.Kind.Class) }

    /**
     * The method type of what a call expression resolves to, a constructor included.
     */
    fun call(expression: KtElement): JavaType.Method? = method(expression.getResolvedCall(context)?.resultingDescriptor)

    fun isConstructorCall(expression: KtElement): Boolean =
        expression.getResolvedCall(context)?.resultingDescriptor is ConstructorDescriptor

    fun method(descriptor: CallableDescriptor?): JavaType.Method? {
        // A type alias's constructor, such as `RuntimeException(...)`, is its class's constructor.
        val f = ((descriptor as? TypeAliasConstructorDescriptor)?.underlyingConstructorDescriptor ?: descriptor)
            // Anything that is not a function, a property for instance, gives null.
            as? FunctionDescriptor ?: return null
        // An inherited member is declared by the class it comes from, not by the one it is called on.
        val declaring = owner(DescriptorUtils.unwrapFakeOverride(f)) ?: return null
        // The extension receiver comes first: `fun String.pad(n: Int)` gives parameters `[String,
        // Int]`. A dispatch receiver is never a parameter.
        val parameters = listOfNotNull(f.extensionReceiverParameter?.type) + f.valueParameters.map { it.type }
        return JavaType.Method(
            declaring,
            if (f is ConstructorDescriptor) JavaType.Method.CONSTRUCTOR_NAME else f.name.asString(),
            type(f.returnType),
            parameters.map { type(it) },
            f.annotations.mapNotNull { (it.type.constructor.declarationDescriptor as? ClassDescriptor)?.let { a -> classType(a) } },
        )
    }

    /**
     * The class that holds a function or property on the JVM: its class, or for a top-level
     * one, its file's facade class.
     */
    private fun owner(d: CallableDescriptor): JavaType.FullyQualified? {
        return when (val container = d.containingDeclaration) {
            // A Java method that Kotlin shows on one of its own classes, such as `Map.forEach`
            // with a two-parameter lambda, belongs to the Java class.
            is ClassDescriptor -> if (d is JavaMethodDescriptor) {
                // Maps the Kotlin class name back to its Java one, e.g. `kotlin.collections.Map`
                // to `java.util.Map`. A class with no Java counterpart keeps its own type.
                JavaToKotlinClassMap.mapKotlinToJava(DescriptorUtils.getFqName(container))?.let {
                    classNamed(it.asSingleFqName().asString())
                } ?: classType(container)
            } else {
                classType(container)
            }
            is PackageFragmentDescriptor -> {
                val source = (d as? DescriptorWithContainerSource)?.containerSource
                if (source is JvmPackagePartSource) {
                    // For a compiled top-level declaration in a multifile class, the facade name
                    // is used rather than the part's own class.
                    classNamed((source.facadeClassName ?: source.className).fqNameForTopLevelClassMaybeWithDollars.asString())
                } else {
                    // Declarations from sources being compiled have no container source, so the
                    // facade name comes from the file, e.g. `Utils.kt` gives `UtilsKt` unless
                    // `@file:JvmName` renames it. This is null when the descriptor has no source
                    // file.
                    val file = DescriptorToSourceUtils.getSourceFromDescriptor(d)?.containingFile as? KtFile
                    file?.let { classNamed(JvmFileClassUtil.getFileClassInfoNoResolve(it).facadeClassFqName.asString()) }
                }
            }
            else -> null
        }
    }

    /**
     * The variable a name refers to, with the type that owns it when it is a property or field.
     */
    fun variable(expression: KtElement): JavaType.Variable? {
        val d = context[BindingContext.REFERENCE_TARGET, expression as? KtReferenceExpression] as? VariableDescriptor
            ?: return null
        return JavaType.Variable(
            (d as? CallableDescriptor)?.let { owner(if (it is CallableMemberDescriptor) DescriptorUtils.unwrapFakeOverride(it) else it) },
            d.name.asString(),
            type(d.type),
        )
    }

    /**
     * What a declaration, a class, function, property or parameter, declares.
     */
    fun declared(declaration: KtElement): DeclarationDescriptor? = context[BindingContext.DECLARATION_TO_DESCRIPTOR, declaration]

    companion object {
        /**
         * The keys are Kotlin names. `kotlin.String`, `kotlin.Unit` and every other class are not
         * primitives here.
         */
        private val PRIMITIVES = mapOf(
            "kotlin.Int" to JavaType.Primitive.Int,
            "kotlin.Long" to JavaType.Primitive.Long,
            "kotlin.Short" to JavaType.Primitive.Short,
            "kotlin.Byte" to JavaType.Primitive.Byte,
            "kotlin.Double" to JavaType.Primitive.Double,
            "kotlin.Float" to JavaType.Primitive.Float,
            "kotlin.Boolean" to JavaType.Primitive.Boolean,
            "kotlin.Char" to JavaType.Primitive.Char,
        )

        /**
         * Nested classes are joined with dots, e.g. `a.Outer.Inner`, and this is also the cache
         * key.
         */
        private fun fqn(d: ClassDescriptor): String = DescriptorUtils.getFqNameSafe(d).asString()
    }
}
