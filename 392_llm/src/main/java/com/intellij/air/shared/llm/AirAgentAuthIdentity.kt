package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * A human identity for the authenticated account the chat agent drives.
 *
 * [label] is the headline; [detail] or [email] form the second line (see [secondLine]).
 */
@Serializable
@ApiStatus.Internal
data class AirAgentAuthIdentity(
  @JvmField val label: String,
  /**
   * Extra text for the second line, e.g. a subscription plan. Null when not available.
   */
  @JvmField val detail: String? = null,
  /**
   * The signed-in account's email address. Null when not known.
   */
  @JvmField val email: String? = null,
  /**
   * Subscription vs pay-per-use for the session. Defaults to [AirAgentAccountKind.UNKNOWN].
   */
  @JvmField val accountKind: AirAgentAccountKind = AirAgentAccountKind.UNKNOWN,
) {
  /**
   * The single line shown under [label]: [detail] when set, else [email], else null.
   */
  val secondLine: String?
    get() = detail ?: email
}
