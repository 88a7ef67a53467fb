/*
 * Shows an action group as a searchable list popup for the prompt composer, with an optional
 * pinned title or banner header, a separate footer list built from a second action group, and
 * details popups for rows that carry a tooltip model. SearchActionStep keeps two item lists per
 * group, the plain rows and the rows used while a search pattern is typed, and swaps between them
 * on each filter change. refresh re-runs the group update with a new DataContext, copies fresh
 * presentations into the existing step, restores selection, scroll and size, and then refreshes or
 * cancels any open child popup. Child popups for nested groups are instances of the same class
 * sharing one PopupContext, so a context change made on the parent reaches the whole chain. The
 * main list and the footer list keep at most one selection between them, and the keyboard, mouse
 * and choose paths all check the footer selection first.
 */
package com.intellij.air.frontend.prompt.composer.actions.popup

import com.intellij.air.frontend.prompt.composer.agentConfirmationHeader
import com.intellij.air.frontend.prompt.composer.boundsBeforeUpdate
import com.intellij.air.frontend.prompt.composer.fitToRows
import com.intellij.air.frontend.prompt.composer.actions.AirPromptActionPresentationKeys
import com.intellij.air.frontend.prompt.composer.actions.AirPromptModelItemAction
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptPopupBanner
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptDetailsPopupManager
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Toggleable
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.actionSystem.impl.Utils
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.PopupShowOptions
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.PopupUtil
import com.intellij.openapi.util.Disposer
import com.intellij.ui.GroupHeaderSeparator
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.ActionPopupOptions
import com.intellij.ui.popup.ActionPopupStep
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.ui.popup.WizardPopup
import com.intellij.ui.popup.list.FilterableListPopupStep
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StatusText

import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.Point
import java.awt.event.ActionEvent
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.function.Supplier

import javax.swing.AbstractAction
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JViewport
import javax.swing.KeyStroke
import javax.swing.ListCellRenderer
import javax.swing.ListSelectionModel
import javax.swing.ToolTipManager
import javax.swing.border.EmptyBorder

import kotlin.math.min

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * The primary constructor takes a ready step so the secondary constructors can build it from group
 * and context before the superclass sees it; group is a var because replaceGroup swaps it in
 * place.
 */
@ApiStatus.Internal
class AirPromptActionGroupPopup private constructor(
  private var group: ActionGroup,
  private val context: PopupContext,
  parent: WizardPopup?,
  private val actions: SearchActionStep,
) : PopupFactoryImpl.ActionGroupPopup(parent, actions, null, context.value, 12) {
  // Stays false while the superclass constructor installs its own header.
  private var wrapPinnedHeader: Boolean = true
  /**
   * Lateinit because it is created at the end of init, once the list exists;
   * onSpeedSearchPatternChanged checks isInitialized because it can run before that.
   */
  private lateinit var detailsPopupManager: AirPromptDetailsPopupManager
  /**
   * Set only while the group presentation has a FOOTER group; updateGroupPresentation disposes it
   * and rebuilds it on each run.
   */
  private var footerDetailsPopupManager: AirPromptDetailsPopupManager? = null
  /**
   * Installed once as the popup footer; updateGroupPresentation removes and rebuilds its contents,
   * and it is hidden whenever the footer has no rows to show.
   */
  private val footerPanel: JPanel =
    JPanel(BorderLayout()).apply { background = JBUI.CurrentTheme.Popup.BACKGROUND }
  /**
   * Both are null when there is no footer group; footerStep supplies the items, filtering and ids,
   * and footerList shows the filtered subset of its values.
   */
  private var footerList: JList<PopupFactoryImpl.ActionItem>? = null
  private var footerStep: SearchActionStep? = null

  /**
   * Entry point for a top-level popup: wraps the DataContext in a new PopupContext that any nested
   * group popups will share.
   */
  constructor(group: ActionGroup, dataContext: DataContext) : this(
    group = group,
    context = PopupContext(dataContext),
    parent = null,
  )

  /**
   * Used for nested group popups, which reuse the parent's PopupContext; builds the step by
   * updating the group against the current context.
   */
  private constructor(group: ActionGroup, context: PopupContext, parent: WizardPopup?) : this(
    group = group,
    context = context,
    parent = parent,
    actions = createActionStep(group, context),
  )

  init {
    // Turns off automatic repacking on empty-state changes; refresh resizes the popup itself
    // through fitToRows.
    setRepackWhenEmptyStateChanges(false)
    // Keeps Swing's tooltip manager off this list; row tooltips go through the details popup
    // manager created at the end of init.
    ToolTipManager.sharedInstance().unregisterComponent(list)
    setShowSubmenuOnHover(true)
    setFooterComponent(footerPanel)
    updateGroupPresentation()
    // Starts with the highlight on the first checked row, if any, so the open popup points at the
    // current choice.
    actions.values.firstOrNull { Toggleable.isSelected(presentation(it)) }
      ?.let { list.setSelectedValue(it, false) }
    // A search placeholder alone keeps the search field visible even before anything is typed.
    if (actions.presentationFactory.getPresentation(group)
        .getClientProperty(AirPromptActionPresentationKeys.SEARCH_PLACEHOLDER) != null) {
      setSpeedSearchAlwaysShown()
    }
    // Together with the listener on the footer list, this keeps a single selection across the two
    // lists: selecting a main row clears the footer.
    list.addListSelectionListener {
      if (!list.isSelectionEmpty) {
        footerList?.clearSelection()
      }
    }
    // Moving the mouse back over the main list takes the selection away from the footer.
    val returnFromFooter = object : MouseAdapter() {
      // Acts only while a footer row is selected; a negative index from locationToIndex is
      // skipped.
      override fun mouseMoved(e: MouseEvent) {
        if (footerList?.isSelectionEmpty == false) {
          val index = list.locationToIndex(e.point)
          if (index >= 0) {
            list.selectedIndex = index
          }
        }
      }
    }
    list.addMouseListener(returnFromFooter)
    list.addMouseMotionListener(returnFromFooter)
    // Wraps the list's existing key bindings, so it must run after the superclass has installed
    // them.
    installFooterNavigation()
    // The tooltip selector reads the TOOLTIP property of the row presentation from this popup's
    // factory; rows without one give null.
    detailsPopupManager = AirPromptDetailsPopupManager(
      parentPopup = this,
      list = list,
      project = context.value.getData(CommonDataKeys.PROJECT),
      tooltipSelection = { value ->
        (value as? PopupFactoryImpl.ActionItem)?.let {
          presentation(it).getClientProperty(AirPromptActionPresentationKeys.TOOLTIP)
            as AirPromptTooltipViewModel?
        }
      },
    )
  }

  /**
   * Stays open while either details popup asks for it or while a child of this class refuses to
   * close, so the check walks down the whole chain of child popups before the superclass rule
   * applies.
   */
  override fun canClose(): Boolean {
    return !detailsPopupManager.shouldKeepParentPopupOpen() &&
           footerDetailsPopupManager?.shouldKeepParentPopupOpen() != true &&
           (myChild as? AirPromptActionGroupPopup)?.canClose() != false &&
           super.canClose()
  }

  /**
   * The renderer gets the step so it reads presentations from the same factory that refresh keeps
   * current.
   */
  override fun getListElementRenderer(): ListCellRenderer<*> {
    return PromptActionRenderer(this, listStep as ActionPopupStep)
  }

  /**
   * Wraps the header in a pinned title panel only when the group has a PINNED_TITLE and no BANNER,
   * and the new header is empty or the search field; a banner or any other component is set as is.
   * Bounds recorded before the swap are put back afterwards, so a header change does not move or
   * resize an open popup.
   */
  override fun setHeaderComponent(c: JComponent?) {
    // During the superclass constructor the flag still holds the JVM default false and actions and
    // group are not yet assigned, so the plain superclass path is the only one that can run then.
    if (!wrapPinnedHeader) {
      super.setHeaderComponent(c)
      return
    }
    val boundsBefore = boundsBeforeUpdate(this)
    val presentation = actions.presentationFactory.getPresentation(group)
    val pinnedTitle =
      presentation.getClientProperty(AirPromptActionPresentationKeys.PINNED_TITLE) as String?
    val banner =
      presentation.getClientProperty(AirPromptActionPresentationKeys.BANNER) as AirPromptPopupBanner?
    if (pinnedTitle != null && banner == null && (c == null || c === mySpeedSearchPatternField)) {
      super.setHeaderComponent(pinnedHeader(pinnedTitle, c))
    }
    else {
      super.setHeaderComponent(c)
    }
    if (boundsBefore != null) {
      setSize(boundsBefore.location, boundsBefore.size)
    }
  }

  override fun createPopup(parent: WizardPopup?, step: PopupStep<*>?, parentValue: Any?): WizardPopup? {
    // Actions implementing AirPromptActionGroupPopupChildFactory build their own child popup, but
    // only when a parent popup is given.
    val action = (parentValue as? PopupFactoryImpl.ActionItem)?.action
    if (action is AirPromptActionGroupPopupChildFactory && parent != null) {
      return action.createChildPopup(parent, context.value)
    }
    return when {
      action is ActionGroup && step is ActionPopupStep -> {
        // Nested groups open as this same class with the shared context, so refresh and canClose
        // can reach them.
        AirPromptActionGroupPopup(action, context, parent)
      }
      else -> super.createPopup(parent, step, parentValue)
    }
  }

  /**
   * Rebuilds rows for a new DataContext while the popup stays open. Order matters: ids of the
   * highlighted and checked rows, the scroll position and the bounds are read from the old rows
   * first, then the step is swapped and the model resynced, and only then are selection, scroll,
   * child popup and size restored.
   */
  fun refresh(dataContext: DataContext) {
    if (isDisposed) {
      if (LOG.isDebugEnabled) {
        LOG.debug("AIR selector popup: skip refresh because popup=$popupDebugId is disposed")
      }
      return
    }
    // Updates the shared holder, so child popups and the steps' context suppliers see the new
    // context.
    context.value = dataContext
    val event = AnActionEvent.createEvent(group, dataContext, null, PROMPT_POPUP_PLACE, ActionUiKind.NONE, null)
    group.update(event)
    if (LOG.isDebugEnabled) {
      LOG.debug("AIR selector popup: refresh popup=$popupDebugId, group=${groupId()}, " +
                "visible=${event.presentation.isVisible}, oldRows=${actions.values.size}")
    }
    // A group that hides itself closes the popup instead of leaving an empty list.
    if (!event.presentation.isVisible) {
      if (LOG.isDebugEnabled) {
        LOG.debug("AIR selector popup: cancel popup=$popupDebugId because the group is not visible")
      }
      cancel()
      return
    }

    val selectedValue = list.selectedValue as? PopupFactoryImpl.ActionItem
    val selectedId = selectedValue?.let(::itemId)
    val selectedFooterId = footerList?.selectedValue
      ?.let { footerStep?.itemId(it) }
    val previousChoice = actions.values.firstOrNull { Toggleable.isSelected(presentation(it)) }
      ?.let(::itemId)
    val scrollPosition = list.visibleRect.location
    val boundsBefore = boundsBeforeUpdate(this)
    // Compared after the rebuild; the popup is resized only when this packed size changes.
    val packedSizeBefore = calculateSizeForPack(true, true)
    val fresh = createActionStep(group, context)
    // Details popups are hidden first because the rows they point at are about to be replaced.
    detailsPopupManager.hideForListChange()
    footerDetailsPopupManager?.hideForListChange()
    // replaceItems only swaps lists and presentations; updateGroupPresentation then refills the
    // visible values through updateFilter and restores the group presentation that reset cleared,
    // so both must run in this order before syncModel.
    actions.replaceItems(fresh)
    updateGroupPresentation()
    listModel.syncModel()
    // Selection rule, in order: a checked row that differs from the one checked before, then the
    // row that was highlighted, then the still checked row, then the first enabled row. Example: a
    // checked and b highlighted; if the refresh checks c, c is selected; if a stays checked, b
    // stays highlighted.
    val currentChoice = actions.values.firstOrNull { Toggleable.isSelected(presentation(it)) }
    val selected = currentChoice?.takeIf { itemId(it) != previousChoice }
                   ?: actions.values.firstOrNull { itemId(it) == selectedId }
                   ?: currentChoice
                   ?: actions.values.firstOrNull { it.isEnabled }
    if (selected != null) {
      list.setSelectedValue(selected, false)
    }
    // The footer selection is matched by id on the new footer step that updateGroupPresentation
    // just built.
    if (selectedFooterId != null) {
      footerStep?.values?.firstOrNull { footerStep?.itemId(it) == selectedFooterId }
        ?.also { footerList?.setSelectedValue(it, false) }
    }
    // Puts the viewport back at the old scroll offset after the model was resynced.
    list.visibleRect.let {
      it.location = scrollPosition
      list.scrollRectToVisible(it)
    }
    applyListHeightCap()
    // An open child is refreshed when its group id still matches a row with a submenu in the main
    // list or the footer; otherwise it is cancelled, since the row that opened it is gone or no
    // longer a group.
    val child = myChild as? AirPromptActionGroupPopup
    when {
      child == null -> Unit
      actions.values.firstOrNull { itemId(it) == child.groupId() }
          ?.let(actions::hasSubstep) == true
      -> child.refresh(dataContext)
      footerStep?.values?.firstOrNull { footerStep?.itemId(it) == child.groupId() }
          ?.let { footerStep?.hasSubstep(it) } == true -> child.refresh(dataContext)
      else -> child.cancel()
    }
    // While a search pattern is held the size is left alone; otherwise a changed packed size, less
    // the ad component height, is applied through fitToRows against the old bounds.
    if (!speedSearch.isHoldingFilter) {
      val packedSize = calculateSizeForPack(true, true)
      if (packedSize != packedSizeBefore) {
        packedSize?.let { it.height -= adComponentHeight }
        fitToRows(this, boundsBefore, packedSize)
      }
    }
    list.revalidate()
    list.repaint()
    val footerRows = pinnedFooterRowTexts().size
    val hasPopupOptions =
      event.presentation.getClientProperty(AirPromptActionPresentationKeys.POPUP_OPTIONS) != null
    if (LOG.isDebugEnabled) {
      LOG.debug("AIR selector popup: refreshed popup=$popupDebugId, group=${groupId()}, " +
                "rows=${actions.values.size}, footerRows=$footerRows, hasPopupOptions=$hasPopupOptions")
    }
    // A popup with no main rows, no footer rows and no POPUP_OPTIONS closes itself; with
    // POPUP_OPTIONS it stays open with its empty text.
    if (actions.values.isEmpty() && footerRows == 0 && !hasPopupOptions) {
      if (LOG.isDebugEnabled) {
        LOG.debug("AIR selector popup: cancel popup=$popupDebugId because it has no rows or popup options")
      }
      cancel()
    }
  }

  /**
   * Switches this popup to another group in place: the popup and its step both point at the new
   * group, the pattern is cleared, and refresh builds the rows. finishChoice compares group
   * identity to tell whether this happened while a choice ran.
   */
  internal fun replaceGroup(group: ActionGroup, dataContext: DataContext) {
    this.group = group
    actions.group = group
    speedSearch.updatePattern("")
    refresh(dataContext)
  }

  /**
   * ABOVE uses the framework's show options for placing above the anchor; BELOW places the popup
   * under it.
   */
  fun reposition(anchor: JComponent, placement: AgentPopupPlacement) {
    when (placement) {
      AgentPopupPlacement.ABOVE -> reposition(PopupShowOptions.aboveComponent(anchor))
      AgentPopupPlacement.BELOW -> repositionUnderneathOf(anchor)
    }
  }

  /**
   * Identity hash in hex, used only to tell popups apart in debug logs.
   */
  internal val popupDebugId: String
    get() = Integer.toHexString(System.identityHashCode(this))

  /**
   * Texts of the step's current values, which are the search rows while a pattern is held.
   */
  fun rowTexts(): List<String> {
    return actions.values.map(PopupFactoryImpl.ActionItem::getText)
  }

  /**
   * Reads the Swing list model, which reflects the speed search filter, unlike rowTexts.
   */
  @TestOnly
  fun visibleRowTextsForTest(): List<String> {
    return (0 until list.model.size).map { (list.model.getElementAt(it) as PopupFactoryImpl.ActionItem).text }
  }

  /**
   * Sets the pattern and runs the change handler directly, as typing would.
   */
  @TestOnly
  fun searchForTest(pattern: String) {
    speedSearch.updatePattern(pattern)
    onSpeedSearchPatternChanged()
  }

  /**
   * Matches ids ending in a slash plus the given id, so "fast" finds the row "models/fast".
   */
  @TestOnly
  fun rowIconForTest(id: String): Icon? {
    return actions.values.firstOrNull { itemId(it)?.endsWith("/$id") == true }
      ?.let { presentation(it).icon }
  }

  @TestOnly
  fun rowSecondaryTextForTest(id: String): String? {
    return actions.values.firstOrNull { itemId(it)?.endsWith("/$id") == true }?.let {
      presentation(it).getClientProperty(ActionUtil.SECONDARY_TEXT) as String?
    }
  }

  /**
   * Recursive: this popup followed by each open child of this class.
   */
  @TestOnly
  fun popupChainForTest(): List<AirPromptActionGroupPopup> {
    return listOf(this) + ((myChild as? AirPromptActionGroupPopup)?.popupChainForTest() ?: emptyList())
  }

  /**
   * Prefers the POPUP_OPTIONS placeholder and falls back to SEARCH_PLACEHOLDER.
   */
  @TestOnly
  fun searchFieldEmptyTextForTest(): String? {
    val presentation = actions.presentationFactory.getPresentation(group)
    return (presentation.getClientProperty(AirPromptActionPresentationKeys.POPUP_OPTIONS)
        as AirPromptPopupOptions?)?.searchPlaceholder
           ?: presentation.getClientProperty(AirPromptActionPresentationKeys.SEARCH_PLACEHOLDER)
             as String?
  }

  fun pinnedHeaderTitle(): String? {
    return actions.presentationFactory.getPresentation(group)
      .getClientProperty(AirPromptActionPresentationKeys.PINNED_TITLE) as String?
  }

  /**
   * Builds a separate step from the FOOTER group just to read its row texts; the result ignores
   * the search filter.
   */
  fun pinnedFooterRowTexts(): List<String> {
    val presentation = actions.presentationFactory.getPresentation(group)
    val footer =
      presentation.getClientProperty(AirPromptActionPresentationKeys.FOOTER) as ActionGroup?
      ?: return emptyList()
    return createActionStep(footer, context).values.map(PopupFactoryImpl.ActionItem::getText)
  }

  /**
   * Row ids with this group's id and a slash stripped, so "models/fast" in group "models" becomes
   * "fast"; rows without an id are dropped.
   */
  fun rowIds(): List<String> {
    val prefix = "${groupId()}/"
    return actions.values
      .mapNotNull(::itemId)
      .map { it.removePrefix(prefix) }
  }

  fun rowTitles(): List<String> {
    return rowTexts()
  }

  /**
   * Same as checkedRowTexts: rows whose presentation is toggled on.
   */
  fun highlightedRowTitles(): List<String> {
    return checkedRowTexts()
  }

  @TestOnly
  fun listForTest(): JList<*> {
    return list
  }

  /**
   * Calls onChosen with a non-final choice, as opening a submenu would, and casts the result, so
   * the row must be a nested group.
   */
  @TestOnly
  fun createChildPopupForTest(index: Int): AirPromptActionGroupPopup {
    val value = actions.values[index]
    return createPopup(this, actions.onChosen(value, false), value) as AirPromptActionGroupPopup
  }

  /**
   * Takes the short id as rowIds returns it; an unknown id gives index -1, which getOrNull turns
   * into false, as does a disabled row.
   */
  fun choose(rowId: String): Boolean {
    val index = actions.values.indexOfFirst { itemId(it)?.removePrefix("${groupId()}/") == rowId }
    val value = actions.values.getOrNull(index)?.takeIf { it.isEnabled } ?: return false
    return chooseItem(value, true)
  }

  /**
   * Unlike choose, groupId here is the full row id; rows without a submenu are ignored.
   */
  internal fun expandGroup(groupId: String): Boolean {
    val value = actions.values.firstOrNull {
      itemId(it) == groupId && actions.hasSubstep(it)
    } ?: return false
    list.setSelectedValue(value, true)
    selectAndExpandValue(value)
    return true
  }

  fun checkedRowTexts(): List<String> {
    return actions.values
      .filter { Toggleable.isSelected(presentation(it)) }
      .map(PopupFactoryImpl.ActionItem::getText)
  }

  fun starredRowTexts(): List<String> {
    return actions.values
      .filter { presentation(it).getClientProperty(AirPromptActionPresentationKeys.STARRED) == true }
      .map(PopupFactoryImpl.ActionItem::getText)
  }

  /**
   * Needs exactly one enabled row with that text; duplicates or no match return false without
   * selecting anything.
   */
  fun selectExactRow(text: String, finalChoice: Boolean): Boolean {
    val value = actions.values.filter { it.text == text && it.isEnabled }.singleOrNull() ?: return false
    return chooseItem(value, finalChoice)
  }

  /**
   * Selects the row, then either opens its submenu (for a group, or for any row when finalChoice
   * is false) or, on a final choice, runs the action through finishChoice when onChosen reports
   * FINAL_CHOICE. Returns true even when onChosen gives some other step.
   */
  private fun chooseItem(value: PopupFactoryImpl.ActionItem, finalChoice: Boolean): Boolean {
    if (!value.isEnabled) return false
    list.setSelectedValue(value, true)
    if (!finalChoice || actions.hasSubstep(value)) {
      selectAndExpandValue(value)
    }
    else if (actions.onChosen(value, true) === PopupStep.FINAL_CHOICE) {
      finishChoice(value, actions)
    }
    return true
  }

  /**
   * The group's ID property, read from the step's factory; null when the group sets none.
   */
  private fun groupId(): String? {
    return actions.presentationFactory.getPresentation(group)
      .getClientProperty(AirPromptActionPresentationKeys.ID) as String?
  }

  /**
   * Row presentations come from the step's factory, which replaceItems keeps current across
   * refreshes.
   */
  private fun presentation(value: PopupFactoryImpl.ActionItem): Presentation {
    return actions.presentationFactory.getPresentation(value.action)
  }

  private fun itemId(value: PopupFactoryImpl.ActionItem): String? {
    return presentation(value).getClientProperty(AirPromptActionPresentationKeys.ID) as String?
  }

  /**
   * Runs on each pattern change: hides details popups, switches the main step between default and
   * search rows, resyncs the model, and refilters the footer with the same pattern before the
   * superclass handler runs.
   */
  override fun onSpeedSearchPatternChanged() {
    if (::detailsPopupManager.isInitialized) {
      detailsPopupManager.hideForListChange()
    }
    footerDetailsPopupManager?.hideForListChange()
    (listStep as SearchActionStep).updateFilter(speedSearch.filter)
    listModel.syncModel()
    footerStep?.let { step ->
      step.updateFilter(speedSearch.filter)
      footerList?.setListData(filteredFooterValues(step).toTypedArray())
    }
    super.onSpeedSearchPatternChanged()
    val footer = footerList
    // The footer panel is shown only while its filtered list has rows.
    footerPanel.isVisible = footer?.model?.size?.let { it > 0 } == true
    if (footer != null && footer.model.size > 0) {
      // Called with false while footer rows remain, so matches found only in the footer do not
      // mark the search as failed.
      updateSpeedSearchColors(false)
      // With no main rows left, the highlight moves to the first enabled footer row so Enter can
      // still choose something.
      if (list.model.size == 0) {
        (0 until footer.model.size).firstOrNull {
          footer.model.getElementAt(it).isEnabled
        }?.let { footer.selectedIndex = it }
      }
    }
  }

  /**
   * Applies the group's current presentation to the popup: list width, search field, row cap,
   * header, list insets and footer. Runs in init and on each refresh, and the footer list, its
   * step and its details manager are rebuilt from scratch each time.
   */
  private fun updateGroupPresentation() {
    val event = AnActionEvent.createEvent(group, context.value, null, PROMPT_POPUP_PLACE, ActionUiKind.NONE, null)
    group.update(event)
    // Copied into the step's factory so later reads of group properties such as ID, PINNED_TITLE,
    // FOOTER and MAX_LIST_HEIGHT see this update.
    actions.presentationFactory.getPresentation(group).copyFrom(event.presentation)
    val options = event.presentation.getClientProperty(AirPromptActionPresentationKeys.POPUP_OPTIONS)
      as AirPromptPopupOptions?
    list.fixedCellWidth = options?.width?.let(JBUI::scale) ?: -1
    if (options != null) {
      setSpeedSearchAlwaysShown()
      setSpeedSearchEmptyText(options.searchPlaceholder)
    }
    // Refills the step's values for the current pattern; refresh relies on this after
    // replaceItems.
    actions.updateFilter(speedSearch.filter)
    // Defaults to 12 rows, the same default the steps use.
    setMaxRowCount(event.presentation.getClientProperty(AirPromptActionPresentationKeys.MAX_VISIBLE_ROWS) as Int? ?: 12)
    // Applied after the options placeholder, so SEARCH_PLACEHOLDER wins when both are set.
    event.presentation.getClientProperty(AirPromptActionPresentationKeys.SEARCH_PLACEHOLDER)
      ?.let { setSpeedSearchEmptyText(it as String) }
    updateHeader()
    val pinnedTitle =
      event.presentation.getClientProperty(AirPromptActionPresentationKeys.PINNED_TITLE) as String?
    val footer =
      event.presentation.getClientProperty(AirPromptActionPresentationKeys.FOOTER) as ActionGroup?
    footerDetailsPopupManager?.let(Disposer::dispose)
    footerDetailsPopupManager = null
    footerPanel.removeAll()
    footerPanel.isVisible = footer != null
    val title = actions.title
    // The list loses its top inset under a pinned title and its bottom inset above a footer, so
    // header and footer sit against the rows.
    val insets = PopupUtil.getListInsets(title != null && title.isNotEmpty(), false)
    if (pinnedTitle != null) {
      insets.top = 0
    }
    if (footer != null) {
      insets.bottom = 0
    }
    list.border = EmptyBorder(insets)
    footerList = null
    footerStep = null
    footer?.let { footerGroup ->
      val step = createActionStep(footerGroup, context)
      // The footer uses the same speed search pattern as the main list.
      step.updateFilter(speedSearch.filter)
      footerStep = step
      val footerListComponent = JList(filteredFooterValues(step).toTypedArray())
      footerListComponent.background = JBUI.CurrentTheme.Popup.BACKGROUND
      footerListComponent.font = list.font
      // Not focusable: focus stays on the main list, whose key bindings drive the footer through
      // installFooterNavigation.
      footerListComponent.setFocusable(false)
      footerListComponent.cellRenderer = PromptActionRenderer(this, step)
      footerListComponent.setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
      footerListComponent.border =
        JBUI.Borders.emptyBottom(PopupUtil.getListInsets(false, false).bottom)
      footerList = footerListComponent
      ToolTipManager.sharedInstance().unregisterComponent(footerListComponent)
      footerListComponent.addListSelectionListener {
        if (!footerListComponent.isSelectionEmpty) {
          list.clearSelection()
        }
      }
      // Hovering selects footer rows and opens their submenus; clicking chooses them.
      val mouse = object : MouseAdapter() {
        // Ignores moves within the already selected row; moving to a new row opens its submenu, or
        // closes any open child when the row has none.
        override fun mouseMoved(e: MouseEvent) {
          val index = footerListComponent.locationToIndex(e.point)
          if (index < 0 || index == footerListComponent.selectedIndex) return
          footerListComponent.selectedIndex = index
          if (step.hasSubstep(footerListComponent.model.getElementAt(index))) {
            chooseFooter(false)
          }
          else {
            disposeChildren()
          }
        }

        // Release selects the row under the pointer and chooses it as a final choice.
        override fun mouseReleased(e: MouseEvent) {
          val index = footerListComponent.locationToIndex(e.point)
          if (index < 0) return
          footerListComponent.selectedIndex = index
          chooseFooter()
        }
      }
      footerListComponent.addMouseListener(mouse)
      footerListComponent.addMouseMotionListener(mouse)
      footerDetailsPopupManager = AirPromptDetailsPopupManager(
        parentPopup = this,
        list = footerListComponent,
        project = context.value.getData(CommonDataKeys.PROJECT),
        tooltipSelection = { value ->
          (value as? PopupFactoryImpl.ActionItem)?.let {
            step.presentationFactory.getPresentation(it.action)
              .getClientProperty(AirPromptActionPresentationKeys.TOOLTIP)
              as AirPromptTooltipViewModel?
          }
        },
      )
      footerPanel.add(GroupHeaderSeparator(JBUI.CurrentTheme.Popup.separatorLabelInsets()), BorderLayout.NORTH)
      footerPanel.add(footerListComponent, BorderLayout.CENTER)
      // Separator and list are added even when filtering leaves no rows; the panel is then hidden.
      footerPanel.isVisible = footerListComponent.model.size > 0
    }
    applyListHeightCap()
  }

  /**
   * Forwards to the two-argument overload so both paths handle footer and toggle rows.
   */
  override fun handleSelect(handleFinalChoices: Boolean) {
    handleSelect(handleFinalChoices, null as InputEvent?)
  }

  /**
   * Checks in order: a footer selection wins, then a toggle row on a final choice goes through
   * chooseItem so finishChoice can keep the popup open, and everything else goes to the
   * superclass.
   */
  override fun handleSelect(handleFinalChoices: Boolean, e: InputEvent?) {
    val selectedItem = list.selectedValue as? PopupFactoryImpl.ActionItem
    if (footerList?.isSelectionEmpty == false) {
      chooseFooter(handleFinalChoices)
    }
    else if (handleFinalChoices && selectedItem != null && isToggle(selectedItem)) {
      chooseItem(selectedItem, true)
    }
    else {
      super.handleSelect(handleFinalChoices, e)
    }
  }

  /**
   * Final choices of AirPromptModelItemAction rows go through finishChoice, which decides whether
   * to close; all other steps keep the superclass handling.
   */
  override fun handleNextStep(nextStep: PopupStep<*>?, parentValue: Any?, e: InputEvent?): Boolean {
    val item = parentValue as? PopupFactoryImpl.ActionItem
    if (nextStep === PopupStep.FINAL_CHOICE && item != null && item.action is AirPromptModelItemAction) {
      finishChoice(item, actions)
      return true
    }
    return super.handleNextStep(nextStep, parentValue, e)
  }

  private fun isToggle(value: PopupFactoryImpl.ActionItem): Boolean {
    return presentation(value).getClientProperty(AirPromptActionPresentationKeys.TOGGLE) == true
  }

  /**
   * For other actions the popups are closed first, unless the row is a toggle, and then the final
   * runnable runs. For AirPromptModelItemAction the runnable runs first and closing is decided
   * afterwards, even if it throws.
   */
  private fun finishChoice(value: PopupFactoryImpl.ActionItem, step: ActionPopupStep) {
    val toggle = isToggle(value, step)
    if (value.action !is AirPromptModelItemAction) {
      if (!toggle) {
        disposeAllParents(null)
      }
      step.finalRunnable?.run()
      return
    }

    val expectedGroup = group
    try {
      step.finalRunnable?.run()
    }
    finally {
      // Close only if running the choice did not swap in another group.
      if (!toggle && !isDisposed && group === expectedGroup) {
        disposeAllParents(null)
      }
    }
  }

  /**
   * Mouse release, Enter and Space use the default final choice; hover and Right pass false so
   * only submenus open.
   */
  private fun chooseFooter(finalChoice: Boolean = true) {
    val value = footerList?.selectedValue ?: return
    if (!value.isEnabled) return
    val step = footerStep ?: return
    if (step.hasSubstep(value)) {
      val child = myChild as? AirPromptActionGroupPopup
      // Does nothing when the open child already shows this row's group, so repeated hover does
      // not reopen it.
      if (child != null && !child.isDisposed && child.groupId() == step.itemId(value)) return
      val list = footerList ?: return
      // Needs the selected cell's bounds to place the child, and returns when they are
      // unavailable.
      val bounds = list.getCellBounds(list.selectedIndex, list.selectedIndex) ?: return
      disposeChildren()
      val childStep = step.onChosen(value, false)
      myChild = createPopup(this, childStep, value) ?: return
      // The child opens to the right of the footer list, level with the selected row.
      myChild.show(RelativePoint(list, Point(list.width, bounds.y)))
    }
    else if (finalChoice && step.onChosen(value, true) === PopupStep.FINAL_CHOICE) {
      finishChoice(value, step)
    }
  }

  /**
   * Like the one-argument form, but reads from the given step's factory, which is a different
   * factory for footer rows.
   */
  private fun isToggle(value: PopupFactoryImpl.ActionItem, step: ActionPopupStep): Boolean {
    return step.presentationFactory.getPresentation(value.action)
      .getClientProperty(AirPromptActionPresentationKeys.TOGGLE) == true
  }

  /**
   * Caps the viewport height at MAX_LIST_HEIGHT scaled for the screen, and does nothing without
   * that property. Example: 200 at scale 1.5 gives 300, so a list preferring 450 shows 300 and
   * scrolls, while one preferring 250 keeps 250.
   */
  private fun applyListHeightCap() {
    val maxHeight = actions.presentationFactory.getPresentation(group)
      .getClientProperty(AirPromptActionPresentationKeys.MAX_LIST_HEIGHT) as Int? ?: return
    // Applies only when the list sits in a viewport.
    val viewport = list.parent as? JViewport ?: return
    val size = list.preferredScrollableViewportSize
    val height = min(list.preferredSize.height, JBUI.scale(maxHeight))
    viewport.preferredSize = Dimension(size.width, height)
    viewport.maximumSize = Dimension(Int.MAX_VALUE, height)
  }

  /**
   * Uses the main popup's speed search matcher on each footer row's indexed text, so SEARCH_TEXT
   * overrides apply to footer rows too.
   */
  private fun filteredFooterValues(step: SearchActionStep): List<PopupFactoryImpl.ActionItem> {
    return step.values.filter { speedSearch.shouldBeShowing(step.getIndexedString(it)) }
  }

  /**
   * Header priority: banner, then pinned title (with the search field only while a pattern is
   * held), then the bare search field when options, a placeholder or a pattern ask for it, else no
   * header.
   */
  private fun updateHeader() {
    val presentation = actions.presentationFactory.getPresentation(group)
    val banner =
      presentation.getClientProperty(AirPromptActionPresentationKeys.BANNER) as AirPromptPopupBanner?
    val pinnedTitle =
      presentation.getClientProperty(AirPromptActionPresentationKeys.PINNED_TITLE) as String?
    when {
      banner != null -> {
        setHeaderComponent(agentConfirmationHeader(banner.icon, banner.title, banner.description))
      }
      pinnedTitle != null -> {
        setHeaderComponent(pinnedHeader(pinnedTitle, mySpeedSearchPatternField.takeIf { speedSearch.isHoldingFilter }))
      }
      presentation.getClientProperty(AirPromptActionPresentationKeys.POPUP_OPTIONS) != null ||
      presentation.getClientProperty(AirPromptActionPresentationKeys.SEARCH_PLACEHOLDER) != null ||
      speedSearch.isHoldingFilter -> {
        setHeaderComponent(mySpeedSearchPatternField)
      }
      else -> {
        setHeaderComponent(null)
      }
    }
  }

  /**
   * Title line with no rule and a small bottom gap, above the optional search field; the top
   * border stands in for the list's top inset that updateGroupPresentation removes under a pinned
   * title.
   */
  private fun pinnedHeader(title: String, searchField: JComponent?): JComponent {
    return JPanel(BorderLayout()).apply {
      background = JBUI.CurrentTheme.Popup.BACKGROUND
      border = JBUI.Borders.emptyTop(PopupUtil.getListInsets(false, false).top)
      add(GroupHeaderSeparator(JBUI.CurrentTheme.Popup.separatorLabelInsets()).apply {
        setCaption(title)
        setHideLine(true)
        border = JBUI.Borders.compound(border, JBUI.Borders.emptyBottom(2))
      }, BorderLayout.NORTH)
      searchField?.let { add(it, BorderLayout.CENTER) }
    }
  }

  /**
   * Replaces the list's bindings for Down, Up, Enter, Space and Right with actions that cross the
   * boundary between the main list and the footer, and fall back to the original binding
   * otherwise.
   */
  private fun installFooterNavigation() {
    for (key in listOf(KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_ENTER, KeyEvent.VK_SPACE, KeyEvent.VK_RIGHT)) {
      val keyStroke = KeyStroke.getKeyStroke(key, 0)
      val originalKey = list.getInputMap(JComponent.WHEN_FOCUSED).get(keyStroke)
      val original = originalKey?.let(list.actionMap::get)
      val actionKey = "Air.Prompt.Footer.$key"
      list.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, actionKey)
      list.actionMap.put(actionKey, object : AbstractAction() {
        override fun actionPerformed(e: ActionEvent) {
          val footer = footerList
          if (footer != null && footer.model.size > 0) {
            // With a footer row selected the keys act on the footer: Down and Up move within it
            // and leave to the top or bottom of the main list at its ends, Right opens a submenu,
            // and Enter and Space choose.
            if (!footer.isSelectionEmpty) {
              when (key) {
                KeyEvent.VK_DOWN -> {
                  disposeChildren()
                  if (footer.selectedIndex < footer.model.size - 1) {
                    footer.selectedIndex = footer.selectedIndex + 1
                  }
                  else if (list.model.size > 0) {
                    list.selectedIndex = 0
                  }
                }
                KeyEvent.VK_UP -> {
                  disposeChildren()
                  if (footer.selectedIndex > 0) {
                    footer.selectedIndex = footer.selectedIndex - 1
                  }
                  else if (list.model.size > 0) {
                    list.selectedIndex = list.model.size - 1
                  }
                }
                KeyEvent.VK_RIGHT -> {
                  chooseFooter(false)
                }
                else -> {
                  chooseFooter()
                }
              }
              return
            }
            // From the main list, Down on the last row and Up on the first row step into the
            // footer. With an empty main list selectedIndex is -1, which equals size - 1, so Down
            // enters the footer's first row.
            if (key == KeyEvent.VK_DOWN && list.selectedIndex == list.model.size - 1) {
              footer.selectedIndex = 0
              return
            }
            if (key == KeyEvent.VK_UP && list.selectedIndex == 0) {
              footer.selectedIndex = footer.model.size - 1
              return
            }
          }
          // With no footer rows or no boundary crossed, the list's original binding runs, if it
          // had one.
          original?.actionPerformed(e)
        }
      })
    }
  }

  @TestOnly
  fun footerListForTest(): JList<PopupFactoryImpl.ActionItem>? {
    return footerList
  }

  @TestOnly
  fun beforeShowForTest(): Boolean {
    return beforeShow()
  }

  /**
   * Mutable holder shared by a popup, its nested group popups and their steps, so replacing value
   * in refresh reaches all of them through their suppliers.
   */
  internal class PopupContext(
    var value: DataContext,
  )

  /**
   * Step whose values list is refilled from one of two lists: defaultValues with no pattern, and
   * searchValues, where flagged groups are flattened, while a pattern is held. It reuses the
   * original step's items, title, factory and options, and reads the context lazily through the
   * PopupContext.
   */
  internal class SearchActionStep(
    var group: ActionGroup,
    context: PopupContext,
    step: ActionPopupStep,
    private var defaultValues: List<PopupFactoryImpl.ActionItem>,
    private var searchValues: List<PopupFactoryImpl.ActionItem>,
  ) : ActionPopupStep(
    step.values,
    step.title,
    { context.value },
    PROMPT_POPUP_PLACE,
    step.presentationFactory,
    step.options,
  ), FilterableListPopupStep<PopupFactoryImpl.ActionItem> {
    // Null until setEmptyText is called, so updateFilter changes no text before that.
    private var status: StatusText? = null

    fun itemId(value: PopupFactoryImpl.ActionItem): String? {
      return presentationFactory.getPresentation(value.action)
        .getClientProperty(AirPromptActionPresentationKeys.ID) as String?
    }

    // Takes the lists and group from a freshly built step and copies each row's presentation into
    // this step's factory, so this step and its factory stay the ones the popup and renderer
    // already hold. values itself is not changed here; the next updateFilter refills it.
    fun replaceItems(fresh: SearchActionStep) {
      group = fresh.group
      defaultValues = fresh.defaultValues
      searchValues = fresh.searchValues
      presentationFactory.reset()
      for (value in defaultValues + searchValues) {
        presentationFactory.getPresentation(value.action)
          .copyFrom(fresh.presentationFactory.getPresentation(value.action))
      }
    }

    // SEARCH_TEXT lets a row match on text other than its visible text.
    override fun getIndexedString(value: PopupFactoryImpl.ActionItem): String {
      return presentationFactory.getPresentation(value.action)
        .getClientProperty(AirPromptActionPresentationKeys.SEARCH_TEXT) as String?
      ?: super.getIndexedString(value)
    }

    // Also resets values to the default rows.
    fun setEmptyText(emptyText: StatusText) {
      status = emptyText
      updateFilter(null)
    }

    // A null or empty pattern selects the default rows and any other pattern the search rows;
    // speed search does the matching itself. With POPUP_OPTIONS the status shows emptyText or
    // noMatchesText to match.
    override fun updateFilter(filter: String?) {
      values.clear()
      values.addAll(if (filter.isNullOrEmpty()) defaultValues else searchValues)
      val options = presentationFactory.getPresentation(group)
        .getClientProperty(AirPromptActionPresentationKeys.POPUP_OPTIONS)
        as AirPromptPopupOptions? ?: return
      status?.setText(if (filter.isNullOrEmpty()) options.emptyText else options.noMatchesText)
    }
  }

  companion object {
    /**
     * Starts a child popup with its own PopupContext, not shared with the parent.
     */
    internal fun createChild(
      group: ActionGroup,
      dataContext: DataContext,
      parent: WizardPopup,
    ): AirPromptActionGroupPopup {
      return AirPromptActionGroupPopup(group, PopupContext(dataContext), parent)
    }

    /**
     * Updates the group, builds its rows with a new PresentationFactory, and derives the search
     * list. Example: rows A, G, B where G is a group flagged FLATTEN_CHILDREN_ON_SEARCH with
     * children x and y give defaults [A, G, B] and search rows [A, x, y, B]. The children use the
     * same factory, so replaceItems finds their presentations.
     */
    private fun createActionStep(group: ActionGroup, context: PopupContext): SearchActionStep {
      val event = AnActionEvent.createEvent(group, context.value, null, PROMPT_POPUP_PLACE, ActionUiKind.NONE, null)
      group.update(event)
      val presentationFactory = PresentationFactory()
      val step = createActionItems(group, context, presentationFactory, event)
      val defaults = step.values.toList()
      val searched = defaults.flatMap { item ->
        val itemGroup = item.action as? ActionGroup
        if (itemGroup != null &&
            presentationFactory.getPresentation(itemGroup)
              .getClientProperty(AirPromptActionPresentationKeys.FLATTEN_CHILDREN_ON_SEARCH) == true) {
          createActionItems(itemGroup, context, presentationFactory).values.toList()
        }
        else {
          listOf(item)
        }
      }
      return SearchActionStep(group, context, step, defaults, searched)
    }

    /**
     * The default event updates the group once; createActionStep passes its own already updated
     * event so the group is not updated twice.
     */
    private fun createActionItems(
      group: ActionGroup,
      context: PopupContext,
      presentationFactory: PresentationFactory,
      event: AnActionEvent = AnActionEvent.createEvent(group, context.value, null, PROMPT_POPUP_PLACE,
                                                       ActionUiKind.NONE, null).also(group::update),
    ): ActionPopupStep {
      val step = ActionPopupStep.createActionsStep(
        event.presentation.getClientProperty(AirPromptActionPresentationKeys.POPUP_TITLE) as String?,
        group,
        context.value,
        PROMPT_POPUP_PLACE,
        presentationFactory,
        Supplier { context.value },
        ActionPopupOptions.forAid(
          JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
          true,
          event.presentation.getClientProperty(AirPromptActionPresentationKeys.MAX_VISIBLE_ROWS) as Int? ?: 12,
          { Toggleable.isSelected(presentationFactory.getPresentation(it)) },
        ),
      ) as ActionPopupStep
      // A hidden group yields no rows at all.
      if (!event.presentation.isVisible) {
        step.values.clear()
      }
      // The framework's filler item for empty menus is removed so an empty group really has no
      // rows when refresh counts them.
      step.values.removeIf { it.action === Utils.EMPTY_MENU_FILLER }
      return step
    }

    /**
     * Place passed to every update event and step in this popup.
     */
    private const val PROMPT_POPUP_PLACE = "Air.Prompt.Selector.Popup"
    private val LOG = Logger.getInstance(AirPromptActionGroupPopup::class.java)
  }
}
