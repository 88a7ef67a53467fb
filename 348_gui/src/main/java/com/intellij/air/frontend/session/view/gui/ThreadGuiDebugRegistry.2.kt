/*
 * Keeps one rendered view per thread id, holding the chat view model, the display component and
 * the callbacks supplied at registration, and answers debug and UI-test queries against those
 * views. Model-based reads (render, snapshot, preferences) look up the entry and read its view
 * model. Mounted reads walk the display component tree depth-first, and most of them are gated by
 * selectedThreadId(), which needs exactly one showing view. Request actions come from buttons
 * tagged with client properties, or otherwise from the view model when its option titles appear in
 * the mounted text. Clicks and other UI mutations go through invokeOnEdt, which waits for them to
 * finish.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.session.view.gui.ui.components.AttachmentsPanel
import com.intellij.air.frontend.session.view.gui.ui.prompt.AirPromptElicitationCard
import com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation.AirConfirmationOptionList
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueTabbedPanel
import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.InputRequestOptions
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AuthenticationRequestModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.BlockModelStateProvider
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.GroupableBlockModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.activeApprovalActions
import com.intellij.air.shared.prompt.AgentPromptPayload
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import java.awt.Component
import java.awt.Container
import java.awt.KeyboardFocusManager
import java.util.concurrent.ConcurrentHashMap
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.SwingUtilities
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Registry of the rendered per-thread views: for each thread id it keeps the
 * [ChatSessionViewModel], the display component and the capture component,
 * plus test handles that read and drive the mounted UI.
 *
 * Model reads work for any registered thread. The mounted-snapshot,
 * rendered-elicitation and action-driving paths stay scoped to the selected
 * thread (`selectedThreadId()`), never by registration. An entry is kept until
 * [unregister] removes it.
 */
@Service(Service.Level.PROJECT)
@ApiStatus.Internal
class ThreadGuiDebugRegistry(private val project: Project) {
  /**
   * Keyed by thread id with one entry per id; registering the same id again replaces the earlier
   * entry, and unregister uses the view-model identity to tell them apart.
   */
  private val renderedViews = ConcurrentHashMap<String, RenderedView>()

  /**
   * Observable per-thread session-preferences models, keyed by thread id.
   * A thread is dropped once no rendered view remains registered for it.
   */
  private val sessionPreferencesStates =
    MutableStateFlow<Map<String, StateFlow<ThreadGuiSessionPreferencesDebugState>>>(emptyMap())

  /**
   * Stores or replaces the thread's entry, then mirrors its preferences flow into the shared map.
   * The default callbacks make an entry registered without them report no pending items, idle
   * mutations, version 0, no title and a rejected add.
   */
  internal fun register(
    threadId: String,
    viewModel: ChatSessionViewModel,
    displayComponent: JComponent,
    sessionPreferencesDebugState: StateFlow<ThreadGuiSessionPreferencesDebugState>? = null,
    addPendingContextItems: (List<AgentPromptContextItem>) -> Boolean = { false },
    pendingContextItems: () -> List<AgentPromptContextItem> = { emptyList() },
    promptMutationsIdle: () -> Boolean = { true },
    promptMutationVersion: () -> Long = { 0 },
    refreshedFollowUpQueueStates: suspend () -> List<String>? = { emptyList<String>() },
    threadTitle: () -> String? = { null },
    captureComponent: () -> JComponent,
  ) {
    renderedViews[threadId] = RenderedView(
      viewModel = viewModel,
      sessionPreferencesDebugState = sessionPreferencesDebugState,
      displayComponent = displayComponent,
      captureComponent = captureComponent,
      addPendingContextItems = addPendingContextItems,
      pendingContextItems = pendingContextItems,
      promptMutationsIdle = promptMutationsIdle,
      promptMutationVersion = promptMutationVersion,
      refreshedFollowUpQueueStates = refreshedFollowUpQueueStates,
      threadTitle = threadTitle,
    )
    // A null preferences flow removes any flow left from an earlier registration of this id, so
    // observers fall back to the default state instead of reading the old view's model.
    sessionPreferencesStates.update { states ->
      if (sessionPreferencesDebugState == null) states - threadId else states + (threadId to sessionPreferencesDebugState)
    }
  }

  /**
   * Drops a thread's rendered view. Compare-and-remove: only removes the entry
   * if it still holds [viewModel], so a newer registration for the same thread
   * is kept. The per-thread session-preferences model is dropped with its view.
   */
  internal fun unregister(threadId: String, viewModel: ChatSessionViewModel) {
    // Returning null from computeIfPresent removes the entry. A view registered again with a
    // different model is returned unchanged and kept.
    renderedViews.computeIfPresent(threadId) { _, view -> if (view.viewModel === viewModel) null else view }
    // Checked after the removal so the preferences flow stays whenever an entry for the thread
    // still exists, for example one registered after the view being dropped.
    sessionPreferencesStates.update { if (renderedViews.containsKey(threadId)) it else it - threadId }
  }

  /**
   * Returns null when no view is registered for the thread.
   */
  internal fun viewModel(threadId: String): ChatSessionViewModel? {
    return renderedViews[threadId]?.viewModel
  }

  /**
   * Reads the view model, not the Swing tree, so it works for hidden or unselected threads too.
   */
  fun render(threadId: String): String? {
    val viewModel = renderedViews[threadId]?.viewModel ?: return null
    return ThreadGuiDebugRenderer.render(viewModel)
  }

  /**
   * Pairs the rendered text with the per-block rendering; null when the thread has no entry.
   */
  fun snapshot(threadId: String): ThreadGuiDebugSnapshot? {
    val viewModel = renderedViews[threadId]?.viewModel ?: return null
    return viewModel.toDebugSnapshot()
  }

  /**
   * Uses the first entry whose display component is showing. It does not require a single showing
   * view, unlike selectedThreadId().
   */
  fun currentSnapshot(): ThreadGuiDebugSnapshot? {
    val viewModel = currentRenderedView()?.viewModel ?: return null
    return viewModel.toDebugSnapshot()
  }

  /**
   * Observable session-preferences model for one thread. The distinct filter
   * swallows registry changes for other threads, while the inner flat-map
   * switches to the model registered for this thread.
   */
  fun sessionPreferencesDebugState(threadId: String): Flow<ThreadGuiSessionPreferencesDebugState> =
    sessionPreferencesStates.map { it[threadId] }.distinctUntilChanged().flatMapLatest { state ->
      state ?: flowOf(ThreadGuiSessionPreferencesDebugState())
    }

  @TestOnly
  fun steeringAvailable(threadId: String): Boolean? {
    // Null when the thread has no entry, or when its metadata value or canSteer is null.
    return renderedViews[threadId]?.viewModel?.metadata?.value?.canSteer
  }

  @TestOnly
  fun promptMutationsIdle(threadId: String): Boolean? {
    // Invokes the registered callback on each call, so the answer reflects the current prompt
    // state; null only for an unknown thread.
    return renderedViews[threadId]?.promptMutationsIdle?.invoke()
  }

  @TestOnly
  fun promptMutationVersion(threadId: String): Long? {
    // Lets a test tell whether prompt mutations happened between two reads; the default callback
    // always reports 0.
    return renderedViews[threadId]?.promptMutationVersion?.invoke()
  }

  @TestOnly
  suspend fun refreshedFollowUpQueueStates(threadId: String): List<String> {
    // orEmpty covers both a missing entry and a callback returning null, so callers always get a
    // list.
    return renderedViews[threadId]?.refreshedFollowUpQueueStates?.invoke().orEmpty()
  }

  /**
   * Not gated by selection. The snapshot is still produced for a hidden view, and selected is true
   * only when the view is showing and is the single showing thread.
   */
  fun mountedSnapshot(threadId: String): ThreadGuiMountedChatDto? {
    val rendered = renderedViews[threadId] ?: return null
    return ThreadGuiMountedSnapshotReader.read(
      threadId = threadId,
      displayComponent = rendered.displayComponent,
      selected = rendered.displayComponent.isShowing && selectedThreadId() == threadId,
      title = rendered.threadTitle(),
    )
  }

  @TestOnly
  fun mountedRequestActions(threadId: String): ThreadGuiMountedRequestActionsDto? {
    val rendered = renderedViews[threadId] ?: return null
    // Answers only for the single showing thread; with two views showing, selectedThreadId() is
    // null and this returns null.
    if (!rendered.displayComponent.isShowing || selectedThreadId() != threadId) return null
    // Mounted request buttons are preferred; the view model is consulted only when no tagged
    // component is visible.
    val actions = activeRequestActions(threadId, rendered) ?: return null
    return ThreadGuiMountedRequestActionsDto(
      requestId = actions.requestId,
      actionIds = actions.actions.map { action -> action.id },
    )
  }

  @TestOnly
  fun hasMountedRequestAction(threadId: String, requestId: String, actionId: String): Boolean {
    val rendered = renderedViews[threadId] ?: return false
    if (!rendered.displayComponent.isShowing || selectedThreadId() != threadId) return false
    // Resolves exactly one action and asks whether its button is currently visible and enabled;
    // model-derived actions always report available.
    return exactRequestAction(threadId, rendered, requestId, actionId)?.available() == true
  }

  @TestOnly
  fun addPendingFileContext(threadId: String, title: String, path: String): Boolean {
    val rendered = renderedViews[threadId] ?: return false
    // Returns whatever the registered callback reports; with the default callback the item is
    // rejected and this returns false.
    return rendered.addPendingContextItems(
      listOf(
        AgentPromptContextItem(
          kind = "file",
          title = title,
          path = path,
          payload = AgentPromptPayload.obj("filePath" to AgentPromptPayload.str(path)),
          source = "acp-ui-test",
        )
      )
    )
  }

  @TestOnly
  fun pendingContextItemTitles(threadId: String): List<String> {
    // Items without a title are dropped, so the list can be shorter than the pending items.
    return renderedViews[threadId]?.pendingContextItems()?.mapNotNull(AgentPromptContextItem::title).orEmpty()
  }

  @TestOnly
  fun mountedVisibleAttachmentNames(threadId: String): List<String> {
    val rendered = renderedViews[threadId] ?: return emptyList()
    // Not gated by selection. Each attachments panel counts only if it and every ancestor report
    // isShowing.
    return rendered.displayComponent.depthFirst()
      .filterIsInstance<AttachmentsPanel>()
      // Only panels whose whole parent chain is showing count as visible.
      .filter { panel ->
        (generateSequence<java.awt.Component>(panel) { it.parent }).all { it.isShowing }
      }
      .flatMap { it.names }
      .toList()
  }

  @TestOnly
  fun expandMountedAttachments(threadId: String): Boolean {
    val rendered = renderedViews[threadId] ?: return false
    // singleOrNull returns false when the tree holds no attachments panel or more than one, so the
    // expansion target is never ambiguous.
    val panel = rendered.displayComponent.depthFirst().filterIsInstance<AttachmentsPanel>().singleOrNull() ?: return false
    panel.expandForTests()
    return true
  }

  @TestOnly
  fun mountedAttachmentNames(threadId: String): List<String> {
    // Unlike the visible variant, panels that are hidden or sit under hidden ancestors are
    // included.
    val rendered = renderedViews[threadId] ?: return emptyList()
    return rendered.displayComponent.depthFirst()
      .filterIsInstance<AttachmentsPanel>()
      .flatMap { it.names }
      .toList()
  }

  @TestOnly
  fun mountedApprovalOptionsFocused(threadId: String): Boolean? {
    val rendered = renderedViews[threadId] ?: return null
    if (!rendered.displayComponent.isShowing || selectedThreadId() != threadId) return null
    // Exactly one option list must be visible inside the display component; none or several give
    // null rather than false.
    val panel = rendered.displayComponent.depthFirst()
      .filterIsInstance<AirConfirmationOptionList>()
      .singleOrNull { option -> option.isVisibleIn(rendered.displayComponent) }
      ?: return null
    // No focus owner at all counts as not focused, so false, as distinct from null for an unknown
    // or unselected view.
    val focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner ?: return false
    // True when the option list itself or any component nested inside it holds keyboard focus.
    return focusOwner === panel || SwingUtilities.isDescendingFrom(focusOwner, panel)
  }

  /**
   * Descriptions of the rows of the mounted follow-up queue ([AirFollowUpQueueTabbedPanel]).
   * Empty when the queue is not mounted.
   */
  @TestOnly
  fun mountedQueuedRows(threadId: String): List<String> {
    // Empty both when the thread is not the single showing view and when no queue panel is
    // mounted.
    return followUpQueuePanel(threadId)?.queuedRowsForTest()?.map { row -> row.describe() }.orEmpty()
  }

  /**
   * Reveals the mounted follow-up queue panel. Returns whether the panel reported it as revealed.
   */
  @TestOnly
  fun revealFollowUpQueue(threadId: String): Boolean {
    val panel = followUpQueuePanel(threadId) ?: return false
    // invokeOnEdt returns only after the action has run, so the value written inside the lambda is
    // set before it is returned.
    var revealed = false
    invokeOnEdt { revealed = panel.revealQueueForTest() }
    return revealed
  }

  /**
   * Describes how the mounted follow-up queue is reached for [threadId]: whether the thread has a
   * rendered view, whether that view is showing, whether a single thread is selected, and otherwise
   * the queue state reported by the mounted panel.
   */
  @TestOnly
  fun describeFollowUpQueueGate(threadId: String): String {
    val rendered = renderedViews[threadId] ?: return "thread '$threadId' has no rendered view"
    // Sorted ids keep the message stable across calls despite the map's unordered iteration.
    val showing = showingThreadIds()
    if (!rendered.displayComponent.isShowing) {
      return "the view of thread '$threadId' is not showing; showing=$showing"
    }
    // Reached only when the thread's own view is showing, so a size other than 1 means another
    // thread's view is showing too.
    if (showing.size != 1) return "no single selected thread: showing=$showing"
    return followUpQueuePanel(threadId)?.describeQueueStateForTest()
           ?: "the view of thread '$threadId' is selected but mounts no follow-up queue panel"
  }

  @TestOnly
  fun hasMountedQueuedRow(threadId: String, title: String): Boolean {
    // A row counts as queued only when it exists and carries no status; a row with any status
    // gives false.
    val row = followUpQueuePanel(threadId)?.queuedRowForTest(title) ?: return false
    return row.status == null
  }

  /**
   * Whether the mounted queued row titled [title] offers the send-now affordance.
   */
  @TestOnly
  fun mountedQueuedRowSendNowOffered(threadId: String, title: String): Boolean {
    // False both when the row is missing and when the panel is unavailable.
    val row = followUpQueuePanel(threadId)?.queuedRowForTest(title) ?: return false
    return row.sendNowOffered
  }

  @TestOnly
  fun clickMountedQueuedRowSendNow(threadId: String, title: String): Boolean {
    val panel = followUpQueuePanel(threadId) ?: return false
    // Filled in on the dispatch thread and read after invokeOnEdt returns.
    var clicked = false
    invokeOnEdt { clicked = panel.clickQueuedRowSendNowForTest(title) }
    return clicked
  }

  /**
   * Moves the single queued row titled [title] by [offset] through the mounted queue surface.
   * Returns whether the order changed.
   */
  @TestOnly
  fun moveMountedQueuedRow(threadId: String, title: String, offset: Int): Boolean {
    val panel = followUpQueuePanel(threadId) ?: return false
    var moved = false
    invokeOnEdt {
      // The move took effect only if the row order differs afterwards.
      val before = panel.queuedRowsForTest()
      // The title must match exactly one row; on zero or several matches the labelled return
      // leaves only the lambda and moved stays false.
      val index = before.indices.singleOrNull { idx -> before[idx].title == title } ?: return@invokeOnEdt
      // The panel receives the row index, not the title, so the lookup above must be unique.
      panel.moveRowForTest(index, offset)
      moved = panel.queuedRowsForTest() != before
    }
    return moved
  }

  @TestOnly
  fun mountedQueueResumeOffered(threadId: String): Boolean {
    val panel = followUpQueuePanel(threadId) ?: return false
    // The button must be both showing and enabled; a disabled but visible Resume button counts as
    // not offered.
    return panel.resumeForTest.isShowing && panel.resumeForTest.isEnabled
  }

  /**
   * Clicks the mounted queue's Resume button if it is showing and enabled.
   */
  @TestOnly
  fun clickMountedQueueResume(threadId: String): Boolean {
    // Checks availability before looking up the panel again to click, so a hidden or disabled
    // button is never clicked.
    if (!mountedQueueResumeOffered(threadId)) return false
    val resume = followUpQueuePanel(threadId)?.resumeForTest ?: return false
    // Returns true once the click has been delivered; it does not verify that the queue resumed.
    invokeOnEdt(resume::doClick)
    return true
  }

  /**
   * Shared gate for every queue method: the thread must be the single showing view and its tree
   * must hold exactly one queue panel.
   */
  private fun followUpQueuePanel(threadId: String): AirFollowUpQueueTabbedPanel? {
    val rendered = renderedViews[threadId] ?: return null
    if (!rendered.displayComponent.isShowing || selectedThreadId() != threadId) return null
    return rendered.displayComponent.depthFirst().filterIsInstance<AirFollowUpQueueTabbedPanel>().singleOrNull()
  }

  @TestOnly
  fun activateRequestAction(threadId: String, requestId: String, actionId: String): Boolean {
    val rendered = renderedViews[threadId] ?: return false
    if (!rendered.displayComponent.isShowing || selectedThreadId() != threadId) return false
    // An action that exists but is unavailable gives false rather than a click; activate() reports
    // whether the click or selection was issued.
    return exactRequestAction(threadId, rendered, requestId, actionId)
      ?.takeIf { action -> action.available() }
      ?.activate()
           ?: false
  }

  /**
   * Resolves one action by its request and action ids, looking at mounted buttons first and at the
   * model only when no button matches.
   */
  private fun exactRequestAction(
    threadId: String,
    rendered: RenderedView,
    requestId: String,
    actionId: String,
  ): ActiveRequestAction? {
    val mounted = mountedRequestActionButtons(rendered.displayComponent)
      .filter { button -> button.requestId == requestId && button.action.id == actionId }
    // One matching button is the answer. Several matching buttons are ambiguous, so they give null
    // instead of falling back to the model.
    if (mounted.size == 1) return mounted.single().action
    if (mounted.size > 1) return null

    val modelActions = modelRequestActions(threadId, rendered) ?: return null
    // The model path answers only when its active request has the asked request id and exactly one
    // action with the asked id.
    if (modelActions.requestId != requestId) return null
    return modelActions.actions.singleOrNull { action -> action.id == actionId }
  }

  @TestOnly
  fun mountedElicitationRequestId(threadId: String): String? {
    // With no request id given, the thread must mount exactly one elicitation card.
    return mountedElicitation(threadId)?.requestId
  }

  /**
   * Rendered text of the thread's view model, read from the model rather than the mounted tree.
   */
  @TestOnly
  fun elicitationPresentation(threadId: String): String? = render(threadId)

  @TestOnly
  fun mountedElicitationFieldCount(threadId: String, requestId: String): Int? {
    // Null when no single mounted card has this request id, so null differs from a card with zero
    // fields.
    return mountedElicitation(threadId, requestId)?.fieldCountForTests()
  }

  @TestOnly
  fun updateMountedElicitation(threadId: String, requestId: String, fieldId: String, value: String): Boolean {
    val card = mountedElicitation(threadId, requestId) ?: return false
    // Returns true once the card has accepted the call; it does not report whether the field id
    // exists.
    card.updateValueForTests(fieldId, value)
    return true
  }

  @TestOnly
  fun advanceMountedElicitation(threadId: String, requestId: String): Boolean {
    // Returns true as soon as a single matching card was found and told to advance.
    val card = mountedElicitation(threadId, requestId) ?: return false
    card.advanceForTests()
    return true
  }

  @TestOnly
  fun declineMountedElicitation(threadId: String, requestId: String): Boolean {
    // Returns false only when the card cannot be found; the decline itself is not checked.
    val card = mountedElicitation(threadId, requestId) ?: return false
    card.declineForTests()
    return true
  }

  fun captureComponent(threadId: String): JComponent? {
    // Invokes the registered factory on each call, so the returned component is whatever it
    // produces now.
    return renderedViews[threadId]?.captureComponent()
  }

  fun showingThreadIds(): List<String> {
    // Filters on isShowing, so only views inside a displayed hierarchy are listed, sorted by id.
    return renderedViews.filterValues { rendered -> rendered.displayComponent.isShowing }.keys.sorted()
  }

  fun selectedThreadId(): String? {
    // Null unless exactly one view is showing: with none or several showing, every selection-gated
    // method declines.
    return showingThreadIds().singleOrNull()
  }

  /**
   * Makes [threadId]'s per-thread editor the selected editor.
   * View-only: flips foreground tab selection to the editor hosting the
   * thread's rendered display component; touches no model, entry, state
   * or effect. Returns whether the thread's editor was found and focused.
   */
  @TestOnly
  fun focusThread(threadId: String): Boolean {
    val rendered = renderedViews[threadId] ?: return false
    val target = rendered.displayComponent
    val fileEditorManager = FileEditorManager.getInstance(project)
    // any stops at the first open file whose editor hosts the display component, so at most one
    // file is reopened.
    return fileEditorManager.openFiles.any { file ->
      val hostsTarget = fileEditorManager.getEditors(file).any { editor ->
        editor.component == target || editor.component.isAncestorOf(target)
      }
      if (hostsTarget) {
        // Focus existing window
        fileEditorManager.openFile(file, true)
        true
      } else false
    }
  }

  private fun currentRenderedView(): RenderedView? {
    // Iteration order of the concurrent map is not defined, so with several showing views the
    // choice among them is unspecified.
    return renderedViews.values.firstOrNull { rendered -> rendered.displayComponent.isShowing }
  }

  /**
   * Describes the mounted actions as one request only if the tags form a consistent set; otherwise
   * it returns null rather than mixing sources.
   */
  private fun activeRequestActions(threadId: String, rendered: RenderedView): ActiveRequestActions? {
    val root = rendered.displayComponent
    val mountedComponents = mountedRequestActionComponents(root)
    if (mountedComponents.isNotEmpty()) {
      val buttons = mountedRequestActionButtons(root, mountedComponents)
      // Every tagged component must yield a button with both ids. For example, three tagged
      // components where one lacks an action id give two buttons, so 2 ≠ 3 and the result is null
      // with no model fallback.
      if (buttons.size != mountedComponents.size) return null
      val requestIds = buttons.map { button -> button.requestId }.distinct()
      val actions = buttons.map { button -> button.action }
      // All buttons must share one request id and carry distinct action ids; two buttons with the
      // same action id make the set ambiguous.
      if (requestIds.size != 1 || actions.map { action -> action.id }.distinct().size != actions.size) return null
      return ActiveRequestActions(requestIds.single(), actions)
    }

    return modelRequestActions(threadId, rendered)
  }

  /**
   * Collects components that are visible within the root and tagged with the request-action
   * semantic kind.
   */
  private fun mountedRequestActionComponents(root: JComponent): List<JComponent> {
    return root.depthFirst()
      .filterIsInstance<JComponent>()
      .filter { it.isVisibleIn(root) }
      .filter { it.getClientProperty("air.thread.gui.semantic.kind") == "REQUEST_ACTION" }
      .toList()
  }

  /**
   * The default argument allows a standalone call; activeRequestActions passes its own list so the
   * tree is walked only once.
   */
  private fun mountedRequestActionButtons(
    root: JComponent,
    components: List<JComponent> = mountedRequestActionComponents(root),
  ): List<MountedRequestAction> {
    // Components with a missing or blank request or action id, or that are not buttons, are
    // skipped.
    return components.mapNotNull { component ->
      val requestId = (component.getClientProperty("air.thread.gui.semantic.request.id") as? String)
                        ?.takeIf(String::isNotBlank) ?: return@mapNotNull null
      val actionId = (component.getClientProperty("air.thread.gui.semantic.action.id") as? String)
                       ?.takeIf(String::isNotBlank) ?: return@mapNotNull null
      val button = component as? AbstractButton ?: return@mapNotNull null
      // available and activate re-check visibility and enabled state at call time, so a button
      // hidden after lookup is not clicked.
      MountedRequestAction(
        requestId = requestId,
        action = ActiveRequestAction(
          id = actionId,
          available = { button.isVisibleIn(root) && button.isEnabled },
          activate = {
            if (!button.isVisibleIn(root) || !button.isEnabled) false else {
              invokeOnEdt(button::doClick)
              true
            }
          },
        ),
      )
    }
  }

  /**
   * Builds actions from the view model, accepting them only when the mounted text shows every
   * option, so tests act on what the user can see.
   */
  private fun modelRequestActions(threadId: String, rendered: RenderedView): ActiveRequestActions? {
    val root = rendered.displayComponent
    // selected is forced true because callers have already checked the selection gate; only the
    // visible text is used.
    val mountedText = ThreadGuiMountedSnapshotReader.read(
      threadId = threadId,
      displayComponent = root,
      selected = true,
      title = rendered.threadTitle(),
    ).visibleText

    // A pending authentication request is tried first; its methods become actions that call
    // onSelected on the dispatch thread.
    val authRequest = ThreadGuiDebugRenderer.activeAuthenticationRequest(rendered.viewModel)
    if (authRequest != null) {
      val methods = (authRequest.state.value as AuthenticationRequestModelState).methods
      val actions = methods.map { method ->
        ActiveRequestAction(
          id = method.id,
          activate = {
            invokeOnEdt(method.onSelected)
            true
          },
        )
      }
      // The authentication request is accepted only with a nonblank event id, at least one method,
      // nonblank and distinct method ids, and every method name present in the mounted text;
      // otherwise the option path below runs.
      val authAction = authRequest.eventId.takeIf { it.isNotBlank() }
                         ?.takeIf { actions.isNotEmpty() && actions.all { it.id.isNotBlank() } }
                         ?.takeIf { actions.map { action -> action.id }.distinct().size == actions.size }
                         ?.takeIf { methods.all { it.name.isNotBlank() && mountedText.contains(it.name) } }
                         ?.let { id -> ActiveRequestActions(id, actions) }
      if (authAction != null) return authAction
    }

    val options = activeRequestOptions(rendered) ?: return null
    // A missing or blank request id on any option returns null from the whole method, since map is
    // inline and the return is non-local.
    val requestIds = options.options.map { option -> option.requestId?.takeIf(String::isNotBlank) ?: return null }.distinct()
    // Options must share one request id and each needs a nonblank action id and a title found in
    // the mounted text.
    if (requestIds.size != 1 || !options.options.all { option ->
        option.actionId?.isNotBlank() == true && mountedText.contains(option.title)
      }) {
      return null
    }

    val actions = options.options.map { option ->
      val actionId = checkNotNull(option.actionId)
      ActiveRequestAction(
        id = actionId,
        activate = {
          // The selection callback runs on the EDT.
          invokeOnEdt { option.select() }
          true
        },
      )
    }
    // Duplicate action ids would make lookup by id ambiguous, so the whole set is rejected.
    if (actions.map(ActiveRequestAction::id).distinct().size != actions.size) return null
    return ActiveRequestActions(requestIds.single(), actions)
  }

  /**
   * Null unless the active input request's block exposes a groupable block state.
   */
  private fun activeRequestOptions(rendered: RenderedView): InputRequestOptions? {
    val activeRequest = ThreadGuiDebugRenderer.activeInputRequestOptions(rendered.viewModel) ?: return null
    val state = (activeRequest.block as? BlockModelStateProvider)?.state?.value as? GroupableBlockModelState ?: return null
    return state.activeApprovalActions()
  }

  private data class ActiveRequestActions(
    val requestId: String,
    val actions: List<ActiveRequestAction>,
  )

  /**
   * available defaults to true, so model-derived actions always report available and only mounted
   * buttons check visibility.
   */
  private data class ActiveRequestAction(
    val id: String,
    val available: () -> Boolean = { true },
    val activate: () -> Boolean,
  )

  private data class MountedRequestAction(
    val requestId: String,
    val action: ActiveRequestAction,
  )

  /**
   * Everything registered for one thread; the callbacks are invoked on each query instead of being
   * cached.
   */
  private data class RenderedView(
    val viewModel: ChatSessionViewModel,
    /** Session-preferences model; null when none was registered for the thread. */
    val sessionPreferencesDebugState: StateFlow<ThreadGuiSessionPreferencesDebugState>?,
    val displayComponent: JComponent,
    val captureComponent: () -> JComponent,
    val addPendingContextItems: (List<AgentPromptContextItem>) -> Boolean,
    val pendingContextItems: () -> List<AgentPromptContextItem>,
    val promptMutationsIdle: () -> Boolean,
    val promptMutationVersion: () -> Long,
    val refreshedFollowUpQueueStates: suspend () -> List<String>?,
    val threadTitle: () -> String?,
  )

  /**
   * Runs inline when already on the dispatch thread and otherwise blocks until the action finishes
   * there. In both cases the action has completed on return, so variables it sets can be read
   * right away.
   */
  private fun invokeOnEdt(action: () -> Unit) {
    val application = ApplicationManager.getApplication()
    if (application.isDispatchThread) {
      action()
    }
    else {
      application.invokeAndWait { action() }
    }
  }

  /**
   * Cards are found through a client property rather than by type. With a request id, exactly one
   * card must match it; without one, exactly one card must exist.
   */
  private fun mountedElicitation(threadId: String, requestId: String? = null): AirPromptElicitationCard? {
    val rendered = renderedViews[threadId] ?: return null
    if (!rendered.displayComponent.isShowing || selectedThreadId() != threadId) return null
    return rendered.displayComponent.depthFirst()
      .filterIsInstance<JComponent>()
      .mapNotNull { component -> component.getClientProperty("air.thread.gui.elicitation.card") as? AirPromptElicitationCard }
      .singleOrNull { card -> requestId == null || card.requestId == requestId }
  }

  /**
   * Lazy pre-order walk that yields the root first, then each child subtree in component order.
   */
  private fun Component.depthFirst(): Sequence<Component> = sequence {
    yield(this@depthFirst)
    if (this@depthFirst is Container) {
      for (child in this@depthFirst.components) {
        yieldAll(child.depthFirst())
      }
    }
  }

  /**
   * Both fields are rendered from the same view model at call time.
   */
  private fun ChatSessionViewModel.toDebugSnapshot(): ThreadGuiDebugSnapshot {
    return ThreadGuiDebugSnapshot(
      renderedText = ThreadGuiDebugRenderer.render(this),
      renderedBlocks = ThreadGuiDebugRenderer.renderBlocks(this),
    )
  }

  companion object {
    /**
     * Project-level service lookup, so each project has its own registry.
     */
    fun getInstance(project: Project): ThreadGuiDebugRegistry = project.service()
  }
}
