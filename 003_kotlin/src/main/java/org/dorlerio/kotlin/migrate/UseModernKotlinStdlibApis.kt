package org.dorlerio.kotlin.migrate

import org.dorlerio.Recipe

/**
 * Composite recipe that only lists other recipes and defines no visitor of its own.
 */
class UseModernKotlinStdlibApis {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use modern Kotlin stdlib idioms"

        override fun getDescription() =
            "Replaces Kotlin stdlib APIs deprecated between 1.4 and 2.0 with their modern equivalents, " +
                "and adopts newer language features (open-ended range `..<`, `enumEntries<T>()`) where " +
                "the older spelling still compiles but reads worse."

        /**
         * Each entry below is referenced by its class name. Both readLine recipes match the same
         * `readLine()` call, so `UseReadlnOrNull` being listed before `UseReadln` decides which
         * rewrite a `readLine()!!` gets. Keep that in mind when reordering entries.
         */
        override fun getRecipeList() = listOf(
            UseUppercase,
            UseLowercase,
            UseUppercaseWithLocale,
            UseLowercaseWithLocale,
            UseCapitalize,
            UseDecapitalize,
            // appendLine family
            UseAppendLine,
            UseAppendLineWithValue,
            UseAppendLineChar,
            UseAppendLineCharSequence,
            UseAppendLineAny,
            // Char.code family
            UseCharCode,
            UseCharCodeAsByte,
            UseCharCodeAsShort,
            UseCharCodeAsLong,
            UseCharCodeAsFloat,
            UseCharCodeAsDouble,
            UseUppercaseChar,
            UseLowercaseChar,
            UseCharCtor,
            // readLine family
            UseReadlnOrNull,
            UseReadln,
            // sumOf family
            UseSumOf,
            UseSumOfDouble,
            // ..< open-ended range
            UseRangeUntilOperator,
            UseEnumEntries,
            // MutableList.removeFirst/Last
            UseRemoveAtZeroForRemoveFirst,
            UseRemoveAtLastIndexForRemoveLast,
        )
    }
}
