/*
 * Session loop commands for chained sessions, each of which can be failed with an error.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLoopCommand

internal sealed interface ChainedSessionCommand : SessionLoopCommand {
  fun fail(error: Throwable)
}
