/*
 * Declares a router that only stores its collaborators, with default turn ids and uploads and no
 * session-list settings unless given, plus a companion of fixed reply texts and one size limit.
 * The texts explain refusals such as unmodelled actions, done sessions, read-only configuration,
 * blank titles and late renames.
 */
package com.intellij.air.backend.mobile.ahp

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Only uploads is public, so callers can reach that collaborator directly; sessionList stays null
 * unless a caller passes settings.
 */
class AirAhpActionRouter(
  private val sessions: AirAhpHostSessions,
  private val catalog: AirAhpSessionCatalog,
  private val writes: AirAhpSessionWrites,
  private val turnIds: AirAhpTurnIds = AirAhpTurnIds(),
  val uploads: AirAhpUploads = AirAhpUploads(),
  private val sessionList: AirAhpSessionListSettings? = null,
) {
  companion object {
    /**
     * Being const, these strings are inlined wherever they are read, so a change needs callers
     * rebuilt.
     */
    const val UNMODELLED_ACTION: String = "this host does not implement the dispatched action type"
    const val NO_SYNCED_ANSWERS: String =
      "This host does not keep synced answers; send them on chat/inputCompleted"
    /**
     * A size limit in bytes for prompt actions, kept as a compile-time Int.
     */
    const val MAX_PROMPT_ACTION_BYTES: Int = 16580608
    /**
     * Two separate refusals for done sessions: one for new messages, one for read or unread marks.
     */
    const val DONE_SESSION: String = "this session is done, and a done session takes no new message"
    const val DONE_NO_READ_MARKS: String =
      "this session is done, and the IDE marks no done session read or unread"
    const val DRAFT_NOT_DONE: String =
      "a draft cannot be marked done; dispose it with session/dispose"
    const val READ_ONLY_SUBAGENT_CHAT: String = "read-only subagent chat"
    const val NO_CHAT_FLAGS: String = "this host keeps no read or archived state for a chat"
    const val READ_ONLY_ROOT_CONFIG: String =
      "the root config follows the desktop composers and is read-only"
    const val NO_MCP_SERVERS: String = "this host serves no MCP servers to a device"
    const val NO_RESULT_CONFIRMATION: String = "this host never parks a tool result for confirmation"
    const val ONE_CONFIG_VALUE: String =
      "this host applies one configuration value per session/configChanged"
    const val PLAN_NOT_TURNED_OFF: String =
      "this session did not turn Plan off, so Goal stays off"
    const val CLIENT_QUEUED_MESSAGE_ID: String =
      "queuedMessageId is set by the host when it starts a turn from its queue"

    // How long a rename waits for the agent to confirm the new title.
    private val RENAME_DEADLINE: Duration = 20.seconds

    /**
     * Rename refusals cover an agent that cannot rename, an empty title, and no confirmation
     * within RENAME_DEADLINE, after which the title may still appear.
     */
    const val CANNOT_RENAME: String = "this session's agent can't rename sessions"
    const val BLANK_TITLE: String = "a session title must not be empty"
    const val RENAME_TIMED_OUT: String =
      "the agent did not confirm the rename in time; the new title shows if it still does"
    const val STEERING_MODEL: String =
      "a steering message enters the running turn, so it cannot change the model"
  }
}
