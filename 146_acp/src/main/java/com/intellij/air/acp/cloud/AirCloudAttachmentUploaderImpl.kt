/*
 * Uploads attachment files for a cloud session in two steps: one spawner call declares every
 * file's name and size and returns grants, then each file is uploaded to its grant in turn. A
 * rejected declaration is wrapped in an AirCloudAttachmentException, and a failed upload releases
 * all grants before the error leaves.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpBundle
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

/**
 * The default uploader: declares the attachments with the spawner and uploads each file to the
 * grant it received.
 */
@ApiStatus.Internal
class AirCloudAttachmentUploaderImpl : AirCloudAttachmentUploader {

  override suspend fun upload(
    credentials: AirCloudCredentials,
    sessionId: String,
    files: List<AirCloudAttachmentFile>,
  ): List<AirCloudUploadedAttachment> {
    val client = AirCloudSpawnerClient(credentials)
    val grants = try {
      client.addAttachments(sessionId, files.map { AirCloudAttachmentDeclaration(it.name, it.sizeBytes) })
    }
    catch (e: AirCloudSpawnerException) {
      throw AirCloudAttachmentException(AcpBundle.message("acp.cloud.attachments.rejected", e.message ?: ""), e)
    }
    // Every declared file must get exactly one grant.
    check(grants.size == files.size) {
      "The spawner returned ${grants.size} grant(s) for ${files.size} declaration(s)"
    }

    val uploaded = ArrayList<AirCloudUploadedAttachment>(files.size)
    // Files and grants are paired by position, so the spawner must return the grants in
    // declaration order.
    for ((file, grant) in files.zip(grants)) {
      try {
        client.uploadAttachment(grant, file.path, file.sizeBytes)
      }
      catch (t: Throwable) {
        // All granted slots are given back before failing.
        release(client, sessionId, grants)
        // Control-flow exceptions such as cancellation pass through unwrapped, and any other
        // failure becomes an AirCloudAttachmentException.
        rethrowControlFlowException(t)
        throw AirCloudAttachmentException(AcpBundle.message("acp.cloud.attachments.upload.failed", file.name, t.message ?: ""), t)
      }
      uploaded += AirCloudUploadedAttachment(file, grant)
    }
    return uploaded
  }

  private suspend fun release(client: AirCloudSpawnerClient, sessionId: String, grants: List<AirCloudAttachmentGrant>) {
    // NonCancellable lets the releases finish even when the failure was a cancellation.
    withContext(NonCancellable) {
      for (grant in grants) {
        client.releaseAttachment(sessionId, grant)
      }
    }
  }
}
