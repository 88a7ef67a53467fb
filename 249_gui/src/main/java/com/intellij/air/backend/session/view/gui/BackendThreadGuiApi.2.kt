/*
 * Serves the thread GUI's backend requests: embedded images, media file versions and chunked media
 * downloads from virtual files, cloud artifact descriptions for cloud-launched sessions,
 * file-reference project checks, and media blobs recorded by a session's tool calls. The
 * file-based calls first check that the file exists, is valid, is not a directory and has an
 * accepted type, and only then do any I/O. Blocking reads run on Dispatchers.IO. The session-based
 * calls resolve the ThreadGuiRef to a session ref and return null or Unavailable when that or a
 * later lookup fails.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.acp.api.AirCloudArtifactService
import com.intellij.air.backend.session.log.SessionOutputReader
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.backend.session.view.gui.references.isMediaFile
import com.intellij.air.backend.session.view.gui.references.mediaFileChunks
import com.intellij.air.backend.session.view.gui.references.sessionFileReferenceResolver
import com.intellij.air.backend.session.view.gui.references.sessionReferenceSourceProject
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.session.core.models.SessionToolCall
import com.intellij.air.shared.session.events.SessionMediaFields
import com.intellij.air.shared.session.view.gui.THREAD_GUI_EMBEDDED_IMAGE_EXTENSIONS
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiCloudArtifact
import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiMediaFileVersion
import com.intellij.air.shared.session.view.gui.ThreadGuiMediaRef
import com.intellij.air.shared.session.view.gui.ThreadGuiReadMediaResult
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.ide.vfs.virtualFile
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import fleet.rpc.core.Blob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.withContext

class BackendThreadGuiApi : ThreadGuiApi {
  override suspend fun readEmbeddedImage(ref: ThreadGuiRef, fileId: VirtualFileId): Blob? {
    val file = fileId.virtualFile() ?: return null
    if (!file.isValid || file.isDirectory) return null
    // The extension is lowercased before the set lookup, so a file named IMAGE.PNG is checked as
    // png.
    if (file.extension?.lowercase() !in THREAD_GUI_EMBEDDED_IMAGE_EXTENSIONS) return null
    // 32 MiB limit
    if (file.length > 33_554_432L) return null
    // The size is checked before the read, so an oversized file is refused without reading any of
    // its bytes.
    return withContext(Dispatchers.IO) {
      readEmbeddedImageBlob(file)
    }
  }

  override suspend fun getMediaFileVersion(ref: ThreadGuiRef, fileId: VirtualFileId): ThreadGuiMediaFileVersion? {
    val file = fileId.virtualFile() ?: return null
    if (!file.isValid || file.isDirectory || !file.isMediaFile()) return null
    return withContext(Dispatchers.IO) {
      file.mediaFileVersion()
    }
  }

  override suspend fun downloadMediaFile(ref: ThreadGuiRef, fileId: VirtualFileId): Flow<Blob> {
    val file = fileId.virtualFile()
    if (file == null || !file.isValid || file.isDirectory || !file.isMediaFile()) return emptyFlow()
    // The flow is returned without being collected, so the file is read only when the caller
    // collects the chunks.
    return file.mediaFileChunks()
  }

  override suspend fun describeCloudArtifact(ref: ThreadGuiRef, path: String): ThreadGuiCloudArtifact? {
    val sessionRef = ref.sessionRefOrNull()
    // A null session ref gives a null binding here, which then leads to the warning and a null
    // result below.
    val binding = withContext(Dispatchers.IO) {
      sessionRef?.describeCloudArtifactBinding()
    }
    // The agent session id is used only when the launch target is recognized as cloud. A missing
    // launchTargetId makes the let yield null, which is not == true, so that case is rejected too.
    val cloudSessionId = if (binding != null && binding.agentSessionId != null &&
                             binding.launchTargetId?.let { isCloudLaunchTarget(it) } == true) {
      binding.agentSessionId
    }
    else null
    if (cloudSessionId == null) {
      LOG.warn("[$sessionRef] The chat asked for the artifact of $path, but the session is no cloud run with a session id")
      return null
    }
    // An artifact that is not found returns null without a warning, unlike the non-cloud case
    // above.
    val artifact = AirCloudArtifactService.getInstance().find(cloudSessionId.value, path) ?: return null
    return ThreadGuiCloudArtifact(
      name = artifact.name,
      sizeBytes = artifact.sizeBytes,
      url = artifact.url,
    )
  }

  override suspend fun isFileReferenceInProject(
    ref: ThreadGuiRef,
    request: ThreadGuiFileReferenceRequest,
    targetProjectId: ProjectId,
  ): Boolean {
    val targetProject = targetProjectId.findProjectOrNull() ?: return false
    // The source project is derived from the session's project directory and workspace id. The
    // resolver then decides membership against the target project.
    val sourceProject = ref.projectDirectory.sessionReferenceSourceProject(ref.sessionWorkspaceId)
    return sessionFileReferenceResolver.isInProject(ref.projectDirectory, sourceProject, targetProject, request)
  }

  override suspend fun readMedia(ref: ThreadGuiRef, mediaRef: ThreadGuiMediaRef): ThreadGuiReadMediaResult =
    withContext(Dispatchers.IO) {
      val sessionRef = ref.sessionRefOrNull() ?: return@withContext ThreadGuiReadMediaResult.Unavailable
      val rootProjection = sessionRef.sessionProjection.projection(sessionRef.sessionId)
      // The subagent id on the media ref takes precedence over the one on the thread ref.
      val subagentId = mediaRef.subagentId ?: ref.subagentId
      val agentProjection = subagentId?.let { rootProjection.subagents[it]?.projection }
      // The root projection is used only when no subagent id is set. An unknown subagent id yields
      // Unavailable instead of falling back to the root transcript.
      val projection = agentProjection ?: rootProjection.takeIf { subagentId == null }
                       ?: return@withContext ThreadGuiReadMediaResult.Unavailable
      val tool = projection.transcript.filterIsInstance<SessionToolCall>().firstOrNull { it.id == mediaRef.eventId }
      // The blob must be named in the matching tool call's structured content, so only blobs
      // listed by that call in this transcript are served.
      if (tool == null || !SessionMediaFields.namesBlob(tool.structuredContent, mediaRef.blobId)) {
        return@withContext ThreadGuiReadMediaResult.Unavailable
      }
      val reader = SessionOutputReader.getInstance()
      val byteLength = reader
        .mediaBlobByteLength(sessionRef.pathKey, sessionRef.sessionId, mediaRef.blobId)
                       ?: return@withContext ThreadGuiReadMediaResult.Unavailable
      // The same 32 MiB bound as for embedded images. Here the stored length is checked before
      // reading, and TooLarge reports that length to the caller.
      if (byteLength > 33_554_432L) {
        return@withContext ThreadGuiReadMediaResult.TooLarge(byteLength)
      }
      val bytes = reader
                    .readMediaBlob(sessionRef.pathKey, sessionRef.sessionId, mediaRef.blobId)
                  ?: return@withContext ThreadGuiReadMediaResult.Unavailable
      // The mime type comes from the request's media ref, not from the stored blob.
      ThreadGuiReadMediaResult.Content(Blob(bytes), mediaRef.mimeType)
    }

}
