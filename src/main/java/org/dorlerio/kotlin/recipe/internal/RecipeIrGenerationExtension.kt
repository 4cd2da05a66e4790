/*
 * Rewrites rule expressions of the recipe DSL inside the compiler's IR backend. `generate` first
 * lets `MappedTypeFallbackBodyGenerator` work over the whole module. It then handles each file on
 * its own. A read-only pass collects every `to` call declared in a class under
 * `org.dorlerio.RewriteAdvice`, `buildRule` turns each one into a `GeneratedRecipeSupport.Rewrite`
 * constructor call, and a second pass swaps the calls for their replacements. The template is cut
 * from the `after` lambda's text by IR offsets, so a file's source is read from disk at most once,
 * and only when a rule gets that far; a rule whose shape is not recognised stays as written.
 */
package org.dorlerio.kotlin.recipe.internal

import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.atomic.AtomicReference

import org.jetbrains.kotlin.backend.common.extensions.IrGenerationExtension
import org.jetbrains.kotlin.backend.common.extensions.IrPluginContext
import org.jetbrains.kotlin.backend.common.lower.DeclarationIrBuilder
import org.jetbrains.kotlin.ir.IrElement
import org.jetbrains.kotlin.ir.builders.irCallConstructor
import org.jetbrains.kotlin.ir.builders.irString
import org.jetbrains.kotlin.ir.declarations.IrClass
import org.jetbrains.kotlin.ir.declarations.IrFile
import org.jetbrains.kotlin.ir.declarations.IrModuleFragment
import org.jetbrains.kotlin.ir.declarations.IrSimpleFunction
import org.jetbrains.kotlin.ir.expressions.IrBlockBody
import org.jetbrains.kotlin.ir.expressions.IrCall
import org.jetbrains.kotlin.ir.expressions.IrConstKind
import org.jetbrains.kotlin.ir.expressions.IrConstructorCall
import org.jetbrains.kotlin.ir.expressions.IrExpression
import org.jetbrains.kotlin.ir.expressions.IrFunctionExpression
import org.jetbrains.kotlin.ir.expressions.IrGetValue
import org.jetbrains.kotlin.ir.expressions.IrReturn
import org.jetbrains.kotlin.ir.expressions.IrTypeOperatorCall
import org.jetbrains.kotlin.ir.symbols.IrValueSymbol
import org.jetbrains.kotlin.ir.types.IrType
import org.jetbrains.kotlin.ir.types.classFqName
import org.jetbrains.kotlin.ir.util.constructors
import org.jetbrains.kotlin.ir.util.kotlinFqName
import org.jetbrains.kotlin.ir.util.parentClassOrNull
import org.jetbrains.kotlin.ir.util.resolveFakeOverride
import org.jetbrains.kotlin.ir.visitors.IrVisitorVoid
import org.jetbrains.kotlin.ir.visitors.acceptChildrenVoid
import org.jetbrains.kotlin.ir.visitors.acceptVoid
import org.jetbrains.kotlin.ir.visitors.transformChildrenVoid
import org.jetbrains.kotlin.load.kotlin.JvmPackagePartSource
import org.jetbrains.kotlin.name.ClassId
import org.jetbrains.kotlin.name.FqName

/**
 * Turns each `rewrite { before } to { after }` of the recipe DSL into the rewrite it declares:
 * the call in `before` becomes a method pattern (with the call it is made on, when that one uses
 * the lambda's parameters too), the source text of `after` becomes the template, each use of a
 * parameter in it a placeholder, and the expression is replaced by the registration of
 * `GeneratedRecipeSupport.methodInvocationRewrite(pattern, template, code)` on the recipe being
 * built. It also fills the bodies of the mapped-type fallback functions.
 */
class RecipeIrGenerationExtension : IrGenerationExtension {

    /**
     * What a before-call argument is: here, a literal constant of a kind and value.
     */
    sealed class ArgSig {
        /**
         * A data class, so two signatures with the same constant kind and value are equal and hash
         * alike.
         */
        data class LiteralConst(val kind: IrConstKind, val value: Any?) : ArgSig()
    }

    /**
     * Fallback bodies are generated for the whole module before any file's rules are collected and
     * replaced.
     */
    override fun generate(moduleFragment: IrModuleFragment, pluginContext: IrPluginContext) {
        MappedTypeFallbackBodyGenerator.generate(moduleFragment, pluginContext)
        for (file in moduleFragment.files) {
            processFile(file, pluginContext)
        }
    }

    /**
     * Collects first and replaces afterwards, so the visitor never walks a tree it is changing;
     * the replacements are keyed by the `to` call objects themselves.
     */
    private fun processFile(file: IrFile, pluginContext: IrPluginContext) {
        val rules = ArrayList<IrCall>()
        file.acceptChildrenVoid(object : IrVisitorVoid() {
            // Recurses into every child, so a `to` call is found at any depth, whether in
            // functions, properties or lambdas.
            override fun visitElement(element: IrElement) = element.acceptChildrenVoid(this)

            override fun visitCall(expression: IrCall) {
                val owner = expression.symbol.owner
                // The declaring class is matched by prefix, so classes nested in `RewriteAdvice`
                // qualify too; a `to` with no parent class, such as the top-level pair builder,
                // makes the test null rather than true and is skipped.
                if (owner.name.asString() == "to" &&
                    owner.parentClassOrNull?.kotlinFqName?.asString()?.startsWith("org.dorlerio.RewriteAdvice") == true
                ) {
                    rules += expression
                }
                // Keeps descending into the call's receiver and arguments, so a rule nested in
                // another rule's lambdas is collected as well.
                super.visitCall(expression)
            }
        })
        // A file without rules is neither read from disk nor transformed.
        if (rules.isEmpty()) return
        // Every `\r\n` and each lone `\r` become one `\n` before any offset is applied, so
        // `a\r\nb` becomes the three characters `a\nb`.
        val source by lazy { String(Files.readAllBytes(Paths.get(file.fileEntry.name)), Charsets.UTF_8).replace("\r\n", "\n").replace('\r', '\n') }
        val replacements = HashMap<IrCall, IrConstructorCall>()
        for (rule in rules) {
            // The source is passed as a lambda, so the lazy read happens only once `buildRule`
            // reaches the template step; a null result leaves that `to` call in place.
            buildRule(rule, { source }, pluginContext)?.let { replacements[rule] = it }
        }
        file.transformChildrenVoid(RecipeIrGenerationExtensionProcessFileClosure(replacements))
    }

    /**
     * Expects `host.rewrite(before) to after`: the `to` call's dispatch receiver is the `rewrite`
     * call, whose first argument is the `before` lambda and whose own receiver is the host, and
     * the `to` call's first argument is the `after` lambda. Any other shape gives null.
     */
    private fun buildRule(to: IrCall, source: () -> String, pluginContext: IrPluginContext): IrConstructorCall? {
        val rewrite = to.dispatchReceiver as? IrCall ?: return null
        val before = rewrite.getValueArgument(0) as? IrFunctionExpression ?: return null
        val after = to.getValueArgument(0) as? IrFunctionExpression ?: return null
        val host = rewrite.dispatchReceiver ?: return null
        // The `before` lambda has to end by returning a call once casts are stripped; the pattern
        // describes that call.
        val call = returned(before.function) as? IrCall ?: return null
        val beforeParameters = before.function.valueParameters
        val afterParameters = after.function.valueParameters
        // Parameters pair up by position: the i-th `after` parameter stands for the i-th `before`
        // parameter.
        if (beforeParameters.size != afterParameters.size) return null

        // Example: in `{ a -> a.toSet().toMutableList() }` the call is `toMutableList`, and its
        // extension receiver `toSet(a)` uses `a`, so that receiver becomes `inner`. A receiver
        // that uses no parameter is dropped, and only the outer call is matched.
        val inner = (call.dispatchReceiver ?: call.extensionReceiver)?.let { unwrap(it) as? IrCall }
            ?.takeIf { c -> beforeParameters.any { codeIn(c, it.symbol) != null } }
        val paramSymToSource = HashMap<IrValueSymbol, String>()
        for ((i, parameter) in beforeParameters.withIndex()) {
            // Each parameter must sit directly in the outer call or in `inner`, or the whole rule
            // is skipped; a position in `inner` gets the prefix `i:`, so the example above maps
            // `a` to `i:-1`.
            val code = codeIn(call, parameter.symbol) ?: inner?.let { codeIn(it, parameter.symbol)?.let { c -> "i:$c" } } ?: return null
            paramSymToSource[afterParameters[i].symbol] = code
        }

        // The flag starts false and one visitor shares it across both lambdas; only a final value
        // of true gives a Kotlin template, while false or null gives a Java one.
        val found = AtomicReference<Boolean?>(false)
        val classify = RecipeIrGenerationExtensionClassifyKotlinPromotionVisitorClosure(found, this)
        before.acceptVoid(classify)
        after.acceptVoid(classify)
        val javaTemplate = found.get() != true

        // The `after` lambda must likewise end in a returned expression.
        val body = returned(after.function) ?: return null
        val text = source()
        // The template is the lambda's text after its arrow; a qualifier the call's own range
        // leaves out, as in `kotlin.math.min(a, b)`, is part of it.
        val lambda = text.substring(after.startOffset, after.endOffset)
        val arrow = lambda.indexOf("->")
        // Example: a lambda `{ a -> a.distinct() }` at offset 100 has its arrow at index 4, so the
        // body starts at 106; with no arrow, the body starts just past the `{`.
        val bodyStart = after.startOffset + (if (arrow < 0) 1 else arrow + 2)
        // Skips the whitespace after the start by comparing lengths before and after trimming; in
        // the example, one space moves the start to 107.
        val minStart = AtomicReference<Int?>(bodyStart + (text.substring(bodyStart).length - text.substring(bodyStart).trimStart().length))
        // Drops the closing brace and the whitespace before it. In the example, 21 characters
        // become 19, so the end is 119 and the range covers `a.distinct()`.
        val maxEnd = AtomicReference<Int?>(after.startOffset + lambda.removeSuffix("}").trimEnd().length)
        // Both references are shared with the range visitor, which may move either bound while it
        // walks the body.
        body.acceptVoid(RecipeIrGenerationExtensionBuildAfterTemplateSourceRangeClosure(minStart, maxEnd))
        val spots = ArrayList<BuildAfterTemplateSpot>()
        // Each spot found in the body carries a source range, the `render` text that replaces it
        // and its `source` code; the visitor receives `paramSymToSource` and the template flavour
        // to fill them.
        body.acceptVoid(
            RecipeIrGenerationExtensionBuildAfterTemplateSpotsClosure(
                emptySet(), ArrayList(), paramSymToSource, spots, this, javaTemplate, emptyList()
            )
        )
        val start = minStart.get()!!
        var template = text.substring(start, maxEnd.get()!!)
        // Splicing from the last spot to the first means a change in length never shifts an offset
        // that is still to be used. Offsets are positions in the file, hence `- start`: a spot at
        // 107..108 rendered as `#{any(kotlin.collections.List)}` turns `a.distinct()` into
        // `#{any(kotlin.collections.List)}.distinct()`.
        for (spot in spots.sortedWith(RecipeIrGenerationExtensionBuildAfterTemplateInlinedSortedByDescendingClosure())) {
            template = template.substring(0, spot.startOffset - start) + spot.render + template.substring(spot.endOffset - start)
        }
        // The codes are joined by commas in the ascending comparator's order; the example above
        // gives `i:-1`.
        val code = spots.sortedWith(RecipeIrGenerationExtensionBuildAfterTemplateInlinedSortedByClosure()).joinToString(",") { it.source }
        // The inner call's pattern follows a tab, as in `kotlin.collections.CollectionsKt
        // toMutableList(*)\tkotlin.collections.CollectionsKt toSet(*)`.
        val pattern = pattern(call) + (inner?.let { "\t" + pattern(it) } ?: "")

        // If the nested `Rewrite` class cannot be found, the rule gives null and nothing is
        // replaced.
        val rewriteClass = pluginContext.referenceClass(
            ClassId(FqName("org.dorlerio.kotlin.recipe"), FqName("GeneratedRecipeSupport.Rewrite"), false)
        ) ?: return null
        // The builder takes the `to` call's offsets, so the new call covers the same source range
        // as the expression it replaces.
        val builder = DeclarationIrBuilder(pluginContext, before.function.symbol, to.startOffset, to.endOffset)
        // `single()` throws unless `Rewrite` has exactly one constructor; its four arguments are
        // the host, the pattern, the template and the position codes.
        return builder.irCallConstructor(rewriteClass.owner.constructors.single().symbol, emptyList()).apply {
            putValueArgument(0, host)
            putValueArgument(1, builder.irString(pattern))
            putValueArgument(2, builder.irString(template))
            putValueArgument(3, builder.irString(code))
        }
    }

    /**
     * Only a block body whose last statement is a `return` yields a value, with the casts around
     * it stripped; any other body gives null.
     */
    private fun returned(function: IrSimpleFunction): IrExpression? =
        ((function.body as? IrBlockBody)?.statements?.lastOrNull() as? IrReturn)?.value?.let { unwrap(it) }

    /**
     * Strips every enclosing type-operator call, casts included, until an expression of another
     * kind is reached.
     */
    private fun unwrap(expression: IrExpression): IrExpression =
        if (expression is IrTypeOperatorCall) unwrap(expression.argument) else expression

    /**
     * Where a parameter stands in a call: `-1` for its receiver, `0`, `1`, … for its arguments.
     */
    private fun codeIn(call: IrCall, parameter: IrValueSymbol): String? {
        // A use counts only when the argument, after casts are stripped, is a direct read of the
        // parameter; `f(a + 1)` gives no position for `a`.
        fun isParameter(e: IrExpression?) = e != null && (unwrap(e) as? IrGetValue)?.symbol == parameter
        // Receivers are checked before arguments, so a parameter that is both a receiver and an
        // argument gets `-1`.
        if (isParameter(call.dispatchReceiver) || isParameter(call.extensionReceiver)) return "-1"
        for (i in 0 until call.valueArgumentsCount) {
            // The first matching argument wins: in `max(a, a)` the code for `a` is `0`.
            if (isParameter(call.getValueArgument(i))) return i.toString()
        }
        return null
    }

    /**
     * The method pattern of a call: the class that declares the function, for a top-level or
     * extension function its JVM facade class, then its name and one `*` a parameter, an
     * extension receiver included.
     */
    private fun pattern(call: IrCall): String {
        // A fake override is resolved to the function it inherits, so the pattern names the
        // declaring class rather than the subclass the call went through.
        val function = call.symbol.owner.let { it.resolveFakeOverride() ?: it }
        val parent = function.parent
        val owner = when {
            parent is IrClass -> parent.kotlinFqName.asString()
            // A library top-level function names its JVM facade, or its part class when there is
            // no facade, as `kotlin.collections.CollectionsKt` for `listOf`.
            function.containerSource is JvmPackagePartSource -> {
                val part = function.containerSource as JvmPackagePartSource
                (part.facadeClassName ?: part.className).fqNameForTopLevelClassMaybeWithDollars.asString()
            }
            // Functions of the module being compiled get the default facade name built from the
            // file name: `util.kt` in package `p` gives `p.UtilKt`.
            parent is IrFile -> parent.packageFqName.child(
                org.jetbrains.kotlin.name.Name.identifier(
                    Paths.get(parent.fileEntry.name).fileName.toString().removeSuffix(".kt").replaceFirstChar { it.uppercase() } + "Kt"
                )
            ).asString()
            else -> "*"
        }
        // The extension receiver counts as one argument, so `toSet()` on a list gives `toSet(*)`.
        val count = (if (function.extensionReceiverParameter != null) 1 else 0) + function.valueParameters.size
        return "$owner ${function.name.asString()}(${List(count) { "*" }.joinToString(",")})"
    }

    /**
     * Example: `int` gives `#{any(int)}`.
     */
    fun renderPlaceholder(type: String): String = "#{any($type)}"

    /**
     * A placeholder's type: its Kotlin name, or in a Java template the Java name of a Kotlin type
     * that has one.
     */
    fun renderPlaceholderType(type: IrType, javaTemplate: Boolean): String {
        // A type with no class, such as a type parameter, gives an empty name.
        val fqn = type.classFqName?.asString() ?: return ""
        // In a Java template `kotlin.Int` becomes `int`, while `kotlin.Pair`, which is absent from
        // the map, is kept.
        return if (javaTemplate) JAVA_NAMES[fqn] ?: fqn else fqn
    }

    /**
     * Whether a type is one of Kotlin's own, without a Java counterpart.
     */
    fun typeIsKotlinSpecific(type: IrType): Boolean {
        val fqn = type.classFqName?.asString() ?: return false
        // `kotlin.Pair` is specific. `kotlin.Int` is not, because it has a Java name, and neither
        // is `kotlinx.coroutines.Job`, because only `kotlin` itself and names under `kotlin.`
        // count.
        return (fqn == "kotlin" || fqn.startsWith("kotlin.")) && fqn !in JAVA_NAMES
    }

    companion object {
        /**
         * The number, boolean and char types map to Java primitives, and the read-only collection
         * interfaces map to `java.util`. The map both renames placeholder types and keeps those
         * types from counting as Kotlin-specific.
         */
        private val JAVA_NAMES = mapOf(
            "kotlin.Any" to "java.lang.Object",
            "kotlin.String" to "java.lang.String",
            "kotlin.Int" to "int",
            "kotlin.Long" to "long",
            "kotlin.Short" to "short",
            "kotlin.Byte" to "byte",
            "kotlin.Double" to "double",
            "kotlin.Float" to "float",
            "kotlin.Boolean" to "boolean",
            "kotlin.Char" to "char",
            "kotlin.collections.List" to "java.util.List",
            "kotlin.collections.Set" to "java.util.Set",
            "kotlin.collections.Map" to "java.util.Map",
            "kotlin.collections.Collection" to "java.util.Collection",
        )
    }
}
