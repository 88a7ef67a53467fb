/*
 * Saves all open documents before an agent continues, through the registered AirDocumentSaveApi
 * instance or, when none exists, through AirLocalDocumentSaving.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.core.AirDocumentSaveApi
import com.intellij.air.shared.core.AirLocalDocumentSaving
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
suspend fun saveAllDocumentsBeforeAgentContinues() {
  documentSaving().saveAllDocuments()
}

/**
 * Returns the selected saver's nullable Int result unchanged.
 */
suspend fun saveAllDocumentsBeforeAgentContinuesUnlessModalDialogShows(): Int? {
  return documentSaving().saveAllDocumentsUnlessModalDialogShows()
}

private suspend fun documentSaving(): AirDocumentSaveApi {
  return AirDocumentSaveApi.getInstanceOrNull() ?: AirLocalDocumentSaving
}
