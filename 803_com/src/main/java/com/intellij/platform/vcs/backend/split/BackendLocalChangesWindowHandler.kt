/*
 * Mirrors the project's local changes tree into a remote model for one client session. At
 * construction, and after change list events (merged through a 300 ms queue), rebuildTree builds a
 * Swing tree from the change list manager's state. It turns each non-root node into a Node with a
 * fresh integer id and a presentation, lets the previous roots lend their ids and leaves to the
 * new tree, and then sends only the added and removed ids to model.tree. The id map it keeps backs
 * getNodeById, which the model's showDiff handler uses to open a diff, and strings come from a
 * companion table decoded by slot.
 */
package com.intellij.platform.vcs.backend.split

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.vcs.VcsBundle
import com.intellij.openapi.vcs.changes.Change
import com.intellij.openapi.vcs.changes.ChangeListAdapter
import com.intellij.openapi.vcs.changes.ChangeListManager
import com.intellij.openapi.vcs.changes.ChangeListManagerImpl
import com.intellij.openapi.vcs.changes.actions.diff.ShowDiffAction
import com.intellij.openapi.vcs.changes.ui.ChangesBrowserNode
import com.intellij.openapi.vcs.changes.ui.ChangesGroupingSupport
import com.intellij.openapi.vcs.changes.ui.ChangesTree
import com.intellij.openapi.vcs.changes.ui.ChangesViewContentManager
import com.intellij.openapi.vcs.changes.ui.TreeModelBuilder
import com.intellij.util.ui.tree.TreeUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.ide.model.LocalChangesWindowModel
import com.jetbrains.rd.ide.model.RdLocalChangesItem
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeNode

public class BackendLocalChangesWindowHandler(private val session: ClientProjectSession, lifetime: Lifetime, public val model: LocalChangesWindowModel) {
  /**
   * Only ever incremented, so ids handed out by this counter are unique for the life of the
   * handler; each rebuild takes one id per non-root node.
   */
  private var lastNodeId = 0
  /**
   * Replaced as a whole on each rebuild and never holds helper nodes, so lookups for helper nodes
   * or for ids that left the tree return null.
   */
  private var idToDataMap = mapOf<Int, ChangesBrowserNode<*>>()

  /**
   * Top-level nodes from the previous rebuild, kept so the next rebuild can match new nodes
   * against them before replacing this list.
   */
  private var roots = listOf<Node>()

  /**
   * Tied to the lifetime, so the queue and the change list listener registered below go away when
   * the session lifetime ends.
   */
  private val disposable = lifetime.createNestedDisposable()
  /**
   * Requests that arrive within 300 ms of each other merge into one run, so a burst of change list
   * events yields a single rebuild.
   */
  private val queue = MergingUpdateQueue(decodeString(62224832, -62196910, -62208370),
                                         300,
                                         true,
                                         null,
                                         disposable)

  public val groupingSupport: ChangesGroupingSupport = ChangesGroupingSupport(session.project, this, false)

  init {
    // Ids of nodes whose user object is not a Change, such as change lists, folders or helper
    // nodes, and ids not in the current map, open nothing.
    model.showDiff.set { nodeId ->
      val change = getNodeById(nodeId)?.userObject as? Change
      if (change != null) {
        ShowDiffAction.showDiffForChange(session.project, listOf(change))
      }
    }

    // The keys are set before the listener below is added, so this does not start a rebuild of its
    // own; the explicit rebuild at the end of init covers it.
    groupingSupport.setGroupingKeysOrSkip(ChangesTree.DEFAULT_GROUPING_KEYS.toSet())
    groupingSupport.addPropertyChangeListener { rebuildTree() }

    // Registered against the nested disposable, so the listener is removed together with the
    // handler's lifetime.
    ChangeListManager.getInstance(session.project)
      .addChangeListListener(object : ChangeListAdapter() {
        override fun changeListsChanged() {
          scheduleUpdate()
        }
      }, disposable)

    rebuildTree()
    updateTitle()
  }

  private fun scheduleUpdate() {
    // Every request uses the same identity, so a pending update is merged with a newer one rather
    // than queued twice.
    queue.queue(Update.create(decodeString(483155080, -483154660, -483138624)) {
      rebuildTree()
      updateTitle()
    })
  }

  private fun updateTitle() {
    // Uses the display name of the matching content tab when it exists and otherwise falls back to
    // a bundle message.
    model.title.set(ChangesViewContentManager.getInstance(session.project).findContent(decodeString(-2043962340, 2043962451, 2043945815))?.displayName
                    ?: VcsBundle.message(decodeString(-2043962339, 2043950622, 2043945815)))
  }

  /**
   * Runs under the session's client id so the tree and grouping are built in that client's
   * context.
   */
  private fun rebuildTree() = ClientId.withClientId(session.clientId) {
    val changeListManager = ChangeListManagerImpl.getInstanceImpl(session.project)
    val builder = TreeModelBuilder(session.project, groupingSupport.grouping)
      .setChangeLists(changeListManager.changeLists, false, null)
      .setLocallyDeletedPaths(changeListManager.deletedFiles)
      .setModifiedWithoutEditing(changeListManager.modifiedWithoutEditing)
      .setSwitchedFiles(changeListManager.switchedFilesMap)
      .setSwitchedRoots(changeListManager.switchedRoots)
      .setLockedFolders(changeListManager.lockedFolders)
      .setLogicallyLockedFiles(changeListManager.logicallyLockedFolders)
      .setUnversioned(changeListManager.unversionedFilesPaths)

    val myModel = builder.build()

    val newRoots = mutableListOf<Node>()

    val traversedNodes = mutableMapOf<TreeNode, Node>()
    val idToTreeNodeData = mutableMapOf<Int, Node>()

    val nodeRenderer = NodeModelRenderer(session.project)

    // Pre-order traversal visits a parent before its children, so the parent's Node is already in
    // traversedNodes when a child looks it up. The root is skipped, so its direct children miss
    // that lookup and become new roots.
    val traverser = TreeUtil.treeNodeTraverser(myModel.root as DefaultMutableTreeNode)
    traverser.preOrderDfsTraversal().forEach {
      val node = it as ChangesBrowserNode<*>
      if (node == myModel.root) return@forEach

      // Example: with lastNodeId at 10 and three non-root nodes, they receive ids 11, 12 and 13 in
      // traversal order.
      val nodeId = ++lastNodeId
      val treeNodeData = Node(nodeId, toPresentationModel(node, nodeRenderer))

      traversedNodes[node] = treeNodeData
      idToTreeNodeData[nodeId] = treeNodeData

      val parent = node.parent
      traversedNodes[parent]?.children?.add(treeNodeData) ?: newRoots.add(treeNodeData)
    }

    // Runs before roots is replaced and before the id maps below read nodeData.nodeId, so those
    // maps and the model see any ids carried over from the old tree.
    tryReuseOldIds(roots, newRoots)
    tryReuseOldLeafNodes(roots, newRoots)

    roots = newRoots
    val newIdToDataMap = mutableMapOf<Int, ChangesBrowserNode<*>>()
    for ((treeNode, nodeData) in traversedNodes) {
      // Helper nodes are skipped
      if (nodeData.presentation.isHelperNode) continue
      // The assertion checks that no two shown nodes end up with the same id after reuse.
      val previous = newIdToDataMap.put(nodeData.nodeId, treeNode as ChangesBrowserNode<*>)
      assert(previous == null) {
        decodeString(-1984379241, -1984367524, 1984395732) + nodeData + decodeString(-1984379242, 1984368143, 1984395732) + previous
      }
    }
    idToDataMap = newIdToDataMap

    // Update model
    val newNodesSet = traversedNodes.values.map { it.nodeId }.toSet()
    val oldNodesSet = model.tree.nodes.keys
    val addedNodeIds = newNodesSet - oldNodesSet
    val removedNodesIds = oldNodesSet - newNodesSet

    for (removedId in removedNodesIds) {
      model.tree.nodes.remove(removedId)
    }

    for (addedId in addedNodeIds) {
      val nodeData = idToTreeNodeData[addedId]!!
      model.tree.nodes[nodeData.nodeId] = RdLocalChangesItem(
        nodeData.children.map { it.nodeId },
        nodeData.presentation.text,
        nodeData.presentation.icon,
        nodeData.presentation.isHelperNode,
        nodeData.presentation.backgroundColor
      )
    }

    // Roots are set last, after every id they refer to has an item in model.tree.nodes.
    model.tree.roots.set(newRoots.map { it.nodeId })
  }

  public fun getNodeById(id: Int): ChangesBrowserNode<*>? {
    return idToDataMap[id]
  }

  private companion object {
    // Per-position masks applied while unpacking the string table
    private val KEY_MASKS = intArrayOf(71, 62, 76, 51, 86, 101, 84)

    // Substitution table indexed by the first character of an encoded string
    private val SUBSTITUTION = intArrayOf(
      73, 53, 77, 235, 224, 165, 187, 233, 93, 231, 95, 119, 21, 13, 127, 40,
      54, 243, 209, 59, 68, 103, 64, 39, 236, 5, 31, 160, 205, 48, 254, 181,
      36, 246, 168, 26, 89, 157, 34, 23, 115, 247, 20, 152, 9, 19, 109, 67,
      17, 221, 128, 158, 69, 241, 151, 45, 213, 135, 211, 248, 87, 55, 82, 79,
      10, 75, 30, 29, 111, 136, 225, 215, 138, 60, 199, 208, 253, 113, 120, 227,
      159, 57, 146, 172, 131, 250, 112, 116, 14, 8, 240, 83, 63, 102, 74, 232,
      204, 170, 207, 24, 220, 150, 141, 78, 177, 144, 242, 184, 104, 105, 106, 107,
      44, 186, 66, 153, 51, 12, 166, 118, 188, 126, 52, 226, 201, 139, 4, 96,
      35, 255, 142, 234, 90, 154, 198, 0, 123, 3, 164, 98, 185, 72, 62, 239,
      244, 117, 222, 176, 252, 124, 249, 81, 169, 194, 180, 49, 84, 143, 178, 183,
      212, 33, 202, 193, 145, 192, 140, 80, 200, 197, 70, 163, 179, 50, 134, 94,
      148, 161, 32, 91, 99, 71, 230, 189, 167, 130, 132, 174, 182, 41, 190, 206,
      216, 114, 171, 16, 121, 86, 251, 214, 38, 122, 137, 217, 22, 223, 125, 42,
      203, 58, 108, 46, 28, 228, 162, 237, 101, 92, 6, 238, 43, 195, 56, 76,
      97, 147, 85, 11, 175, 47, 218, 219, 196, 37, 191, 229, 173, 129, 210, 88,
      149, 61, 27, 100, 155, 65, 18, 133, 245, 25, 2, 156, 15, 1, 110, 7
    )

    /**
     * Sixteen slots: encoded forms are filled once by init, and decoded forms are filled on first
     * request.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(16)
    private val decodedStrings: Array<String?> = arrayOfNulls(16)

    init {
      var count = 0
      // The second call starts at the slot count returned by the first, so the two segments fill
      // consecutive slots.
      count = unpackStrings("", 7, 94, count)
      unpackStrings("", 24, 64, count)
    }

    // Splits a length-prefixed packed segment into strings and unmasks each of them
    private fun unpackStrings(packed: String, firstLength: Int, segmentKey: Int, start: Int): Int {
      var count = start
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(pos, pos + length).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (segmentKey xor KEY_MASKS[i % 7])).toChar()
          i++
        }
        while (i < chars.size)
        encodedStrings[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) break
        length = packed[pos].code
        pos++
      }
      return count
    }

    // Lazily decodes and caches the string selected by the given index and keys
    private fun decodeString(index: Int, key: Int, salt: Int): String {
      val slot = (index xor salt xor 0xffffbf4d.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = key xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
