/*
 * Small extension helpers answer yes/no questions about Kotlin and Java tree nodes and pull fully
 * qualified names out of types. They look at annotations, modifier keywords, markers and the
 * nearest enclosing class reached through a cursor. Below them, top-level values build one
 * instance of each interop recipe when the file facade is first loaded, so callers share those
 * instances. None of the helpers keep state, and none depend on being called in a set order.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.marker.KObject

/**
 * Shared predicate helpers over the tree types.
 */
internal fun J.MethodInvocation.declaringFqn(): String? =
    methodType?.declaringType?.fullyQualifiedName

/**
 * The safe cast turns both a null type and any type that is not JavaType.FullyQualified into null
 * instead of throwing.
 */
internal fun fqn(type: JavaType?): String? = (type as? JavaType.FullyQualified)?.fullyQualifiedName

/**
 * Only the simple name is compared, so an annotation with the same simple name from another
 * package also counts as a match.
 */
internal fun J.MethodDeclaration.hasAnnotation(simpleName: String): Boolean =
    leadingAnnotations.any { it.simpleName == simpleName }

internal fun J.VariableDeclarations.hasAnnotation(simpleName: String): Boolean =
    leadingAnnotations.any { it.simpleName == simpleName }

/**
 * The keyword must sit on a LanguageExtension modifier, so a modifier of any other type with the
 * text "companion" does not match.
 */
internal fun J.ClassDeclaration.isCompanion(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "companion" }

/**
 * Object-ness comes from the KObject marker, not from modifiers, so a class without that marker is
 * never reported as an object.
 */
internal fun J.ClassDeclaration.isObject(): Boolean =
    markers.findFirst(KObject::class.java).isPresent

/**
 * Only LanguageExtension modifiers are searched, so Java-style modifier types never match here,
 * whatever their keyword.
 */
internal fun J.VariableDeclarations.hasModifierKeyword(keyword: String): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == keyword }

/**
 * Either a Java private modifier or the Kotlin internal keyword, carried as a LanguageExtension
 * modifier, is enough to return true.
 */
internal fun J.MethodDeclaration.isPrivateOrInternal(): Boolean =
    modifiers.any {
        it.type == J.Modifier.Type.Private ||
            (it.type == J.Modifier.Type.LanguageExtension && it.keyword == "internal")
    }

/**
 * Drops J.Empty entries so callers count or iterate only the real parameter statements.
 */
internal fun J.MethodDeclaration.parametersWithoutEmpty(): List<org.dorlerio.java.tree.Statement> =
    parameters.filterNot { it is J.Empty }

private fun org.dorlerio.Cursor.enclosingClass(): J.ClassDeclaration? =
    firstEnclosing(J.ClassDeclaration::class.java)

/**
 * Both the KObject marker and the companion keyword are required, so a plain nested object or
 * class gives false, and having no enclosing class also gives false through the elvis.
 */
internal fun org.dorlerio.Cursor.isInCompanion(): Boolean =
    enclosingClass()?.let { it.isObject() && it.isCompanion() } ?: false

/**
 * Only the nearest enclosing class is looked up, so null here means the cursor is not inside any
 * class declaration.
 */
internal fun org.dorlerio.Cursor.isTopLevel(): Boolean = enclosingClass() == null

private fun J.VariableDeclarations.getTypeAsFullyQualified(): JavaType.FullyQualified? {
    // Prefers the declared type expression and falls back to the first declared variable's type;
    // with neither present, t is null.
    val t = (typeExpression?.type ?: variables.firstOrNull()?.type)
    // A null type or one that is not fully qualified yields null.
    return t as? JavaType.FullyQualified
}

/**
 * `Optional.of(x).get()` is equivalent to `x` for any non-null `x`.
 */
val useValueForOptionalOfGet: Recipe = `UseValueForOptionalOfGet$KtRecipe`()

/**
 * Each value here is built once, when the file facade is initialized, and the same instance is
 * then shared by every reference.
 */
val findOptionalUsage: Recipe = `FindOptionalUsage$KtRecipe`()

val findOptionalReturn: Recipe = `FindOptionalReturn$KtRecipe`()

val findOptionalParam: Recipe = FindOptionalParam()

val findOptionalOfNullable: Recipe = FindOptionalOfNullable()

val findOptionalIsPresent: Recipe = FindOptionalIsPresent()

val findOptionalGet: Recipe = FindOptionalGet()

val findOptionalOrElse: Recipe = FindOptionalOrElse()

val findCompletableFutureUsage: Recipe = FindCompletableFutureUsage.KtRecipe()

val findCompletableFutureReturn: Recipe = FindCompletableFutureReturn.KtRecipe()

val findStreamReturn: Recipe = FindStreamReturn.KtRecipe()

val findStreamCollectorsToList: Recipe = FindStreamCollectorsToList.KtRecipe()

val findStreamFilterMap: Recipe = FindStreamFilterMap.KtRecipe()

val findStreamOfCall: Recipe = FindStreamOfCall.KtRecipe()

val findJavaUtilArraysAsList: Recipe = FindJavaUtilArraysAsList()

val findJavaUtilCollectionsEmptyList: Recipe = FindJavaUtilCollectionsEmptyList()

val findJavaUtilCollectionsSingleton: Recipe = FindJavaUtilCollectionsSingleton()

val findJavaUtilCollectionsUnmodifiable: Recipe = FindJavaUtilCollectionsUnmodifiable()

val findBufferedReaderLines: Recipe = FindBufferedReaderLines.KtRecipe()

val findSystemCurrentTimeMillis: Recipe = FindSystemCurrentTimeMillis.KtRecipe()

val findLocalDateTimeNow: Recipe = FindLocalDateTimeNow.KtRecipe()

val findMissingJvmStaticInCompanion: Recipe = `FindMissingJvmStaticInCompanion$KtRecipe`()

val findMissingJvmFieldOnConst: Recipe = `FindMissingJvmFieldOnConst$KtRecipe`()

val findMissingJvmOverloadsOnDefaults: Recipe = `FindMissingJvmOverloadsOnDefaults$KtRecipe`()

val findMissingJvmNameOnExtensionFunction: Recipe = `FindMissingJvmNameOnExtensionFunction$KtRecipe`()

val findMissingJvmNameOnIsGetter: Recipe = `FindMissingJvmNameOnIsGetter$KtRecipe`()

val findMissingThrowsAnnotation: Recipe = `FindMissingThrowsAnnotation$KtRecipe`()

val findKotlinDefaultMethodInterface: Recipe = FindKotlinDefaultMethodInterface.KtRecipe()

val findRequiresOptInOnExperimentalApi: Recipe = `FindRequiresOptInOnExperimentalApi$KtRecipe`()

val findJavaGetterCallStyleInKotlin: Recipe = FindJavaGetterCallStyleInKotlin()

val findIterableForEach: Recipe = FindIterableForEach.KtRecipe()

val findRequireNotNullOnJavaCall: Recipe = `FindRequireNotNullOnJavaCall$KtRecipe`()

val findManualGetterSetter: Recipe = `FindManualGetterSetter$KtRecipe`()

val findStaticUtilObject: Recipe = FindStaticUtilObject.KtRecipe()

val findStaticHolderObject: Recipe = FindStaticHolderObject.KtRecipe()

val findManualEqualsHashCode: Recipe = FindManualEqualsHashCode.KtRecipe()

val findBuilderClass: Recipe = FindBuilderClass.KtRecipe()

val findRxObservableInKotlin: Recipe = FindRxObservableInKotlin.KtRecipe()

val findReactorPublisherInKotlin: Recipe = `FindReactorPublisherInKotlin$KtRecipe`()

val findOptionalFriction: Recipe = FindOptionalFriction()

val findStreamFriction: Recipe = FindStreamFriction.KtRecipe()

val findJavaUtilCollectionsFriction: Recipe = FindJavaUtilCollectionsFriction()

val findMissingJvmAnnotations: Recipe = `FindMissingJvmAnnotations$KtRecipe`()

val findJavaIdiomsInKotlin: Recipe = FindJavaIdiomsInKotlin()

val findClockAndTestabilityFriction: Recipe = FindClockAndTestabilityFriction.KtRecipe()

val findReactiveInteropFriction: Recipe = `FindReactiveInteropFriction$KtRecipe`()

val findInteropFriction: Recipe = FindInteropFriction.KtRecipe()

val improveKotlinInterop: Recipe = ImproveKotlinInterop.KtRecipe()

val interop: Recipe = Interop.KtRecipe()
