/*
 * Carries the envelopes a sink wrote before a batch append failed, with the underlying failure as
 * its cause.
 */
package com.intellij.air.acp.events

import com.intellij.air.backend.session.log.models.SessionEventEnvelope
import kotlin.jvm.JvmField

internal class AcpSessionEventSinkAppendException(@JvmField val prefix: List<SessionEventEnvelope>, cause: Throwable) :
  RuntimeException("An ACP session event batch failed after ${prefix.size} event(s)", cause)
