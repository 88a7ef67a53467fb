package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.LocalSessionId

import org.jetbrains.annotations.ApiStatus

/**
 * Structured-session event envelope for derived-state storage.
 *
 * The persisted record is kept opaque and may be computed lazily on first access.
 */
@ApiStatus.Internal
class StructuredSessionDerivedStateEvent private constructor(
  val localSessionId: LocalSessionId,
  val eventType: String,
  val sequence: Long,
  private val lazyRecord: Lazy<String>,
) {
  /**
   * An already computed record is wrapped as is, so reading it does no deferred work.
   */
  constructor(localSessionId: LocalSessionId, eventType: String, sequence: Long, record: String) : this(
    localSessionId, eventType, sequence, lazyOf(record)
  )

  /**
   * The supplier runs on first read of record, without locking; reads from several threads at once
   * may run it more than once.
   */
  constructor(localSessionId: LocalSessionId, eventType: String, sequence: Long, record: () -> String) : this(
    localSessionId, eventType, sequence, lazy(LazyThreadSafetyMode.NONE, record)
  )

  val record by lazyRecord
}
