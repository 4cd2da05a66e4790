/*
 * Registers search recipes as top-level singletons grouped by category, and holds the shared
 * method matchers, name sets and tree helpers that those recipes can draw on. Every top-level val
 * here is set in one static initializer of the file's JVM class, in textual order, when any member
 * of the file is first touched, so each recipe is built once and then shared. A reference read
 * during that initializer before its own line has run is still null, so keep a constant above any
 * recipe whose construction might read it. The helpers read modifiers, owner type names and
 * control-flow depth from J and K tree nodes.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.Recipe
import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.java.tree.Statement
import org.dorlerio.kotlin.tree.K

// code-smell
val findLargeClasses: Recipe = FindLargeClasses.KtRecipe()
val findLongFunctions: Recipe = FindLongFunctions.KtRecipe()
val findManyParameters: Recipe = FindManyParameters.KtRecipe()
val findLargeWhenBranches: Recipe = FindLargeWhenBranches.KtRecipe()
val findDeepNesting: Recipe = FindDeepNesting()
val findGodClasses: Recipe = FindGodClasses.KtRecipe()
val findMagicNumbers: Recipe = FindMagicNumbers.KtRecipe()

// code-smell
val findEmptyFunctions: Recipe = FindEmptyFunctions.KtRecipe()
val findNotNullAssertions: Recipe = FindNotNullAssertions.KtRecipe()
val findRecursionWithoutTailrec: Recipe = FindRecursionWithoutTailrec.KtRecipe()
val findHardcodedColorLiterals: Recipe = FindHardcodedColorLiterals.KtRecipe()

// code-smell
val findEmptyCatchBlocks: Recipe = FindEmptyCatchBlocks.KtRecipe()
val findGenericExceptionCatch: Recipe = FindGenericExceptionCatch.KtRecipe()
val findThrowGenericException: Recipe = FindThrowGenericException.KtRecipe()

// reflection
internal val CLASS_FOR_NAME_MATCHER = MethodMatcher("java.lang.Class forName(..)")

// --- helpers ---

/** The owning type's fully-qualified name, or null when it can't be determined. */
internal fun declaringFqn(mi: J.MethodInvocation): String? =
    mi.methodType?.declaringType?.fullyQualifiedName

/** Null-safe FQN extraction. */
internal fun fqn(type: JavaType?): String? = (type as? JavaType.FullyQualified)?.fullyQualifiedName

/**
 * Checks only LanguageExtension modifiers and compares their keyword text with plain,
 * case-sensitive string equality. A keyword that the tree records with a dedicated type, such as
 * Public or Private, never matches here.
 */
internal fun J.MethodDeclaration.hasModifierKeyword(keyword: String): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == keyword }

/**
 * Applies the same rule as the MethodDeclaration extension above, but to property and variable
 * declarations. For example, passing "internal" tests the same modifier form that isPublic treats
 * as an explicit visibility.
 */
internal fun hasModifierKeyword(vd: J.VariableDeclarations, keyword: String): Boolean =
    vd.modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == keyword }

/** Public unless the first explicit visibility modifier says otherwise. */
internal fun isPublic(vd: J.VariableDeclarations): Boolean {
    // Walks the modifiers in order and stops at the first visibility modifier. Internal is
    // recognised only as a LanguageExtension carrying that keyword, which is the same way
    // hasModifierKeyword reads it.
    val explicit = vd.modifiers.firstOrNull { m ->
        m.type == J.Modifier.Type.Public || m.type == J.Modifier.Type.Private
                || m.type == J.Modifier.Type.Protected
                || (m.type == J.Modifier.Type.LanguageExtension && m.keyword == "internal")
    }
    // A declaration with no visibility modifier falls back to Kotlin's default, public. Examples:
    // private var x finds Private and returns false; internal val y finds the LanguageExtension
    // and returns false; val z finds null and returns true.
    return explicit == null || explicit.type == J.Modifier.Type.Public
}

/**
 * Returns the statements of the class body block as the tree holds them, with no filtering by
 * statement kind.
 */
internal fun J.ClassDeclaration.bodyStatements(): List<org.dorlerio.java.tree.Statement> =
    body.statements

/** Deepest control-flow nesting under [node]; [max] carries the running maximum. */
internal fun nestingDepth(node: Any, depth: Int = 0, max: IntArray = intArrayOf(0)): Int {
    // Depth is recorded on entry, so a node that nothing below recurses into still counts at its
    // own level. The one-element array acts as a shared mutable box, so every recursive call
    // updates the same maximum.
    if (depth > max[0]) max[0] = depth
    // Only the listed node kinds are descended into, and any other node ends the walk on that
    // path. Block and WhenBranch pass depth through unchanged, so levels come from the statements
    // that own them; a when adds one level for its branches.
    when (node) {
        is J.If -> {
            // The then part sits one level below the if.
            nestingDepth(node.thenPart, depth + 1, max)
            // An else-if chain nests deeper: the else body is another J.If at depth+1, so its own
            // then part lands at depth+2.
            node.elsePart?.let { nestingDepth(it.body, depth + 1, max) }
        }
        is J.ForLoop -> nestingDepth(node.body, depth + 1, max)
        is J.ForEachLoop -> nestingDepth(node.body, depth + 1, max)
        is J.WhileLoop -> nestingDepth(node.body, depth + 1, max)
        is J.DoWhileLoop -> nestingDepth(node.body, depth + 1, max)
        is J.Try -> {
            // The try body, each catch body and the finally block all sit one level deeper.
            nestingDepth(node.body, depth + 1, max)
            for (c in node.catches) nestingDepth(c.body, depth + 1, max)
            // A try without a finally block skips this step.
            node.finally?.let { nestingDepth(it, depth + 1, max) }
        }
        is J.Block -> for (s in node.statements) nestingDepth(s, depth, max)
        is K.When -> for (b in node.branches.statements) nestingDepth(b, depth + 1, max)
        is K.WhenBranch -> nestingDepth(node.body, depth, max)
        else -> {}
    }
    // Returns the running maximum, not the depth of node itself. Example: a Block holding an If
    // whose then Block holds a ForLoop with a Block body goes Block 0, If 0, then Block 1, ForLoop
    // 1, loop Block 2, giving 2. Passing the same max array to several calls keeps the highest
    // value seen across all of them.
    return max[0]
}

internal val SET_ACCESSIBLE_MATCHER = MethodMatcher("java.lang.reflect.AccessibleObject setAccessible(..)")

internal val METHOD_INVOKE_MATCHER = MethodMatcher("java.lang.reflect.Method invoke(..)")

internal val FIELD_GET_MATCHER = MethodMatcher("java.lang.reflect.Field get(..)")

internal val FIELD_SET_MATCHER = MethodMatcher("java.lang.reflect.Field set(..)")

internal val SERVICE_LOADER_LOAD_MATCHER = MethodMatcher("java.util.ServiceLoader load(..)")

/**
 * Backticks let the identifier contain a dollar sign. It refers to a class with that exact name,
 * not to a KtRecipe nested in FindClassForName.
 */
val findClassForName: Recipe = `FindClassForName$KtRecipe`()
val findSetAccessibleTrue: Recipe = FindSetAccessibleTrue()
val findMethodInvoke: Recipe = FindMethodInvoke.KtRecipe()

// reflection
val findFieldReflection: Recipe = FindFieldReflection.KtRecipe()
val findKClassMembersAccess: Recipe = FindKClassMembersAccess.KtRecipe()
val findServiceLoader: Recipe = FindServiceLoader()
val findUnsafeCast: Recipe = FindUnsafeCast()

// concurrency
internal val EXECUTORS_FQN = "java.util.concurrent.Executors"

/**
 * Holds simple method names only, with no owner type or argument pattern. A name here says nothing
 * about the receiver on its own; declaringFqn yields the owner name to compare, for example
 * against EXECUTORS_FQN.
 */
internal val EXECUTORS_FACTORY_METHODS = setOf(
    "newFixedThreadPool",
    "newCachedThreadPool",
    "newSingleThreadExecutor",
    "newSingleThreadScheduledExecutor",
    "newScheduledThreadPool",
    "newWorkStealingPool"
)

val findThreadConstructors: Recipe = FindThreadConstructors.KtRecipe()
val findExecutorServiceFactories: Recipe = FindExecutorServiceFactories.KtRecipe()

// concurrency
val findReentrantLockAllocations: Recipe = FindReentrantLockAllocations.KtRecipe()
val FindAtomicAllocations: Recipe = `FindAtomicAllocations$KtRecipe`()
val findFutureAllocations: Recipe = FindFutureAllocations.KtRecipe()

// concurrency
val findSynchronizedBlocks: Recipe = FindSynchronizedBlocks.KtRecipe()
val findVolatileFields: Recipe = FindVolatileFields()
val findThreadLocalAllocations: Recipe = FindThreadLocalAllocations.KtRecipe()
val findSemaphoreOrLatchAllocations: Recipe = FindSemaphoreOrLatchAllocations.KtRecipe()

// api-surface
val findPublicConstants: Recipe = FindPublicConstants.KtRecipe()
val findPublicLateinit: Recipe = FindPublicLateinit.KtRecipe()

// api-surface
val findOptInAnnotations: Recipe = FindOptInAnnotations.KtRecipe()
val findRequiresOptInDeclarations: Recipe = FindRequiresOptInDeclarations.KtRecipe()
val findDeprecatedDeclarations: Recipe = FindDeprecatedDeclarations()
val findJvmStaticAnnotations: Recipe = FindJvmStaticAnnotations.KtRecipe()
val findJvmFieldAnnotations: Recipe = FindJvmFieldAnnotations.KtRecipe()
val findJvmOverloadsAnnotations: Recipe = FindJvmOverloadsAnnotations.KtRecipe()

// data-flow
internal val SYSTEM_GETENV_MATCHER = MethodMatcher("java.lang.System getenv(..)")
internal val SYSTEM_GETPROPERTY_MATCHER = MethodMatcher("java.lang.System getProperty(..)")
internal val SCANNER_NEXT_MATCHER = MethodMatcher("java.util.Scanner next*(..)")

val findStdinSources: Recipe = FindStdinSources()
val findEnvironmentSources: Recipe = FindEnvironmentSources.KtRecipe()

// data-flow
internal val HTTP_PARAM_MATCHERS = arrayOf(
    MethodMatcher("javax.servlet.http.HttpServletRequest getParameter(..)"),
    MethodMatcher("javax.servlet.http.HttpServletRequest getParameterValues(..)"),
    MethodMatcher("javax.servlet.http.HttpServletRequest getHeader(..)"),
    MethodMatcher("javax.servlet.http.HttpServletRequest getCookies()"),
    MethodMatcher("javax.servlet.ServletRequest getParameter(..)"),
    MethodMatcher("jakarta.servlet.http.HttpServletRequest getParameter(..)"),
    MethodMatcher("jakarta.servlet.http.HttpServletRequest getHeader(..)")
)

val findHttpRequestSources: Recipe = FindHttpRequestSources.KtRecipe()

// data-flow
internal val FILE_READ_MATCHERS = arrayOf(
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

/**
 * FILE_READ_MATCHERS above lists Kotlin's File extension calls under both java.io.File and
 * kotlin.io.FilesKt. On the JVM those extensions are static methods of FilesKt that take the File
 * as their first argument, so the owner a call resolves to depends on type attribution.
 */
val FindFileReadSources: Recipe = `FindFileReadSources$KtRecipe`()

// data-flow: dangerous sinks
internal val SQL_EXECUTE_MATCHERS = arrayOf(
    MethodMatcher("java.sql.Statement execute(..)"),
    MethodMatcher("java.sql.Statement executeQuery(..)"),
    MethodMatcher("java.sql.Statement executeUpdate(..)"),
    MethodMatcher("java.sql.Statement executeBatch()"),
    MethodMatcher("java.sql.Connection prepareStatement(..)"),
    MethodMatcher("java.sql.Connection prepareCall(..)"),
    MethodMatcher("javax.persistence.EntityManager createNativeQuery(..)"),
    MethodMatcher("jakarta.persistence.EntityManager createNativeQuery(..)")
)

val findSqlExecutionSinks: Recipe = FindSqlExecutionSinks()

/**
 * Several entries overlap with FILE_WRITE_TEXT_MATCHERS and FILES_WRITE_STRING_MATCHER further
 * down. A writeText or Files.writeString call therefore fits patterns in more than one group.
 */
internal val FILE_WRITE_MATCHERS = arrayOf(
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

val FindFileWriteSinks: Recipe = `FindFileWriteSinks$KtRecipe`()

/**
 * exec accepts any arguments, while start is listed with an empty argument list because
 * ProcessBuilder.start takes no parameters.
 */
internal val COMMAND_EXEC_MATCHERS = arrayOf(
    MethodMatcher("java.lang.Runtime exec(..)"),
    MethodMatcher("java.lang.ProcessBuilder start()")
)

val findCommandExecutionSinks: Recipe = FindCommandExecutionSinks()

/**
 * Holds full type names of logger interfaces and classes as strings rather than matchers. Checks
 * against it compare a name such as the one declaringFqn or fqn yields.
 */
internal val LOGGER_FQN_PREFIXES = setOf(
    "org.slf4j.Logger",
    "java.util.logging.Logger",
    "ch.qos.logback.classic.Logger",
    "org.apache.logging.log4j.Logger",
    "mu.KLogger",
    "io.github.oshai.kotlinlogging.KLogger"
)

/**
 * Mixes level names from several logging APIs: trace through fatal, plus log, plus the
 * java.util.logging levels fine, finer, finest, warning and severe. Being bare names, they say
 * nothing about the owner type.
 */
internal val LOG_METHODS = setOf(
    "trace", "debug", "info", "warn", "error", "fatal",
    "log", "fine", "finer", "finest", "warning", "severe"
)

val findLogWriteSinks: Recipe = FindLogWriteSinks.KtRecipe()

/**
 * Covers setup calls as well as sends. URI.toURL and URL.openConnection run before any byte is
 * sent, and OkHttpClient.newCall only builds a Call that execute or enqueue then runs.
 */
internal val NETWORK_SINK_MATCHERS = arrayOf(
    MethodMatcher("java.net.URL openConnection(..)"),
    MethodMatcher("java.net.URL openStream()"),
    MethodMatcher("java.net.URI toURL()"),
    MethodMatcher("java.net.http.HttpClient send(..)"),
    MethodMatcher("java.net.http.HttpClient sendAsync(..)"),
    MethodMatcher("okhttp3.OkHttpClient newCall(..)"),
    MethodMatcher("okhttp3.Call execute()"),
    MethodMatcher("okhttp3.Call enqueue(..)")
)

val findNetworkSinks: Recipe = FindNetworkSinks.KtRecipe()

/**
 * Mixes factory lookups (getInstance) with generation calls (generateKey, generateKeyPair,
 * nextBytes). A KeyGenerator used as getInstance followed by generateKey therefore hits two
 * patterns.
 */
internal val CRYPTO_SEED_MATCHERS = arrayOf(
    MethodMatcher("javax.crypto.KeyGenerator generateKey()"),
    MethodMatcher("javax.crypto.KeyGenerator getInstance(..)"),
    MethodMatcher("java.security.KeyPairGenerator generateKeyPair()"),
    MethodMatcher("java.security.KeyPairGenerator getInstance(..)"),
    MethodMatcher("java.security.SecureRandom nextBytes(..)"),
    MethodMatcher("javax.crypto.Cipher getInstance(..)"),
    MethodMatcher("java.security.MessageDigest getInstance(..)")
)

val findCryptoSeeds: Recipe = FindCryptoSeeds()

/**
 * ClipboardManager reads and writes, covering both the clip-based pair and the plain-text getText
 * and setText pair.
 */
internal val CLIPBOARD_MATCHERS = arrayOf(
    MethodMatcher("android.content.ClipboardManager setPrimaryClip(..)"),
    MethodMatcher("android.content.ClipboardManager getPrimaryClip()"),
    MethodMatcher("android.content.ClipboardManager getText()"),
    MethodMatcher("android.content.ClipboardManager setText(..)")
)

/**
 * The ktor entry puts a star where the others give a method name. The java.net.http entry matches
 * newBuilder, whereas the OkHttp entry matches build.
 */
internal val HTTP_CLIENT_BUILDER_MATCHERS = arrayOf(
    MethodMatcher("java.net.http.HttpClient newBuilder()"),
    MethodMatcher("okhttp3.OkHttpClient build()"),
    MethodMatcher("io.ktor.client.HttpClient *(..)")
)

val findHttpClientConstructions: Recipe = FindHttpClientConstructions.KtRecipe()

/**
 * Both Random types put a star in the method-name position, while Math.random is a single
 * no-argument method.
 */
internal val RANDOM_MATCHERS = arrayOf(
    MethodMatcher("kotlin.random.Random *(..)"),
    MethodMatcher("java.util.Random *(..)"),
    MethodMatcher("java.lang.Math random()")
)

val findInsecureRandomSources: Recipe = FindInsecureRandomSources.KtRecipe()

// info-collection: Android clipboard
val FindClipboardAccess: Recipe = `FindClipboardAccess$KtRecipe`()

// test-surface
val findTestNameAnnotations: Recipe = FindTestNameAnnotations.KtRecipe()
val findParameterizedTests: Recipe = FindParameterizedTests.KtRecipe()
val findIgnoredTests: Recipe = FindIgnoredTests.KtRecipe()
val findTestsTaggedSlow: Recipe = FindTestsTaggedSlow.KtRecipe()
val findMockkAllocations: Recipe = FindMockkAllocations.KtRecipe()
val findAssertJChains: Recipe = `FindAssertJChains$KtRecipe`()
val findKotestSpecs: Recipe = FindKotestSpecs.KtRecipe()

// ide-hygiene
val findWildcardImports: Recipe = FindWildcardImports()

// info-collection: reflection
internal val CLASS_GET_DECLARED_FIELD_MATCHER = MethodMatcher("java.lang.Class getDeclaredField(..)")
/**
 * getDeclaredFields is listed with an empty argument list, while the single-field lookups around
 * it accept any arguments.
 */
internal val CLASS_GET_DECLARED_FIELDS_MATCHER = MethodMatcher("java.lang.Class getDeclaredFields()")
internal val CLASS_GET_FIELD_MATCHER = MethodMatcher("java.lang.Class getField(..)")
val findReflectionGetField: Recipe = FindReflectionGetField.KtRecipe()

// info-collection: kotlin-reflect
internal val KCLASS_MEMBERS_NAMES = setOf(
    "members",
    "memberFunctions",
    "memberProperties",
    "memberExtensionFunctions",
    "memberExtensionProperties"
)

/**
 * KCLASS_MEMBERS_NAMES holds property names from KClass and kotlin.reflect.full. These are read as
 * properties rather than called, so they are kept as bare names instead of method matchers.
 */
val findKClassMembers: Recipe = FindKClassMembers.KtRecipe()

/**
 * These function-listing properties are limited to the class's own declarations, as opposed to the
 * broader member names in KCLASS_MEMBERS_NAMES.
 */
internal val KCLASS_DECLARED_FUNCTION_NAMES = setOf(
    "declaredFunctions",
    "declaredMemberFunctions",
    "declaredMemberExtensionFunctions"
)

val findKClassDeclaredFunctions: Recipe = FindKClassDeclaredFunctions.KtRecipe()
val findKClassConstructors: Recipe = FindKClassConstructors.KtRecipe()

// info-collection: networking
val findHttpURLConnection: Recipe = FindHttpURLConnection.KtRecipe()
val findOkHttpClient: Recipe = FindOkHttpClient.KtRecipe()
val findOkHttpRequestBuilder: Recipe = FindOkHttpRequestBuilder.KtRecipe()

// info-collection: filesystem
internal val FILE_WRITE_TEXT_MATCHERS = arrayOf(
    MethodMatcher("java.io.File writeText(..)"),
    MethodMatcher("kotlin.io.FilesKt writeText(..)")
)
internal val FILE_READ_TEXT_MATCHERS = arrayOf(
    MethodMatcher("java.io.File readText(..)"),
    MethodMatcher("kotlin.io.FilesKt readText(..)")
)
internal val FILE_READ_BYTES_MATCHERS = arrayOf(
    MethodMatcher("java.io.File readBytes(..)"),
    MethodMatcher("kotlin.io.FilesKt readBytes(..)")
)
/**
 * Files.writeString also appears in FILE_WRITE_MATCHERS, so one call fits both this matcher and
 * that array.
 */
internal val FILES_WRITE_STRING_MATCHER = MethodMatcher("java.nio.file.Files writeString(..)")
internal val FILES_NEW_BUFFERED_WRITER_MATCHER = MethodMatcher("java.nio.file.Files newBufferedWriter(..)")
/**
 * delete and deleteIfExists are kept as separate matchers, so a caller can tell the two calls
 * apart.
 */
internal val FILES_DELETE_MATCHER = MethodMatcher("java.nio.file.Files delete(..)")
internal val FILES_DELETE_IF_EXISTS_MATCHER = MethodMatcher("java.nio.file.Files deleteIfExists(..)")
internal val FILES_COPY_MATCHER = MethodMatcher("java.nio.file.Files copy(..)")

val FindFileWriteText: Recipe = `FindFileWriteText$KtRecipe`()
val FindFileReadText: Recipe = `FindFileReadText$KtRecipe`()
val FindFileReadBytes: Recipe = `FindFileReadBytes$KtRecipe`()
val findFilesWriteString: Recipe = FindFilesWriteString.KtRecipe()
val findFilesNewBufferedWriter: Recipe = FindFilesNewBufferedWriter.KtRecipe()
val findFilesDelete: Recipe = FindFilesDelete.KtRecipe()
val FindFilesCopy: Recipe = `FindFilesCopy$KtRecipe`()

// info-collection: database
internal val STATEMENT_EXECUTE_QUERY_MATCHER = MethodMatcher("java.sql.Statement executeQuery(..)")
/**
 * Repeats entries of SQL_EXECUTE_MATCHERS as standalone single matchers, one for executeQuery and
 * one for executeUpdate.
 */
internal val STATEMENT_EXECUTE_UPDATE_MATCHER = MethodMatcher("java.sql.Statement executeUpdate(..)")
/**
 * The javax and jakarta entries cover the same EntityManager method under the older and the
 * renamed persistence package.
 */
internal val ENTITY_MANAGER_CREATE_QUERY_MATCHERS = arrayOf(
    MethodMatcher("javax.persistence.EntityManager createQuery(..)"),
    MethodMatcher("jakarta.persistence.EntityManager createQuery(..)")
)

val findStatementExecuteQuery: Recipe = FindStatementExecuteQuery()
val findStatementExecuteUpdate: Recipe = FindStatementExecuteUpdate()
val findEntityManagerCreateQuery: Recipe = FindEntityManagerCreateQuery.KtRecipe()

// info-collection: serialization
internal val OBJECT_OUTPUT_STREAM_WRITE_MATCHER = MethodMatcher("java.io.ObjectOutputStream writeObject(..)")
/**
 * readValue is a single matcher, while the write side below needs three: writeValue,
 * writeValueAsString and writeValueAsBytes.
 */
internal val JACKSON_READ_VALUE_MATCHER = MethodMatcher("com.fasterxml.jackson.databind.ObjectMapper readValue(..)")
internal val JACKSON_WRITE_VALUE_MATCHERS = arrayOf(
    MethodMatcher("com.fasterxml.jackson.databind.ObjectMapper writeValue(..)"),
    MethodMatcher("com.fasterxml.jackson.databind.ObjectMapper writeValueAsString(..)"),
    MethodMatcher("com.fasterxml.jackson.databind.ObjectMapper writeValueAsBytes(..)")
)

val findObjectOutputStreamWriteObject: Recipe = FindObjectOutputStreamWriteObject.KtRecipe()
val findJacksonObjectMapperReadValue: Recipe = FindJacksonObjectMapperReadValue.KtRecipe()
val findJacksonObjectMapperWriteValue: Recipe = FindJacksonObjectMapperWriteValue.KtRecipe()

/**
 * This recipe and those that follow come after every constant and single-purpose recipe above, so
 * their construction sees all of those values already set.
 */
val findHotspots: Recipe = FindHotspots.KtRecipe()

val findHardcodedLiterals: Recipe = FindHardcodedLiterals.KtRecipe()

val findReflectionSurface: Recipe = FindReflectionSurface.KtRecipe()

val findConcurrencySurface: Recipe = FindConcurrencySurface()

val FindApiSurface: Recipe = `FindApiSurface$KtRecipe`()

val findDataFlowSources: Recipe = FindDataFlowSources()

val findDataFlowSinks: Recipe = FindDataFlowSinks()

val findTestSurface: Recipe = FindTestSurface.KtRecipe()

val FindBuildHygiene: Recipe = `FindBuildHygiene$KtRecipe`()

val findReflectionSeeds: Recipe = FindReflectionSeeds.KtRecipe()

val findNetworkingSeeds: Recipe = FindNetworkingSeeds.KtRecipe()

val FindFileSystemSeeds: Recipe = `FindFileSystemSeeds$KtRecipe`()

val findDatabaseSeeds: Recipe = FindDatabaseSeeds()

val findSerializationSeeds: Recipe = FindSerializationSeeds.KtRecipe()

/**
 * Declared last, so every top-level value above is initialized before Search is constructed.
 */
val search: Recipe = Search()
