/*
 * Bundles a numeric id, a coroutine Job and the AgentSessionSourceUpdateEvent it goes with into
 * one immutable holder.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent

import kotlin.jvm.JvmField

import kotlinx.coroutines.Job

private class DebouncedSourceRefresh(
  @JvmField val id: Long,
  @JvmField val job: Job,
  @JvmField val updateEvent: AgentSessionSourceUpdateEvent,
)
