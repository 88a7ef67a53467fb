package com.intellij.air.shared.airIde

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonObject

/**
 * A channel's local mirror: a [MutableStateFlow] of the channel state plus a [MutableSharedFlow] of
 * the applied envelopes.
 *
 * The reducer only ever runs after gating the envelope by `seq`, so an echo or a
 * replay can never double-apply an action.
 *
 * Ended is StateFlow-terminal: no later call flips it back to a reducible state.
 */
internal class AirIdeChannelMirrorImpl(
  override val channel: String,
  private val reducer: AirIdeTableReducer,
  snapshot: JsonObject,
) : AirIdeChannelMirror {

  /**
   * The mirror starts readable from the snapshot's state, so collectors of state see the snapshot
   * before any envelope arrives.
   */
  private val mutableState = MutableStateFlow<AirIdeMirrorState>(AirIdeMirrorState.Read(snapshotState(snapshot)))
  /**
   * There is no replay, so a collector sees only envelopes applied after it subscribed. The extra
   * buffer lets tryEmit succeed without suspending.
   */
  private val mutableEnvelopes = MutableSharedFlow<JsonObject>(
    extraBufferCapacity = ENVELOPE_BUFFER,
  )

  /**
   * The last seen `seq`.
   */
  private var serverSeq: Long = fromSeq(snapshot)

  override val state: StateFlow<AirIdeMirrorState> = mutableState.asStateFlow()

  override val envelopes: SharedFlow<JsonObject> = mutableEnvelopes.asSharedFlow()

  /**
   * Applies one envelope from the host.
   *
   * Only an envelope whose `seq` comes after the last seen one is taken; its `seq` is recorded even when it is an echo,
   * but the reducer runs only for `echo:false` envelopes.
   */
  fun applyEnvelope(envelope: JsonObject, seq: Long, echo: Boolean) {
    // The check is strict, so a `seq` equal to the last seen one is a duplicate. With serverSeq 5,
    // seq 5 is dropped and seq 6 is taken.
    if (seq <= serverSeq) {
      LOG.warn("Dropped the envelope $seq of $channel, which does not come after $serverSeq")
      return
    }
    // The `seq` is recorded before the echo and action checks, so a later replay of an echo or a
    // malformed envelope is dropped too.
    serverSeq = seq
    if (echo) return
    val action = envelope["action"] as? JsonObject ?: run {
      LOG.warn("Dropped the envelope $seq of $channel, whose action is no object")
      return
    }
    // update can rerun its lambda when the state changes concurrently, so every branch assigns
    // applied and the last run decides.
    var applied = false
    mutableState.update { current ->
      when (current) {
        is AirIdeMirrorState.Read -> {
          applied = true
          AirIdeMirrorState.Read(reducer.reduce(current.state, action))
        }
        // A stale mirror does not apply, but records the `seq`.
        AirIdeMirrorState.Stale -> {
          applied = false
          current
        }
        // terminal state does not receive envelope.
        is AirIdeMirrorState.Ended -> {
          applied = false
          current
        }
      }
    }
    // The envelope is emitted only after the state already includes it. Stale and ended mirrors
    // emit nothing.
    if (applied) {
      // tryEmit fails only when a subscriber lags a full buffer behind. It never blocks
      // applyEnvelope.
      if (!mutableEnvelopes.tryEmit(envelope)) {
        LOG.warn("A collector of the envelopes of $channel fell behind $ENVELOPE_BUFFER envelopes, so it loses the envelope $seq")
      }
    }
  }

  /** Marks the mirror as stale; an ended mirror stays ended. */
  fun markStale() {
    mutableState.update { current ->
      when (current) {
        is AirIdeMirrorState.Read, AirIdeMirrorState.Stale -> AirIdeMirrorState.Stale
        is AirIdeMirrorState.Ended -> current
      }
    }
  }

  /**
   * Adopts a new snapshot and its `seq`; an ended mirror keeps its state.
   */
  fun resync(snapshot: JsonObject) {
    // The seq is reset even for an ended mirror, and it can move backwards. From 9 to 4, envelopes
    // 5 to 9 are taken again.
    serverSeq = fromSeq(snapshot)
    mutableState.update { current ->
      when (current) {
        is AirIdeMirrorState.Read, AirIdeMirrorState.Stale -> AirIdeMirrorState.Read(snapshotState(snapshot))
        is AirIdeMirrorState.Ended -> current
      }
    }
  }

  /** Moves to the final state; unlike [markStale], a later [resync] does not flip it back. */
  fun end(reason: String) {
    mutableState.update { current ->
      when (current) {
        is AirIdeMirrorState.Read, AirIdeMirrorState.Stale -> AirIdeMirrorState.Ended(reason)
        is AirIdeMirrorState.Ended -> current
      }
    }
  }
}
