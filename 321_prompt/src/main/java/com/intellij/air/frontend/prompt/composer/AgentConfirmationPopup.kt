/*
 * Builds a two-row confirmation popup on AgentListPopup: a confirm row labelled with the Enter
 * keystroke text above a cancel row labelled with Escape. createAgentConfirmationPopup wraps the
 * rows from agentConfirmationRows in an AgentPopupStep with speed search off. It then installs the
 * panel from agentConfirmationHeader as the banner header, showing an icon, a bold title and a
 * width-limited description.
 */
package com.intellij.air.frontend.prompt.composer

import com.intellij.icons.AllIcons
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.KeyEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.KeyStroke
import org.jetbrains.annotations.ApiStatus

/**
 * Fixed keys for the confirm and cancel rows, assigned in agentConfirmationRows.
 */
@ApiStatus.Internal
internal const val AGENT_CONFIRM_ENABLE_ROW_ID: String = "confirm:enable"

@ApiStatus.Internal
internal const val AGENT_CONFIRM_CANCEL_ROW_ID: String = "confirm:cancel"

private const val CONFIRMATION_ICON_TITLE_GAP: Int = 4

private const val CONFIRMATION_DESCRIPTION_TOP_GAP: Int = 4

/**
 * Unscaled pixels; confirmationDescriptionHtml passes this through JBUI.scale before writing it
 * into the HTML style.
 */
private const val CONFIRMATION_DESCRIPTION_WIDTH: Int = 240

/**
 * Evaluated once, when this file's top-level properties are initialized, and shown as the rows'
 * trailing text.
 */
private val ENTER_SHORTCUT_TEXT: String = KeymapUtil.getKeystrokeText(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))

private val ESCAPE_SHORTCUT_TEXT: String = KeymapUtil.getKeystrokeText(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))

/**
 * Confirm comes first, then cancel; onCancel defaults to a no-op, so callers may pass only
 * onConfirm.
 */
@ApiStatus.Internal
internal fun agentConfirmationRows(
  confirmText: String,
  cancelText: String,
  onConfirm: () -> Unit,
  onCancel: () -> Unit = {},
): List<AgentPopupRow> =
  listOf(
    AgentPopupRow(
      primary = confirmText,
      key = AGENT_CONFIRM_ENABLE_ROW_ID,
      leadingIcon = AllIcons.Actions.Checked,
      trailingText = ENTER_SHORTCUT_TEXT,
      onConfirm = onConfirm,
    ),
    AgentPopupRow(
      primary = cancelText,
      key = AGENT_CONFIRM_CANCEL_ROW_ID,
      leadingIcon = AllIcons.Actions.Cancel,
      trailingText = ESCAPE_SHORTCUT_TEXT,
      onConfirm = onCancel,
    ),
  )

@ApiStatus.Internal
internal fun agentConfirmationHeader(
  icon: Icon,
  title: String,
  message: String,
): JComponent {
  // Non-opaque so the popup background shows through, with 8 px vertical and 12 px horizontal
  // padding.
  val header = JPanel(GridBagLayout()).apply {
    isOpaque = false
    border = JBUI.Borders.empty(8, 12, 8, 12)
  }

  // The icon sits alone in column 0, anchored top-left so it stays level with the title when the
  // description wraps onto several lines.
  header.add(
    JBLabel(icon),
    GridBagConstraints().apply {
      gridx = 0
      gridy = 0
      anchor = GridBagConstraints.NORTHWEST
      insets = JBUI.insetsRight(CONFIRMATION_ICON_TITLE_GAP)
    },
  )
  header.add(
    JBLabel(title).apply {
      font = JBFont.label().asBold()
    },
    GridBagConstraints().apply {
      gridx = 1
      gridy = 0
      // Weight 1.0 with horizontal fill gives column 1 all extra width, for the title and the
      // description.
      weightx = 1.0
      anchor = GridBagConstraints.WEST
      fill = GridBagConstraints.HORIZONTAL
    },
  )
  header.add(
    JBLabel(confirmationDescriptionHtml(message)).apply {
      foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    },
    GridBagConstraints().apply {
      gridx = 1
      gridy = 1
      weightx = 1.0
      anchor = GridBagConstraints.WEST
      fill = GridBagConstraints.HORIZONTAL
      // The description goes in row 1 under the title, 4 px lower, in the dimmer context-help
      // color.
      insets = JBUI.insetsTop(CONFIRMATION_DESCRIPTION_TOP_GAP)
    },
  )
  return header
}

@ApiStatus.Internal
internal fun createAgentConfirmationPopup(
  project: Project?,
  icon: Icon,
  title: String,
  message: String,
  confirmText: String,
  cancelText: String,
  onConfirm: () -> Unit,
): AgentListPopup =
  AgentListPopup(
    project = project,
    step = AgentPopupStep(
      rows = agentConfirmationRows(
        confirmText = confirmText,
        cancelText = cancelText,
        onConfirm = onConfirm,
      ),
      speedSearchEnabled = false,
    ),
  ).apply {
    setBannerHeader(agentConfirmationHeader(icon, title, message))
  }

/**
 * HtmlChunk.text escapes the message, and the fixed-width div makes the label wrap long text
 * instead of widening the popup; at 2x scaling the 240 becomes 480px.
 */
@NlsSafe
private fun confirmationDescriptionHtml(message: String): String =
  HtmlChunk.text(message)
    .wrapWith(HtmlChunk.div("width: ${JBUI.scale(CONFIRMATION_DESCRIPTION_WIDTH)}px"))
    .wrapWith("html")
    .toString()
