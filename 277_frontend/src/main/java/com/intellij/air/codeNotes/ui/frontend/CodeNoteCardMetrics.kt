/*
 * Turns unscaled pixel sizes for a code note card into concrete widths and heights. Content widths
 * subtract both panel border insets and a layout's side insets from the width policy's preferred
 * width, and input heights pass through JBUI.scale.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.util.ui.JBUI
import kotlin.math.max

data class CodeNoteCardMetrics(
    val widthPolicy: CodeNoteCardWidthPolicy = CodeNoteCardWidthPolicy(),
    val panelArc: Int = 8,
    val panelBorderInset: Int = 1,
    val panelBorderWidth: Float = 0.5f,
    val editorTopInset: Int = 7,
    val editorBottomInset: Int = 6,
    val editorHorizontalInset: Int = 8,
    val editorLineTopInset: Int = 0,
    val editorLineBottomInset: Int = 4,
    val editorBodyActionsGap: Int = 6,
    val editorCancelGap: Int = 16,
    val compactTopInset: Int = 11,
    val compactBottomInset: Int = 8,
    val compactLeftInset: Int = 11,
    val compactRightInset: Int = 7,
    val compactLineEndInset: Int = 16,
    val compactBodyLineGap: Int = 10,
    val compactTextVerticalInset: Int = 0,
    val compactGearButtonSize: Int = 24,
    val compactGearTextInset: Int = 26,
    val parentHeight: Int = 24,
    val parentHorizontalInset: Int = 4,
    val parentHoverArc: Int = 4,
    val parentIconGap: Int = 6,
    val parentChevronGap: Int = 4,
    val choiceGap: Int = 4,
    val cancelHorizontalInset: Int = 6,
    val inputRows: Int = 1,
    val inputColumns: Int = 48,
    val inputTextVerticalInset: Int = 6,
    val inputTextHorizontalInset: Int = 8,
    val inputPreferredHeight: Int = 30,
    val inputMinimumHeight: Int = 30,
    val inputMaximumRows: Int = 7,
    val inputBorderInset: Int = 1,
    val inputArc: Int = 4,
    val inputTrailingRightInset: Int = 3,
    val inputTrailingGap: Int = 4,
    val primaryButtonSize: Int = 22,
    val primaryButtonArc: Int = 4,
) {
    fun cardPreferredWidth(): Int = widthPolicy.preferredMaxWidth()

    fun cardMinimumWidth(): Int = widthPolicy.preferredMinWidth()

    fun editorContentWidth(): Int = cardContentWidth(editorHorizontalInset, editorHorizontalInset)

    // The compact layout has uneven side insets, so at scale 1 it removes 2*1 + 11 + 7 = 20
    // pixels, against 18 for the editor layout.
    fun compactContentWidth(): Int = cardContentWidth(compactLeftInset, compactRightInset)

    fun editInputPreferredHeight(): Int = JBUI.scale(inputPreferredHeight)

    fun editInputMinimumHeight(): Int = JBUI.scale(inputMinimumHeight)

    // Caps the edit input at inputMaximumRows lines plus text padding and border on both edges,
    // but never below the minimum height.
    fun editInputMaximumHeight(lineHeight: Int): Int {
        val textInsets = JBUI.scale(2 * (inputTextVerticalInset + inputBorderInset))
        // With lineHeight 16 at scale 1 this is 7*16 + 14 = 126; a zero line height counts as 1,
        // giving 21, which the minimum raises to 30.
        return max(editInputMinimumHeight(), (inputMaximumRows * lineHeight.coerceAtLeast(1)) + textInsets)
    }

    // Only the summed insets are scaled, and the clamp keeps a narrow preferred width from giving
    // a negative content width.
    private fun cardContentWidth(leftInset: Int, rightInset: Int): Int {
        val totalInset = 2 * panelBorderInset + leftInset + rightInset
        return (cardPreferredWidth() - JBUI.scale(totalInset)).coerceAtLeast(0)
    }
}
