/*
 * Holds the sizes and gaps used to lay out code note cards and their edit input, and derives
 * widths and heights from them. Content widths start from the width policy and subtract scaled
 * border and side insets. Input heights are scaled with JBUI.scale.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.util.ui.JBUI

/**
 * 코드 노트 카드와 수정 입력의 크기와 간격 값을 모은다. */
internal data class CodeNoteCardMetrics(
    val widthPolicy: CodeNoteCardWidthPolicy = CodeNoteCardWidthPolicy(),
    val panelArc: Int = 8,
    val panelBorderInset: Int = 1,
    val panelBorderWidth: Float = 0.5f,

    val editorVerticalInset: Int = 12,
    val editorHorizontalInset: Int = 10,
    val editorLineTopInset: Int = 0,
    val editorLineBottomInset: Int = 4,
    val editorStatusInputGap: Int = 8,
    val editorBodyActionsGap: Int = 8,
    val editorActionButtonGap: Int = 6,

    val compactVerticalInset: Int = 10,
    val compactHorizontalInset: Int = 14,
    val compactWidthDependsOnContent: Boolean = true,
    val compactGap: Int = 4,
    val compactTextVerticalInset: Int = 0,
    val compactTitleStatusGap: Int = 6,
    val compactHeaderArc: Int = 4,
    val compactHeaderHorizontalInset: Int = 4,
    val compactHeaderIconGap: Int = 6,
    val compactHeaderBackgroundExtraHeight: Int = 0,
    val compactGearTextInset: Int = 22,

    val statusBottomGap: Int = 4,
    val statusBadgeArc: Int = 8,
    val statusBadgeHorizontalInset: Int = 4,
    val statusBadgeExtraHeight: Int = 1,

    val inputRows: Int = 1,
    val inputColumns: Int = 48,
    val inputTextVerticalInset: Int = 5,
    val inputTextHorizontalInset: Int = 8,
    val inputPreferredHeight: Int = 28,
    val inputMinimumHeight: Int = 28,
    val inputMaximumRows: Int = 7,
    val inputBorderInset: Int = 1,
    val inputArc: Int = 4,
) {
    /** 카드 패널이 사용할 수 있는 최대 폭을 계산한다. */
    fun cardPreferredWidth(): Int {
        return widthPolicy.preferredMaxWidth()
    }

    /** 카드 패널이 사용할 수 있는 최소 폭을 계산한다. */
    fun cardMinimumWidth(): Int {
        return widthPolicy.preferredMinWidth()
    }

    /** editorContentWidth를 계산한다. */
    fun editorContentWidth(): Int {
        // Uses the editor side inset, so this width is narrower than the full card width.
        return cardContentWidth(editorHorizontalInset)
    }

    /** compactContentWidth를 계산한다. */
    fun compactContentWidth(): Int {
        // Differs from the editor width only in using the wider compact side inset.
        return cardContentWidth(compactHorizontalInset)
    }

    /** editInputPreferredHeight를 계산한다. */
    fun editInputPreferredHeight(): Int {
        return JBUI.scale(inputPreferredHeight)
    }

    /** editInputMinimumHeight를 계산한다. */
    fun editInputMinimumHeight(): Int {
        return JBUI.scale(inputMinimumHeight)
    }

    /** 수정 입력창 높이가 지나치게 커지지 않도록 최대 높이를 계산한다. */
    fun editInputMaximumHeight(lineHeight: Int): Int {
        // Top and bottom each take the text inset plus the border inset; with the defaults that is
        // (5 + 1) * 2 = 12 before scaling.
        val textInsets = JBUI.scale((inputTextVerticalInset + inputBorderInset) * 2)
        // Example: a line height of 16 gives 7 * 16 + 12 = 124, well above the minimum of 28. A
        // zero or negative line height counts as 1, and the minimum height is a floor for the
        // result.
        return maxOf(
            editInputMinimumHeight(),
            inputMaximumRows * lineHeight.coerceAtLeast(1) + textInsets,
        )
    }

    /** cardContentWidth를 계산한다. */
    private fun cardContentWidth(horizontalInset: Int): Int {
        // With the defaults the editor removes (1 + 10) * 2 = 22 and compact removes (1 + 14) * 2
        // = 30 before scaling. The clamp keeps a narrow policy width from giving a negative width.
        return (cardPreferredWidth() - JBUI.scale((panelBorderInset + horizontalInset) * 2)).coerceAtLeast(0)
    }

}
