/*
 * Repaints the level-bar frame icon every 50 milliseconds to animate it.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.ui.AnimatedIcon
import kotlinx.coroutines.flow.StateFlow

internal class AirVoiceLevelIcon(audioLevel: StateFlow<AirVoiceLevelSample>) :
  AnimatedIcon(50, AirVoiceLevelFrameIcon(audioLevel))
