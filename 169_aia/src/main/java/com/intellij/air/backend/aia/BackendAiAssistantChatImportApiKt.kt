/*
 * Imports chats one at a time into the sessions directory and returns how many were written and
 * how many failed. An error in one chat is logged and does not stop the rest.
 */
@file:JvmName("BackendAiAssistantChatImportApiKt")

package com.intellij.air.backend.aia

import com.intellij.air.shared.session.AiAssistantChatImportResultDto
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Path

private val LOG = logger<BackendAiAssistantChatImportApi>()

/**
 * Writes each chat into the Junie sessions directory and reports how many were written and how
 * many failed.
 */
internal fun importAiAssistantChats(chats: List<AiAssistantChat>, sessionsDir: Path): AiAssistantChatImportResultDto {
  var importedCount = 0
  var failedCount = 0
  for (chat in chats) {
    try {
      // A false return changes neither count, so imported plus failed can be less than the number
      // of chats.
      if (writeJunieSession(sessionsDir, chat)) importedCount++
    }
    catch (e: Throwable) {
      // Cancellation and other control-flow exceptions leave the loop here and are not counted as
      // failures.
      rethrowControlFlowException(e)
      LOG.warn("Cannot import the AI Assistant chat ${chat.uid} of ${chat.projectDir} into Junie", e)
      failedCount++
    }
  }
  LOG.info("Imported $importedCount AI Assistant chats into Junie at $sessionsDir, $failedCount failed")
  return AiAssistantChatImportResultDto(importedCount = importedCount, failedCount = failedCount)
}
