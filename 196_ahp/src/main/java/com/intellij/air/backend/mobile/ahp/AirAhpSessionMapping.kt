package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.log.SessionPromptControl
import com.intellij.air.backend.session.log.SessionPromptControlChoice
import com.intellij.air.backend.session.log.SessionPromptControlKind
import com.intellij.air.backend.session.log.composerPromptControls
import com.intellij.air.shared.session.agentModeText
import com.intellij.air.shared.session.agentReasoningEffortLabel
import com.intellij.air.shared.session.isModelToggleOption
import com.intellij.air.shared.session.modeControl
import com.intellij.air.shared.session.modelControl
import com.intellij.air.shared.session.reasoningControl
import com.intellij.air.shared.session.reasoningEffortTitle
import com.intellij.air.shared.session.showsProviderNames
import com.intellij.air.shared.session.shownProviderName
import com.intellij.air.shared.session.toggleValues
import com.intellij.air.shared.session.core.models.SessionApproval
import com.intellij.air.shared.session.core.models.SessionApprovalCarrier
import com.intellij.air.shared.session.core.models.SessionElicitationRequest
import com.intellij.air.shared.session.core.models.SessionFileDiff
import com.intellij.air.shared.session.core.models.SessionFollowUpOutbox
import com.intellij.air.shared.session.core.models.SessionFollowUpQueuePause
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionStatus
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.core.models.SessionUsage
import com.intellij.air.shared.session.events.SessionConfigOptionType
import com.microsoft.agenthostprotocol.generated.ChatSummary
import com.microsoft.agenthostprotocol.generated.Changeset
import com.microsoft.agenthostprotocol.generated.Customization
import com.microsoft.agenthostprotocol.generated.ErrorInfo
import com.microsoft.agenthostprotocol.generated.ProjectInfo
import com.microsoft.agenthostprotocol.generated.SessionChatInputRequest
import com.microsoft.agenthostprotocol.generated.SessionConfigPropertySchema
import com.microsoft.agenthostprotocol.generated.SessionConfigSchema
import com.microsoft.agenthostprotocol.generated.SessionConfigState
import com.microsoft.agenthostprotocol.generated.SessionInputRequest
import com.microsoft.agenthostprotocol.generated.SessionInputRequestChatInput
import com.microsoft.agenthostprotocol.generated.SessionInputRequestKind
import com.microsoft.agenthostprotocol.generated.SessionInputRequestToolConfirmation
import com.microsoft.agenthostprotocol.generated.SessionLifecycle
import com.microsoft.agenthostprotocol.generated.SessionState
import com.microsoft.agenthostprotocol.generated.SessionSummary
import com.microsoft.agenthostprotocol.generated.SessionToolConfirmationRequest
import com.microsoft.agenthostprotocol.generated.ToolCallConfirmationStatePendingConfirmation
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal object AirAhpSessionMapping {
  /**
   * projectInfo appends the id to this prefix and projectIdOf strips it. For example, "p1" maps to
   * "x-air-ij:/project/p1" and back. A URI without the prefix, or with nothing after it, yields
   * null.
   */
  const val PROJECT_URI_SCHEME = "x-air-ij:/project/"
  /**
   * Used when neither the runtime binding nor the chained session names an agent.
   */
  private const val UNKNOWN_PROVIDER = "air.unbound"

  // The chat id the status-only input-needed listing is reported under.
  private const val STATUS_PLACEHOLDER_CHAT = "ahp-chat:/status"

  /**
   * JSON Schema type names used in the published config schema.
   */
  private const val SCHEMA_OBJECT_TYPE = "object"
  private const val SCHEMA_STRING_TYPE = "string"
  private const val SCHEMA_BOOLEAN_TYPE = "boolean"

  // The project id named by a project resource URI, or null when the URI is
  // not a project resource.
  fun projectIdOf(uri: String): String? = uri.removePrefix(PROJECT_URI_SCHEME).takeIf { it.isNotEmpty() && it.length < uri.length }

  fun sessionState(
    projection: SessionProjection,
    chats: List<ChatSummary>,
    defaultChat: String?,
    project: ProjectInfo?,
    creationErrors: AirAhpCreationErrors = AirAhpCreationErrors(),
    unread: Boolean = false,
    title: String = projection.thread.title,
    skills: List<Customization>,
    changesets: List<Changeset> = emptyList(),
    sendBlocker: AirAhpSendBlocker,
    sessionUuid: String? = null,
    draftPlan: Boolean? = null,
    goal: Boolean = false,
    workerChatOf: (agentKey: String) -> String?,
  ): SessionState {
    // Computed once and passed on, so the status roll-up and the published inputNeeded list come
    // from the same requests.
    val inputNeeded = inputNeeded(projection, defaultChat, sessionUuid, workerChatOf)
    return sessionState(projection, chats, defaultChat, project, inputNeeded, creationErrors, unread, title, skills,
                        changesets, sendBlocker, draftPlan, goal)
  }

  private fun sessionState(
    projection: SessionProjection,
    chats: List<ChatSummary>,
    defaultChat: String?,
    project: ProjectInfo?,
    inputNeeded: List<com.microsoft.agenthostprotocol.generated.SessionInputRequest>,
    creationErrors: AirAhpCreationErrors,
    unread: Boolean,
    title: String,
    skills: List<Customization>,
    changesets: List<Changeset>,
    sendBlocker: AirAhpSendBlocker,
    draftPlan: Boolean?,
    goal: Boolean,
  ): SessionState {
    // One set of controls feeds both the config and `_meta`, so the two always agree.
    val published = publishedConfig(projection, sendBlocker, draftPlan, goal)
    val rollUp = AirAhpSessionStatus.sessionRollUp(projection, inputNeeded)
    // Turns are always sent empty in this state.
    return SessionState(
      providerId = providerOf(projection),
      title = title,
      status = AirAhpSessionStatus.withRowFlags(rollUp.status, unread, projection.thread.archived),
      activity = rollUp.activity,
      project = project,
      // The single project this session belongs to, if any.
      projects = project?.uri?.let { listOf(it) },
      lifecycle = lifecycleOf(projection),
      creationError = creationErrors.of(projection),
      turns = emptyList(),
      chats = chats,
      defaultChat = defaultChat,
      config = published.config,
      customizations = skills,
      changesets = changesets,
      inputNeeded = inputNeeded.takeIf { it.isNotEmpty() },
      // IntelliJ-specific details, namespaced in `_meta` so a spec-strict
      // consumer ignores them.
      _meta = published.meta,
    )
  }

  // A summary's `_meta`: the session cost and the sorted forbidden actions;
  // null when there is neither.
  fun summaryMeta(forbiddenActions: Set<String>, costUsd: Double?): Map<String, JsonElement>? {
    // Here `x-air-usage` holds only the cost. The session state's usage also carries context.
    val usage = costUsd?.let { mapOf("x-air-usage" to JsonObject(mapOf("cost" to costMeta(it)))) }
    val meta = ijMeta(usage) {
      if (forbiddenActions.isNotEmpty()) {
        // Sorted so the output does not depend on set iteration order.
        put("forbiddenActions", JsonArray(forbiddenActions.sorted().map { JsonPrimitive(it) }))
      }
    }
    // An empty map is reported as null.
    return meta.takeIf { it.isNotEmpty() }
  }

  fun sessionSummary(
    row: AirAhpCatalogueRow,
    resource: String,
    project: ProjectInfo?,
    unread: Boolean = false,
    title: String = row.projection.thread.title,
    forbiddenActions: Set<String> = emptySet(),
    facts: AirAhpSummaryFacts = AirAhpSummaryFacts(),
  ): SessionSummary {
    val projection = row.projection
    val rollUp = AirAhpSessionStatus.catalogueRollUp(row)
    return SessionSummary(
      providerId = providerOf(projection),
      title = title,
      status = AirAhpSessionStatus.withRowFlags(rollUp.status, unread, projection.thread.archived),
      activity = rollUp.activity,
      session = resource,
      createdAt = AirAhpWire.isoTimestamp(projection.thread.createdAt),
      modifiedAt = AirAhpWire.isoTimestamp(projection.thread.displayOrderAt),
      project = project,
      projects = project?.uri?.let { listOf(it) },
      changes = facts.changes,
      // Cost is non-standard and rides only inside `_meta`.
      _meta = summaryMeta(forbiddenActions, facts.costUsd),
    )
  }

  // A summary for a listed session that is not a catalogue row, built straight
  // from its thread row: created and modified share its display-order time, and
  // it forbids no actions.
  fun listedSummary(listed: AirAhpListedSession, resource: String, project: ProjectInfo?, facts: AirAhpSummaryFacts = AirAhpSummaryFacts()): SessionSummary {
    val row = listed.row
    // Created and modified share one timestamp.
    val updated = AirAhpWire.isoTimestamp(row.displayOrderAt)
    return SessionSummary(
      providerId = row.agentId,
      title = row.title,
      status = AirAhpSessionStatus.listedStatus(row),
      session = resource,
      createdAt = updated,
      modifiedAt = updated,
      project = project,
      projects = project?.uri?.let { listOf(it) },
      changes = facts.changes,
      _meta = summaryMeta(emptySet(), facts.costUsd),
    )
  }

  // The official config of the published controls.
  fun config(projection: SessionProjection, draftPlan: Boolean? = null, goal: Boolean = false): SessionConfigState = config(publishedControls(projection, draftPlan, goal))

  // The official config and the `_meta` details, built from one set of
  // published controls.
  fun publishedConfig(projection: SessionProjection, sendBlocker: AirAhpSendBlocker, draftPlan: Boolean? = null, goal: Boolean = false): AirAhpPublishedConfig {
    val controls = publishedControls(projection, draftPlan, goal)
    return AirAhpPublishedConfig(config(controls), sessionMeta(controls, projection, sendBlocker))
  }

  /**
   * The schema lists every control, but values carry only controls with a usable current value. A
   * property can therefore appear without a value.
   */
  private fun config(controls: List<SessionPromptControl>) = SessionConfigState(
    schema = configSchema(controls),
    values = controls.mapNotNull { control -> valueOf(control)?.let { value -> control.id to value } }.toMap(),
  )

  // The controls publication advertises: the composer's controls with the
  // default group, the draft plan and the goal controls applied.
  fun publishedControls(projection: SessionProjection, draftPlan: Boolean? = null, goal: Boolean = false): List<SessionPromptControl> =
    AirAhpGoal.published(AirAhpDraftPlan.published(AirAhpDefaultGroup.published(composerPromptControls(projection)), projection, draftPlan), projection, goal)

  // The agent's own model control among the composer controls, not the
  // published ones.
  fun agentModelControl(projection: SessionProjection): SessionPromptControl? = modelControl(composerPromptControls(projection))

  fun sessionMeta(projection: SessionProjection, sendBlocker: AirAhpSendBlocker, draftPlan: Boolean? = null, goal: Boolean = false): Map<String, JsonElement>? = sessionMeta(publishedControls(projection, draftPlan, goal), projection, sendBlocker)

  // Why the follow-up queue is held, for the wire: the recorded pause when it
  // holds until resumed, `unconfirmed` when the queue is held by an
  // unconfirmed item, else the recorded pause when any queued item is not a
  // steering one; null when nothing holds the queue.
  private fun queuePauseCause(outbox: SessionFollowUpOutbox): String? {
    val pause = outbox.pause
    // The branch order sets precedence. A pause held until resumed wins over an unconfirmed hold.
    // A pause that is not held is reported only while some queued item is not a steering one. With
    // no items, or only steering items, the result is null even when a pause is recorded.
    return when {
      pause != null && pause.heldUntilResumed -> pause.wireName()
      outbox.heldByUnconfirmed -> "unconfirmed"
      outbox.items.any { !it.isSteering } -> pause?.wireName()
      else -> null
    }
  }

  /**
   * Exhaustive, so a new pause value needs a wire name here.
   */
  private fun SessionFollowUpQueuePause.wireName(): String = when (this) {
    SessionFollowUpQueuePause.TurnInterrupted -> "turnInterrupted"
    SessionFollowUpQueuePause.User -> "user"
    SessionFollowUpQueuePause.Disconnected -> "disconnected"
    SessionFollowUpQueuePause.RuntimeRefused -> "runtimeRefused"
  }

  // The IntelliJ-specific details riding in `_meta`: the session usage under
  // `x-air-usage`, the queue hold cause under `queuePaused`, the send blocker's
  // message under `sendBlocker`, and for the published controls their
  // categories (`configCategories`), selector roles (`configSelectors`), the
  // full typed schema (`configSchema`) and the choice group headers
  // (`configGroups`). Null when there are none.
  private fun sessionMeta(controls: List<SessionPromptControl>, projection: SessionProjection, sendBlocker: AirAhpSendBlocker): Map<String, JsonElement>? {
    val queuePause = queuePauseCause(projection.followUpOutbox)
    val usage = usageMeta(projection.usage)?.let { mapOf("x-air-usage" to it) }
    val meta = ijMeta(usage) {
      if (queuePause != null) put("queuePaused", JsonPrimitive(queuePause))
      if (sendBlocker is AirAhpSendBlocker.Blocked) put("sendBlocker", JsonObject(mapOf("message" to JsonPrimitive(sendBlocker.message))))
      // Queue and send-blocker details are still published when there are no controls. Only the
      // config entries are skipped.
      if (controls.isEmpty()) return@ijMeta
      val categories = controls.mapNotNull { c -> c.acpCategory()?.let { c.id to JsonPrimitive(it) } }
      if (categories.isNotEmpty()) put("configCategories", JsonObject(categories.toMap()))
      val selectors = selectorsOf(controls)
      if (selectors.isNotEmpty()) put("configSelectors", JsonObject(selectors.mapValues { JsonPrimitive(it.value) }))
      put("configSchema", AirAhpWire.JSON.encodeToJsonElement(SessionConfigSchema.serializer(), configSchema(controls)))
      val modelGroups: SessionPromptControl? = modelControl(controls)
      val groups = controls.mapNotNull { c ->
        // The model control shows its own headers, other controls their
        // choices' group names; a control with no visible header is left out.
        val labels = if (c === modelGroups) {
          c.shownModelGroupNames()
        } else {
          // A missing group name becomes "" so the labels stay index-aligned with the choices.
          // This also lets the all-blank check below drop the control.
          c.selectableChoices().map { it.groupName ?: "" }
        }
        if (labels.all(String::isBlank)) null else c.id to JsonArray(labels.map { JsonPrimitive(it) })
      }
      if (groups.isNotEmpty()) put("configGroups", JsonObject(groups.toMap()))
    }
    return meta.takeIf { it.isNotEmpty() }
  }

  // The session's known usage as a `_meta` value: the latest context reading
  // ({usedTokens, windowTokens}) and, when the agent reports one, the
  // session's cost ({amount, currency}). Null when neither is known.
  private fun usageMeta(usage: SessionUsage?): JsonObject? {
    if (usage == null) return null
    val members = buildMap<String, JsonElement> {
      usage.contextUsage?.let {
        put(
          "context",
          JsonObject(
            mapOf(
              "usedTokens" to JsonPrimitive(it.usedTokens),
              "windowTokens" to JsonPrimitive(it.windowTokens),
            ),
          ),
        )
      }
      usage.usdCostAmount?.let { put("cost", costMeta(it)) }
    }
    // Null when the usage holds neither a context reading nor a cost.
    return members.takeIf { it.isNotEmpty() }?.let(::JsonObject)
  }

  private fun costMeta(usd: Double): JsonObject = JsonObject(
    mapOf(
      "amount" to JsonPrimitive(usd),
      "currency" to JsonPrimitive("USD"),
    ),
  )

  // The official schema of the controls: one property per control, worded
  // by the control's role.
  private fun configSchema(controls: List<SessionPromptControl>): SessionConfigSchema {
    val effort = reasoningControl(controls)
    val mode = modeControl(controls)
    // A toggle riding the `mode` selector takes the mode-switch wording.
    val selectors = selectorsOf(controls)
    val entries: List<Pair<String, SessionConfigPropertySchema>> = controls.map { control ->
      control.id to propertySchema(
        control = control,
        text = when {
          // The arms are checked in order by identity. The dedicated effort and mode controls
          // never reach the selector check, since selectorsOf leaves them out.
          control === effort -> PropertyText.EFFORT
          control === mode -> PropertyText.MODES
          selectors[control.id] == "mode" -> PropertyText.MODE_SWITCH
          else -> PropertyText.AGENT
        },
      )
    }
    return SessionConfigSchema(type = SCHEMA_OBJECT_TYPE, properties = entries.toMap())
  }

  // The selector role of each toggle control other than the dedicated model,
  // reasoning and mode controls: the first eco option is `effort`, a model
  // toggle `model`, any other `mode`.
  private fun selectorsOf(controls: List<SessionPromptControl>): Map<String, String> {
    // These controls have their own schema wording and are excluded from selector roles.
    val lifted = listOfNotNull(
      modelControl(controls),
      reasoningControl(controls),
      modeControl(controls),
    )
    // At most one control takes the `effort` role.
    var effortTaken = false
    return buildMap {
      for (control in controls) {
        // Identity comparison against the dedicated controls keeps them out of the selector roles.
        // Non-toggle controls get no role either.
        if (lifted.any { it === control } || control.toggleValues() == null) continue
        put(
          control.id,
          when {
            control.isEcoOption && !effortTaken -> {
              effortTaken = true
              "effort"
            }
            control.id.isModelToggleOption(control.isEcoOption) -> "model"
            else -> "mode"
          },
        )
      }
    }
  }

  // Resolves the control's label before falling back to its id.
  private fun propertySchema(control: SessionPromptControl, text: PropertyText): SessionConfigPropertySchema {
    val modes = text == PropertyText.MODES
    val choices = control.selectableChoices()
    // Descriptions stay index-aligned with the choices. A blank description falls back to the
    // display suffix, then to "". choiceDescriptions is omitted when every entry is empty.
    val descriptions = choices.map { choice ->
      choice.description?.takeIf(String::isNotBlank)?.let { if (modes) it.agentModeText() else it }
        ?: choice.displaySuffix
        ?: ""
    }
    val title = control.name?.takeIf(String::isNotBlank) ?: control.id
    // Only Select controls expose choices. A Boolean property therefore never carries enum or
    // choice titles.
    val type = when (control.type) {
      SessionConfigOptionType.Select -> SCHEMA_STRING_TYPE
      SessionConfigOptionType.Boolean -> SCHEMA_BOOLEAN_TYPE
    }
    // The effort control takes the shared effort title, a mode switch the
    // agent-mode wording of its own title; the rest keep their own title.
    val widgetTitle = when (text) {
      PropertyText.EFFORT -> reasoningEffortTitle()
      PropertyText.MODE_SWITCH -> title.agentModeText()
      PropertyText.MODES, PropertyText.AGENT -> title
    }
    val doc = control.description?.takeIf(String::isNotBlank)?.let { if (text == PropertyText.MODE_SWITCH) it.agentModeText() else it }
    // Boolean controls and choice-less selects leave enum and choiceTitles null. Every property is
    // marked serving.
    return SessionConfigPropertySchema(
      type = type,
      title = widgetTitle,
      description = doc,
      // The choice values, with their shown titles and descriptions below.
      enum = choices.takeIf(List<*>::isNotEmpty)?.map { choice -> JsonPrimitive(choice.value) },
      choiceTitles = choices.takeIf(List<*>::isNotEmpty)?.map { c ->
        when (text) {
          PropertyText.EFFORT -> c.value.agentReasoningEffortLabel(c.name)
          PropertyText.MODES -> c.name.agentModeText()
          PropertyText.MODE_SWITCH, PropertyText.AGENT -> c.name
        }
      },
      choiceDescriptions = descriptions.takeIf { it.any(String::isNotEmpty) },
      serving = true,
    )
  }

  // Which wording a control's schema title and choice titles take.
  private enum class PropertyText { EFFORT, MODES, MODE_SWITCH, AGENT }

  private fun valueOf(control: SessionPromptControl): JsonElement? {
    // A blank value publishes no entry. A Boolean control publishes only the exact strings "true"
    // or "false". toBooleanStrictOrNull is case-sensitive, so "TRUE" is dropped.
    val raw = control.currentValue?.takeIf { it.isNotBlank() } ?: return null
    return when (control.type) {
      SessionConfigOptionType.Select -> JsonPrimitive(raw)
      SessionConfigOptionType.Boolean -> raw.toBooleanStrictOrNull()?.let { JsonPrimitive(it) }
    }
  }

  fun projectInfo(projectId: String, displayName: String): ProjectInfo = ProjectInfo(
    uri = PROJECT_URI_SCHEME + projectId,
    displayName = displayName,
  )

  // The pending requests of the session's active turn under `chat`, followed
  // by those of each sub-agent that has a worker chat.
  fun inputNeeded(
    projection: SessionProjection,
    chat: String?,
    sessionUuid: String?,
    workerChatOf: (agentKey: String) -> String?,
  ): List<SessionInputRequest> {
    // Without a chat nothing is listed, sub-agent requests included.
    if (chat == null) return emptyList()
    // Own requests keep their raw entry ids. Sub-agent requests are prefixed with their worker
    // chat, e.g. worker "chatA" and id "42" give "chatA#42", so ids from different chats cannot
    // collide.
    val own = inputNeededOf(projection, chat, sessionUuid) { it }
    val children = AirAhpSubagentChats.agentKeys(projection).flatMap { agentKey ->
      val worker = workerChatOf(agentKey) ?: return@flatMap emptyList()
      val view = AirAhpSubagentChats.viewOf(projection, agentKey) ?: return@flatMap emptyList()
      inputNeededOf(view, worker, sessionUuid) { id -> workerEntryId(worker, id) }
    }
    return own + children
  }

  fun inputNeeded(projection: SessionProjection, chat: String?, workerChatOf: (agentKey: String) -> String?): List<SessionInputRequest> =
    inputNeeded(projection, chat, null, workerChatOf)

  /**
   * The status-only listing puts every request under the placeholder chat, sub-agents included. A
   * sub-agent request with id "42" is listed as "ahp-chat:/status#42".
   */
  fun inputNeeded(projection: SessionProjection): List<SessionInputRequest> =
    inputNeeded(projection, STATUS_PLACEHOLDER_CHAT) { STATUS_PLACEHOLDER_CHAT }

  fun workerEntryId(chat: String, id: String): String = "$chat#$id"

  // Tool confirmations and pending elicitations belonging to the active turn.
  private fun inputNeededOf(
    projection: SessionProjection,
    chat: String,
    sessionUuid: String?,
    entryId: (String) -> String,
  ): List<SessionInputRequest> {
    // With no active turn there is nothing pending to list.
    val activeEntries = AirAhpTranscriptMapping().activeTurnEntriesOf(projection) ?: return emptyList()
    val activeEntryIds = activeEntries.mapTo(HashSet()) { it.id }
    // Only carriers in the active turn that have an approval and a pending confirmation become
    // requests. Duplicates sharing one entry id collapse to the first.
    val confirmations: List<SessionInputRequest> = projection.pendingApprovalCarriers
      .filter { carrier -> activeEntryIds.contains(carrier.id) }
      .mapNotNull { carrier ->
        carrier.approval?.let { approval ->
          confirmationEntry(chat, projection.transcript, carrier, approval, sessionUuid, entryId)
        }
      }
      .distinctBy { entry -> entry.id }
      .map { SessionInputRequestToolConfirmation(it) }
    val forms: List<SessionInputRequest> = projection.transcript
      .filterIsInstance<SessionElicitationRequest>()
      .filter { it.isPending && activeEntryIds.contains(it.id) }
      .map { entry ->
        SessionInputRequestChatInput(
          SessionChatInputRequest(
            entryId(entry.id),
            chat,
            SessionInputRequestKind.CHAT_INPUT,
            AirAhpTranscriptMapping().elicitationRequest(entry),
            null,
          ),
        )
      }
    // Tool confirmations always come before elicitation forms.
    return confirmations + forms
  }

  private fun confirmationEntry(
    chat: String,
    transcript: List<SessionTranscriptEntry>,
    carrier: SessionApprovalCarrier,
    approval: SessionApproval,
    sessionUuid: String?,
    entryId: (String) -> String,
  ): SessionToolConfirmationRequest? {
    val mapping = AirAhpTranscriptMapping()
    // Pending edits are computed only for file-diff carriers, and only when the session uuid is
    // known. Otherwise the confirmation goes out without them.
    val edits = (carrier as? SessionFileDiff)?.let { diff ->
      sessionUuid?.let { AirAhpToolEdits.pendingOf(it, diff, transcript) }
    }
    val toolCall = mapping.pendingConfirmationOf(carrier, edits) ?: return null
    // The request id falls back from the approval id to the tool call id to the carrier id. A
    // carrier with neither id is listed under its own id.
    val approvalId = approval.approvalId ?: approval.toolCallId ?: carrier.id
    return SessionToolConfirmationRequest(
      entryId(approvalId),
      chat,
      SessionInputRequestKind.TOOL_CONFIRMATION,
      mapping.turnIdOf(transcript, carrier.id),
      ToolCallConfirmationStatePendingConfirmation(toolCall),
      null,
    )
  }

  /**
   * Order matters here. A Failed thread reads FAILED only once it is terminal or has no agent
   * session. A Failed thread that still holds an agent session falls through, so it reads CREATING
   * while provisioning or chained, and READY otherwise.
   */
  fun lifecycleOf(projection: SessionProjection): SessionLifecycle = when {
    projection.thread.status == SessionStatus.Failed && (projection.isThreadTerminal || !projection.hasAgentSession()) -> SessionLifecycle.FAILED
    projection.thread.status == SessionStatus.Preparing || projection.thread.status == SessionStatus.Starting -> SessionLifecycle.CREATING
    projection.awaitingProvisioning != null || projection.isWaitingChainedSessionSafe() -> SessionLifecycle.CREATING
    else -> SessionLifecycle.READY
  }

  /**
   * The error is reported only while the lifecycle reads FAILED.
   */
  fun creationErrorOf(projection: SessionProjection): ErrorInfo? =
    if (lifecycleOf(projection) == SessionLifecycle.FAILED) AirAhpTranscriptMapping().failedTurnErrorPart(projection).error else null

  private fun SessionProjection.isWaitingChainedSessionSafe(): Boolean = chainedSession != null

  private fun SessionProjection.hasAgentSession(): Boolean = runtimeBinding?.agentSessionId != null

  /**
   * The runtime binding's agent wins over the chained session's. The placeholder is used only when
   * neither is set.
   */
  fun providerOf(projection: SessionProjection): String =
    projection.runtimeBinding?.agentId ?: projection.chainedSession?.agentId ?: UNKNOWN_PROVIDER

  /**
   * Trimmed and lowercased with Locale.ROOT so the category does not depend on the default locale.
   * A blank category yields none.
   */
  private fun SessionPromptControl.acpCategory(): String? = when (kind) {
    SessionPromptControlKind.ConfigOption -> category?.trim()?.lowercase(Locale.ROOT)?.takeIf(String::isNotEmpty)
  }

  /**
   * Non-select controls expose no choices, even if some are recorded.
   */
  private fun SessionPromptControl.selectableChoices(): List<SessionPromptControlChoice> =
    if (type == SessionConfigOptionType.Select) choices else emptyList()

  // Section headers for the model control's choices: a default-group picker
  // keeps its choices' group names, any other shows their provider names
  // where those apply.
  private fun SessionPromptControl.shownModelGroupNames(): List<String> {
    val choices = selectableChoices()
    // A missing group name becomes "" so the headers stay index-aligned with the choices.
    if (AirAhpDefaultGroup.isPicker(this)) return choices.map { it.groupName ?: "" }
    // Computed once over all choices, so every choice is judged against the same set.
    val seeded = choices.showsProviderNames()
    return choices.map { it.shownProviderName(seeded) ?: "" }
  }

}
