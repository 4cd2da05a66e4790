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
         * Each entry below is referenced by its top-level value. Both readLine recipes match the same
         * `readLine()` call, so `UseReadln` being listed before `UseReadlnOrNull` decides which
         * rewrite a `readLine()!!` gets. Keep that in mind when reordering entries.
         */
        override fun getRecipeList() = listOf(
            useUppercase,
            useLowercase,
            useUppercaseWithLocale,
            useLowercaseWithLocale,
            useCapitalize,
            useDecapitalize,
            // appendLine family
            useAppendLine,
            useAppendLineWithValue,
            useAppendLineChar,
            useAppendLineCharSequence,
            useAppendLineAny,
            // Char.code family
            useCharCode,
            useCharCodeAsByte,
            useCharCodeAsShort,
            useCharCodeAsLong,
            useCharCodeAsFloat,
            useCharCodeAsDouble,
            useUppercaseChar,
            useLowercaseChar,
            useCharCtor,
            // readLine family
            useReadln,
            useReadlnOrNull,
            // sumOf family
            useSumOf,
            useSumOfDouble,
            // ..< open-ended range
            useRangeUntilOperator,
            useEnumEntries,
            // MutableList.removeFirst/Last
            useRemoveAtZeroForRemoveFirst,
            useRemoveAtLastIndexForRemoveLast,
        )
    }
}
