/*
 * Declares the remote interface through which the thread GUI reads and drives a session: streaming
 * projection updates, sending and cancelling prompts, managing a queue of follow-ups, setting
 * goals, and reading outputs, media and files. Every call takes a ThreadGuiRef as its first
 * argument to name the thread it acts on. Callers get an instance from the companion's getInstance
 * and then call the suspend methods. events returns a Flow that keeps delivering updates, while
 * the other calls return one result each. Several methods have bodies that return a neutral value,
 * so an implementation may leave them out.
 */
package com.intellij.air.shared.session.view.gui

import com.intellij.air.shared.core.airRpc
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.platform.project.ProjectId
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.core.Blob
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface ThreadGuiApi : RemoteApi<Unit> {
  /**
   * thoughtTextMode is fixed when the Flow is requested, so getting updates in another mode takes
   * a new call.
   */
  suspend fun events(
    ref: ThreadGuiRef,
    thoughtTextMode: ThreadGuiThoughtTextMode,
  ): Flow<SessionProjectionUpdate>

  suspend fun sendPrompt(ref: ThreadGuiRef, request: ThreadGuiSendPromptRequest): ThreadGuiSendPromptResult
  suspend fun setPromptPreference(ref: ThreadGuiRef, update: ThreadGuiPromptPreferenceUpdate): Boolean
  suspend fun restartRuntimeForAiSourceChange(ref: ThreadGuiRef): Boolean
  suspend fun readOutput(
    ref: ThreadGuiRef,
    outputRef: ThreadGuiOutputRef,
    request: ThreadGuiReadOutputRequest,
  ): ThreadGuiReadOutputResult
  /**
   * Without an override this returns Unavailable, so callers must handle that result as an
   * ordinary outcome.
   */
  suspend fun readMedia(
    ref: ThreadGuiRef,
    mediaRef: ThreadGuiMediaRef,
  ): ThreadGuiReadMediaResult = ThreadGuiReadMediaResult.Unavailable
  suspend fun getFollowUpQueue(ref: ThreadGuiRef): ThreadGuiFollowUpQueueSnapshot
  suspend fun recordFollowUpNewChatRequested(ref: ThreadGuiRef, queueItemId: String)
  suspend fun recordCloudRunOnboardingLinkClicked(ref: ThreadGuiRef, messageType: String)
  /**
   * Every follow-up queue change returns ThreadGuiFollowUpQueueMutationResult. This lets a caller
   * handle enqueue, update, remove, reorder, merge, pause and send-now results the same way.
   */
  suspend fun enqueueFollowUp(ref: ThreadGuiRef, request: ThreadGuiEnqueueFollowUpRequest): ThreadGuiFollowUpQueueMutationResult
  suspend fun updateFollowUp(ref: ThreadGuiRef, request: ThreadGuiUpdateFollowUpRequest): ThreadGuiFollowUpQueueMutationResult
  suspend fun removeFollowUp(ref: ThreadGuiRef, request: ThreadGuiRemoveFollowUpRequest): ThreadGuiFollowUpQueueMutationResult
  suspend fun reorderFollowUps(ref: ThreadGuiRef, request: ThreadGuiReorderFollowUpsRequest): ThreadGuiFollowUpQueueMutationResult
  suspend fun mergeFollowUps(ref: ThreadGuiRef, request: ThreadGuiMergeFollowUpsRequest): ThreadGuiFollowUpQueueMutationResult
  suspend fun setFollowUpQueuePaused(ref: ThreadGuiRef, request: ThreadGuiSetFollowUpQueuePausedRequest): ThreadGuiFollowUpQueueMutationResult
  suspend fun setFollowUpPauseAfter(ref: ThreadGuiRef, request: ThreadGuiSetFollowUpPauseAfterRequest): ThreadGuiFollowUpQueueMutationResult
  suspend fun sendFollowUpNow(ref: ThreadGuiRef, request: ThreadGuiSendFollowUpNowRequest): ThreadGuiFollowUpQueueMutationResult
  suspend fun enqueueAndSendFollowUpNow(
    ref: ThreadGuiRef,
    request: ThreadGuiEnqueueAndSendFollowUpNowRequest,
  ): ThreadGuiFollowUpQueueMutationResult
  suspend fun controlGoal(ref: ThreadGuiRef, action: ThreadGuiGoalControlAction): Boolean
  suspend fun setGoal(ref: ThreadGuiRef, objective: String): Boolean
  suspend fun cancelPrompt(ref: ThreadGuiRef): Boolean
  /**
   * Like retryLlmProxyAccess and signIn below, this has a default body, false or Unit, so an
   * implementation without the feature still satisfies the interface.
   */
  suspend fun stopAsyncTask(ref: ThreadGuiRef, asyncTaskId: String): Boolean = false
  suspend fun retryRuntimeRestore(ref: ThreadGuiRef): Boolean
  suspend fun retryLlmProxyAccess(ref: ThreadGuiRef): Boolean = false
  suspend fun performAction(ref: ThreadGuiRef, action: ThreadGuiRequestAction)
  suspend fun signIn(ref: ThreadGuiRef, command: ThreadGuiSignInCommand) = Unit
  /**
   * A failure is named by both its id and its revision. retrySessionFailure takes the same pair
   * and returns the same result type as sendPrompt.
   */
  suspend fun isSessionFailureActionActive(
    ref: ThreadGuiRef,
    id: String,
    revision: Long,
    action: String,
  ): Boolean
  suspend fun retrySessionFailure(ref: ThreadGuiRef, id: String, revision: Long): ThreadGuiSendPromptResult
  suspend fun resolveFileReference(
    ref: ThreadGuiRef,
    request: ThreadGuiFileReferenceRequest,
  ): List<ThreadGuiFileReferenceCandidate>
  /**
   * These five file lookups default to null or an empty Flow, so a caller must expect no answer
   * even for a file it knows about.
   */
  suspend fun describeEmbeddedFile(ref: ThreadGuiRef, request: ThreadGuiFileReferenceRequest): ThreadGuiEmbeddedFile? = null
  suspend fun readEmbeddedImage(ref: ThreadGuiRef, fileId: VirtualFileId): Blob? = null
  suspend fun getMediaFileVersion(ref: ThreadGuiRef, fileId: VirtualFileId): ThreadGuiMediaFileVersion? = null
  /**
   * The file arrives as a Flow of Blob values, unlike readEmbeddedImage, which returns at most one
   * Blob.
   */
  suspend fun downloadMediaFile(ref: ThreadGuiRef, fileId: VirtualFileId): Flow<Blob> = emptyFlow()
  suspend fun describeCloudArtifact(ref: ThreadGuiRef, path: String): ThreadGuiCloudArtifact? = null

  suspend fun isFileReferenceInProject(
    ref: ThreadGuiRef,
    request: ThreadGuiFileReferenceRequest,
    targetProjectId: ProjectId,
  ): Boolean
  suspend fun openInEditor(ref: ThreadGuiRef, fileName: String, content: String)
  suspend fun resolveFullFileDiff(ref: ThreadGuiRef, resolutionId: String): Boolean
  /**
   * The nullable return lets the call come back with no patch text. resolveFullFileDiff and
   * showFullFileDiff take the same resolutionId.
   */
  suspend fun createFilePatch(ref: ThreadGuiRef, resolutionId: String): String?
  suspend fun showFullFileDiff(ref: ThreadGuiRef, resolutionId: String): Boolean
  suspend fun promptCache(ref: ThreadGuiRef, contextTokens: Long?): ThreadGuiPromptCache?
  suspend fun sessionTranscriptPath(ref: ThreadGuiRef): String?

  companion object {
    // Builds the instance with airRpc from the interface class and its descriptor. Because it is a
    // suspend function, it must be called from a coroutine.
    suspend fun getInstance(): ThreadGuiApi = airRpc(ThreadGuiApi::class.java, remoteApiDescriptor<ThreadGuiApi>())
  }
}
