/*
 * Copies prompt context attachments into a backend attachments directory and points each item's
 * payload at the copy. persist maps items one to one. An item is returned unchanged if it lacks a
 * JSON object payload, a non-blank attachmentId, an absolute regular source file or an allowed
 * size, or if its copy fails. A stored item loses attachmentId and gains storagePath, so a later
 * persist call leaves it as is.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.FileTime

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal class PromptContextAttachmentStore(private val attachmentsDirectory: Path) {
  fun persist(contextItems: List<SessionPromptContextItem>): List<SessionPromptContextItem> {
    return contextItems.map { item ->
      val payload = item.payload as? JsonObject ?: return@map item
      val attachmentId = payload["attachmentId"]?.jsonPrimitive?.contentOrNull
      if (attachmentId.isNullOrBlank()) return@map item

      val filePath = payload["filePath"]?.jsonPrimitive?.content?.trim().orEmpty()
      val storagePath = payload["storagePath"]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
      // An already stored copy takes precedence over the original file path
      val source = runCatching { Path.of(storagePath.ifEmpty { filePath }) }
        .getOrNull()
        ?.takeIf(Path::isAbsolute)
        ?: return@map item
      if (!Files.isRegularFile(source)) {
        LOG.warn("Backend-owned prompt attachment is gone before persistence: '$source'")
        return@map item
      }

      // If the size cannot be read, for example because the file vanished after the check above,
      // the item is returned as is.
      val sizeBytes = runCatching { Files.size(source) }.getOrNull() ?: return@map item
      // The limit is 32 MiB. A 33,554,432-byte file is copied, but a 33,554,433-byte file is
      // skipped.
      if (sizeBytes > MAX_PERSISTED_CONTEXT_FILE_BYTES) {
        LOG.warn("Skipping oversized prompt context file '$source': $sizeBytes bytes")
        return@map item
      }

      val fileName = source.fileName?.toString()?.takeIf(String::isNotBlank) ?: return@map item
      // Targets are prefixed with the attachment id, so sources sharing a file name get separate copies.
      val target = attachmentsDirectory.resolve("${attachmentId}_$fileName")
      val persisted = runCatching {
        // The source's modification time is set to now before the copy. A failure in any of these
        // steps leaves the item unchanged.
        Files.setLastModifiedTime(source, FileTime.fromMillis(System.currentTimeMillis()))
        Files.createDirectories(attachmentsDirectory)
        Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING)
        target.toAbsolutePath().normalize()
      }.onFailure { error ->
        rethrowControlFlowException(error)
        LOG.warn("Failed to persist prompt context file '$source'", error)
      }.getOrNull() ?: return@map item
      // Keeps every entry except attachmentId, then sets storagePath to the normalized absolute
      // location of the copy.
      val persistedPayload = buildJsonObject {
        payload.forEach { (key, value) ->
          if (key != "attachmentId") {
            put(key, value)
          }
        }
        put("storagePath", persisted.toString())
      }
      item.copy(payload = persistedPayload)
    }
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(PromptContextAttachmentStore::class.java)
    @Deprecated("Size limit for persisted prompt context files")
    const val MAX_PERSISTED_CONTEXT_FILE_BYTES: Long = 32 * 1024 * 1024L
  }
}
