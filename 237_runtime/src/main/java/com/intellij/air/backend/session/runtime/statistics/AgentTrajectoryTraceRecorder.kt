/*
 * Declares the shared constants: string key names, role labels, stream names, status and outcome
 * sets, and a byte budget. The private ones are visible only inside this file, while the internal
 * sets and lists are readable across the whole module.
 */
package com.intellij.air.backend.session.runtime.statistics

private const val AGENT_MCP_SOURCE: String = "AGENT"
/**
 * 256 * 1024 = 262,144 bytes (256 KiB) per part, far below Int.MAX_VALUE, so the product cannot
 * overflow.
 */
private const val DEFAULT_PART_BUDGET_BYTES: Int = 256 * 1024
private const val UNKNOWN_ROLE: String = "Unknown"
private const val USER_ROLE: String = "User"
private const val CHUNK_MESSAGE_PREFIX: String = "chunk\u0000"
/**
 * Thought entries use the label "Runtime", distinct from the "User" and "Unknown" labels.
 */
private const val THOUGHT_ROLE: String = "Runtime"
private const val UNKNOWN_PLAN_ID: String = "unknown"
/**
 * Key names are exact, case-sensitive literals; renaming one changes the string itself, so data
 * stored under the old name would no longer match.
 */
private const val MESSAGE_ID_KEY: String = "messageId"
private const val ROLE_KEY: String = "role"
private const val CONTENT_DELTA_KEY: String = "contentDelta"
private const val CONTENT_KEY: String = "content"
private const val OLD_TEXT_KEY: String = "oldText"
private const val NEW_TEXT_KEY: String = "newText"
private const val TOOL_CALL_ID_KEY: String = "toolCallId"
private const val PARENT_TOOL_CALL_ID_KEY: String = "parentToolCallId"
private const val TITLE_KEY: String = "title"
private const val STATUS_KEY: String = "status"
private const val PATH_KEY: String = "path"
private const val SKILL_NAME_KEY: String = "skillName"
private const val COMMAND_KEY: String = "command"
private const val CHANGE_KIND_KEY: String = "changeKind"
private const val PLAN_ID_KEY: String = "planId"
private const val ENTRIES_KEY: String = "entries"
private const val MARKDOWN_KEY: String = "markdown"
private const val MARKDOWN_DELTA_KEY: String = "markdownDelta"
private const val DECISION_KEY: String = "decision"
private const val SELECTED_OPTION_ID_KEY: String = "selectedOptionId"
private const val APPROVAL_ID_KEY: String = "approvalId"
private const val REQUEST_ID_KEY: String = "requestId"
private const val OPTIONS_KEY: String = "options"
private const val FIELDS_KEY: String = "fields"
private const val MESSAGE_KEY: String = "message"
private const val ANSWER_SUMMARY_KEY: String = "answerSummary"
private const val ANSWERS_KEY: String = "answers"
private const val ID_KEY: String = "id"
private const val SERVED_BY_IDE_KEY: String = "servedByIde"
private const val INPUT_TOKENS_KEY: String = "inputTokens"
private const val OUTPUT_TOKENS_KEY: String = "outputTokens"
private const val CACHE_READ_TOKENS_KEY: String = "cacheReadTokens"
private const val CACHE_WRITE_TOKENS_KEY: String = "cacheWriteTokens"
private const val REASONING_TOKENS_KEY: String = "reasoningTokens"
private const val TOKEN_ATTRIBUTION_KEY: String = "tokenAttribution"
private const val TOTAL_TOKENS_KEY: String = "totalTokens"
private const val CONTEXT_WINDOW_KEY: String = "contextWindow"
private const val COMPACTION_ID_KEY: String = "compactionId"
private const val TRIGGER_KEY: String = "trigger"
private const val PRE_TOKENS_KEY: String = "preTokens"
private const val POST_TOKENS_KEY: String = "postTokens"
private const val DETAILS_KEY: String = "details"
private const val SUMMARY_KEY: String = "summary"
private const val SUBAGENT_SESSION_ID_KEY: String = "subagentSessionId"
private const val PARENT_SUBAGENT_SESSION_ID_KEY: String = "parentSubagentSessionId"
private const val NAME_KEY: String = "name"
private const val DESCRIPTION_KEY: String = "description"
private const val STATE_KEY: String = "state"
private const val PROTOCOL_MESSAGE_ID_KEY: String = "protocolMessageId"
private const val RAW_INPUT_KEY: String = "rawInput"
private const val STREAM_KEY: String = "stream"
private const val OUTPUT_OPERATION_KEY: String = "outputOperation"
/**
 * Value for the output-operation key that stands for a replace.
 */
private const val REPLACE_OPERATION: String = "replace"
private const val TERMINAL_STREAM: String = "terminal"
private const val RAW_STREAM: String = "raw"
/**
 * Same two streams as RAW_TOOL_STREAMS: the Set serves membership checks, while the List keeps the
 * order terminal then raw.
 */
internal val RAW_OUTPUT_STREAMS: Set<String> = setOf(TERMINAL_STREAM, RAW_STREAM)
internal val RAW_TOOL_STREAMS: List<String> = listOf(TERMINAL_STREAM, RAW_STREAM)
/**
 * Holds only the raw stream and leaves out terminal, unlike the tool list.
 */
internal val RAW_MCP_STREAMS: List<String> = listOf(RAW_STREAM)
/**
 * Two newlines, which leave one blank line between stream texts.
 */
private const val STREAM_SEPARATOR: String = "\n\n"
private const val OUTCOME_KEY: String = "outcome"
private const val REASON_KEY: String = "reason"
private const val STOP_REASON_KEY: String = "stopReason"
/**
 * Literal text of an empty JSON array, kept as a string rather than as a parsed value.
 */
private const val EMPTY_JSON_ARRAY: String = "[]"
/**
 * Three upper-case statuses; membership is an exact match, so "Completed" is not in the set.
 */
internal val TERMINAL_TOOL_STATUSES: Set<String> = setOf("COMPLETED", "FAILED", "CANCELLED")
/**
 * "USERSTOPPED" is written without an underscore, and a spelling such as "USER_STOPPED" would not
 * match.
 */
internal val CANCELLED_TURN_OUTCOMES: Set<String> = setOf("CANCELLED", "STOPPED", "USERSTOPPED")
/**
 * Groups the tool-call update and tool-call output step kinds.
 */
internal val TOOL_STEP_KINDS: Set<AgentTrajectoryStepKind> = setOf(
  AgentTrajectoryStepKind.ToolCallUpdated,
  AgentTrajectoryStepKind.ToolCallOutput,
)
