package com.intellij.air.frontend.session.view.gui.media.avfoundation

import com.intellij.air.frontend.session.view.gui.media.NativeMediaFrame
import com.intellij.air.frontend.session.view.gui.media.NativeMediaFrameUpdate
import com.intellij.air.frontend.session.view.gui.media.NativeMediaPlaybackStats
import com.intellij.air.frontend.session.view.gui.media.NativeMediaPlayerView
import com.intellij.air.frontend.session.view.gui.media.NativeMediaPlayerViewModel
import com.intellij.air.frontend.session.view.gui.media.NativeMediaSeekSliderViewModel
import com.intellij.air.frontend.session.view.gui.media.NativeMediaSliderViewModel
import com.intellij.air.frontend.session.view.gui.media.NativeMediaStepKind
import com.intellij.air.frontend.session.view.gui.media.NativeMediaStepStore
import com.intellij.air.frontend.session.view.gui.media.NativeMediaVolumeSliderViewModel
import com.intellij.air.frontend.session.view.gui.media.videoFrameSize
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedMoreActions
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayer
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerState
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerViewModel
import com.intellij.air.frontend.session.view.gui.ui.embeds.TranscriptEmbedPlayerWindowViewModel
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import java.awt.Dimension
import java.nio.file.Path
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComponent
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.annotations.VisibleForTesting

internal class AvFoundationTranscriptEmbedPlayer(
  @VisibleForTesting
  internal val playback: AvFoundationPlayback,
  override val video: Boolean,
  @VisibleForTesting
  internal val lane: AvFoundationPlayerLane,
  override val scope: CoroutineScope,
  private val viewModel: TranscriptEmbedPlayerViewModel,
  override val window: TranscriptEmbedPlayerWindowViewModel,
  private val steps: NativeMediaStepStore,
  override val moreActions: TranscriptEmbedMoreActions? = null,
) : TranscriptEmbedPlayer, NativeMediaPlayerViewModel {
  private val path = playback.path
  private val executor: ScheduledExecutorService = lane.executor
  private val events = NativeEvents()
  private val playerState = MutableStateFlow(TranscriptEmbedPlayerState.LOADING)
  private val frameUpdates = MutableStateFlow<NativeMediaFrameUpdate?>(null)
  private val positionSeconds = MutableStateFlow(0.0)
  private val durationSeconds = MutableStateFlow<Double?>(null)
  private val mutedState = MutableStateFlow(false)
  private val volumeLevel = MutableStateFlow(FULL_VOLUME)
  private val errorText = MutableStateFlow<String?>(null)
  override val stats = NativeMediaPlaybackStats()
  override val showStats = java.lang.Boolean.parseBoolean(System.getProperty(STATS_PROPERTY))
  override val controlsHideDelay = 2.seconds
  override val state: StateFlow<TranscriptEmbedPlayerState> = playerState.asStateFlow()
  override val frame: StateFlow<NativeMediaFrameUpdate?> = frameUpdates.asStateFlow()
  override val position: StateFlow<Double> = positionSeconds.asStateFlow()
  override val duration: StateFlow<Double?> = durationSeconds.asStateFlow()
  override val muted: StateFlow<Boolean> = mutedState.asStateFlow()
  override val volume: StateFlow<Float> = volumeLevel.asStateFlow()
  override val error: StateFlow<String?> = errorText.asStateFlow()
  override val seekSlider: NativeMediaSliderViewModel = NativeMediaSeekSliderViewModel(this)
  override val volumeSlider: NativeMediaSliderViewModel = NativeMediaVolumeSliderViewModel(this)
  val component: JComponent = NativeMediaPlayerView(this)
  private val openedAt = System.nanoTime()
  // Display refresh callbacks coalesce into one queued refresh on the lane, which uses the
  // latest host time.
  private val refreshQueued = AtomicBoolean()
  @Volatile
  private var refreshHostSeconds = 0.0

  // The fields below are read and written only on this player's lane.
  private var disposed = false
  private var token = 0L
  private var ready = false
  // The track has played to its end, so its position is its duration.
  private var ended = false
  private var wantsPlaying = false
  private var scrubbing = false
  private var pendingSeek: Double? = null
  private var runningSeek: RunningSeek? = null
  private var seekCount = 0L
  // Refreshes keep running until then, so that the frame of a finished seek is still taken.
  private var frameDueUntil = 0L
  // The size of the area the frame is painted in, known once the view reports it.
  private var frameArea: Dimension? = null
  // Two buffers keep the published frame intact while the next one is copied into the spare.
  private var currentFrame: NativeMediaFrame? = null
  private var spareFrame: NativeMediaFrame? = null
  private var frameSequence = 0L
  private var readyAt = 0L
  private var loadPoll: ScheduledFuture<*>? = null
  private var refreshClock: DisplayRefreshClock? = null
  private var refreshing = false
  private var loadStep: AutoCloseable? = null

  init {
    // Queued ahead of the open task, so the load step covers the open and all polling.
    executor.execute { loadStep = steps.begin(NativeMediaStepKind.LOAD, path) }
    post {
      // The events are registered before the open, so callbacks carrying this token already have a
      // receiver.
      token = lane.callbacks.register(events)
      playback.open(lane.callbacks, token)
      scheduleLoadPoll()
    }

    scope.launch {
      viewModel.playing.collect { plays -> post { if (plays) play() else pause() } }
    }
  }

  // Actions that touch the native side are posted to the player lane.
  override fun togglePlayback() {
    if (viewModel.playing.value) viewModel.pause() else viewModel.play()
  }

  override fun startScrub() {
    post {
      if (ready && !scrubbing) {
        scrubbing = true
        // The playback stays paused while the slider is dragged.
        playback.pause()
        updateRefresh()
      }
    }
  }

  override fun scrub(seconds: Double) {
    post { if (ready) requestSeek(seconds) }
  }

  override fun endScrub() {
    post {
      if (!scrubbing) return@post
      scrubbing = false
      playIfSettled()
      updateRefresh()
    }
  }

  override fun seek(seconds: Double) {
    post { if (ready) requestSeek(seconds) }
  }

  override fun skip(seconds: Double) {
    post { if (ready) requestSeek(currentPosition() + seconds) }
  }

  override fun toggleMuted() {
    post { setMuted(!mutedState.value) }
  }

  override fun changeVolume(level: Float) {
    post {
      val clamped = level.coerceIn(0f, FULL_VOLUME)
      // Zero is never stored as the level, so un-muting restores the last audible level: dragging
      // from 0.6 to 0 keeps volume 0.6 and mutes, and dragging on to 0.3 un-mutes at 0.3.
      if (clamped > 0f) {
        playback.volume = clamped
        volumeLevel.value = clamped
      }
      // Dragging the thumb to zero silences the player, dragging it back up un-mutes it.
      setMuted(clamped == 0f)
    }
  }

  private fun setMuted(muted: Boolean) {
    if (mutedState.value == muted) return
    playback.muted = muted
    mutedState.value = muted
  }

  override fun frameAreaResized(widthPx: Int, heightPx: Int) {
    post {
      // Zero or negative sizes, as reported by a hidden view, are ignored.
      if (widthPx <= 0 || heightPx <= 0) return@post
      frameArea = Dimension(widthPx, heightPx)
      // A paused or scrubbed track seeks to its position again, so the new output gets a frame.
      if (attachOutputIfNeeded() && (!wantsPlaying || scrubbing)) {
        requestSeek(currentPosition())
      }
    }
  }

  // The teardown goes through the same lane as every native call.
  fun dispose() {
    // Cancelling first stops play and pause requests from being posted during teardown.
    scope.cancel()
    executor.execute {
      // A second dispose does nothing.
      if (disposed) return@execute
      disposed = true
      loadPoll?.cancel(false)
      // The release runs in its own step; a still-pending load step is ended after it.
      steps.begin(NativeMediaStepKind.RELEASE, path).use {
        runNative {
          refreshClock?.release()
          playback.release()
        }
      }
      endLoadStep()
      // A zero token means the open task never ran, so there is nothing to unregister.
      if (token != 0L) lane.callbacks.unregister(token)
      LOG.info("An Air native player released ${path.fileName}: ${stats.summary()}")
    }
  }

  // Tasks that reach the lane after dispose are dropped.
  private fun post(task: () -> Unit) {
    executor.execute { if (!disposed) runNative(task) }
  }

  // Every native task runs in its own autorelease pool; a failure fails the player and a slow
  // task is logged.
  private fun runNative(task: () -> Unit) {
    val started = System.nanoTime()
    try {
      ObjcRuntime.autoreleasePool(task)
    }
    catch (cause: Throwable) {
      // Cancellation and other control-flow exceptions propagate instead of failing the player.
      rethrowControlFlowException(cause)
      fail("the native call failed: ${cause.message}", cause)
    }
    finally {
      val elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - started)
      if (elapsedMs > SLOW_TASK_MILLIS) {
        LOG.warn("An Air native player of ${path.fileName} waited $elapsedMs ms for AVFoundation")
      }
      // The load step ends once the player leaves the loading state.
      if (playerState.value != TranscriptEmbedPlayerState.LOADING) endLoadStep()
    }
  }

  private fun endLoadStep() {
    loadStep?.close()
    loadStep = null
  }

  private fun scheduleLoadPoll() {
    // A single-shot poll; pollLoading schedules the next one. The disposed check is here because
    // scheduled tasks do not go through post.
    loadPoll = executor.schedule({ if (!disposed) runNative(::pollLoading) }, LOADING_POLL_MS, TimeUnit.MILLISECONDS)
  }

  // Polled on the lane until the playback leaves the loading status or the load times out.
  private fun pollLoading() {
    if (playerState.value == TranscriptEmbedPlayerState.FAILED) return
    when (playback.status()) {
      AvFoundationPlayback.Status.READY -> becomeReady()
      AvFoundationPlayback.Status.FAILED -> fail(playback.error() ?: "AVFoundation cannot open the file", null)
      AvFoundationPlayback.Status.LOADING ->
        if (System.nanoTime() - openedAt > LOAD_TIMEOUT_NANOS) {
          fail("AVFoundation did not load the file in $LOAD_TIMEOUT_SECONDS s", null)
        }
        else {
          scheduleLoadPoll()
        }
    }
  }

  private fun becomeReady() {
    ready = true
    readyAt = System.nanoTime()
    durationSeconds.value = playback.duration()
    if (video) {
      // Seeks to the start so that the first frame is shown.
      attachOutputIfNeeded()
      // A video stays in the loading state until its first frame arrives; audio goes straight to
      // PAUSED.
      requestSeek(0.0)
    }
    else {
      playerState.value = TranscriptEmbedPlayerState.PAUSED
    }
    // A play request made before the player was ready returned early, so it is applied here.
    if (viewModel.playing.value) play()
  }

  private fun play() {
    if (!ready || playerState.value == TranscriptEmbedPlayerState.FAILED) return
    // A track stopped at its end starts over, not at the end again.
    if (ended) requestSeek(0.0)
    wantsPlaying = true
    // Only a state that shows the controls switches to PLAYING at once.
    if (playerState.value.showsControls) playerState.value = TranscriptEmbedPlayerState.PLAYING
    playIfSettled()
    updateRefresh()
  }

  private fun pause() {
    wantsPlaying = false
    // The wish is recorded before the ready check.
    if (!ready) return
    playback.pause()
    if (playerState.value.showsControls) playerState.value = TranscriptEmbedPlayerState.PAUSED
    updateRefresh()
  }

  // Leaves the loading state for the state the user asked for.
  private fun showControls() {
    playerState.value = if (wantsPlaying) TranscriptEmbedPlayerState.PLAYING else TranscriptEmbedPlayerState.PAUSED
  }

  // At most one seek runs at a time; the latest request waits as the pending one.
  private fun requestSeek(seconds: Double) {
    // No seek is possible before the duration is known.
    val total = durationSeconds.value ?: return
    // With a 120 s track, -5 becomes 0 and 130 becomes 120; anything from 119.95 on marks the
    // track ended.
    val target = seconds.coerceIn(0.0, total)
    // A seek to the very end counts as the end of the track.
    ended = target >= total - END_EPSILON_SECONDS
    pendingSeek = target
    // The position shows the target at once, before the seek lands.
    positionSeconds.value = target
    if (runningSeek == null) startPendingSeek()
    updateRefresh()
  }

  private fun startPendingSeek() {
    val target = pendingSeek ?: return
    pendingSeek = null
    // Each seek gets a new generation, so the end of an older seek cannot finish a newer one.
    val generation = ++seekCount
    val seek = RunningSeek(generation, target, System.nanoTime())
    runningSeek = seek
    playback.seek(target, generation)
  }

  // `finished` is not inspected: a superseded seek advances the queue like any other.
  private fun onSeekEnded(generation: Long) {
    val seek = runningSeek ?: return
    if (generation != seek.generation) return
    runningSeek = null
    // Refreshes continue for 150 ms after a seek, so its frame is taken even when nothing else
    // keeps the clock running.
    frameDueUntil = System.nanoTime() + FRAME_AFTER_SEEK_NANOS
    if (pendingSeek != null) {
      // The latest requested position is sought next.
      startPendingSeek()
    }
    else {
      playIfSettled()
    }
    updateRefresh()
  }

  private fun playIfSettled() {
    // Playback resumes only after every queued seek has landed and the slider is released, so it
    // never plays from a stale position.
    if (wantsPlaying && !scrubbing && pendingSeek == null && runningSeek == null) playback.play()
  }

  // An ended track reports its duration; a pending or running seek reports its target.
  private fun currentPosition(): Double {
    val total = durationSeconds.value
    if (total != null && ended) return total
    // The latest pending target wins over the running one, which wins over the playback clock.
    return pendingSeek ?: runningSeek?.target ?: playback.currentTime()
  }

  // The refresh clock runs only while the picture or the position can change.
  private fun needsRefresh(): Boolean = ready &&
                                        !disposed &&
                                        playerState.value != TranscriptEmbedPlayerState.FAILED &&
                                        (wantsPlaying || scrubbing ||
                                         pendingSeek != null || runningSeek != null ||
                                         playerState.value == TranscriptEmbedPlayerState.LOADING ||
                                         System.nanoTime() < frameDueUntil)

  private fun updateRefresh() {
    val needed = needsRefresh()
    // The clock is started or stopped only when the need actually changes.
    if (needed == refreshing) return
    refreshing = needed
    // The clock is created once and reused.
    val clock = refreshClock ?: createRefreshClock().also { refreshClock = it }
    if (needed) clock.start() else clock.stop()
  }

  // Without a display link, a timer on the lane drives the refreshes.
  private fun createRefreshClock(): DisplayRefreshClock {
    // The display link reports through the token's callbacks; the clock is only created after the
    // open task has registered the token.
    return CoreVideoDisplayLink.create(lane.callbacks, token) ?: LaneTimerRefreshClock(executor, events)
  }

  private fun refresh(hostSeconds: Double) {
    if (!ready || playerState.value == TranscriptEmbedPlayerState.FAILED) return
    stats.refreshes.incrementAndGet()
    // The duration can still change after the player became ready.
    playback.duration()?.let { durationSeconds.value = it }
    // A seek that never reports its end is ended after a timeout.
    runningSeek?.let { seek ->
      if (System.nanoTime() - seek.startedAt > SEEK_TIMEOUT_NANOS) {
        LOG.warn("An Air native player got no end of a seek in ${path.fileName} in $SEEK_TIMEOUT_SECONDS s")
        // A timed-out seek counts as ended, so the queue advances and playback can resume.
        onSeekEnded(seek.generation)
      }
    }
    if (video) takeFrame(hostSeconds)
    positionSeconds.value = currentPosition()
    detectStop()
    updateRefresh()
  }

  // A refresh without a new frame is routine; only a first frame that never comes is reported.
  private fun takeFrame(hostSeconds: Double) {
    val started = System.nanoTime()
    // The copy goes into the spare buffer; the swap below makes the previous frame the next spare,
    // so the buffer in the published update is not written while it is shown.
    val frame = playback.copyFrame(spareFrame, hostSeconds)
    if (frame != null) {
      stats.recordCopy(System.nanoTime() - started)
      spareFrame = currentFrame
      currentFrame = frame
      // The sequence number makes each update distinct even when a buffer object is reused.
      frameUpdates.value = NativeMediaFrameUpdate(frame, ++frameSequence)
      // The first frame ends the loading state.
      if (playerState.value == TranscriptEmbedPlayerState.LOADING) showControls()
    }
    else if (playerState.value == TranscriptEmbedPlayerState.LOADING &&
             System.nanoTime() - readyAt > FIRST_FRAME_TIMEOUT_NANOS) {
      LOG.warn("An Air native player got no first frame of ${path.fileName} in $FIRST_FRAME_TIMEOUT_SECONDS s")
      showControls()
    }
  }

  private fun detectStop() {
    // Only a stop the player did not ask for is handled here.
    if (!wantsPlaying || scrubbing || pendingSeek != null || runningSeek != null) return
    if (playback.rate() != 0f) return
    when {
      // A failure stops the player too; without this check it would be reported as the end
      // of the track.
      playback.status() == AvFoundationPlayback.Status.FAILED ->
        fail(playback.error() ?: "AVFoundation stopped the playback", null)
      else -> {
        wantsPlaying = false
        val total = durationSeconds.value
        // A stop within 0.05 s of the duration counts as the end of the track.
        if (total != null && playback.currentTime() >= total - END_EPSILON_SECONDS) {
          ended = true
          positionSeconds.value = total
        }
        else {
          LOG.info("An Air native player of ${path.fileName} stopped at ${playback.currentTime()} s, before the end")
        }
        playerState.value = TranscriptEmbedPlayerState.STOPPED
      }
    }
  }

  // The output is attached once the frame area is known and is attached again when its size
  // changes; returns whether it was attached.
  private fun attachOutputIfNeeded(): Boolean {
    val area = frameArea ?: return false
    if (!ready || !video) return false
    // A zero presentation size falls back to the frame area.
    val natural = playback.presentationSize().takeIf { it.width > 0 && it.height > 0 } ?: area
    val pixelSize = videoFrameSize(natural, area)
    // Returning false for an unchanged size avoids a needless reattach and seek.
    if (playback.outputSize == pixelSize) return false
    playback.attachOutput(pixelSize.width, pixelSize.height)
    return true
  }

  private fun fail(reason: String, cause: Throwable?) {
    // Only the first failure is recorded, so its reason is the one shown.
    if (playerState.value == TranscriptEmbedPlayerState.FAILED) return
    LOG.warn("An Air native player cannot play ${path.fileName}: $reason", cause)
    loadPoll?.cancel(false)
    wantsPlaying = false
    errorText.value = reason
    playerState.value = TranscriptEmbedPlayerState.FAILED
    updateRefresh()
  }

  private inner class NativeEvents : AvFoundationEvents {
    override fun seekEnded(generation: Long, finished: Boolean) {
      // Native callbacks are moved onto the lane before they touch player state.
      post { onSeekEnded(generation) }
    }

    override fun displayRefreshed(hostSeconds: Double) {
      // Written from the display callback's thread and read on the lane.
      refreshHostSeconds = hostSeconds
      // The host time is stored before the flag is tested, so a refresh that is already queued
      // still runs with the newest time instead of the one that queued it.
      if (!refreshQueued.compareAndSet(false, true)) return
      executor.execute {
        // The flag is cleared before the refresh runs, so a callback that arrives during the
        // refresh queues a new one rather than being lost.
        refreshQueued.set(false)
        if (!disposed) runNative { refresh(refreshHostSeconds) }
      }
    }
  }

  private class RunningSeek(
    val generation: Long,
    val target: Double,
    val startedAt: Long,
  )

  private companion object {
    const val STATS_PROPERTY = "air.chat.media.native.stats"
    const val FULL_VOLUME = 1f
    const val LOADING_POLL_MS = 30L
    const val LOAD_TIMEOUT_SECONDS = 15L
    const val FIRST_FRAME_TIMEOUT_SECONDS = 2L
    const val SEEK_TIMEOUT_SECONDS = 3L
    val LOAD_TIMEOUT_NANOS: Long = TimeUnit.SECONDS.toNanos(LOAD_TIMEOUT_SECONDS)
    val FIRST_FRAME_TIMEOUT_NANOS: Long = TimeUnit.SECONDS.toNanos(FIRST_FRAME_TIMEOUT_SECONDS)
    val SEEK_TIMEOUT_NANOS: Long = TimeUnit.SECONDS.toNanos(SEEK_TIMEOUT_SECONDS)
    val FRAME_AFTER_SEEK_NANOS: Long = TimeUnit.MILLISECONDS.toNanos(150)
    const val SLOW_TASK_MILLIS = 1000L
    const val END_EPSILON_SECONDS = 0.05

    val LOG: Logger = Logger.getInstance(AvFoundationTranscriptEmbedPlayer::class.java)
  }
}
