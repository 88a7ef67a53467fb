/*
 * Turns recorded ACP transport lines into replay steps and registers replay sessions that re-emit
 * them. Entries go through a stateful parser that pairs JSON-RPC requests with their later
 * responses by id, so entry order matters and one parser must see the whole stream. The steps, or
 * a signature string in streaming mode, are hashed into a replay id. That id is checked against
 * the session event log, so a replay reuses an empty or completed log rather than clashing with a
 * partial one. The companion also maps steps to session event drafts for the event log.
 */
package com.intellij.air.acp.replay

import com.agentclientprotocol.model.AcpWithMeta
import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.CreateElicitationResponse
import com.agentclientprotocol.model.ElicitationAction
import com.agentclientprotocol.model.ElicitationScope
import com.agentclientprotocol.model.PromptResponse
import com.agentclientprotocol.model.RequestPermissionOutcome
import com.agentclientprotocol.model.RequestPermissionRequest
import com.agentclientprotocol.model.RequestPermissionResponse
import com.agentclientprotocol.model.SessionNotification
import com.agentclientprotocol.rpc.ACPJson
import com.intellij.air.acp.AcpPermissionPresentationDecoder
import com.intellij.air.acp.AcpRuntimeFactMode
import com.intellij.air.acp.CapturedSessionUpdate
import com.intellij.air.acp.PendingElicitationRequest
import com.intellij.air.acp.PendingPermissionRequest
import com.intellij.air.acp.approvalRequestedPayload
import com.intellij.air.acp.approvalResolvedPayload
import com.intellij.air.acp.elicitationRequestId
import com.intellij.air.acp.elicitationResolvedPayload
import com.intellij.air.acp.nativeSubagentSessionId
import com.intellij.air.acp.pendingPermissionRequest
import com.intellij.air.acp.toRequestedPayload
import com.intellij.air.acp.elicitation.AcpElicitationAdaptResult
import com.intellij.air.acp.elicitation.AcpElicitationSchemaAdapter
import com.intellij.air.acp.events.AcpSessionEventMapper
import com.intellij.air.acp.shared.AcpTransportDirection
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.jetbrains.annotations.ApiStatus

/**
 * Holds the coroutine scope and log path key shared by every session it creates; each session is
 * disposed together with the parent disposable passed in.
 */
@ApiStatus.Internal
internal class AcpReplayDriver(
  private val parentScope: CoroutineScope,
  private val pathKey: String,
) {
  /**
   * Parses all entries eagerly and delegates to prepareSteps with no salt, so identical recordings
   * resolve to the same replay id.
   */
  fun prepare(
    entries: List<AcpTransportEntry>,
    session: String?,
    parentDisposable: Disposable,
  ): AcpReplaySession = prepareSteps(parseSteps(entries, session), parentDisposable)

  /**
   * Passing a salt changes the hash and also disables reuse of a completed log, so each salted
   * call gets a log with no events.
   */
  fun prepareSteps(
    steps: List<ReplayStep>,
    parentDisposable: Disposable,
    salt: String? = null,
  ): AcpReplaySession {
    // Each step becomes a string tagged by its kind, steps are joined by newlines, and a non-null
    // salt adds a final line starting with '#'; a null salt adds nothing.
    val signature = steps.joinToString("\n") { stepSignature(it) } + salt?.let { "\n#$it" }.orEmpty()
    // The id is the hex form of String.hashCode, so different recordings can in rare cases
    // collide; the event log check below resolves such clashes.
    val baseId = Integer.toHexString(signature.hashCode())
    // Without a salt, an earlier finished replay of the same steps is reused instead of creating a
    // new id.
    val id = availableReplayId(baseId, reuseCompleted = salt == null)
    return register(
      AcpReplaySession(
        parentScope = parentScope,
        pathKey = pathKey,
        sessionId = SessionId("replay:$id"),
        agentName = "replay-$id",
        steps = steps,
      ),
      parentDisposable,
    )
  }

  /**
   * The caller supplies the signature because the steps are produced lazily by the factory and are
   * not available here to hash; steps is left empty and estimatedStepCount is passed through to
   * the session.
   */
  fun prepareStreaming(
    stepStreamFactory: () -> AcpReplaySession.ReplayStream,
    estimatedStepCount: Int,
    signature: String,
    parentDisposable: Disposable,
    salt: String? = null,
  ): AcpReplaySession {
    // Uses the same salt suffix rule as prepareSteps, but hashes the caller's signature instead of
    // step strings.
    val baseId = Integer.toHexString((signature + salt?.let { "\n#$it" }.orEmpty()).hashCode())
    val id = availableReplayId(baseId, reuseCompleted = salt == null)
    return register(
      AcpReplaySession(
        parentScope = parentScope,
        pathKey = pathKey,
        sessionId = SessionId("replay:$id"),
        agentName = "replay-$id",
        steps = emptyList(),
        stepStreamFactory = stepStreamFactory,
        estimatedStepCount = estimatedStepCount,
      ),
      parentDisposable,
    )
  }

  /**
   * Registering with Disposer ties the session's lifetime to parentDisposable, so disposing the
   * parent also disposes the session.
   */
  private fun register(session: AcpReplaySession, parentDisposable: Disposable): AcpReplaySession {
    Disposer.register(parentDisposable, session)
    return session
  }

  /**
   * Probes the event store one id at a time until it finds one whose log is empty, or is completed
   * when reuseCompleted is set. The loop has no upper bound and ends only when such an id exists.
   */
  private fun availableReplayId(baseId: String, reuseCompleted: Boolean): String {
    val eventStore = SessionEventLog.forKey(pathKey).eventStore
    var attempt = 0
    while (true) {
      // For base "1a2b" the candidates are "1a2b", then "1a2b-recovery-1", "1a2b-recovery-2", and
      // so on.
      val id = if (attempt == 0) baseId else "$baseId-recovery-$attempt"
      val events = eventStore.read(SessionId("replay:$id"))
      // && binds tighter than ||, so an empty log is always accepted, while a non-empty one is
      // accepted only when reuse is allowed and the replay is marked completed.
      if (events.isEmpty() || reuseCompleted && AcpReplaySession.isReplayCompleted(events)) return id
      attempt++
    }
  }

  companion object {
    /**
     * Entries that give no step are dropped; one parser instance keeps request state across the
     * whole list.
     */
    fun parseSteps(entries: List<AcpTransportEntry>, session: String?): List<ReplayStep> {
      val parser = ReplayStepParser(session)
      return entries.mapNotNull(parser::parse)
    }

    /** Lazily parses a transport stream while preserving staged permission/elicitation resolution. */
    fun parseStepIterator(entries: Iterator<AcpTransportEntry>, session: String?): Iterator<ReplayStep> {
      // One parser is shared across all iterations, so the entries must be consumed in their
      // recorded order.
      val parser = ReplayStepParser(session)
      return object : Iterator<ReplayStep> {
        // Holds one step read ahead by hasNext, so repeated hasNext calls do not consume extra
        // entries.
        private var next: ReplayStep? = null

        // Skips entries that yield no step until one does or the source runs out.
        override fun hasNext(): Boolean {
          while (next == null && entries.hasNext()) next = parser.parse(entries.next())
          return next != null
        }

        // Throws IllegalStateException when no step remains, and clears the buffer so the next
        // call reads ahead again.
        override fun next(): ReplayStep {
          check(hasNext())
          return checkNotNull(next).also { next = null }
        }
      }
    }

    /**
     * A null session accepts entries from every session; otherwise only entries for that session
     * id give steps.
     */
    private class ReplayStepParser(private val session: String?) {
      /**
       * Maps each outgoing prompt request id to its session, including prompts for other sessions,
       * so their responses are consumed and dropped instead of falling through.
       */
      private val promptRequestSessions = HashMap<String, String?>()
      /**
       * Permission and elicitation requests wait here by JSON-RPC id until a matching response
       * turns them into resolved events.
       */
      private val permissionRequests = HashMap<String, PendingPermissionRequest>()
      private val elicitationRequests = HashMap<String, PendingElicitationRequest>()

      /**
       * Returns null for unparseable JSON, filtered sessions and messages that carry no replay
       * meaning. The branches are checked in order, so a response id is looked up in the
       * permission map, then the elicitation map, then the prompt map.
       */
      fun parse(entry: AcpTransportEntry): ReplayStep? {
        // Lines that are not JSON objects are skipped silently instead of failing the replay.
        val obj = runCatching { Json.parseToJsonElement(entry.line).jsonObject }.getOrNull() ?: return null
        val method = obj["method"]?.jsonPrimitive?.contentOrNullSafe()
        val id = obj["id"]?.jsonPrimitive?.contentOrNullSafe()
        val params = obj["params"] as? JsonObject
        // A message counts as a response only if it has no method and has a result or an error
        // member.
        val isResponse = method == null && (obj.containsKey("result") || obj.containsKey("error"))
        return when {
          // Prompts are taken only from outbound requests, and their id is recorded before the
          // session filter is applied.
          entry.direction == AcpTransportDirection.OUT && method == "session/prompt" && id != null -> {
            val promptSession = params?.get("sessionId")?.jsonPrimitive?.contentOrNullSafe()
            promptRequestSessions[id] = promptSession
            // Prompts with no displayable content give no UserPrompt step, but their id stays
            // recorded so the finish step can still match.
            if (promptSession.matches()) decodePromptContent(params)?.let { ReplayStep.UserPrompt(it, entry) } else null
          }
          // Updates are accepted in either direction; session filtering happens inside
          // decodeUpdate.
          method == "session/update" -> decodeUpdate(params, session)?.let { ReplayStep.Update(it.update, it.carrierMeta, entry) }
          // Only inbound permission requests are staged; the presentation is decoded from the
          // request's _meta when it carries one.
          entry.direction == AcpTransportDirection.IN && method == "session/request_permission" && id != null ->
            decodePermissionRequest(params)?.takeIf { it.sessionId.value.matches() }?.let { request ->
              pendingPermissionRequest(
                id,
                request.toolCall,
                request.options,
                AcpPermissionPresentationDecoder.request((request as? AcpWithMeta)?._meta),
              ).also { permissionRequests[id] = it }.let { pending ->
                ReplayStep.PermissionRequest(request.toolCall, approvalRequestedPayload(pending), entry)
              }
            }
          entry.direction == AcpTransportDirection.IN && method == "elicitation/create" && id != null ->
            decodeElicitationRequest(params)?.takeIf { it.sessionId().matches() }?.let { request ->
              val requestId = elicitationRequestId(request)
              // Requests the schema adapter does not support give no step and are not stored, so
              // their later response yields nothing.
              val result = AcpElicitationSchemaAdapter.adapt(requestId, request)
              (result as? AcpElicitationAdaptResult.Supported)?.let { adapted ->
                val pending = PendingElicitationRequest(
                  requestId = requestId,
                  request = adapted.request,
                  nativeSubagentSessionId = nativeSubagentSessionId((request as? AcpWithMeta)?._meta),
                ).also { elicitationRequests[id] = it }
                ReplayStep.Interaction(
                  eventSource = EventSource.Agent,
                  type = SessionEventType.ElicitationRequested,
                  payload = pending.toRequestedPayload(),
                  entry = entry,
                )
              }
            }
          // The containsKey guard ensures remove returns the staged request, so each response
          // resolves its request only once.
          isResponse && id != null && permissionRequests.containsKey(id) -> {
            val pending = permissionRequests.remove(id)!!
            // An error response has no result, so it decodes to null and is recorded as a
            // Cancelled outcome.
            val response = decodePermissionResponse(obj["result"])
            ReplayStep.Interaction(
              eventSource = EventSource.User,
              type = SessionEventType.ApprovalResolved,
              payload = approvalResolvedPayload(pending, response ?: RequestPermissionResponse(RequestPermissionOutcome.Cancelled)),
              entry = entry,
            )
          }
          isResponse && id != null && elicitationRequests.containsKey(id) -> {
            val pending = elicitationRequests.remove(id)!!
            // As with permissions, a missing or undecodable result is treated as a Cancel action.
            val response = decodeElicitationResponse(obj["result"])
            ReplayStep.Interaction(
              eventSource = EventSource.User,
              type = SessionEventType.ElicitationResolved,
              payload = pending.elicitationResolvedPayload(
                AcpElicitationSchemaAdapter.fromResponse(response ?: CreateElicitationResponse(action = ElicitationAction.Cancel)),
              ),
              entry = entry,
            )
          }
          // The stored session is removed whether or not it matches, so the map does not keep
          // finished prompts.
          isResponse && id != null && promptRequestSessions.containsKey(id) ->
            promptRequestSessions.remove(id).let {
              if (it.matches()) ReplayStep.PromptFinished(decodePromptResponseMeta(obj["result"]), entry) else null
            }
          else -> null
        }
      }

      /**
       * A value with no session id passes any filter, because a null receiver always matches.
       */
      private fun String?.matches(): Boolean = session == null || this == null || this == session
    }

    /**
     * Unlike matches(), a non-null filter rejects every notification whose session id differs;
     * decode failures are logged at debug level and dropped.
     */
    private fun decodeUpdate(params: JsonObject?, session: String?): CapturedSessionUpdate? {
      if (params == null) return null
      val notification = runCatching { ACPJson.decodeFromJsonElement(SessionNotification.serializer(), params) }
        .onFailure { LOG.debug(it) }
        .getOrNull()
        ?: return null
      if (session != null && notification.sessionId.value != session) return null
      return CapturedSessionUpdate(
        update = notification.update,
        mode = AcpRuntimeFactMode.HISTORY_REPLAY,
        carrierMeta = (notification as? AcpWithMeta)?._meta,
      )
    }

    /**
     * Only the response's _meta is kept; an absent result, a decode failure or a response without
     * meta all give null.
     */
    private fun decodePromptResponseMeta(result: JsonElement?): JsonElement? =
      result?.let {
        runCatching { ACPJson.decodeFromJsonElement(PromptResponse.serializer(), it) }
          .onFailure { error -> LOG.debug(error) }
          .getOrNull()
      }?.let { (it as? AcpWithMeta)?._meta }

    private fun decodePermissionRequest(params: JsonObject?): RequestPermissionRequest? = params?.let {
      runCatching { ACPJson.decodeFromJsonElement(RequestPermissionRequest.serializer(), it) }
        .onFailure { error -> LOG.debug(error) }
        .getOrNull()
    }

    private fun decodePermissionResponse(result: JsonElement?): RequestPermissionResponse? = result?.let {
      runCatching { ACPJson.decodeFromJsonElement(RequestPermissionResponse.serializer(), it) }
        .onFailure { error -> LOG.debug(error) }
        .getOrNull()
    }

    private fun decodeElicitationRequest(params: JsonObject?): CreateElicitationRequest? = params?.let {
      runCatching { ACPJson.decodeFromJsonElement(CreateElicitationRequest.serializer(), it) }
        .onFailure { error -> LOG.debug(error) }
        .getOrNull()
    }

    private fun decodeElicitationResponse(result: JsonElement?): CreateElicitationResponse? = result?.let {
      runCatching { ACPJson.decodeFromJsonElement(CreateElicitationResponse.serializer(), it) }
        .onFailure { error -> LOG.debug(error) }
        .getOrNull()
    }

    /**
     * Elicitations not scoped to a session return null and therefore pass the session filter.
     */
    private fun CreateElicitationRequest.sessionId(): String? = (scope as? ElicitationScope.Session)?.sessionId?.value

    /**
     * A JetBrains displayText in _meta takes precedence over the raw prompt blocks; an empty or
     * undecodable block list gives null.
     */
    private fun decodePromptContent(params: JsonObject?): List<ContentBlock>? {
      val meta = (params?.get("_meta") as? JsonObject)?.get("jetbrains") as? JsonObject
      meta?.get("displayText")?.jsonPrimitive?.contentOrNullSafe()?.let {
        return listOf(ContentBlock.Text(it))
      }
      val prompt = params?.get("prompt") ?: return null
      return runCatching { ACPJson.decodeFromJsonElement(ListSerializer(ContentBlock.serializer()), prompt) }
        .onFailure { LOG.debug(it) }
        .getOrNull()
        ?.ifEmpty { null }
    }

    /**
     * The single-letter tags keep different step kinds from producing the same text when their
     * fields print alike.
     */
    private fun stepSignature(step: ReplayStep): String = when (step) {
      is ReplayStep.Update -> "U:${step.update}:${step.carrierMeta}"
      is ReplayStep.UserPrompt -> "Q:${step.content}"
      is ReplayStep.Interaction -> "I:${step.eventSource}:${step.type}:${step.payload}"
      is ReplayStep.PermissionRequest -> "R:${step.toolCall}:${step.payload}"
      is ReplayStep.PromptFinished -> "P:${step.meta}"
    }

    /**
     * A JsonNull's content is the text "null", so it is mapped to a real null here.
     */
    private fun JsonPrimitive.contentOrNullSafe(): String? = if (this is JsonNull) null else content

    /**
     * Produces the started events for the title first, then each step's drafts in step order, all
     * from one mapper so synthetic ids share the prefix.
     */
    fun mapAll(steps: List<ReplayStep>, syntheticIdPrefix: String, title: String): List<SessionEventDraft> {
      val mapper = AcpSessionEventMapper(syntheticIdPrefix)
      return buildList {
        addAll(mapper.started(title))
        steps.forEach { step -> addAll(mapStep(mapper, step)) }
      }
    }

    /**
     * Updates put any failure in the carrier meta before the update's own events; a permission
     * request emits its tool call before ApprovalRequested, and a finished prompt emits any
     * failure before the finish event.
     */
    internal fun mapStep(mapper: AcpSessionEventMapper, step: ReplayStep): List<SessionEventDraft> = when (step) {
      is ReplayStep.Update -> mapper.combineSessionEvents(
        mapper.sessionFailure(step.carrierMeta),
        mapper.sessionUpdate(step.update),
      )
      is ReplayStep.UserPrompt -> mapper.userPrompt(step.content)
      is ReplayStep.Interaction -> listOf(SessionEventDraft(step.eventSource, step.type, step.payload))
      is ReplayStep.PermissionRequest ->
        mapper.sessionUpdate(step.toolCall) + SessionEventDraft(EventSource.Agent, SessionEventType.ApprovalRequested, step.payload)
      is ReplayStep.PromptFinished -> mapper.sessionFailure(step.meta) + mapper.promptFinished()
    }

    private val LOG = logger<AcpReplayDriver>()
  }
}
