/*
 * Restores the popup tree's selection, suspending until the data it needs is available. A saved
 * tree state is applied once the panel has accepted a tree model. Without one, it waits for the
 * selected tab and for a session list that contains the tab's session, then reveals that session.
 * It then waits for a loaded tree in which the tab maps to a tree id and selects that node.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.toolwindow.tree.resolveSelectedSessionTreeId
import com.intellij.ide.util.treeView.TreeState
import com.intellij.ui.tree.StructureTreeModel
import com.intellij.ui.treeStructure.Tree
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class RestoreSelectSessionTreeRestoration(
  private val savedState: TreeState?,
  private val panel: AgentThreadsToolWindowPanel,
  private val popupTree: Tree,
  private val popupStructureTreeModel: StructureTreeModel<*>,
) {
  suspend fun restore(scope: CoroutineScope) {
    if (savedState != null) {
      // Wait until a tree model has been accepted before applying the saved state.
      panel.treeState.acceptedModel.first { it != null }
      savedState.applyTo(popupTree)
      return
    }

    val selectedSessionViewTab = panel.selectedSessionViewTabFlow.filterNotNull().first()
    // The list is awaited until it holds the tab's session, so the check below cannot fail,
    // because the same list is searched again.
    val sessions = SessionDiscoveryState.getInstance().sessions.first {
      selectedSessionViewTab.sessionIn(it) != null
    }
    val session = checkNotNull(selectedSessionViewTab.sessionIn(sessions))
    revealTreeSession(
      panel.threadViewStateFlow.value.mode,
      session.rowId,
    )

    // Skips accepted models in which the tab does not yet map to a tree id, so the id lookup below
    // always succeeds.
    val selectedNode = panel.treeState.acceptedModel.filterNotNull()
      .first { (loadedTree, _) ->
        loadedTree.resolveSelectedSessionTreeId(selectedSessionViewTab) != null
      }
    val treeId = checkNotNull(selectedNode.model.resolveSelectedSessionTreeId(selectedSessionViewTab))
    // The deferred lets restore return only after selectNodes invokes its trailing callback; if it
    // never does, restore stays suspended.
    val applied = CompletableDeferred<Unit>()
    panel.selectNodes(
      popupTree,
      popupStructureTreeModel,
      listOf(treeId),
      { scope.isActive },
      true,
    ) {
      applied.complete(Unit)
    }
    applied.await()
  }
}
