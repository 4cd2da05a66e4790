package org.dorlerio.kotlin.recipe.internal

import org.jetbrains.kotlin.backend.common.extensions.IrPluginContext
import org.jetbrains.kotlin.backend.common.lower.DeclarationIrBuilder
import org.jetbrains.kotlin.ir.IrElement
import org.jetbrains.kotlin.ir.builders.IrBlockBodyBuilder
import org.jetbrains.kotlin.ir.builders.irCall
import org.jetbrains.kotlin.ir.builders.irGet
import org.jetbrains.kotlin.ir.builders.irReturn
import org.jetbrains.kotlin.ir.declarations.IrModuleFragment
import org.jetbrains.kotlin.ir.declarations.IrSimpleFunction
import org.jetbrains.kotlin.ir.types.IrType
import org.jetbrains.kotlin.ir.types.classFqName
import org.jetbrains.kotlin.ir.visitors.IrVisitorVoid
import org.jetbrains.kotlin.ir.visitors.acceptChildrenVoid
import org.jetbrains.kotlin.name.ClassId
import org.jetbrains.kotlin.name.FqName

/**
 * Fills the body of every function whose `origin` names
 * `MappedTypeFallbackKey`. The body forwards to the member of the Java
 * counterpart of the function's extension receiver type that has the same
 * name and value-parameter count:
 *
 * ```
 * return receiver.<name>(<args>)
 * ```
 *
 * The extension receiver becomes the dispatch receiver and the value
 * parameters are passed through in order.
 */
object MappedTypeFallbackBodyGenerator {

    private const val ORIGIN_NAME = "MappedTypeFallbackKey"

    fun generate(moduleFragment: IrModuleFragment, pluginContext: IrPluginContext) {
        val targets = mutableListOf<IrSimpleFunction>()
        moduleFragment.acceptChildrenVoid(object : IrVisitorVoid() {
            override fun visitElement(element: IrElement) = element.acceptChildrenVoid(this)

            // Targets are collected first and bodies built afterwards, so the tree is not changed
            // while it is being walked.
            override fun visitSimpleFunction(declaration: IrSimpleFunction) {
                if (isMappedTypeFallback(declaration)) targets += declaration
                super.visitSimpleFunction(declaration)
            }
        })
        for (fn in targets) generateBodyFor(fn, pluginContext)
    }

    private fun isMappedTypeFallback(fn: IrSimpleFunction): Boolean {
        // Matches by substring of the origin's string form, so any origin whose name contains this
        // text qualifies.
        return fn.origin.toString().contains(ORIGIN_NAME)
    }

    private fun generateBodyFor(fn: IrSimpleFunction, pluginContext: IrPluginContext) {
        // Functions without an extension receiver, or whose receiver has no class or no mapped
        // counterpart, keep their body unchanged.
        val receiver = fn.extensionReceiverParameter ?: return
        val receiverClassFq = receiver.type.classFqName ?: return
        val javaCounterpartFq = resolveJavaCounterpart(receiverClassFq) ?: return
        // A dollar in the name marks a nested class, as with "java.util.Map$Entry", and is
        // turned into a nested class id.
        val javaCounterpartClassSymbol =
            pluginContext.referenceClass(javaClassId(javaCounterpartFq)) ?: return
        // Picks the first instance member with the same name and parameter count; overloads are
        // not told apart by parameter types, so with several matches the choice depends on
        // declaration order.
        val javaCounterpartMember = javaCounterpartClassSymbol.owner.declarations
            .filterIsInstance<IrSimpleFunction>()
            .filter { it.name.asString() == fn.name.asString() }
            .filter { it.dispatchReceiverParameter != null }
            .filter { it.valueParameters.size == fn.valueParameters.size }
            .firstOrNull()
            ?: return

        val irBuilder = DeclarationIrBuilder(
            pluginContext,
            fn.symbol,
            fn.startOffset,
            fn.endOffset,
        )
        val blockBuilder = IrBlockBodyBuilder(irBuilder.context, irBuilder.scope, irBuilder.startOffset, irBuilder.endOffset)

        val call = blockBuilder.irCall(javaCounterpartMember.symbol).apply {
            dispatchReceiver = blockBuilder.irGet(receiver)
            // Arguments pass by position: parameter i of the function becomes argument i of the
            // call.
            for ((i, vp) in fn.valueParameters.withIndex()) putValueArgument(i, blockBuilder.irGet(vp))
        }

        // `Unit`-returning functions emit the call as a plain statement;
        // all others return its result.
        if (fn.returnType.isUnit()) {
            // The call stands as a statement, so a Unit-returning function ends without an
            // explicit return.
            with(blockBuilder) { +call }
        } else {
            with(blockBuilder) { +irReturn(call) }
        }
        fn.body = blockBuilder.doBuild()
    }

    /**
     * Compares only the class name, so a nullable Unit also counts as Unit.
     */
    private fun IrType.isUnit(): Boolean = classFqName?.asString() == "kotlin.Unit"

    /**
     * Builds the class id of a Java class name in which `$` separates nested classes.
     */
    private fun javaClassId(javaFqn: String): ClassId {
        val packageName = javaFqn.substringBeforeLast('.', "")
        val relativeName = javaFqn.substringAfterLast('.').replace('$', '.')
        return ClassId(FqName(packageName), FqName(relativeName), false)
    }

    /**
     * Maps a Kotlin built-in type FQN to the name of its Java counterpart
     * class, or `null` when there is none.
     */
    private fun resolveJavaCounterpart(kotlinFqn: FqName): String? = when (kotlinFqn.asString()) {
        "kotlin.Any" -> "java.lang.Object"
        "kotlin.Boolean" -> "java.lang.Boolean"
        "kotlin.Byte" -> "java.lang.Byte"
        "kotlin.Char" -> "java.lang.Character"
        "kotlin.CharSequence" -> "java.lang.CharSequence"
        "kotlin.Double" -> "java.lang.Double"
        "kotlin.Float" -> "java.lang.Float"
        "kotlin.Int" -> "java.lang.Integer"
        "kotlin.Long" -> "java.lang.Long"
        "kotlin.Number" -> "java.lang.Number"
        "kotlin.Short" -> "java.lang.Short"
        "kotlin.String" -> "java.lang.String"
        "kotlin.Throwable" -> "java.lang.Throwable"
        "kotlin.Comparable" -> "java.lang.Comparable"
        "kotlin.collections.Collection", "kotlin.collections.MutableCollection" -> "java.util.Collection"
        "kotlin.collections.List", "kotlin.collections.MutableList" -> "java.util.List"
        "kotlin.collections.Set", "kotlin.collections.MutableSet" -> "java.util.Set"
        "kotlin.collections.Map", "kotlin.collections.MutableMap" -> "java.util.Map"
        "kotlin.collections.Map.Entry", "kotlin.collections.MutableMap.MutableEntry" -> "java.util.Map\$Entry"
        "kotlin.collections.Iterable", "kotlin.collections.MutableIterable" -> "java.lang.Iterable"
        "kotlin.collections.Iterator", "kotlin.collections.MutableIterator" -> "java.util.Iterator"
        "kotlin.collections.ListIterator", "kotlin.collections.MutableListIterator" -> "java.util.ListIterator"
        else -> null
    }
}
