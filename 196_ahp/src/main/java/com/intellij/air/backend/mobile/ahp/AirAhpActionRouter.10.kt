package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionPromptControl
import com.intellij.air.shared.session.events.SessionConfigOptionType
import com.intellij.air.shared.session.events.accepts
import com.microsoft.agenthostprotocol.generated.ActionType
import com.microsoft.agenthostprotocol.generated.StateAction
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

internal class AirAhpActionRouter(
  private val sessions: AirAhpHostSessions,
  private val catalog: AirAhpSessionCatalog,
  private val writes: AirAhpSessionWrites,
) {

  private sealed interface Carried {
    class Taken(val attachments: List<AirAhpPromptAttachment>) : Carried
    class Refused(val outcome: Outcome.Rejected) : Carried
  }

  /** The underlying value of [raw], or `null` when it is not a primitive value. */
  private fun stringOf(raw: JsonElement): String? {
    val primitive = raw as? JsonPrimitive ?: return null
    if (primitive.isString) return primitive.content
    // Booleans are normalised through toString, so true and "true" compare equal.
    primitive.booleanOrNull?.let { return it.toString() }
    // A JSON null arrives as the literal content "null" and maps to null here, while the quoted
    // string "null" returns earlier as text; numbers keep their literal content.
    return primitive.content.takeIf { it != "null" }
  }

  /** Whether [value] is a pick the host would take for this control right now. */
  private fun SessionPromptControl.acceptsOnPrompt(value: String): Boolean =
    value == currentValue ||
    type == SessionConfigOptionType.Select && choices.isEmpty() ||
    accepts(value)

  /** Whether [value] is an acceptable pick for this control's type and choices. */
  private fun SessionPromptControl.accepts(value: String): Boolean =
    accepts(type, value, choiceValues)

  suspend fun disposeTaskTerminal(channel: AirAhpChannel.TaskTerminal) {
    val target = catalog.resolveAsyncTask(channel.uuid)
      ?: throw AirAhpRefusal(-32008, "Terminal not found: ${channel.uri}")
    // A task missing from the projection gets the same not-found refusal as an unresolved channel.
    val task = sessions.projection(target.ref).findAsyncTask(target.asyncTaskId)
      ?: throw AirAhpRefusal(-32008, "Terminal not found: ${channel.uri}")
    // Disposing stops a task that is still running; a finished task, or one the host could not stop, is refused.
    if (!task.state.isTerminal && writes.stopAsyncTask(target.ref, task.id)) {
      // The catalog entry is dropped only after the host confirmed the stop, so a refused dispose
      // leaves the terminal resolvable.
      catalog.disposeTaskTerminal(channel.uuid, target.ref)
    }
    else throw AirAhpRefusal(-32603, "this host could not stop the async task of ${channel.uri}")
  }

  /** Whether [ref] is served and has finished. */
  private fun isDone(ref: SessionRef): Boolean =
    sessions.exposureOf(ref) is AirAhpServedSession.Done

  /**
   * Whether [channel] still maps to a live object this host would apply an action to.
   */
  private fun serves(channel: AirAhpChannel): Boolean = when (channel) {
    // Root is always served, with no catalog lookup.
    AirAhpChannel.Root -> true
    is AirAhpChannel.Session -> catalog.resolve(channel.uuid) != null
    is AirAhpChannel.Chat -> catalog.resolveChat(channel.uuid) != null
    is AirAhpChannel.Terminal -> catalog.resolve(channel.sessionUuid) != null
    is AirAhpChannel.TaskTerminal -> catalog.resolveAsyncTask(channel.uuid) != null
    is AirAhpChannel.Changeset -> catalog.rootChatOf(channel) != null
    is AirAhpChannel.SessionChangeset -> catalog.resolve(channel.sessionUuid) != null
    is AirAhpChannel.Unserved -> false
  }

  private suspend fun onChat(channel: AirAhpChannel, type: String, apply: suspend (ChatTarget) -> Outcome): Outcome {
    if (channel !is AirAhpChannel.Chat) return Outcome.Refused("$type must be dispatched to a chat channel")
    // A chat the catalog no longer resolves is ignored rather than refused; only a wrong channel
    // kind is refused.
    val target = catalog.resolveChat(channel.uuid) ?: return Outcome.Ignored
    return apply(target)
  }

  private suspend fun onRootChat(channel: AirAhpChannel, type: String, apply: suspend (SessionRef) -> Outcome): Outcome =
    onChat(channel, type) { chat -> apply(chat.ref) }

  private suspend fun onSession(channel: AirAhpChannel, type: String, apply: suspend (SessionRef) -> Outcome): Outcome {
    if (channel !is AirAhpChannel.Session) return Outcome.Refused("$type must be dispatched to a session channel")
    // An unknown session is ignored before the forbidden-action check, so a stale session never
    // gets a refusal.
    val ref = catalog.resolve(channel.uuid) ?: return Outcome.Ignored
    if (catalog.forbiddenActions(ref).contains(type)) return Outcome.Refused(forbidden(type))
    return apply(ref)
  }

  private fun forbidden(type: String): String = when (type) {
    // Only a title change gets a specific message; every other forbidden type shares the generic
    // one.
    ActionType.SESSION_TITLE_CHANGED.value -> "this session's agent can't rename sessions"
    else -> "this session does not take $type"
  }

  /** The `type` discriminator of [action], or a placeholder when it has none. */
  private fun typeOf(action: StateAction): String {
    // Encoding the whole action is how the discriminator is read; the placeholder only ever feeds
    // refusal messages.
    val element = AirAhpWire.JSON.encodeToJsonElement(StateAction.serializer(), action)
    return (element as? JsonObject)?.get("type")?.jsonPrimitive?.content ?: "an action with no type"
  }
}
