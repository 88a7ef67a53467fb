package com.intellij.air.codeNotes.ui.backend

import com.intellij.air.codeNotes.ui.shared.CodeNotesUiRemoteApi
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

/**
 * Registers [CodeNotesUiRemoteApi]; the impl is created on demand by the factory.
 */
class CodeNotesUiRemoteApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    // Each factory call builds a fresh impl, which keeps no state between calls.
    remoteApi(remoteApiDescriptor<CodeNotesUiRemoteApi>()) {
      CodeNotesUiRemoteApiImpl()
    }
  }
}
