/*
 * Keeps a cloud branch catalog for the prompt in step with the current working project and exposes
 * it as the snapshot flow. Two mutable flows hold the state: actions records the user's refresh
 * counter and latest branch choice, and result holds the last loaded catalog with the revision and
 * choice it answers. Background collectors reload the catalog when the context or revision
 * changes, send each choice to the service, and clear stale state when the project path changes or
 * the cloud route turns off. The snapshot shows a pending choice at once, until the service's
 * answer is recorded.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.startOnGate
import com.intellij.air.shared.prompt.AgentPromptCloudBranchState
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptCloudBranchCatalogStateImpl(
  private val context: AgentPromptCloudBranchContextModel,
  private val service: AgentPromptCloudBranchService,
  scope: CoroutineScope,
) : AgentPromptCloudBranchCatalogState {
  // Compared by identity: each user choice is a distinct selection.
  private class Selection(
    val context: AgentPromptCloudBranchContext,
    val branchId: String,
  )

  /**
   * completedSelection is the choice this catalog already reflects; refreshRevision is the actions
   * revision it was loaded for, used to skip repeated loads.
   */
  private data class Result(
    val context: AgentPromptCloudBranchContext,
    val branches: AgentPromptCloudBranchState,
    val completedSelection: Selection?,
    val refreshRevision: Long,
  )

  private data class Actions(
    val refreshRevision: Long = 0,
    val selection: Selection? = null,
  )

  private data class Read(
    val context: AgentPromptCloudBranchContext,
    val revision: Long,
  )

  private val actions = MutableStateFlow(Actions())
  private val result = MutableStateFlow<Result?>(null)

  override val snapshot: StateFlow<AgentPromptCloudBranchState?> = combineState(context.state, result, actions) { context, result, actions ->
    computeSnapshot(context, result, actions)
  }

  init {
    // observe is started through startOnGate, keyed on the cloudRoute flag of the context.
    scope.startOnGate(context.state.mapState { it.cloudRoute }) {
      observe(scope)
    }
  }

  private fun observe(scope: CoroutineScope) {
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      // Drops a choice or loaded catalog that belongs to another project path, or both when the
      // cloud route is off, so neither carries into the new context.
      context.state.collect { current ->
        actions.update { value ->
          val selection = value.selection?.takeUnless {
            !current.cloudRoute || it.context.workingProjectPath != current.workingProjectPath
          }
          value.copy(selection = selection)
        }
        result.update { value ->
          value?.takeIf {
            current.cloudRoute && it.context.workingProjectPath == current.workingProjectPath
          }
        }
      }
    }

    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      combineState(context.state, actions.mapState { it.refreshRevision }, ::Read).collectLatest { query ->
        if (!query.context.cloudRoute) return@collectLatest
        val loaded = result.value
        // Already loaded for this revision and path, for example after a context change that keeps
        // the same path, so no new read is made.
        if (loaded?.refreshRevision == query.revision && loaded.context.workingProjectPath == query.context.workingProjectPath) {
          return@collectLatest
        }
        val selectionBefore = actions.value.selection
        val completedBefore = result.value?.completedSelection
        val state = read(query.context) ?: return@collectLatest
        currentCoroutineContext().ensureActive()
        // A choice was made or confirmed while reading; that answer is newer than this read, so
        // the read is dropped.
        if (actions.value.selection !== selectionBefore ||
            result.value?.completedSelection !== completedBefore
        ) {
          return@collectLatest
        }
        result.value = Result(query.context, state, completedBefore, query.revision)
      }
    }

    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      combineState(context.state, actions.mapState { it.selection }) { current, selection ->
        if (!current.cloudRoute || selection?.context?.workingProjectPath != current.workingProjectPath) {
          null
        }
        else {
          selection
        }
      }.collectLatest { selection ->
        if (selection == null) return@collectLatest
        if (result.value?.completedSelection == selection) return@collectLatest
        // A failed store falls back to reading the catalog again, so the view follows what the
        // service holds.
        val answer = try {
          service.selectBranch(selection.context.workingProjectPath, selection.branchId)
        }
        catch (e: Throwable) {
          rethrowControlFlowException(e)
          LOG.warn("Could not store the cloud branch choice", e)
          read(selection.context)
        }
        currentCoroutineContext().ensureActive()
        // A newer choice replaced this one during the call, so this answer is discarded.
        if (actions.value.selection != selection) return@collectLatest
        if (answer != null) {
          result.value = Result(selection.context, answer, selection, actions.value.refreshRevision)
        }
        else {
          // With no answer, the old branches stay, but the choice is marked completed so it is not
          // sent again and no longer overrides the snapshot.
          result.update { value -> value?.copy(completedSelection = selection) }
        }
      }
    }
  }

  override fun onUserOpened() {
    // Bumping the revision makes the loader read again even when the context is unchanged.
    actions.update { value -> value.copy(refreshRevision = value.refreshRevision + 1) }
  }

  override fun onUserSelected(branchId: String) {
    val current = context.state.value
    // Only a branch listed in the visible snapshot can be chosen.
    if (!current.cloudRoute || snapshot.value?.branches?.any { it.id == branchId } != true) return
    actions.update { value ->
      value.copy(
        selection = Selection(current, branchId),
      )
    }
  }

  private suspend fun read(context: AgentPromptCloudBranchContext): AgentPromptCloudBranchState? =
    try {
      service.branchState(context.workingProjectPath)
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("Could not read the cloud branch catalog", e)
      // A null result makes the loader keep the previous result unchanged.
      null
    }

  private fun computeSnapshot(
    context: AgentPromptCloudBranchContext,
    result: Result?,
    actions: Actions,
  ): AgentPromptCloudBranchState? {
    result ?: return null
    val current = result.takeIf {
      context.cloudRoute && it.context.workingProjectPath == context.workingProjectPath
    } ?: return null
    // Example: the loaded catalog selects main and the user picks dev; until the service answers,
    // this choice is not completedSelection, so the snapshot shows dev as selected.
    val pending = actions.selection?.takeIf {
      it.context.workingProjectPath == context.workingProjectPath &&
      it !== current.completedSelection
    }
    return if (pending == null) {
      current.branches
    }
    else {
      current.branches.copy(selectedBranchId = pending.branchId)
    }
  }

  private companion object {
    val LOG = logger<AgentPromptCloudBranchCatalogStateImpl>()
  }
}
