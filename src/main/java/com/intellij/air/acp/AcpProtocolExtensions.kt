package com.intellij.air.acp

import org.jetbrains.annotations.ApiStatus

/**
 * JSON-RPC extension method names and schema key constants for the AIR ACP protocol.
 *
 * These extensions are shared between the JetBrains agent implementation and the JetBrains client.
 */
@ApiStatus.Internal
object AcpProtocolExtensions {

  // =========================================================================
  // Diff metadata
  // =========================================================================

  const val DIFF_PATCH_KEY: String = "diffPatch"

  // =========================================================================
  // Junie-specific meta keys
  // =========================================================================

  const val JUNIE_FREE_KEY: String = "junieFree"

  // =========================================================================
  // Model selection first-use prompt
  // =========================================================================

  const val SELECTED_MODELS_KEY: String = "selectedModels"
  const val PROVIDER_MODELS_METHOD: String = "_providers/models"
  /**
   * Paired with PROVIDER_MODELS_METHOD. The method carries the underscore prefix shared by this
   * object's extension methods.
   */
  const val PROVIDER_MODELS_KEY: String = "providerModels"

  // ACP custom startup wait, carried on JUnie initialize._meta and in the JUnie ACP waitForMcp startupMode.
  const val MCP_STARTUP_AWAIT_TIMEOUT_MS_KEY: String = "mcpStartupAwaitTimeoutMs"

  // ACP custom resume wait, carried at top-level params._meta on session/resume.
  const val RESUME_MODEL_KEY: String = "resumeModel"

  /** Session capability key carrying provider-specific steering support. */
  const val STEERING_KEY: String = "steering"

  /** Boolean flag nested in [STEERING_KEY]. */
  const val STEERING_SUPPORTED_KEY: String = "supported"

  /** Extension method used to steer the current prompt turn. */
  const val STEERING_METHOD: String = "_session/steering"

  /** `AgentCapabilities.auth._meta` key advertising support for interactive terminal authentication. */
  const val TERMINAL_AUTH_KEY: String = "terminal-auth"

  /** `AgentCapabilities.auth._meta` key advertising support for API-key authentication. */
  const val API_KEY_KEY: String = "api-key"

  // =========================================================================
  // Editor and rendering hints
  // =========================================================================

  const val USER_COLOCATED_KEY: String = "user-colocated"

  // =========================================================================
  // ACP-native Mermaid and media rendering capabilities
  // =========================================================================

  const val MERMAID_RENDERING_KEY: String = "mermaid-rendering"
  const val MEDIA_RENDERING_KEY: String = "media-rendering"

  /**
   * `InitializeRequest.clientCapabilities._meta` key advertising that the client renders structured
   * parameterized-model configOptions.
   */
  const val PARAMETERIZED_MODEL_PICKER_KEY: String = "parameterizedModelPicker"

  // =========================================================================
  // Subagent transcript hints
  // =========================================================================

  const val SUBAGENT_TRANSCRIPT_KEY: String = "subagent-transcript"
  /**
   * Members of NATIVE_WORK_UPDATE_TYPES. Unlike the async-task names, neither has an
   * underscore-prefixed legacy form in LEGACY_V2_ASYNC_TASK_UPDATE_TYPES.
   */
  const val SUBAGENT_SPAWNED_UPDATE: String = "subagent_spawned"
  const val SUBAGENT_STATE_UPDATE: String = "subagent_state_update"
  /**
   * Not a key in LEGACY_V2_ASYNC_TASK_UPDATE_TYPES and not a member of NATIVE_WORK_UPDATE_TYPES,
   * so neither collection recognises it.
   */
  const val LEGACY_V2_SUBAGENT_UPDATE: String = "_subagent_update"
  /**
   * Maps each legacy V2 update name to its current name; each key differs from its value only by a
   * leading underscore. The ASYNC_TASK_* targets are declared further down. This works only
   * because they are const and inlined at compile time. Made non-const, they would still be null
   * when this object's initializer builds the map.
   */
  val LEGACY_V2_ASYNC_TASK_UPDATE_TYPES: Map<String, String> = mapOf(
    "_async_task_spawned" to ASYNC_TASK_SPAWNED_UPDATE,
    "_async_task_progress" to ASYNC_TASK_PROGRESS_UPDATE,
    "_async_task_state_update" to ASYNC_TASK_STATE_UPDATE,
  )
  const val SUBAGENT_PROMPT_KEY: String = "prompt"

  // =========================================================================
  // Async task hints
  // =========================================================================

  const val ASYNC_TASK_SPAWNED_UPDATE: String = "async_task_spawned"
  /**
   * These three are the values of LEGACY_V2_ASYNC_TASK_UPDATE_TYPES and members of
   * NATIVE_WORK_UPDATE_TYPES. Changing one string changes both lookups at once.
   */
  const val ASYNC_TASK_PROGRESS_UPDATE: String = "async_task_progress"
  const val ASYNC_TASK_STATE_UPDATE: String = "async_task_state_update"

  // =========================================================================
  // Legacy native drill-in child-state hints
  // =========================================================================

  // Legacy Junie native child-state compatibility only. Not used by ACP agent to publish/relay drill-in data.
  const val CHILD_CONFIG_OPTION_UPDATE: String = "air_child_config_option_update"
  /**
   * Must stay distinct from its plain counterpart in the map below, or looking it up maps the name
   * to itself.
   */
  const val CHILD_AVAILABLE_COMMANDS_UPDATE: String = "air_child_available_commands_update"
  /**
   * Turns each air_child_ name into the plain ACP update name, e.g.
   * "air_child_available_commands_update" becomes "available_commands_update". A name without the
   * prefix has no entry and is not translated.
   */
  val CHILD_SESSION_STATE_UPDATE_TYPES: Map<String, String> = mapOf(
    CHILD_CONFIG_OPTION_UPDATE to "config_option_update",
    CHILD_AVAILABLE_COMMANDS_UPDATE to "available_commands_update",
  )

  /**
   * Holds only current update names. A legacy async-task name is a member only after it goes
   * through LEGACY_V2_ASYNC_TASK_UPDATE_TYPES. LEGACY_V2_SUBAGENT_UPDATE has no entry in that map,
   * so it never reaches this set that way.
   */
  val NATIVE_WORK_UPDATE_TYPES: Set<String> = setOf(
    SUBAGENT_SPAWNED_UPDATE,
    SUBAGENT_STATE_UPDATE,
    ASYNC_TASK_SPAWNED_UPDATE,
    ASYNC_TASK_PROGRESS_UPDATE,
    ASYNC_TASK_STATE_UPDATE,
  )

  const val SUBAGENT_SESSION_ID_KEY: String = "subagentSessionId"

  // =========================================================================
  // ACP protocol error data codes/shapes
  // =========================================================================

  // AIR agent-specific: Spawner returns this when all agent slots are saturated.
  const val SPAWNER_NO_AGENTS_ERROR_MESSAGE: String = "No agents available for session"

  // =========================================================================
  // Session lifecycle extension methods
  // =========================================================================

  const val SESSION_DELETE_METHOD: String = "session/delete"
  /**
   * Sits in the plain session/ namespace like SESSION_DELETE_METHOD, without the leading
   * underscore the other extension methods in this object use. Peers must match it exactly as
   * written.
   */
  const val SESSION_FORK_METHOD: String = "session/fork"
  const val SESSION_FORK_KEY: String = "fork"
  /**
   * A const Int is copied into each caller at compile time, so a changed value only takes effect
   * in code rebuilt against it.
   */
  const val SESSION_FORK_VERSION: Int = 1
  const val SESSION_FORK_MESSAGE_ID_KEY: String = "messageId"
  const val SESSION_FORK_MESSAGE_FINGERPRINT_KEY: String = "messageFingerprint"
  const val SESSION_FORK_MESSAGE_OCCURRENCE_KEY: String = "messageOccurrence"

  // =========================================================================
  // Auth status update (agent -> client notification)
  // =========================================================================

  const val AUTH_STATUS_UPDATE_METHOD: String = "_auth/status_update"

  /** Payload key carrying an [com.intellij.air.acp.model.AuthStatusUpdate]. */
  const val AUTH_STATUS_KEY: String = "authStatus"

  // =========================================================================
  // Namespace
  // =========================================================================

  const val AIR_NAMESPACE: String = "air"

  // =========================================================================
  // AIR meta keys
  // =========================================================================

  // AIR-namespaced version marker in _meta.air.capabilities.version.
  const val CAPABILITIES_KEY: String = "capabilities"
  /**
   * Same "version" string as PERMISSION_VERSION_KEY. This one sits under _meta.air.capabilities,
   * as the comment above says.
   */
  const val VERSION_KEY: String = "version"

  const val SESSION_FAILURE_KEY: String = "sessionFailure"

  // Legacy V2 resume/load compatibility key; ACP carries the same hint as SetSessionConfigOptionRequest.meta.
  const val RECOMMENDED_VALUE_KEY: String = "recommendedValue"

  const val DEFAULT_GROUP_KEY: String = "defaultGroup"
  /**
   * Nested under DEFAULT_GROUP_KEY. It has the same string as PERMISSION_DESCRIPTION_KEY, so only
   * the enclosing object tells them apart.
   */
  const val DEFAULT_GROUP_DESCRIPTION_KEY: String = "description"
  const val MODEL_ECO_KEY: String = "eco"
  /**
   * The three values carried under MODEL_ECO_KEY, matched as exact lowercase strings.
   */
  const val MODEL_ECO_ON: String = "on"
  const val MODEL_ECO_OFF: String = "off"
  const val MODEL_ECO_TOGGLE: String = "toggle"
  const val MODEL_DISPLAY_NAME_KEY: String = "modelDisplayName"

  /** Select option `_meta` key carrying ECO routing metadata; paired with `configOption._meta: null`. */
  const val CONFIG_OPTION_KIND_KEY: String = "kind"
  /**
   * Same string as MODEL_ECO_KEY, but this one is a value under CONFIG_OPTION_KIND_KEY, not a key.
   * The two constants are independent, so editing one leaves the other unchanged.
   */
  const val ECO_CONFIG_OPTION_KIND: String = "eco"

  // =========================================================================
  // Session lifecycle config keys
  // =========================================================================

  // Resume/native-subagent continuation metadata
  const val NATIVE_SUBAGENT_SESSIONS_KEY: String = "nativeSubagentSessions"

  // Sessions list metadata with optional service-session and orphaned working-directory payloads
  const val SERVICE_SESSIONS_KEY: String = "serviceSessions"
  const val WORKSPACES_KEY: String = "workspaces"
  const val WORKSPACES_LIST_METHOD: String = "_workspaces/list"
  const val SERVICE_SESSION_RECORD_METHOD: String = "_session/service/record"

  // Persistent/background execution capability metadata
  const val PERSISTENT_SESSION_KEY: String = "persistentSession"
  const val ASYNC_TASKS_KEY: String = "asyncTasks"
  const val BACKGROUND_SUBAGENTS_KEY: String = "backgroundSubagents"

  // Responsiveness metadata: metadata-only session index payloads, active batch refresh,
  // authoritative list-change notifications, and soft archive/restore.
  const val SESSION_INDEX_KEY: String = "sessionIndex"
  /**
   * Each capability key below has a matching method constant, e.g. SESSION_RENAME_KEY with
   * SESSION_RENAME_METHOD. Add new features in the same pairs.
   */
  const val SESSION_ARCHIVE_KEY: String = "sessionArchive"
  const val SESSION_ARCHIVE_METHOD: String = "_session/archive"
  const val SESSION_RENAME_KEY: String = "sessionRename"
  const val SESSION_RENAME_METHOD: String = "_session/rename"
  const val SESSION_BATCH_GET_KEY: String = "sessionBatchGet"
  const val SESSION_BATCH_GET_METHOD: String = "_session/batch_get"
  /**
   * Batch-get payload key, distinct from SESSION_BATCH_GET_KEY ("sessionBatchGet"), which names
   * the capability.
   */
  const val SESSION_BATCH_GET_IDS_KEY: String = "sessionIds"
  /**
   * Same "sessions" string as SESSION_LIST_CHANGES_SESSIONS_KEY. This one belongs to
   * SESSION_BATCH_GET_METHOD payloads, and the other to SESSION_LIST_CHANGES_METHOD payloads.
   */
  const val SESSION_BATCH_GET_SESSIONS_KEY: String = "sessions"
  /**
   * Same "archived" string as SESSION_ARCHIVED_KEY. This one is a reason value, like
   * SESSION_ACTIVE_REASON, while that one is a key.
   */
  const val SESSION_ARCHIVED_REASON: String = "archived"
  const val SESSION_LIST_SUBSCRIBE_KEY: String = "sessionListSubscribe"
  /**
   * Subscribe, unsubscribe and changes share the _session/list/ prefix and the single capability
   * key SESSION_LIST_SUBSCRIBE_KEY.
   */
  const val SESSION_LIST_SUBSCRIBE_METHOD: String = "_session/list/subscribe"
  const val SESSION_LIST_UNSUBSCRIBE_METHOD: String = "_session/list/unsubscribe"
  const val SESSION_LIST_CHANGES_METHOD: String = "_session/list/changes"
  const val SUBSCRIPTION_ID_KEY: String = "subscriptionId"
  const val SESSION_LIST_CHANGES_SESSIONS_KEY: String = "sessions"
  const val SESSION_LIST_CHANGES_REMOVED_KEY: String = "removed"
  const val SESSION_UNARCHIVE_METHOD: String = "_session/unarchive"
  const val SESSION_LIST_KEY: String = "list"
  const val SESSION_LIST_LIMIT_KEY: String = "limit"
  const val SESSION_LIST_INCLUDE_WORKTREES_KEY: String = "includeWorktrees"
  // Session-list entry metadata; distinct from session-new sessionWorktrees capability flags.
  const val SESSION_WORKTREES_KEY: String = "sessionWorktrees"
  const val SESSION_AGENT_WORKTREE_KEY: String = "agentWorktree"
  const val SESSION_ARCHIVED_KEY: String = "archived"
  const val SESSION_LAST_PROMPT_AT_KEY: String = "lastPromptAt"
  const val SESSION_STATE_KEY: String = "state"
  // SessionInfo/refresh cost and forked-lineage metadata; delivered as stable _meta keys.
  const val SESSION_COST_KEY: String = "cost"
  const val SESSION_COST_AMOUNT_KEY: String = "amount"
  const val SESSION_COST_CURRENCY_KEY: String = "currency"
  const val SESSION_FORKED_FROM_KEY: String = "forkedFrom"
  const val SESSION_LAST_TURN_ENDED_AT_KEY: String = "lastTurnEndedAt"
  const val SESSION_ACTIVE_REASON: String = "session_active"

  // Async-cancel exposure for update.toolCall._meta.airAsync.
  const val ASYNC_TASK_CAN_STOP_KEY: String = "canStop"

  // Async-stop extension for update.toolCall._meta.airAsync when AIR owns cancellation.
  const val ASYNC_TASK_STOP_METHOD: String = "_session/async_task/stop"

  // Native async tasks that AIR-owned ToolUseWrapper join relays as cancellable tasks.
  const val ASYNC_TASK_TURN_TYPE: String = "turn"

  // Facade sessions: forwards prompt-level cancel to the connective workflow agent.
  const val FACADE_SESSION_CANCEL_METHOD: String = "_session/facade_cancel"

  // Dispatches delivery-fence request between steer frames.
  const val DELIVERY_FENCE_METHOD: String = "_session/delivery_fence"

  // Error code for a facade prompt left unanswered.
  const val FACADE_PROMPT_UNANSWERED_ERROR_CODE: Int = -32050

  // Async-task metadata for update.toolCall._meta.airAsync relayed by ToolUseWrapper.
  const val ASYNC_TASK_OUTPUT_FILE_PATH_KEY: String = "outputFilePath"
  const val ASYNC_TASK_TOOL_CALL_ID_KEY: String = "toolCallId"
  const val ASYNC_TASK_BACKGROUNDED_KEY: String = "backgrounded"

  /** `_meta.airAsync` key for terminal subagent state whose promoted output is an input/change report. */
  const val AGENT_FILE_CHANGE_REPORT_KEY: String = "agentFileChangeReport"

  /** `_meta.airAsync.spawnedBy` key for reports requested by a parent agent. */
  const val AGENT_FILE_CHANGE_REPORT_REQUEST_KEY: String = "agentFileChangeReportRequest"

  /** Request `_meta` key carrying the client optimistic user-message grouping id. */
  const val CLIENT_MESSAGE_ID_KEY: String = "clientMessageId"

  /** `_meta`/capability key for client-rendered full file-backed plan documents. */
  const val PLAN_FILE_KEY: String = "planFile"

  /** Capability key declaring which live raw input fields the client renders. */
  const val RAW_INPUT_RENDERING_KEY: String = "rawInputRendering"

  /** Capability gating agent-authored planContentDelta text on `PlanUpdate` / `plan_update._meta`. */
  const val PLAN_CONTENT_DELTA_CAPABILITY: String = "planContentDelta"

  /** Capability for agent-grouped catalogs with provider credential/cost metadata. */
  const val MODEL_PROVIDER_GROUPS_CAPABILITY: String = "modelProviderGroups"

  /**
   * Capability gating success-only loadReplayEnd completions on session/load and session/resume.
   */
  const val LOAD_REPLAY_END_CAPABILITY: String = "loadReplayEnd"

  // =========================================================================
  // JetBrains namespace
  // =========================================================================

  const val JETBRAINS_KEY: String = "jetbrains"

  /** SESSION_NEW `_meta.jetbrains` key for resolved custom instructions content. */
  const val CUSTOM_INSTRUCTIONS_KEY: String = "customInstructions"

  const val ADDITIONAL_ROOTS_KEY: String = "additionalRoots"

  // =========================================================================
  // Prompt body metadata
  // =========================================================================

  /** The original user-typed text in a prompt meta. Used when `prompt.text` contains an expanded form so the UI can
   * render what the user actually typed instead of the stored/expanded text. */
  const val DISPLAY_TEXT_KEY: String = "displayText"

  /** SESSION_NEW `_meta.jetbrains.agentSelection` key for explicit facade child agent selection. */
  const val FACADE_AGENT_SELECTION_KEY: String = "agentSelection"

  // Carried only through a JSON-RPC _meta.
  const val FACADE_AGENT_ID_KEY: String = "agentId"
  const val FACADE_SOURCE_AGENT_ID_KEY: String = "sourceAgentId"
  const val CLOUD_REMOTE_KEY: String = "remote"
  const val CLOUD_TASK_ID_KEY: String = "taskId"
  const val CLOUD_SESSION_STATUS_KEY: String = "status"
  const val CLOUD_AGENT_TYPE_KEY: String = "agentType"
  const val CLOUD_LOAD_REPLAY_INDEX_KEY: String = "loadSessionReplayIndex"
  /**
   * The wire key is loadSessionReplaySize. Receivers match on this string, not on the constant
   * name.
   */
  const val CLOUD_LOAD_REPLAY_LAST_INDEX_KEY: String = "loadSessionReplaySize"
  const val CLOUD_LOAD_REPLAY_END_KEY: String = "loadSessionEndOfRecordedHistory"
  const val CLOUD_LAST_REQUEST_COMPLETE_KEY: String = "lastRequestComplete"
  // Native cloud onboarding metadata carried on response.update._meta.jetbrains.
  const val CLOUD_RUN_ONBOARDING_KEY: String = "cloudRunOnboarding"
  const val CLOUD_RUN_ONBOARDING_MESSAGE_TYPE_KEY: String = "messageType"
  /**
   * Shares the air_ prefix with the CHILD_ update names but is in neither
   * CHILD_SESSION_STATE_UPDATE_TYPES nor NATIVE_WORK_UPDATE_TYPES.
   */
  const val IGNORED_MODE_UPDATE: String = "air_ignored_current_mode_update"

  // =========================================================================
  // Command metadata
  // =========================================================================

  /** `_meta` key for an AIR-internal command action on an `AvailableCommand`. Value is an object with
   * a `kind` discriminator (e.g. `{"kind":"openNewSession"}`). AIR intercepts the matching command
   * locally instead of dispatching it as a prompt.
   */
  // Zed divergence: this dispatch-local affordance is not negotiated or advertised over wire.
  const val COMMAND_ACTION_KEY: String = "commandAction"
  /**
   * One of several constants whose value is "kind", alongside COMMAND_KIND_KEY,
   * CONFIG_OPTION_KIND_KEY, SESSION_MODE_KIND_KEY and OPTION_BADGE_KIND_KEY. This one is the
   * discriminator inside the commandAction object shown in the KDoc above.
   */
  const val COMMAND_ACTION_KIND_KEY: String = "kind"
  /**
   * The kind value from the KDoc example, {"kind":"openNewSession"}. It is matched as an exact,
   * case-sensitive string.
   */
  const val OPEN_NEW_SESSION_ACTION_KIND: String = "openNewSession"
  const val COMMAND_SKILL_PATH_KEY: String = "skillPath"
  const val COMMAND_KIND_KEY: String = "kind"
  const val COMMAND_KIND_SKILL: String = "skill"

  // =========================================================================
  // Session config option metadata
  // =========================================================================

  const val SESSION_MODE_KIND_KEY: String = "kind"

  /** `_meta` key for a single select-option's structured badge. Value is a `BadgeSpecView` object. */
  const val OPTION_BADGE_KEY: String = "badge"
  /**
   * Inner fields of the badge object under OPTION_BADGE_KEY.
   */
  const val OPTION_BADGE_KIND_KEY: String = "kind"
  const val OPTION_BADGE_TEXT_KEY: String = "text"
  const val OPTION_BADGE_COLOR_KEY: String = "color"

  // =========================================================================
  // Goal update metadata
  // =========================================================================

  /** `_meta` key on a `SessionInfoUpdate` carrying a goal-lifecycle transition. The SDK `SessionInfoUpdate` has no goal-shaped variant; this update rides the stable standard type under the namespaced slot (ACP EXTENSION). */
  const val GOAL_KEY: String = "goal"

  // =========================================================================
  // Prompt suggestion metadata
  // =========================================================================

  /** `_meta` key on AvailableCommandsUpdate carrying prompt-mode next-turn suggestions; not a command or token-cost estimate (ACP EXTENSION). */
  const val PROMPT_SUGGESTIONS_KEY: String = "promptSuggestions"

  // =========================================================================
  // Plan update metadata
  // =========================================================================

  /** `_meta` key on a `PlanUpdate` carrying the orchestrator's plan phase (`plan_update`/`applying_*`). Absent means `executing`. */
  const val PHASE_KEY: String = "phase"

  /** `_meta` key on a `PlanUpdate` carrying cumulative agent-authored full plan document content. */
  const val PLAN_CONTENT_DELTA_KEY: String = "contentDelta"

  // =========================================================================
  // Permission request metadata
  // =========================================================================

  /** `_meta.jetbrains` key on a permission request carrying descriptive presentation metadata. */
  const val PERMISSION_KEY: String = "permission"

  /** Supported permission-presentation metadata versions. */
  const val PERMISSION_VERSION_KEY: String = "version"
  const val PERMISSION_TITLE_KEY: String = "title"
  const val PERMISSION_DESCRIPTION_KEY: String = "description"
  const val PERMISSION_FEATURES_KEY: String = "features"
  /**
   * A value, not a key, and snake_case unlike the camelCase permission keys beside it.
   */
  const val PERMISSION_REQUEST_PRESENTATION_FEATURE: String = "request_presentation"

  // =========================================================================
  // Extended raw I/O meta keys (ACP EXTENSION)
  // terminal_output_delta is the canonical AIR key to avoid ACP v1 in-band continuation-token ambiguity.
  // terminal_output/terminal_info mirror Zed defensively for observation and are not standard ACP.
  // =========================================================================

  const val TERMINAL_OUTPUT_DELTA_KEY: String = "terminal_output_delta"

  // Zed-only auto-route observation, not canonical streaming gate.
  const val ZED_TERMINAL_OUTPUT_KEY: String = "terminal_output"

  // Zed-only terminal lifecycle metadata, not canonical.
  const val ZED_TERMINAL_INFO_KEY: String = "terminal_info"

  /**
   * snake_case like TERMINAL_OUTPUT_DELTA_KEY. Peers match the exact spelling, so it cannot be
   * normalised to camelCase.
   */
  const val MCP_OUTPUT_DELTA_KEY: String = "mcp_output_delta"
  const val STREAMING_DATA_KEY: String = "data"

  // Zed-only MCP observation, not canonical streaming/state gate.
  const val IS_MCP_TOOL_CALL_KEY: String = "is_mcp_tool_call"

  // Mirrors Zed's terminal_input delta.
  const val TERMINAL_INPUT_KEY: String = "terminal_input"
  const val SUBAGENT_KEY: String = "subagent"

  /** User-meta (`prompt._meta`) key carrying the untruncated slash-command title. */
  const val COMMAND_TITLE_KEY: String = "commandTitle"

  /** User-meta (`prompt._meta`) key carrying the active skill that produced a command's expanded
   * prompt body, e.g. `{"skill":{"name":"kotlin-review","path":"/abs/.claude/skills/kotlin-review"}}`.
   */
  const val SKILL_KEY: String = "skill"
  /**
   * Inner keys of the SKILL_KEY object, as in {"skill":{"name":"kotlin-review","path":"..."}} from
   * the KDoc above.
   */
  const val SKILL_NAME_KEY: String = "name"
  const val SKILL_PATH_KEY: String = "path"

  // =========================================================================
  // Context compaction metadata (ACP EXTENSION)
  // =========================================================================

  const val CONTEXT_COMPACTION_KEY: String = "contextCompaction"

  /** Supported context-compaction metadata versions. */
  const val CONTEXT_COMPACTION_VERSION: Int = 1

  /**
   * Inner key of the CONTEXT_COMPACTION_KEY object, alongside the preTokens, postTokens,
   * durationMs and error keys below.
   */
  const val CONTEXT_COMPACTION_TRIGGER_KEY: String = "trigger"

  /** Token count before compaction (`_meta.contextCompaction.preTokens`). */
  const val CONTEXT_COMPACTION_PRE_TOKENS_KEY: String = "preTokens"

  /** Token count after compaction (`_meta.contextCompaction.postTokens`). */
  const val CONTEXT_COMPACTION_POST_TOKENS_KEY: String = "postTokens"

  /** Compaction duration in milliseconds (`_meta.contextCompaction.durationMs`). */
  const val CONTEXT_COMPACTION_DURATION_MS_KEY: String = "durationMs"

  /** Failure message on a started compaction. Absent on successful completion. */
  const val CONTEXT_COMPACTION_ERROR_KEY: String = "error"

  // =========================================================================
  // Custom answer metadata
  // =========================================================================

  /** Response `_meta` key (and tool-call-update `rawInput`/`rawOutput` key) for the user's typed free-text answer.
   * `{"text":"..."}`. Tagged with `isCustomAnswer: true` when the user typed a reply instead of selecting a preset option. */
  const val CUSTOM_ANSWER_KEY: String = "customAnswer"

  /** Response `_meta` key for multi-question custom answers. Maps a question header to user-entered free-text. */
  const val CUSTOM_ANSWER_FIELDS_KEY: String = "customAnswerFields"

  /** Legacy `_meta` key spelled with a leading underscore; fallback decode path alongside [CUSTOM_ANSWER_KEY]. */
  const val LEGACY_CUSTOM_ANSWER_KEY: String = "_askUserQuestionCustomAnswer"

  /** Inner key under `_meta.customAnswer` flagging a typed reply. Its absence means no typed answer was provided. */
  const val CUSTOM_ANSWER_FLAG_KEY: String = "isCustomAnswer"

  /** Inner key under `_meta.claudeCode.toolResponse` carrying the on-disk path of a file-backed plan (sub-agents write
   * their plan to `<cwd>/.claude/plans/<name>.md` instead of returning text). */
  const val PLAN_FILE_PATH_KEY: String = "planFilePath"

  // Codex-specific ACP namespace: _meta.codex structured answer and async-delivery flags.
  const val CODEX_NAMESPACE: String = "codex"

  // Codex-specific response flag for a typed reply; carried under _meta.codex.isOtherAnswer.
  const val CODEX_IS_OTHER_ANSWER_KEY: String = "isOtherAnswer"

  // Marks Codex MCP elicitation results accepted asynchronously; only this value drives pending-turn synthesis.
  const val CODEX_ELICITATION_DELIVERY_KEY: String = "delivery"
  const val CODEX_ASYNC_DELIVERY: String = "async"

  /** Codex collaboration fields carried on tool calls. */
  val CODEX_COLLABORATION_FIELDS: Set<String> =
    setOf("senderThreadId", "receiverThreadIds", "agentsStates")

  // =========================================================================
  // Claude Code-specific keys (ACP EXTENSION)
  // =========================================================================

  const val CLAUDE_NAMESPACE: String = "claudeCode"
  const val CLAUDE_OPTIONS_KEY: String = "options"
  const val CLAUDE_SETTINGS_KEY: String = "settings"
  const val CLAUDE_HOOKS_KEY: String = "hooks"

  // Selected Claude Code prompt-cache TTL carried on session/set_config_option._meta and session/new._meta.
  const val CLAUDE_PROMPT_CACHE_TTL_KEY: String = "promptCacheTtl"

  // Selected Claude Code subagent prompt-cache TTL carried under the Claude Code _meta namespace.
  const val CLAUDE_SUBAGENT_PROMPT_CACHE_TTL_KEY: String = "subagentPromptCacheTtl"

  const val CLAUDE_PARENT_TOOL_USE_ID_KEY: String = "parentToolUseId"
  const val CLAUDE_TOOL_NAME_KEY: String = "toolName"
  /**
   * The object PLAN_FILE_PATH_KEY is read from, giving the path
   * _meta.claudeCode.toolResponse.planFilePath.
   */
  const val CLAUDE_TOOL_RESPONSE_KEY: String = "toolResponse"
  const val CLAUDE_ASYNC_KEY: String = "isAsync"
  /**
   * Same "status" string as CLOUD_SESSION_STATUS_KEY. Only the enclosing namespace, claudeCode or
   * jetbrains, tells them apart.
   */
  const val CLAUDE_STATUS_KEY: String = "status"
}
