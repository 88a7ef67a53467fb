/*
 * Runs push-to-talk voice input for one project through a single state flow that moves from Idle
 * to Recording to Transcribing and back to Idle. Every transition is a compareAndSet against a
 * specific state instance, so at most one recording or transcription is active and a caller
 * holding an outdated state loses the race without effect. Recorded WAV bytes, whether stopped by
 * the user or by the time limit, go to transcribeAudio, which inserts the text into the target or
 * shows a notification. A failed transcription keeps its audio in failedTranscription for five
 * minutes so a retry action can send it again. The sound player is launched once and follows the
 * state flow.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.core.sound.AirSound
import com.intellij.air.frontend.core.sound.AirSoundService
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.TestOnly

/**
 * Service dependencies are passed as factory lambdas and called at each use, so every
 * transcription, device or access check resolves its service at that moment.
 */
@Service(Service.Level.PROJECT)
internal class AirVoiceInputService(
  private val project: Project,
  private val scope: CoroutineScope,
  private val playSound: (AirSound) -> Unit,
  private val transcription: () -> AirVoiceTranscriptionService,
  private val inputDevices: () -> AirVoiceInputDeviceService,
  private val microphoneAccess: () -> AirVoiceMicrophoneAccessService,
) : AirVoiceInputSession {
  /**
   * Wires the lambdas to the application sound service and the concrete voice services.
   */
  constructor(project: Project, scope: CoroutineScope) : this(
    project = project,
    scope = scope,
    playSound = { AirSoundService.getInstance().play(it) },
    transcription = { service<AirVoiceTranscriptionServiceImpl>() },
    inputDevices = { service<AirVoiceInputDeviceServiceImpl>() },
    microphoneAccess = { service<AirVoiceMicrophoneAccessServiceImpl>() },
  )

  /**
   * Recording and Transcribing do not override equals, so compareAndSet succeeds only when this
   * exact instance is still current.
   */
  private val _state = MutableStateFlow<State>(State.Idle)
  /**
   * Holds at most one failed transcription; a newer failure replaces it, and the older
   * notification's retry id then no longer matches.
   */
  private val failedTranscription = AtomicReference<FailedTranscription?>()
  private val soundsStarted = AtomicBoolean()

  override val state: StateFlow<State> = _state.asStateFlow()
  override val availability: StateFlow<AirVoiceInputAvailability>
    get() = AirVoiceRouteState.getInstance().availability

  override fun startRecording(owner: Any, target: AirVoiceInputTarget) {
    // Sounds start before the Idle check, so the sound coroutine launches once even if this
    // request is later dropped.
    if (target.isDisposed) return
    startSounds()

    // Values below 10 are raised to 10, so a registry value of 5 gives a 10-second limit.
    val timeoutSeconds = Registry.intValue("air.voice.input.timeout.seconds").coerceAtLeast(10)
    val recording = AirVoiceRecording(timeoutSeconds.seconds)
    val started = State.Recording(owner, target, recording)
    // While another recording or transcription is active, the request is ignored and the new
    // recording object is never started.
    if (!_state.compareAndSet(State.Idle, started)) return

    // Clearing the retained failure turns the pending retry action into a no-op, because
    // retryFailedTranscription returns when get() is null.
    failedTranscription.set(null)
    scope.launch(Dispatchers.IO) {
      recording.start()
      completeStartedRecording(started)
    }
  }

  // Waits for a recording that was not finished by the user, e.g. one that reached its time limit.
  internal suspend fun completeStartedRecording(started: State.Recording) {
    try {
      // If finishRecording already moved the state to Transcribing, the compareAndSet below fails
      // and only finishRecording's coroutine transcribes the same audio.
      when (val outcome = started.recording.await()) {
        is AirVoiceRecordingResult.Audio -> {
          val transcribing = State.Transcribing(started.owner, started.target)
          if (_state.compareAndSet(started, transcribing)) {
            LOG.info("Voice recording stopped by itself: wavBytes=${outcome.wav.size}, limitSeconds=${started.recording.maxDuration.inWholeSeconds}")
            transcribeAudio(transcribing = transcribing, owner = started.owner, target = started.target, wav = outcome.wav)
          }
        }
        is AirVoiceRecordingResult.Cancelled -> _state.compareAndSet(started, State.Idle)
      }
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as coroutine cancellation propagate instead of being reported
      // as recording failures.
      rethrowControlFlowException(t)
      // The notification appears only if this coroutine still owns the state, which prevents a
      // duplicate when finishRecording's coroutine is handling the same failure.
      if (_state.compareAndSet(started, State.Idle)) {
        val presentation = recordingFailurePresentation(t)
        showNotification(presentation.message, settingsLink = presentation.settingsLink)
      }
    }
  }

  private fun startSounds() {
    if (!soundsStarted.compareAndSet(false, true)) return
    // The collector begins on the calling thread up to its first suspension and watches a boolean
    // that is true only while recording.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      playAirVoiceInputSounds(
        recording = state.map { it is State.Recording },
        playSound = playSound,
      )
    }
  }

  override fun cancelRecording(owner: Any) {
    val current = _state.value as? State.Recording ?: return
    // Only the owner that started the recording can cancel it, compared by identity; the state
    // returns to Idle before the cancel request, so the Cancelled branch in
    // completeStartedRecording finds no match.
    if (current.owner !== owner || !_state.compareAndSet(current, State.Idle)) return
    current.recording.requestCancel()
  }

  override fun finishRecording(owner: Any) {
    val current = _state.value as? State.Recording ?: return
    if (current.owner !== owner) return

    val transcribing = State.Transcribing(current.owner, current.target)
    // The state moves to Transcribing before the stop request, so the time-limit path cannot start
    // a second transcription.
    if (!_state.compareAndSet(current, transcribing)) return
    current.recording.requestStop()

    scope.launch(Dispatchers.IO) {
      try {
        when (val outcome = current.recording.await()) {
          is AirVoiceRecordingResult.Audio -> transcribeAudio(
            transcribing = transcribing,
            owner = current.owner,
            target = current.target,
            wav = outcome.wav,
          )
          is AirVoiceRecordingResult.Cancelled -> _state.compareAndSet(transcribing, State.Idle)
        }
      }
      catch (t: Throwable) {
        rethrowControlFlowException(t)
        // The failure is always reported here, even if the state has already changed.
        _state.compareAndSet(transcribing, State.Idle)
        val presentation = recordingFailurePresentation(t)
        showNotification(presentation.message, settingsLink = presentation.settingsLink)
      }
    }
  }

  private fun recordingFailurePresentation(t: Throwable): VoiceRecordingFailurePresentation {
    // Device name and microphone access are read at failure time to choose the message and
    // settings link.
    val inputDevice = inputDevices().defaultInputDeviceName()
    val access = microphoneAccess().readAccess()
    LOG.info("Voice recording failure: inputDevice=${inputDevice ?: "unknown"}, microphoneAccess=$access")
    LOG.warn("Voice recording failed", t)
    return voiceRecordingFailurePresentation(t, inputDevice = inputDevice, microphoneAccess = access)
  }

  fun isActive(target: AirVoiceInputTarget): Boolean =
    getTargetOrNull(_state.value) == target

  private suspend fun transcribeAudio(
    transcribing: State.Transcribing,
    owner: Any,
    target: AirVoiceInputTarget,
    wav: ByteArray,
  ) {
    var failure: Throwable? = null
    try {
      // Whitespace-only results are trimmed to empty and reported as a warning, not an error.
      val text = transcription().transcribe(wav).trim()
      if (text.isEmpty()) {
        showNotification(AgentPromptBundle.message("voice.input.notification.no.speech"), NotificationType.WARNING)
      }
      else {
        insertVoiceTranscription(project, target, text)
      }
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      failure = t
    }
    finally {
      // The compareAndSet targets this transcription only, so a newer state is never overwritten,
      // and the state is Idle before a retry is offered.
      _state.compareAndSet(transcribing, State.Idle)
    }

    failure?.let { error ->
      LOG.warn("Voice transcription failed", error)
      offerTranscriptionRetry(owner = owner, target = target, wav = wav, failure = error)
    }
  }

  private fun offerTranscriptionRetry(owner: Any, target: AirVoiceInputTarget, wav: ByteArray, failure: Throwable) {
    val id = UUID.randomUUID().toString()
    // The 8-character prefix of a random UUID links the notification's action to the retained
    // audio.
    val failed = FailedTranscription(id = id.take(8), owner = owner, target = target, wav = wav)
    failedTranscription.set(failed)
    val failedId = failed.id
    LOG.info("Voice transcription retry offered: id=$failedId, wavBytes=${wav.size}, retentionMinutes=5")

    val notification = showNotification(
      message = AgentPromptBundle.message("voice.input.notification.failed", failure.message ?: failure.javaClass.simpleName),
      actionText = AgentPromptBundle.message("voice.input.notification.retry"),
    ) {
      retryFailedTranscription(failedId)
    }

    // After five minutes, the audio is dropped and the notification expired only if this failure
    // is still retained; if a retry or newer failure replaced it, nothing happens.
    scope.launch {
      delay(5.minutes)
      val retained = failedTranscription.get()
      if (retained?.id == failedId && failedTranscription.compareAndSet(retained, null)) {
        LOG.info("Voice transcription retry expired: id=$failedId")
        withContext(Dispatchers.EDT) {
          notification.expire()
        }
      }
    }
  }

  private fun retryFailedTranscription(id: String) {
    val retained = failedTranscription.get() ?: return
    // Retrying requires the same failure, a live target and an open project.
    if (retained.id != id || retained.target.isDisposed || project.isDisposed) return
    val transcribing = State.Transcribing(retained.owner, retained.target)
    // The state is claimed first and then the audio is taken; if a second click already took it,
    // the state is rolled back to Idle.
    if (!_state.compareAndSet(State.Idle, transcribing)) return
    if (!failedTranscription.compareAndSet(retained, null)) {
      _state.compareAndSet(transcribing, State.Idle)
      return
    }
    LOG.info("Voice transcription retry invoked: id=$id, wavBytes=${retained.wav.size}")
    // If the retry fails again, transcribeAudio offers a new retry with a new id for the same
    // bytes.
    scope.launch(Dispatchers.IO) {
      transcribeAudio(transcribing = transcribing, owner = retained.owner, target = retained.target, wav = retained.wav)
    }
  }

  private fun showNotification(
    @Nls message: String,
    type: NotificationType = NotificationType.ERROR,
    settingsLink: VoiceSettingsLink? = null,
    @Nls actionText: String? = null,
    action: (() -> Unit)? = null,
  ): Notification {
    val notification = NotificationGroupManager.getInstance()
      .getNotificationGroup("Air Voice Input")
      .createNotification(message, type)
    // The settings action is added only when the settings page exists; expiring actions close the
    // notification when clicked.
    if (settingsLink != null && hasVoiceSettingsPage()) {
      notification.addAction(NotificationAction.createSimpleExpiring(voiceSettingsActionText(settingsLink)) {
        openVoiceSettings(settingsLink)
      })
    }
    if (actionText != null && action != null) {
      notification.addAction(NotificationAction.createSimpleExpiring(actionText) {
        action()
      })
    }
    notification.notify(project)
    return notification
  }

  @TestOnly
  internal fun setStateForTest(state: State) {
    _state.value = state
  }

  /**
   * Retained audio for one retry; compareAndSet on this reference compares by identity.
   */
  private class FailedTranscription(
    val id: String,
    val owner: Any,
    val target: AirVoiceInputTarget,
    val wav: ByteArray,
  )

  /**
   * Idle is a singleton, while Recording and Transcribing rely on identity equality for the
   * compareAndSet guards.
   */
  sealed interface State {
    object Idle : State
    class Recording(
      internal val owner: Any,
      internal val target: AirVoiceInputTarget,
      internal val recording: AirVoiceRecording,
    ) : State
    class Transcribing(
      internal val owner: Any,
      internal val target: AirVoiceInputTarget,
    ) : State
  }

  companion object {
    /**
     * Returns the project-level instance of this service.
     */
    fun getInstance(project: Project): AirVoiceInputService = project.service()
  }
}
