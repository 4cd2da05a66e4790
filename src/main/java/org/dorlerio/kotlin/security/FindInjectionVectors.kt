package org.dorlerio.kotlin.security

/**
 * Umbrella recipe for the common Kotlin / Java injection patterns.
 * Each sub-recipe targets a specific sink-shaped pattern that is a
 * likely vulnerability unless the surrounding code has explicit input
 * sanitization the recipe can't see.
 */
@Suppress("unused")
class FindInjectionVectors : org.dorlerio.Recipe() {

    override fun getDisplayName(): String = "Find injection vectors"

    /**
     * Keep this text in step with the list below when a sub-recipe is added or removed.
     */
    override fun getDescription(): String =
        "SQL string concatenation into `Statement`/`PreparedStatement`, " +
        "command injection via `Runtime.exec` and `ProcessBuilder`, path " +
        "traversal via `File` concatenation, unsafe reflection via " +
        "`Class.forName(input)`, and dynamic-script evaluation via " +
        "`ScriptEngine`."

    /**
     * Only these patterns are checked; a sink without an entry here is never reported, and each
     * match is a candidate rather than a confirmed flaw.
     */
    override fun getRecipeList(): List<org.dorlerio.Recipe> = listOf(
        `FindSqlExecuteQueryWithConcat$KtRecipe`(),
        `FindSqlExecuteWithConcat$KtRecipe`(),
        FindPrepareStatementWithConcat(),
        FindRuntimeExecWithNonLiteral.KtRecipe(),
        FindProcessBuilderWithNonLiteral(),
        FindFilePathConcat.KtRecipe(),
        FindClassForNameWithNonLiteral.KtRecipe(),
        FindScriptEngineEval.KtRecipe(),
        FindScriptEngineManager.KtRecipe(),
        FindJndiLookupWithNonLiteral.KtRecipe(),
        FindPathsGetWithConcat.KtRecipe(),
        FindResponseSendRedirectWithNonLiteral.KtRecipe()
    )
}
