/*
 * Renders an authentication prompt card from the view model's state: header labels, a scrollable
 * list of options (or an animated skeleton while loading) and a footer of action buttons. Each
 * state goes through render, which updates the header, swaps the viewport view, re-renders the
 * option rows, schedules focus and rebuilds the footer. Option activation comes back through
 * activate, because the card is the options handler. activate locks interaction, asks the view
 * model to select, then re-renders the last drawn state from a coroutine on the UI dispatcher. Two
 * flags track focus, so the card takes focus once while it is shown and can report on hide whether
 * it held focus.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentAuthenticationOptionData
import com.intellij.air.frontend.prompt.api.AgentAuthenticationOptionsHandler
import com.intellij.air.frontend.prompt.composer.skeleton.AirSkeletonPainter
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationLink
import com.intellij.openapi.application.UI
import com.intellij.openapi.roots.ui.componentsList.components.ScrollablePanel
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.event.HierarchyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

internal class AgentPromptAuthenticationCardView(
  private val viewModel: AgentPromptAuthenticationViewModel,
) : AgentAuthenticationOptionsHandler {
  private val title = JBLabel().apply {
    setAllowAutoWrapping(true)
    setCopyable(true)
  }
  private val details = JBLabel()
  private val link = JBLabel().apply {
    setCopyable(true)
  }
  private val error = JBLabel().apply {
    foreground = JBUI.CurrentTheme.Label.errorForeground()
  }
  /**
   * Passing this card as the handler routes option activation back to activate.
   */
  private val optionsBlock = AgentAuthenticationOptionsBlock(handler = this)
  /**
   * Transparent placeholder shown in the viewport while loading; its rows are added in the
   * following init block.
   */
  private val skeleton = ScrollablePanel(VerticalLayout(0)).apply {
    isOpaque = false
  }
  private val skeletonPainter = AirSkeletonPainter(skeleton)

  init {
    repeat(SKELETON_ROW_COUNT) {
      skeleton.add(AgentPromptSkeletonRow(skeletonPainter))
    }
  }

  /**
   * Rows last handed to the options block; activate resolves an option id against this list.
   */
  private var currentRows: List<AgentPromptAuthenticationRow> = emptyList()
  private val footer = AgentAuthenticationFooter()
  /**
   * True from activate until the launched coroutine runs; while set, isInteractionEnabled returns
   * false, so any render in between keeps options and buttons disabled.
   */
  private var selectionPending = false
  /**
   * Last state given to render, seeded from the view model's current value.
   */
  private var renderedState = viewModel.viewState.value
  /**
   * Decides whether this card may take focus from the given component outside of it.
   * May be reassigned after construction.
   */
  var takesFocusFrom: (Component) -> Boolean = { false }

  /**
   * Set only after focusSelection succeeds, so focus is grabbed once; a render with a hidden state
   * clears it.
   */
  private var optionsFocused = false
  /**
   * Records whether focus was inside the card when a selection started, so releasesFocusOnHide
   * still reports it after the controls are disabled.
   */
  private var focusHeldBySelection = false

  private val header: JPanel = JPanel(VerticalLayout(JBUI.scale(4))).apply {
    isOpaque = false
    add(title)
    add(details)
    add(link)
    add(error)
  }
  private val content = object : JBScrollPane(optionsBlock) {}.apply {
    isOpaque = false
    viewport.isOpaque = false
    border = JBUI.Borders.empty()
    horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
  }
  val component = AgentAuthenticationOptionsPanel(header, content, footer).apply {
    isVisible = false
  }

  /**
   * This block must follow the component's creation, because render and the listeners use
   * component.
   */
  init {
    render(viewModel.viewState.value)
    component.addHierarchyListener { event ->
      if ((event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) != 0L && component.isShowing) {
        focusOptions(renderedState)
      }
    }
    component.addMouseListener(object : MouseAdapter() {
      override fun mousePressed(event: MouseEvent) {
        // A left press anywhere on the card moves focus to the selected option row.
        if (SwingUtilities.isLeftMouseButton(event)) {
          optionsBlock.focusSelection()
        }
      }
    })
  }

  override fun activate(id: String) {
    // Both the drawn state and the view model's current state must allow interaction, so a click
    // on stale controls is ignored; an unknown id also returns with nothing changed.
    if (selectionPending || !renderedState.interactionEnabled || !viewModel.viewState.value.interactionEnabled) {
      return
    }
    val row = currentRows.find { it.id == id } ?: return
    selectionPending = true
    focusHeldBySelection = ownsFocus()
    optionsBlock.setInteractionEnabled(false)
    footer.buttons.forEach { it.isEnabled = false }
    viewModel.select(row.id)
    // The coroutine clears the pending flag and re-renders renderedState, which may be a newer
    // state if render ran meanwhile, so controls are re-enabled only as that state allows.
    viewModel.scope.launch(Dispatchers.UI) {
      selectionPending = false
      render(renderedState)
    }
  }

  fun render(viewState: AgentPromptAuthenticationViewState) {
    renderedState = viewState
    // The skeleton animates only while the card is visible and loading; hiding stops it.
    skeletonPainter.setAnimating(viewState.visible && viewState.loading)
    component.isVisible = viewState.visible
    if (!viewState.visible) {
      // Clearing this lets the next visible render focus the options again.
      optionsFocused = false
      return
    }
    renderHeader(viewState)
    renderOptions(viewState)
    focusOptions(viewState)
    renderFooter(viewState)
    component.revalidate()
    component.repaint()
  }

  private fun renderHeader(viewState: AgentPromptAuthenticationViewState) {
    title.text = viewState.title.plainTextHtml()
    // A visible notice hides the whole header; details, link and error are also shown only when
    // non-null.
    title.isVisible = !viewState.noticeVisible
    header.isVisible = !viewState.noticeVisible
    title.foreground = if (viewState.warning) JBUI.CurrentTheme.Label.warningForeground() else defaultTextColor()
    details.text = viewState.details?.plainTextHtml().orEmpty()
    details.isVisible = !viewState.noticeVisible && viewState.details != null
    link.text = viewState.link?.let(::linkHtml).orEmpty()
    link.isVisible = !viewState.noticeVisible && viewState.link != null
    error.text = viewState.error?.plainTextHtml().orEmpty()
    error.isVisible = !viewState.noticeVisible && viewState.error != null
  }

  private fun renderOptions(viewState: AgentPromptAuthenticationViewState) {
    val panel: JComponent = if (viewState.loading) skeleton else optionsBlock
    // The viewport view is replaced only when it differs from the current one.
    if (content.viewport.view !== panel) {
      content.setViewportView(panel)
    }
    content.isVisible = true
    // The running method's option is keyed with a "method:" prefix.
    val runningId = viewState.runningMethodId?.let { "method:$it" }
    val enabled = isInteractionEnabled(viewState)
    // Options are rendered even while loading, so they are current once the skeleton is swapped
    // out.
    optionsBlock.render(viewState.rows.map { it.toOption(enabled) })
    currentRows = viewState.rows
    // A running method overrides the enabled flag: its option is selected and the whole block is
    // disabled.
    if (runningId != null) {
      optionsBlock.select(runningId)
      optionsBlock.setInteractionEnabled(false)
    }
  }

  private fun renderFooter(viewState: AgentPromptAuthenticationViewState) {
    // The footer is rebuilt on every render, with buttons added in the order check, stop, close,
    // all sharing one enabled value.
    footer.removeButtons()
    footer.isVisible = viewState.noticeVisible.not()
    if (viewState.checkTerminalAuthenticationVisible) {
      footer.addButton(AgentPromptBundle.message("authentication.check")) {
        viewModel.checkTerminalAuthentication()
      }
    }
    if (viewState.stopVisible) {
      footer.addButton(AgentPromptBundle.message("authentication.stop")) {
        viewModel.stop()
      }
    }
    if (viewState.closeVisible) {
      footer.addButton(AgentPromptBundle.message("authentication.close")) {
        viewModel.close()
      }
    }
    footer.buttons.forEach { it.isEnabled = isInteractionEnabled(viewState) }
    footer.revalidate()
    footer.repaint()
  }
  /**
   * Returns whether this card held focus, either through a pending selection or through a current
   * focus owner inside it, and clears the pending selection flag.
   */
  fun releasesFocusOnHide(): Boolean {
    val owned = focusHeldBySelection || ownsFocus()
    focusHeldBySelection = false
    return owned
  }

  /**
   * True only when a focus owner exists and lies inside the card.
   */
  private fun ownsFocus(): Boolean {
    val owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner ?: return false
    return SwingUtilities.isDescendingFrom(owner, component)
  }

  private fun canTakeFocus(): Boolean {
    // With no current focus owner, for example when the window is inactive, the window's most
    // recent focus owner is used instead.
    val currentFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
                            ?: SwingUtilities.getWindowAncestor(component)?.mostRecentFocusOwner
    return canTakeFocusFrom(currentFocusOwner)
  }

  private fun canTakeFocusFrom(owner: Component?): Boolean {
    // Focus may be taken when there is no owner, the owner is not showing, the owner is inside the
    // card, or takesFocusFrom allows it.
    return owner == null ||
           !owner.isShowing ||
           SwingUtilities.isDescendingFrom(owner, component) ||
           takesFocusFrom(owner)
  }

  private fun isInteractionEnabled(viewState: AgentPromptAuthenticationViewState): Boolean {
    return !selectionPending && viewState.interactionEnabled
  }

  private fun focusOptions(viewState: AgentPromptAuthenticationViewState) {
    if (optionsFocused || viewState.loading || viewState.rows.isEmpty()) {
      return
    }
    // The checks are repeated inside invokeLater, since the state can change before it runs; a
    // failed focusSelection leaves the flag unset so a later render or showing event can retry.
    SwingUtilities.invokeLater {
      if (optionsFocused || !component.isVisible || !canTakeFocus()) {
        return@invokeLater
      }
      if (optionsBlock.focusSelection()) {
        optionsFocused = true
      }
    }
  }

  val preferredFocusedComponent: JComponent?
    get() = if (component.isVisible && !renderedState.loading && renderedState.rows.isNotEmpty()) {
      optionsBlock.selectedRow
    }
    else {
      null
    }

  fun moveSelection(direction: Int): Boolean {
    // Returns false without moving when the card is hidden, loading or has no rows; otherwise
    // passes direction to the block and returns true.
    if (!component.isShowing || renderedState.loading || renderedState.rows.isEmpty()) {
      return false
    }
    optionsBlock.moveSelection(direction)
    return true
  }

  /**
   * Every row gets the same enabled flag, derived once per render.
   */
  private fun AgentPromptAuthenticationRow.toOption(enabled: Boolean): AgentAuthenticationOptionData =
    AgentAuthenticationOptionData(
      key = id,
      title = title,
      subtitle = description,
      icon = icon,
      enabled = enabled,
    )

  private fun linkHtml(link: ThreadGuiAuthenticationLink): String {
    // The escaped URL serves as both the href and the visible text.
    val escaped = StringUtil.escapeXmlEntities(link.url)
    return "<html><a href=\"$escaped\">$escaped</a></html>"
  }

  private fun defaultTextColor(): Color = JBUI.CurrentTheme.Label.foreground()

  @TestOnly
  internal fun canTakeFocusFromForTest(owner: Component?): Boolean =
    canTakeFocusFrom(owner)

  @TestOnly
  internal fun titleForTest(): JBLabel = title

  @TestOnly
  internal fun linkForTest(): JBLabel = link

  @TestOnly
  internal fun optionRowsForTest(): List<AgentAuthenticationOptionRow> = optionsBlock.optionRowsForTest()

  @TestOnly
  internal fun optionsBlockForTest(): AgentAuthenticationOptionsBlock = optionsBlock

  @TestOnly
  internal fun skeletonForTest(): JComponent = skeleton
}

/**
 * Number of placeholder rows in the loading skeleton.
 */
private const val SKELETON_ROW_COUNT: Int = 4
