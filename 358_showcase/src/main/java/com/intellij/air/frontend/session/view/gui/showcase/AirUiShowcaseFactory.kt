/*
 * Turns an AirUiShowcaseRequest into an AirUiShowcasePreview, which pairs a Swing component with
 * the coroutine scope and, for most scenarios, a disposable resource to release when the preview
 * closes. The public create builds one supervisor scope on the default dispatcher and an action
 * handler, then a private overload dispatches on the request type to one builder per scenario; if
 * building throws, the scope is cancelled before the throwable propagates. Most builders wrap
 * synthetic ThreadGuiMessageBlock events in block view models or an AgentMessageViewModel and
 * render them with MessageBlockPanelFactory, ChatMessagePanelFactory or an
 * AirPromptInteractionPanel. Each builder picks a disposal owner, such as a fresh Disposable, the
 * prompt panel or the message model, and hands it back as the preview's resource. Sandbox pages
 * instead wrap a close callback and mark the preview as owning its scope.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.prompt.ui.AgentPromptFreeFormFieldFactory
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputSimulation
import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.StickyPlanState
import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler
import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.showcase.send.AirUiShowcaseSubmitButtonsPage
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockPanelFactory
import com.intellij.air.frontend.session.view.gui.ui.blocks.workflow.WorkflowView
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.messages.ChatMessagePanelFactory
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentation
import com.intellij.air.frontend.session.view.gui.ui.prompt.confirmation.airConfirmation
import com.intellij.air.frontend.session.view.gui.ui.prompt.goal.showGoalObjectiveEditor
import com.intellij.air.frontend.session.view.gui.ui.prompt.goal.ThreadGuiGoalView
import com.intellij.air.frontend.session.view.gui.ui.prompt.interaction.AirPromptCandidates
import com.intellij.air.frontend.session.view.gui.ui.prompt.interaction.airPromptCandidates
import com.intellij.air.frontend.session.view.gui.ui.prompt.interaction.AirPromptInteractionPanel
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueActions
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueTabbedPanel
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirQueueRowSendNow
import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.AirSelectionRow
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.viewmodels.AirAllChangesViewState
import com.intellij.air.frontend.session.view.gui.viewmodels.AirWorkspaceChangedFile
import com.intellij.air.frontend.session.view.gui.viewmodels.toSubagentRuns
import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiBlockViewModelFactory
import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiGoalViewState
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.FailureMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.PromptViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AuthenticationRequestViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.GroupableBlockModelStateProvider
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowGroupState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkflowGroupViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiApproveInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiApproveOption
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReference
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiFullDiffAvailability
import com.intellij.air.shared.session.view.gui.ThreadGuiMarkdownBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiMessageBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangesBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiViewFileBlock
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * Holds no fields, so every call builds fresh models and components bound to the scope it creates;
 * previews share nothing beyond the project and request they are given.
 */
@ApiStatus.Internal
internal object AirUiShowcaseFactory {
  /**
   * Callers get back the scope inside the preview. SupervisorJob means one failing child
   * coroutine, such as the media embed loader, does not cancel the other coroutines that the
   * components run in the same scope.
   */
  fun create(
    request: AirUiShowcaseRequest,
    project: Project,
    openInEditor: ((title: String, text: String) -> Unit)? = null,
    navigation: AirUiShowcaseNavigationService? = null,
  ): AirUiShowcasePreview {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    // Without an editor callback every action goes to ThreadGuiActionHandler.NoOp. With one, the
    // object from showcaseActionHandler overrides only openTextInEditor and forwards the title and
    // text to the callback.
    val actionHandler = openInEditor?.let(::showcaseActionHandler) ?: ThreadGuiActionHandler.NoOp
    try {
      return create(
        request = request,
        project = project,
        scope = scope,
        actionHandler = actionHandler,
        navigation = navigation,
      )
    }
    catch (throwable: Throwable) {
      // Builders start coroutines on the scope while they construct components, so a build that
      // fails partway would otherwise leave them running with no preview to own them. The
      // throwable is rethrown unchanged, including cancellation.
      scope.cancel()
      throw throwable
    }
  }

  /**
   * The when over the sealed request type is exhaustive, and every branch receives the same scope.
   * Branches that do not need the project, action handler or navigation drop them. Thinking and
   * context compaction ignore the handler and always use NoOp.
   */
  private fun create(
    request: AirUiShowcaseRequest,
    project: Project,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
    navigation: AirUiShowcaseNavigationService?,
  ): AirUiShowcasePreview = when (request) {
    is AirUiShowcaseRequest.Confirmation -> createConfirmation(
      request = request.request,
      project = project,
      scope = scope,
      actionHandler = actionHandler,
    )
    is AirUiShowcaseRequest.Element -> createElement(request, scope, actionHandler)
    is AirUiShowcaseRequest.Thinking -> createThinking(request, scope)
    is AirUiShowcaseRequest.ContextCompaction -> createContextCompaction(request, scope)
    is AirUiShowcaseRequest.ToolGroup -> createToolGroup(request, scope, actionHandler)
    is AirUiShowcaseRequest.Elicitation -> createElicitation(request, project, scope, actionHandler)
    is AirUiShowcaseRequest.Authentication -> createAuthentication(request, project, scope, actionHandler)
    is AirUiShowcaseRequest.InputMessage -> createInputMessage(request, scope)
    is AirUiShowcaseRequest.OutputMessage -> createOutputMessage(request, scope, actionHandler)
    is AirUiShowcaseRequest.StreamingOutputMessage -> {
      // The markdown stream state and the panel share the scope. The panel itself becomes the
      // resource, so it is disposed together with the preview.
      val preview = AirUiShowcaseStreamingMessagePanel(
        scope,
        AirUiShowcaseMarkdownStreamState(scope, request.text, request.chunkDelay),
      )
      AirUiShowcasePreview(scope = scope, component = preview.component, resource = preview)
    }
    is AirUiShowcaseRequest.MediaEmbeds -> createMediaEmbeds(request.kind, project, scope, actionHandler)
    is AirUiShowcaseRequest.HtmlReport -> createHtmlReport(request.kind, scope, actionHandler)
    // CodexVisualize and SubmitButtons are matched without is, so they are single objects rather
    // than classes. This branch reuses the output-message path with markdown from
    // AirUiShowcaseVisualizeSamples.writeMessage.
    AirUiShowcaseRequest.CodexVisualize -> createOutputMessage(
      request = AirUiShowcaseRequest.OutputMessage(AirUiShowcaseVisualizeSamples.writeMessage()),
      scope = scope,
      actionHandler = actionHandler,
    )
    is AirUiShowcaseRequest.TurnFileChanges -> createTurnFileChanges(request, scope, actionHandler)
    is AirUiShowcaseRequest.TurnResult -> createBlockPreview(
      block = request.toMessageBlock(),
      id = "turn-result",
      scope = scope,
      actionHandler = actionHandler,
    )
    is AirUiShowcaseRequest.TurnStop -> createBlockPreview(
      block = request.toMessageBlock(),
      id = "turn-stop",
      scope = scope,
      actionHandler = actionHandler,
    )
    is AirUiShowcaseRequest.SubagentLifecycle -> createBlockPreview(
      block = request.toMessageBlock(),
      id = "subagent-lifecycle",
      scope = scope,
      actionHandler = actionHandler,
    )
    is AirUiShowcaseRequest.AsyncTaskLifecycle -> createBlockPreview(
      block = request.toMessageBlock(),
      id = "async-task-lifecycle",
      scope = scope,
      actionHandler = actionHandler,
    )
    is AirUiShowcaseRequest.PromptDock -> createPromptDock(request, scope)
    is AirUiShowcaseRequest.AgentFailure -> createAgentFailure(request, scope)
    is AirUiShowcaseRequest.SessionFailure -> createSessionFailure(request, scope, actionHandler)
    AirUiShowcaseRequest.SubmitButtons -> createSubmitButtons(project, scope)
    is AirUiShowcaseRequest.Component -> AirUiShowcasePreview(
      scope = scope,
      component = request.factory(project, scope),
    )
    is AirUiShowcaseRequest.Sandbox -> createSandbox(
      request = request,
      project = project,
      scope = scope,
    )
    is AirUiShowcaseRequest.SessionScenarios -> {
      // single throws if zero groups or more than one group match the id. An unknown groupId
      // therefore fails the build, and the public create then cancels the scope.
      val group = SessionSandboxScenarioCatalog.groups.single { it.id == request.groupId }
      val page = SessionSandboxScenarioPage(project, scope, group)
      AirUiShowcasePreview(scope, page.component, page)
    }
    is AirUiShowcaseRequest.ComposerParts -> {
      // This is the only branch that passes the navigation service along, and it may be null.
      val page = SessionSandboxComposerPartsPage(project, scope, request.part, navigation)
      AirUiShowcasePreview(scope, page.component, page)
    }
  }

  /**
   * The page is not handed over as the resource directly. It is disposed from the sandbox close
   * callback, which also makes the preview own the scope.
   */
  private fun createSubmitButtons(project: Project, scope: CoroutineScope): AirUiShowcasePreview {
    val page = AirUiShowcaseSubmitButtonsPage(project = project)
    return sandboxPreview(scope, page.component) { Disposer.dispose(page) }
  }

  /**
   * Every sandbox kind ends in sandboxPreview. Each one builds an editable page whose cleanup runs
   * from the close callback.
   */
  private fun createSandbox(
    request: AirUiShowcaseRequest.Sandbox,
    project: Project,
    scope: CoroutineScope,
  ): AirUiShowcasePreview = when (request.kind) {
    // The block sandbox saves its edited state and then disposes itself, in the same order as the
    // markdown sandboxes. The queue sandbox releases nothing and keeps the empty default callback.
    AirUiShowcaseSandboxKind.AGENT_EVENT_BLOCK -> {
      val panel = AirUiShowcaseBlockSandboxPanel(project, scope)
      sandboxPreview(scope, panel.component) {
        panel.saveState()
        panel.dispose()
      }
    }
    AirUiShowcaseSandboxKind.MARKDOWN -> markdownSandboxPreview(
      scope = scope,
      panel = AirUiShowcaseMarkdownSandboxPanel.markdown(scope),
    )
    AirUiShowcaseSandboxKind.MERMAID -> markdownSandboxPreview(
      scope = scope,
      panel = AirUiShowcaseMarkdownSandboxPanel.mermaid(scope),
    )
    AirUiShowcaseSandboxKind.MESSAGE_QUEUE -> {
      val panel = AirUiShowcaseQueueSandboxPanel(scope)
      sandboxPreview(scope, panel.component)
    }
    AirUiShowcaseSandboxKind.SESSION -> {
      // The view model is built from the project and scope before the view that renders it. Only
      // the view is disposed, through Disposer, on close.
      val view = SessionSandboxView(createSessionSandboxViewModel(project, scope))
      sandboxPreview(scope, view.component) { Disposer.dispose(view) }
    }
  }

  /**
   * Shared by the markdown and mermaid sandboxes, which differ only in the factory that created
   * the panel.
   */
  private fun markdownSandboxPreview(
    scope: CoroutineScope,
    panel: AirUiShowcaseMarkdownSandboxPanel,
  ): AirUiShowcasePreview = sandboxPreview(scope, panel.component) {
    // Save the edited sandbox state before disposing the panel.
    panel.saveState()
    Disposer.dispose(panel)
  }

  /**
   * The close callback is wrapped in a Disposable, so releasing the resource runs it. No other
   * builder in this object sets ownsParentScope to true.
   */
  private fun sandboxPreview(
    scope: CoroutineScope,
    component: JComponent,
    onClose: () -> Unit = {},
  ): AirUiShowcasePreview = AirUiShowcasePreview(
    scope = scope,
    component = component,
    resource = Disposable { onClose() },
    ownsParentScope = true,
  )

  /**
   * The voice input is an AirVoiceInputSimulation fed a fixed localized transcript, with both
   * using the preview scope. dictating is passed through unchanged, and only the elicitation
   * builder sets it, from request.dictating.
   */
  private fun showcaseFreeFormFields(
    project: Project,
    scope: CoroutineScope,
    dictating: Boolean = false,
  ): AgentPromptFreeFormFieldFactory = AgentPromptFreeFormFieldFactory(
    project = project,
    scope = scope,
    voiceInputSimulation = AirVoiceInputSimulation(
      project = project,
      scope = scope,
      transcript = AirUiShowcaseBundle.message("showcase.voice.transcript.answer"),
      dictating = dictating,
    ),
  )

  private fun createConfirmation(
    request: AirConfirmationShowcaseRequest,
    project: Project,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    // An empty option list fails with IllegalArgumentException before any model or panel exists.
    require(request.options.isNotEmpty()) { "A confirmation showcase requires at least one option" }
    // Built from the lowercased kind name, so a kind named PLAN yields the id
    // air-ui-showcase-plan-confirmation.
    val eventId = request.kind.showcaseEventId("confirmation")
    // The approve request and the chat event carry the same eventId, which links the prompt to the
    // block that produced it.
    val approveInput = ThreadGuiApproveInputRequest(
      eventId = eventId,
      options = request.options.map {
        ThreadGuiApproveOption(it.id, it.label, it.type, it.description)
      },
      permissionTitle = request.permissionTitle,
      permissionDescription = request.permissionDescription,
    )
    // A null groupId makes this a top-level block rather than a child of another event.
    val block = ThreadGuiChatMessageBlockEvent(
      eventId = eventId,
      groupId = null,
      block = request.toMessageBlock(approveInput),
    )
    // A plan review is shown inside its agent message; other kinds show only the prompt.
    val messageModel = if (request.kind == AirConfirmationShowcaseKind.PLAN) {
      createAgentMessage(
        events = listOf(block),
        renderRowId = "air-ui-showcase-plan-review",
        scope = scope,
        actionHandler = actionHandler,
      )
    }
    else {
      null
    }
    val promptPanel = AirPromptInteractionPanel(freeForm = showcaseFreeFormFields(project, scope))
    // For a plan, the single block already inside the message model is reused, so the transcript
    // and the prompt drive one view model. singleOrNull gives null when the message holds zero or
    // several blocks. In that case, and for every other kind, a standalone block model owned by
    // the prompt panel is built.
    val blockModel = messageModel?.blocks()?.singleOrNull()
      ?: createBlockViewModel(
        block = block.block,
        eventId = eventId,
        scope = scope,
        actionHandler = actionHandler,
        owner = promptPanel,
      )
    // airConfirmation yields null when the block model is not a confirmation. requireNotNull then
    // throws IllegalArgumentException naming the kind.
    val confirmation = requireNotNull(airConfirmation(blockModel)) {
      "The ${request.kind} showcase scenario did not produce a confirmation"
    }
    // The prompt panel shows the confirmation as its only candidate.
    promptPanel.update(AirPromptCandidates(confirmation))
    // Without a message, the prompt panel is both component and resource, and the block model is
    // registered as its child.
    if (messageModel == null) {
      Disposer.register(promptPanel, blockModel)
      return AirUiShowcasePreview(
        scope = scope,
        component = promptPanel,
        resource = promptPanel,
      )
    }
    // TranscriptReadiness.REVEALED renders the message as already shown, as do the other message
    // panels in this object.
    val messagePanel = ChatMessagePanelFactory.create(
      viewModel = messageModel,
      presentation = ThreadGuiPresentation.current(),
      scope = scope,
      initialTranscriptReadiness = TranscriptReadiness.REVEALED,
    )
    // Stacks the message above the prompt with a 16-pixel vertical gap.
    val preview = OpaquePanel(VerticalLayout(16)).apply {
      add(messagePanel.component)
      add(promptPanel)
    }
    // Tying the message model, which owns the shared plan block, to the prompt panel lets one
    // resource release both. The component is the combined column, but the resource stays the
    // prompt panel.
    Disposer.register(promptPanel, messageModel)
    return AirUiShowcasePreview(
      scope = scope,
      component = preview,
      resource = promptPanel,
    )
  }

  /**
   * The event id joins the kind and the lowercased status. A READ element with status COMPLETED
   * gets air-ui-showcase-read-completed and the render row id
   * air-ui-showcase-element-air-ui-showcase-read-completed.
   */
  private fun createElement(
    request: AirUiShowcaseRequest.Element,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    val eventId = request.kind.showcaseEventId(request.status.name.lowercase())
    // The element block comes first and any subagent children follow. Each child uses this event
    // id as its groupId, so it nests under the element.
    val children = listOf(ThreadGuiChatMessageBlockEvent(
      eventId = eventId,
      groupId = null,
      block = request.toMessageBlock(),
    )) + subagentChildEvents(request, eventId)
    return createAgentMessageRow(
      events = children,
      renderRowId = "air-ui-showcase-element-${eventId.value}",
      scope = scope,
      actionHandler = actionHandler,
    )
  }

  /**
   * The id suffix is the lowercased status name. A status named COMPLETED gives thinking-completed
   * and the event id air-ui-showcase-thinking-completed.
   */
  private fun createThinking(request: AirUiShowcaseRequest.Thinking, scope: CoroutineScope): AirUiShowcasePreview =
    createBlockPreview(
      block = request.toMessageBlock(),
      id = "thinking-${request.status.name.lowercase()}",
      scope = scope,
      actionHandler = ThreadGuiActionHandler.NoOp,
    )

  /**
   * Works like createThinking with the prefix context-compaction, and also uses the NoOp handler
   * whatever the caller supplied.
   */
  private fun createContextCompaction(
    request: AirUiShowcaseRequest.ContextCompaction,
    scope: CoroutineScope,
  ): AirUiShowcasePreview =
    createBlockPreview(
      block = request.toMessageBlock(),
      id = "context-compaction-${request.status.name.lowercase()}",
      scope = scope,
      actionHandler = ThreadGuiActionHandler.NoOp,
    )

  /**
   * Renders one block without a message around it. A fresh named Disposable parents the block
   * model and becomes the resource. The event id is air-ui-showcase- plus id, for example
   * air-ui-showcase-turn-stop.
   */
  private fun createBlockPreview(
    block: ThreadGuiMessageBlock,
    id: String,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    val owner = Disposer.newDisposable("Air UI showcase block $id")
    val model = createBlockViewModel(
      block = block,
      eventId = ThreadGuiChatEventId("air-ui-showcase-$id"),
      scope = scope,
      actionHandler = actionHandler,
      owner = owner,
    )
    return AirUiShowcasePreview(
      scope = scope,
      component = MessageBlockPanelFactory.create(model, scope),
      resource = owner,
    )
  }

  private fun createToolGroup(
    request: AirUiShowcaseRequest.ToolGroup,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    // An empty block list fails before the shared owner Disposable is created.
    require(request.blocks.isNotEmpty()) { "A tool group showcase requires at least one block" }
    val owner = Disposer.newDisposable("Air UI showcase tool group")
    // The list index gives each block a distinct event id, such as air-ui-showcase-tool-group-0
    // and -1. All block models share one owner, so a single dispose releases them all.
    val blocks = request.blocks.mapIndexed { index, block ->
      createBlockViewModel(
        block = block.toMessageBlock(),
        eventId = ThreadGuiChatEventId("air-ui-showcase-tool-group-$index"),
        scope = scope,
        actionHandler = actionHandler,
        owner = owner,
      )
    }
    // Each block model must implement GroupableBlockModelStateProvider, otherwise error throws
    // IllegalStateException. The group receives the current state.value of each block, in the same
    // order as the blocks.
    val groupModel = WorkflowGroupViewModel(
      blocks = blocks,
      states = blocks.map { (it as? GroupableBlockModelStateProvider
        ?: error("A tool group showcase block must support workflow grouping")).state.value },
    )
    // Fails when the blocks do not combine into WorkflowGroupState.Group, for example when the
    // group model does not treat them as one group.
    require(groupModel.state.value is WorkflowGroupState.Group) {
      "A tool group showcase must produce a grouped workflow"
    }
    val component = WorkflowView(groupModel, scope)
    // The view is registered under the same owner as the block models, so disposing the resource
    // tears down view and models together.
    Disposer.register(owner, component)
    return AirUiShowcasePreview(scope = scope, component = component, resource = owner)
  }

  private fun createElicitation(
    request: AirUiShowcaseRequest.Elicitation,
    project: Project,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    // The request id keeps the event id and the render row id aligned, for example id name gives
    // air-ui-showcase-elicitation-name for both.
    val eventId = ThreadGuiChatEventId("air-ui-showcase-elicitation-${request.id}")
    if (request.block.answered) {
      // An answered elicitation is shown as a transcript row instead of a prompt.
      return createAgentMessageRow(
        events = listOf(ThreadGuiChatMessageBlockEvent(eventId, null, request.block)),
        renderRowId = "air-ui-showcase-elicitation-${request.id}",
        scope = scope,
        actionHandler = actionHandler,
      )
    }
    // Only this prompt panel passes request.dictating to the simulated voice input. The other
    // panels keep the default false.
    val promptPanel = AirPromptInteractionPanel(
      freeForm = showcaseFreeFormFields(project, scope, request.dictating),
    )
    val blockModel = createBlockViewModel(
      block = request.block,
      eventId = eventId,
      scope = scope,
      actionHandler = actionHandler,
      owner = promptPanel,
    )
    // The block must yield an ElicitationViewModel. Any other model type throws
    // IllegalStateException with the request id.
    val elicitation = blockModel as? ElicitationViewModel
      ?: error("The ${request.id} showcase scenario did not produce an elicitation")
    promptPanel.update(AirPromptCandidates(elicitation = elicitation))
    return AirUiShowcasePreview(scope = scope, component = promptPanel, resource = promptPanel)
  }

  private fun createAuthentication(
    request: AirUiShowcaseRequest.Authentication,
    project: Project,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    // Any status other than IN_PROGRESS skips the prompt panel and uses the plain block path, with
    // a resource of its own.
    if (request.block.status != ThreadGuiStepStatus.IN_PROGRESS) {
      // A finished authentication is shown as a transcript block.
      return createBlockPreview(
        block = request.block,
        id = "authentication-${request.id}",
        scope = scope,
        actionHandler = actionHandler,
      )
    }
    val eventId = ThreadGuiChatEventId("air-ui-showcase-authentication-${request.id}")
    val promptPanel = AirPromptInteractionPanel(freeForm = showcaseFreeFormFields(project, scope))
    // This is the only builder that gives the context a projectProvider, so the authentication
    // model can reach the project. The other builders leave it out.
    val blockModel = createBlockViewModel(
      block = request.block,
      eventId = eventId,
      scope = scope,
      actionHandler = actionHandler,
      owner = promptPanel,
      chatSessionContext = ChatSessionContext(
        scope = scope,
        chatPanelId = AIR_UI_SHOWCASE_TRANSCRIPT,
        actionHandler = actionHandler,
        projectProvider = { project },
      ),
    )
    val authentication = blockModel as? AuthenticationRequestViewModel
      ?: error("The ${request.id} showcase scenario did not produce an authentication request")
    // Passes the authentication as the sole candidate. The two null arguments leave the other
    // candidate slots empty.
    promptPanel.update(airPromptCandidates(authentication, null, null))
    if (request.inFlight) {
      // Click the first authentication method row to show a request in flight.
      UIUtil.findComponentOfType(promptPanel, AirSelectionRow::class.java)?.doClick()
    }
    return AirUiShowcasePreview(scope = scope, component = promptPanel, resource = promptPanel)
  }

  private fun createAgentFailure(
    request: AirUiShowcaseRequest.AgentFailure,
    scope: CoroutineScope,
  ): AirUiShowcasePreview {
    // Carries no chat session context, so this failure row has no session actions. The model
    // itself is the resource.
    val model = FailureMessageViewModel(
      title = request.message,
      renderRowId = "air-ui-showcase-agent-failure",
    )
    val component = ChatMessagePanelFactory.create(
      viewModel = model,
      presentation = ThreadGuiPresentation.current(),
      scope = scope,
      initialTranscriptReadiness = TranscriptReadiness.REVEALED,
    )
    return AirUiShowcasePreview(scope = scope, component = component.component, resource = model)
  }

  private fun createSessionFailure(
    request: AirUiShowcaseRequest.SessionFailure,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    // Without a failure in the request, only a localized label is shown and the preview has no
    // resource to release.
    val failure = request.failure ?: return AirUiShowcasePreview(
      scope = scope,
      component = JLabel(AirUiShowcaseBundle.message("thread.gui.failure.absent")),
    )
    // sessionActive is a fixed true flow, so the failure is presented as belonging to a live
    // session. The failure object is passed both as the exception and as the source of the title.
    val model = FailureMessageViewModel(
      title = failure.title,
      exception = failure,
      chatSessionContext = ChatSessionContext(
        scope = scope,
        chatPanelId = AIR_UI_SHOWCASE_TRANSCRIPT,
        actionHandler = actionHandler,
        sessionActive = MutableStateFlow(true),
      ),
      renderRowId = "air-ui-showcase-session-failure",
    )
    val component = ChatMessagePanelFactory.create(
      viewModel = model,
      presentation = ThreadGuiPresentation.current(),
      scope = scope,
      initialTranscriptReadiness = TranscriptReadiness.REVEALED,
    )
    return AirUiShowcasePreview(scope = scope, component = component.component, resource = model)
  }

  private fun createInputMessage(
    request: AirUiShowcaseRequest.InputMessage,
    scope: CoroutineScope,
  ): AirUiShowcasePreview {
    // Each showcase attachment is copied field by field into an Attachment with name, hint and
    // url, keeping the request order.
    val model = PromptViewModel(
      address = AIR_UI_SHOWCASE_TRANSCRIPT,
      text = request.text,
      attachments = request.attachments.map {
        Attachment(it.name, it.hint, it.url)
      },
      renderRowId = "air-ui-showcase-input-message",
    )
    val component = ChatMessagePanelFactory.create(
      viewModel = model,
      presentation = ThreadGuiPresentation.current(),
      scope = scope,
      initialTranscriptReadiness = TranscriptReadiness.REVEALED,
    )
    return AirUiShowcasePreview(
      scope = scope,
      component = component.component,
      resource = model,
    )
  }

  private fun createPromptDock(
    request: AirUiShowcaseRequest.PromptDock,
    scope: CoroutineScope,
  ): AirUiShowcasePreview {
    // At least one section must have content. Non-empty messages count as the queue, and goal
    // counts only when non-null.
    require(
      request.messages.isNotEmpty() || request.goal != null || request.todo.isNotEmpty() ||
      request.agents.isNotEmpty() || request.asyncTasks.isNotEmpty() || request.changes.isNotEmpty(),
    ) { "A prompt dock showcase requires goal, queue, todo, agent, background task, or changes content" }
    // generation is fixed at 1 because the snapshot never changes. Queue items get local ids by
    // position, air-ui-showcase-queue-0 upward, and the message text as their preview.
    val queue = ThreadGuiFollowUpQueueSnapshot(
      generation = 1,
      items = request.messages.mapIndexed { index, message ->
        ThreadGuiFollowUpQueueItem(
          localId = "air-ui-showcase-queue-$index",
          request = message.toSendPromptRequest(),
          preview = message.text,
        )
      },
      pause = request.pause,
    )
    // Pause, resume and clear are all enabled, but their callbacks below do nothing, so only
    // editing the objective changes the state.
    val goalState = MutableStateFlow(
      ThreadGuiGoalViewState(
        goal = request.goal,
        canPause = true,
        canResume = true,
        canClear = true,
      ),
    )
    // The objective editor callback re-renders the view it belongs to, so the view is assigned later.
    lateinit var goalView: ThreadGuiGoalView
    // A goal view exists only when the request has a goal. Otherwise the dock receives null goal
    // content while goalState still holds a null goal.
    val goalContent = if (request.goal != null) {
      goalView = ThreadGuiGoalView(
        onSetObjective = { current ->
          val updatedObjective = showGoalObjectiveEditor(null, current)
          if (updatedObjective != null) {
            // A null editor result, as when the editor is cancelled, leaves the state unchanged.
            // copy replaces only the objective, and the view is re-rendered explicitly from the
            // new value.
            goalState.value = goalState.value.copy(
              goal = goalState.value.goal?.copy(objective = updatedObjective),
            )
            goalView.render(goalState.value)
          }
        },
        onPause = {},
        onResume = {},
        onClear = {},
      ).apply {
        // Painted opaque with the prompt dock background so the goal content matches the dock
        // around it.
        background = ThreadGuiColors.promptDockBackground
        isOpaque = true
        render(goalState.value)
      }
      goalView
    }
    else {
      null
    }
    val todoState = MutableStateFlow(request.todo.takeIf { it.isNotEmpty() }?.let(::StickyPlanState))
    val changesState = MutableStateFlow(
      request.changes.takeIf(List<AirUiShowcaseChangedFile>::isNotEmpty)?.let { changes ->
        AirAllChangesViewState(
          changes.map { change ->
            AirWorkspaceChangedFile(
              path = change.path,
              kind = change.kind,
            )
          },
        )
      },
    )
    // These two flows are the only state the dock's actions change. The dock reads them back
    // through showOnlyRunningSubagents and stoppingAsyncTaskIds.
    val onlyRunningSubagents = MutableStateFlow(false)
    val stopRequestedAsyncTaskIds = MutableStateFlow(emptySet<String>())
    val dock = AirFollowUpQueueTabbedPanel(
      states = MutableStateFlow(queue),
      sendNowSupport = MutableStateFlow(
        if (request.canSendNow) AirQueueRowSendNow.Available else AirQueueRowSendNow.Unavailable,
      ),
      rowScope = scope,
      goalState = goalState,
      goalContent = goalContent,
      todoState = todoState,
      subagentRuns = MutableStateFlow(request.agents.toSubagentRuns()),
      showOnlyRunningSubagents = onlyRunningSubagents,
      asyncTasks = MutableStateFlow(request.asyncTasks),
      stoppingAsyncTaskIds = stopRequestedAsyncTaskIds,
      changes = changesState,
      // The showcase only records the dock's filter toggle and stop requests locally.
      actions = object : AirFollowUpQueueActions {
        override fun setShowOnlyRunningSubagents(value: Boolean) {
          onlyRunningSubagents.value = value
        }

        override fun stopAsyncTask(taskId: String) {
          // Adding to a set ignores a repeated stop request for the same task id.
          stopRequestedAsyncTaskIds.value = stopRequestedAsyncTaskIds.value + taskId
        }
      },
    ).apply { setCollapsed(false) }
    // No resource is set, so the dock and its row coroutines live only as long as the scope.
    return AirUiShowcasePreview(
      scope = scope,
      component = dock,
    )
  }

  private fun createOutputMessage(
    request: AirUiShowcaseRequest.OutputMessage,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    // The text is wrapped in a single top-level markdown block with a fixed event id.
    val events = listOf(ThreadGuiChatMessageBlockEvent(
      eventId = ThreadGuiChatEventId("air-ui-showcase-output-message-block"),
      groupId = null,
      block = ThreadGuiMarkdownBlock(text = request.text),
    ))
    return createAgentMessageRow(
      events = events,
      renderRowId = "air-ui-showcase-output-message",
      scope = scope,
      actionHandler = actionHandler,
    )
  }

  /**
   * The sample content is built asynchronously. The owner Disposable is the resource and is also
   * handed to the content builder, so disposing the preview releases whatever that builder
   * registered.
   */
  private fun createMediaEmbeds(
    kind: AirUiShowcaseMediaKind,
    project: Project,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    // A placeholder label is shown until the sample content is ready.
    val host = JPanel(BorderLayout()).apply {
      isOpaque = false
      add(JBLabel("Making the sample files…").apply {
        foreground = UIUtil.getContextHelpForeground()
      }, BorderLayout.NORTH)
    }
    val owner = Disposer.newDisposable("Air UI Showcase media embeds")
    // Runs on the UI dispatcher with ModalityState.any, so the swap can happen while a modal
    // dialog is open. If the scope is cancelled first, the placeholder stays.
    scope.launch(Dispatchers.UI + ModalityState.any().asContextElement()) {
      val content = createMediaEmbedsContent(kind, scope, actionHandler, owner, project)
      // Changing a container's children needs revalidate to lay it out again and repaint to redraw
      // it. Without them the placeholder could stay on screen.
      host.removeAll()
      host.add(content, BorderLayout.CENTER)
      host.revalidate()
      host.repaint()
    }
    return AirUiShowcasePreview(
      scope = scope,
      component = host,
      resource = owner,
    )
  }

  /**
   * A report is shown as a completed READ element whose summary is the report's structured output,
   * going through createElement like any other element.
   */
  private fun createHtmlReport(
    kind: AirUiShowcaseHtmlReportKind,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    val report = AirUiShowcaseHtmlSamples.write(kind)
    return createElement(
      AirUiShowcaseRequest.Element(
        kind = AirConfirmationShowcaseKind.READ,
        title = report.title,
        status = ThreadGuiStepStatus.COMPLETED,
        summary = report.structuredOutput,
      ),
      scope,
      actionHandler,
    )
  }

  private fun createTurnFileChanges(
    request: AirUiShowcaseRequest.TurnFileChanges,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
  ): AirUiShowcasePreview {
    val groupId = "air-ui-showcase-turn-file-changes"
    // Both events are top level. The changes block reuses the group id string as its own id and
    // event id, and the agent message uses that id plus -message.
    val events = buildList {
      add(ThreadGuiChatMessageBlockEvent(
        eventId = ThreadGuiChatEventId("$groupId-message"),
        groupId = null,
        block = ThreadGuiMarkdownBlock(text = request.agentText),
      ))
      add(ThreadGuiChatMessageBlockEvent(
        eventId = ThreadGuiChatEventId(groupId),
        groupId = null,
        block = ThreadGuiTurnFileChangesBlock(
          id = groupId,
          changedFiles = request.paths,
          changes = request.paths.mapIndexed { index, path ->
            showcaseFileChange(
              path = path,
              oldText = (0..index % 3).joinToString("\n") { "old line $it" },
              newText = (0..index % 4 + 1).joinToString("\n") { "new line $it" },
            ).copy(fullDiffAvailability = ThreadGuiFullDiffAvailability.UNAVAILABLE)
          },
          complete = request.complete,
          uncertaintyReason = request.uncertainty,
        ),
      ))
    }
    // A non-null report id enables the rollback action on the file changes row.
    return createAgentMessageRow(
      events = events,
      renderRowId = groupId,
      scope = scope,
      actionHandler = actionHandler,
      chatSessionContext = ChatSessionContext(
        scope = scope,
        chatPanelId = AIR_UI_SHOWCASE_TRANSCRIPT,
        actionHandler = actionHandler,
        onRollback = MutableStateFlow(groupId.takeIf { request.canRollback }),
      ),
    )
  }

  /**
   * Each call builds a fresh default context with the showcase transcript id, unless the caller
   * passes one. The owner becomes the block model's parent disposable.
   */
  private fun createBlockViewModel(
    block: ThreadGuiMessageBlock,
    eventId: ThreadGuiChatEventId,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
    owner: Disposable,
    chatSessionContext: ChatSessionContext = ChatSessionContext(
      scope = scope,
      chatPanelId = AIR_UI_SHOWCASE_TRANSCRIPT,
      actionHandler = actionHandler,
    ),
  ): AgentMessageBlockViewModel<*> {
    return ThreadGuiBlockViewModelFactory.createBlockViewModel(
      block = block,
      chatEventId = eventId,
      scope = scope,
      chatSessionContext = chatSessionContext,
      parentDisposable = owner,
    )
  }

  /**
   * Builds the message model and its panel. The model is the resource, and the panel component is
   * what gets displayed.
   */
  private fun createAgentMessageRow(
    events: List<ThreadGuiChatMessageBlockEvent>,
    renderRowId: String,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
    chatSessionContext: ChatSessionContext = ChatSessionContext(
      scope = scope,
      chatPanelId = AIR_UI_SHOWCASE_TRANSCRIPT,
      actionHandler = actionHandler,
    ),
  ): AirUiShowcasePreview {
    val model = createAgentMessage(
      events = events,
      renderRowId = renderRowId,
      scope = scope,
      actionHandler = actionHandler,
      chatSessionContext = chatSessionContext,
    )
    val messagePanel = ChatMessagePanelFactory.create(
      viewModel = model,
      presentation = ThreadGuiPresentation.current(),
      scope = scope,
      initialTranscriptReadiness = TranscriptReadiness.REVEALED,
    )
    return AirUiShowcasePreview(scope = scope, component = messagePanel.component, resource = model)
  }

  /**
   * The events are pushed once through updateMessageBlocks before the model is returned, so
   * callers such as createConfirmation can read the built blocks right away.
   */
  private fun createAgentMessage(
    events: List<ThreadGuiChatMessageBlockEvent>,
    renderRowId: String,
    scope: CoroutineScope,
    actionHandler: ThreadGuiActionHandler,
    chatSessionContext: ChatSessionContext = ChatSessionContext(
      scope = scope,
      chatPanelId = AIR_UI_SHOWCASE_TRANSCRIPT,
      actionHandler = actionHandler,
    ),
  ): AgentMessageViewModel =
    AgentMessageViewModel(
      scope = scope,
      chatSessionContext = chatSessionContext,
      renderRowId = renderRowId,
    ).also { model ->
      model.updateMessageBlocks(events)
    }

  /**
   * Overrides only openTextInEditor, so every other action uses ThreadGuiActionHandler's own
   * defaults.
   */
  private fun showcaseActionHandler(openInEditor: (title: String, text: String) -> Unit): ThreadGuiActionHandler =
    object : ThreadGuiActionHandler {
      override fun openTextInEditor(title: String, text: String) {
        openInEditor(title, text)
      }
    }

  /**
   * Uses the lowercased enum name, so kind SUBAGENT with suffix completed gives
   * air-ui-showcase-subagent-completed.
   */
  private fun AirConfirmationShowcaseKind.showcaseEventId(suffix: String): ThreadGuiChatEventId =
    ThreadGuiChatEventId("air-ui-showcase-${name.lowercase()}-$suffix")

  private fun subagentChildEvents(
    request: AirUiShowcaseRequest.Element,
    parentId: ThreadGuiChatEventId,
  ): List<ThreadGuiChatMessageBlockEvent> {
    // Returns an empty list without checking the kind when no children are requested. Otherwise
    // check throws IllegalStateException for any kind other than SUBAGENT.
    if (!request.hasSubagentChildren) return emptyList()
    check(request.kind == AirConfirmationShowcaseKind.SUBAGENT) {
      "Only a subagent showcase can contain nested blocks"
    }
    // Two fixed children, a completed file read and a markdown summary, get the ids parent-read
    // and parent-summary. Their groupId set to the parent nests them under the subagent block.
    return listOf(
      ThreadGuiChatMessageBlockEvent(
        eventId = ThreadGuiChatEventId("${parentId.value}-read"),
        groupId = parentId,
        block = ThreadGuiViewFileBlock(
          file = ThreadGuiFileReference(path = "/workspace/src/Checkout.kt"),
          status = ThreadGuiStepStatus.COMPLETED,
          title = "Inspect payment validation",
        ),
      ),
      ThreadGuiChatMessageBlockEvent(
        eventId = ThreadGuiChatEventId("${parentId.value}-summary"),
        groupId = parentId,
        block = ThreadGuiMarkdownBlock(
          text = "Found one validation edge case and verified the relevant tests.",
        ),
      ),
    )
  }
}
