package com.intellij.air.acp

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

/**
 * Why an ACP connection ended, carried through to the UI. [showsFailureRow] tells whether a
 * failure item is appended to the chat, [restartsRuntime] whether the runtime is restarted.
 */
@ApiStatus.Internal
sealed interface AcpDisconnectCause {
  val message: @Nls String

  val showsFailureRow: Boolean

  val restartsRuntime: Boolean

  /**
   * A plain disconnect always shows a failure row and never restarts the runtime.
   */
  data class Disconnected(override val message: @Nls String) : AcpDisconnectCause {
    override val showsFailureRow: Boolean get() = true
    override val restartsRuntime: Boolean get() = false
  }

  data class Quarantined(val reason: AcpQuarantineReason) : AcpDisconnectCause {
    /**
     * The when lists every reason explicitly, so a new enum constant will not compile until its
     * text is chosen here.
     */
    override val message: @Nls String
      get() = when (reason) {
        // A changed AI source gets its own localized text; every other reason is prefixed generically.
        AcpQuarantineReason.AI_SOURCE_CHANGED -> AcpBundle.message("acp.llm.proxy.source.changed")
        AcpQuarantineReason.LLM_PROXY_IDENTITY_CHANGED,
        AcpQuarantineReason.LLM_PROXY_BINDINGS_CHANGED,
        AcpQuarantineReason.DEBUG_POOL_RESET,
        AcpQuarantineReason.TERMINAL_AUTHENTICATION_COMPLETED,
        AcpQuarantineReason.TERMINAL_AUTHENTICATION_CHECKED,
        AcpQuarantineReason.AGENT_SIGNED_OUT,
        AcpQuarantineReason.STOP_DEADLINE_EXPIRED,
        AcpQuarantineReason.INSTALLED_OVERLAY_CHANGED,
        AcpQuarantineReason.AGENT_UNINSTALLED,
        AcpQuarantineReason.GOODBYE_UNANSWERED,
        AcpQuarantineReason.AGENT_ARTIFACTS_REPLACED,
        AcpQuarantineReason.CLIENT_BUILD_CANCELLED ->
          "connection quarantined: ${reason.text}"
      }

    /**
     * Both flags come straight from the reason, so each quarantine reason decides its own UI and
     * restart behaviour.
     */
    override val showsFailureRow: Boolean get() = reason.showsFailureRow
    override val restartsRuntime: Boolean get() = reason.restartsRuntime
  }
}
