/*
 * Exposes top-level recipe instances for Kotlin test code, along with extension helpers that
 * classify annotations and method invocations using resolved type information. Annotation and
 * constructor helpers read the fully qualified name from type attribution and return null when the
 * type is not fully qualified. Invocation helpers check the simple name first, then the declaring
 * type, its owning classes or the declaring package. The two block helpers walk a subtree with a
 * fresh visitor per call and match invocation simple names against a fixed set, so an assertion is
 * recognised by name alone, whatever type declares it.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.Cursor
import org.dorlerio.Recipe
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.KotlinIsoVisitor
import org.dorlerio.marker.SearchResult

private const val JUNIT4_PKG = "org.junit"
private const val JUNIT5_PKG = "org.junit.jupiter.api"
private const val JUPITER_ASSERTIONS_PKG = "org.junit.jupiter.api"

/**
 * Each val holds one recipe object built when this file's top-level properties are initialised, so
 * every reader of the property gets the same instance.
 */
val findJUnitFunctionWithPublic: Recipe = FindJUnitFunctionWithPublic.KtRecipe()
val findAssertEqualsCandidateForKotest: Recipe = FindAssertEqualsCandidateForKotest.KtRecipe()
val findAssertTrueCandidateForKotest: Recipe = FindAssertTrueCandidateForKotest.KtRecipe()
val findAssertFalseCandidateForKotest: Recipe = FindAssertFalseCandidateForKotest.KtRecipe()
val findAssertNotNullCandidateForKotest: Recipe = FindAssertNotNullCandidateForKotest.KtRecipe()
val findAssertNullCandidateForKotest: Recipe = FindAssertNullCandidateForKotest.KtRecipe()
val findAssertThrowsCandidateForKotest: Recipe = FindAssertThrowsCandidateForKotest.KtRecipe()
val findFunctionTestNamedWithUnderscores: Recipe = FindFunctionTestNamedWithUnderscores.KtRecipe()

private const val MOCKITO_PKG = "org.mockito"
private const val MOCKITO_KOTLIN_PKG = "org.mockito.kotlin"

val FindMockitoMockCall: Recipe = `FindMockitoMockCall$KtRecipe`()
val FindMockitoSpyCall: Recipe = `FindMockitoSpyCall$KtRecipe`()
val FindMockitoWhenThenReturn: Recipe = `FindMockitoWhenThenReturn$KtRecipe`()
val FindMockitoVerifyCall: Recipe = `FindMockitoVerifyCall$KtRecipe`()
val FindMockitoArgumentMatchersAny: Recipe = `FindMockitoArgumentMatchersAny$KtRecipe`()
val findMockitoArgumentCaptor: Recipe = FindMockitoArgumentCaptor.KtRecipe()
val FindMockitoInjectMocks: Recipe = `FindMockitoInjectMocks$KtRecipe`()
val FindMockitoMockField: Recipe = `FindMockitoMockField$KtRecipe`()

private const val COROUTINES_PKG = "kotlinx.coroutines"
private const val COROUTINES_TEST_PKG = "kotlinx.coroutines.test"

val FindRunBlockingInTest: Recipe = `FindRunBlockingInTest$KtRecipe`()
val FindRunBlockingTestCall: Recipe = `FindRunBlockingTestCall$KtRecipe`()
val findTestCoroutineDispatcherUsage: Recipe = FindTestCoroutineDispatcherUsage.KtRecipe()
val FindCoroutineTestRule: Recipe = `FindCoroutineTestRule$KtRecipe`()
val FindDelayInTest: Recipe = `FindDelayInTest$KtRecipe`()

val findEmptyTestBody: Recipe = FindEmptyTestBody.KtRecipe()

/* ---------- helpers ---------- */

fun J.Annotation.fqn(): String? = (type as? JavaType.FullyQualified)?.fullyQualifiedName

/**
 * findFirst yields an Optional, and isPresent turns it into true exactly when a SearchResult
 * marker is already attached.
 */
fun J.Annotation.hasSearchMarker(): Boolean = markers.findFirst(SearchResult::class.java).isPresent

/**
 * An annotation whose type is not fully qualified gives null from fqn(), so it never equals a
 * non-null fqn argument.
 */
fun J.MethodDeclaration.hasAnnotation(fqn: String): Boolean =
    leadingAnnotations.any { it.fqn() == fqn }

/**
 * Returns the first leading annotation that satisfies predicate in declaration order, or null if
 * there are no annotations or none match.
 */
fun J.MethodDeclaration.anyAnnotation(predicate: (J.Annotation) -> Boolean): J.Annotation? =
    leadingAnnotations.firstOrNull(predicate)

/**
 * Null when the invocation has no method type or that type has no declaring type.
 */
fun J.MethodInvocation.declaringPackage(): String? = methodType?.declaringType?.packageName

/**
 * A method declared in a type nested inside fqn also matches. For example, a declaring type
 * "a.B$C" whose owningClass is "a.B" fails the first comparison, then moves to "a.B" and returns
 * true when fqn is "a.B".
 */
fun J.MethodInvocation.isStaticOrCompanionOf(fqn: String, simple: String): Boolean {
    if (name.simpleName != simple) return false
    var t: JavaType.FullyQualified? = methodType?.declaringType
    // With no method type the loop never runs and the result is false; otherwise it stops after
    // the outermost class, whose owningClass is null.
    while (t != null) {
        if (t.fullyQualifiedName == fqn) return true
        t = t.owningClass
    }
    return false
}

fun J.MethodInvocation.isJunitAssert(simple: String): Boolean =
    isStaticOrCompanionOf("org.junit.Assert", simple)

fun J.MethodInvocation.isJupiterAssert(simple: String): Boolean =
    isStaticOrCompanionOf("org.junit.jupiter.api.Assertions", simple)

fun J.NewClass.typeFqn(): String? = (type as? JavaType.FullyQualified)?.fullyQualifiedName

/**
 * Only the nearest enclosing method is inspected, so code inside a local function within a test
 * method gives null unless that local function is annotated as a test itself.
 */
fun Cursor.enclosingTestMethod(): J.MethodDeclaration? {
    val md = firstEnclosing(J.MethodDeclaration::class.java) ?: return null
    val isTest = md.leadingAnnotations.any {
        val fq = it.fqn()
        fq == "org.junit.jupiter.api.Test" ||
            fq == "org.junit.Test" ||
            (it.simpleName == "Test")
    }
    return if (isTest) md else null
}

fun J.MethodInvocation.isMockitoStatic(simple: String): Boolean =
    isStaticOrCompanionOf("org.mockito.Mockito", simple)

/**
 * The package must match exactly, so functions declared in subpackages of org.mockito.kotlin are
 * rejected.
 */
fun J.MethodInvocation.isMockitoKotlinFun(simple: String): Boolean {
    if (name.simpleName != simple) return false
    return declaringPackage() == MOCKITO_KOTLIN_PKG
}

/**
 * pkg defaults to the core coroutines package; callers pass COROUTINES_TEST_PKG for test helpers,
 * and the comparison is exact.
 */
fun J.MethodInvocation.isCoroutinePackageFun(simple: String, pkg: String = COROUTINES_PKG): Boolean {
    if (name.simpleName != simple) return false
    return declaringPackage() == pkg
}

/* ---------- assertion-name corpus ---------- */

private val ASSERTION_SIMPLE_NAMES: Set<String> = setOf(
    "assertEquals", "assertNotEquals", "assertTrue", "assertFalse",
    "assertNull", "assertNotNull", "assertSame", "assertNotSame",
    "assertThrows", "assertDoesNotThrow", "assertAll", "assertTimeout",
    "fail",
    "shouldBe", "shouldNotBe", "shouldThrow", "shouldThrowExactly",
    "shouldBeNull", "shouldNotBeNull", "shouldBeTrue", "shouldBeFalse",
    "shouldContain", "shouldNotContain", "shouldHaveSize",
    "assertThat"
)

/**
 * found is captured by the anonymous visitor and set from inside it. Calling super keeps the
 * traversal going into arguments and nested lambdas, so the whole subtree is scanned with no early
 * exit. The Boolean argument is only the visitor context and is never read.
 */
fun J.Block.containsAssertion(): Boolean {
    var found = false
    val v = object : KotlinIsoVisitor<Boolean>() {
        override fun visitMethodInvocation(method: J.MethodInvocation, p: Boolean): J.MethodInvocation {
            if (ASSERTION_SIMPLE_NAMES.contains(method.name.simpleName)) {
                found = true
            }
            return super.visitMethodInvocation(method, p)
        }
    }
    v.visit(this, false)
    return found
}

val findTestNoAssertions: Recipe = FindTestNoAssertions.KtRecipe()

/**
 * Every matching invocation in the subtree adds one, including nested ones. For example,
 * assertEquals inside an assertAll lambda gives 2: one for assertAll and one for assertEquals.
 */
fun J.Block.countAssertions(): Int {
    var count = 0
    val v = object : KotlinIsoVisitor<Boolean>() {
        override fun visitMethodInvocation(method: J.MethodInvocation, p: Boolean): J.MethodInvocation {
            if (ASSERTION_SIMPLE_NAMES.contains(method.name.simpleName)) count++
            return super.visitMethodInvocation(method, p)
        }
    }
    v.visit(this, false)
    return count
}

private const val TOO_MANY_ASSERTIONS_THRESHOLD = 7

val findTooManyAssertions: Recipe = FindTooManyAssertions.KtRecipe()

val FindBeforeEachReinitializingFinal: Recipe = `FindBeforeEachReinitializingFinal$KtRecipe`()

val findHamcrestAssertThatUsage: Recipe = FindHamcrestAssertThatUsage.KtRecipe()

val findAssertJChainUsingExtractingThenContains: Recipe =
    FindAssertJChainUsingExtractingThenContains.KtRecipe()

val FindParameterizedTestWithValueSourceStrings: Recipe =
    `FindParameterizedTestWithValueSourceStrings$KtRecipe`()

val FindRepeatedTestAnnotation: Recipe = `FindRepeatedTestAnnotation$KtRecipe`()

val findTagAnnotationUsage: Recipe = FindTagAnnotationUsage.KtRecipe()

val FindDisabledTest: Recipe = `FindDisabledTest$KtRecipe`()

val findKotestCandidates: Recipe = FindKotestCandidates.KtRecipe()

val FindMockitoSmells: Recipe = `FindMockitoSmells$KtRecipe`()

val FindCoroutineTestSmells: Recipe = `FindCoroutineTestSmells$KtRecipe`()

val findTestFixtureSmells: Recipe = FindTestFixtureSmells.KtRecipe()

val FindAssertionLibrarySmells: Recipe = `FindAssertionLibrarySmells$KtRecipe`()

val findTestFrameworkSetupSmells: Recipe = FindTestFrameworkSetupSmells.KtRecipe()

val testing: Recipe = Testing.KtRecipe()
