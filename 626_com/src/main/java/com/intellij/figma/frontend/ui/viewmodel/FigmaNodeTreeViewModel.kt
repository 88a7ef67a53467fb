/*
 * Keeps a lazily loaded tree of Figma node children for a UI, as a StateFlow map from node id to a
 * per-node load state. On creation it either loads the seeded children of a virtual root or
 * expands the real root; each expansion marks the node Loading and launches loadChildren in this
 * view model's own coroutine scope, which ends in Loaded, Empty or Failed. A separate collector on
 * the document changes flow prunes deleted node ids from the map. dispose cancels the scope, which
 * stops pending loads and the collector together.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.FigmaService
import com.intellij.figma.frontend.getDocumentChangesFlow
import com.intellij.figma.frontend.getSession
import com.intellij.figma.frontend.model.FigmaDocumentChange
import com.intellij.figma.frontend.requestLightweightNodeData
import com.intellij.figma.model.lightweight.FigmaLightweightFill
import com.intellij.figma.model.lightweight.FigmaLightweightNode
import com.intellij.figma.model.lightweight.getNodeRef
import com.intellij.figma.model.shared.FigmaFileRef
import com.intellij.figma.model.shared.FigmaLayout
import com.intellij.figma.model.shared.FigmaNodeRef
import com.intellij.figma.model.shared.FigmaNodeType
import com.intellij.figma.model.shared.getFigmaFileScope
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.util.coroutines.childScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class FigmaNodeTreeViewModel private constructor(
  val rootNodeRef: FigmaNodeRef,
  private val fileRef: FigmaFileRef?,
  private val seededChildren: List<FigmaNodeRef>?,
  parentScope: CoroutineScope
) : Disposable {

  /**
   * A child of parentScope, so cancelling it in dispose leaves the parent running, while
   * cancelling the parent also stops this tree.
   */
  private val scope = parentScope.childScope("FigmaNodeTreeViewModel(${rootNodeRef.id})")

  companion object {
    private val LOG = logger<FigmaNodeTreeViewModel>()

    fun forNode(rootNodeRef: FigmaNodeRef, parentScope: CoroutineScope, fileRef: FigmaFileRef?): FigmaNodeTreeViewModel {
      return FigmaNodeTreeViewModel(rootNodeRef, fileRef, seededChildren = null, parentScope)
    }

    fun forVirtualRoot(virtualRootId: String, children: List<FigmaNodeRef>, parentScope: CoroutineScope, fileRef: FigmaFileRef?): FigmaNodeTreeViewModel {
      // The synthetic ref has an empty name and UNKNOWN type; only its id matters, as the map key
      // under which the seeded children are stored.
      val virtualRootRef = FigmaNodeRef(id = virtualRootId, nodeName = "", type = FigmaNodeType.UNKNOWN)
      return FigmaNodeTreeViewModel(virtualRootRef, fileRef, seededChildren = children, parentScope)
    }
  }

  sealed interface NodeLoadState {
    data object Loading : NodeLoadState
    data object Failed : NodeLoadState
    data object Empty : NodeLoadState

    data class Loaded(val children: List<ChildNode>) : NodeLoadState
  }

  data class ChildNode(
    val ref: FigmaNodeRef,
    val layout: FigmaLayout?,
    val fills: List<FigmaLightweightFill>?,
    val hasChildren: Boolean
  )

  /**
   * Keyed by node id; a missing key means the node has never been requested, which requestExpand
   * treats like Failed.
   */
  private val _childrenState = MutableStateFlow<Map<String, NodeLoadState>>(emptyMap())
  val childrenState: StateFlow<Map<String, NodeLoadState>> = _childrenState.asStateFlow()

  init {
    val seeded = seededChildren
    if (seeded != null) {
      // Sets Loading directly instead of calling requestExpand, so the known children skip the
      // lookup of a parent node that Figma does not have.
      _childrenState.value = mapOf(rootNodeRef.id to NodeLoadState.Loading)
      scope.launch { loadChildren(rootNodeRef.id, knownChildren = seeded) }
    } else {
      requestExpand(rootNodeRef.id)
    }

    scope.launch(CoroutineName("Figma tree deletions")) {
      FigmaService.getInstance().getDocumentChangesFlow().collect { change ->
        try {
          applyDeletions(change)
        }
        catch (e: CancellationException) {
          // Rethrown so that dispose can end the collector; any other exception is only logged, so
          // one bad change does not stop later changes from being applied.
          throw e
        }
        catch (e: Exception) {
          LOG.warn("Failed to apply a Figma design change to the node tree", e)
        }
      }
    }
  }

  /**
   * Applies the deletions of a live document [change] to the loaded node cache.
   *
   * Only a change that belongs to this file's scope is applied.
   */
  private fun applyDeletions(change: FigmaDocumentChange) {
    if (change !is FigmaDocumentChange.Listed) return
    // Deletions from another file are ignored by comparing file scopes, and an empty deletion list
    // skips the map update entirely.
    if (change.deletedNodeIds.isNotEmpty() && change.file.getFigmaFileScope() == fileRef.getFigmaFileScope()) {
      _childrenState.update { figmaNodeTreeChildrenWithout(it, change.deletedNodeIds) }
    }
  }

  fun requestExpand(nodeId: String) {
    val currentState = _childrenState.value[nodeId]
    // Loading, Loaded and Empty nodes are left alone, so repeated clicks do not start duplicate
    // loads; only an unrequested or Failed node is loaded, which makes calling this again a retry
    // after failure.
    if (currentState != null && currentState !is NodeLoadState.Failed) return

    _childrenState.update { it + (nodeId to NodeLoadState.Loading) }

    scope.launch {
      loadChildren(nodeId, knownChildren = null)
    }
  }

  private suspend fun loadChildren(nodeId: String, knownChildren: List<FigmaNodeRef>?) {
    try {
      val session = FigmaService.getInstance().getSession()
      if (session == null) {
        LOG.warn("No active session, cannot load children for $nodeId")
        _childrenState.update { it + (nodeId to NodeLoadState.Failed) }
        return
      }

      val childrenIds: List<String>?
      if (knownChildren != null) {
        // Seeded refs give only the ids; their layout and fills are still fetched below like any
        // other children.
        childrenIds = knownChildren.map { it.id }
      } else {
        val parentNodes = withRetry { session.requestLightweightNodeData(listOf(nodeId)) }
        if (parentNodes == null) {
          LOG.warn("Failed to load node data for $nodeId: request returned null after retries")
          _childrenState.update { it + (nodeId to NodeLoadState.Failed) }
          return
        }
        val parentNode = parentNodes.firstOrNull()
        if (parentNode == null) {
          LOG.warn("Node $nodeId was not found by the Figma plugin")
          _childrenState.update { it + (nodeId to NodeLoadState.Failed) }
          return
        }
        childrenIds = parentNode.childrenIds
      }

      // Both a null and an empty child list end as Empty, so the UI can tell a leaf from a
      // failure.
      if (childrenIds.isNullOrEmpty()) {
        _childrenState.update { it + (nodeId to NodeLoadState.Empty) }
        return
      }

      val childNodes = withRetry { session.requestLightweightNodeData(childrenIds) }
      if (childNodes == null) {
        LOG.warn("Failed to load children for $nodeId: request returned null after retries (${childrenIds.size} children requested)")
        _childrenState.update { it + (nodeId to NodeLoadState.Failed) }
        return
      }
      // A short reply is only logged, not failed: requesting 5 ids and receiving 3 still stores
      // Loaded with those 3 children.
      if (childNodes.size != childrenIds.size) {
        LOG.warn("Partial children loaded for $nodeId: requested ${childrenIds.size}, received ${childNodes.size}")
      }

      val children = childNodes.map(::convertToChildNode)

      _childrenState.update { it + (nodeId to NodeLoadState.Loaded(children)) }
    } catch (e: CancellationException) {
      // Cancellation from dispose propagates without writing Failed into the map.
      throw e
    } catch (e: Exception) {
      LOG.warn("Failed to load children for node $nodeId", e)
      _childrenState.update { it + (nodeId to NodeLoadState.Failed) }
    }
  }

  private fun convertToChildNode(child: FigmaLightweightNode): ChildNode {
    return ChildNode(
      ref = child.getNodeRef(),
      layout = child.layout,
      fills = child.fills,
      hasChildren = !child.childrenIds.isNullOrEmpty()
    )
  }

  override fun dispose() {
    scope.cancel()
  }
}
