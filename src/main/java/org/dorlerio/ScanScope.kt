/*
 * An open @RecipeDsl scope that inherits LanguageHost, so outer DSL receivers are not implicitly
 * reachable inside it.
 */
package org.dorlerio

@RecipeDsl
open class ScanScope :
    LanguageHost()
