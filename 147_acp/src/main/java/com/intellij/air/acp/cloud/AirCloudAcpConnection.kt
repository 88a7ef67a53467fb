/*
 * Wraps one ACP protocol and client for a cloud agent and exposes session operations over it. The
 * companion `initialize` creates and starts the protocol, runs the `initialize` handshake under a
 * timeout, passes the agent info to `verifyAgentInfo`, and only then builds the connection.
 * Instance methods attach to sessions by load or resume, create sessions, set config options, send
 * prompts and page `session/list`. Attach, new-session and prompt requests carry the spawner token
 * from the credentials in `_meta`. An atomic flag allows only one `session/new` request at a time,
 * and closing the transport closes the protocol.
 */
package com.intellij.air.acp.cloud

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.agentclientprotocol.client.ClientInfo
import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.common.Event
import com.agentclientprotocol.common.SessionCreationParameters
import com.agentclientprotocol.model.AcpMethod
import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.ListSessionsRequest
import com.agentclientprotocol.model.ListSessionsResponse
import com.agentclientprotocol.model.SessionConfigId
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionConfigOptionCategory
import com.agentclientprotocol.model.SessionConfigOptionValue
import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.protocol.Protocol
import com.agentclientprotocol.protocol.ProtocolOptions
import com.agentclientprotocol.protocol.sendRequest
import com.agentclientprotocol.transport.Transport
import com.intellij.air.acp.AcpAgentCapabilities
import com.intellij.air.acp.AcpSessionListUnsupportedException
import com.intellij.air.acp.airAcpImplementation
import com.intellij.air.acp.isAcpModelOption
import com.intellij.air.acp.isAcpReasoningOption
import com.intellij.air.acp.measureAcpOperation
import com.intellij.air.acp.selectableOptions
import com.intellij.air.acp.withAcpRequestTimeout
import com.intellij.air.acp.api.AirCloudGitTarget
import com.intellij.air.backend.session.runtime.statistics.AgentConfigOptionKind
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import com.intellij.openapi.diagnostic.debug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ACP connection to an AIR Cloud agent. Session requests carry the spawner (JCP) token in their `_meta`,
 * and closing the transport closes the protocol.
 */
internal class AirCloudAcpConnection private constructor(
  private val protocol: Protocol,
  private val client: Client,
  private val credentials: AirCloudCredentials,
  val agentInfo: AgentInfo,
  private val connectionProbe: AirCloudConnectionProbe,
) {
  /**
   * Parsed once from the agent's `_meta` at construction, so it reflects what the agent advertised
   * during the handshake.
   */
  val agentCapabilities: AcpAgentCapabilities = AcpAgentCapabilities.from(agentInfo._meta)
  /**
   * Held by `newSession` for the duration of one request and cleared in its `finally` block.
   */
  private val newSessionInProgress = AtomicBoolean()
  /**
   * Delegates entirely to the probe passed to `initialize`; no protocol request is sent here.
   */
  suspend fun checkAlive(): Boolean = connectionProbe.checkAlive()

  /**
   * Pairs the attached session with the raw `_meta` of the load or resume response, which is null
   * when the agent sent none.
   */
  class AirCloudAttachResult(
    val session: ClientSession,
    val responseMeta: JsonElement?,
  )

  suspend fun attach(
    sessionId: String,
    method: AirCloudAttachMethod,
    operations: ClientSessionOperations,
  ): AirCloudAttachResult {
    // The token is fetched before the request is sent, so a credentials failure surfaces before
    // any traffic.
    val meta = spawnerMeta()
    // Only `_meta` carries data here; the path and list are left empty.
    val params = SessionCreationParameters("", emptyList(), _meta = meta)
    // Filled in by the operations factory from the load/resume response.
    var capturedResponseMeta: JsonElement? = null
    // The timeout depends on the method through `cloudAttachTimeout`, and `wireMethod` names the
    // request.
    val session = withAcpRequestTimeout(method.wireMethod, cloudAttachTimeout(method)) {
      when (method) {
        // The factory lambda runs when the response arrives; capturing `_meta` inside it is the
        // only way this method reaches the response metadata.
        AirCloudAttachMethod.Load -> client.loadSession(SessionId(sessionId), params) { _, response ->
          capturedResponseMeta = response._meta
          operations
        }
        AirCloudAttachMethod.Resume -> client.resumeSession(SessionId(sessionId), params) { _, response ->
          capturedResponseMeta = response._meta
          operations
        }
        // Passing `New` throws `IllegalStateException` inside the timeout block, before any
        // request is sent.
        AirCloudAttachMethod.New -> error("session/new is not an attach method")
      }
    }
    return AirCloudAttachResult(session, capturedResponseMeta)
  }

  /**
   * Creates a Cloud session for [target]. Only one `session/new` request may be in flight per connection.
   */
  suspend fun newSession(
    target: AirCloudGitTarget,
    operations: ClientSessionOperations,
    onSessionIdObserved: (String) -> Unit = {},
  ): ClientSession {
    val meta = newSessionMeta(target)
    val params = SessionCreationParameters("", emptyList(), _meta = meta)
    // The reservation happens before `try`, so a losing caller fails in `check` without reaching
    // `finally` and cannot clear the flag still held by the in-flight request.
    val reserved = newSessionInProgress.compareAndSet(false, true)
    check(reserved) { "Concurrent Cloud session/new requests are not supported" }
    return try {
      withAcpRequestTimeout("session/new") {
        // The id is reported from inside the factory, before the `ClientSession` is returned to
        // the caller.
        client.newSession(params) { sid, _ ->
          onSessionIdObserved(sid.value)
          operations
        }
      }
    } finally {
      // Runs on success, failure and timeout alike, so the next `newSession` call can proceed.
      newSessionInProgress.set(false)
    }
  }

  suspend fun setConfigOption(
    session: ClientSession,
    preference: SessionPromptPreference,
    recordTelemetry: Boolean = false,
  ) {
    // Environment-config preferences are best effort: a missing option or an unmatched value
    // returns silently, while other kinds throw `AirCloudException`.
    val environmentTarget = preference.target.kind == SessionPromptPreferenceKind.EnvironmentConfig
    val option = resolveOption(session, preference)
    if (option == null) {
      if (environmentTarget) return
      throw AirCloudException(
        "Cloud session does not advertise config option for ${preference.target}",
      )
    }
    val value = when (option) {
      is SessionConfigOption.Select -> {
        // Exact match first; for example, a requested "High" against an advertised "high" matches
        // only for thought-level or reasoning options. The advertised spelling is what gets sent.
        val match = selectableOptions(option).firstOrNull {
          it.value.value == preference.requestedValue ||
            // Thought-level and reasoning options also accept a case-insensitive match.
            (option.category == SessionConfigOptionCategory.THOUGHT_LEVEL || isAcpReasoningOption(option)) &&
            it.value.value.equals(preference.requestedValue, ignoreCase = true)
        }
        if (match == null) {
          if (environmentTarget) return
          throw AirCloudException(
            "Cloud config option '${option.id.value}' rejected value '${preference.requestedValue}' " +
              "(advertised: ${selectableOptions(option).joinToString { it.value.value }})",
          )
        }
        SessionConfigOptionValue.StringValue(match.value.value)
      }
      is SessionConfigOption.BooleanOption -> {
        // Only the exact strings "true" and "false" parse, so "True" throws, even for environment
        // targets.
        val boolean = preference.requestedValue.toBooleanStrictOrNull()
          ?: throw AirCloudException(
            "Cloud config option '${option.id.value}' rejected value '${preference.requestedValue}'",
          )
        SessionConfigOptionValue.BoolValue(boolean)
      }
    }
    AirCloudRuntime.LOG.debug {
      "Cloud session ${session.sessionId.value}: sending config option '${option.id.value}'=${preference.requestedValue} for ${preference.target}"
    }
    // The model test comes first, so a model option that is also in the MODE category is counted
    // as MODEL.
    val optionKind = when {
      isAcpModelOption(option) -> AgentConfigOptionKind.MODEL
      option.category == SessionConfigOptionCategory.MODE -> AgentConfigOptionKind.MODE
      else -> AgentConfigOptionKind.OTHER
    }
    // Wrapped in a lambda so the same request can run inside the telemetry measurement or on its
    // own.
    val sendOptionAtomic = suspend {
      withAcpRequestTimeout("session/set_config_option") {
        session.setConfigOption(SessionConfigId(option.id.value), value)
      }
    }
    if (recordTelemetry) {
      // For the `_agent` option, telemetry is attributed to the agent being selected, taken from
      // the normalized requested value, and not to the session's current agent.
      val telemetryAgentId = if (option.id.value == "_agent") {
        AgentId.from(AirAgentStatistics.normalizeAgentId(preference.requestedValue))
      } else {
        cloudTelemetryAgentId(session)
      }
      // Any failure of the request is reported under `CONFIG_APPLY_FAILED` for this measurement.
      measureAcpOperation(
        operation = AgentTelemetry.startConfigMeasurement(
          agentId = telemetryAgentId,
          configOptionKind = optionKind,
          config = true,
        ),
        reason = AgentLifecycleFailureReason.CONFIG_APPLY_FAILED,
        block = sendOptionAtomic,
      )
    } else {
      sendOptionAtomic()
    }
  }

  /**
   * Sends a prompt with the spawner token in its `_meta`. The `jetbrains` block is added only when a
   * display text or a file-change report request id is given.
   */
  suspend fun prompt(
    session: ClientSession,
    content: List<ContentBlock>,
    displayText: String?,
    fileChangeReportRequestId: String?,
  ): Flow<Event> {
    // For example, a display text of "Hi" with no request id gives `{"jcpToken": …, "jetbrains":
    // {"displayText": "Hi"}}`; a request id alone gives a `jetbrains` block holding only `air`.
    val meta = buildJsonObject {
      put("jcpToken", credentials.spawnerToken())
      if (displayText != null || fileChangeReportRequestId != null) {
        put("jetbrains", buildJsonObject {
          displayText?.let { put("displayText", it) }
          if (fileChangeReportRequestId != null) {
            put("air", buildJsonObject {
              put("agentFileChangeReportRequest", buildJsonObject {
                put("version", 1)
                put("requestId", fileChangeReportRequestId)
              })
            })
          }
        })
      }
    }
    return session.prompt(content, meta)
  }

  /** Pages `session/list`. */
  suspend fun listSessions(cursor: String? = null): ListSessionsResponse {
    // Fails before sending anything when the agent's capabilities have no `list` entry.
    if (agentInfo.capabilities.sessionCapabilities.list == null) throw AcpSessionListUnsupportedException(CLOUD_AGENT_ID)
    return withAcpRequestTimeout("session/list") {
      // Sent through the raw protocol; a null cursor asks for the first page.
      client.protocol.sendRequest(AcpMethod.AgentMethods.SessionList, ListSessionsRequest(cursor = cursor))
    }
  }

  /** Closes the protocol, ignoring failures. */
  fun close() {
    // Exceptions from closing are discarded, so calling this on an already closed protocol does
    // not throw.
    runCatching { protocol.close() }
  }

  private suspend fun spawnerMeta(): JsonObject = buildJsonObject {
    put("jcpToken", credentials.spawnerToken())
  }

  /** Spawner token plus the target's remote repository. */
  private suspend fun newSessionMeta(target: AirCloudGitTarget): JsonObject = buildJsonObject {
    put("jcpToken", credentials.spawnerToken())
    // The remote keys are merged at the top level, giving `{"jcpToken": …, "remote": {"url": …,
    // "branch": …}}`.
    remoteMeta(target).forEach { (key, value) -> put(key, value) }
  }

  private fun remoteMeta(target: AirCloudGitTarget): JsonObject = buildJsonObject {
    put("remote", buildJsonObject {
      put("url", target.repositoryUrl)
      put("branch", target.branch)
    })
  }

  companion object {
    suspend fun initialize(
      scope: CoroutineScope,
      transport: Transport,
      credentials: AirCloudCredentials,
      debugName: String,
      connectionProbe: AirCloudConnectionProbe,
    ): AirCloudAcpConnection {
      // Order matters: the close hook is registered and the protocol is started before the
      // handshake, because `initialize` needs a running protocol.
      val protocol = Protocol(scope, transport, ProtocolOptions(debugName = debugName))
      // Ties the protocol's lifetime to the transport from this point on, including during the
      // handshake.
      transport.onClose {
        protocol.close()
      }
      val client = Client(protocol)
      protocol.start()
      // Any failure here, including the timeout or cancellation, closes the protocol and rethrows,
      // so nothing stays open after a failed connect.
      val agentInfo = try {
        // Bound initialize so a non-responding agent cannot stall connect indefinitely.
        withAcpRequestTimeout("initialize") {
          client.initialize(
            ClientInfo(
              capabilities = airCloudClientCapabilities(),
              implementation = airAcpImplementation(),
            ),
          )
        }
      }
      catch (err: Throwable) {
        runCatching { protocol.close() }
        throw err
      }
      // `verifyAgentInfo` is handed a cleanup that closes the protocol, ignoring errors.
      verifyAgentInfo(agentInfo) { runCatching { protocol.close() } }
      AirCloudRuntime.LOG.info("$debugName connected: protocolVersion=${agentInfo.protocolVersion}, loadSession=${agentInfo.capabilities.loadSession}")
      // The connection exists only after a completed handshake and verification, so instances
      // always hold a started protocol and known agent info.
      return AirCloudAcpConnection(protocol, client, credentials, agentInfo, connectionProbe)
    }
  }
}
