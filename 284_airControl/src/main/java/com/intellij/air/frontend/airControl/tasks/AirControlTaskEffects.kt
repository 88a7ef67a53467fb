package com.intellij.air.frontend.airControl.tasks

import com.intellij.air.shared.airControl.AirControlChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

/**
 * Side effects of the Air Control task list, passed in as functions.
 */
internal class AirControlTaskEffects(
  val createSource: () -> AirControlTaskSource,
  val startSession: suspend (AirControlRun) -> Unit,
  val createChannel: (CoroutineScope, AirControlTaskWatch) -> AirControlChannel =
    { channelScope, watch -> airControlTaskChannel(channelScope, watch) },
  val closeInBackground: (Runnable) -> Unit = Dispatchers.IO.asExecutor()::execute,
)
