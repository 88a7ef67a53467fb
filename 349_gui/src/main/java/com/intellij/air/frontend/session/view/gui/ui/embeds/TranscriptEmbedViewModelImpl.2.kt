/*
 * Exposes one transcript embed's resolution state, playback mode and live/playing flags as
 * StateFlows, deriving them from the pane states and the shared playback state when a coroutine
 * scope is given. The playback mode is recomputed whenever the embed state or the local failure
 * flag changes. Mounting, playing and poster loading are allowed only while that mode is INLINE
 * and the file is local. Events from a mounted player are followed to pause the embed or mark it
 * failed. The embed is released from the playback state on failure or when the scope's job
 * completes.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import java.awt.Dimension
import java.awt.image.BufferedImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.job

/**
 * [TranscriptEmbedViewModel] implementation for one embed.
 *
 * Playback combines the embed's [state] with [playerFailed], which is set once the inline player
 * reports a failure. Without a scope every flow is a constant.
 */
internal class TranscriptEmbedViewModelImpl(override val embed: TranscriptEmbed, states: TranscriptEmbedStates?, override val players: TranscriptEmbedPlayers?, private val playbackState: TranscriptEmbedPlaybackState, override val scope: CoroutineScope?, private val windowService: () -> TranscriptEmbedPlayerWindowService = { TranscriptEmbedPlayerWindowService.getInstance() }) : TranscriptEmbedViewModel {
  // Pane states are ignored without a scope, so the state below falls back to a constant.
  private val paneStates = states.takeIf { scope != null }
  private val playerFailed = MutableStateFlow(false)

  override val state: StateFlow<TranscriptEmbedState> =
    when {
      paneStates != null -> paneStates.stateOf(embed)
      // With neither a reference nor a cloud file there is nothing to resolve, so the constant
      // state is Remote rather than Unresolved.
      embed.reference == null && embed.cloudFile == null -> MutableStateFlow<TranscriptEmbedState>(TranscriptEmbedState.Remote).asStateFlow()
      else -> MutableStateFlow<TranscriptEmbedState>(TranscriptEmbedState.Unresolved).asStateFlow()
    }

  override val thumbnails: TranscriptEmbedThumbnails? = states?.thumbnails

  // Pane-scoped poster cache.
  private val posters = states?.posters

  // The initial value is computed at once, so playback.value is right before the combine first
  // emits. Eagerly keeps it current even with no collectors.
  override val playback: StateFlow<TranscriptEmbedPlayback> =
    scope?.let { s ->
      state.combine(playerFailed) { current, failed -> playbackOf(current, failed) }
        .stateIn(s, SharingStarted.Eagerly, playbackOf(state.value, playerFailed.value))
    } ?: MutableStateFlow<TranscriptEmbedPlayback>(TranscriptEmbedPlayback.EXTERNAL).asStateFlow()

  // True while this view model is contained in the shared live collection.
  override val live: StateFlow<Boolean> = derived(playbackState.live) { it.contains(this) }

  // True only while this view model is the one the shared state marks as playing.
  override val playing: StateFlow<Boolean> = derived(playbackState.playing) { it == this }

  override val window: TranscriptEmbedPlayerWindowViewModel = TranscriptEmbedPlayerWindowViewModelImpl(this, playbackState, scope)

  init {
    // Releases this embed from the shared playback state once the scope's job completes, whether
    // normally or by cancellation.
    scope?.coroutineContext?.job?.invokeOnCompletion { playbackState.release(this) }
  }

  // Resolved through the supplied factory on each access, not cached.
  override val windows: TranscriptEmbedPlayerWindowService get() = windowService()

  override fun download() {
    paneStates?.requestDownload(embed)
  }

  override fun nearViewport() {
    // Mounts only when players load on show and inline playback of a local file is possible.
    if (players?.loadsOnShow == true && canHoldPlayer()) playbackState.mount(this)
  }

  // Poster image for the in-pane video preview, shared through the pane's [posters] cache when present.
  override fun poster(area: Dimension): StateFlow<BufferedImage?> {
    val found = state.value.found
    val path = found?.localPath
    val players = players
    val scope = scope
    // Every condition must hold; otherwise the constant NO_POSTER is returned.
    if (embed.kind == TranscriptEmbedKind.VIDEO && players?.loadsOnShow == true && canHoldPlayer() && found != null && path != null && scope != null) {
      val make: suspend () -> BufferedImage? = { players.poster(found.file, path, area) }
      // Without a pane cache, a per-call flow starts at null and then holds the produced poster.
      return posters?.posterOf(embed.href, area, make)
             ?: flow { emit(make()) }.stateIn(scope, SharingStarted.Eagerly, null)
    }
    return NO_POSTER
  }

  override fun play() {
    if (canHoldPlayer()) playbackState.play(this)
  }

  override fun pause() = playbackState.pause(this)

  /** Bridges one mounted [TranscriptEmbedPlayer]'s state change events onto the playback state. */
  override suspend fun followPlayer(player: TranscriptEmbedPlayer) {
    player.state.collect { state ->
      when (state) {
        // STOPPED counts as a pause of this embed; LOADING, PAUSED and PLAYING change nothing
        // here.
        TranscriptEmbedPlayerState.STOPPED -> playbackState.pause(this)
        TranscriptEmbedPlayerState.FAILED -> failPlayback()
        TranscriptEmbedPlayerState.LOADING, TranscriptEmbedPlayerState.PAUSED, TranscriptEmbedPlayerState.PLAYING -> Unit
      }
    }
  }

  private fun failPlayback() {
    LOG.warn("The inline player of an Air chat embed cannot play ${embed.name}")
    // Setting the flag makes playback recompute, turning INLINE into FAILED, which in turn makes
    // canHoldPlayer false.
    playerFailed.value = true
    playbackState.release(this)
  }

  private fun canHoldPlayer(): Boolean =
    playback.value == TranscriptEmbedPlayback.INLINE && state.value.found?.isLocal == true

  // Maps a shared playback flow to a per-embed boolean, or a constant false without a scope.
  private fun <T> derived(state: StateFlow<T>, transform: (T) -> Boolean): StateFlow<Boolean> {
    val scope = scope ?: return MutableStateFlow(false).asStateFlow()
    return state.map(transform).stateIn(scope, SharingStarted.Eagerly, transform(state.value))
  }

  private fun playbackOf(state: TranscriptEmbedState, failed: Boolean): TranscriptEmbedPlayback =
    when (state) {
      is TranscriptEmbedState.Found -> {
        // Example: a local found video that localMediaPlayback maps to INLINE stays INLINE until
        // playerFailed is set, then becomes FAILED. A non-local or non-media embed is EXTERNAL.
        val playback = if (state.isLocal && embed.kind.isMedia) localMediaPlayback(state.file, players) else TranscriptEmbedPlayback.EXTERNAL
        when (playback) {
          TranscriptEmbedPlayback.INLINE -> if (failed) TranscriptEmbedPlayback.FAILED else playback
          TranscriptEmbedPlayback.EXTERNAL, TranscriptEmbedPlayback.UNSUPPORTED, TranscriptEmbedPlayback.FAILED -> playback
        }
      }
      // While loading, fall back to the reference/kind heuristic ([mayPlayInline]).
      TranscriptEmbedState.Loading -> if (mayPlayInline(embed, players)) TranscriptEmbedPlayback.INLINE else TranscriptEmbedPlayback.EXTERNAL
      // Every other state opens the embed externally.
      TranscriptEmbedState.Unresolved, TranscriptEmbedState.Missing, TranscriptEmbedState.Remote, is TranscriptEmbedState.Downloaded, TranscriptEmbedState.Offered, TranscriptEmbedState.Withheld, TranscriptEmbedState.Unavailable -> TranscriptEmbedPlayback.EXTERNAL
    }
}
