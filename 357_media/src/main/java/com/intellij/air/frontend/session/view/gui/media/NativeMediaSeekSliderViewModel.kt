package com.intellij.air.frontend.session.view.gui.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The [NativeMediaSliderViewModel] for the seek slider over a
 * [NativeMediaPlayerViewModel].
 *
 * The accessible value and maximum are whole seconds.
 *
 * When the player has no known duration yet (a still loading media),
 * [startDrag] declines so no bogus scrub is issued.
 */
internal class NativeMediaSeekSliderViewModel(private val player: NativeMediaPlayerViewModel) : NativeMediaSliderViewModel {

  override val scope: CoroutineScope = player.scope

  override val video: Boolean = player.video

  override val fraction: StateFlow<Double> =
    combine(player.position, player.duration) { position, duration ->
      fractionOf(position, duration)
    }.stateIn(scope, SharingStarted.Eagerly, fractionOf(player.position.value, player.duration.value))

  override val accessibleValue: StateFlow<Int> =
    player.position.map { it.toInt() }.stateIn(scope, SharingStarted.Eagerly, player.position.value.toInt())

  override val accessibleMaximum: StateFlow<Int> =
    player.duration.map { wholeSeconds(it) }.stateIn(
      scope, SharingStarted.Eagerly, wholeSeconds(player.duration.value)
    )

  override val preferredWidth: Int = PREFERRED_WIDTH

  override val minimumWidth: Int = MINIMUM_WIDTH

  override val focusable: Boolean = true

  override fun startDrag(fraction: Double): Boolean {
    // Returning before startScrub means no scrub starts while the duration is unknown.
    val duration = player.duration.value ?: return false
    player.startScrub()
    player.scrub(fraction * duration)
    return true
  }

  override fun drag(fraction: Double) {
    // If the duration becomes unknown mid-drag, this step is skipped. Fraction times duration
    // gives seconds: 0.25 of 200.0 scrubs to 50.0.
    player.duration.value?.let { player.scrub(fraction * it) }
  }

  override fun endDrag() {
    player.endScrub()
  }

  override fun setAccessibleValue(value: Int) {
    player.seek(value)
  }

  private companion object {
    const val PREFERRED_WIDTH = 160
    const val MINIMUM_WIDTH = 40

    /** The seek slider's fraction, or `0` when no positive duration is known yet. */
    fun fractionOf(position: Double, duration: Double?): Double {
      if (duration == null || duration <= 0) return 0.0
      // A position past the duration still yields at most 1.0: 210 of 200 gives 1.0.
      return (position / duration).coerceIn(0.0, 1.0)
    }

    /** A duration in whole seconds for the slider's accessible range, `0` when unknown. */
    fun wholeSeconds(duration: Double?): Int = (duration ?: 0.0).toInt()
  }
}
