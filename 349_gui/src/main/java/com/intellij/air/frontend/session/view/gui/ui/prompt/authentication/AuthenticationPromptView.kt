/*
 * Renders a non-modal authentication prompt that lists sign-in methods as selectable rows and
 * reports the chosen method back to the caller. When the subscription is blocked and the agent
 * offers its own methods, the rows split into two pages, and the Change provider row switches
 * between them. Keys reach the prompt through dispatchKey or the Escape binding and lead to
 * moveSelection, perform or escape. perform either changes page or runs a method through
 * performMethod. The flags responseSent, stopSent and disposed gate every action. Once a closing
 * method runs, the rows are disabled and the footer shows Check and Stop until stopAttempt or a
 * check resets the attempt.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.authentication

import com.intellij.air.frontend.llm.api.AirAgentSubscriptionBlockedText
import com.intellij.air.frontend.prompt.api.AgentAuthenticationOptionData
import com.intellij.air.frontend.prompt.api.AgentAuthenticationOptionsHandler
import com.intellij.air.frontend.prompt.ui.AgentAuthenticationFooter
import com.intellij.air.frontend.prompt.ui.AgentAuthenticationOptionsBlock
import com.intellij.air.frontend.prompt.ui.AgentAuthenticationOptionsPanel
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionElement
import com.intellij.air.frontend.session.view.gui.model.AuthenticationActionOutcome
import com.intellij.air.frontend.session.view.gui.references.MarkdownFileReferenceRenderer
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import com.intellij.air.frontend.session.view.gui.ui.prompt.elicitation.compactMarkdownText
import com.intellij.air.frontend.session.view.gui.ui.prompt.elicitation.elicitationDescriptionLine
import com.intellij.air.frontend.session.view.gui.ui.prompt.interaction.ActiveAirPrompt
import com.intellij.air.frontend.session.view.gui.ui.prompt.interaction.ActiveAirPromptRenderer
import com.intellij.air.frontend.session.view.gui.ui.prompt.interaction.AuthenticationCandidate
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.event.ActionEvent
import java.awt.event.ComponentEvent
import java.awt.event.ComponentListener
import java.awt.event.KeyEvent
import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.KeyStroke
import javax.swing.SwingUtilities
import javax.swing.text.BadLocationException

/**
 * Non-modal authentication prompt renderer.
 *
 * Keys are forwarded by its caller through [dispatchKey].
 */
internal class AuthenticationPromptView(
  initial: AuthenticationCandidate,
  private val onResolved: (Boolean) -> Unit = {},
) : ActiveAirPromptRenderer {
  // Replaced by update. MethodEntry indices are looked up in this candidate's methods each time a
  // row is rendered or activated, so the order of the method list matters.
  private var candidate: AuthenticationCandidate = initial
  private val titleLabel: MarkdownHtmlPane = MarkdownHtmlPane().apply {
    font = JBFont.label()
    compactMarkdownText(this)
    // The warning colour is chosen only here, from the initial candidate; update changes the text
    // but never the colour.
    if (initial.subscriptionBlocked) {
      foreground = JBUI.CurrentTheme.Label.warningForeground()
    }
  }
  // Built once from the initial candidate; update never rebuilds the pages or their rows.
  private val pages: List<Page> = createPages(initial)
  // Either FIRST_PAGE or AGENT_METHODS_PAGE; showPage only accepts indices that exist in pages.
  private var pageIndex = FIRST_PAGE
  // True from the moment a closing method runs until resetAttempt. While it is set, selection,
  // activation and page changes are ignored.
  private var responseSent = false
  // Blocks re-entry into stopAttempt while its callback and reset are running.
  private var stopSent = false
  private var disposed = false
  // Id of the method whose attempt is pending. The Check button and its action look up that
  // method's check by this id.
  private var activeMethodId: String? = null
  // Starts hidden; updateFooter shows it only when at least one of its buttons is visible.
  private val footer = AgentAuthenticationFooter().apply { isVisible = false }
  private val checkButton = footer.addButton(message("authentication.prompt.check")) { checkTerminalAuthentication() }
  private val stopButton = footer.addButton(message("authentication.prompt.stop")) { stopAttempt() }
  // Holds the options block of the current page; replaced when the page changes.
  private val content = OpaquePanel(BorderLayout()).apply {
    accessibleContext.accessibleName = message("authentication.prompt.methods")
    add(pages[FIRST_PAGE].optionsBlock, BorderLayout.CENTER)
  }

  // The header is built here, so it reflects the initial candidate's blocked state and details.
  override val component: JComponent = AgentAuthenticationOptionsPanel(createHeader(), content, footer).apply {
    // Keep Tab traversal inside the prompt.
    isFocusCycleRoot = true
  }

  // Runs after every property above is set, so component, titleLabel and the footer buttons all
  // exist.
  init {
    installEscapeAction()
    updateTitle(displayTitle(initial))
    updateFooter()
  }

  /** Updates prompt metadata without rebuilding the option rows or reviving a submitted response. */
  fun update(next: AuthenticationCandidate) {
    candidate = next
    updateTitle(displayTitle(next))
    updateFooter()
  }

  override fun update(prompt: ActiveAirPrompt) {
    (prompt as? ActiveAirPrompt.Authentication)?.let { update(it.candidate) }
  }

  private fun displayTitle(candidate: AuthenticationCandidate): String =
    if (candidate.subscriptionBlocked) message("authentication.prompt.subscription.blocked.title") else candidate.title

  override fun getPreferredFocusedComponent(): JComponent? = currentPage.optionsBlock.selectedRow

  override fun requestPreferredFocus() {
    val optionsBlock = currentPage.optionsBlock
    // Focus is deferred to a later event-dispatch cycle, and it is skipped if the prompt was
    // disposed in the meantime.
    SwingUtilities.invokeLater {
      if (!disposed) optionsBlock.focusSelection()
    }
  }

  /** Handles keys forwarded by the caller; returns whether the key was consumed. */
  override fun dispatchKey(keyCode: Int): Boolean = when (keyCode) {
    // All four keys count as consumed even when the action itself is ignored, for example while a
    // response is pending.
    KeyEvent.VK_UP -> true.also { moveSelection(-1) }
    KeyEvent.VK_DOWN -> true.also { moveSelection(1) }
    // Enter activates the selected row's id and does nothing when no row is selected.
    KeyEvent.VK_ENTER -> true.also { currentPage.optionsBlock.selectedId?.let(::perform) }
    KeyEvent.VK_ESCAPE -> true.also { escape() }
    else -> false
  }

  override fun dispose() {
    disposed = true
  }

  private fun createHeader(): JComponent = OpaquePanel(BorderLayout(0, JBUI.scale(HEADER_LINE_GAP))).apply {
    add(createTitleLine(), BorderLayout.NORTH)
    // The details line is added only once, at construction, when the candidate has
    // blocked-subscription details.
    candidate.subscriptionBlockedDetails?.let { details ->
      add(elicitationDescriptionLine(details), BorderLayout.CENTER)
    }
  }

  private fun createTitleLine(): JComponent {
    // Without a blocked subscription, the title pane is the whole line and gets no warning icon.
    if (!candidate.subscriptionBlocked) return titleLabel
    val icon = JBLabel(AllIcons.General.Warning).apply {
      verticalAlignment = javax.swing.SwingConstants.TOP
      accessibleContext.accessibleName = message("thread.gui.failure.severity.warning")
    }
    return TitleLinePanel(icon, BorderLayout(JBUI.scale(HEADER_LINE_GAP), 0)).apply {
      add(icon, BorderLayout.WEST)
      add(titleLabel, BorderLayout.CENTER)
    }
  }

  // Moves the icon down so it is centered on the first rendered title line.
  private fun alignIconToTitleFirstLine(icon: JBLabel) {
    // Skipped before layout has given the title a width, or while it has no text.
    if (titleLabel.width <= 0 || titleLabel.document.length == 0) return
    val iconHeight = icon.icon?.iconHeight ?: return
    val firstLine = try {
      // The rectangle of document offset 1 locates the first rendered line. If that offset is
      // invalid, alignment is skipped.
      titleLabel.modelToView2D(1)
    }
    catch (_: BadLocationException) {
      null
    } ?: return
    // For example, a line at y=2 with height 20 and a 16-pixel icon gives 2 + (20 - 16) / 2 = 4,
    // so the icon moves 4 pixels down.
    val shift = (firstLine.y + (firstLine.height - iconHeight) / 2).toInt()
    // A shift of zero or less leaves the layout's own placement in place.
    if (shift <= 0) return
    // The icon is placed the shift below the title's top, and its height is the title's height less
    // the shift but never below the icon height.
    icon.setBounds(icon.x, titleLabel.y + shift, icon.width, (titleLabel.height - shift).coerceAtLeast(iconHeight))
  }

  private fun createPages(candidate: AuthenticationCandidate): List<Page> {
    // Indices of the methods that are not among Air's own rows.
    val agentMethods = candidate.methods.indices.filterNot { candidate.methods[it].id in AIR_OWN_ROW_IDS }
    // A blocked subscription shows Air's own rows first and the agent's methods on a second page;
    // an empty agent page is never created.
    if (!candidate.subscriptionBlocked || agentMethods.isEmpty()) return listOf(Page(candidate.methods.indices.map(::MethodEntry)))
    return listOf(
      Page(buildList {
        // An own row missing from the candidate is left out; the Change provider row is always
        // added.
        candidate.indexOfRow("authentication-use-terminal")?.let { add(MethodEntry(it)) }
        add(ChangeProviderEntry)
        candidate.indexOfRow("authentication-open-agents")?.let { add(MethodEntry(it)) }
      }),
      Page(agentMethods.map(::MethodEntry)),
    )
  }

  private fun AuthenticationCandidate.indexOfRow(id: String): Int? {
    val index = methods.indexOfFirst { it.id == id }
    return index.takeIf { it >= 0 }
  }

  private fun createOption(entry: RowEntry): AgentAuthenticationOptionData = when (entry) {
    is MethodEntry -> candidate.methods[entry.index].let {
      AgentAuthenticationOptionData(it.id, it.name, it.description, it.icon)
    }
    ChangeProviderEntry -> AgentAuthenticationOptionData(
      CHANGE_PROVIDER_ROW_ID,
      AirAgentSubscriptionBlockedText.changeProviderTitle(),
      message("authentication.prompt.change.provider.description"),
      AllIcons.General.User,
    )
  }

  private fun rowId(entry: RowEntry): String = when (entry) {
    is MethodEntry -> candidate.methods[entry.index].id
    ChangeProviderEntry -> CHANGE_PROVIDER_ROW_ID
  }

  private fun updateTitle(title: String) {
    // The title is escaped first, so its characters reach the renderer as text rather than as
    // markup.
    val escapedTitle = StringUtil.escapeXmlEntities(title)
    val prepared = MarkdownFileReferenceRenderer.prepare(
      escapedTitle,
      project = candidate.issueLinkProject(),
    )
    titleLabel.text = prepared.render()
    // The accessible name comes from the rendered plain text and falls back to the raw title if
    // that text cannot be read.
    titleLabel.accessibleContext.accessibleName = try {
      titleLabel.document.getText(0, titleLabel.document.length).trim()
    }
    catch (_: BadLocationException) {
      title
    }
    // A blank title hides the pane instead of leaving an empty line.
    titleLabel.isVisible = title.isNotBlank()
  }

  private val currentPage: Page get() = pages[pageIndex]

  private fun moveSelection(direction: Int) {
    if (!responseSent && !disposed) currentPage.optionsBlock.moveSelection(direction)
  }

  private fun select(id: String) {
    if (!responseSent && !disposed) currentPage.optionsBlock.select(id)
  }

  private fun perform(id: String) {
    if (responseSent || disposed) return
    // An id that is not on the current page is ignored.
    val entry = currentPage.entries.firstOrNull { rowId(it) == id } ?: return
    select(id)
    when (entry) {
      // Change provider only exists when a non-empty agent page was built, so first() always finds
      // a row to select.
      ChangeProviderEntry -> showPage(AGENT_METHODS_PAGE, pages[AGENT_METHODS_PAGE].entries.first().let(::rowId))
      is MethodEntry -> performMethod(candidate.methods[entry.index])
    }
  }

  private fun performMethod(method: AuthenticationActionElement) {
    // A KEEP_OPEN method runs its callback and leaves the prompt fully interactive.
    if (method.outcome == AuthenticationActionOutcome.KEEP_OPEN) {
      method.onSelected()
      return
    }
    // The rows and footer are locked before the callback runs. onResolved then receives true only
    // for a DISMISS outcome.
    responseSent = true
    activeMethodId = method.id
    currentPage.optionsBlock.setInteractionEnabled(false)
    updateFooter()
    method.onSelected()
    onResolved(method.outcome == AuthenticationActionOutcome.DISMISS)
  }

  private fun showPage(index: Int, selection: String) {
    if (responseSent || disposed || index !in pages.indices) return
    pageIndex = index
    // The old page's block is swapped out, but it keeps its own rows and selection for a later
    // return.
    content.removeAll()
    content.add(currentPage.optionsBlock, BorderLayout.CENTER)
    content.revalidate()
    content.repaint()
    select(selection)
    currentPage.optionsBlock.focusSelection()
  }

  private fun goBack() {
    // Returning to page one reselects the Change provider row that led away from it.
    showPage(FIRST_PAGE, CHANGE_PROVIDER_ROW_ID)
  }

  // With a pending attempt, Escape stops it. On page two it goes back. On page one it does
  // nothing.
  private fun escape() {
    when {
      responseSent -> stopAttempt()
      pageIndex != FIRST_PAGE -> goBack()
      else -> Unit
    }
  }

  private fun stopAttempt() {
    // Acts only while an attempt is pending and no stop is already running.
    if (stopSent || disposed || !responseSent) return
    stopSent = true
    candidate.stopAttempt.onSelected()
    resetAttempt()
    // Cleared afterwards, so it only blocks calls made during the callback or the reset.
    stopSent = false
  }

  private fun resetAttempt() {
    responseSent = false
    activeMethodId = null
    currentPage.optionsBlock.setInteractionEnabled(true)
    updateFooter()
    currentPage.optionsBlock.focusSelection()
  }

  private fun checkTerminalAuthentication() {
    if (disposed) return
    // If no check applies, nothing runs and the attempt stays pending.
    val check = if (responseSent) {
      // While an attempt is pending, only the active method's check runs.
      candidate.methods.firstOrNull { it.id == activeMethodId }?.onCheck ?: return
    } else {
      // Otherwise the first method that offers a check runs.
      candidate.methods.firstNotNullOfOrNull { it.onCheck } ?: return
    }
    check()
    // A check made during a pending attempt re-enables the rows and clears the attempt.
    if (responseSent) resetAttempt()
  }

  private fun updateFooter() {
    // For example, while "terminal" is pending and only "agentA" has a check, the Check button is
    // hidden; with no attempt pending, it is shown.
    checkButton.isVisible = if (responseSent) {
      candidate.methods.any { it.id == activeMethodId && it.onCheck != null }
    } else {
      candidate.methods.any { it.onCheck != null }
    }
    stopButton.isVisible = responseSent
    footer.isVisible = checkButton.isVisible || stopButton.isVisible
    footer.revalidate()
    footer.repaint()
  }

  private fun installEscapeAction() {
    // Escape works while any child of the prompt has focus.
    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), PROMPT_ESCAPE)
    component.actionMap.put(PROMPT_ESCAPE, object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) = escape()
    })
  }

  private sealed interface RowEntry
  // Index into the current candidate's methods, not a copy of the method.
  private class MethodEntry(val index: Int) : RowEntry
  // The only row that does not come from the candidate's methods.
  private object ChangeProviderEntry : RowEntry

  private inner class Page(val entries: List<RowEntry>) {
    // Each page has its own options block.
    val optionsBlock: AgentAuthenticationOptionsBlock = AgentAuthenticationOptionsBlock(object : AgentAuthenticationOptionsHandler {
      override fun activate(id: String) {
        this@AuthenticationPromptView.perform(id)
      }
    }) { AuthenticationMarkdownOptionText { candidate.issueLinkProject() } }.apply { render(entries.map { createOption(it) }) }
  }

  private inner class TitleLinePanel(private val icon: JBLabel, layout: BorderLayout) :
    OpaquePanel(layout), ComponentListener {
    init {
      // Keep the warning glyph visually centered beside the first rendered Markdown line.
      icon.addComponentListener(this)
      titleLabel.addComponentListener(this)
    }

    /**
     * Alignment waits until the panel is displayable and laid out.
     */
    override fun addNotify() {
      super.addNotify()
      SwingUtilities.invokeLater {
        if (!disposed) alignIconToTitleFirstLine(icon)
      }
    }

    override fun removeNotify() {
      super.removeNotify()
      icon.removeComponentListener(this)
      titleLabel.removeComponentListener(this)
    }

    /**
     * The icon is realigned whenever the icon or title is resized or shown, because line wrapping
     * changes the first line's position.
     */
    override fun componentResized(event: ComponentEvent) = alignIconToTitleFirstLine(icon)
    override fun componentMoved(event: ComponentEvent) = Unit
    override fun componentShown(event: ComponentEvent) = alignIconToTitleFirstLine(icon)
    override fun componentHidden(event: ComponentEvent) = Unit
  }

  private companion object {
    const val HEADER_LINE_GAP = 4
    const val PROMPT_ESCAPE = "air.authentication.escape"
    const val FIRST_PAGE = 0
    const val AGENT_METHODS_PAGE = 1
    const val CHANGE_PROVIDER_ROW_ID = "authentication-change-provider"
    /**
     * Rows shown on page one when the subscription is blocked, and kept off the agent page.
     */
    val AIR_OWN_ROW_IDS = setOf(
      "authentication-use-terminal",
      "authentication-open-agents",
    )

    fun message(key: String, vararg params: Any): String = ThreadGuiBundle.message(key, *params)
  }
}
