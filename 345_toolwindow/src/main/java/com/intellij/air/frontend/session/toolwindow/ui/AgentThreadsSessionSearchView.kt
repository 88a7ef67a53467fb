/*
 * Provides the session search UI of an agent threads tool window. It has an input area that
 * switches between a compact header with actions and an expanded search field, and a results area
 * that switches between a status card and a list of hits. Each edit in the field is pushed out
 * through onQueryChanged, and the owner answers by calling render with a UI state, which fills the
 * list or the status card and may announce the outcome to screen readers. The class is also the
 * speed search supply installed on the input component, so speed search activation and the Find
 * shortcut expand the field. Hiding clears the text, collapses the field and calls focusFallback.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchHitDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchUpdateDto
import com.intellij.air.shared.threads.model.AGENT_SESSION_SEARCH_QUERY_LENGTH_RANGE
import com.intellij.icons.AllIcons
import com.intellij.ide.setToolTipText
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.SearchTextField
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBList
import com.intellij.ui.speedSearch.SpeedSearchActivator
import com.intellij.ui.speedSearch.SpeedSearchSupply
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil

import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.ActionEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.beans.PropertyChangeListener

import javax.swing.AbstractAction
import javax.swing.BoxLayout
import javax.swing.DefaultListModel
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.ListSelectionModel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.ToolTipManager
import javax.swing.event.DocumentEvent
import javax.swing.text.AbstractDocument

/**
 * focusFallback receives focus when the search is hidden. It also gets focus when Enter or Down is
 * pressed in an empty result list while the last rendered state was Hidden.
 */
internal class AgentThreadsSessionSearchView(
  private val focusFallback: () -> Unit,
) : SpeedSearchSupply(), SpeedSearchActivator {
  /**
   * The same model instance is kept for the whole lifetime of the view, and updateResultModel
   * patches it row by row instead of replacing it.
   */
  private val resultModel = DefaultListModel<AgentThreadsSessionSearchResultItem>()
  /**
   * locationToIndex returns the nearest row even when the pointer is below the last row, so the
   * cell bounds check limits tooltips to points actually inside a cell.
   */
  private val resultList = object : JBList<AgentThreadsSessionSearchResultItem>(resultModel) {
    override fun getToolTipText(event: MouseEvent): String? {
      val index = locationToIndex(event.point)
      if (index < 0) return null
      val bounds = getCellBounds(index, index)
      if (bounds == null || !bounds.contains(event.point)) return null
      val item = model.getElementAt(index) ?: return null
      return agentThreadsSessionSearchResultTooltip(item.roleLabel, item.hit.preview).toString()
    }
  }
  private val resultCards = CardLayout()
  private val statusLabel = JBLabel("", SwingConstants.CENTER)
  private val statusDetailsLabel = JBLabel("", SwingConstants.CENTER)
  private val retryButton = JButton(AgentThreadsBundle.message("toolwindow.search.retry"))
  private val resultStatusLabel = JBLabel()
  private val inputCards = CardLayout()
  /**
   * True whenever the last rendered state was anything but Hidden; it backs isActive and
   * focusResultsOrFallback.
   */
  private var searchActive = false
  /**
   * Tracks which input card is showing and guards expandSearch and collapseSearch against
   * redundant switches.
   */
  private var searchExpanded = false
  private val searchField = object : SearchTextField(false, false, null) {
    // Pins the field to a scaled height of 28 while keeping the width computed by the superclass.
    override fun getPreferredSize(): Dimension = Dimension(super.getPreferredSize().width, JBUI.scale(28))

    override fun getMaximumSize(): Dimension = Dimension(super.getMaximumSize().width, preferredSize.height)

    // Escape must not wipe the text here, because the Escape action registered in init hides the
    // whole search instead.
    override fun toClearTextOnEscape(): Boolean = false

    // Enter and Down move focus into the results and are consumed even when focusResultsOrFallback
    // does nothing, so the text field never handles them; other keys go to the default handling.
    override fun preprocessEventForTextField(e: KeyEvent): Boolean {
      if (e.id == KeyEvent.KEY_PRESSED) {
        when (e.keyCode) {
          KeyEvent.VK_ENTER, KeyEvent.VK_DOWN -> {
            focusResultsOrFallback()
            return true
          }
        }
      }
      return super.preprocessEventForTextField(e)
    }
  }.apply {
    textEditor.putClientProperty("JComponent.compactHeight", true)
  }
  /**
   * Actions shown in the compact header: the filters action and the action that expands the search
   * field.
   */
  internal val compactActions: List<AnAction> = listOf(
    AgentThreadsSessionFiltersAction(),
    AgentThreadsExpandSessionSearchAction(::expandSearch),
  )
  internal val compactHeader = AgentThreadsContentHeader(compactActions)
  private val compactInputComponent = compactHeader.component
  /**
   * The collapse button does the same as Escape in the field, hiding the search and handing focus
   * to focusFallback.
   */
  private val collapseSearchAction = AgentThreadsCollapseSessionSearchAction(::hideSearch)
  private val collapseSearchButton = ActionButton(
    collapseSearchAction,
    collapseSearchAction.templatePresentation.clone(),
    "AgentThreads.SessionSearch.Clear",
    JBUI.size(24, 24),
  ).apply {
    // Made focusable so keyboard users can tab from the field to the collapse button.
    isFocusable = true
  }
  /**
   * The field takes all extra width, and the collapse button sits to its right with a 4 px left
   * gap.
   */
  private val expandedInputComponent = JPanel(GridBagLayout()).apply {
    isOpaque = false
    border = JBUI.Borders.empty(0, 10)
    add(
      searchField,
      GridBagConstraints().apply {
        gridx = 0
        weightx = 1.0
        fill = GridBagConstraints.HORIZONTAL
        anchor = GridBagConstraints.CENTER
      },
    )
    add(
      collapseSearchButton,
      GridBagConstraints().apply {
        gridx = 1
        anchor = GridBagConstraints.CENTER
        insets = JBUI.insetsLeft(4)
      },
    )
  }

  /**
   * The card names used here must match the ones passed to inputCards.show in expandSearch and
   * collapseSearch.
   */
  val inputComponent: JComponent = JPanel(inputCards).apply {
    isOpaque = false
    add(compactInputComponent, "compactInput")
    add(expandedInputComponent, "expandedInput")
  }

  /**
   * The card names used here must match the ones passed to resultCards.show in showStatus and
   * showResults.
   */
  val resultsComponent: JComponent = JPanel(resultCards).apply {
    add(createStatusPanel(), "status")
    add(createResultsPanel(), "results")
  }

  /**
   * Owner callbacks, which do nothing until set. onQueryChanged also fires when hideSearch or
   * clearQuery sets the text to an empty string.
   */
  var onQueryChanged: (String) -> Unit = {}
  var onRetryRequested: () -> Unit = {}
  var onHitActivated: (AgentThreadsToolWindowSearchHitDto) -> Unit = {}

  override val isSupported: Boolean = true
  override val isAvailable: Boolean = true
  override val isActive: Boolean get() = searchActive
  override val textField: JComponent get() = searchField.textEditor

  init {
    val searchPlaceholder = AgentThreadsBundle.message("toolwindow.search.sessions.placeholder")
    searchField.textEditor.emptyText.text = searchPlaceholder
    searchField.textEditor.accessibleContext.accessibleName = searchPlaceholder
    searchField.textEditor.putClientProperty("JTextField.Search.IconTooltip", KeymapUtil.createTooltipText(searchPlaceholder, IdeActions.ACTION_FIND))
    // Escape inside the field hides the search. The document filter below caps the query at the
    // last value of AGENT_SESSION_SEARCH_QUERY_LENGTH_RANGE, but only when the editor's document
    // is an AbstractDocument.
    DumbAwareAction.create { hideSearch() }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, searchField)
    (searchField.textEditor.document as? AbstractDocument)?.documentFilter =
      LimitedLengthDocumentFilter(AGENT_SESSION_SEARCH_QUERY_LENGTH_RANGE.last)
    searchField.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        onQueryChanged(searchField.text)
      }
    })
    // The compact header targets the input panel at first, and setTargetComponent can point it
    // elsewhere later.
    compactHeader.setTargetComponent(inputComponent)

    retryButton.addActionListener { onRetryRequested() }

    configureResultList()
    // Starts in the Hidden state, so searchActive is false, the model is empty and the loading
    // text is prepared without switching cards or announcing.
    render(AgentThreadsSessionSearchUiState.Hidden)
    // Registers this object as the speed search supply of the input panel.
    installSupplyTo(inputComponent, false)
  }

  /**
   * Binds the IDE Find shortcut on the given component and on the result list so that it expands
   * the search. If the Find action is not available, nothing is bound.
   */
  fun installFocusShortcut(component: JComponent) {
    val shortcutSet = ActionManager.getInstance().getAction(IdeActions.ACTION_FIND)?.shortcutSet ?: return
    listOf(component, resultList).forEach { target ->
      DumbAwareAction.create { expandSearch() }
        .registerCustomShortcutSet(shortcutSet, target)
    }
  }

  fun setTargetComponent(component: JComponent) {
    compactHeader.setTargetComponent(component)
  }

  /**
   * Speed search activation only expands the field and focuses it; it does no filtering of its
   * own.
   */
  override fun activate() {
    expandSearch()
  }

  /**
   * No match highlighting or element selection is provided, and change listeners are ignored. Only
   * isPopupActive reflects state, reporting whether the field is expanded.
   */
  override fun matchingFragments(text: String): Iterable<TextRange?>? = null

  override fun refreshSelection() = Unit

  override fun isPopupActive(): Boolean = searchExpanded

  override fun addChangeListener(listener: PropertyChangeListener) = Unit

  override fun removeChangeListener(listener: PropertyChangeListener) = Unit

  override fun findAndSelectElement(searchQuery: String) = Unit

  /**
   * Unlike hideSearch, this empties the query and collapses the field without moving focus to
   * focusFallback.
   */
  fun clearQuery() {
    searchField.text = ""
    collapseSearch()
  }

  /**
   * The card switch happens only once, but focus is requested on every call, so repeating the Find
   * shortcut refocuses the field.
   */
  internal fun expandSearch() {
    if (!searchExpanded) {
      searchExpanded = true
      inputCards.show(inputComponent, "expandedInput")
      inputComponent.revalidate()
      inputComponent.repaint()
    }
    searchField.requestFocusInWindow()
  }

  private fun collapseSearch() {
    if (!searchExpanded) return
    searchExpanded = false
    inputCards.show(inputComponent, "compactInput")
    inputComponent.revalidate()
    inputComponent.repaint()
  }

  /**
   * The text is cleared first, so onQueryChanged("") reaches the owner before the layout collapses
   * and focus moves away.
   */
  internal fun hideSearch() {
    searchField.text = ""
    collapseSearch()
    focusFallback()
  }

  /**
   * Hidden uses setStatus rather than showStatus, so the visible card is not switched and nothing
   * is announced. Loading shows the status card silently. Empty adds the response status text as
   * details. ProjectUnavailable and Error are the only states that show the retry button.
   */
  fun render(state: AgentThreadsSessionSearchUiState) {
    searchActive = state !is AgentThreadsSessionSearchUiState.Hidden
    when (state) {
      AgentThreadsSessionSearchUiState.Hidden -> {
        resultModel.clear()
        setStatus(AgentThreadsBundle.message("toolwindow.search.loading"), false)
      }
      AgentThreadsSessionSearchUiState.Loading -> {
        resultModel.clear()
        showStatus(AgentThreadsBundle.message("toolwindow.search.loading"), false, shouldAnnounce = false)
      }
      is AgentThreadsSessionSearchUiState.Results -> showResults(state.response)
      is AgentThreadsSessionSearchUiState.Empty ->
        showStatus(
          AgentThreadsBundle.message("toolwindow.search.empty"),
          false,
          state.response.responseStatusText(),
        )
      AgentThreadsSessionSearchUiState.ProjectUnavailable ->
        showStatus(AgentThreadsBundle.message("toolwindow.search.projectUnavailable"), true)
      AgentThreadsSessionSearchUiState.Error ->
        showStatus(AgentThreadsBundle.message("toolwindow.search.error"), true)
    }
  }

  /**
   * The outer grid bag centers the vertical box in the available space, and alignmentX 0.5 centers
   * both labels and the retry row within that box.
   */
  private fun createStatusPanel(): JComponent = JPanel(GridBagLayout()).apply {
    isOpaque = false
    add(
      JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        isOpaque = false
        statusLabel.alignmentX = 0.5f
        statusDetailsLabel.alignmentX = 0.5f
        add(statusLabel)
        add(statusDetailsLabel)
        add(
          JPanel(GridBagLayout()).apply {
            isOpaque = false
            alignmentX = 0.5f
            border = JBUI.Borders.emptyTop(8)
            add(retryButton)
          },
        )
      },
    )
  }

  /**
   * The summary label sits above the list, and the list never scrolls horizontally.
   */
  private fun createResultsPanel(): JComponent = JPanel(BorderLayout()).apply {
    resultStatusLabel.border = JBUI.Borders.empty(8, 12, 4, 12)
    add(resultStatusLabel, BorderLayout.NORTH)
    val scrollPane = ScrollPaneFactory.createScrollPane(resultList, true)
    scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    add(scrollPane, BorderLayout.CENTER)
  }

  private fun configureResultList() {
    resultList.cellRenderer = AgentThreadsSessionSearchResultRenderer()
    resultList.selectionMode = ListSelectionModel.SINGLE_SELECTION
    resultList.visibleRowCount = -1
    // Rows are not expanded on hover; full text is shown through the getToolTipText override,
    // which is why the list is registered with the tooltip manager.
    resultList.isExpandableItemsEnabled = false
    ToolTipManager.sharedInstance().registerComponent(resultList)
    resultList.accessibleContext.accessibleName = AgentThreadsBundle.message("toolwindow.search.results.accessibleName")
    resultList.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        // Only a left double click activates; single clicks just select.
        if (e.button == MouseEvent.BUTTON1 && e.clickCount == 2) {
          activateSelectedHit()
        }
      }
    })
    // Enter on the focused list activates the selected hit, and Escape returns focus to the field
    // without hiding the search.
    resultList.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "activateAgentThreadSearchResult")
    resultList.actionMap.put("activateAgentThreadSearchResult", object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) {
        activateSelectedHit()
      }
    })
    resultList.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "focusAgentThreadSearch")
    resultList.actionMap.put("focusAgentThreadSearch", object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) {
        searchField.requestFocusInWindow()
      }
    })
  }

  private fun activateSelectedHit() {
    // Does nothing when no row is selected.
    resultList.selectedValue?.hit?.let(onHitActivated)
  }

  /**
   * With results, the first row is selected if nothing is selected, and the list gets focus. With
   * no rows and state Hidden, focus goes to focusFallback. With no rows while Loading, Empty or
   * Error is shown, focus stays in the field.
   */
  private fun focusResultsOrFallback() {
    when {
      resultModel.size > 0 -> {
        if (resultList.selectedIndex < 0) resultList.selectedIndex = 0
        resultList.requestFocusInWindow()
      }
      !searchActive -> focusFallback()
    }
  }

  /**
   * The announcement joins message and details with a space; when details are null only the
   * message is spoken.
   */
  private fun showStatus(message: String, retryable: Boolean, details: String? = null, shouldAnnounce: Boolean = true) {
    setStatus(message, retryable, details)
    resultCards.show(resultsComponent, "status")
    if (shouldAnnounce) {
      announce(listOfNotNull(message, details).joinToString(" "))
    }
  }

  /**
   * Null details hide the details label and clear its tooltip and accessible description. The
   * retry button is visible only when retryable is true.
   */
  private fun setStatus(message: String, retryable: Boolean, details: String? = null) {
    statusLabel.text = message
    statusLabel.accessibleContext.accessibleName = message
    statusDetailsLabel.text = details
    setToolTipText(statusDetailsLabel, details?.let(HtmlChunk::text))
    statusDetailsLabel.accessibleContext.accessibleDescription = details
    statusDetailsLabel.isVisible = details != null
    retryButton.isVisible = retryable
  }

  /**
   * The summary label is hidden when compactResultStatusText returns null. The warning icon
   * appears only on a completed response that also has status details. Only completed responses
   * are announced, so partial updates stay silent.
   */
  private fun showResults(response: AgentThreadsToolWindowSearchUpdateDto) {
    updateResultModel(response.hits)
    val statusDetails = response.responseStatusText()
    val status = response.compactResultStatusText(statusDetails)
    resultStatusLabel.text = status
    resultStatusLabel.icon = if (response.completed && statusDetails != null) AllIcons.General.Warning else null
    resultStatusLabel.isVisible = status != null
    setToolTipText(resultStatusLabel, statusDetails?.let(HtmlChunk::text))
    resultStatusLabel.accessibleContext.accessibleName = status
    resultStatusLabel.accessibleContext.accessibleDescription = statusDetails
    resultCards.show(resultsComponent, "results")
    if (response.completed) {
      val count = AgentThreadsBundle.message("toolwindow.search.results.count", response.hits.size)
      announce(listOfNotNull(count, statusDetails).joinToString(" "))
    }
  }

  /**
   * The selection and the scroll position are remembered by thread identity, not by index, because
   * rows can shift when a streaming update arrives.
   */
  private fun updateResultModel(hits: List<AgentThreadsToolWindowSearchHitDto>) {
    // Remember the selection and the scroll anchor so they survive the model update
    val selectedThread = resultList.selectedValue?.hit?.thread
    val firstVisibleIndex = resultList.firstVisibleIndex
    // No anchor is kept when the first visible row is index 0, or -1 for an empty list, so a list
    // at the top stays at the top.
    val firstVisibleThread = firstVisibleIndex.takeIf { it > 0 }?.let { resultModel.getElementAt(it).hit.thread }
    val firstVisibleOffset = if (firstVisibleIndex > 0) {
      // Offset of the viewport into the first visible cell. For example, a viewport y of 130 and a
      // cell y of 120 give 10. If that thread's cell later sits at y 200, the viewport is moved to
      // y 210.
      resultList.visibleRect.y - (resultList.getCellBounds(firstVisibleIndex, firstVisibleIndex)?.y ?: resultList.visibleRect.y)
    }
    else {
      0
    }
    val archivedLabel = AgentThreadsBundle.message("toolwindow.search.archived")
    val items = hits.map {
      AgentThreadsSessionSearchResultItem(
        hit = it,
        roleLabel = it.role.roleLabel(),
        archivedLabel = archivedLabel,
      )
    }
    // Rows are replaced only when unequal, so unchanged rows fire no model events. For example, 5
    // old rows and 3 new ones overwrite at most the first 3, and the loop below drops the last 2.
    items.forEachIndexed { index, item ->
      if (index < resultModel.size) {
        if (resultModel.getElementAt(index) != item) resultModel.setElementAt(item, index)
      }
      else {
        resultModel.addElement(item)
      }
    }
    while (resultModel.size > items.size) {
      resultModel.removeElementAt(resultModel.size - 1)
    }
    // If the previously selected thread is no longer among the hits, no selection change is made
    // here.
    if (selectedThread != null) {
      val newSelectedIndex = items.indexOfFirst { it.hit.thread == selectedThread }
      if (newSelectedIndex >= 0) resultList.selectedIndex = newSelectedIndex
    }
    if (firstVisibleThread != null) {
      val newFirstVisibleIndex = items.indexOfFirst { it.hit.thread == firstVisibleThread }
      // The anchor is applied only if the anchored thread is still present and its cell has
      // bounds.
      val targetBounds = newFirstVisibleIndex.takeIf { it >= 0 }?.let { resultList.getCellBounds(it, it) }
      if (targetBounds != null) {
        val newVisibleRect = resultList.visibleRect
        newVisibleRect.y = targetBounds.y + firstVisibleOffset
        resultList.scrollRectToVisible(newVisibleRect)
      }
    }
  }

  private fun announce(message: String) {
    // Announcements are skipped when the platform cannot announce, and they are always issued
    // against the result list.
    if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
      AccessibleAnnouncerUtil.announce(resultList, message, false)
    }
  }
}
