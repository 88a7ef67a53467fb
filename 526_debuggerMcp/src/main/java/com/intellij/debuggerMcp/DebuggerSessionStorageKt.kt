/*
 * Turns a non-active lookup result into a message with an error code and hands it to a failure
 * callback, which is mcpFail by default.
 */
@file:JvmName("DebuggerSessionStorageKt")

package com.intellij.debuggerMcp

import com.intellij.mcpserver.mcpFail

internal inline fun <T> DebuggerSessionLookup.fail(sessionId: String, fail: (String) -> T = ::mcpFail): T {
  val message = when (this) {
    is DebuggerSessionLookup.Active -> error("An active debugger session cannot produce a lookup failure.")
    is DebuggerSessionLookup.Stopped -> "SESSION_NOT_ACTIVE: Session '$sessionId' is stopped."
    DebuggerSessionLookup.Expired -> "SESSION_EXPIRED: Session '$sessionId' diagnostics have expired."
    DebuggerSessionLookup.Unknown -> "SESSION_NOT_FOUND: Session '$sessionId' was never allocated."
  }
  return fail(message)
}
