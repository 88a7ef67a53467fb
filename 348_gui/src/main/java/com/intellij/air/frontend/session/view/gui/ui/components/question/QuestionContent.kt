/*
 * Builds a vertical panel for a question: a header row with an icon and a bold title, then the
 * question body below it with a fixed top gap. The icon shows whether the question is active
 * (pause-state icon) or not (question-dialog icon).
 */
package com.intellij.air.frontend.session.view.gui.ui.components.question

import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.ui.components.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.typography.HeaderTitleText
import com.intellij.icons.AllIcons
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.BoxLayout
import javax.swing.SwingConstants

internal class QuestionContent(title: String, question: String, isActive: Boolean) : OpaquePanel(null) {
    init {
      // Y_AXIS stacks children in the order they are added, so the header row must be added before
      // the body.
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      OpaquePanel(BorderLayout(5, 0)).also {
        val icon = if (isActive) AirThreadGUIFrontendIcons.PauseState else AllIcons.General.QuestionDialog
        it.add(JBLabel(icon, SwingConstants.LEADING).apply {
          verticalAlignment = SwingConstants.TOP
        }, BorderLayout.BEFORE_LINE_BEGINS)
        val text = HeaderTitleText(title).apply {
          font = JBFont.label().asBold()
        }
        it.add(text, BorderLayout.CENTER)
        add(it)
      }

      OpaquePanel(BorderLayout()).also {
        // The empty top border puts CONTENT_GAP pixels between the header row and the body.
        it.border = JBUI.Borders.emptyTop(CONTENT_GAP)
        val mdPanel = MarkdownPanel(question)
        it.add(mdPanel, BorderLayout.CENTER)
        add(it)
      }
    }

    companion object {
      private const val CONTENT_GAP = 10
    }
}
