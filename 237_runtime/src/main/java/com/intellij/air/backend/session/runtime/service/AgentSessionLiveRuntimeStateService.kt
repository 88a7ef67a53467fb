/*
 * Keeps app-wide state flows of live agent sessions built from one set of sources. Host reads give
 * the sessions the host keeps. Those are joined with the sessions hosted by terminal writers to
 * drive the runtime map. Further flows are derived from that map: sessions that outlive IDE exit,
 * and newly started sessions. Without a scope, every flow stays at its initial value and
 * requestHostRead returns 0L.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.state.AgentSessionLiveRuntimeDto
import com.intellij.openapi.components.Service
import com.intellij.serviceContainer.NonInjectable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

/**
 * Joins live terminal sessions with their host and exposes live-session and process state.
 */
@Service(Service.Level.APP)
class AgentSessionLiveRuntimeStateService @NonInjectable internal constructor(
  scope: CoroutineScope?,
  sources: AgentSessionLiveRuntimeSources?,
) {
  /**
   * Public entry point that pairs the scope with the default source implementation.
   */
  constructor(scope: CoroutineScope) : this(scope, AgentSessionLiveRuntimeSourcesImpl())

  /**
   * Null whenever scope is null, so requestHostRead falls back to 0L even if sources were passed.
   */
  private val hostReadSources: AgentSessionLiveRuntimeSources? = sources.takeIf { scope != null }

  fun requestHostRead(): Long = hostReadSources?.requestHostRead() ?: 0L

  val hostReads: StateFlow<HostWritersRead?> =
    if (scope != null && sources != null) {
      // Eager sharing starts collecting at construction, and the value stays null until the first
      // read arrives. With a scope but no sources, the fixed fallback below is used instead.
      sources.hostLiveWriters().stateIn(scope, SharingStarted.Eagerly, null)
    }
    else {
      MutableStateFlow<HostWritersRead?>(HostWritersRead(0L, emptySet())).asStateFlow()
    }

  // Each host read replaces the set, so a read that keeps no writers empties it.
  val hostKeptSessions: StateFlow<Set<LocalSessionIdentity>> =
    if (scope == null) {
      MutableStateFlow<Set<LocalSessionIdentity>>(emptySet()).asStateFlow()
    }
    else {
      // A null read, as before the first host read, maps to an empty set.
      hostReads
        .map { read -> read?.sessions ?: emptySet() }
        .stateIn(scope, SharingStarted.Eagerly, emptySet())
    }

  // Union of the sessions hosted by terminal writers and those kept by the host read.
  val runtimes: StateFlow<Map<LocalSessionIdentity, AgentSessionLiveRuntimeDto>> =
    if (scope != null && sources != null) {
      // The seeded empty set lets combine emit from host reads alone, since combine waits until
      // every input has emitted.
      val hostedSessions = combine(
        hostedWriterSessions(sources).onStart { emit(emptySet()) },
        hostKeptSessions,
      ) { terminals, hosts -> terminals + hosts }
        .distinctUntilChanged()

      liveRuntimes(sources, hostedSessions)
        .stateIn(scope, SharingStarted.Eagerly, emptyMap())
    }
    else {
      MutableStateFlow<Map<LocalSessionIdentity, AgentSessionLiveRuntimeDto>>(emptyMap()).asStateFlow()
    }

  val outlivesIdeExit: Flow<Set<LocalSessionIdentity>> =
    runtimes
      .map { runtimes ->
        runtimes.values.asSequence()
          .filter { runtime -> runtime.outlivesIdeExit }
          .mapTo(LinkedHashSet()) { runtime -> runtime.localSessionIdentity }
      }
      .distinctUntilChanged()

  /**
   * Reads only the current snapshot, and a session missing from it yields false.
   */
  fun outlivesIdeExit(session: LocalSessionIdentity): Boolean =
    runtimes.value[session]?.outlivesIdeExit ?: false

  // Diffs successive snapshots of the runtimes.
  fun startedSessions(): Flow<Set<LocalSessionIdentity>> =
    flow {
      var previous = emptySet<LocalSessionIdentity>()
      // The first snapshot emits all its keys. For example, {a} then {a,b} emits {a}, then {b}. A
      // snapshot that only removes sessions emits an empty set.
      runtimes.collect { runtimes ->
        val current = runtimes.keys
        emit(current - previous)
        previous = current
      }
    }

  companion object {
    /** Instance without scope and sources; its flows keep their initial values. */
    fun withoutRuntimes(): AgentSessionLiveRuntimeStateService =
      AgentSessionLiveRuntimeStateService(null, null)
  }
}
