package com.intellij.air.backend.aia

import com.intellij.air.shared.session.AiAssistantChatImportApi
import com.intellij.air.shared.session.AiAssistantChatImportResultDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Backend implementation of [AiAssistantChatImportApi].
 *
 * Reads the AI Assistant history and writes Junie session files on [Dispatchers.IO].
 */
internal class BackendAiAssistantChatImportApi : AiAssistantChatImportApi {

  override suspend fun countChatsToImport(): Int = withContext(Dispatchers.IO) {
    countChatsToImportBlock()
  }

  override suspend fun importChats(): AiAssistantChatImportResultDto = withContext(Dispatchers.IO) {
    // All chats are read before any session is written, so a read failure propagates to the caller
    // rather than counting as a failed chat.
    importAiAssistantChats(readRecentProjectChats(), junieSessionsDir())
  }
}
