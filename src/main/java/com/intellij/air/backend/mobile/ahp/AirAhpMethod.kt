package com.intellij.air.backend.mobile.ahp

/**
 * AHP JSON-RPC method names this bridge speaks. Request (client→server): [INITIALIZE] / [PING] (health), [RECONNECT]
 * / [SUBSCRIBE] / [UNSUBSCRIBE] (resource sync), [DISPATCH_ACTION] (commands + acks). Notifications: [ACTION]
 * (per-resource action envelope), [ROOT_SESSION_ADDED] / [ROOT_SESSION_REMOVED] / [ROOT_SESSION_SUMMARY_CHANGED]
 * (root session roster changes).
 */
object AirAhpMethod {
  /** Client→server: the single handshake (auth + protocol-version range + clientId). */
  const val INITIALIZE: String = "initialize"

  /** Client→server: liveness probe. */
  const val PING: String = "ping"

  /** Client→server: server-computed catch-up for a known `clientId`. */
  const val RECONNECT: String = "reconnect"

  /** Client→server: subscribe to an AHP resource URI. */
  const val SUBSCRIBE: String = "subscribe"

  /** Client→server: drop a resource subscription. */
  const val UNSUBSCRIBE: String = "unsubscribe"

  /** Client→server: dispatch a command action targeted at a resource URI. */
  const val DISPATCH_ACTION: String = "dispatchAction"

  /**
   * Client→server: provision a new session under a desktop project; the new session reaches the client as a
   * [ROOT_SESSION_ADDED] notification.
   */
  const val CREATE_SESSION: String = "createSession"

  /** Client→server: dispose a session. */
  const val DISPOSE_SESSION: String = "disposeSession"

  /** Client→server: list the sessions. */
  const val LIST_SESSIONS: String = "listSessions"

  /** Client→server: fetch a window of a session's turns. */
  const val FETCH_TURNS: String = "fetchTurns"

  /** Client→server: read a resource. */
  const val RESOURCE_READ: String = "resourceRead"

  /** Client→server: a raw resource request. */
  const val RESOURCE_REQUEST: String = "resourceRequest"

  /** Client→server: write a resource. */
  const val RESOURCE_WRITE: String = "resourceWrite"

  /** Client→server: delete a resource. */
  const val RESOURCE_DELETE: String = "resourceDelete"

  /** Client→server: release a remote-spawned terminal early. */
  const val DISPOSE_TERMINAL: String = "disposeTerminal"

  /** The per-resource action envelope. */
  const val ACTION: String = "action"

  /** Server→client: the root's `sessionAdded` notification carrying a new session. */
  const val ROOT_SESSION_ADDED: String = "root/sessionAdded"

  /** Server→client: the root's `sessionRemoved` notification carrying a disposed session. */
  const val ROOT_SESSION_REMOVED: String = "root/sessionRemoved"

  /** Server→client: the root's `sessionSummaryChanged` notification carrying an updated session summary. */
  const val ROOT_SESSION_SUMMARY_CHANGED: String = "root/sessionSummaryChanged"

  // — IJ-owned `x-air-ij/` actions —

  /** IJ-owned action: open the named desktop project. */
  const val OPEN_PROJECT: String = "x-air-ij/openProject"

  /** IJ-owned action: the user saw an attention turn on the phone. */
  const val ATTENTION_SEEN: String = "x-air-ij/attentionSeen"
}
