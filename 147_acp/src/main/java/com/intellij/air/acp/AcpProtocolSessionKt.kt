/*
 * Turns a session prompt request into ACP content blocks and metadata, and maps ACP stop reasons
 * and errors back to session outcomes. `toAcpContentBlocks` merges context items, drops
 * duplicates, places images at text offsets and then adds IDE context, either as separate blocks
 * or as one trailing text section. `decideContinuation` picks how a stored agent session is
 * reopened, and the error helpers decide when a failed continuation falls back to a fresh session.
 * The prompt code keeps no state between calls.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.PromptCapabilities
import com.agentclientprotocol.model.PromptResponse
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionConfigOptionCategory
import com.agentclientprotocol.model.StopReason
import com.agentclientprotocol.protocol.AcpExpectedError
import com.agentclientprotocol.protocol.JsonRpcException
import com.agentclientprotocol.rpc.JsonRpcErrorCode
import com.intellij.air.backend.prompt.api.agentPromptImageMarkdown
import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Path
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * JSON-RPC error code that `isAcpSessionNotLoaded` accepts as "session not loaded", alongside the
 * message prefix check.
 */
const val ACP_SESSION_NOT_LOADED_CODE: Int = 4013

/**
 * Refusal text that `decideContinuation` returns when importing is requested but the agent cannot
 * load sessions.
 */
const val ACP_REFUSE_NO_IMPORT_SUPPORT: String =
  "This agent cannot open a session that was started outside the IDE."

/**
 * Refusal text for a stored session that the agent can neither resume nor load.
 */
const val ACP_REFUSE_NO_CONTINUATION_SUPPORT: String =
  "This agent cannot resume the saved session. Start a new chat to continue."

/**
 * Matched with `startsWith`, so any message that begins with this text counts, whatever the error
 * code.
 */
private const val ACP_SESSION_NOT_LOADED_MESSAGE_PREFIX: String =
  "Session is not loaded:"
private const val ACP_REASONING_CATALOG_REFRESH_GRACE_MS: Long = 1_000L

private val ACP_PROMPT_LOG = logger<SessionPromptRequest>()

/**
 * Both an `AcpExpectedError` and a JSON-RPC `INVALID_PARAMS` error count as a rejection of the
 * prompt preference parameters.
 */
internal fun Throwable.isInvalidPromptPreferenceParams(): Boolean =
  this is AcpExpectedError ||
    (this is JsonRpcException && code == JsonRpcErrorCode.INVALID_PARAMS.code)

/**
 * An exact match wins over a case-insensitive one: for options "Fast" and "fast", a request for
 * "fast" returns the second option, not the first.
 */
private inline fun <T> Iterable<T>.findById(requestedId: String, id: (T) -> String): T? =
  firstOrNull { id(it) == requestedId } ?: firstOrNull { id(it).equals(requestedId, ignoreCase = true) }

/**
 * Resolves a model id by the part after its last ':', ignoring case.
 * Returns null if the requested id has no such suffix or the suffix does not match exactly one option.
 */
private inline fun <T> Iterable<T>.findModelById(requestedId: String, id: (T) -> String): T? {
  // Returns null when the id ends with ':' (for example "vendor:"), because `modelIdSuffix` gives
  // null for an empty suffix.
  val requestedSuffix = requestedId.modelIdSuffix() ?: return null
  // `singleOrNull` also gives null when several options share the suffix, so "a:opus" is ambiguous
  // when both "x:opus" and "y:Opus" exist.
  return singleOrNull { id(it).modelIdSuffix()?.equals(requestedSuffix, ignoreCase = true) == true }
}

/**
 * An id with no ':' returns itself whole, because `substringAfterLast` gives back the full string
 * when the delimiter is absent.
 */
internal fun String.modelIdSuffix(): String? = substringAfterLast(':').takeIf { it.isNotEmpty() }

/**
 * Leading and trailing blanks and case are ignored, so " On " gives true. Any other word gives
 * null rather than false.
 */
internal fun String.toFastModeFlag(): Boolean? =
  when (trim().lowercase()) {
    "enabled", "1", "on", "yes", "true" -> true
    "disabled", "0", "off", "no", "false" -> false
    else -> null
  }

/**
 * Three passes in priority order: the THOUGHT_LEVEL category first, then an explicit reasoning
 * identity, then the looser reasoning check.
 */
internal fun List<SessionConfigOption>.reasoningOption(): SessionConfigOption? =
  firstOrNull { it.category == SessionConfigOptionCategory.THOUGHT_LEVEL }
    ?: firstOrNull { it.hasExplicitAcpReasoningIdentity() }
    ?: firstOrNull { it.isAcpReasoningOption() }

/**
 * Falls back to AUTO when the option is not a Select, has no current value, or holds a value that
 * maps to no effort level.
 */
internal fun SessionConfigOption.currentReasoningEffort(): AgentPromptReasoningEffort =
  (this as? SessionConfigOption.Select)
    ?.currentValue
    ?.value
    ?.toAgentPromptReasoningEffortOrNull()
    ?: AgentPromptReasoningEffort.AUTO

/**
 * Builds the JSON facts recorded when an ACP runtime binds to an agent session. `mode` defaults to
 * LIVE and is written by `putSessionEventRecordingMode`.
 */
fun acpRuntimeSessionBoundPayload(
  route: AgentLaunchRoute,
  agentSessionId: String,
  projectDir: Path,
  mode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE,
): JsonObject =
  buildJsonObject {
    put("runtimeKind", "Acp")
    put("agentSessionId", agentSessionId)
    put("agentId", route.agentId.value)
    put("launchTargetId", route.targetId.value)
    put("cwd", projectDir.toString())
    putSessionEventRecordingMode(mode)
  }

/**
 * Returns null instead of an empty object when there are no additional roots, so session meta is
 * sent only when it carries something.
 */
fun buildAcpSessionMeta(
  additionalRoots: List<String>,
): JsonObject? =
  additionalRoots
    .takeIf { it.isNotEmpty() }
    ?.let {
      buildJsonObject {
        putAdditionalRoots(it)
      }
    }

/**
 * The shape is `jetbrains.displayText`, plus `jetbrains.air.agentFileChangeReportRequest` (version
 * 1) only when a request id is given. `additionalRoots` sits at the top level and is omitted when
 * empty.
 */
fun buildAcpPromptMeta(
  displayText: String,
  additionalRoots: List<String>,
  fileChangeReportRequestId: String? = null,
): JsonObject =
  buildJsonObject {
    put(
      "jetbrains",
      buildJsonObject {
        put("displayText", displayText)
        if (fileChangeReportRequestId != null) {
          put(
            "air",
            buildJsonObject {
              put(
                "agentFileChangeReportRequest",
                buildJsonObject {
                  put("version", 1)
                  put("requestId", fileChangeReportRequestId)
                },
              )
            },
          )
        }
      },
    )
    putAdditionalRoots(additionalRoots)
  }

/**
 * Shared by session and prompt meta, so both leave out the `additionalRoots` key entirely when the
 * list is empty.
 */
private fun JsonObjectBuilder.putAdditionalRoots(additionalRoots: List<String>) {
  if (additionalRoots.isNotEmpty()) {
    put(
      "additionalRoots",
      JsonArray(additionalRoots.map(::JsonPrimitive)),
    )
  }
}

suspend fun SessionPromptRequest.resolveAcpContentBlocks(
  promptCapabilities: PromptCapabilities,
  projectPath: String?,
): List<ContentBlock> {
  // The merged item list is used here only to resolve image attachments. `toAcpContentBlocks`
  // merges the items again itself, so the map keys must be the same merged indexes.
  val allItems = allContextItems()
  val imageAttachments = resolveAcpPromptImageAttachments(allItems.items, promptCapabilities.image)
  return toAcpContentBlocks(
    supportsEmbeddedContext = promptCapabilities.embeddedContext,
    projectPath = projectPath,
    imageAttachments = imageAttachments,
  )
}

fun SessionPromptRequest.toAcpContentBlocks(
  supportsEmbeddedContext: Boolean,
  projectPath: String?,
  imageAttachments: Map<Int, AcpPromptImageAttachment> = emptyMap(),
): List<ContentBlock> {
  val allItems = allContextItems()
  val agentFacingItems = agentFacingContextPayloads(allItems.items, projectPath)
  val promptText = text.trim()
  val blocks = mutableListOf<ContentBlock>()
  val pendingText = StringBuilder()
  val explicitItemIndexes = allItems.explicitItemIndexes
  val imagePlacementsByItemIndex = linkedMapOf<Int, MutableList<Int>>()

  // A placement points into `explicitContextItems`. It is translated into the merged index;
  // out-of-range or non-image placements are logged and dropped.
  inlineImagePlacements.forEach { placement ->
    val allItemIndex = explicitItemIndexes.getOrNull(placement.contextItemIndex)
    if (allItemIndex == null || !allItems.items[allItemIndex].isImageAttachment()) {
      ACP_PROMPT_LOG.warn("[${allItemIndex ?: placement.contextItemIndex}] ignoring malformed ACP inline image placement")
      return@forEach
    }
    imagePlacementsByItemIndex.getOrPut(allItemIndex) { mutableListOf() }.add(placement.textOffset)
  }

  val positionedImages = buildList {
    allItems.items.forEachIndexed { allItemIndex, item ->
      if (!item.isImageAttachment() || allItemIndex in agentFacingItems.duplicateIndices) {
        return@forEachIndexed
      }
      // An image with no valid placement goes at the end of the prompt text.
      val requestedPlacements = imagePlacementsByItemIndex[allItemIndex] ?: listOf(promptText.length)
      requestedPlacements.forEachIndexed { placementOrder, requestedOffset ->
        val offset = requestedOffset.coerceIn(0, promptText.length)
        if (offset != requestedOffset) {
          ACP_PROMPT_LOG.warn("[$allItemIndex] clamped ACP inline image offset $requestedOffset to $offset")
        }
        add(PositionedPromptImage(allItemIndex, offset, item, placementOrder))
      }
    }
  }.sortedWith(compareBy({ it.offset }, { it.contextItemIndex }, { it.placementOrder }))
    .groupBy { it.offset }

  // `cursor` marks how much prompt text has been copied. With text "ab cd" and an image at 2, "ab"
  // is appended, then the image, then " cd" after the loop.
  var cursor = 0
  positionedImages.forEach { (offset, images) ->
    pendingText.append(promptText, cursor, offset)
    images.forEach { image ->
      val attachment = imageAttachments[image.contextItemIndex]
      if (attachment != null) {
        pendingText.flushInto(blocks)
        blocks += attachment.toContentBlock()
      } else {
        pendingText.appendMarkdownImage(image.item, hasFollowingProse = offset < promptText.length)
      }
    }
    cursor = offset
  }
  pendingText.append(promptText, cursor, promptText.length)

  val contextBlocks = agentFacingItems.renderedPayloads
  when {
    // With embedded context support, each rendered context item becomes its own text block after
    // the prompt blocks.
    supportsEmbeddedContext -> {
      pendingText.flushInto(blocks)
      contextBlocks.forEach { block -> blocks += ContentBlock.Text(block) }
    }
    // Otherwise all context is joined under an "### IDE Context" heading and added to the same
    // text block as the prompt, separated by a blank line.
    contextBlocks.isNotEmpty() -> {
      val fallbackContext =
        contextBlocks.joinToString(prefix = "### IDE Context\n\n", separator = "\n\n")
      if (pendingText.isNotEmpty()) {
        pendingText.append("\n\n")
      }
      pendingText.append(fallbackContext)
      pendingText.flushInto(blocks)
    }
    else -> pendingText.flushInto(blocks)
  }

  return blocks
}

/**
 * Adds a space before the markdown when the text so far ends in a non-blank character, and after
 * it when more prompt text follows. Items with no visible path are logged and left out.
 */
private fun StringBuilder.appendMarkdownImage(item: SessionPromptContextItem, hasFollowingProse: Boolean) {
  val path = item.agentVisibleImagePath()
  if (path == null) {
    ACP_PROMPT_LOG.warn("Prompt image has no agent-visible fallback path")
    return
  }

  if (isNotEmpty() && !last().isWhitespace()) {
    append(' ')
  }
  append(agentPromptImageMarkdown(item.title, path))
  if (hasFollowingProse) {
    append(' ')
  }
}

/**
 * `contextItems` are added first, then `explicitContextItems`. Equal items share one index, so
 * `explicitItemIndexes[i]` gives the merged position of the i-th explicit item.
 */
private fun SessionPromptRequest.allContextItems(): MergedPromptContextItems {
  val indexByItem = linkedMapOf<SessionPromptContextItem, Int>()
  val items = mutableListOf<SessionPromptContextItem>()
  contextItems.forEach { item -> item.addContextItem(indexByItem, items) }
  val explicitItemIndexes =
    explicitContextItems.map { item -> item.addContextItem(indexByItem, items) }
  return MergedPromptContextItems(items = items, explicitItemIndexes = explicitItemIndexes)
}

/**
 * For an item already seen (by equality), `getOrPut` returns its first index and does not add it
 * again.
 */
private fun SessionPromptContextItem.addContextItem(
  indexByItem: MutableMap<SessionPromptContextItem, Int>,
  items: MutableList<SessionPromptContextItem>,
): Int =
  indexByItem.getOrPut(this) {
    items += this
    items.lastIndex
  }

/**
 * Images are deduplicated by visible path and other items by rendered text. The "image:" and
 * "context:" prefixes keep the two key kinds apart. Images without a path are neither rendered nor
 * marked as duplicates.
 */
private fun agentFacingContextPayloads(
  items: List<SessionPromptContextItem>,
  projectPath: String?,
): AgentFacingContextPayloads {
  val seenPayloadKeys = hashSetOf<String>()
  val renderedPayloads = mutableListOf<String>()
  val duplicateIndices = hashSetOf<Int>()
  items.forEachIndexed { index, item ->
    if (item.isImageAttachment()) {
      val path = item.agentVisibleImagePath() ?: return@forEachIndexed
      if (!seenPayloadKeys.add("image:$path")) {
        duplicateIndices += index
      }
      return@forEachIndexed
    }
    val rendered = item.renderSessionPromptContextItem(projectPath)
    if (seenPayloadKeys.add("context:$rendered")) {
      renderedPayloads += rendered
    } else {
      duplicateIndices += index
    }
  }
  return AgentFacingContextPayloads(renderedPayloads = renderedPayloads, duplicateIndices = duplicateIndices)
}

private fun SessionPromptContextItem.renderSessionPromptContextItem(projectPath: String?): String =
  buildString {
    // A null or blank title is shown as "Context".
    val title = title?.takeIf { it.isNotBlank() } ?: "Context"
    // Any reason other than "NONE" (ignoring case) adds a marker such as " [truncated=size
    // 100/400]", giving included and original character counts.
    val truncation =
      if (truncationReason.equals("NONE", ignoreCase = true)) {
        ""
      } else {
        " [truncated=${truncationReason.lowercase()} " +
          "$truncationIncludedChars/$truncationOriginalChars]"
      }
    val projectSuffix = projectPath?.takeIf { it.isNotBlank() }?.let { " project=$it" }.orEmpty()
    append(
      "context: renderer=$rendererId title=$title source=$source" +
        "$projectSuffix$truncation",
    )
    // A non-blank envelope replaces the fenced body entirely.
    val envelope = envelopeText?.trim()?.takeIf { it.isNotEmpty() }
    if (envelope != null) {
      append('\n').append(envelope)
      return@buildString
    }
    // The fence is one backtick longer than the longest backtick run in the body, and at least
    // three. A body containing ``` gets a four-backtick fence, so it cannot close early.
    val fenceLength = maxOf(3, body.maxConsecutiveBackticks() + 1)
    val fence = "`".repeat(fenceLength)
    append('\n')
      .append(fence).append("text\n")
      .append(body.trim())
      .append('\n')
      .append(fence)
  }

/**
 * Returns the longest run of consecutive backticks; "a``b```" gives 3, and text without backticks
 * gives 0.
 */
private fun String.maxConsecutiveBackticks(): Int {
  var best = 0
  var current = 0
  for (ch in this) {
    if (ch == '`') {
      current += 1
      if (current > best) best = current
    } else {
      current = 0
    }
  }
  return best
}

/**
 * Empty builders add no block, so repeated flushes never produce empty text blocks.
 */
private fun StringBuilder.flushInto(blocks: MutableList<ContentBlock>) {
  if (isNotEmpty()) {
    blocks += ContentBlock.Text(toString())
    clear()
  }
}

fun StopReason.toWorkingGroupOutcome(stoppedByUser: Boolean): WorkingGroupOutcome =
  when (this) {
    StopReason.END_TURN -> WorkingGroupOutcome.Completed
    // CANCELLED counts as a user stop only when the caller says the user asked for it. Otherwise
    // it is a plain stop, like token, turn and refusal limits.
    StopReason.CANCELLED -> if (stoppedByUser) WorkingGroupOutcome.UserStopped else WorkingGroupOutcome.Stopped
    StopReason.MAX_TOKENS, StopReason.MAX_TURN_REQUESTS, StopReason.REFUSAL ->
      WorkingGroupOutcome.Stopped
  }

/**
 * The receipt stores the enum's `toString()`, its constant name unless the enum overrides it.
 */
fun StopReason.toDeliveryReceipt(): SessionPromptDeliveryReceipt = SessionPromptDeliveryReceipt.Consumed(toString())

fun StopReason.toPromptCompletion(): AcpPromptCompletion =
  when (this) {
    StopReason.END_TURN -> AcpPromptCompletion.SUCCESS
    StopReason.CANCELLED -> AcpPromptCompletion.CANCELLED
    StopReason.MAX_TOKENS, StopReason.MAX_TURN_REQUESTS -> AcpPromptCompletion.LIMIT_REACHED
    StopReason.REFUSAL -> AcpPromptCompletion.REFUSED
  }

/**
 * Delivery receipt and completion both derive from the same stop reason; token usage is converted
 * separately.
 */
fun PromptResponse.toPromptResult(): AcpPromptResult =
  AcpPromptResult(
    deliveryReceipt = stopReason.toDeliveryReceipt(),
    completion = stopReason.toPromptCompletion(),
    usage = usage.toTurnTokenUsage(),
  )

/**
 * True for every continuation that reattaches to an existing agent session; false for a new
 * session or a refusal.
 */
fun AcpContinuation.reconnectsExistingAgentSession(): Boolean =
  when (this) {
    AcpContinuation.ResumeExisting,
    AcpContinuation.LoadExisting,
    AcpContinuation.ImportExisting,
    AcpContinuation.RebuildExisting,
    -> true
    AcpContinuation.CreateNew,
    is AcpContinuation.Refuse,
    -> false
  }

/**
 * Checked in order: no stored id means create new; importing needs load support; a stale-history
 * rebuild needs load support; then resume is preferred over load.
 */
fun decideContinuation(
  storedSessionId: String?,
  supportsLoadSession: Boolean,
  supportsResumeSession: Boolean,
  importing: Boolean = false,
  rebuildingStaleHistory: Boolean = false,
): AcpContinuation =
  when {
    storedSessionId == null -> AcpContinuation.CreateNew
    importing -> if (supportsLoadSession) {
      AcpContinuation.ImportExisting
    } else {
      AcpContinuation.Refuse(ACP_REFUSE_NO_IMPORT_SUPPORT)
    }
    // Rebuilding stale history requires the agent to support loading sessions.
    rebuildingStaleHistory && supportsLoadSession -> AcpContinuation.RebuildExisting
    supportsResumeSession -> AcpContinuation.ResumeExisting
    supportsLoadSession -> AcpContinuation.LoadExisting
    // A stored session is never replaced by a fresh agent session here; the continuation is refused instead.
    else -> AcpContinuation.Refuse(ACP_REFUSE_NO_CONTINUATION_SUPPORT)
  }

/** True when the agent reports that the ACP session is not loaded, matched by error code or by message prefix. */
fun isAcpSessionNotLoaded(error: Throwable): Boolean =
  error is JsonRpcException &&
    (error.code == ACP_SESSION_NOT_LOADED_CODE ||
      error.message.startsWith(ACP_SESSION_NOT_LOADED_MESSAGE_PREFIX))

/**
 * Never falls back when authentication is required. Otherwise it falls back when the session is
 * not loaded, when nothing was restored with history, or when the caller explicitly allows a fresh
 * continuation.
 */
fun shouldCreateFreshSessionAfterContinuationFailure(
  error: JsonRpcException,
  restoredWithHistory: Boolean,
  allowFreshContinuation: Boolean = false,
): Boolean =
  !isAcpAuthenticationRequired(error) &&
    (isAcpSessionNotLoaded(error) || !restoredWithHistory || allowFreshContinuation)
