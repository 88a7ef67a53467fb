package com.intellij.air.backend.mobile.ahp

/**
 * The typed form of an AHP channel URI.
 *
 * AHP channel URIs have special shapes:
 *
 * - `ahp-root://` is scheme plus an empty authority.
 * - `ahp-session:/<uuid>` puts the session uuid in the *path*.
 * - `ahp-chat:/<uuid>` puts the chat uuid in the *path*.
 * - `ahp-terminal:/<sessionUuid>/<commandId>` puts both ids under the path.
 * - `ahp-changeset:/...` addresses a turn's or a session's changeset.
 */
sealed interface AirAhpChannel {
  val uri: String

  /** `ahp-root://`. */
  data object Root : AirAhpChannel {
    override val uri: String = "ahp-root://"
  }

  /** `ahp-session:/<uuid>`. */
  data class Session(val uuid: String) : AirAhpChannel {
    override val uri: String get() = "ahp-session:/$uuid"
  }

  /** `ahp-chat:/<uuid>`. */
  data class Chat(val uuid: String) : AirAhpChannel {
    override val uri: String get() = "ahp-chat:/$uuid"
  }

  /** `ahp-terminal:/<sessionUuid>/<commandId>`. */
  data class Terminal(val sessionUuid: String, val commandId: String) : AirAhpChannel {
    override val uri: String get() = AirAhpTerminals.uriOf(sessionUuid, commandId)
  }

  /** `ahp-terminal:/<uuid>`, an async task's terminal. */
  data class TaskTerminal(val uuid: String) : AirAhpChannel {
    override val uri: String get() = AirAhpAsyncTasks.terminalUriOf(uuid)
  }

  /** `ahp-changeset:/...` for a chat turn. */
  data class Changeset(val chatUuid: String, val turnId: String) : AirAhpChannel {
    override val uri: String get() = AirAhpTurnChangesets.uriOf(chatUuid, turnId)
  }

  /** `ahp-changeset:/...` for a session. */
  data class SessionChangeset(val sessionUuid: String) : AirAhpChannel {
    override val uri: String get() = AirAhpSessionChangesets.uriOf(sessionUuid)
  }

  /**
   * A channel URI that is not recognized as any of the served shapes.
   * The raw string is preserved.
   */
  data class Unserved(override val uri: String) : AirAhpChannel

  companion object {
    fun parse(uri: String): AirAhpChannel = when {
      uri == "ahp-root://" -> Root
      uri.startsWith("ahp-session:/") -> {
        val uuid = uri.removePrefix("ahp-session:/")
        // An empty or multi-segment path, such as "ahp-session:/" or "ahp-session:/a/b", is kept
        // as Unserved.
        if (uuid.isEmpty() || '/' in uuid) Unserved(uri) else Session(uuid)
      }
      uri.startsWith("ahp-chat:/") -> {
        val uuid = uri.removePrefix("ahp-chat:/")
        if (uuid.isEmpty() || '/' in uuid) Unserved(uri) else Chat(uuid)
      }
      uri.startsWith("ahp-terminal:/") -> {
        val path = uri.removePrefix("ahp-terminal:/")
        // An empty path skips this branch. It then yields an empty session uuid and ends up
        // Unserved.
        if (path.isNotEmpty() && '/' !in path) {
          // A single segment is an async task terminal, not the
          // `<sessionUuid>/<commandId>` pair.
          TaskTerminal(path)
        } else {
          val sessionUuid = path.substringBefore('/', "")
          // More than two segments, as in "a/b/c", make the command id null and so Unserved. With
          // no '/' at all the default "" is used.
          val commandId = path.substringAfter('/', "").let { if ('/' in it) null else it }
            ?.let { AirAhpTerminals.commandIdOf(it) }
          // Re-derive the URI from the parts, so non-canonical input reads
          // as unserved.
          val channel = Terminal(sessionUuid, commandId ?: "")
          // Rebuilding the URI from the parsed parts and comparing it with the input means any
          // input that does not read back identically comes out as Unserved, not as a Terminal.
          if (sessionUuid.isEmpty() || commandId == null || channel.uri != uri) Unserved(uri) else channel
        }
      }
      uri.startsWith("ahp-changeset:/") -> {
        // The turn form is tried before the session form, so a URI that both parsers accept
        // becomes a Changeset. If neither accepts it, it falls through to Unserved.
        AirAhpTurnChangesets.parse(uri)?.let { (chatUuid, turnId) -> Changeset(chatUuid, turnId) }
          ?: AirAhpSessionChangesets.parse(uri)?.let { SessionChangeset(it) }
          ?: Unserved(uri)
      }
      else -> Unserved(uri)
    }
  }
}
