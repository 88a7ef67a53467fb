/*
 * Builds the storage figures shown on the settings page by combining attachment-store usage with
 * session-store usage. Both stores come from suspend providers that default to application
 * services and can be replaced through the constructor. Each public call first gets an attachment
 * reading, then usageDto adds a fresh session reading.
 */
package com.intellij.air.backend.settings

import com.intellij.air.backend.prompt.api.AgentPromptAttachmentStoreService
import com.intellij.air.backend.prompt.api.AgentPromptAttachmentStoreUsage
import com.intellij.air.backend.session.api.SessionStoreUsageService
import com.intellij.air.settings.AirStorageApi
import com.intellij.air.settings.AirStorageUsageDto
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

/**
 * Settings-page storage controls: reports attachment and session storage usage and clears attachments.
 */
internal class AirStorageApiImpl(
  private val attachmentStore: suspend () -> AgentPromptAttachmentStoreService = {
    ApplicationManager.getApplication().serviceAsync<AgentPromptAttachmentStoreService>()
  },
  private val sessionStore: suspend () -> SessionStoreUsageService = {
    ApplicationManager.getApplication().serviceAsync<SessionStoreUsageService>()
  }
) : AirStorageApi {
  override suspend fun usage(): AirStorageUsageDto {
    val service = attachmentStore()
    return usageDto(service.usage())
  }

  // Uses the usage value that clear() returns instead of making a separate usage() call.
  override suspend fun clearAttachments(): AirStorageUsageDto {
    val service = attachmentStore()
    return usageDto(service.clear())
  }

  private suspend fun usageDto(attachments: AgentPromptAttachmentStoreUsage): AirStorageUsageDto {
    // Session usage is read anew on every call and is never cached.
    val sessions = sessionStore().usage()
    // Arguments are positional: session bytes and count, then attachment bytes, file count, limit
    // and folder, so they must follow the DTO's constructor order.
    return AirStorageUsageDto(
      sessions.bytes,
      sessions.sessionCount,
      attachments.bytes,
      attachments.fileCount,
      attachments.storeLimitBytes,
      attachments.localFolder
    )
  }
}
