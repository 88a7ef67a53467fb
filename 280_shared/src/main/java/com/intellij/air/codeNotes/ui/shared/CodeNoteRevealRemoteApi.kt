/*
 * Declares an RPC interface whose single suspend call turns a reveal request into a target DTO or
 * null; getInstance obtains an instance through airRpc.
 */
package com.intellij.air.codeNotes.ui.shared

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface CodeNoteRevealRemoteApi : RemoteApi<Unit> {
  suspend fun revealTarget(request: CodeNoteRevealRequestDto): CodeNoteRevealTargetDto?

  companion object {
    suspend fun getInstance(): CodeNoteRevealRemoteApi = airRpc()
  }
}
