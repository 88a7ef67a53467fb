/*
 * Keeps app-wide track of which embedded players stay alive, which one plays, and which fill the
 * window or full-screen slot, keyed by arbitrary objects. Mounting, playing or changing mode moves
 * a key to the newest end of the live list and trims older idle keys to the limit; release drops a
 * key from everything.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@Service(Service.Level.APP)
internal class TranscriptEmbedPlaybackState(
  private val limit: Int,
) {
  /**
   * Guards the steps that read one flow and write another, so eviction sees a consistent playing
   * key and set of modes.
   */
  private val lock = Any()
  private val liveKeys = MutableStateFlow<List<Any>>(emptyList())
  private val playingKey = MutableStateFlow<Any?>(null)
  private val playerModes = MutableStateFlow(TranscriptEmbedPlayerModes(null, null))

  @Suppress("unused")
  constructor() : this(3)

  val live: StateFlow<List<Any>> = liveKeys.asStateFlow()
  val playing: StateFlow<Any?> = playingKey.asStateFlow()
  val modes: StateFlow<TranscriptEmbedPlayerModes> = playerModes.asStateFlow()

  fun mount(key: Any) {
    synchronized(lock) {
      liveKeys.value = withRecent(key)
    }
  }

  fun play(key: Any) {
    synchronized(lock) {
      // Only one key plays at a time; the key it replaces becomes evictable unless it is shown
      // outside the box.
      playingKey.value = key
      liveKeys.value = withRecent(key)
    }
  }

  fun pause(key: Any) {
    // Clears only while this key is still the playing one, so a late pause cannot stop a newer
    // player.
    playingKey.compareAndSet(key, null)
  }

  fun openWindow(key: Any) {
    synchronized(lock) {
      playerModes.update { TranscriptEmbedPlayerModes(key, it.fullScreen) }
      liveKeys.value = withRecent(key)
    }
  }

  fun enterFullScreen(key: Any) {
    synchronized(lock) {
      playerModes.update { TranscriptEmbedPlayerModes(it.window, key) }
      liveKeys.value = withRecent(key)
    }
  }

  fun exitFullScreen(key: Any) {
    playerModes.update { modes ->
      when {
        modes.fullScreen === key -> TranscriptEmbedPlayerModes(modes.window, null)
        else -> modes
      }
    }
  }

  fun returnToBox(key: Any) {
    playerModes.update { it.without(key) }
  }

  fun release(key: Any) {
    synchronized(lock) {
      playingKey.compareAndSet(key, null)
      playerModes.update { it.without(key) }
      liveKeys.value = liveKeys.value - key
    }
  }

  // Moves the key to the most recent position and drops the oldest keys that are neither playing nor shown outside the box.
  private fun withRecent(key: Any): List<Any> {
    val result = liveKeys.value.filterTo(ArrayList()) { candidate -> candidate != key }
    result += key
    while (result.size > limit) {
      // With limit 3, live [A, B, C] and A playing, mounting D gives [A, B, C, D] and then B is
      // evicted, leaving [A, C, D]; if every other key is held, the loop stops over the limit.
      val evicted = result.firstOrNull { candidate -> candidate !== key && !isHeld(candidate) } ?: break
      result.remove(evicted)
    }
    return result
  }

  private fun isHeld(key: Any): Boolean =
    key === playingKey.value ||
    playerModes.value.modeOf(key) != TranscriptEmbedPlayerMode.BOX

  companion object {
    val instance: TranscriptEmbedPlaybackState get() = service()
  }
}
