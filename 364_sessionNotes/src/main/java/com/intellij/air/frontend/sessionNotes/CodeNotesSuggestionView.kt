/*
 * Shows a code-notes suggestion button whose visibility, icon, text and tooltip follow the view
 * model's state flow. Clicking the button opens a menu to attach all notes, show the list or
 * dismiss. Choosing attach either attaches at once or, when the state carries a confirmation
 * question, first opens a confirmation popup above the button. At most one menu and one
 * confirmation popup are held at a time; menuClosed and takeConfirmation clear those fields. Each
 * menu choice and each confirm or decline is logged with the view model's kind and note count.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteSuggestionAction
import com.intellij.air.codeNotes.ui.frontend.api.CodeNotesFusCollector
import com.intellij.air.frontend.prompt.api.AgentPromptNotesAttachConfirmation
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionPlacement
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionViewState
import com.intellij.icons.AllIcons
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.openapi.application.UI
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.PopupShowOptions
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Point
import javax.swing.JButton
import javax.swing.JPanel
import javax.swing.SwingConstants
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

internal class CodeNotesSuggestionView(
  private val project: Project,
  private val viewModel: CodeNotesSuggestionViewModel,
) {
  /**
   * The flag passed to the button is true only for the COMPOSER placement.
   */
  private val button = CodeNotesSuggestionButton(viewModel.placement == AgentPromptNotesSuggestionPlacement.COMPOSER)
  private var menu: JBPopup? = null
  private var confirmation: JBPopup? = null
  val component: JPanel = JPanel(BorderLayout()).apply {
    isOpaque = false
    // Hidden until the first rendered state says it is visible.
    isVisible = false
    add(button, BorderLayout.WEST)
  }

  init {
    button.addActionListener { showMenu() }
    // UNDISPATCHED runs the collector on the calling thread until it first suspends, so a state
    // that is already available is rendered before init returns.
    viewModel.scope.launch(Dispatchers.UI, start = CoroutineStart.UNDISPATCHED) {
      viewModel.state.collect { render(it) }
    }
  }

  private fun render(state: AgentPromptNotesSuggestionViewState) {
    component.isVisible = state.visible
    button.icon = state.icon
    button.text = state.message
    button.toolTipText = state.tooltip
    if (!state.visible) {
      menu?.cancel()
      // takeConfirmation clears the field before cancelling, so a later confirmationClosed call
      // finds nothing and logs no decline for a popup hidden by state.
      takeConfirmation()?.cancel()
    }
    component.revalidate()
    component.repaint()
  }

  private fun showMenu() {
    val state = viewModel.state.value
    // Ignores clicks while the suggestion is hidden or a menu is already open, so only one menu
    // exists at a time.
    if (!state.visible || menu != null) return
    val popup = JBPopupFactory.getInstance().createListPopup(CodeNotesSuggestionMenuStep(state, this))
    popup.addListener(CodeNotesSuggestionMenuListener(this))
    menu = popup
    button.setMenuShown(true)
    when (viewModel.placement) {
      AgentPromptNotesSuggestionPlacement.COMPOSER -> popup.showUnderneathOf(button)
      // The composer shows the menu below the button, while the terminal bar shows it above.
      AgentPromptNotesSuggestionPlacement.TERMINAL_BAR -> popup.show(PopupShowOptions.aboveComponent(button))
    }
  }

  internal fun menuClosed() {
    menu = null
    button.setMenuShown(false)
  }

  /**
   * The action is logged first, and then the matching view model call runs.
   */
  internal fun chosen(entry: CodeNotesSuggestionMenuEntry) {
    report(when (entry) {
      CodeNotesSuggestionMenuEntry.ATTACH_ALL -> CodeNoteSuggestionAction.ATTACH_ALL
      CodeNotesSuggestionMenuEntry.SHOW_LIST -> CodeNoteSuggestionAction.SHOW_LIST
      CodeNotesSuggestionMenuEntry.DISMISS -> CodeNoteSuggestionAction.DISMISS
    })
    when (entry) {
      CodeNotesSuggestionMenuEntry.ATTACH_ALL -> attachChosen()
      CodeNotesSuggestionMenuEntry.SHOW_LIST -> viewModel.showList()
      CodeNotesSuggestionMenuEntry.DISMISS -> viewModel.dismiss()
    }
  }

  private fun attachChosen() {
    val question = viewModel.state.value.attachConfirmation
    // A null question means no confirmation is needed, so all notes are attached immediately.
    if (question == null) {
      viewModel.attachAll()
      return
    }
    showConfirmation(question)
  }

  private fun showConfirmation(question: AgentPromptNotesAttachConfirmation) {
    // Skips a second confirmation, and skips one when the button is off screen, because the popup
    // is placed relative to the button.
    if (confirmation != null || !button.isShowing) return
    val confirmButton = confirmButton(question)
    val content = confirmationContent(question, confirmButton)
    val popup = JBPopupFactory.getInstance()
      .createComponentPopupBuilder(content, confirmButton)
      .setRequestFocus(true)
      .setCancelOnClickOutside(true)
      .setCancelKeyEnabled(true)
      .addListener(CodeNotesAttachConfirmationListener(this))
      .createPopup()
    confirmation = popup
    // Shown just above the suggestion button
    popup.show(RelativePoint(button, Point(0, -content.preferredSize.height - JBUI.scale(CONFIRMATION_GAP))))
  }

  private fun confirmButton(question: AgentPromptNotesAttachConfirmation): JButton =
    JButton(question.confirmText).apply {
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
      addActionListener { attachConfirmed() }
    }

  private fun confirmationContent(question: AgentPromptNotesAttachConfirmation, confirmButton: JButton): JPanel =
    JPanel(BorderLayout(0, JBUI.scale(CONFIRMATION_CONTROLS_TOP_GAP))).apply {
      border = JBUI.Borders.empty(CONFIRMATION_PADDING)
      add(JPanel(BorderLayout(JBUI.scale(CONFIRMATION_ICON_GAP), 0)).apply {
        isOpaque = false
        add(JBLabel(AllIcons.General.Warning).apply { verticalAlignment = SwingConstants.TOP }, BorderLayout.WEST)
        add(JPanel(VerticalLayout(CONFIRMATION_TEXT_GAP)).apply {
          isOpaque = false
          add(JBLabel(question.title).apply { font = JBFont.h4().asBold() })
          add(JBLabel(confirmationMessageHtml(question.message)))
        }, BorderLayout.CENTER)
      }, BorderLayout.CENTER)
      add(JPanel(BorderLayout()).apply {
        isOpaque = false
        add(JPanel(HorizontalLayout(CONFIRMATION_CONTROL_GAP, 0)).apply {
          isOpaque = false
          add(JButton(question.cancelText).apply { addActionListener { attachDeclined() } })
          add(confirmButton)
        }, BorderLayout.EAST)
      }, BorderLayout.SOUTH)
    }

  /**
   * HtmlChunk.text escapes the message. The div's fixed width, 320 px at scale 1 or 640 at scale
   * 2, makes the label wrap long text instead of growing wider.
   */
  @NlsSafe
  private fun confirmationMessageHtml(message: String): String =
    HtmlChunk.text(message)
      .wrapWith(HtmlChunk.div("width: ${JBUI.scale(CONFIRMATION_MESSAGE_WIDTH)}px"))
      .wrapWith("html")
      .toString()

  internal fun attachConfirmed() {
    report(CodeNoteSuggestionAction.ATTACH_CONFIRMED)
    // The popup is taken before it is closed, so confirmationClosed cannot log a second, declined
    // action for the same answer.
    takeConfirmation()?.closeOk(null)
    viewModel.attachAll()
  }

  internal fun attachDeclined() {
    report(CodeNoteSuggestionAction.ATTACH_DECLINED)
    takeConfirmation()?.cancel()
  }

  /**
   * Returns the current confirmation popup and drops ownership of it, so only one caller gets a
   * non-null popup.
   */
  private fun takeConfirmation(): JBPopup? =
    confirmation.also { confirmation = null }

  private fun report(action: CodeNoteSuggestionAction) {
    CodeNotesFusCollector.logSuggestionAction(project, viewModel.kind, action, viewModel.noteCount)
  }

  internal fun confirmationClosed() {
    // A popup still owned here was closed without a button, for example by Escape or an outside
    // click, and that counts as a decline.
    if (takeConfirmation() != null) report(CodeNoteSuggestionAction.ATTACH_DECLINED)
  }

  @get:TestOnly
  internal val suggestionForTest: JButton
    get() = button

  @TestOnly internal fun menuForTest(): BaseListPopupStep<CodeNotesSuggestionMenuEntry> =
    CodeNotesSuggestionMenuStep(viewModel.state.value, this)

  @TestOnly internal fun confirmationForTest(): JPanel {
    val question = checkNotNull(viewModel.state.value.attachConfirmation)
    return confirmationContent(question, confirmButton(question))
  }

  /**
   * Sizes are in unscaled pixels; most pass through JBUI.scale or JBUI.Borders before use.
   */
  private companion object {
    const val CONFIRMATION_GAP = 4
    const val CONFIRMATION_PADDING = 12
    const val CONFIRMATION_ICON_GAP = 8
    const val CONFIRMATION_TEXT_GAP = 4
    const val CONFIRMATION_CONTROL_GAP = 8
    const val CONFIRMATION_CONTROLS_TOP_GAP = 16
    const val CONFIRMATION_MESSAGE_WIDTH = 320
  }
}
