package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.normalizeAgentThreadTitle
import com.microsoft.agenthostprotocol.generated.SessionIsArchivedChangedAction
import com.microsoft.agenthostprotocol.generated.SessionTitleChangedAction
import com.microsoft.agenthostprotocol.generated.StateAction
import com.microsoft.agenthostprotocol.generated.StateActionSessionIsArchivedChanged
import com.microsoft.agenthostprotocol.generated.StateActionSessionIsReadChanged
import com.microsoft.agenthostprotocol.generated.StateActionSessionTitleChanged
import com.microsoft.agenthostprotocol.generated.StateActionSessionToolCallConfirmed
import com.microsoft.agenthostprotocol.generated.StateActionSessionTurnStarted
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Applies state actions from a client to sessions, writing through [writes] and checking the
 * result against [sessions] and [catalog].
 */
internal class AirAhpActionRouter(
  private val sessions: AirAhpHostSessions,
  private val catalog: AirAhpSessionCatalog,
  private val writes: AirAhpSessionWrites,
  ) {

  /**
   * A state action on a listed session the host does not serve. Archive and read changes are
   * applied to the listed session; any other action is refused.
   */
  private suspend fun dispatchUnserved(channel: AirAhpChannel, action: StateAction): Outcome {
    // A channel that names no listed session leaves the action ignored rather than refused.
    val uuid = sessionOrChatUuid(channel) ?: return Outcome.Ignored
    val listed = catalog.resolveListed(uuid) ?: return Outcome.Ignored
    return when (action) {
      // Archive and read changes on a listed session go through even though the host does not
      // serve it.
      is StateActionSessionIsArchivedChanged -> onListedSession(channel, action.value.type) {
        setListedArchived(uuid, listed, action.value)
      }
      is StateActionSessionIsReadChanged -> onListedSession(channel, action.value.type) {
        readChanged(listed, action)
      }
      is StateActionSessionTurnStarted, is StateActionSessionToolCallConfirmed ->
        if (listed.row.archived) Outcome.Refused("this session is done, and a done session takes no new message")
        else Outcome.Refused("Open this session in the IDE first")
      else ->
        if (listed.row.archived) Outcome.Refused("Reopen this session first") else Outcome.Refused("Open this session in the IDE first")
    }
  }

  /**
   * Runs [apply] only when the action was dispatched to a session channel; on any other channel
   * the action is refused.
   */
  private suspend fun onListedSession(
    channel: AirAhpChannel,
    type: String,
    apply: suspend () -> Outcome,
  ): Outcome {
    if (channel !is AirAhpChannel.Session) return Outcome.Refused("$type must be dispatched to a session channel")
    return apply()
  }

  /**
   * Flips a listed session's archived flag. Nothing is written when the row already reads as
   * asked for, and a refused write still counts as applied once the session reached the wanted
   * state.
   */
  private suspend fun setListedArchived(
    uuid: String,
    listed: AirAhpListedSession,
    dispatched: SessionIsArchivedChangedAction,
  ): Outcome {
    val archived = dispatched.isArchived
    if (listed.row.archived == archived) {
      return Outcome.Applied(StateActionSessionIsArchivedChanged(dispatched))
    }
    val write = if (archived) writes.markDone(listed.ref) else writes.reopen(listed.ref)
    // The check reads the state afresh, because listed.row is the snapshot taken before the write.
    if (write is AirAhpPendingWrite.Refused && listedRowReached(uuid, listed.ref, archived)) {
      return Outcome.Applied(StateActionSessionIsArchivedChanged(dispatched))
    }
    return write.outcome(StateActionSessionIsArchivedChanged(dispatched))
  }

  /**
   * Whether the session now reads as asked for: through its served exposure when it has one,
   * otherwise through its listed row. A session that is no longer listed has not reached it.
   */
  private fun listedRowReached(uuid: String, ref: SessionRef, archived: Boolean): Boolean {
    // A served exposure takes precedence over the listed row; only the Done exposure counts as
    // archived.
    sessions.exposureOf(ref)?.let { return (it is AirAhpServedSession.Done) == archived }
    return catalog.resolveListed(uuid)?.row?.archived == archived
  }

  /**
   * Marks a served thread done or reopens it, judging the current state by isDone rather than by a
   * listed row.
   */
  private suspend fun setArchived(ref: SessionRef, dispatched: SessionIsArchivedChangedAction): Outcome {
    val archived = dispatched.isArchived
    // Nothing is written when the thread is already in the wanted state.
    if (isDone(ref) == archived) return Outcome.Applied(StateActionSessionIsArchivedChanged(dispatched))
    // Only marking done is blocked for an unlisted session. The no-op check runs first, so asking
    // an already-done session for done still succeeds.
    if (archived && !catalog.lists(ref)) {
      return Outcome.Refused("a draft cannot be marked done; dispose it with session/dispose")
    }
    val write = if (archived) writes.markDone(ref) else writes.reopen(ref)

    // A refused write still counts as applied when the thread reached the wanted state anyway.
    if (write is AirAhpPendingWrite.Refused && isDone(ref) == archived) {
      return Outcome.Applied(StateActionSessionIsArchivedChanged(dispatched))
    }
    return write.outcome(StateActionSessionIsArchivedChanged(dispatched))
  }

  private suspend fun rename(ref: SessionRef, dispatched: SessionTitleChangedAction): Outcome {
    // From here on the normalized title is compared, written and echoed back, not the dispatched
    // one. A title that normalizes to null is refused.
    val title = normalizeAgentThreadTitle(dispatched.title)
      ?: return Outcome.Refused("a session title must not be empty")
    // An unchanged name is reported straight back without a write.
    val current = catalog.presentedTitleOf(ref, sessions.projection(ref).thread.title)
    if (title == current) {
      return Outcome.Applied(renamed(dispatched, title))
    }
    // A timeout yields null, and this becomes a refusal rather than an error.
    val written = withTimeoutOrNull(RENAME_DEADLINE) { writes.rename(ref, title) }
                    ?: return Outcome.Refused("the agent did not confirm the rename in time; the new title shows if it still does")
    return when (written) {
      is AirAhpPendingWrite.Delivered ->
        Outcome.Applied(renamed(dispatched, title))
      is AirAhpPendingWrite.Refused -> Outcome.Refused(written.reason)
    }
  }

  /**
   * Copies the dispatched action so that its other fields are kept and only the title is replaced.
   */
  private fun renamed(dispatched: SessionTitleChangedAction, title: String): StateAction =
    StateActionSessionTitleChanged(dispatched.copy(title = title))

  private companion object {
    // How long a title write may be pending on the agent before the rename is refused.
    val RENAME_DEADLINE: Duration = 5.seconds
  }
}
