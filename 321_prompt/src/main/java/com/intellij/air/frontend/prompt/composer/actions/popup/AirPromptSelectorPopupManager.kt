/*
 * Manages one selector popup. It wraps an AirPromptSelectorService that holds presentation, rows
 * and actions, builds a DataContext snapshot that exposes them, and creates, tracks and closes
 * AirPromptActionGroupPopup instances. Each setter writes into the service and then calls
 * refreshPopup. That call refreshes the service, notifies weak model listeners, and on the EDT
 * refreshes the active popup, repositioning it at once or deferring that until the owning toolbar
 * reports an update. Only one popup is tracked at a time: track closes the previous one, attaches
 * owner listeners, and registers a dispose callback that clears the shared anchor fields.
 * Follow-up actions override the model and commands in the data context until their popup is
 * disposed.
 */
package com.intellij.air.frontend.prompt.composer.actions.popup

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.AirPromptActionsKeys
import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.AirPromptFollowUpActions
import com.intellij.air.frontend.prompt.composer.actions.AirPromptModelActionGroup
import com.intellij.air.frontend.prompt.composer.actions.AirPromptSelectorService
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionsViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptPopupBanner
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorContent
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorKeys
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorToolbar
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CustomizedDataContext
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptions
import com.intellij.openapi.util.Disposer
import com.intellij.ui.popup.WizardPopup
import com.intellij.util.ui.UIUtil
import java.awt.Point
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.HierarchyBoundsAdapter
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import java.lang.ref.WeakReference
import java.util.ArrayList
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.SwingUtilities
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Controller for one AIR selector popup.
 *
 * The manager keeps selector presentation, action models, data-context providers, and the active
 * popup together so views only need to provide stable keys and anchors.
 */
@ApiStatus.Internal
class AirPromptSelectorPopupManager(
  private val project: Project?,
  private val placement: AgentPopupPlacement,
  initialPresentation: AirPromptSelectorPresentation,
  val id: AirPromptSelectorId = AirPromptSelectorId.Model,
  popupTitleProvider: () -> String? = { null },
  searchPlaceholderProvider: () -> String? = { null },
) {
  // The service is built from the initial presentation and the two providers, then refreshed once
  // for this id before any caller can read the presentation flow.
  val state = AirPromptSelectorService(initialPresentation, id).also {
    it.setPopupTitleProvider(popupTitleProvider)
    it.setSearchPlaceholderProvider(searchPlaceholderProvider)
    it.refresh(id)
  }

  // Exposes the service's flow directly, so changes made through any setter below appear here
  // without extra publishing.
  val presentation: StateFlow<AirPromptSelectorPresentation> get() = state.presentation

  // The single tracked popup. It is set only by track and cleared by the dispose callback
  // registered there, and only while it still refers to the disposed popup.
  private var activePopup: JBPopup? = null
  // Anchor recorded by the last showPopup, held weakly so a removed component can be collected.
  // Child popups reset it to null, and track reads it to find the owner.
  private var popupAnchor: WeakReference<JComponent>? = null
  // Lifetime owner chosen by popupLifetimeAnchor: the enclosing AirPromptSelectorToolbar, or the
  // anchor itself when there is none.
  private var popupOwnerAnchor: WeakReference<JComponent>? = null
  // Screen location of this selector inside a toolbar owner, recorded at track time or after a
  // deferred reposition. It stays null for non-toolbar owners, which turns off the move check in
  // toolbarGeometryChanged.
  private var popupAnchorLocation: Point? = null
  // Popup whose reposition refreshPopup deferred. toolbarUpdated applies it, and
  // toolbarGeometryChanged does not cancel while it is set.
  private var pendingRepositionPopup: WeakReference<AirPromptActionGroupPopup>? = null
  // True while the last setContent call passed isLoading; the change from true to false is what
  // triggers a reposition.
  private var contentLoading = false
  // While non-null, its actions and commands replace state.actions and state in the public
  // actionContext.
  private var followUp: AirPromptFollowUpActions? = null
  private var expandedGroupIdProvider: () -> String? = { null }
  // Entries whose lambda has been collected are pruned at the start of each notification in
  // refreshPopup.
  private val modelListeners = ArrayList<WeakReference<() -> Unit>>()

  // name and isFocusable write through to the service and then refresh, so an open popup picks up
  // the change.
  var name: String?
    get() = state.name
    set(value) {
      state.name = value
      refreshPopup()
    }

  var isFocusable: Boolean
    get() = state.isFocusable
    set(value) {
      state.isFocusable = value
      refreshPopup()
    }

  // Listeners are held weakly and notified on every refresh.
  internal fun addModelListener(listener: () -> Unit) {
    // Only the lambda itself is referenced weakly, so a listener created inline with no other
    // strong reference can be collected and silently stop firing.
    modelListeners += WeakReference(listener)
  }

  // Uses the current follow-up, so a context taken while a follow-up popup is alive exposes the
  // follow-up model and commands.
  internal fun actionContext(parent: DataContext = DataContext.EMPTY_CONTEXT): DataContext =
    actionContext(parent, followUp)

  // Values are written into the sink when this is called: the project, this selector's view model
  // and this manager keyed by id, and the model and commands, taken from followUp when given and
  // from state otherwise.
  private fun actionContext(parent: DataContext, followUp: AirPromptFollowUpActions?): DataContext =
    CustomizedDataContext.withSnapshot(parent) { sink ->
      sink[CommonDataKeys.PROJECT] = project
      sink[AirPromptSelectorKeys.DATA] = mapOf(id to state.viewModel())
      sink[AirPromptSelectorKeys.SELECTORS] = mapOf(id to this)
      sink[AirPromptActionsKeys.MODEL] = followUp?.actions ?: state.actions
      sink[AirPromptActionsKeys.COMMANDS] = followUp?.commands ?: state
    }

  // Does nothing when no popup is active. The dispose callback registered in track is what resets
  // activePopup.
  fun closePopup() {
    activePopup?.let { popup ->
      val popupId = (popup as? AirPromptActionGroupPopup)?.popupDebugId
        ?: Integer.toHexString(System.identityHashCode(popup))
      LOG.debug { "AIR selector popup: close requested popup=$popupId, selector=$id" }
      popup.cancel()
    }
  }

  // Returns null once the component is collected or after a child popup reset the anchor.
  fun popupAnchorComponent(): JComponent? = popupAnchor?.get()

  fun setPresentation(presentation: AirPromptSelectorPresentation) {
    state.setPresentation(presentation)
    refreshPopup()
  }

  // Clearing actions first lets rows from the provider replace any group published earlier through
  // setContent.
  fun setRowsProvider(provider: () -> List<AgentPopupRow>) {
    state.clearActions()
    state.setRowsProvider(provider)
    refreshPopup()
  }

  // Same replacement rule as setRowsProvider, but the provider yields whole popup content.
  fun setPopupProvider(provider: () -> AirPromptPopupContent) {
    state.clearActions()
    state.setPopupProvider(provider)
    refreshPopup()
  }

  fun setPopupTitleProvider(provider: () -> String?) {
    state.setPopupTitleProvider(provider)
    refreshPopup()
  }

  // Stored in the service. Every show and create path below calls state.beforePopupShown before
  // refreshing.
  fun setBeforePopupShown(handler: () -> Unit) {
    state.setBeforePopupShown(handler)
  }

  // Read when a popup is shown and on each refresh; a non-null id names a group to expand after
  // the popup appears.
  fun setExpandedGroupIdProvider(provider: () -> String?) {
    expandedGroupIdProvider = provider
  }

  // Delegates to setContent, so the same id check applies and the content is never treated as
  // loading.
  fun setActions(presentation: AirPromptSelectorPresentation, group: AirPromptActionViewModel.Group, commands: AirPromptCommandService) {
    setContent(AirPromptSelectorContent(presentation, group), commands)
  }

  /**
   * Publishes selector presentation and actions together. The group id must equal the selector's
   * action id so a group cannot be written into the wrong selector slot.
   */
  fun setContent(
    content: AirPromptSelectorContent,
    commands: AirPromptCommandService,
    isLoading: Boolean = false,
  ) {
    // A group whose id differs from id.actionId throws IllegalArgumentException before any state
    // changes.
    require(content.group.id == id.actionId)
    // Example: a loading call (isLoading true) followed by the final call (false) gives reposition
    // true. Two non-loading calls give false, and a loading call never repositions.
    val reposition = contentLoading && !isLoading
    contentLoading = isLoading
    if (isLoading) {
      // Drops any reposition still queued; the next non-loading call queues a fresh one.
      pendingRepositionPopup = null
    }
    // Presentation and actions are both written before the refresh that reads them.
    state.setPresentation(content.presentation)
    state.setActions(content.group, commands)
    refreshPopup(reposition)
  }

  fun refreshPopup(reposition: Boolean = false) {
    // The service refresh and listener calls run on the calling thread; only the popup work below
    // is moved to the EDT.
    state.refresh(id)
    modelListeners.removeAll { it.get() == null }
    modelListeners.forEach { listener -> listener.get()?.invoke() }
    // With no AirPromptActionGroupPopup tracked, there is nothing more to update.
    val popup = activePopup as? AirPromptActionGroupPopup ?: return
    UIUtil.invokeLaterIfNeeded {
      // The popup may have been replaced or closed before this block runs, so stale work is
      // skipped.
      if (activePopup !== popup) return@invokeLaterIfNeeded
      // Read before the popup refresh. Only an id missing from the current rows is kept, so a
      // group that appears with the new rows gets expanded, while one already shown is left as the
      // user has it.
      val expandedGroupId = expandedGroupIdProvider()?.takeIf { groupId -> groupId !in popup.rowIds() }
      LOG.debug { "AIR selector popup: manager refresh selector=$id, activePopup=${popup.popupDebugId}, activeDisposed=${popup.isDisposed}" }
      popup.refresh(actionContext())
      // contentLoading is read again here, so if a new loading phase started before this block
      // ran, no reposition happens.
      if (reposition && !contentLoading) {
        // For a toolbar owner the popup is stored and repositioned when toolbarUpdated is called
        // for that toolbar; other owners are repositioned at once against currentPopupAnchor.
        if (popupOwnerAnchor?.get() is AirPromptSelectorToolbar) {
          pendingRepositionPopup = WeakReference(popup)
        } else {
          currentPopupAnchor()?.let { anchor -> popup.reposition(anchor, placement) }
        }
      }
      expandedGroupId?.let { groupId -> expandGroupLater(popup, groupId) }
    }
  }

  // Shows this selector's root group at the anchor. Returns false when the popup would have no
  // rows.
  fun showPopup(anchor: JComponent): Boolean {
    state.beforePopupShown()
    refreshPopup()
    return showPopup(anchor, AirPromptModelActionGroup(id.actionId), actionContext())
  }

  // Opens inside an existing WizardPopup. With popupAnchor cleared, track records no owner, adds
  // no hierarchy listeners and records no location.
  internal fun createChildPopup(parent: WizardPopup, dataContext: DataContext): AirPromptActionGroupPopup {
    state.beforePopupShown()
    refreshPopup()
    // Child popups are tracked without an anchor.
    popupAnchor = null
    popupOwnerAnchor = null
    pendingRepositionPopup = null
    val popup = AirPromptActionGroupPopup.createChild(AirPromptModelActionGroup(id.actionId), actionContext(dataContext), parent)
    track(popup)
    expandedGroupIdProvider()?.let { groupId -> expandGroupLater(popup, groupId) }
    return popup
  }

  // Falls back to the first root when groupId does not name a group, and returns false when there
  // are no roots.
  fun showGroupPopup(anchor: JComponent, groupId: String): Boolean {
    state.beforePopupShown()
    refreshPopup()
    val group = state.actions.nodes[groupId] as? AirPromptActionViewModel.Group
      ?: state.actions.roots.firstOrNull()
      ?: return false
    return showPopup(anchor, AirPromptModelActionGroup(group.id), actionContext())
  }

  internal fun showPopup(anchor: JComponent, group: ActionGroup, context: DataContext): Boolean {
    // Set before track so that track derives the owner and location from this anchor.
    popupAnchor = WeakReference(anchor)
    val popup = AirPromptActionGroupPopup(group, context)
    LOG.debug {
      "AIR selector popup: create popup=${popup.popupDebugId}, selector=$id, " +
      "rows=${popup.rowTexts().size}, footerRows=${popup.pinnedFooterRowTexts().size}, " +
      "anchorShowing=${anchor.isShowing}, anchorDisplayable=${anchor.isDisplayable}"
    }
    // A popup with neither rows nor pinned footer rows is cancelled, and any previously active
    // popup is closed as well, so no popup is left open.
    if (popup.rowTexts().isEmpty() && popup.pinnedFooterRowTexts().isEmpty()) {
      LOG.debug { "AIR selector popup: reject popup=${popup.popupDebugId}, selector=$id because it has no rows" }
      popup.cancel()
      closePopup()
      return false
    }
    // Tracking before showing registers the close, dispose and owner listeners even when no window
    // is shown.
    track(popup)
    // The popup is only shown while the anchor is showing; otherwise it stays tracked without a window.
    if (anchor.isShowing) {
      LOG.debug { "AIR selector popup: show popup=${popup.popupDebugId}, selector=$id" }
      showAt(popup, anchor)
      expandedGroupIdProvider()?.let { groupId -> expandGroupLater(popup, groupId) }
    } else {
      LOG.debug { "AIR selector popup: keep popup=${popup.popupDebugId}, selector=$id without a window because the anchor is not showing" }
    }
    return true
  }

  // Deferred with invokeLater. It expands only if the popup is still active, not disposed,
  // visible, and the provider still names the same group.
  private fun expandGroupLater(popup: AirPromptActionGroupPopup, groupId: String) {
    SwingUtilities.invokeLater {
      if (activePopup === popup && !popup.isDisposed && popup.isVisible && expandedGroupIdProvider() == groupId) {
        popup.expandGroup(groupId)
      }
    }
  }

  /**
   * Shows follow-up actions in a new popup at the last showing anchor, or in place of the active
   * child popup's group when there is no such anchor.
   */
  fun showFollowUpActions(group: AirPromptActionViewModel.Group, commands: AirPromptCommandService) {
    showFollowUp(group.id, AirPromptFollowUpActions(AirPromptActionsViewModel(roots = listOf(group)), commands))
  }

  fun showFollowUpRows(banner: AirPromptPopupBanner, rows: List<AgentPopupRow>) {
    showFollowUp(id.actionId, state.followUp(id, AirPromptPopupContent.Rows(rows = rows, banner = banner)))
  }

  // A showing last anchor gets a new popup. Otherwise only an active, undisposed child popup has
  // its group replaced in place; with no such popup nothing happens and followUp is left
  // unchanged.
  private fun showFollowUp(groupId: String, followUp: AirPromptFollowUpActions) {
    val anchor = popupAnchor?.get()?.takeIf { it.isShowing } ?: run {
      val activeChild = activePopup as? AirPromptActionGroupPopup ?: return
      if (activeChild.parent == null || activeChild.isDisposed) return
      this.followUp = followUp
      // The identity check keeps a newer follow-up from being cleared when an older popup is
      // disposed.
      Disposer.register(activeChild) { if (this.followUp === followUp) this.followUp = null }
      activeChild.replaceGroup(AirPromptModelActionGroup(groupId), actionContext(DataContext.EMPTY_CONTEXT, followUp))
      return
    }
    val popup = AirPromptActionGroupPopup(
      AirPromptModelActionGroup(groupId),
      actionContext(DataContext.EMPTY_CONTEXT, followUp),
    )
    // track closes any current popup, including an earlier follow-up popup, before this one
    // becomes active. It also reuses popupAnchor, which still points at this anchor.
    track(popup)
    this.followUp = followUp
    Disposer.register(popup) { if (this.followUp === followUp) this.followUp = null }
    showAt(popup, anchor)
  }

  // Builds and tracks a popup without showing it, keeping whatever popupAnchor the last show
  // recorded. Returns null when there are no rows.
  private fun createPopup(): AirPromptActionGroupPopup? {
    state.beforePopupShown()
    refreshPopup()
    val popup = AirPromptActionGroupPopup(AirPromptModelActionGroup(id.actionId), actionContext())
    if (popup.rowTexts().isEmpty() && popup.pinnedFooterRowTexts().isEmpty()) {
      popup.cancel()
      return null
    }
    track(popup)
    return popup
  }

  private fun showAt(popup: JBPopup, anchor: JComponent) {
    // ABOVE uses the aboveComponent show options; BELOW uses showUnderneathOf.
    when (placement) {
      AgentPopupPlacement.ABOVE -> popup.show(PopupShowOptions.aboveComponent(anchor))
      AgentPopupPlacement.BELOW -> popup.showUnderneathOf(anchor)
    }
  }

  private fun track(popup: JBPopup): JBPopup {
    // Closing before the assignment lets the old popup's dispose callback still find itself active
    // and clear the anchor fields, which are recomputed below.
    closePopup()
    activePopup = popup
    val popupId = (popup as? AirPromptActionGroupPopup)?.popupDebugId
      ?: Integer.toHexString(System.identityHashCode(popup))
    val anchor = popupAnchor?.get()
    // The owner is the enclosing selector toolbar when there is one. For toolbar owners the
    // selector's screen location is recorded so later geometry changes can be detected.
    val popupOwner = anchor?.let(::popupLifetimeAnchor)
    popupOwnerAnchor = popupOwner?.let(::WeakReference)
    // Example: an anchor inside a toolbar gives that toolbar as owner and this selector's screen
    // position, or null if it is not showing. An anchor outside any toolbar is its own owner with
    // a null location.
    popupAnchorLocation = (popupOwner as? AirPromptSelectorToolbar)
      ?.selectorAnchor(id)
      ?.let(::selectorLocation)
    LOG.debug { "AIR selector popup: track popup=$popupId, selector=$id" }
    popup.addListener(object : JBPopupListener {
      override fun onClosed(event: LightweightWindowEvent) {
        LOG.debug {
          val anchorShowing = anchor?.isShowing
          val anchorDisplayable = anchor?.isDisplayable
          val ownerShowing = popupOwner?.isShowing
          val ownerDisplayable = popupOwner?.isDisplayable
          "AIR selector popup: closed popup=$popupId, selector=$id, ok=${event.isOk}, anchorShowing=$anchorShowing, " +
          "anchorDisplayable=$anchorDisplayable, ownerShowing=$ownerShowing, ownerDisplayable=$ownerDisplayable"
        }
      }
    })
    // Ties the popup to the project-level popup owner, so it is disposed together with that owner.
    Disposer.tryRegister(AirPromptPopupOwner.of(project), popup)
    // Cancel the popup once its owner stops showing; toolbar owners also report geometry changes.
    popupOwner?.let { owner ->
      val listener = HierarchyListener { event ->
        if (event.changeFlags and (HierarchyEvent.SHOWING_CHANGED or HierarchyEvent.DISPLAYABILITY_CHANGED).toLong() != 0L) {
          LOG.debug {
            "AIR selector popup: owner change popup=$popupId, selector=$id, flags=${event.changeFlags}, " +
            "showing=${owner.isShowing}, displayable=${owner.isDisplayable}"
          }
          if (!owner.isShowing) {
            LOG.debug { "AIR selector popup: cancel popup=$popupId, selector=$id because its owner is not showing" }
            popup.cancel()
          }
        }
      }
      owner.addHierarchyListener(listener)
      // Each listener added to the owner or toolbar is removed when the popup is disposed, so a
      // closed popup no longer receives events.
      Disposer.register(popup) { owner.removeHierarchyListener(listener) }
      val toolbar = owner as? AirPromptSelectorToolbar
      if (toolbar != null) {
        // Ancestor and own bounds changes all route to toolbarGeometryChanged, which ignores
        // toolbars that do not own the active popup.
        val boundsListener = object : HierarchyBoundsAdapter() {
          override fun ancestorMoved(e: HierarchyEvent) = toolbarGeometryChanged(toolbar)
          override fun ancestorResized(e: HierarchyEvent) = toolbarGeometryChanged(toolbar)
        }
        toolbar.addHierarchyBoundsListener(boundsListener)
        Disposer.register(popup) { toolbar.removeHierarchyBoundsListener(boundsListener) }
        val componentListener = object : ComponentAdapter() {
          override fun componentMoved(e: ComponentEvent) = toolbarGeometryChanged(toolbar)
          override fun componentResized(e: ComponentEvent) = toolbarGeometryChanged(toolbar)
        }
        toolbar.addComponentListener(componentListener)
        Disposer.register(popup) { toolbar.removeComponentListener(componentListener) }
      }
    }
    // Clears the shared fields only if this popup is still active, so the late disposal of a
    // replaced popup cannot wipe its successor's state. popupAnchor is kept.
    Disposer.register(popup) {
      LOG.debug { "AIR selector popup: dispose popup=$popupId, selector=$id, active=${activePopup === popup}" }
      if (activePopup === popup) {
        activePopup = null
        popupOwnerAnchor = null
        popupAnchorLocation = null
        pendingRepositionPopup = null
      }
    }
    return popup
  }

  private fun popupLifetimeAnchor(anchor: JComponent): JComponent {
    // Prefer the enclosing selector toolbar over the anchor itself.
    return SwingUtilities.getAncestorOfClass(AirPromptSelectorToolbar::class.java, anchor) as? JComponent ?: anchor
  }

  // For a toolbar owner this asks the toolbar for this selector's anchor. When the owner is not a
  // toolbar, or the toolbar returns null, it falls back to the recorded anchor if that is showing.
  private fun currentPopupAnchor(): JComponent? =
    popupOwnerAnchor?.get()
      ?.let { owner -> (owner as? AirPromptSelectorToolbar)?.selectorAnchor(id) }
    ?: popupAnchor?.get()?.takeIf { it.isShowing }

  internal fun toolbarUpdated(toolbar: AirPromptSelectorToolbar) {
    // Only the manager whose popup is owned by this toolbar reacts.
    if (popupOwnerAnchor?.get() !== toolbar) return
    // Runs only while the pending popup is still active, visible and undisposed; otherwise the
    // pending reference is left as it is.
    pendingRepositionPopup?.get()
      ?.takeIf { activePopup === it && it.isVisible && !it.isDisposed }
      ?.let { popup ->
        pendingRepositionPopup = null
        val anchor = toolbar.selectorAnchor(id)
        if (anchor == null) {
          // The toolbar no longer offers an anchor for this selector, so the popup cannot be
          // placed and is cancelled.
          popup.cancel()
        } else {
          // Apply the reposition deferred by refreshPopup.
          popup.reposition(anchor, placement)
          // Resets the baseline so the move caused by this reposition is not later read as a
          // geometry change.
          popupAnchorLocation = selectorLocation(anchor)
        }
      }
  }

  internal fun toolbarGeometryChanged(toolbar: AirPromptSelectorToolbar) {
    if (popupOwnerAnchor?.get() !== toolbar) return
    val popup = activePopup?.takeIf { it.isVisible && !it.isDisposed } ?: return
    // While a reposition is pending, geometry changes are expected and do not cancel the popup.
    if (pendingRepositionPopup?.get() === popup) return
    // Cancel the popup when this selector has moved on screen since the popup was tracked.
    val initialLocation = popupAnchorLocation ?: return
    val location = toolbar.selectorAnchor(id)?.let(::selectorLocation)
    // A null location, when the selector is gone or not showing, also differs from the non-null
    // baseline and cancels.
    if (location != initialLocation) {
      popup.cancel()
    }
  }

  // Null when not showing, because locationOnScreen throws for a component that is not showing.
  private fun selectorLocation(anchor: JComponent): Point? =
    anchor.takeIf { it.isShowing }?.locationOnScreen

  @TestOnly
  fun rowsForTest(): List<AgentPopupRow> = state.rowsProvider()

  @TestOnly
  fun beforePopupShownForTest() {
    state.beforePopupShown()
  }

  @TestOnly
  fun createPopupForTest(): AirPromptActionGroupPopup? = createPopup()

  @TestOnly
  fun createOwnPopupForTest(): JBPopup? = createPopup()

  @TestOnly
  fun getActivePopupForTest(): AirPromptActionGroupPopup? = activePopup as? AirPromptActionGroupPopup

  @TestOnly
  fun getActiveOwnPopupForTest(): JBPopup? = activePopup

  @TestOnly
  fun getOfferedRowCountForTest(): Int =
    state.actions.nodes.values.count { it is AirPromptActionViewModel.Item }

  @TestOnly
  fun getIconForTest(): Icon? = presentation.value.icon

  @TestOnly
  fun getPlacementForTest(): AgentPopupPlacement = placement

  private companion object {
    val LOG = logger<AirPromptSelectorPopupManager>()
  }
}
