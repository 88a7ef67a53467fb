/*
 * Maps an editor color scheme onto a flat palette of nullable colors, one field per UI role, by
 * reading plain color keys or the foreground or background of text attribute keys through two
 * private helpers. Where a role has two candidate keys, the first non-null color wins. Only the
 * console colors fall back to the scheme's default foreground and background.
 */
package com.intellij.air.backend.ideTheme

import com.intellij.air.backend.session.launch.IdeLookAndFeel
import com.intellij.air.backend.session.launch.IdeThemePalette
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.diff.DiffColors
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import java.awt.Color

/**
 * The lookAndFeel argument is passed through unchanged; every other field comes from this scheme.
 */
internal fun EditorColorsScheme.toIdeThemePalette(lookAndFeel: IdeLookAndFeel?): IdeThemePalette {
  // Example: if the scheme's LINE_COMMENT attributes set no foreground, commentForeground takes
  // BLOCK_COMMENT's foreground, and if that is unset too, it stays null. The console foreground
  // and background instead end at defaultForeground and defaultBackground.
  return IdeThemePalette(
    lookAndFeel = lookAndFeel,
    editorForeground = defaultForeground,
    editorBackground = defaultBackground,
    consoleForeground = foreground(ConsoleViewContentType.NORMAL_OUTPUT_KEY) ?: defaultForeground,
    consoleBackground = getColor(ConsoleViewContentType.CONSOLE_BACKGROUND_KEY) ?: defaultBackground,
    consoleHighlightedLineBackground = getColor(EditorColors.CARET_ROW_COLOR),
    selectionBackground = getColor(EditorColors.SELECTION_BACKGROUND_COLOR),
    diffAdditionBackground = background(DiffColors.DIFF_INSERTED),
    diffDeletionBackground = background(DiffColors.DIFF_DELETED),
    diffAdditionForeground = getColor(EditorColors.ADDED_LINES_COLOR),
    diffDeletionForeground = getColor(EditorColors.DELETED_LINES_COLOR),
    linkForeground = foreground(CodeInsightColors.HYPERLINK_ATTRIBUTES) ?: foreground(EditorColors.REFERENCE_HYPERLINK_COLOR),
    commentForeground = foreground(DefaultLanguageHighlighterColors.LINE_COMMENT) ?: foreground(DefaultLanguageHighlighterColors.BLOCK_COMMENT),
    keywordForeground = foreground(DefaultLanguageHighlighterColors.KEYWORD),
    functionForeground = foreground(DefaultLanguageHighlighterColors.FUNCTION_DECLARATION) ?: foreground(DefaultLanguageHighlighterColors.FUNCTION_CALL),
    variableForeground = foreground(DefaultLanguageHighlighterColors.LOCAL_VARIABLE) ?: foreground(DefaultLanguageHighlighterColors.IDENTIFIER),
    stringForeground = foreground(DefaultLanguageHighlighterColors.STRING),
    numberForeground = foreground(DefaultLanguageHighlighterColors.NUMBER),
    typeForeground = foreground(DefaultLanguageHighlighterColors.CLASS_NAME) ?: foreground(DefaultLanguageHighlighterColors.CLASS_REFERENCE),
    operatorForeground = foreground(DefaultLanguageHighlighterColors.OPERATION_SIGN),
    punctuationForeground = foreground(DefaultLanguageHighlighterColors.COMMA) ?: foreground(DefaultLanguageHighlighterColors.DOT),
  )
}

/**
 * Returns null when the scheme has no attributes for the key or they set no foreground, so callers
 * can chain ?: to a second key.
 */
private fun EditorColorsScheme.foreground(key: TextAttributesKey): Color? {
  return getAttributes(key)?.foregroundColor
}

/**
 * Same null rules as foreground, but for the background color; in this file it serves only the
 * diff insertion and deletion backgrounds.
 */
private fun EditorColorsScheme.background(key: TextAttributesKey): Color? {
  return getAttributes(key)?.backgroundColor
}
