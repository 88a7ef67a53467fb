package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionRawEventFields {
  /**
   * The string values are the JSON keys themselves; changing one changes what is read and written,
   * while renaming a constant does not.
   */
  const val TOOL_CALL_ID = "toolCallId"
  const val TOOL_CALL_LIFETIME = "toolCallLifetime"
  const val START = "start"
  const val KIND = "kind"
  const val TITLE = "title"
  const val STATUS = "status"
  const val CONTENT = "content"
  const val LOCATIONS = "locations"
  const val RAW_INPUT = "rawInput"
  /**
   * RAW_OUTPUT_STREAMS lists the `streams` keys under this field that hold delivered display text.
   */
  const val RAW_OUTPUT = "rawOutput"

  /**
   * Bulk transform over visible fields on an existing tool slot: one entry may clear, append,
   * or merge several fields, e.g.
   * `{"toolCallId": "tc-1", "clear": ["rawOutput", "rawInput"],
   *   "append": {"content": [...]}, "merge": {"rawOutput": {...}}}`.
   */
  const val FIELD_OPERATIONS = "fieldOperations"
  /**
   * Keys inside one FIELD_OPERATIONS entry: per the example, "clear" takes a list of field names,
   * while "append" and "merge" take objects keyed by field name.
   */
  const val FIELD_CLEAR = "clear"
  const val FIELD_APPEND = "append"
  const val FIELD_MERGE = "merge"
  const val PARENT_TOOL_CALL_ID = "parentToolCallId"
  const val COMMAND_TITLE = "commandTitle"
  const val TERMINAL_COMMAND = "terminalCommand"
  const val COMMAND_LANGUAGE = "commandLanguage"
  const val SUBAGENT = "subagent"
  const val BACKGROUNDED = "backgrounded"
  const val ZED_TERMINAL = "zedTerminal"
  /**
   * Same string as LEGACY_STREAM_MCP; one is a key under AIR metadata, the other a value of
   * STREAM, so they do not collide.
   */
  const val MCP = "mcp"
  const val IS_MCP = "isMcp"
  const val SKILL_NAME = "skillName"
  const val SKILL_PATH = "skillPath"
  const val PLAN_FILE_PATH = "planFilePath"
  const val CONTEXT_COMPACTION = "contextCompaction"

  /**
   * AIR-only side-channel metadata carried under the `_meta` of tool call updates, e.g.
   * [COMMAND_TITLE], [TERMINAL_COMMAND], [COMMAND_LANGUAGE], [SUBAGENT], [ZED_TERMINAL], [MCP]
   * and [IS_MCP].
   */
  const val AIR = "air"

  /** Display metadata for an asynchronously launched subagent. */
  const val ASYNC_SUBAGENT_LAUNCH = "asyncSubagentLaunch"
  const val COLLABORATION_CONTROL = "collaborationControl"
  const val COLLABORATION_MESSAGE = "message"
  const val COLLABORATION_STOP = "stop"
  const val COLLABORATION_LIST = "list"
  const val COLLABORATION_WAIT = "wait"
  const val COLLABORATION_INPUT = "collaborationInput"
  const val COLLABORATION_TARGET = "target"
  const val COLLABORATION_SUMMARY = "summary"
  const val COLLABORATION_DETAILS = "details"
  const val COLLABORATION_RESULT = "collaborationResult"
  const val COLLABORATION_DELIVERY = "delivery"
  const val COLLABORATION_DELIVERY_QUEUED = "queued"
  const val COLLABORATION_DELIVERY_RESUMED = "resumed"
  const val COLLABORATION_TARGET_NAME = "targetName"
  const val COLLABORATION_SUBAGENT_COUNT = "subagentCount"
  const val COLLABORATION_SESSION_COUNT = "sessionCount"
  const val COLLABORATION_TASK_ID = "taskId"

  /** Selector-based tool rediscovery directive. */
  const val DEFERRED_TOOL_SELECTOR = "deferredToolSelector"

  /** Arguments of the real MCP tool, stashed under an MCP preflight call's `rawInput`. */
  const val DIRECT_MCP_ARGUMENTS = "directMcpArguments"

  /** Per-connection switch that hides legacy subagent activity. */
  const val HIDE_LEGACY_SUBAGENT_ACTIVITY = "hideLegacySubagentActivity"

  /** Connection-config-only `_meta` keys. */
  val CONNECTION_FIELDS = setOf(COMMAND_LANGUAGE, HIDE_LEGACY_SUBAGENT_ACTIVITY)
  /**
   * Container key for side-channel metadata; CONNECTION_FIELDS, SUBAGENT_SESSION_ID and STREAM are
   * looked up under it.
   */
  const val META = "_meta"

  /** Key under [META] carrying the session id of a sub-agent. */
  const val SUBAGENT_SESSION_ID = "subagentSessionId"

  /** Key under [META] discriminating the stream of a stream delta envelope. */
  const val STREAM = "stream"

  /** String payload on a streamDelta (one progressive fragment of the stream). */
  const val CONTENT_DELTA = "contentDelta"

  /** Compact assistant-message attachment/image protocol delta under a streamDelta envelope. */
  const val ATTACHMENT_DELTA = "attachmentDelta"

  /** Complete detached assistant-message attachment/image echo on a `ThinkingProcess.message`. */
  const val ATTACHMENTS = "attachments"

  /** Operation applied to the visible terminal output: [OUTPUT_APPEND] or [OUTPUT_REPLACE]. */
  const val OUTPUT_OPERATION = "outputOperation"
  /**
   * Same string as FIELD_APPEND; the two are told apart only by the key they sit under,
   * OUTPUT_OPERATION versus a FIELD_OPERATIONS entry.
   */
  const val OUTPUT_APPEND = "append"
  const val OUTPUT_REPLACE = "replace"

  /** Whether the visible terminal output contains no text. */
  const val OUTPUT_BLANK = "outputBlank"

  /**
   * Committed-output tuple riding the terminal `_meta`: the ref of the canonical output, the
   * range [OUTPUT_OFFSET]..+[OUTPUT_LENGTH] and the revision.
   */
  const val OUTPUT_REF = "outputRef"
  /**
   * Offset and length describe a slice of the output named by OUTPUT_REF, e.g. offset 10 and
   * length 5 cover positions 10 through 14.
   */
  const val OUTPUT_OFFSET = "outputOffset"
  const val OUTPUT_LENGTH = "outputLength"
  /**
   * Revision of the output named by OUTPUT_REF; the ref, range and revision form one
   * committed-output tuple.
   */
  const val OUTPUT_REVISION = "outputRevision"

  /** [STREAM] value: a terminal's progressive stdout/stderr fragment. */
  const val STREAM_TERMINAL = "terminal"

  /** [STREAM] value: a raw-output text block replacing the slot's `rawOutput` block per delta. */
  const val STREAM_RAW = "raw"

  /** [STREAM] value: a compact live update for an MCP tool block. */
  const val LEGACY_STREAM_MCP = "mcp"

  /** Root stream/MCP preview raw event: `assistant` or `context`. */
  const val ROLE = "role"

  /** Assistant-message id kept under root event `_meta`. */
  const val PROTOCOL_MESSAGE_ID = "protocolMessageId"

  /** Session namespace owning [PROTOCOL_MESSAGE_ID]. */
  const val PROTOCOL_SESSION_ID = "protocolSessionId"

  /** Id by which a message is addressed. */
  const val MESSAGE_ADDRESSED_BY_ID = "messageAddressedById"

  const val MESSAGE_OPERATION = "messageOperation"
  const val MESSAGE_PATCH = "patch"
  const val MESSAGE_PHASE = "messagePhase"
  const val CLOUD_RUN_ONBOARDING_MESSAGE_TYPE = "cloudRunOnboardingMessageType"

  /** Lineage correlation of agent-authored records. */
  const val AGENT_SESSION_ID = "agentSessionId"
  const val AGENT_MESSAGE_ID = "agentMessageId"
  const val MESSAGE_ID = "messageId"

  /** UserMessage hint: this acknowledgement closes an already-collapsed interruption cycle. */
  const val COLLAPSE_WORKING_GROUP = "collapseWorkingGroup"
  const val PHASE = "phase"
  const val OUTCOME = "outcome"

  /** Turn-outcome phases carried on the root-level `ThinkingProcess.turn` discriminator. */
  const val PHASE_FINISHED = "finished"
  const val PHASE_INTERRUPTED = "interrupted"
  const val PHASE_PAUSED = "paused"
  const val PHASE_DISCARDED = "discarded"

  /** `true` on a resumed turn's start-notification when a previous process for the session was lost. */
  const val PREVIOUS_PROCESS_EXITED = "previousProcessExited"

  /** Whether subagents outlive a pausing turn. */
  const val SUBAGENTS_OUTLIVE_TURN = "subagentsOutliveTurn"

  /** Sequence number through which the session has been compacted. */
  const val COMPACTED_THROUGH_SEQ = "compactedThroughSeq"

  /** `rawOutput.streams` keys carrying delivered display text. */
  val RAW_OUTPUT_STREAMS = setOf(STREAM_TERMINAL, STREAM_RAW, LEGACY_STREAM_MCP)
}
