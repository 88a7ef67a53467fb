/*
 * Shows the generated prompt in a resizable, read-only text area for a chosen agent, prompt
 * variant, request kind and diff mode. Each combo box lists its enum's entries in enum order, so a
 * selected index maps straight back to an entry. Any selection change reruns updatePrompt, which
 * takes the precomputed context for the chosen diff mode. It then builds the first or retry prompt
 * and puts a header above it.
 */
package com.intellij.air.vcs.commit

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.GridLayout
import java.util.Locale
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea

internal class AgentCommitMessagePromptPreviewDialog(
  project: Project,
  private val contexts: Map<PreviewDiffMode, AgentCommitMessageContext>,
) : DialogWrapper(project) {
  /**
   * Shows raw agent ids rather than bundle messages and, unlike the other three pickers, gets no
   * label row.
   */
  private val agentPicker = ComboBox(PreviewAgent.entries.map { it.agentId }.toTypedArray())
  private val variantPicker = ComboBox(AgentCommitMessagePromptVariant.entries.map { it.variantLabel() }.toTypedArray())
  private val requestPicker = ComboBox(PreviewRequest.entries.map { AgentVcsCommitBundle.message(it.messageKey) }.toTypedArray())
  private val diffPicker = ComboBox(PreviewDiffMode.entries.map { AgentVcsCommitBundle.message(it.messageKey) }.toTypedArray())
  private val promptText = JTextArea().apply {
    isEditable = false
    lineWrap = false
  }
  private val panel = JPanel(BorderLayout(JBUI.scale(8), JBUI.scale(8))).apply {
    border = JBUI.Borders.empty(8)
    preferredSize = JBUI.size(900, 700)
  }

  init {
    title = AgentVcsCommitBundle.message("prompt.preview.title")

    val controls = JPanel(GridLayout(0, 1, JBUI.scale(8), JBUI.scale(4))).apply {
      add(agentPicker)
      addControl(AgentVcsCommitBundle.message("prompt.preview.variant"), variantPicker)
      addControl(AgentVcsCommitBundle.message("prompt.preview.request"), requestPicker)
      addControl(AgentVcsCommitBundle.message("prompt.preview.diff"), diffPicker)
    }
    panel.add(controls, BorderLayout.NORTH)
    panel.add(JScrollPane(promptText), BorderLayout.CENTER)

    listOf(agentPicker, variantPicker, requestPicker, diffPicker).forEach { picker ->
      picker.addActionListener { updatePrompt() }
    }

    // init() builds the dialog through createCenterPanel, so the panel must already be filled
    // before this call. updatePrompt then fills the text for the initial selections.
    init()
    updatePrompt()
    isResizable = true
  }

  override fun createCenterPanel(): JComponent = panel

  private fun updatePrompt() {
    // selectedIndex is -1 when nothing is selected. Coercing it to 0 falls back to the first entry
    // instead of throwing on a negative index.
    val agent = PreviewAgent.entries[agentPicker.selectedIndex.coerceAtLeast(0)]
    val variant = AgentCommitMessagePromptVariant.entries[variantPicker.selectedIndex.coerceAtLeast(0)]
    val request = PreviewRequest.entries[requestPicker.selectedIndex.coerceAtLeast(0)]
    val diffMode = PreviewDiffMode.entries[diffPicker.selectedIndex.coerceAtLeast(0)]
    // The map must hold every PreviewDiffMode, and a missing mode throws IllegalStateException.
    // The action always supplies both TRUNCATED and FULL.
    val context = contexts[diffMode] ?: error("Required value was null.")
    val prompt = when (request) {
      PreviewRequest.FIRST -> AgentCommitMessagePromptBuilder.buildFirst(context, variant, agent.agentId)
      // The retry preview takes no variant, so the variant picker does not change the RETRY text.
      PreviewRequest.RETRY -> AgentCommitMessagePromptBuilder.buildRetryPreview(context, agent.agentId)
    }
    // The header reports the diff length and truncation flag of the chosen context, so the two
    // diff modes can be compared side by side.
    val header = AgentVcsCommitBundle.message(
      "prompt.preview.header",
      AgentCommitMessagePromptBuilder.promptHash,
      agent.agentId,
      variant.variantLabel(),
      context.diff.length,
      context.diffTruncated,
    )
    promptText.text = "$header\n\n$prompt"
    // Resets the caret to the start so the view shows the header after each rebuild.
    promptText.caretPosition = 0
  }

  private fun JPanel.addControl(label: String, control: JComponent) {
    add(JPanel(GridLayout(1, 2, JBUI.scale(8), JBUI.scale(4))).apply {
      add(JLabel(label))
      add(control)
    })
  }

  /**
   * Lowercases with Locale.ROOT so the bundle key does not depend on the default locale's case
   * rules.
   */
  private fun AgentCommitMessagePromptVariant.variantLabel(): String =
    AgentVcsCommitBundle.message("prompt.preview.variant." + name.lowercase(Locale.ROOT))
}
