/*
 * Records session stimuli into per-session in-memory traces between start and stop, with at most
 * one recording active at a time. All state sits behind a single lock. record returns null when
 * nothing is recording, when the session is filtered out, or when the session's cap is reached.
 * stop ends the recording and returns the traces.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class SessionTraceRecordingService(
  private val maxEntriesPerSession: Int = DEFAULT_MAX_ENTRIES_PER_SESSION,
) {
  private val lock = Any()
  private var active: ActiveRecording? = null

  fun isRecording(): Boolean {
    synchronized(lock) {
      return active != null
    }
  }

  fun start(threadId: String? = null): Boolean {
    synchronized(lock) {
      if (active != null) {
        return false
      }
      active = ActiveRecording(threadId = threadId)
      return true
    }
  }

  fun record(session: SessionRef, stimulus: SessionStimulus): SessionTraceEntry? {
    synchronized(lock) {
      val currentRecording = active ?: return null
      // A non-null threadId limits recording to the session whose localSessionId value equals it,
      // while null records every session.
      if (currentRecording.threadId != null && currentRecording.threadId != session.localSessionId.value) {
        return null
      }
      val recorder = currentRecording.recorders.getOrPut(session) {
        InMemorySessionTraceRecorder(sessionId = session.toString())
      }
      // Once a session reaches the cap, the stimulus is dropped and counted instead, and stop
      // reports that count on the session's trace.
      if (recorder.lastSequence + 1L >= maxEntriesPerSession) {
        currentRecording.droppedStimuli.compute(session) { _, count -> (count ?: 0L) + 1L }
        return null
      }
      return recorder.record(stimulus)
    }
  }

  fun stop(): List<SessionTrace> {
    synchronized(lock) {
      val currentRecording = active ?: return emptyList()
      active = null
      // Traces come out in the order sessions were first recorded, because recorders is a linked
      // map.
      return currentRecording.recorders.map { (session, recorder) ->
        recorder.snapshot().copy(
          droppedStimuli = currentRecording.droppedStimuli[session] ?: 0L,
        )
      }
    }
  }

  private data class ActiveRecording(
    val threadId: String?,
    val recorders: MutableMap<SessionRef, InMemorySessionTraceRecorder> = linkedMapOf(),
    val droppedStimuli: MutableMap<SessionRef, Long> = hashMapOf(),
  )

  companion object {
    fun getInstance(): SessionTraceRecordingService = service<SessionTraceRecordingService>()

    private const val DEFAULT_MAX_ENTRIES_PER_SESSION: Int = 100_000
  }
}
