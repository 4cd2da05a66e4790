package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Kotlin doesn't track checked exceptions, so a function that
 * throws `IOException` looks unchecked to a Java caller — they
 * can call it without try/catch and find out at runtime.
 *
 * `@Throws(IOException::class)` on the Kotlin declaration tells
 * the compiler to emit the throws clause; Java callers then get
 * the compile-checked treatment they expect.
 *
 * Heuristic: a function body containing a top-level `throw <expr>`
 * where the thrown type is an `Exception` subtype that ISN'T a
 * runtime exception or an `Error`. Falls back to a list of
 * known-checked exception names.
 */
class `FindMissingThrowsAnnotation$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find functions with `throw` of a checked exception missing `@Throws`"

    override fun getDescription(): String = "Kotlin doesn't track checked exceptions, so a function that " +
            "throws `IOException` looks unchecked to a Java caller — `try { … } catch " +
            "(IOException e) { … }` won't compile without `@Throws(IOException::class)` on the " +
            "Kotlin declaration. Flag declarations that throw a `Throwable` whose Java analog is " +
            "checked."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { m ->
                    // The thrown expression's exception type. Walks the supertype
                    // chain so anything that extends `Exception` but NOT
                    // `RuntimeException` / `Error` reads as checked.
                    fun isCheckedExceptionThrow(stmt: Any): Boolean {
                        // Handles both a bare `throw` and one wrapped as a Kotlin statement
                        // expression; anything else is not a throw.
                        val t = when (stmt) {
                            is J.Throw -> stmt
                            is K.StatementExpression -> stmt.statement as? J.Throw ?: return false
                            else -> return false
                        }
                        val exceptionType = t.exception.type as? JavaType.FullyQualified
                        // Walk supertypes to detect Exception subclasses that aren't RuntimeException.
                        var current: JavaType.FullyQualified? = exceptionType
                        // Walks from the thrown type upward; the first matching ancestor decides,
                        // so `IOException` reaches `java.lang.Exception` and returns true, while
                        // `IllegalStateException` hits `RuntimeException` first and returns false.
                        while (current != null) {
                            val fq = current.fullyQualifiedName
                            // This check precedes the Exception/Throwable check so runtime
                            // subclasses are rejected before their `Exception` ancestor is seen.
                            if (fq == "java.lang.RuntimeException" || fq == "java.lang.Error") return false
                            if (fq == "java.lang.Exception" || fq == "java.lang.Throwable") return true
                            current = current.supertype
                        }
                        // Fallback to a hand-coded list of well-known checked exceptions
                        // when the supertype chain doesn't decide.
                        val knownCheckedFqns = setOf(
                            "java.io.IOException",
                            "java.io.FileNotFoundException",
                            "java.io.EOFException",
                            "java.sql.SQLException",
                            "java.net.MalformedURLException",
                            "java.net.URISyntaxException",
                            "java.lang.InterruptedException",
                            "java.lang.ClassNotFoundException",
                            "java.lang.NoSuchMethodException",
                            "java.lang.NoSuchFieldException",
                            "java.lang.IllegalAccessException",
                            "java.lang.InstantiationException",
                            "java.lang.CloneNotSupportedException",
                            "java.util.zip.ZipException",
                            "java.security.GeneralSecurityException",
                            "java.text.ParseException",
                        )
                        // Simple names such as `IOException` let an unattributed `throw
                        // IOException(...)` still match.
                        val knownCheckedSimpleNames = knownCheckedFqns.mapTo(mutableSetOf()) {
                            it.substringAfterLast('.')
                        }
                        val fq = exceptionType?.fullyQualifiedName
                        // Reached only when the supertype chain is absent or ends without a
                        // decision.
                        if (fq != null && fq in knownCheckedFqns) return true
                        // `throw IOException("…")` — exception expression is a
                        // J.NewClass with `J.Identifier` simple-name fallback.
                        val newClass = t.exception as? J.NewClass
                        // Only a direct constructor call with a plain identifier class is matched;
                        // a qualified name or a thrown variable is not.
                        val simple = (newClass?.clazz as? J.Identifier)?.simpleName
                        if (simple != null && simple in knownCheckedSimpleNames) return true
                        return false
                    }

                    if (m.hasAnnotation("Throws")) return@visitMethodDeclaration m
                    // An expression-bodied or abstract function has no block and is left alone.
                    val body = m.body ?: return@visitMethodDeclaration m
                    // Only top-level statements of the body are inspected; a `throw` nested in
                    // `if` or `try` is not seen.
                    val hasCheckedThrow = body.statements.any { stmt -> isCheckedExceptionThrow(stmt) }
                    if (!hasCheckedThrow) return@visitMethodDeclaration m
                    m.withName(
                        SearchResult.found(m.name, "throws checked exception — consider `@Throws(...)` for Java callers")
                            ?: m.name
                    )
                }
            }
        }
    }
}
