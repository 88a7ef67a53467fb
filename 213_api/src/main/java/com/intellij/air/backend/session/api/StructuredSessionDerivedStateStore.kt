package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/**
 * Optional structured-session read-model sidecar.
 *
 * The store may observe accepted events, batch prefetch work,
 * and advance or delete its checkpoint. All hooks do nothing by default.
 */
@ApiStatus.Internal
interface StructuredSessionDerivedStateStore {
  /**
   * By default the id is the implementing class name, so two instances of one class report the
   * same id.
   */
  val id: String
    get() = javaClass.name

  /**
   * Called with a batch of same-session events before they are advanced one by one.
   */
  fun prepareForBatch(events: List<StructuredSessionDerivedStateEvent>) {}

  fun advance(event: StructuredSessionDerivedStateEvent, sequenceAssignedByStore: Boolean) {}

  fun delete() {}
}
