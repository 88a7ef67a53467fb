/*
 * Pairs a list of macro calls with the mixin classes found alongside them.
 */
package com.selvotec.plugin.helperCodeGeneration.macro

class MacroCallsWithMixins<T>(
    val calls: List<T>,
    val mixins: MixinClasses,
) {
}
