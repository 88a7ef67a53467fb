/*
 * Builds replay sessions from recorded transport entries. Entries are parsed into steps, and the
 * step list is hashed into a stable id. The driver then picks the first form of that id that the
 * session log for this path key has not used, or whose earlier replay completed. Each session is
 * registered under a parent disposable. Companion helpers parse steps eagerly or lazily and turn
 * steps into event drafts without a session.
 */
package com.intellij.air.acp.replay

import com.intellij.air.backend.session.log.SessionLogService
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionId
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AcpReplayDriver private constructor(private val parentScope: CoroutineScope, private val pathKey: String) {
  /**
   * Parses every entry up front with the given session filter, then hands off to `prepareSteps`
   * with no salt.
   */
  fun prepare(entries: List<AcpTransportEntry>, session: String?, parentDisposable: Disposable): AcpReplaySession =
    prepareSteps(parseSteps(entries, session), parentDisposable)

  fun prepareSteps(steps: List<ReplayStep>, parentDisposable: Disposable, salt: String? = null): AcpReplaySession {
    // Builds one line per step; a salt adds a final "#salt" line so identical steps get distinct
    // ids, while a null salt adds nothing.
    val signature = steps.joinToString("\n") { step -> stepSignature(step) } + salt?.let { "\n#$it" }.orEmpty()
    // The Int hash is read as unsigned before hex formatting, so negative hashes give no minus
    // sign, for example -1 becomes "ffffffff".
    val baseId = signature.hashCode().toUInt().toString(16)
    // Only unsalted replays may reuse an id whose replay has already completed.
    val id = availableReplayId(baseId, reuseCompleted = salt == null)
    // The log session id and the name both derive from the chosen id, which is the one
    // `availableReplayId` checked.
    return register(AcpReplaySession(parentScope, pathKey, SessionId("replay:$id"), "replay-$id", steps), parentDisposable)
  }

  private fun register(session: AcpReplaySession, parentDisposable: Disposable): AcpReplaySession {
    // Ties the session's disposal to `parentDisposable`.
    Disposer.register(parentDisposable, session)
    return session
  }

  // Tries the base id, then numbered recovery ids, until one is unused or reusable.
  private fun availableReplayId(baseId: String, reuseCompleted: Boolean): String {
    // A negative `lastSeq` is taken to mean the log has no events for that session id.
    val eventStore = SessionLogService.getInstance().forPathKey(pathKey)
    var attempt = 0
    while (true) {
      // For example, base "1a2b" on the third try becomes "1a2b-recovery-2".
      val id = if (attempt == 0) baseId else "$baseId-recovery-$attempt"
      val sessionId = SessionId("replay:$id")
      // A salted replay accepts only an id with no logged events, while an unsalted one may also
      // take an id whose replay is marked completed; the loop has no attempt limit.
      if (eventStore.lastSeq(sessionId) < 0L || reuseCompleted && AcpReplaySession.isReplayCompleted(eventStore, sessionId)) {
        return id
      }
      attempt++
    }
  }

  companion object {
    fun parseSteps(entries: List<AcpTransportEntry>, session: String?): List<ReplayStep> {
      val parser = AcpReplayStepParser(session)
      // One parser handles all entries in order, and entries it maps to null are dropped.
      return entries.mapNotNull(parser::parse)
    }

    /**
     * Lazy form of `parseSteps`, pulling entries only as steps are requested.
     */
    fun parseStepIterator(entries: Iterator<AcpTransportEntry>, session: String?): Iterator<ReplayStep> =
      object : Iterator<ReplayStep> {
        private val parser = AcpReplayStepParser(session)
        private var pending: ReplayStep? = null

        override fun hasNext(): Boolean {
          // Skips entries that parse to null and buffers at most one step, so repeated `hasNext`
          // calls consume nothing more.
          while (pending == null && entries.hasNext()) {
            pending = parser.parse(entries.next())
          }
          return pending != null
        }

        override fun next(): ReplayStep {
          if (!hasNext()) throw NoSuchElementException()
          // Non-null here because `hasNext` just returned true.
          val step = pending!!
          pending = null
          return step
        }
      }

    /**
     * The signature text feeds the replay id hash, so any field left out here cannot change the
     * id.
     */
    private fun stepSignature(step: ReplayStep): String = when (step) {
      is ReplayStep.Update -> "U:${step.update}:${step.carrierMeta}"
      is ReplayStep.V2Update -> "V2:${step.agentSessionId}:${step.update}:${step.carrierMeta}"
      is ReplayStep.UserPrompt -> "Q:${step.content}"
      is ReplayStep.V2UserPrompt -> "V2Q:${step.content}:${step.clientMessageId}:${AcpReplayRequestKey(step.source.procId, step.requestId).localId}"
      is ReplayStep.V2PromptAccepted -> "V2A:${step.agentSessionId}:${step.agentMessageId}:${AcpReplayRequestKey(step.source.procId, step.requestId).localId}"
      is ReplayStep.Interaction -> "I:${step.agentSessionId}:${step.eventSource}:${step.type}:${step.payload}"
      is ReplayStep.ElicitationsExpired -> "IE:${step.requestIds}"
      is ReplayStep.PermissionRequest -> "R:${step.toolCall}:${step.payload}"
      is ReplayStep.V2PermissionRequest -> "V2R:${step.agentSessionId}:${step.toolCall}:${step.payload}"
      is ReplayStep.PromptFinished -> "P:${step.meta}"
    }

    /**
     * Uses a fresh converter per call: the started events come first, then each step's drafts in
     * list order.
     */
    fun mapAll(steps: List<ReplayStep>, syntheticIdPrefix: String, title: String): List<SessionEventDraft> {
      val converter = AcpReplayConverter(syntheticIdPrefix)
      return buildList {
        addAll(converter.started(title))
        steps.forEach { addAll(converter.map(it)) }
      }
    }
  }
}
