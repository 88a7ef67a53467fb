/*
 * Constants for this file only, since top-level private declarations in Kotlin are visible only
 * within their own file. They hold a source label, a byte budget per part, fallback labels, a tool
 * kind, the string keys for named fields, an empty JSON array literal and a set of tool statuses.
 */
package com.intellij.air.backend.session.runtime.statistics

private const val AGENT_MCP_SOURCE = "AGENT"
/**
 * 256 * 1024 evaluates to 262144 bytes, i.e. 256 KiB.
 */
private const val DEFAULT_PART_BUDGET_BYTES = 256 * 1024

private const val UNKNOWN_ROLE = "Unknown"
/**
 * The value is "Runtime", not "Thought", so code that compares against it must use this constant
 * rather than a guessed literal.
 */
private const val THOUGHT_ROLE = "Runtime"
/**
 * Lowercase "unknown", unlike UNKNOWN_ROLE's capitalized "Unknown"; the two are distinct strings
 * and not interchangeable.
 */
private const val UNKNOWN_PLAN_ID = "unknown"
private const val READ_TOOL_KIND = "read"

/**
 * Each key's value is the camelCase spelling of its constant name; keys are case-sensitive, so
 * editing a value changes the field name everywhere the constant is used, while the constant name
 * stays the same.
 */
private const val MESSAGE_ID_KEY = "messageId"
private const val ROLE_KEY = "role"
private const val CONTENT_DELTA_KEY = "contentDelta"
private const val CONTENT_KEY = "content"
private const val TOOL_CALL_ID_KEY = "toolCallId"
private const val PARENT_TOOL_CALL_ID_KEY = "parentToolCallId"
private const val TITLE_KEY = "title"
private const val KIND_KEY = "kind"
private const val STATUS_KEY = "status"
private const val PATH_KEY = "path"
private const val SKILL_NAME_KEY = "skillName"
private const val TERMINAL_ID_KEY = "terminalId"
private const val COMMAND_KEY = "command"
private const val DIFF_ID_KEY = "diffId"
private const val OLD_TEXT_KEY = "oldText"
private const val NEW_TEXT_KEY = "newText"
private const val CHANGE_KIND_KEY = "changeKind"
private const val PLAN_ID_KEY = "planId"
private const val ENTRIES_KEY = "entries"
private const val MARKDOWN_KEY = "markdown"
private const val DECISION_KEY = "decision"
private const val SELECTED_OPTION_ID_KEY = "selectedOptionId"
private const val APPROVAL_ID_KEY = "approvalId"
private const val REQUEST_ID_KEY = "requestId"
private const val OPTIONS_KEY = "options"
private const val FIELDS_KEY = "fields"
private const val MESSAGE_KEY = "message"
private const val ANSWER_SUMMARY_KEY = "answerSummary"
private const val ANSWERS_KEY = "answers"
private const val ID_KEY = "id"
private const val MCP_RUN_ID_KEY = "mcpRunId"
private const val TOOL_NAME_KEY = "toolName"
private const val DISPATCHED_TOOL_NAME_KEY = "dispatchedToolName"
private const val URL_KEY = "url"
private const val ARGUMENTS_KEY = "arguments"
private const val RAW_ARGUMENTS_KEY = "rawArguments"
private const val SOURCE_KEY = "source"
private const val SERVED_BY_IDE_KEY = "servedByIde"
private const val INPUT_TOKENS_KEY = "inputTokens"
private const val OUTPUT_TOKENS_KEY = "outputTokens"
private const val CACHE_READ_TOKENS_KEY = "cacheReadTokens"
private const val CACHE_WRITE_TOKENS_KEY = "cacheWriteTokens"
private const val REASONING_TOKENS_KEY = "reasoningTokens"
private const val TOKEN_ATTRIBUTION_KEY = "tokenAttribution"
private const val TOTAL_TOKENS_KEY = "totalTokens"
private const val CONTEXT_WINDOW_KEY = "contextWindow"
private const val COST_AMOUNT_KEY = "costAmount"
private const val COST_CURRENCY_KEY = "costCurrency"
private const val COMPACTION_ID_KEY = "compactionId"
private const val TRIGGER_KEY = "trigger"
private const val PRE_TOKENS_KEY = "preTokens"
private const val POST_TOKENS_KEY = "postTokens"
private const val DETAILS_KEY = "details"
private const val SUMMARY_KEY = "summary"
private const val VIEW_FILES_ID_KEY = "viewFilesId"
private const val FILES_KEY = "files"
private const val SUBAGENT_SESSION_ID_KEY = "subagentSessionId"
private const val PARENT_SUBAGENT_SESSION_ID_KEY = "parentSubagentSessionId"
private const val NAME_KEY = "name"
private const val DESCRIPTION_KEY = "description"
private const val STATE_KEY = "state"
private const val OUTCOME_KEY = "outcome"
private const val REASON_KEY = "reason"
private const val STOP_REASON_KEY = "stopReason"
/**
 * A literal String of two characters, not a parsed JSON value.
 */
private const val EMPTY_JSON_ARRAY = "[]"

/**
 * Matching with contains is exact and case-sensitive, so a lowercase status such as "completed" is
 * not found in this set.
 */
private val TERMINAL_TOOL_STATUSES = setOf("COMPLETED", "FAILED", "CANCELLED")
