/*
 * Holds a session summary's runtime fields as raw serialized strings, and turns them into a
 * SessionRuntimeBinding only when the kind names a known RuntimeKind.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionRuntimeBinding
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
internal data class StructuredSessionSummaryRuntime(
  val runtimeKind: String? = null,
  val launchTargetId: String? = null,
  val organizationId: String? = null,
  val jcpEnvironmentId: String? = null,
  val agentSessionId: String? = null,
) {
  /**
   * Matches entry names exactly, so unknown or differently cased text such as "terminal" gives
   * null.
   */
  val parsedRuntimeKind: RuntimeKind?
    get() = runtimeKind?.let { raw -> RuntimeKind.entries.firstOrNull { it.name == raw } }

  val isTerminal: Boolean
    get() = parsedRuntimeKind == RuntimeKind.Terminal

  /**
   * An absent field passes; a present one must be non-blank, and a launch target must also parse.
   */
  val isValid: Boolean
    get() = (launchTargetId == null || AgentLaunchTargetId.fromOrNull(launchTargetId) != null) &&
      (organizationId == null || organizationId.isNotBlank()) &&
      (jcpEnvironmentId == null || jcpEnvironmentId.isNotBlank()) &&
      (agentSessionId == null || agentSessionId.isNotBlank())

  /**
   * Null for an unknown kind; a launch target that fails to parse becomes null instead of
   * rejecting the binding.
   */
  fun toRuntimeBinding(): SessionRuntimeBinding? = parsedRuntimeKind?.let { parsedKind ->
    SessionRuntimeBinding(
      runtimeKind = parsedKind,
      launchTargetId = launchTargetId?.let(AgentLaunchTargetId::fromOrNull)?.rawValue,
      organizationId = organizationId,
      jcpEnvironmentId = jcpEnvironmentId,
      agentSessionId = agentSessionId,
    )
  }
}
