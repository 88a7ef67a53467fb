/*
 * Sets up the PER 3 predefined PHP style. It first applies everything the parent PER style sets,
 * then overrides operator and union-type wrapping, spacing in compound types, where null goes in a
 * union type, spacing after casts, the right margin and constructor parentheses.
 */
package com.jetbrains.php.lang.formatter.ui.predefinedStyle

import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.lang.PhpLanguage
import com.jetbrains.php.lang.formatter.PhpCodeStyleSettings

class PER3CodeStyle : PERCodeStyle(PhpBundle.message("php.codestyle.per.3.title")) {
  override fun apply(settings: CodeStyleSettings) {
    // Must run first, otherwise the parent would overwrite the values assigned below.
    super.apply(settings)
    val cs = settings.getCommonSettings(PhpLanguage.INSTANCE)
    cs.BINARY_OPERATION_SIGN_ON_NEXT_LINE = true
    cs.BINARY_OPERATION_WRAP = CommonCodeStyleSettings.WRAP_AS_NEEDED
    cs.TERNARY_OPERATION_SIGNS_ON_NEXT_LINE = true
    cs.TERNARY_OPERATION_WRAP = CommonCodeStyleSettings.WRAP_AS_NEEDED

    val customSettings = settings.getCustomSettings(PhpCodeStyleSettings::class.java)
    customSettings.SPACES_AROUND_PIPE_IN_UNION_TYPE = false

    customSettings.SPACES_AROUND_AMPERSAND_IN_INTERSECTION_TYPE = false
    customSettings.SPACES_WITHIN_COMPOUND_TYPE_PARENS = false

    customSettings.NULL_TYPE_POSITION = PhpCodeStyleSettings.PhpDocNullPosition.IN_THE_END
    // These are bit flags, so "or" enables both wrap modes at once.
    customSettings.UNION_TYPE_WRAP = CommonCodeStyleSettings.WRAP_AS_NEEDED or CommonCodeStyleSettings.WRAP_ON_EVERY_ITEM

    cs.SPACE_AFTER_TYPE_CAST = true

    cs.RIGHT_MARGIN = 120

    customSettings.PLACE_PARENS_FOR_CONSTRUCTOR = 1
  }
}
