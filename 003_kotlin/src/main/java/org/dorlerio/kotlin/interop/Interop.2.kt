package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.marker.KObject

/**
 * Shared predicate helpers over the tree types.
 */
internal fun J.MethodInvocation.declaringFqn(): String? =
    (methodType?.declaringType as? JavaType.FullyQualified)?.fullyQualifiedName

/**
 * Returns null for primitives, arrays, generics variables and any other type that is not fully
 * qualified, so callers can compare against a name string without casting first.
 */
internal fun JavaType.fqn(): String? = (this as? JavaType.FullyQualified)?.fullyQualifiedName

private fun J.MethodDeclaration.hasAnnotation(simpleName: String): Boolean =
    leadingAnnotations.any { it.simpleName == simpleName }

private fun J.VariableDeclarations.hasAnnotation(simpleName: String): Boolean =
    leadingAnnotations.any { it.simpleName == simpleName }

/**
 * Kotlin-only modifiers arrive as LanguageExtension with the source keyword, so "companion" is
 * matched by keyword rather than by a dedicated modifier type.
 */
internal fun J.ClassDeclaration.isCompanion(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "companion" }

internal fun J.ClassDeclaration.isObject(): Boolean =
    markers.findFirst(KObject::class.java).isPresent

internal fun J.VariableDeclarations.hasModifierKeyword(keyword: String): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == keyword }

/**
 * A single Private modifier or an "internal" language-extension keyword is enough; protected and
 * public declarations return false.
 */
internal fun J.MethodDeclaration.isPrivateOrInternal(): Boolean =
    modifiers.any {
        it.type == J.Modifier.Type.Private ||
            (it.type == J.Modifier.Type.LanguageExtension && it.keyword == "internal")
    }

/**
 * A declaration with no parameters can hold a single J.Empty placeholder, so it is filtered out to
 * make a no-argument method yield an empty list.
 */
internal fun J.MethodDeclaration.parametersWithoutEmpty(): List<org.dorlerio.java.tree.Statement> =
    parameters.filterNot { it is J.Empty }

/**
 * Only the nearest enclosing class is considered, so a method inside a nested or local class
 * reports that class, not the outer one.
 */
private fun org.dorlerio.Cursor.enclosingClass(): J.ClassDeclaration? =
    firstEnclosing(J.ClassDeclaration::class.java)

/**
 * Both the KObject marker and the "companion" modifier must be present; a plain object or a class
 * lacking the marker returns false, as does code with no enclosing class.
 */
internal fun org.dorlerio.Cursor.isInCompanion(): Boolean =
    enclosingClass()?.let { it.isObject() && it.isCompanion() } ?: false

/**
 * True for file-level functions and properties, since no class declaration encloses them.
 */
internal fun org.dorlerio.Cursor.isTopLevel(): Boolean = enclosingClass() == null

private fun J.VariableDeclarations.getTypeAsFullyQualified(): JavaType.FullyQualified? {
    // Falls back to the first declared variable's type when there is no explicit type expression,
    // as with an inferred `val x = ...`.
    val t = (typeExpression?.type ?: variables.firstOrNull()?.type)
    return t as? JavaType.FullyQualified
}

/**
 * `Optional.of(x).get()` is equivalent to `x` for any non-null `x`.
 */
val UseValueForOptionalOfGet: Recipe = `UseValueForOptionalOfGet$KtRecipe`()

val FindOptionalUsage: Recipe = `FindOptionalUsage$KtRecipe`()

val FindOptionalReturn: Recipe = `FindOptionalReturn$KtRecipe`()

val FindOptionalParam: Recipe = `FindOptionalParam$KtRecipe`()

val FindOptionalOfNullable: Recipe = `FindOptionalOfNullable$KtRecipe`()

val FindOptionalIsPresent: Recipe = `FindOptionalIsPresent$KtRecipe`()

val FindOptionalGet: Recipe = `FindOptionalGet$KtRecipe`()

val FindOptionalOrElse: Recipe = `FindOptionalOrElse$KtRecipe`()

val FindCompletableFutureUsage: Recipe = `FindCompletableFutureUsage$KtRecipe`()

val FindCompletableFutureReturn: Recipe = `FindCompletableFutureReturn$KtRecipe`()

val FindStreamReturn: Recipe = `FindStreamReturn$KtRecipe`()

val FindStreamCollectorsToList: Recipe = `FindStreamCollectorsToList$KtRecipe`()

val FindStreamFilterMap: Recipe = `FindStreamFilterMap$KtRecipe`()

val FindStreamOfCall: Recipe = `FindStreamOfCall$KtRecipe`()

val FindJavaUtilArraysAsList: Recipe = `FindJavaUtilArraysAsList$KtRecipe`()

val FindJavaUtilCollectionsEmptyList: Recipe = `FindJavaUtilCollectionsEmptyList$KtRecipe`()

val FindJavaUtilCollectionsSingleton: Recipe = `FindJavaUtilCollectionsSingleton$KtRecipe`()

val FindJavaUtilCollectionsUnmodifiable: Recipe = `FindJavaUtilCollectionsUnmodifiable$KtRecipe`()

val FindBufferedReaderLines: Recipe = `FindBufferedReaderLines$KtRecipe`()

val FindSystemCurrentTimeMillis: Recipe = `FindSystemCurrentTimeMillis$KtRecipe`()

val FindLocalDateTimeNow: Recipe = `FindLocalDateTimeNow$KtRecipe`()

val FindMissingJvmStaticInCompanion: Recipe = `FindMissingJvmStaticInCompanion$KtRecipe`()

val FindMissingJvmFieldOnConst: Recipe = `FindMissingJvmFieldOnConst$KtRecipe`()

val FindMissingJvmOverloadsOnDefaults: Recipe = `FindMissingJvmOverloadsOnDefaults$KtRecipe`()

val FindMissingJvmNameOnExtensionFunction: Recipe = `FindMissingJvmNameOnExtensionFunction$KtRecipe`()

val FindMissingJvmNameOnIsGetter: Recipe = `FindMissingJvmNameOnIsGetter$KtRecipe`()

val FindMissingThrowsAnnotation: Recipe = `FindMissingThrowsAnnotation$KtRecipe`()

val FindKotlinDefaultMethodInterface: Recipe = `FindKotlinDefaultMethodInterface$KtRecipe`()

val FindRequiresOptInOnExperimentalApi: Recipe = `FindRequiresOptInOnExperimentalApi$KtRecipe`()

val FindJavaGetterCallStyleInKotlin: Recipe = `FindJavaGetterCallStyleInKotlin$KtRecipe`()

val FindIterableForEach: Recipe = `FindIterableForEach$KtRecipe`()

val FindRequireNotNullOnJavaCall: Recipe = `FindRequireNotNullOnJavaCall$KtRecipe`()

val FindManualGetterSetter: Recipe = `FindManualGetterSetter$KtRecipe`()

val FindStaticUtilObject: Recipe = `FindStaticUtilObject$KtRecipe`()

val FindStaticHolderObject: Recipe = `FindStaticHolderObject$KtRecipe`()

val FindManualEqualsHashCode: Recipe = `FindManualEqualsHashCode$KtRecipe`()

val FindBuilderClass: Recipe = `FindBuilderClass$KtRecipe`()

val FindRxObservableInKotlin: Recipe = `FindRxObservableInKotlin$KtRecipe`()

val FindReactorPublisherInKotlin: Recipe = `FindReactorPublisherInKotlin$KtRecipe`()

val FindOptionalFriction: Recipe = `FindOptionalFriction$KtRecipe`()

val FindStreamFriction: Recipe = `FindStreamFriction$KtRecipe`()

val FindJavaUtilCollectionsFriction: Recipe = `FindJavaUtilCollectionsFriction$KtRecipe`()

val FindMissingJvmAnnotations: Recipe = `FindMissingJvmAnnotations$KtRecipe`()

val FindJavaIdiomsInKotlin: Recipe = `FindJavaIdiomsInKotlin$KtRecipe`()

val FindClockAndTestabilityFriction: Recipe = `FindClockAndTestabilityFriction$KtRecipe`()

val FindReactiveInteropFriction: Recipe = `FindReactiveInteropFriction$KtRecipe`()

val FindInteropFriction: Recipe = `FindInteropFriction$KtRecipe`()

val ImproveKotlinInterop: Recipe = `ImproveKotlinInterop$KtRecipe`()

val Interop: Recipe = `Interop$KtRecipe`()
