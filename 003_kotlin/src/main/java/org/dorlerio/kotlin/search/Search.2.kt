package org.dorlerio.kotlin.search

import org.dorlerio.Recipe
import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.java.tree.Statement
import org.dorlerio.kotlin.tree.K

// code-smell
val FindLargeClasses: Recipe = FindLargeClasses.KtRecipe()
/**
 * Each recipe is created once, when this file's top-level properties are initialized, and that
 * single instance is then shared.
 */
val FindLongFunctions: Recipe = FindLongFunctions.KtRecipe()
val FindManyParameters: Recipe = FindManyParameters.KtRecipe()
val FindLargeWhenBranches: Recipe = FindLargeWhenBranches.KtRecipe()
val FindDeepNesting: Recipe = FindDeepNesting.KtRecipe()
val FindGodClasses: Recipe = FindGodClasses.KtRecipe()
val FindMagicNumbers: Recipe = FindMagicNumbers.KtRecipe()

// code-smell
val FindEmptyFunctions: Recipe = FindEmptyFunctions.KtRecipe()
/**
 * Grouped as a code-smell recipe together with the ones on the lines around it.
 */
val FindNotNullAssertions: Recipe = FindNotNullAssertions.KtRecipe()
val FindRecursionWithoutTailrec: Recipe = FindRecursionWithoutTailrec.KtRecipe()
val FindHardcodedColorLiterals: Recipe = FindHardcodedColorLiterals.KtRecipe()

// code-smell
val FindEmptyCatchBlocks: Recipe = FindEmptyCatchBlocks.KtRecipe()
val FindGenericExceptionCatch: Recipe = FindGenericExceptionCatch.KtRecipe()
val FindThrowGenericException: Recipe = FindThrowGenericException.KtRecipe()

// reflection
private val CLASS_FOR_NAME_MATCHER = MethodMatcher("java.lang.Class forName(..)")

// --- helpers ---

/** The owning type's fully-qualified name, or null when it can't be determined. */
private fun J.MethodInvocation.declaringFqn(): String? =
    methodType?.declaringType?.fullyQualifiedName

/** Null-safe FQN extraction. */
private fun JavaType.fqn(): String? = (this as? JavaType.FullyQualified)?.fullyQualifiedName

/**
 * Only language-extension modifiers are compared by keyword, so visibility modifiers that have
 * their own type never match here.
 */
private fun J.MethodDeclaration.hasModifierKeyword(keyword: String): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == keyword }

/**
 * Same rule as the method-declaration form: only language-extension modifiers are compared by
 * keyword.
 */
private fun J.VariableDeclarations.hasModifierKeyword(keyword: String): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == keyword }

/** Public unless the first explicit visibility modifier says otherwise. */
private fun J.VariableDeclarations.isPublic(): Boolean {
    // Only the first visibility modifier matters. internal arrives as a language-extension
    // keyword, not a modifier type, so it has to be matched by its keyword.
    val explicit = modifiers.firstOrNull { m ->
        m.type == J.Modifier.Type.Public || m.type == J.Modifier.Type.Private
                || m.type == J.Modifier.Type.Protected
                || (m.type == J.Modifier.Type.LanguageExtension && m.keyword == "internal")
    }
    // With no visibility modifier the declaration is public, which is the Kotlin default.
    // internal, private and protected all count as not public.
    return explicit == null || explicit.type == J.Modifier.Type.Public
}

/**
 * Returns the class body's statements as they stand, so nested classes and initializer blocks are
 * included too.
 */
private fun J.ClassDeclaration.bodyStatements(): List<org.dorlerio.java.tree.Statement> =
    body.statements

/** Deepest control-flow nesting under [node]; [max] carries the running maximum. */
private fun nestingDepth(node: Any, depth: Int = 0, max: IntArray = intArrayOf(0)): Int {
    // The depth is recorded on entry, so a node that opens nothing still counts at the depth of
    // its parent.
    if (depth > max[0]) max[0] = depth
    when (node) {
        is J.If -> {
            // An else-if chain is an else part whose body is another J.If, so each further else-if
            // adds one more level of depth.
            nestingDepth(node.thenPart, depth + 1, max)
            node.elsePart?.let { nestingDepth(it.body, depth + 1, max) }
        }
        is J.ForLoop -> nestingDepth(node.body, depth + 1, max)
        is J.ForEachLoop -> nestingDepth(node.body, depth + 1, max)
        is J.WhileLoop -> nestingDepth(node.body, depth + 1, max)
        is J.DoWhileLoop -> nestingDepth(node.body, depth + 1, max)
        is J.Try -> {
            // The try body, every catch body and the finally block each sit one level deeper than
            // the try itself.
            nestingDepth(node.body, depth + 1, max)
            for (c in node.catches) nestingDepth(c.body, depth + 1, max)
            node.finally?.let { nestingDepth(it, depth + 1, max) }
        }
        is J.Block -> for (s in node.statements) nestingDepth(s, depth, max)
        is K.When -> for (b in node.branches.statements) nestingDepth(b, depth + 1, max)
        is K.WhenBranch -> nestingDepth(node.body, depth, max)
        else -> {}
    }
    // If a caller passes its own [max] array, this is the largest depth across every call that
    // shared it, not only this one.
    return max[0]
}

/**
 * The (..) pattern matches any argument list, so both the single-object and the array overloads of
 * setAccessible match. Whether the argument is true is not checked by the matcher.
 */
private val SET_ACCESSIBLE_MATCHER = MethodMatcher("java.lang.reflect.AccessibleObject setAccessible(..)")

private val METHOD_INVOKE_MATCHER = MethodMatcher("java.lang.reflect.Method invoke(..)")

/**
 * Field get(..) matches the generic get only, not getInt or the other typed getters.
 */
private val FIELD_GET_MATCHER = MethodMatcher("java.lang.reflect.Field get(..)")

private val FIELD_SET_MATCHER = MethodMatcher("java.lang.reflect.Field set(..)")

private val SERVICE_LOADER_LOAD_MATCHER = MethodMatcher("java.util.ServiceLoader load(..)")

/**
 * Top-level properties are initialized in the order they appear in the file, so the matchers above
 * are already set when this line runs.
 */
val FindClassForName: Recipe = FindClassForName.KtRecipe()
val FindSetAccessibleTrue: Recipe = FindSetAccessibleTrue.KtRecipe()
val FindMethodInvoke: Recipe = FindMethodInvoke.KtRecipe()

// reflection
val FindFieldReflection: Recipe = FindFieldReflection.KtRecipe()
val FindKClassMembersAccess: Recipe = FindKClassMembersAccess.KtRecipe()
val FindServiceLoader: Recipe = FindServiceLoader.KtRecipe()
val FindUnsafeCast: Recipe = FindUnsafeCast.KtRecipe()

// concurrency
private val EXECUTORS_FQN = "java.util.concurrent.Executors"

/**
 * These are simple method names, compared without the declaring type, so they are only meaningful
 * alongside a check against EXECUTORS_FQN.
 */
private val EXECUTORS_FACTORY_METHODS = setOf(
    "newFixedThreadPool",
    "newCachedThreadPool",
    "newSingleThreadExecutor",
    "newSingleThreadScheduledExecutor",
    "newScheduledThreadPool",
    "newWorkStealingPool"
)

val FindThreadConstructors: Recipe = FindThreadConstructors.KtRecipe()
val FindExecutorServiceFactories: Recipe = FindExecutorServiceFactories.KtRecipe()

// concurrency
val FindReentrantLockAllocations: Recipe = FindReentrantLockAllocations.KtRecipe()
val FindAtomicAllocations: Recipe = FindAtomicAllocations.KtRecipe()
val FindFutureAllocations: Recipe = FindFutureAllocations.KtRecipe()

// concurrency
val FindSynchronizedBlocks: Recipe = FindSynchronizedBlocks.KtRecipe()
val FindVolatileFields: Recipe = FindVolatileFields.KtRecipe()
val FindThreadLocalAllocations: Recipe = FindThreadLocalAllocations.KtRecipe()
val FindSemaphoreOrLatchAllocations: Recipe = FindSemaphoreOrLatchAllocations.KtRecipe()

// api-surface
val FindPublicConstants: Recipe = FindPublicConstants.KtRecipe()
val FindPublicLateinit: Recipe = FindPublicLateinit.KtRecipe()

// api-surface
val FindOptInAnnotations: Recipe = FindOptInAnnotations.KtRecipe()
val FindRequiresOptInDeclarations: Recipe = FindRequiresOptInDeclarations.KtRecipe()
val FindDeprecatedDeclarations: Recipe = FindDeprecatedDeclarations.KtRecipe()
val FindJvmStaticAnnotations: Recipe = FindJvmStaticAnnotations.KtRecipe()
val FindJvmFieldAnnotations: Recipe = FindJvmFieldAnnotations.KtRecipe()
val FindJvmOverloadsAnnotations: Recipe = FindJvmOverloadsAnnotations.KtRecipe()

// data-flow
private val SYSTEM_GETENV_MATCHER = MethodMatcher("java.lang.System getenv(..)")
private val SYSTEM_GETPROPERTY_MATCHER = MethodMatcher("java.lang.System getProperty(..)")
/**
 * The trailing wildcard on the method name matches every Scanner method whose name starts with
 * next, such as nextLine and nextInt.
 */
private val SCANNER_NEXT_MATCHER = MethodMatcher("java.util.Scanner next*(..)")

val FindStdinSources: Recipe = FindStdinSources.KtRecipe()
val FindEnvironmentSources: Recipe = FindEnvironmentSources.KtRecipe()

// data-flow
private val HTTP_PARAM_MATCHERS = arrayOf(
    MethodMatcher("javax.servlet.http.HttpServletRequest getParameter(..)"),
    MethodMatcher("javax.servlet.http.HttpServletRequest getParameterValues(..)"),
    MethodMatcher("javax.servlet.http.HttpServletRequest getHeader(..)"),
    MethodMatcher("javax.servlet.http.HttpServletRequest getCookies()"),
    MethodMatcher("javax.servlet.ServletRequest getParameter(..)"),
    MethodMatcher("jakarta.servlet.http.HttpServletRequest getParameter(..)"),
    MethodMatcher("jakarta.servlet.http.HttpServletRequest getHeader(..)")
)

val FindHttpRequestSources: Recipe = FindHttpRequestSources.KtRecipe()

// data-flow
private val FILE_READ_MATCHERS = arrayOf(
    MethodMatcher("java.io.File readText(..)"),
    MethodMatcher("java.io.File readBytes(..)"),
    MethodMatcher("java.io.File readLines(..)"),
    MethodMatcher("java.io.File forEachLine(..)"),
    MethodMatcher("java.nio.file.Files readString(..)"),
    MethodMatcher("java.nio.file.Files readAllBytes(..)"),
    MethodMatcher("java.nio.file.Files readAllLines(..)"),
    MethodMatcher("kotlin.io.FilesKt readText(..)"),
    MethodMatcher("kotlin.io.FilesKt readBytes(..)"),
    MethodMatcher("kotlin.io.FilesKt readLines(..)")
)

val FindFileReadSources: Recipe = FindFileReadSources.KtRecipe()

// data-flow: dangerous sinks
private val SQL_EXECUTE_MATCHERS = arrayOf(
    MethodMatcher("java.sql.Statement execute(..)"),
    MethodMatcher("java.sql.Statement executeQuery(..)"),
    MethodMatcher("java.sql.Statement executeUpdate(..)"),
    MethodMatcher("java.sql.Statement executeBatch()"),
    MethodMatcher("java.sql.Connection prepareStatement(..)"),
    MethodMatcher("java.sql.Connection prepareCall(..)"),
    MethodMatcher("javax.persistence.EntityManager createNativeQuery(..)"),
    MethodMatcher("jakarta.persistence.EntityManager createNativeQuery(..)")
)

val FindSqlExecutionSinks: Recipe = FindSqlExecutionSinks.KtRecipe()

/**
 * The java.io.File and kotlin.io.FilesKt entries differ in how the Kotlin extension functions
 * resolve as a declaring type, so both forms are listed.
 */
private val FILE_WRITE_MATCHERS = arrayOf(
    MethodMatcher("java.io.File writeText(..)"),
    MethodMatcher("java.io.File writeBytes(..)"),
    MethodMatcher("java.io.File appendText(..)"),
    MethodMatcher("java.io.File appendBytes(..)"),
    MethodMatcher("java.nio.file.Files write(..)"),
    MethodMatcher("java.nio.file.Files writeString(..)"),
    MethodMatcher("kotlin.io.FilesKt writeText(..)"),
    MethodMatcher("kotlin.io.FilesKt writeBytes(..)"),
    MethodMatcher("kotlin.io.FilesKt appendText(..)")
)

val FindFileWriteSinks: Recipe = FindFileWriteSinks.KtRecipe()

private val COMMAND_EXEC_MATCHERS = arrayOf(
    MethodMatcher("java.lang.Runtime exec(..)"),
    MethodMatcher("java.lang.ProcessBuilder start()")
)

val FindCommandExecutionSinks: Recipe = FindCommandExecutionSinks.KtRecipe()

/**
 * Held as a set of full type names, so each entry has to match a name exactly.
 */
private val LOGGER_FQN_PREFIXES = setOf(
    "org.slf4j.Logger",
    "java.util.logging.Logger",
    "ch.qos.logback.classic.Logger",
    "org.apache.logging.log4j.Logger",
    "mu.KLogger",
    "io.github.oshai.kotlinlogging.KLogger"
)

/**
 * Simple method names covering both the SLF4J-style levels and the java.util.logging levels, with
 * no declaring type attached.
 */
private val LOG_METHODS = setOf(
    "trace", "debug", "info", "warn", "error", "fatal",
    "log", "fine", "finer", "finest", "warning", "severe"
)

val FindLogWriteSinks: Recipe = FindLogWriteSinks.KtRecipe()

private val NETWORK_SINK_MATCHERS = arrayOf(
    MethodMatcher("java.net.URL openConnection(..)"),
    MethodMatcher("java.net.URL openStream()"),
    MethodMatcher("java.net.URI toURL()"),
    MethodMatcher("java.net.http.HttpClient send(..)"),
    MethodMatcher("java.net.http.HttpClient sendAsync(..)"),
    MethodMatcher("okhttp3.OkHttpClient newCall(..)"),
    MethodMatcher("okhttp3.Call execute()"),
    MethodMatcher("okhttp3.Call enqueue(..)")
)

val FindNetworkSinks: Recipe = FindNetworkSinks.KtRecipe()

private val CRYPTO_SEED_MATCHERS = arrayOf(
    MethodMatcher("javax.crypto.KeyGenerator generateKey()"),
    MethodMatcher("javax.crypto.KeyGenerator getInstance(..)"),
    MethodMatcher("java.security.KeyPairGenerator generateKeyPair()"),
    MethodMatcher("java.security.KeyPairGenerator getInstance(..)"),
    MethodMatcher("java.security.SecureRandom nextBytes(..)"),
    MethodMatcher("javax.crypto.Cipher getInstance(..)"),
    MethodMatcher("java.security.MessageDigest getInstance(..)")
)

val FindCryptoSeeds: Recipe = FindCryptoSeeds.KtRecipe()

private val CLIPBOARD_MATCHERS = arrayOf(
    MethodMatcher("android.content.ClipboardManager setPrimaryClip(..)"),
    MethodMatcher("android.content.ClipboardManager getPrimaryClip()"),
    MethodMatcher("android.content.ClipboardManager getText()"),
    MethodMatcher("android.content.ClipboardManager setText(..)")
)

/**
 * The ktor entry uses a wildcard method name, so any call on that HttpClient type matches, not
 * only construction.
 */
private val HTTP_CLIENT_BUILDER_MATCHERS = arrayOf(
    MethodMatcher("java.net.http.HttpClient newBuilder()"),
    MethodMatcher("okhttp3.OkHttpClient build()"),
    MethodMatcher("io.ktor.client.HttpClient *(..)")
)

val FindHttpClientConstructions: Recipe = FindHttpClientConstructions.KtRecipe()

/**
 * The wildcard method name matches every call on both Random types, including seeded construction
 * helpers, while Math is limited to random().
 */
private val RANDOM_MATCHERS = arrayOf(
    MethodMatcher("kotlin.random.Random *(..)"),
    MethodMatcher("java.util.Random *(..)"),
    MethodMatcher("java.lang.Math random()")
)

val FindInsecureRandomSources: Recipe = FindInsecureRandomSources.KtRecipe()

// info-collection: Android clipboard
val FindClipboardAccess: Recipe = FindClipboardAccess.KtRecipe()

// test-surface
val FindTestNameAnnotations: Recipe = FindTestNameAnnotations.KtRecipe()
val FindParameterizedTests: Recipe = FindParameterizedTests.KtRecipe()
val FindIgnoredTests: Recipe = FindIgnoredTests.KtRecipe()
val FindTestsTaggedSlow: Recipe = FindTestsTaggedSlow.KtRecipe()
val FindMockkAllocations: Recipe = FindMockkAllocations.KtRecipe()
val FindAssertJChains: Recipe = FindAssertJChains.KtRecipe()
val FindKotestSpecs: Recipe = FindKotestSpecs.KtRecipe()

// ide-hygiene
val FindWildcardImports: Recipe = FindWildcardImports.KtRecipe()

// info-collection: reflection
private val CLASS_GET_DECLARED_FIELD_MATCHER = MethodMatcher("java.lang.Class getDeclaredField(..)")
/**
 * The empty parentheses mean only the zero-argument getDeclaredFields matches.
 */
private val CLASS_GET_DECLARED_FIELDS_MATCHER = MethodMatcher("java.lang.Class getDeclaredFields()")
private val CLASS_GET_FIELD_MATCHER = MethodMatcher("java.lang.Class getField(..)")
val FindReflectionGetField: Recipe = FindReflectionGetField.KtRecipe()

// info-collection: kotlin-reflect
private val KCLASS_MEMBERS_NAMES = setOf(
    "members",
    "memberFunctions",
    "memberProperties",
    "memberExtensionFunctions",
    "memberExtensionProperties"
)

val FindKClassMembers: Recipe = FindKClassMembers.KtRecipe()

/**
 * Simple names of the declared-function listings, kept separate from the member listings above.
 */
private val KCLASS_DECLARED_FUNCTION_NAMES = setOf(
    "declaredFunctions",
    "declaredMemberFunctions",
    "declaredMemberExtensionFunctions"
)

val FindKClassDeclaredFunctions: Recipe = FindKClassDeclaredFunctions.KtRecipe()
val FindKClassConstructors: Recipe = FindKClassConstructors.KtRecipe()

// info-collection: networking
val FindHttpURLConnection: Recipe = FindHttpURLConnection.KtRecipe()
val FindOkHttpClient: Recipe = FindOkHttpClient.KtRecipe()
val FindOkHttpRequestBuilder: Recipe = FindOkHttpRequestBuilder.KtRecipe()

// info-collection: filesystem
private val FILE_WRITE_TEXT_MATCHERS = arrayOf(
    MethodMatcher("java.io.File writeText(..)"),
    MethodMatcher("kotlin.io.FilesKt writeText(..)")
)
private val FILE_READ_TEXT_MATCHERS = arrayOf(
    MethodMatcher("java.io.File readText(..)"),
    MethodMatcher("kotlin.io.FilesKt readText(..)")
)
private val FILE_READ_BYTES_MATCHERS = arrayOf(
    MethodMatcher("java.io.File readBytes(..)"),
    MethodMatcher("kotlin.io.FilesKt readBytes(..)")
)
/**
 * Matches every writeString overload through the (..) argument pattern.
 */
private val FILES_WRITE_STRING_MATCHER = MethodMatcher("java.nio.file.Files writeString(..)")
private val FILES_NEW_BUFFERED_WRITER_MATCHER = MethodMatcher("java.nio.file.Files newBufferedWriter(..)")
private val FILES_DELETE_MATCHER = MethodMatcher("java.nio.file.Files delete(..)")
private val FILES_DELETE_IF_EXISTS_MATCHER = MethodMatcher("java.nio.file.Files deleteIfExists(..)")
private val FILES_COPY_MATCHER = MethodMatcher("java.nio.file.Files copy(..)")

val FindFileWriteText: Recipe = FindFileWriteText.KtRecipe()
val FindFileReadText: Recipe = FindFileReadText.KtRecipe()
val FindFileReadBytes: Recipe = FindFileReadBytes.KtRecipe()
val FindFilesWriteString: Recipe = FindFilesWriteString.KtRecipe()
val FindFilesNewBufferedWriter: Recipe = FindFilesNewBufferedWriter.KtRecipe()
val FindFilesDelete: Recipe = FindFilesDelete.KtRecipe()
val FindFilesCopy: Recipe = FindFilesCopy.KtRecipe()

// info-collection: database
private val STATEMENT_EXECUTE_QUERY_MATCHER = MethodMatcher("java.sql.Statement executeQuery(..)")
private val STATEMENT_EXECUTE_UPDATE_MATCHER = MethodMatcher("java.sql.Statement executeUpdate(..)")
private val ENTITY_MANAGER_CREATE_QUERY_MATCHERS = arrayOf(
    MethodMatcher("javax.persistence.EntityManager createQuery(..)"),
    MethodMatcher("jakarta.persistence.EntityManager createQuery(..)")
)

val FindStatementExecuteQuery: Recipe = FindStatementExecuteQuery.KtRecipe()
val FindStatementExecuteUpdate: Recipe = FindStatementExecuteUpdate.KtRecipe()
val FindEntityManagerCreateQuery: Recipe = FindEntityManagerCreateQuery.KtRecipe()

// info-collection: serialization
private val OBJECT_OUTPUT_STREAM_WRITE_MATCHER = MethodMatcher("java.io.ObjectOutputStream writeObject(..)")
private val JACKSON_READ_VALUE_MATCHER = MethodMatcher("com.fasterxml.jackson.databind.ObjectMapper readValue(..)")
private val JACKSON_WRITE_VALUE_MATCHERS = arrayOf(
    MethodMatcher("com.fasterxml.jackson.databind.ObjectMapper writeValue(..)"),
    MethodMatcher("com.fasterxml.jackson.databind.ObjectMapper writeValueAsString(..)"),
    MethodMatcher("com.fasterxml.jackson.databind.ObjectMapper writeValueAsBytes(..)")
)

val FindObjectOutputStreamWriteObject: Recipe = FindObjectOutputStreamWriteObject.KtRecipe()
val FindJacksonObjectMapperReadValue: Recipe = FindJacksonObjectMapperReadValue.KtRecipe()
val FindJacksonObjectMapperWriteValue: Recipe = FindJacksonObjectMapperWriteValue.KtRecipe()

/**
 * This aggregate recipe is created once, like the single-purpose recipes declared above it.
 */
val FindHotspots: Recipe = FindHotspots.KtRecipe()

val FindHardcodedLiterals: Recipe = FindHardcodedLiterals.KtRecipe()

val FindReflectionSurface: Recipe = FindReflectionSurface.KtRecipe()

val FindConcurrencySurface: Recipe = FindConcurrencySurface.KtRecipe()

val FindApiSurface: Recipe = FindApiSurface.KtRecipe()

val FindDataFlowSources: Recipe = FindDataFlowSources.KtRecipe()

val FindDataFlowSinks: Recipe = FindDataFlowSinks.KtRecipe()

val FindTestSurface: Recipe = FindTestSurface.KtRecipe()

val FindBuildHygiene: Recipe = FindBuildHygiene.KtRecipe()

val FindReflectionSeeds: Recipe = FindReflectionSeeds.KtRecipe()

val FindNetworkingSeeds: Recipe = FindNetworkingSeeds.KtRecipe()

val FindFileSystemSeeds: Recipe = FindFileSystemSeeds.KtRecipe()

val FindDatabaseSeeds: Recipe = FindDatabaseSeeds.KtRecipe()

val FindSerializationSeeds: Recipe = FindSerializationSeeds.KtRecipe()

/**
 * This is the top-level recipe. It is created after every other recipe value in this file, because
 * top-level properties are initialized in textual order.
 */
val Search: Recipe = Search.KtRecipe()
