/*
 * Reports a batch append that failed partway, keeping in prefix the envelopes already appended
 * before the failure.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionEventEnvelope

import kotlin.jvm.JvmField

internal class SessionEventBatchAppendException(
  @JvmField val prefix: List<SessionEventEnvelope>,
  cause: Throwable?,
) : RuntimeException("A session event batch append failed after ${prefix.size} event(s)", cause)
