package com.intellij.air.backend.mobile.ahp

import com.microsoft.agenthostprotocol.generated.StateAction
import com.microsoft.agenthostprotocol.generated.StateActionChatInputCompleted
import com.microsoft.agenthostprotocol.generated.StateActionChatIsArchivedChanged
import com.microsoft.agenthostprotocol.generated.StateActionChatIsReadChanged
import com.microsoft.agenthostprotocol.generated.StateActionChatPendingMessageRemoved
import com.microsoft.agenthostprotocol.generated.StateActionChatPendingMessageSet
import com.microsoft.agenthostprotocol.generated.StateActionChatQueuedMessagesReordered
import com.microsoft.agenthostprotocol.generated.StateActionChatToolCallConfirmed
import com.microsoft.agenthostprotocol.generated.StateActionChatToolCallDone
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnCancelled
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnStarted
import com.microsoft.agenthostprotocol.generated.StateActionRootActiveSessionsChanged
import com.microsoft.agenthostprotocol.generated.StateActionRootConfigChanged
import com.microsoft.agenthostprotocol.generated.StateActionSessionConfigChanged
import com.microsoft.agenthostprotocol.generated.StateActionSessionIsArchivedChanged
import com.microsoft.agenthostprotocol.generated.StateActionSessionIsReadChanged
import com.microsoft.agenthostprotocol.generated.StateActionSessionTitleChanged
import com.microsoft.agenthostprotocol.generated.StateActionUnknown

class AirAhpActionRouter(
  private val writes: AirAhpSessionWrites,
) {
  /**
   * Route a dispatched action to the handler for its type, and report the Outcome.
   *
   * A channel this host does not serve is answered by [dispatchUnserved]. A type with no
   * handler here is refused.
   */
  suspend fun dispatch(channel: String, action: StateAction, device: AirAhpServer.Device): Outcome {
    // The channel is parsed before the action type is looked at, so routing depends on both.
    val c = AirAhpChannel.parse(channel)
    // An unserved channel goes to dispatchUnserved before any type check, so even a type refused
    // below is handled there first.
    if (!serves(c)) {
      return dispatchUnserved(c, action)
    }
    // Every branch yields an Outcome; a type not listed falls to the else branch and is refused
    // rather than thrown.
    return when (action) {
      is StateActionChatTurnStarted -> onRootChat(c, action.value.type) {
        // The message is passed through withoutMissingUploads on a copy of the value, so the
        // dispatched action itself stays as received.
        prompt(it, action.value.copy(message = action.value.message.withoutMissingUploads()), device)
      }
      is StateActionChatTurnCancelled -> onRootChat(c, action.value.type) { cancel(it, action.value) }
      is StateActionChatToolCallConfirmed -> onChat(c, action.value.type) { confirm(it, action.value) }
      is StateActionChatInputCompleted -> onChat(c, action.value.type) { completeInput(it, action.value) }
      is StateActionSessionConfigChanged -> onSession(c, action.value.type) { configure(it, action.value) }
      is StateActionRootConfigChanged -> configureRoot(c, action.value)
      is StateActionSessionIsReadChanged -> onSession(c, action.value.type) {
        // The done check comes first, so setRead is never called for a done session.
        if (isDone(it)) {
          Outcome.Refused("this session is done, and the IDE marks no done session read or unread")
        } else {
          outcome(writes.setRead(it, action.value.isRead), action)
        }
      }
      is StateActionSessionTitleChanged -> onSession(c, action.value.type) { rename(it, action.value) }
      is StateActionSessionIsArchivedChanged -> onSession(c, action.value.type) { setArchived(it, action.value) }
      is StateActionChatPendingMessageSet -> onRootChat(c, action.value.type) {
        // The same step as for a started turn, so a pending message and a prompt reach their
        // writes in the same form.
        setPending(it, action.value.copy(message = action.value.message.withoutMissingUploads()), device)
      }
      is StateActionChatPendingMessageRemoved -> onRootChat(c, action.value.type) {
        // The kind and id go to the write unchanged, and its result becomes the Outcome.
        outcome(writes.removePendingMessage(it, action.value.kind, action.value.id), action)
      }
      is StateActionChatQueuedMessagesReordered -> onRootChat(c, action.value.type) {
        outcome(writes.reorderQueuedMessages(it, action.value.order), action)
      }
      is StateActionChatIsReadChanged -> Outcome.Refused("this host keeps no read or archived state for a chat")
      is StateActionChatIsArchivedChanged -> Outcome.Refused("this host keeps no read or archived state for a chat")
      is StateActionRootActiveSessionsChanged -> Outcome.Refused("this host serves no MCP servers to a device")
      is StateActionChatToolCallDone -> Outcome.Refused("this host never parks a tool result for confirmation")
      is StateActionUnknown -> Outcome.Refused("this host does not implement the dispatched action type")
      else -> Outcome.Refused("this host does not apply " + typeOf(action) + " dispatched by a client")
    }
  }
}
