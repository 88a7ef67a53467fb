/*
 * Tracks which project workspace the user chose for an agent prompt and turns that choice into the
 * project selector's button and row state. One MutableStateFlow of choices is rewritten by user
 * picks, routing snapshots and completed project attachments. viewState merges it with the
 * environment selection and the attachment operation, and state adds the selected launch route.
 * Revision counters order these sources so that stale environment selections and stale attachment
 * results don't override a newer user pick.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.session.catalog.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidate
import com.intellij.openapi.util.text.StringUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPromptProjectSelectorViewModelImpl(
  resolver: AgentPromptInitialWorkspaceResolverService,
  private val kind: AgentPromptComposerKind,
  private val routing: AgentPromptProjectRoutingModel,
  selectedRoute: AgentPromptSelectedLaunchRouteModel,
  private val attachmentService: AgentPromptProjectAttachmentService,
  override val scope: CoroutineScope,
  private val environment: AgentPromptEnvironmentProjectModel,
) : AgentPromptProjectSelectorViewModel {
  override val chrome: AgentPromptComposerChrome = kind.chrome

  /**
   * The resolved initial id is checked against the routing snapshot if one is already there, so an
   * id that is not available starts as null.
   */
  private val mutableChoice = MutableStateFlow(
    AgentPromptProjectSelectorChoice(
      pickedWorkspaceId = resolver.resolveInitialWorkspaceId(),
    ).let { choice -> routing.state.value.snapshot?.let(choice::withRouting) ?: choice },
  )

  override val viewState: StateFlow<AgentPromptProjectSelectorState> =
    combineState(mutableChoice, routing.state, environment.selection, attachmentService.operation) { choice, routingState, environmentSelection, operation ->
      val data = routingState.snapshot
      // While an attachment started at the current userRevision is known, its captured environment
      // revision is the baseline. Example: the choice holds 3 and the operation holds 5, so an
      // environment selection at revision 4 is ignored and one at 6 wins.
      val baseRevision = operation?.takeIf { it.userRevision == choice.userRevision }?.environmentRevision
                         ?: choice.environmentRevision
      // The environment's workspace replaces the pick only if it is newer than the baseline and
      // listed as available. With no routing data the available set is empty, so there is never an
      // override.
      val environmentSelectionWorkspaceId = environmentSelection
        ?.takeIf { it.revision > baseRevision }
        ?.workspaceId
        ?.takeIf { workspaceId -> data?.availableWorkspaceIds.orEmpty().contains(workspaceId) }
      // The override only affects what is shown; mutableChoice keeps the user's own pick.
      val effectiveChoice = environmentSelectionWorkspaceId?.let { choice.copy(pickedWorkspaceId = it) } ?: choice
      projectState(effectiveChoice, data, routingState.initialLoadCompleted)
    }

  override val state: StateFlow<AgentPromptProjectSelectorViewState> =
    combineState(viewState, selectedRoute.route) { projectState, selectedRoute ->
      val availableCandidates = projectState.candidates.filter(AgentPromptProjectPathCandidate::available)
      // A picked workspace whose candidate is missing or unavailable falls back to the placeholder
      // name and tooltip.
      val selectedCandidate = availableCandidates.firstOrNull { it.workspaceId == projectState.selectedWorkspaceId }
      val selectedName = selectedCandidate?.displayName
        ?: AgentPromptBundle.message("popup.project.selector.placeholder")
      // The name is cut to at most 28 characters, with the ellipsis at the end.
      val truncatedName = StringUtil.shortenTextWithEllipsis(selectedName, 28, 0, true)
      val tooltip = selectedCandidate?.description ?: AgentPromptBundle.message("popup.project.selector.tooltip")
      val runsInCloud = selectedRoute?.runsInCloud() == true
      AgentPromptProjectSelectorViewState(
        selector = AirPromptSelectorPresentation(
          text = truncatedName,
          tooltip = tooltip,
          icon = selectedCandidate?.let(::projectIcon),
          // Never enabled for cloud routes; otherwise enabled when the kind offers selection or nothing is selected.
          enabled = !runsInCloud && (kind.offersProjectSelector || selectedCandidate == null),
          accessibleName = AgentPromptBundle.message(
            "popup.project.selector.accessible.name",
            selectedName,
          ),
        ),
        rows = projectSelectorRowData(
          candidates = projectState.candidates,
          selectedWorkspaceId = projectState.selectedWorkspaceId,
        ),
      )
    }

  init {
    // UNDISPATCHED starts both collectors inside the constructor, so the current routing snapshot
    // and operation are applied before the first user call.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      routing.state.mapState { it.snapshot }.filterNotNull().collect(::onRoutingStateChanged)
    }
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      attachmentService.operation.filterNotNull().collect(::onAttachmentCompleted)
    }
  }

  override fun selectPath(path: String?) {
    selectWorkspaceId(path?.toBackendSessionWorkspaceIdOrNull())
  }

  /**
   * Each pick clears any pending attached workspace. It also moves environmentRevision up to the
   * current environment selection, so that selection no longer overrides. userRevision grows only
   * on a real change, so picking the same id again leaves an in-flight attachment valid.
   */
  private fun selectWorkspaceId(workspaceId: SessionWorkspaceId?) {
    mutableChoice.update {
      val environmentRevision = environment.selection.value?.revision ?: it.environmentRevision
      val updated = it.copy(
        pickedWorkspaceId = workspaceId,
        pendingAttachedWorkspaceId = null,
        environmentRevision = environmentRevision,
      )
      if (updated == it) it else updated.copy(userRevision = it.userRevision + 1L)
    }
  }

  override fun onUserOpened() {
    routing.onUserRequestedRefresh()
  }

  /**
   * The current revisions are passed along so that onAttachmentCompleted can later check that the
   * user has not picked again in the meantime.
   */
  override fun onUserAddedProject() {
    val choice = mutableChoice.value
    val userRevision = choice.userRevision
    val environmentRevision = environment.selection.value?.revision ?: choice.environmentRevision
    attachmentService.attachProject(
      requestUserRevision = userRevision,
      environmentRevision = environmentRevision,
    )
  }

  /**
   * A new snapshot can drop a pick whose workspace is gone, or promote a pending attached
   * workspace.
   */
  private fun onRoutingStateChanged(routingData: AgentPromptProjectRoutingData) {
    mutableChoice.update { it.withRouting(routingData) }
  }

  private fun onAttachmentCompleted(operation: AgentPromptProjectAttachmentOperation) {
    if (!operation.completed) return
    mutableChoice.update { choice ->
      if (choice.userRevision != operation.userRevision || choice.attachmentRevision >= operation.revision) return@update choice
      choice
        .copy(
          pendingAttachedWorkspaceId = operation.workspaceId ?: choice.pendingAttachedWorkspaceId,
          attachmentRevision = operation.revision,
        )
        .let { updated ->
          routing.state.value.snapshot?.let(updated::withRouting) ?: updated
        }
    }
  }

  private fun projectState(
    choice: AgentPromptProjectSelectorChoice,
    routingData: AgentPromptProjectRoutingData?,
    initialLoadCompleted: Boolean,
  ): AgentPromptProjectSelectorState {
    return AgentPromptProjectSelectorState(
      candidates = routingData?.snapshot?.candidates.orEmpty(),
      selectedWorkspaceId = choice.pickedWorkspaceId,
      defaultWorkspaceId = routingData?.defaultWorkspaceId,
      userRevision = choice.userRevision,
      initialLoadCompleted = initialLoadCompleted,
    )
  }

  /**
   * A pending attached workspace beats the current pick as soon as it is available, and is then
   * cleared. Example: pick A, pending B, available {A} keeps A with B pending; a snapshot {A, B}
   * then picks B and clears pending.
   */
  private fun AgentPromptProjectSelectorChoice.withRouting(
    routingData: AgentPromptProjectRoutingData,
  ): AgentPromptProjectSelectorChoice {
    val availableWorkspaceIds = routingData.availableWorkspaceIds
    val arrivedAttachedWorkspaceId = pendingAttachedWorkspaceId?.takeIf { it in availableWorkspaceIds }
    val pickedWorkspaceId = arrivedAttachedWorkspaceId
                            ?: pickedWorkspaceId?.takeIf { it in availableWorkspaceIds }
    return copy(
      pickedWorkspaceId = pickedWorkspaceId,
      pendingAttachedWorkspaceId = if (arrivedAttachedWorkspaceId == null) pendingAttachedWorkspaceId else null,
    )
  }
}
