/*
 * Gathers the string keys, extension method names, two version numbers and one error code used for
 * Agent Client Protocol extensions, so every place that writes or reads this metadata uses one
 * spelling. The constants named with METHOD are request method names; most others are JSON field
 * names. The keys are grouped under the air, codex and claudeCode namespaces. Several strings
 * appear under more than one constant ("kind", "version", "status", "subagent"), so the constant's
 * name, not its text, tells which use is meant.
 */
package com.intellij.air.acp

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AcpProtocolExtensions {
  const val DIFF_STATS_KEY: String = "diffStats"
  const val JUNIE_FREE_KEY: String = "junieFree"
  const val STEERING_KEY: String = "steering"
  const val STEERING_SUPPORTED_KEY: String = "supported"
  /**
   * Method names here with a leading underscore are extension methods; SESSION_DELETE_METHOD and
   * SESSION_FORK_METHOD below carry no such prefix.
   */
  const val STEERING_METHOD: String = "_session/steering"
  const val TERMINAL_AUTH_KEY: String = "terminal-auth"
  const val API_KEY_KEY: String = "api-key"
  const val USER_COLOCATED_KEY: String = "user-colocated"
  const val MERMAID_RENDERING_KEY: String = "mermaid-rendering"
  const val SUBAGENT_TRANSCRIPT_KEY: String = "subagent-transcript"
  const val SUBAGENT_SESSION_ID_KEY: String = "subagentSessionId"
  const val SESSION_DELETE_METHOD: String = "session/delete"
  const val SESSION_FORK_METHOD: String = "session/fork"
  const val SESSION_FORK_KEY: String = "fork"
  /**
   * This is a number compared or sent as a value, unlike the string keys around it;
   * CONTEXT_COMPACTION_VERSION plays the same role for compaction data.
   */
  const val SESSION_FORK_VERSION: Int = 1
  const val SESSION_FORK_MESSAGE_ID_KEY: String = "messageId"
  const val SESSION_FORK_MESSAGE_FINGERPRINT_KEY: String = "messageFingerprint"
  const val SESSION_FORK_MESSAGE_OCCURRENCE_KEY: String = "messageOccurrence"
  const val AUTH_STATUS_UPDATE_METHOD: String = "_auth/status_update"
  const val AUTH_STATUS_KEY: String = "authStatus"
  /**
   * The air counterpart of CODEX_NAMESPACE and CLAUDE_NAMESPACE defined further down.
   */
  const val AIR_NAMESPACE: String = "air"
  const val CAPABILITIES_KEY: String = "capabilities"
  const val VERSION_KEY: String = "version"
  const val SESSION_FAILURE_KEY: String = "sessionFailure"
  const val RECOMMENDED_VALUE_KEY: String = "recommendedValue"
  const val NATIVE_SUBAGENT_SESSIONS_KEY: String = "nativeSubagentSessions"
  const val ASYNC_TASKS_KEY: String = "asyncTasks"
  const val ASYNC_TASK_CAN_STOP_KEY: String = "canStop"
  const val ASYNC_TASK_STOP_METHOD: String = "_session/async_task/stop"
  const val FACADE_SESSION_CANCEL_METHOD: String = "_session/facade_cancel"
  const val DELIVERY_FENCE_METHOD: String = "_session/delivery_fence"
  /**
   * -32050 lies in the JSON-RPC range set aside for implementation-defined server errors (-32000
   * to -32099), so it cannot clash with the standard error codes.
   */
  const val FACADE_PROMPT_UNANSWERED_ERROR_CODE: Int = -32050
  const val ASYNC_TASK_OUTPUT_FILE_PATH_KEY: String = "outputFilePath"
  const val ASYNC_TASK_TOOL_CALL_ID_KEY: String = "toolCallId"
  const val ASYNC_TASK_BACKGROUNDED_KEY: String = "backgrounded"
  const val AGENT_FILE_CHANGE_REPORT_KEY: String = "agentFileChangeReport"
  const val AGENT_FILE_CHANGE_REPORT_REQUEST_KEY: String = "agentFileChangeReportRequest"
  const val PLAN_FILE_KEY: String = "planFile"
  const val JETBRAINS_KEY: String = "jetbrains"
  const val ADDITIONAL_ROOTS_KEY: String = "additionalRoots"
  const val DISPLAY_TEXT_KEY: String = "displayText"
  const val FACADE_AGENT_SELECTION_KEY: String = "agentSelection"
  const val FACADE_AGENT_ID_KEY: String = "agentId"
  const val FACADE_SOURCE_AGENT_ID_KEY: String = "sourceAgentId"
  const val CLOUD_REMOTE_KEY: String = "remote"
  const val CLOUD_TASK_ID_KEY: String = "taskId"
  const val CLOUD_SESSION_STATUS_KEY: String = "status"
  const val CLOUD_LOAD_REPLAY_INDEX_KEY: String = "loadSessionReplayIndex"
  const val CLOUD_LOAD_REPLAY_LAST_INDEX_KEY: String = "loadSessionReplaySize"
  const val CLOUD_LOAD_REPLAY_END_KEY: String = "loadSessionEndOfRecordedHistory"
  const val CLOUD_LAST_REQUEST_COMPLETE_KEY: String = "lastRequestComplete"
  const val COMMAND_ACTION_KEY: String = "commandAction"
  /**
   * This holds the same "kind" string as OPTION_BADGE_KIND_KEY, but the two are separate
   * constants, so changing one leaves the other alone.
   */
  const val SESSION_MODE_KIND_KEY: String = "kind"
  const val OPTION_BADGE_KEY: String = "badge"
  const val OPTION_BADGE_KIND_KEY: String = "kind"
  const val OPTION_BADGE_TEXT_KEY: String = "text"
  const val OPTION_BADGE_COLOR_KEY: String = "color"
  const val PERMISSION_KEY: String = "permission"
  const val PERMISSION_VERSION_KEY: String = "version"
  const val PERMISSION_TITLE_KEY: String = "title"
  const val PERMISSION_DESCRIPTION_KEY: String = "description"
  const val PERMISSION_FEATURES_KEY: String = "features"
  const val PERMISSION_REQUEST_PRESENTATION_FEATURE: String = "request_presentation"
  /**
   * These streaming keys use snake_case strings, unlike most camelCase keys here, and they must be
   * matched exactly as written.
   */
  const val TERMINAL_OUTPUT_KEY: String = "terminal_output"
  const val TERMINAL_OUTPUT_DELTA_KEY: String = "terminal_output_delta"
  const val MCP_OUTPUT_DELTA_KEY: String = "mcp_output_delta"
  const val STREAMING_DATA_KEY: String = "data"
  const val IS_MCP_TOOL_CALL_KEY: String = "is_mcp_tool_call"
  const val CONTEXT_COMPACTION_KEY: String = "contextCompaction"
  const val CONTEXT_COMPACTION_VERSION: Int = 1
  const val CONTEXT_COMPACTION_TRIGGER_KEY: String = "trigger"
  const val CONTEXT_COMPACTION_PRE_TOKENS_KEY: String = "preTokens"
  const val CONTEXT_COMPACTION_POST_TOKENS_KEY: String = "postTokens"
  const val CONTEXT_COMPACTION_DURATION_MS_KEY: String = "durationMs"
  const val CONTEXT_COMPACTION_ERROR_KEY: String = "error"
  /**
   * This is the only key here whose string begins with an underscore.
   */
  const val CUSTOM_ANSWER_KEY: String = "_askUserQuestionCustomAnswer"
  const val CUSTOM_ANSWER_FLAG_KEY: String = "isCustomAnswer"
  const val PLAN_FILE_PATH_KEY: String = "planFilePath"

  /**
   * These keys are grouped with the codex namespace; CODEX_SUBAGENT_KEY and CLAUDE_SUBAGENT_KEY
   * share the string "subagent".
   */
  const val CODEX_NAMESPACE: String = "codex"
  const val CODEX_PHASE_KEY: String = "phase"
  const val CODEX_SUBAGENT_KEY: String = "subagent"
  const val CODEX_GOAL_KEY: String = "goal"
  const val CODEX_IS_OTHER_ANSWER_KEY: String = "isOtherAnswer"
  /**
   * This is the only member that is not const. The Set is built once, when the object is first
   * accessed, and checking a field name against it is a membership test on these three names.
   */
  val CODEX_COLLABORATION_FIELDS: Set<String> = setOf("senderThreadId", "receiverThreadIds", "agentsStates")

  /**
   * These keys are grouped with the claudeCode namespace; CLAUDE_STATUS_KEY has the same "status"
   * string as CLOUD_SESSION_STATUS_KEY.
   */
  const val CLAUDE_NAMESPACE: String = "claudeCode"
  const val CLAUDE_TITLE_KEY: String = "title"
  const val CLAUDE_PARENT_TOOL_USE_ID_KEY: String = "parentToolUseId"
  const val CLAUDE_SUBAGENT_KEY: String = "subagent"
  const val CLAUDE_TOOL_NAME_KEY: String = "toolName"
  const val CLAUDE_TOOL_RESPONSE_KEY: String = "toolResponse"
  const val CLAUDE_ASYNC_KEY: String = "isAsync"
  const val CLAUDE_STATUS_KEY: String = "status"
}
