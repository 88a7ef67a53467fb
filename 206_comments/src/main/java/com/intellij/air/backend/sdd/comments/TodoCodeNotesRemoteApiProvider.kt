/*
 * Registers the notes remote API descriptor with the RPC backend sink, with a new
 * BackendTodoCodeNotesRemoteApi instance as its implementation.
 */
package com.intellij.air.backend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNotesRemoteApi
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

class TodoCodeNotesRemoteApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    remoteApi(
      remoteApiDescriptor<TodoCodeNotesRemoteApi>()
    ) {
      BackendTodoCodeNotesRemoteApi()
    }
  }
}
