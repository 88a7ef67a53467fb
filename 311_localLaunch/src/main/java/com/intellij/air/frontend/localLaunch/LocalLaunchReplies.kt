package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.prompt.AgentLaunchTarget
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Builds the reply [String]s [LocalLaunchServer] writes, so the reply shapes are
 * assembled in one place.
 */
object LocalLaunchReplies {

  /**
   * With `encodeDefaults`, every property is written even when it holds its declared default, so
   * each reply shape keeps a fixed set of keys. This one instance backs every builder below,
   * including `targetDetails`, so changing a setting here changes every reply at once. Both
   * `refused` overloads end in the same encoder call, so a code passed as a string has the same
   * shape as a code from the enum.
   */
  private val json = Json { encodeDefaults = true }

  /**
   * The hosts reply; [focusedAt] is `null` when nothing is focused.
   */
  fun hosts(hosts: List<String>, focusedAt: Long?): String =
    json.encodeToString(HostsReply.serializer(), HostsReply(type = "ok", hosts = hosts, focusedAt = focusedAt))

  /** The targets reply. */
  fun targets(targets: List<AgentLaunchTarget>): String =
    json.encodeToString(TargetsReply.serializer(), TargetsReply(type = "ok", targets = targets))

  /**
   * The wire object for one [AgentLaunchTarget].
   */
  fun targetDetails(target: AgentLaunchTarget): JsonElement =
    json.encodeToJsonElement(AgentLaunchTarget.serializer(), target)

  /** The session reply. */
  fun session(session: LocalLaunchSession): String =
    json.encodeToString(SessionReply.serializer(), SessionReply(type = "session", session = session))

  /** `{"type":"end","reason":…}`. */
  fun end(reason: String): String =
    json.encodeToString(EndReply.serializer(), EndReply(type = "end", reason = reason))

  /** The `accepted` reply, with the session id if there is one. */
  fun accepted(sessionId: String?): String =
    json.encodeToString(AcceptedReply.serializer(), AcceptedReply(type = "accepted", sessionId = sessionId))

  /** `{"type":"refused","code":…,"message":…,"hint":…,"details":{…}}`. */
  fun refused(refusal: LocalLaunchRefusal, message: String, hint: String, details: JsonObject = EMPTY_DETAILS): String =
    refused(refusal.name, message, hint, details)

  /** String form for a code outside [LocalLaunchRefusal]. */
  fun refused(code: String, message: String, hint: String, details: JsonObject = EMPTY_DETAILS): String =
    json.encodeToString(RefusedReply.serializer(), RefusedReply(type = "refused", code = code, message = message, hint = hint, details = details))

  /** The handshake refusal a client earns by opening without (or with a stale) opener. */
  fun noHandshake(): String =
    refused(
      LocalLaunchRefusal.UNSUPPORTED_VERSION,
      "this IDE serves the local peer handshake v2: write " +
      """{"proto":"local-peer","v":2} first, then the envelope of the request""",
      "Write the opener, read the nonce of the greeting, then write {\"nonce\":\"<nonce>\",\"request\":{...}}.",
    )
}
