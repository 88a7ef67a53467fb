/*
 * Serves the thread GUI on the backend: it opens in-memory text in an editor, hands full-file diff
 * patching, resolution and display to a diff store, decides whether prompt input is available,
 * explains prompt rejections, and turns GUI prompt requests into session prompt requests. Methods
 * that take a ThreadGuiRef first look up a project and stop early when there is none, returning
 * nothing, null or false. The three diff methods share one store, so a resolution id is looked up
 * in the same state whichever of them uses it.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionPromptSkill
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.backend.session.runtime.service.FullFileDiffResolution
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.openapi.application.EDT
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.fileTypes.UnknownFileType
import com.intellij.testFramework.LightVirtualFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BackendThreadGuiApi(
  provider: SessionClient = AgentSessionClientProvider.getInstance(),
  private val adapterResolver: AgentSessionRuntimeAdapterResolver? = null,
  private val promptTurnCoordinatorOrNull: SessionPromptTurnCoordinator? = null,
) : ThreadGuiApi {
  /**
   * Created once per API instance; resolution ids from the GUI are only meaningful against this
   * store.
   */
  private val fullFileDiffStore: ThreadGuiFullFileDiffStore = DefaultThreadGuiFullFileDiffStore()

  override suspend fun openInEditor(ref: ThreadGuiRef, fileName: String, content: String) {
    val project = project(ref) ?: return
    val ft = FileTypeManager.getInstance().getFileTypeByFileName(fileName)
    // An unrecognised extension falls back to plain text, so the light file still opens with a
    // text file type.
    val fileType = (ft.takeUnless { it == UnknownFileType.INSTANCE } ?: FileTypes.PLAIN_TEXT)
    // The file lives only in memory, so the editor shows the content without writing anything to
    // disk.
    val file = LightVirtualFile(fileName, fileType, content)
    // Editor opening is UI work, so it is moved onto the EDT after the file is built off it.
    withContext(Dispatchers.EDT) {
      showInEditor(project, file)
    }
  }

  override suspend fun createFilePatch(ref: ThreadGuiRef, resolutionId: String): String? {
    val project = project(ref) ?: return null
    return fullFileDiffStore.createPatch(
      ref = ref,
      project = project,
      resolutionId = resolutionId,
    )
  }

  /**
   * Gives true only when the store finds an entry whose resolution is Available; a missing entry
   * or any other resolution gives false.
   */
  override suspend fun resolveFullFileDiff(ref: ThreadGuiRef, resolutionId: String): Boolean =
    fullFileDiffStore.resolve(ref, resolutionId)?.resolution is FullFileDiffResolution.Available

  override suspend fun showFullFileDiff(ref: ThreadGuiRef, resolutionId: String): Boolean {
    val project = project(ref) ?: return false
    return fullFileDiffStore.show(ref, project, resolutionId)
  }

  private fun canSendPrompt(session: SessionRef, projection: SessionProjection): Boolean {
    val nativePrompting = projection.thread.runtimeKind.supportsNativeGuiPrompting()
    val canStartPromptTurn = projection.canStartPromptTurn()
    // The adapter is looked up, quietly, only when both preconditions hold; otherwise every
    // runtime flag below ends up false.
    val runtimeAdapter = if (nativePrompting && canStartPromptTurn) {
      resolveRuntimeAdapter(
        session = session,
        operation = "prompt availability",
        projection = projection,
        quiet = true,
      )
    }
    else {
      null
    }
    // `== true` maps a missing adapter to false, and the `&&` chains below then skip the readiness
    // and reconnect queries.
    val handlesSession = runtimeAdapter?.handles(session) == true
    return isThreadGuiPromptInputAvailable(
      nativeGuiPrompting = nativePrompting,
      canStartPromptTurn = canStartPromptTurn,
      runtimeAdapterAvailable = handlesSession,
      runtimeReadyForPrompt = handlesSession && runtimeAdapter.isReadyForPrompt(session),
      runtimeCanReconnect = handlesSession && runtimeAdapter.canReconnect(session),
    )
  }

  /**
   * Unlike canSendPrompt, this resolves the adapter unconditionally, so the diagnostics show its
   * state even when the preconditions fail.
   */
  private fun promptRejectionDetails(session: SessionRef, projection: SessionProjection): String {
    val canStartPromptTurn = projection.canStartPromptTurn()
    val nativePrompting = projection.thread.runtimeKind.supportsNativeGuiPrompting()
    val launchTargetId = projection.runtimeBinding?.launchTargetId
    val isPresented = AgentSessionRuntimeRetention.getInstance().isPresented(session)
    val runtimeAdapter = resolveRuntimeAdapter(
      session = session,
      operation = "prompt rejection diagnostics",
      projection = projection,
      quiet = true,
    )
    // These stay nullable and print as "null" in the message when no adapter was resolved.
    val handlesSession = runtimeAdapter?.handles(session)
    val readyForPrompt = runtimeAdapter?.isReadyForPrompt(session)
    // The hint is added only when prompting would otherwise be allowed and an adapter exists but
    // does not handle the session, while no presentation lease is registered.
    val tablessHint = if (nativePrompting && canStartPromptTurn && runtimeAdapter != null && handlesSession == false && !isPresented) {
      "; likely tabless runtime retirement: no presentation lease is registered for this thread GUI session"
    }
    else {
      ""
    }
    return "status=${projection.thread.status}, runtimeKind=${projection.thread.runtimeKind}, " +
           "canStartPromptTurn=$canStartPromptTurn, nativePrompting=$nativePrompting, " +
           "launchTargetId=${launchTargetId?.value}, isPresented=$isPresented, " +
           "adapter=${runtimeAdapter?.javaClass?.name}, adapterHandles=$handlesSession, " +
           "adapterReadyForPrompt=$readyForPrompt$tablessHint"
  }

  /**
   * Reads a fresh projection from the session log on every call rather than using a cached one.
   */
  private fun promptTurnFinished(session: SessionRef): Boolean =
    !session.sessionLog.projection(session.sessionId).thread.status.hasActivePromptTurn()

  /**
   * Explicit context items are converted and then made durable, while the plain context items are
   * only converted; text and displayText are trimmed before use.
   */
  suspend fun ThreadGuiSendPromptRequest.toSessionPromptRequest(session: SessionRef): SessionPromptRequest {
    val explicitItems = explicitContextItems.map(ThreadGuiPromptContextItem::toSessionContextItem)
    // Explicit context items are made durable off the calling thread.
    val durableItems = withContext(Dispatchers.IO) {
      durableExplicitItems(session, explicitItems)
    }
    return SessionPromptRequest(
      text = text.trim(),
      displayText = displayText?.trim(),
      contextItems = contextItems.map { it.toSessionContextItem() },
      explicitContextItems = durableItems,
      inlineImagePlacements = inlineImagePlacements,
      skills = skills.map {
        // Each GUI skill is copied into a session skill field by field.
        SessionPromptSkill(
          reference = it.reference,
          name = it.name,
          source = it.source,
          description = it.description,
        )
      },
    )
  }
}
