/*
 * Project-level service that turns speech into text inserted in an editor, tracked by a StateFlow
 * that moves Idle, Recording, Transcribing and back to Idle. startRecording captures audio on the
 * IO dispatcher. finishRecording stops that capture and passes the audio to transcribeAudio, which
 * inserts the trimmed text. The public entry points change state with compareAndSet against the
 * exact state object they created, so a late coroutine cannot reset a session that replaced it.
 * Failed audio is kept in failedTranscription for five minutes behind a retry notification, and
 * each state change also drives the start and stop sounds.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.core.sound.AirSound
import com.intellij.air.frontend.core.sound.AirSoundService
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.PROJECT)
class AirVoiceInputService(
    private val project: Project,
    private val scope: CoroutineScope,
    playSound: (AirSound) -> Unit,
) {

    /**
     * Recording and Transcribing are plain classes, so equality is identity and each compareAndSet
     * matches only the instance one session created.
     */
    sealed interface State {
        object Idle : State
        class Recording internal constructor(
            internal val owner: Any,
            internal val editor: Editor,
            internal val recording: AirVoiceRecording,
        ) : State
        class Transcribing internal constructor(
            internal val owner: Any,
            internal val editor: Editor,
        ) : State
    }

    private val _state = MutableStateFlow<State>(State.Idle)
    /**
     * Holds at most one failed audio clip. It is cleared by a new recording, by a retry that
     * claims it, or by the five-minute expiry when its id is unchanged.
     */
    private val failedTranscription = AtomicReference<FailedTranscription?>()
    val state: StateFlow<State> = _state.asStateFlow()

    init {
        // Plays the start/stop sounds whenever the voice input phase changes
        scope.launch {
            // States without an editor map to Inactive, so sounds play only for a phase that is
            // tied to an editor.
            state.map { currentState ->
                val editor = currentState.editorOrNull ?: return@map AirVoiceInputSoundState.Inactive
                val phase = when (currentState) {
                    is State.Recording -> AirVoiceInputSoundPhase.Recording
                    is State.Transcribing -> AirVoiceInputSoundPhase.Transcribing
                    State.Idle -> return@map AirVoiceInputSoundState.Inactive
                }
                AirVoiceInputSoundState(editor, phase)
            }.playAirVoiceInputSounds(playSound = playSound)
        }
    }

    /**
     * Plays sounds through AirSoundService; the primary constructor lets a caller supply a
     * different player.
     */
    constructor(project: Project, scope: CoroutineScope) : this(project, scope, { sound ->
        AirSoundService.getInstance().play(sound)
    })

    fun startRecording(owner: Any, editor: Editor) {
        if (editor.isDisposed) return
        // The registry value is floored at ten seconds: 5 becomes 10 s and 60 stays 60 s.
        val timeout = Registry.intValue("air.voice.input.timeout.seconds").coerceAtLeast(10).toDuration(DurationUnit.SECONDS)
        val recording = AirVoiceRecording(timeout)
        val recordingState = State.Recording(owner, editor, recording)
        // Fails if another session is already active; the new recording object is then dropped
        // without being started.
        if (!_state.compareAndSet(State.Idle, recordingState)) return
        failedTranscription.set(null)

        scope.launch(Dispatchers.IO) {
            // The coroutine's isActive is passed in so cancelling the coroutine can end the
            // capture.
            recording.record { isActive }
            try {
                recording.await()
                // If the state is still this recording, nobody finished or cancelled it, so it
                // returns to Idle. Otherwise finishRecording or cancelRecording already owns the
                // state.
                _state.compareAndSet(recordingState, State.Idle)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it is not reported as a recording failure.
                throw e
            } catch (t: Throwable) {
                LOG.warn("Voice recording failed", t)
                // Notifies only if this coroutine reset the state. Once finishRecording has taken
                // over, its own await on the same recording reports the error instead, which
                // avoids a second notification.
                if (_state.compareAndSet(recordingState, State.Idle)) {
                    val presentation = voiceRecordingFailurePresentation(t)
                    notifyError(presentation.message, presentation.settingsLink)
                }
            }
        }
    }

    fun cancelRecording(owner: Any) {
        val state = _state.value as? State.Recording ?: return
        // Identity check: only the owner that started the session can cancel or finish it.
        if (state.owner !== owner) return
        state.recording.requestCancel()
        _state.compareAndSet(state, State.Idle)
    }

    fun finishRecording(owner: Any) {
        val state = _state.value as? State.Recording ?: return
        if (state.owner !== owner) return
        val transcribingState = State.Transcribing(state.owner, state.editor)
        // Claiming the state before requestStop means only one caller stops the recording, and
        // nothing is stopped if the state already went back to Idle.
        if (!_state.compareAndSet(state, transcribingState)) return
        state.recording.requestStop()
        scope.launch(Dispatchers.IO) {
            try {
                when (val outcome = state.recording.await()) {
                    is AirVoiceRecordingResult.Audio -> transcribeAudio(
                        transcribingState = transcribingState,
                        owner = state.owner,
                        editor = state.editor,
                        wav = outcome.wav,
                    )
                    is AirVoiceRecordingResult.TimedOut,
                    is AirVoiceRecordingResult.Cancelled -> _state.compareAndSet(transcribingState, State.Idle)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                LOG.warn("Voice recording failed", t)
                // The state is reset before notifying; the notification here does not depend on
                // winning the compareAndSet.
                _state.compareAndSet(transcribingState, State.Idle)
                val presentation = voiceRecordingFailurePresentation(t)
                notifyError(presentation.message, presentation.settingsLink)
            }
        }
    }

    /**
     * Compares by identity with the editor of the current state.
     */
    fun isActive(editor: Editor): Boolean = _state.value.editorOrNull === editor

    private suspend fun transcribeAudio(
        transcribingState: State.Transcribing,
        owner: Any,
        editor: Editor,
        wav: ByteArray,
    ) {
        // Every branch returns the state to Idle before any retry is offered, so a retry's
        // compareAndSet from Idle can succeed.
        val failure: Throwable? = try {
            val text = AirVoiceTranscriber.transcribe(wav).trim()
            // Whitespace-only text trims to empty; nothing is inserted, but the attempt still
            // counts as a success.
            if (text.isNotEmpty()) {
                project.insertVoiceTranscription(editor, text)
            }
            _state.compareAndSet(transcribingState, State.Idle)
            null
        } catch (c: CancellationException) {
            _state.compareAndSet(transcribingState, State.Idle)
            throw c
        } catch (t: Throwable) {
            _state.compareAndSet(transcribingState, State.Idle)
            t
        }
        if (failure != null) {
            LOG.warn("Voice transcription failed", failure)
            offerTranscriptionRetry(owner, editor, wav, failure)
        }
    }

    @Suppress("SSBasedInspection")
    private fun offerTranscriptionRetry(owner: Any, editor: Editor, wav: ByteArray, failure: Throwable) {
        // The id is the first eight characters of a random UUID. Storing the new failure replaces
        // any earlier one, so the older notification's retry finds a different id and does
        // nothing.
        val id = UUID.randomUUID().toString()
        val failed = FailedTranscription(id = id.take(8), owner = owner, editor = editor, wav = wav)
        failedTranscription.set(failed)

        val failedId = failed.id
        LOG.info(
            "Voice transcription retry offered: " +
                "id=$failedId, wavBytes=${wav.size}, retentionMinutes=5",
        )
        val notification = notifyError(
            message = AgentPromptBundle.message("voice.input.notification.failed", failure.message ?: failure.javaClass.simpleName),
            actionText = AgentPromptBundle.message("voice.input.notification.retry"),
            action = { retryFailedTranscription(failedId) },
        )

        scope.launch {
            delay(5.minutes)
            val currentFailure = failedTranscription.get()
            // The id check plus compareAndSet clears the clip only if no retry or newer failure
            // has replaced it in the meantime.
            if (currentFailure?.id == failedId && failedTranscription.compareAndSet(currentFailure, null)) {
                LOG.info("Voice transcription retry expired: id=$failedId")
                // The notification is expired on the EDT.
                withContext(Dispatchers.EDT) {
                    notification.expire()
                }
            }
        }
    }

    private fun retryFailedTranscription(id: String) {
        val failed = failedTranscription.get() ?: return
        // The retry is ignored if the stored failure was replaced, or if its editor or the project
        // is disposed.
        if (failed.id != id || failed.editor.isDisposed || project.isDisposed) return
        val transcribingState = State.Transcribing(failed.owner, failed.editor)
        // The state is claimed first, then the stored failure. If a concurrent expiry or retry
        // took the failure, the state claim is rolled back to Idle.
        if (!_state.compareAndSet(State.Idle, transcribingState)) return
        if (!failedTranscription.compareAndSet(failed, null)) {
            _state.compareAndSet(transcribingState, State.Idle)
            return
        }
        LOG.info("Voice transcription retry invoked: id=$id, wavBytes=${failed.wav.size}")
        scope.launch(Dispatchers.IO) {
            transcribeAudio(transcribingState, failed.owner, failed.editor, failed.wav)
        }
    }

    private fun notifyError(
        @Nls message: String,
        settingsLink: VoiceSettingsLink? = null,
        @Nls actionText: String? = null,
        action: (() -> Unit)? = null,
    ): Notification {
        val notification = NotificationGroupManager.getInstance()
            .getNotificationGroup("Air Voice Input")
            .createNotification(message, NotificationType.ERROR)
        // A settings action is added only when a link is given and a voice settings page exists.
        if (settingsLink != null && hasVoiceSettingsPage()) {
            notification.addAction(NotificationAction.createSimpleExpiring(voiceSettingsActionText(settingsLink)) {
                openVoiceSettings(settingsLink)
            })
        }
        if (actionText != null && action != null) {
            // createSimpleExpiring expires the notification once its action is clicked.
            notification.addAction(NotificationAction.createSimpleExpiring(actionText) { action() })
        }
        notification.notify(project)
        return notification
    }

    @TestOnly
    internal fun setStateForTest(state: State) {
        // Sets the state directly, bypassing the compareAndSet checks used everywhere else.
        _state.value = state
    }

    /**
     * A plain class, so the AtomicReference compareAndSet calls compare instances by identity.
     */
    private class FailedTranscription(
        val id: String,
        val owner: Any,
        val editor: Editor,
        val wav: ByteArray,
    )

    companion object {
        fun getInstance(project: Project): AirVoiceInputService = project.service<AirVoiceInputService>()
    }
}
