package org.dorlerio

/**
 * The scope of an `edit { }` block: the language scopes whose visitors change or mark the
 * source files.
 */
@RecipeDsl
class EditScope : LanguageHost()
