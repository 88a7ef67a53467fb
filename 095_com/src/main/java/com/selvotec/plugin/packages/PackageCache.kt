/*
 * Pairs a package version with cached macro calls and facade aliases, both null until filled.
 */
package com.selvotec.plugin.packages

import com.selvotec.plugin.helperCodeGeneration.macro.CachedMacroCall
import com.selvotec.plugin.helperCodeGeneration.macro.MacroCallsWithMixins
import kotlin.Pair

class PackageCache(val packageVersion: Int) {
    var macroCalls: MacroCallsWithMixins<CachedMacroCall>? = null

    var facadeAliases: List<Pair<String, String>>? = null
}
