package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.models.SessionEventEnvelope

/**
 * Thrown when derived session state fails after [envelopes] became durable.
 */
internal class StoredSessionPostCommitException(
  @JvmField val envelopes: List<SessionEventEnvelope>,
  cause: Throwable,
) : RuntimeException("Derived session state failed after ${envelopes.size} event(s) became durable", cause)
