package com.intellij.air.backend.mobile.ahp

import com.microsoft.agenthostprotocol.generated.ActionEnvelope
import java.util.concurrent.ConcurrentHashMap

/**
 * Server side of the resume ladder: per-client rolling buffer of delivered envelopes.
 *
 *  - **Capped**: at most [maxEnvelopesPerClient] envelopes or [maxRetainedBytesPerClient] bytes per
 *    client. A client whose last seen `server_seq` precedes the last trim point falls through to a
 *    fresh snapshot instead of a partial replay.
 *  - **Per-channel**: on resume, only envelopes of channels the client subscribed to and that can
 *    be resumed get replayed.
 *
 * Replays are capped at [maxReplayBytes]: a replay whose accumulated size exceeds it reports
 * `OVER_FRAME_CAP` and the caller falls back to a fresh snapshot instead of shipping an oversized
 * frame.
 */
class AirAhpReplayBuffer(
  private val maxEnvelopesPerClient: Int = DEFAULT_MAX_ENVELOPES,
  private val maxReplayBytes: Int = 4 * 1024 * 1024 - FRAME_OVERHEAD_RESERVE,
  private val maxRetainedBytesPerClient: Int = DEFAULT_MAX_RETAINED_BYTES,
  private val sizeOf: (ActionEnvelope) -> Int = { AirAhpWire.JSON.encodeToString(ActionEnvelope.serializer(), it).encodeToByteArray().size },
) {
  // Envelope sizes are computed once, at record time.
  private val buffers = ConcurrentHashMap<String, ClientBuffer>()

  fun record(clientId: String, envelope: ActionEnvelope) {
    // The size is computed once here and kept in Entry, so trimming and replay never re-encode.
    // The default counts UTF-8 bytes of the JSON encoding.
    buffers.computeIfAbsent(clientId) { newBuffer() }.record(envelope, sizeOf(envelope))
  }

  /**
   * Creates an empty buffer for the client if it has none yet, so a later resume is resolved
   * against this buffer instead of reporting `NO_BUFFER`.
   */
  fun open(clientId: String) {
    buffers.computeIfAbsent(clientId) { newBuffer() }
  }

  sealed interface Outcome {
    /** Envelopes to replay in retained order; [missing] lists subscriptions that cannot be resumed. */
    data class Replay(val actions: List<ActionEnvelope>, val missing: List<String>) : Outcome

    /** Replay is not possible; the client needs a fresh snapshot. */
    data class Snapshot(val reason: SnapshotReason, val missing: List<String>) : Outcome
  }

  enum class SnapshotReason { NO_BUFFER, GAP_TRIMMED, OVER_FRAME_CAP }

  fun forget(clientId: String) {
    buffers.remove(clientId)
  }

  /**
   * Resolves a reconnecting client's resume into replay-or-snapshot: replays every retained
   * envelope past [lastSeenServerSeq] whose channel is both subscribed and accepted by
   * [canResume], unless the replay would open a gap or exceed [maxReplayBytes] — then it reports a
   * snapshot instead. Subscriptions [canResume] declines are returned as `missing`.
   */
  fun resolve(
    clientId: String,
    lastSeenServerSeq: Long,
    subscriptions: List<String>,
    canResume: (providerId: String) -> Boolean,
  ): Outcome {
    val missing = subscriptions.filterNot(canResume)
    // Missing subscriptions are still reported alongside NO_BUFFER.
    val buffer = buffers[clientId] ?: return Outcome.Snapshot(SnapshotReason.NO_BUFFER, missing)
    val resumable = subscriptions.filter(canResume).toSet()
    return buffer.replayFrom(lastSeenServerSeq, resumable, maxReplayBytes, missing)
  }

  private class ClientBuffer(
    private val maxEnvelopes: Int,
    private val maxRetainedBytes: Int,
  ) {
    private class Entry(val envelope: ActionEnvelope, val size: Int)

    private val retained = java.util.ArrayDeque<Entry>()
    /**
     * This stays 0 until the first trim, so any non-negative lastSeenServerSeq passes the gap
     * check.
     */
    private var trimmedThrough = 0L
    private var bytes = 0

    @Synchronized
    fun record(envelope: ActionEnvelope, size: Int) {
      retained += Entry(envelope, size)
      bytes += size
      // A single envelope larger than maxRetainedBytes is dropped at once and still advances
      // trimmedThrough, leaving the deque empty.
      while (retained.size > maxEnvelopes || bytes > maxRetainedBytes) {
        val dropped = retained.removeFirst()
        bytes -= dropped.size
        trimmedThrough = dropped.envelope.serverSeq
      }
    }

    @Synchronized
    fun replayFrom(
      lastSeenServerSeq: Long,
      resumable: Set<String>,
      maxReplayBytes: Int,
      missing: List<String>,
    ): Outcome {
      // The client has already seen everything through trimmedThrough, so only a strictly smaller
      // value means dropped envelopes lie in its gap. This relies on envelopes being recorded in
      // ascending serverSeq.
      if (lastSeenServerSeq < trimmedThrough) {
        return Outcome.Snapshot(SnapshotReason.GAP_TRIMMED, missing)
      }
      val selected = ArrayList<ActionEnvelope>()
      var size = 0
      for (entry in retained) {
        if (entry.envelope.serverSeq > lastSeenServerSeq && entry.envelope.channel in resumable) {
          size += entry.size
          // The whole replay is abandoned rather than truncated, because shipping a prefix would
          // leave the client with a gap.
          if (size > maxReplayBytes) return Outcome.Snapshot(SnapshotReason.OVER_FRAME_CAP, missing)
          selected += entry.envelope
        }
      }
      return Outcome.Replay(selected, missing)
    }
  }

  private fun newBuffer(): ClientBuffer = ClientBuffer(maxEnvelopesPerClient, maxRetainedBytesPerClient)

  private companion object {
    const val DEFAULT_MAX_ENVELOPES = 512
    const val DEFAULT_MAX_RETAINED_BYTES = 8 * 1024 * 1024
    // The default replay cap is 4 MiB minus this reserve, 4,194,304 - 65,536 = 4,128,760 bytes,
    // leaving room for frame wrapping.
    const val FRAME_OVERHEAD_RESERVE = 64 * 1024
  }
}
