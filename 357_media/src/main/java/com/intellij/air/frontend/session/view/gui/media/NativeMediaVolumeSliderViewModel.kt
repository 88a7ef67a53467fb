package com.intellij.air.frontend.session.view.gui.media

import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Lets the user set the volume of an audio or video player with a slider.
 *
 * The slider reads its state from the player and changes the player's volume.
 */
internal class NativeMediaVolumeSliderViewModel(private val player: NativeMediaPlayerViewModel) : NativeMediaSliderViewModel {

  override val scope: CoroutineScope = player.scope

  override val video: Boolean = player.video

  /**
   * The initial value is taken from the player's current state, so the slider shows the right
   * level before combine first emits.
   */
  override val fraction: StateFlow<Double> = combine(player.muted, player.volume) { muted, volume -> levelOf(muted, volume) }
    .stateIn(scope, SharingStarted.Eagerly, levelOf(player.muted.value, player.volume.value.toFloat()))

  /**
   * For example a level of 0.456 reads as 46.
   */
  override val accessibleValue: StateFlow<Int> = fraction.map { percentOf(it) }.stateIn(scope, SharingStarted.Eagerly, percentOf(fraction.value))

  override val accessibleMaximum: StateFlow<Int> = MutableStateFlow(PERCENT).asStateFlow()

  override val preferredWidth: Int = WIDTH

  override val minimumWidth: Int = WIDTH

  override val focusable: Boolean = false

  override fun startDrag(fraction: Double): Boolean {
    // The volume changes at the press itself, not only once the slider is moved.
    player.changeVolume(fraction.toFloat())
    return true
  }

  override fun drag(fraction: Double) {
    player.changeVolume(fraction.toFloat())
  }

  override fun endDrag() {}

  override fun setAccessibleValue(value: Int) {
    // For example 46 sets the volume to 0.46.
    player.changeVolume(value.toFloat() / PERCENT)
  }

  private companion object {
    /** The width of the slider. */
    const val WIDTH = 64

    /** The accessible maximum: the volume is read as a whole percentage. */
    const val PERCENT = 100

    /** The level the slider shows: the volume the user set, or zero while the player is muted. */
    fun levelOf(muted: Boolean, volume: Float): Double = if (muted) 0.0 else volume.toDouble()

    /** The level as a whole percentage. */
    fun percentOf(level: Double): Int = (level * PERCENT).roundToInt()
  }
}
