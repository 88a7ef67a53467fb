/*
 * Plays sound effects in coroutines on the injected scope, off the caller's thread. play skips
 * headless runs and requires both the global airSoundsEnabled flag and the sound's own flag before
 * launching. preview skips the settings checks, plays a list in order and replaces any earlier
 * preview. Both routes end in playLogged, which reads the WAV bytes through a soft-value cache and
 * logs failures instead of throwing.
 */
package com.intellij.air.frontend.core.sound

import com.intellij.air.settings.AgentSettings
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.containers.CollectionFactory
import com.intellij.util.ui.playSound
import java.io.ByteArrayInputStream
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
internal class AirSoundServiceImpl(
  private val scope: CoroutineScope,
  private val settings: () -> AgentSettings,
) : AirSoundService {
  @Suppress("unused")
  constructor(scope: CoroutineScope) : this(
    scope = scope,
    settings = {
      ApplicationManager.getApplication().service<AgentSettings>()
    },
  )

  /**
   * Soft values let cached bytes be reclaimed under memory pressure; computeIfAbsent then reloads
   * them from the classpath on the next use.
   */
  private val assetBytes: ConcurrentMap<AirSound, ByteArray> = CollectionFactory.createConcurrentSoftValueMap()
  private val previewJob = AtomicReference<Job?>(null)

  override fun play(sound: AirSound) {
    if (ApplicationManager.getApplication().isHeadlessEnvironment) return
    val settings = settings()
    if (!settings.airSoundsEnabled || !sound.isAllowedBy(settings)) return
    scope.launch(Dispatchers.Default) { playLogged(sound) }
  }

  override fun preview(sounds: List<AirSound>) {
    if (ApplicationManager.getApplication().isHeadlessEnvironment) return
    val nextPreviewJob = scope.launch(Dispatchers.Default, start = CoroutineStart.LAZY) {
      sounds.forEach { sound ->
        playLogged(sound)
      }
    }
    // The lazy job is stored before it starts, so the preview it replaces is cancelled first, and
    // a later call cancels this one in turn.
    previewJob.getAndSet(nextPreviewJob)?.cancel()
    nextPreviewJob.start()
  }

  private suspend fun playLogged(sound: AirSound) {
    try {
      val played = playSound {
        ByteArrayInputStream(assetBytes(sound))
      }
      if (!played) {
        LOG.warn("The Air sound $sound did not report the end of its playback")
      }
    }
    catch (e: Throwable) {
      // Cancellation and other control-flow exceptions are rethrown, so a cancelled preview stops
      // instead of being logged as a failed sound.
      rethrowControlFlowException(e)
      LOG.warn("The Air sound $sound could not be played", e)
    }
  }

  private fun assetBytes(sound: AirSound): ByteArray {
    return assetBytes.computeIfAbsent(sound) {
      val resourcePath = sound.resourcePath
      val stream = javaClass.classLoader.getResourceAsStream(resourcePath)
                   ?: error("The Air sound asset $resourcePath is missing")
      stream.use { it.readAllBytes() }
    }
  }
}

private val LOG = Logger.getInstance(AirSoundServiceImpl::class.java)
