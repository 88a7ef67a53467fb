/*
 * Reads a per-session flag marking that disposal of a client app session has started; when the
 * flag was never set it yields false.
 */
package com.jetbrains.rdserver.startup

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.Key

private val DISPOSAL_STARTED = Key.create<Boolean?>("rd.session.disposal.started")

internal val ClientAppSession.hasDisposalStarted: Boolean?
  get() = DISPOSAL_STARTED.get(this, false)
