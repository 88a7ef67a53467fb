/*
 * Drives voice dictation into an editor through one MutableStateFlow that moves between Idle,
 * Recording (recorder plus level-bars indicator) and Transcribing. startRecording claims the slot
 * at once with a no-op recorder, then swaps in the real recorder only if the same owner, editor
 * and project still hold the state. stopRecordingAsync moves Recording to Transcribing,
 * transcribes in a coroutine, inserts the text at the caret and returns to Idle. Every transition
 * is a compareAndSet or an identity-checked update, so a stale coroutine cannot overwrite a newer
 * session. Top-level helpers play on/off sounds, insert text with spacing and turn failures into
 * user messages.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.core.sound.AirSound
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe

import javax.sound.sampled.LineUnavailableException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import org.jetbrains.annotations.Nls

private val LOG = logger<AirVoiceInputService>()

/**
 * requestRecorder is called once per successful startRecording. Owners are compared by identity
 * everywhere, so a caller must pass the same object to stop, cancel or dispose the session it
 * started.
 */
class AirVoiceInputService(private val requestRecorder: suspend () -> AirVoiceRecorder) {
  // Recording and Transcribing are data classes, but session checks use === on owner, editor and
  // project, or on the state object itself, so two equal-looking sessions stay distinct.
  internal sealed interface State {
    object Idle : State

    data class Recording(
      internal val editor: Editor,
      val project: Project,
      internal val owner: Any,
      val recorder: AirVoiceRecorder,
      val indicator: AirVoiceInputIndicator,
    ) : State

    data class Transcribing(
      internal val editor: Editor,
      val project: Project,
      internal val owner: Any,
      val state: AirVoiceTranscriptionState = AirVoiceTranscriptionState(),
    ) : State
  }

  // At most one session exists at a time, because each transition first checks the exact prior
  // state.
  private val state = MutableStateFlow<State>(State.Idle)
  // Lives outside the state flow. A job clears it in its finally block only when the field still
  // points at that same job.
  private var transcriptionJob: Job? = null

  // Eagerly shared, so value is current from construction, which toggleRecording relies on. It is
  // already true during the startup window while the no-op recorder is installed.
  val isRecording: StateFlow<Boolean> = state
    .map { currentState -> currentState is State.Recording }
    .stateIn(serviceScope, SharingStarted.Eagerly, false)

  /**
   * Returns `true` for all visible voice-input phases, including transcription.
   * Use this for button hovers, tooltip-suppression checks, and similar user-facing UI.
   * Use [isRecording] only when code needs to know whether a live microphone capture is active.
   */
  val isActive: StateFlow<Boolean> = state
    .map { currentState -> currentState !is State.Idle }
    .stateIn(serviceScope, SharingStarted.Eagerly, false)

  internal val activeState: StateFlow<State> = state

  val transcribingChanges: Flow<Boolean> = state
    .map { currentState -> currentState is State.Transcribing }
    .distinctUntilChanged()

  // Emits null whenever the state is not Transcribing.
  val transcriptionStates: Flow<AirVoiceTranscriptionState?> = state
    .map { currentState ->
      (currentState as? State.Transcribing)?.state
    }
    .distinctUntilChanged()

  fun startRecording(editor: Editor, project: Project, owner: Any) {
    // The placeholder state claims the slot synchronously. A second call before requestRecorder
    // returns fails here, and the UI sees recording immediately.
    if (!state.compareAndSet(State.Idle, State.Recording(
        editor = editor,
        project = project,
        owner = owner,
        recorder = NoOpVoiceRecorder,
        indicator = AirVoiceInputIndicator(editor, AirVoiceInputIndicatorStyle.LevelBars),
      ))
    ) {
      // Any non-Idle state, including a running transcription, makes this call a silent no-op.
      return
    }

    LOG.debug{ "Requesting voice recording for owner ${owner.debugName()}" }
    // UNDISPATCHED runs the body on the caller's thread up to the first suspension inside
    // requestRecorder.
    val recordingJob = serviceScope.launch(start = CoroutineStart.UNDISPATCHED) {
      try {
        val recorder = requestRecorder()
        val current = state.value
        // If cancelRecording, dispose or a stop replaced the placeholder while the recorder was
        // being requested, the new recorder is cancelled rather than left open.
        if (current !is State.Recording || current.owner !== owner || current.editor !== editor || current.project !== project) {
          recorder.cancel()
          LOG.warn("Voice recorder was requested for stale state; discarding it for owner ${owner.debugName()}.")
          return@launch
        }

        // Repeats the check inside update because the state can change between the read above and
        // this write.
        state.update { latest ->
          if (latest !is State.Recording || latest.owner !== owner || latest.editor !== editor || latest.project !== project) {
            LOG.warn("Voice recording state changed before recorder startup completed; cancelling it for owner ${owner.debugName()}.")
            recorder.cancel()
            return@update latest
          }
          // Swaps the no-op recorder for the real one and installs a new level-bars indicator on
          // the same editor.
          latest.copy(
            recorder = recorder,
            indicator = AirVoiceInputIndicator(latest.editor, AirVoiceInputIndicatorStyle.LevelBars),
          )
        }
        // Logs only when the swap above actually took effect.
        val latest = state.value
        if (latest is State.Recording && latest.owner === owner && latest.recorder === recorder) {
          LOG.debug { "Voice recording started for owner ${owner.debugName()}" }
        }
      }
      catch (exception: AirVoiceRecordingCancelledException) {
        // A newer operation has already taken ownership, or the Flow was cancelled by caret movement.
        LOG.debug{ "Voice recording startup cancelled for owner ${owner.debugName()}" }
      }
      catch (exception: CancellationException) {
        // Rethrown so coroutine cancellation is not treated as a startup failure.
        throw exception
      }
      catch (exception: Throwable) {
        // Hands cleanup to stopRecordingAsync. It moves this owner's Recording to Transcribing and
        // later back to Idle; it does nothing if the state no longer belongs to the owner.
        stopRecordingAsync(owner)
        LOG.warn("Unable to start voice input for owner ${owner.debugName()}.", exception)
      }
    }
    recordingJob.invokeOnCompletion { cause ->
      if (cause != null) {
        LOG.debug("Voice recording job completed exceptionally for owner ${owner.debugName()}.", cause)
      }
    }
  }

  // Decides by the global isRecording, not by owner. If another owner is recording,
  // stopRecordingAsync returns without effect and nothing starts for this caller.
  fun toggleRecording(editor: Editor, project: Project, owner: Any) {
    if (isRecording.value) {
      stopRecordingAsync(owner)
      return
    }

    startRecording(editor, project, owner)
  }

  fun cancelRecording(owner: Any) {
    // Runs first, so one call clears either phase for the owner.
    cancelTranscription(owner)

    val current = state.value
    if (current !is State.Recording || current.owner !== owner) {
      return
    }
    // A failed swap means a concurrent stop or dispose already took the session.
    if (!state.compareAndSet(current, State.Idle)) {
      return
    }

    LOG.debug{ "Cancelling voice recording for owner ${owner.debugName()}" }
    // A live client has to observe its cancellation and close the microphone before this service
    // can safely start another recording for the same owner.
    cancelRecorder(current.recorder)
    finalizeIndicator(current.indicator)
  }

  fun cancelTranscription(owner: Any) {
    val current = state.value
    if (current !is State.Transcribing || current.owner !== owner) {
      return
    }
    if (!state.compareAndSet(current, State.Idle)) {
      return
    }

    // The job is cancelled after Idle is set, so its finally block and completion handler no
    // longer see their own Transcribing and change nothing.
    val jobToCancel = transcriptionJob
    transcriptionJob = null
    LOG.debug{ "Cancelling voice transcription for owner ${owner.debugName()}" }
    jobToCancel?.cancel()
    // If no level-bars decoration is installed, make sure no stale text marker can remain after Idle.
    current.ownedEditors(owner).forEach(::clearTranscriptionPlaceholder)
  }

  fun dispose(owner: Any) {
    val current = state.value
    // Idle or another owner's session leaves nothing to release.
    if (!current.isOwnedBy(owner)) {
      return
    }
    // A Recording that loses its compareAndSet was already moved on by another call.
    if (current is State.Recording && !state.compareAndSet(current, State.Idle)) {
      return
    }
    else if (current is State.Transcribing) {
      cancelTranscription(owner)
      return
    }

    LOG.debug{ "Disposing voice input resources for owner ${owner.debugName()}" }
    // The cast holds: Idle fails isOwnedBy and Transcribing returned above.
    cancelRecorder((current as State.Recording).recorder)
    finalizeIndicator(current.indicator)
  }

  fun stopRecordingAsync(owner: Any) {
    val current = state.value
    if (current !is State.Recording || current.owner !== owner) {
      return
    }
    // This exact instance is kept so the job and its completion handler can later recognise their
    // own session by identity.
    val transcribing = State.Transcribing(
      editor = current.editor,
      project = current.project,
      owner = current.owner,
      state = AirVoiceTranscriptionState(),
    )
    if (!state.compareAndSet(
        current,
        transcribing,
      )) {
      return
    }

    LOG.debug{ "Stopping voice recording for owner ${owner.debugName()}" }
    // Cancels an earlier transcription. Its cleanup skips the state reset, because the state is no
    // longer that job's Transcribing.
    transcriptionJob?.cancel()
    transcriptionJob = null
    transcriptionJob = serviceScope.launch(start = CoroutineStart.UNDISPATCHED) {
      try {
        val air = (air as AirInstanceEx).obtainAirInstance(current.project)
        // The indicator is finished whether transcription succeeds or throws.
        val result = try {
          current.recorder.stopAndTranscribe(air)
        } finally {
          finalizeIndicator(current.indicator)
        }
        val latest = state.value
        // Inserts only if the same session is still transcribing. cancelTranscription or dispose
        // in the meantime drops the text.
        if (latest is State.Transcribing && latest.owner === current.owner && latest.editor === current.editor && latest.project === current.project) {
          insertVoiceTranscription(current.project, current.editor, result.text)
        }
      }
      catch (exception: AirVoiceRecordingCancelledException) {
        // A newer operation has already taken ownership; do not update state as if microphone input is still live.
        return@launch
      }
      catch (exception: CancellationException) {
        throw exception
      }
      catch (exception: Throwable) {
        // After an unexpected failure the recorder is cancelled so the microphone is released; the
        // finally below still returns to Idle.
        cancelRecorder(current.recorder)
        LOG.error("Unable to transcribe recorded voice input.", exception)
      }
      finally {
        // Compares against the very Transcribing set above. Only the session this job started goes
        // back to Idle, gets its placeholder cleared and gets focus back.
        if (state.value === transcribing && state.compareAndSet(transcribing, State.Idle)) {
          clearTranscriptionPlaceholder(current.editor)
          (current.editor as? EditorEx)?.contentComponent?.requestFocusInWindow()
        }
        // Clears the field only if a newer stop has not already replaced it with its own job.
        if (transcriptionJob === coroutineContext.job) {
          transcriptionJob = null
        }
      }
    }.also { job ->
      job.invokeOnCompletion {
        // A second guard that returns this same Transcribing instance to Idle in case the finally
        // block did not, for example after cancellation.
        state.update { currentState ->
          val completedState = currentState as? State.Transcribing ?: return@update currentState
          if (completedState !== transcribing) {
            return@update currentState
          }
          // Clear a placeholder even on cancellation or failure, because installing it changed editor inlays.
          clearTranscriptionPlaceholder(completedState.editor)
          State.Idle
        }
      }
    }
  }

  // Yields zero or one editor: the state's editor when the owner matches, otherwise empty.
  private fun State.ownedEditors(owner: Any): Set<Editor> {
    return setOfNotNull(takeIf { it.isOwnedBy(owner) }?.editorOrNull)
  }

  // Keeps the editor, project and owner and starts with a fresh transcription state; Idle has no
  // session and throws.
  private fun State.asTranscribing(): State.Transcribing {
    return when (this) {
      is State.Transcribing -> this
      is State.Recording -> State.Transcribing(
        editor = editor,
        project = project,
        owner = owner,
        state = AirVoiceTranscriptionState(),
      )
      State.Idle -> error("Recording has not started")
    }
  }

  @NlsSafe
  private fun Any?.debugName(): String {
    return this?.javaClass?.simpleName ?: "null"
  }

  // Swallows and logs failures other than cancellation, so callers can go on to finish the
  // indicator.
  private fun cancelRecorder(recorder: AirVoiceRecorder) {
    try {
      recorder.cancel()
    }
    catch (exception: CancellationException) {
      throw exception
    }
    catch (exception: Throwable) {
      LOG.warn("Unable to cancel recorded voice input.", exception)
    }
  }

  // Same policy as cancelRecorder; a null indicator is skipped.
  private fun finalizeIndicator(indicator: AirVoiceInputIndicator?) {
    try {
      indicator?.finish()
    }
    catch (exception: CancellationException) {
      throw exception
    }
    catch (exception: Throwable) {
      LOG.warn("Unable to update voice input indicator state.", exception)
    }
  }
}

/**
 * Suspends while collecting and plays DICTATION_ON on each false-to-true change and DICTATION_OFF
 * on each true-to-false change.
 */
internal suspend fun playAirVoiceInputSounds(
  recordingStates: Flow<Boolean>,
  playSound: (AirSound) -> Unit,
) {
  // Starts false, so an initial false emission is silent and an initial true plays the on sound.
  var wasRecording = false
  recordingStates.distinctUntilChanged().collect { isRecording ->
    // This state initially matches `wasRecording`, so the service does not play a sound on startup.
    if (isRecording == wasRecording) {
      return@collect
    }

    wasRecording = isRecording
    playSound(if (isRecording) AirSound.DICTATION_ON else AirSound.DICTATION_OFF)
  }
}

private val AirVoiceInputService.State.editorOrNull: Editor?
  get() = when (this) {
    AirVoiceInputService.State.Idle -> null
    is AirVoiceInputService.State.Recording -> editor
    is AirVoiceInputService.State.Transcribing -> editor
  }

internal fun AirVoiceInputService.State.isOwnedBy(owner: Any): Boolean {
  return when (this) {
    AirVoiceInputService.State.Idle -> false
    is AirVoiceInputService.State.Recording -> this.owner === owner
    is AirVoiceInputService.State.Transcribing -> this.owner === owner
  }
}

/**
 * Pads the transcription with spaces so it does not fuse with neighbouring words. For the text
 * "ab|c" with the caret at 2, 'b' and 'c' are not whitespace, so inserting "hi" gives "ab hi c"
 * and the caret moves to 2 + 4 = 6. In an empty document it inserts "hi ".
 */
internal suspend fun insertVoiceTranscription(project: Project, editor: Editor, text: String) {
  withContext(Dispatchers.EDT) {
    // Checked after switching to the EDT, because the editor or project can be disposed while
    // transcription runs.
    if (editor.isDisposed || project.isDisposed) {
      return@withContext
    }

    val document = editor.document
    val insertOffset = editor.caretModel.offset
    val existingText = document.charsSequence
    // At offset 0 there is no previous character, so no leading space is added.
    val needsLeadingSpace = insertOffset > 0 && !existingText[insertOffset - 1].isWhitespace()
    // At the end of the document a trailing space is added as well.
    val nextChar = if (insertOffset < existingText.length) existingText[insertOffset] else null
    val needsTrailingSpace = nextChar?.isWhitespace() != true
    val insertedText = buildString {
      if (needsLeadingSpace) {
        append(' ')
      }
      append(text)
      if (needsTrailingSpace) {
        append(' ')
      }
    }

    // A write command makes the insertion one named, undoable edit.
    WriteCommandAction
      .writeCommandAction(project)
      .withName(AgentPromptBundle.message("command.name.insert.voice.transcription"))
      .run<Nothing> {
        document.insertString(insertOffset, insertedText)
        // Places the caret after the inserted text and any trailing space, so the next dictation
        // continues from there.
        editor.caretModel.moveToOffset(insertOffset + insertedText.length)
      }
    editor.scrollingModel.scrollToCaret(ScrollType.RELATIVE)
  }
}

@Nls
internal fun voiceRecordingFailureMessage(t: Throwable): String {
  return voiceRecordingFailurePresentation(t).message
}

internal fun voiceRecordingFailurePresentation(t: Throwable): VoiceRecordingFailurePresentation {
  // Walks t and its cause chain and takes the first throwable of a recognised type. For example, a
  // RuntimeException caused by SecurityException yields the permission-denied message.
  val audioInputFailure = generateSequence(t) { throwable -> throwable.cause }.firstOrNull { throwable ->
    throwable is AirVoiceSilentMicrophoneException
      || throwable is LineUnavailableException
      || throwable is IllegalArgumentException
      || throwable is SecurityException
  }
  // An IllegalArgumentException anywhere in the chain counts as an unavailable microphone, the
  // same as LineUnavailableException.
  return when (audioInputFailure) {
    is AirVoiceSilentMicrophoneException -> VoiceRecordingFailurePresentation(
      message = AgentPromptBundle.message("voice.input.notification.microphone.silent"),
      link = VoiceSettingsLink.MICROPHONE_PRIVACY,
    )
    is SecurityException -> VoiceRecordingFailurePresentation(
      message = AgentPromptBundle.message("voice.input.notification.microphone.permission.denied"),
      link = VoiceSettingsLink.MICROPHONE_PRIVACY,
    )
    is IllegalArgumentException, is LineUnavailableException -> VoiceRecordingFailurePresentation(
      message = AgentPromptBundle.message("voice.input.notification.microphone.unavailable"),
      link = VoiceSettingsLink.SOUND,
    )
    else -> VoiceRecordingFailurePresentation(
      message = AgentPromptBundle.message(
        "voice.input.notification.recording.failed",
        t.message ?: t.javaClass.simpleName,
      ),
      link = null,
    )
  }
}

/**
 * link is null when there is no settings page to offer, as in the generic recording-failure case.
 */
internal data class VoiceRecordingFailurePresentation(val message: @Nls String, val link: VoiceSettingsLink? = null)

/**
 * Each constant carries the settings URI template for the link shown next to a failure message.
 */
internal enum class VoiceSettingsLink(val urlTemplate: String) {
  MICROPHONE_PRIVACY("x-apple.systempreferences:com.apple.preference.security?Privacy_Microphone"),
  SOUND("x-apple.systempreferences:com.apple.preference.sound"),
}

@Nls
internal fun voiceSettingsActionText(link: VoiceSettingsLink): String {
  return when (link) {
    VoiceSettingsLink.MICROPHONE_PRIVACY -> AgentPromptBundle.message("voice.input.notification.open.microphone.settings")
    VoiceSettingsLink.SOUND -> AgentPromptBundle.message("voice.input.notification.open.sound.settings")
  }
}
