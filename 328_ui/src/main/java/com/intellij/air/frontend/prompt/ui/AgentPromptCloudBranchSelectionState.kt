/*
 * Holds the cloud branch choice for one working project path as a single immutable snapshot in a
 * StateFlow, and exposes derived flows for the branches, a pending read and a pending write.
 * Callers ask for a load or a selection; whoever watches readRequest or writeRequest does the I/O
 * and reports back through completeRead or completeWrite with that same request object. Requests
 * are matched by identity, so answers to superseded requests are dropped.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.prompt.AgentPromptCloudBranchState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class AgentPromptCloudBranchSelectionState {
  class WriteRequest internal constructor(
    val workingProjectPath: String?,
    val branchId: String,
  )

  class ReadRequest internal constructor(
    val workingProjectPath: String?,
    val writeBefore: WriteRequest?,
  )

  private val snapshot = MutableStateFlow(Snapshot())

  val branches: StateFlow<AgentPromptCloudBranchState?> = snapshot.mapState { it.branches }
  val readRequest: StateFlow<ReadRequest?> = snapshot.mapState { it.readRequest }
  val writeRequest: StateFlow<WriteRequest?> = snapshot.mapState { it.writeRequest }

  fun ensureLoaded(workingProjectPath: String?) {
    snapshot.update { snapshot ->
      if (snapshot.readRequest != null && snapshot.workingProjectPath == workingProjectPath) {
        snapshot
      } else {
        snapshot.reload(workingProjectPath)
      }
    }
  }

  fun reload(workingProjectPath: String?) {
    snapshot.update { it.reload(workingProjectPath) }
  }

  fun select(workingProjectPath: String?, branchId: String) {
    snapshot.update { snapshot ->
      when {
        snapshot.workingProjectPath != workingProjectPath -> {
          snapshot.reload(workingProjectPath)
        }
        // A selection made before any branches are known is ignored, since there is no state to
        // put the branchId into.
        snapshot.branches == null -> {
          snapshot
        }
        else -> {
          // Updates branches at once and records a new WriteRequest, whose fresh identity makes
          // any read started earlier stale in completeRead.
          snapshot.copy(
            branches = snapshot.branches.copy(branchId = branchId),
            writeRequest = WriteRequest(workingProjectPath = workingProjectPath, branchId = branchId),
          )
        }
      }
    }
  }

  fun completeRead(request: ReadRequest, answer: AgentPromptCloudBranchState?) {
    snapshot.update { snapshot ->
      when {
        snapshot.readRequest !== request -> {
          snapshot
        }
        answer == null -> {
          snapshot.copy(readRequest = null)
        }
        // a write issued after this read started makes its answer stale
        snapshot.writeRequest !== request.writeBefore -> {
          snapshot
        }
        else -> {
          snapshot.copy(branches = answer)
        }
      }
    }
  }

  fun completeWrite(request: WriteRequest, answer: AgentPromptCloudBranchState?) {
    snapshot.update { snapshot ->
      when {
        snapshot.writeRequest !== request -> {
          snapshot
        }
        answer == null -> {
          // A failed write triggers a fresh read of the current path; writeRequest is kept, so
          // that read's writeBefore matches and its answer is accepted.
          snapshot.reload(snapshot.workingProjectPath)
        }
        snapshot.workingProjectPath != request.workingProjectPath -> {
          snapshot
        }
        else -> {
          snapshot.copy(branches = answer)
        }
      }
    }
  }

  private data class Snapshot(
    val workingProjectPath: String? = null,
    val branches: AgentPromptCloudBranchState? = null,
    val readRequest: ReadRequest? = null,
    val writeRequest: WriteRequest? = null,
  ) {
    fun reload(path: String?): Snapshot {
      val updated = copy(
        workingProjectPath = path,
        branches = if (workingProjectPath == path) {
          branches
        } else {
          null
        },
      )

      // The read captures the current writeRequest so completeRead can tell whether a write came
      // after it.
      return updated.copy(readRequest = ReadRequest(path, writeRequest))
    }
  }
}
