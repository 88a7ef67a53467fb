/*
 * Records anonymous usage counters for the Figma connection, layer browsing, node copying and
 * dragging, add-to-context, the MCP banner and the setup wizard, all in one event log group. Each
 * public log method turns its arguments into field values and fires one registered event. Events
 * built with registerVarargEvent get a list of only the known values, so a null launch count, an
 * unknown editor mode or an unmapped MCP status is left out of the event. Because object
 * properties initialize top to bottom, GROUP and every field must stay declared above the
 * registrations that use them.
 */
package com.intellij.figma.frontend.statistics

import com.intellij.figma.shared.FigmaMcpScope
import com.intellij.figma.shared.FigmaMcpStatus
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

/**
 * FUS event schema.
 */
object FigmaConnectUsagesCollector : CounterUsagesCollector() {
  override fun getGroup(): EventLogGroup = GROUP

  /**
   * The events and fields registered below form this group's schema, and the version number
   * travels with it.
   */
  private val GROUP = EventLogGroup("figma.connect", version = 9)

  /**
   * Nullable and anonymized, so a missing file id can be logged and a present one is not sent
   * verbatim.
   */
  private val FILE_ID: EventField<String?> = EventFields.AnonymizedField("file_id")
  /**
   * Counts go through a rounded field rather than being sent exactly.
   */
  private val NODE_COUNT = EventFields.RoundedInt("node_count")
  private val AUTO_ACCEPTED = EventFields.Boolean("auto_accepted")
  private val LAUNCH_COUNT = EventFields.RoundedInt("launch_count")
  private val EDITOR_MODE = EventFields.Enum<EditorMode>("editor_mode")
  private val NOT_APPROVED_REASON = EventFields.Enum<ConnectionNotApprovedReason>("reason")

  enum class EditorMode { DEV, DESIGN }

  enum class ConnectionNotApprovedReason { TIMED_OUT, REJECTED }

  /**
   * auto_accepted is always sent, and the other two fields only when known. For example, (true,
   * null, "design") logs auto_accepted=true and editor_mode=DESIGN with no launch_count.
   */
  fun logConnectionEstablished(autoAccepted: Boolean, launchCount: Int?, editorMode: String?) {
    connectionEstablished.log(buildList {
      add(AUTO_ACCEPTED.with(autoAccepted))
      launchCount?.let { add(LAUNCH_COUNT.with(it)) }
      editorMode.toEditorMode()?.let { add(EDITOR_MODE.with(it)) }
    })
  }

  /**
   * The boolean picks the reason: true gives TIMED_OUT and false gives REJECTED. The optional
   * fields are handled as in logConnectionEstablished.
   */
  fun logConnectionNotApproved(timedOut: Boolean, launchCount: Int?, editorMode: String?) {
    connectionNotApproved.log(buildList {
      add(NOT_APPROVED_REASON.with(
        if (timedOut) ConnectionNotApprovedReason.TIMED_OUT
        else ConnectionNotApprovedReason.REJECTED))
      launchCount?.let { add(LAUNCH_COUNT.with(it)) }
      editorMode.toEditorMode()?.let { add(EDITOR_MODE.with(it)) }
    })
  }

  fun logDisconnected() = disconnected.log()

  fun logDevModeBannerDismissed() = devModeBannerDismissed.log()

  enum class McpStatusAtClick { NOT_CONFIGURED, DISABLED, FAILED }

  enum class McpScope { PROJECT, GLOBAL }

  private val MCP_SCOPE = EventFields.Enum<McpScope>("scope")
  private val MCP_STATUS_AT_CLICK = EventFields.Enum<McpStatusAtClick>("mcp_status_at_click")

  /**
   * Each field is added only when it maps to a value. Status Ok with scope Project logs only
   * scope=PROJECT, and two nulls log the event with no fields.
   */
  fun logMcpBannerConfigureClicked(status: FigmaMcpStatus?, scope: FigmaMcpScope?) {
    mcpBannerConfigureClicked.log(buildList {
      status?.toMcpStatusAtClick()?.let { add(MCP_STATUS_AT_CLICK.with(it)) }
      scope?.let { add(MCP_SCOPE.with(it.toMcpScope())) }
    })
  }

  // Ok and NoActiveDesignFile have no counterpart, so no status field is logged for them.
  private fun FigmaMcpStatus.toMcpStatusAtClick(): McpStatusAtClick? = when (this) {
    FigmaMcpStatus.NotConfigured -> McpStatusAtClick.NOT_CONFIGURED
    FigmaMcpStatus.Disabled -> McpStatusAtClick.DISABLED
    FigmaMcpStatus.Failed -> McpStatusAtClick.FAILED
    FigmaMcpStatus.Ok, FigmaMcpStatus.NoActiveDesignFile -> null
  }

  /**
   * The when has no else branch, so a new FigmaMcpScope constant will not compile until it is
   * mapped here.
   */
  private fun FigmaMcpScope.toMcpScope(): McpScope = when (this) {
    FigmaMcpScope.Project -> McpScope.PROJECT
    FigmaMcpScope.Global -> McpScope.GLOBAL
  }

  /**
   * Matches only the exact lowercase strings; "Dev", "" or null give null, and the caller then
   * omits editor_mode.
   */
  internal fun String?.toEditorMode(): EditorMode? = when (this) {
    "dev" -> EditorMode.DEV
    "design" -> EditorMode.DESIGN
    else -> null
  }

  private val NODE_COPY_TYPE = EventFields.Enum<NodeCopyType>("copy_type")
  private val ADD_TO_CONTEXT_SOURCE = EventFields.Enum<AddToContextSource>("source")
  private val HAS_THUMBNAIL = EventFields.Boolean("has_thumbnail")

  /**
   * Events from registerEvent take their values by position, in the order the fields are listed
   * here.
   */
  private val selectionSynced = GROUP.registerEvent("selection.synced", FILE_ID, NODE_COUNT)
  private val layersRendered = GROUP.registerEvent("layers.rendered", FILE_ID, NODE_COUNT)
  /**
   * Besides logFileDataTransferred, this event is also fired by each selection sync and each layer
   * render.
   */
  private val dataTransferred = GROUP.registerEvent("websocket.data_transferred")
  private val layerExpanded = GROUP.registerEvent("layer.expanded")
  private val nodeSelected = GROUP.registerEvent("node.selected")
  private val nodeCopied = GROUP.registerEvent("node.copied", NODE_COPY_TYPE, NODE_COUNT)
  private val nodeDragged = GROUP.registerEvent("node.dragged", NODE_COUNT)
  private val addToContextClicked = GROUP.registerEvent("add_to_context.clicked", ADD_TO_CONTEXT_SOURCE)
  private val addToContextResolved = GROUP.registerEvent(
    "add_to_context.resolved",
    HAS_THUMBNAIL,
    NODE_COUNT,
  )

  /**
   * A vararg event accepts any subset of its registered fields, which lets the optional fields be
   * dropped.
   */
  private val connectionEstablished = GROUP.registerVarargEvent(
    "connection.established",
    AUTO_ACCEPTED,
    LAUNCH_COUNT,
    EDITOR_MODE,
  )
  private val connectionNotApproved = GROUP.registerVarargEvent(
    "connection.not_approved",
    NOT_APPROVED_REASON,
    LAUNCH_COUNT,
    EDITOR_MODE,
  )
  private val disconnected = GROUP.registerEvent("disconnected")
  private val devModeBannerDismissed = GROUP.registerEvent("dev_mode_banner_dismissed")
  private val mcpBannerConfigureClicked = GROUP.registerVarargEvent(
    "mcp_banner_configure_clicked",
    MCP_STATUS_AT_CLICK,
    MCP_SCOPE,
  )

  enum class NodeCopyType {
    DEFAULT,
    NODE_ID, URL, PNG, SVG,
  }

  enum class AddToContextSource { CURRENT_SELECTION, LAYER_TREE, HISTORY }

  /**
   * Fires two events, so websocket.data_transferred is also counted once for every selection sync.
   */
  fun logSelectionSynced(fileId: String?, nodeCount: Int) {
    selectionSynced.log(fileId, nodeCount)
    dataTransferred.log()
  }

  /**
   * Like logSelectionSynced, this adds one websocket.data_transferred count for each render.
   */
  fun logLayersRendered(fileId: String?, nodeCount: Int) {
    layersRendered.log(fileId, nodeCount)
    dataTransferred.log()
  }

  fun logFileDataTransferred() = dataTransferred.log()

  fun logLayerExpanded() = layerExpanded.log()

  fun logNodeSelected() = nodeSelected.log()

  /**
   * nodeCount goes to the rounded node_count field that is shared with the sync, render and drag
   * events.
   */
  fun logNodeCopied(copyType: NodeCopyType, nodeCount: Int) = nodeCopied.log(copyType, nodeCount)

  fun logNodeDragged(nodeCount: Int) = nodeDragged.log(nodeCount)

  fun logAddToContextClicked(source: AddToContextSource) = addToContextClicked.log(source)

  fun logAddToContextResolved(hasThumbnail: Boolean, nodeCount: Int) =
    addToContextResolved.log(hasThumbnail, nodeCount)

  private val WIZARD_STEP = EventFields.Enum<FigmaWizardStepId>("step")
  private val WIZARD_STEP_COMPLETION = EventFields.Enum<FigmaWizardStepCompletion>("completion")
  private val WIZARD_STEPS_DONE_AT_START = EventFields.RoundedInt("steps_done_at_start")
  private val WIZARD_SELF_ATTESTED_COUNT = EventFields.RoundedInt("self_attested_count")
  private val WIZARD_INSTALL_RESULT = EventFields.Enum<WizardAiAssistantInstallResult>("result")
  private val WIZARD_SUCCESS = EventFields.Boolean("success")

  /**
   * The wizard events report step values from FigmaWizardStepId and FigmaWizardStepCompletion, so
   * they depend on those enums' constants.
   */
  private val wizardStarted = GROUP.registerEvent(
    "wizard.started",
    WIZARD_STEP,
    WIZARD_STEPS_DONE_AT_START,
  )
  private val wizardStepCompleted = GROUP.registerEvent(
    "wizard.step.completed",
    WIZARD_STEP,
    WIZARD_STEP_COMPLETION,
  )
  private val wizardStepBack = GROUP.registerEvent("wizard.step.back", WIZARD_STEP)
  private val wizardFinished = GROUP.registerEvent("wizard.finished", WIZARD_SELF_ATTESTED_COUNT)
  private val wizardAbandoned = GROUP.registerEvent("wizard.abandoned", WIZARD_STEP)
  private val wizardAiAssistantInstallFinished = GROUP.registerEvent(
    "wizard.ai_assistant_install.finished",
    WIZARD_INSTALL_RESULT,
  )
  private val wizardMcpConfigureFinished = GROUP.registerEvent(
    "wizard.mcp_configure.finished",
    MCP_SCOPE,
    WIZARD_SUCCESS,
  )

  enum class WizardAiAssistantInstallResult { ENABLED, RESTART_REQUIRED, FAILED }

  /**
   * stepsDoneAtStart is sent rounded, like the other counts.
   */
  fun logWizardStarted(startStep: FigmaWizardStepId, stepsDoneAtStart: Int) =
    wizardStarted.log(startStep, stepsDoneAtStart)

  fun logWizardStepCompleted(step: FigmaWizardStepId, completion: FigmaWizardStepCompletion) =
    wizardStepCompleted.log(step, completion)

  fun logWizardStepBack(step: FigmaWizardStepId) = wizardStepBack.log(step)

  fun logWizardFinished(selfAttestedCount: Int) = wizardFinished.log(selfAttestedCount)

  fun logWizardAbandoned(lastStep: FigmaWizardStepId) = wizardAbandoned.log(lastStep)

  fun logWizardAiAssistantInstallFinished(result: WizardAiAssistantInstallResult) =
    wizardAiAssistantInstallFinished.log(result)

  /**
   * The scope is converted with the same mapping as the banner event, so both events report
   * matching "scope" values.
   */
  fun logWizardMcpConfigureFinished(scope: FigmaMcpScope, success: Boolean) =
    wizardMcpConfigureFinished.log(scope.toMcpScope(), success)
}
