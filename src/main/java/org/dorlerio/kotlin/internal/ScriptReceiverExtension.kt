/*
 * Adds implicit receivers to Kotlin scripts while FIR is being built. The companion factory
 * captures a list of fully qualified class names and yields one extension per session. Because
 * accepts answers true for every source, configure runs for each script and appends one resolved,
 * non-nullable receiver parameter without type arguments per name, in list order. The
 * containing-file hook is left empty, so only the script declaration itself is changed.
 */
package org.dorlerio.kotlin.internal

import org.jetbrains.kotlin.KtSourceElement
import org.jetbrains.kotlin.KtSourceFile
import org.jetbrains.kotlin.fir.FirSession
import org.jetbrains.kotlin.fir.builder.Context
import org.jetbrains.kotlin.fir.builder.FirScriptConfiguratorExtension
import org.jetbrains.kotlin.fir.declarations.FirDeclarationOrigin
import org.jetbrains.kotlin.fir.declarations.builder.FirFileBuilder
import org.jetbrains.kotlin.fir.declarations.builder.FirScriptBuilder
import org.jetbrains.kotlin.fir.declarations.builder.FirScriptReceiverParameterBuilder
import org.jetbrains.kotlin.fir.symbols.impl.ConeClassLikeLookupTagImpl
import org.jetbrains.kotlin.fir.symbols.impl.FirReceiverParameterSymbol
import org.jetbrains.kotlin.fir.types.ConeAttributes
import org.jetbrains.kotlin.fir.types.builder.FirResolvedTypeRefBuilder
import org.jetbrains.kotlin.fir.types.impl.ConeClassLikeTypeImpl
import org.jetbrains.kotlin.name.ClassId
import org.jetbrains.kotlin.name.FqName

/**
 * Registers the configured list of implicit receiver FQNs as
 * script receiver parameters on every [FirScriptBuilder]
 * the FIR builder produces.
 *
 * Type resolution is FQN-based: each entry is turned into a top-level
 * class id, bypassing the Kotlin frontend's import scopes.
 */
internal class ScriptReceiverExtension(
    session: FirSession,
    private val implicitReceivers: List<String>
) : FirScriptConfiguratorExtension(session) {

    override fun accepts(sourceFile: KtSourceFile?, scriptSource: KtSourceElement): Boolean = true

    override fun FirScriptBuilder.configureContainingFile(fileBuilder: FirFileBuilder) {
    }

    override fun FirScriptBuilder.configure(
        sourceFile: KtSourceFile?,
        context: Context<*>
    ) {
        // An empty list adds no receivers, and a name listed twice yields two receiver parameters.
        for (fqn in implicitReceivers) {
            // The last segment becomes the class and the rest becomes the package, so
            // "com.example.Api" gives class Api in package com.example. A nested class written
            // with dots would therefore be read as a class inside a package of the same path.
            val classId = ClassId.topLevel(FqName(fqn))
            val lookupTag = ConeClassLikeLookupTagImpl(classId)
            val coneType = ConeClassLikeTypeImpl(
                lookupTag,
                typeArguments = emptyArray(),
                isMarkedNullable = false,
                attributes = ConeAttributes.Empty,
            )
            receivers.add(
                FirScriptReceiverParameterBuilder().apply {
                    moduleData = this@configure.moduleData
                    origin = FirDeclarationOrigin.ScriptCustomization.Default
                    symbol = FirReceiverParameterSymbol()
                    // Links each receiver to the script under construction through that script's
                    // symbol.
                    containingDeclarationSymbol = this@configure.symbol
                    typeRef = FirResolvedTypeRefBuilder().apply {
                        this.coneType = coneType
                    }.build()
                    isBaseClassReceiver = true
                }.build()
            )
        }
    }

    companion object {
        fun factory(implicitReceivers: List<String>): Factory = Factory { session ->
            ScriptReceiverExtension(session, implicitReceivers)
        }
    }
}
