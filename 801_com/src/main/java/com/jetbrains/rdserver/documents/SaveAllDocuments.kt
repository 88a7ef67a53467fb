/*
 * Saves all unsaved documents from suspending code by running the save inside a write action on
 * the EDT.
 */
package com.jetbrains.rdserver.documents

import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.fileEditor.FileDocumentManager

internal suspend fun saveAllDocuments() {
    edtWriteAction {
        FileDocumentManager.getInstance().saveAllDocuments()
    }
}
