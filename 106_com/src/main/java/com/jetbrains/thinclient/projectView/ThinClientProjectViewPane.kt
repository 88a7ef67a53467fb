/*
 * Provides a project view pane for the thin client. Its tree is backed by a ThinClientTreeModel
 * wrapped in an AsyncTreeModel, and its id, icon, popup actions and drag-and-drop switch come from
 * binding.model. createComponent builds the tree once, wires mouse, keyboard, speed search and
 * drag-and-drop handling, and publishes the tree through treeProperty until dispose clears it.
 * Navigation and selection either pass node ids to the binding or walk the async model with a
 * TreeVisitor and select the path it yields. Refresh requests go to the underlying model through
 * its runOrInvokeLater.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.ide.util.treeView.CachedTreePresentationNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.asSafely
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

class ThinClientProjectViewPane(
  val binding: ThinClientProjectViewPaneBinding
) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  /**
   * Refresh and invalidate calls go to this synchronous model, while the tree reads through
   * myAsyncTreeModel, which wraps it with this pane as its parent disposable.
   */
  private val myTreeModel = ThinClientTreeModel(binding)
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created by the first createComponent call and reused on every later one.
   */
  private var myPanel: JComponent? = null
  val model = myTreeModel
  /**
   * Created once and returned by createSelectInTarget; selectCB also uses it as the file-based
   * fallback when selecting by node id fails.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)

  override fun getId() = binding.model.id

  override fun getWeight() = binding.model.weight

  override fun getTitle() = binding.model.name

  /**
   * Uses the standard project tool window icon when the model carries no icon.
   */
  override fun getIcon() = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * Each supports* override returns false, so the pane offers none of these view options.
   */
  override fun supportsManualOrder() = false

  override fun supportsAbbreviatePackageNames() = false

  override fun supportsCompactDirectories() = false

  override fun supportsFlattenModules() = false

  override fun supportsHideEmptyMiddlePackages() = false

  override fun supportsShowExcludedFiles() = false

  override fun supportsShowLibraryContents() = false

  override fun supportsShowModules() = false

  override fun supportsFoldersAlwaysOnTop() = false

  override fun supportsSortByType() = false

  override fun supportsSortByTime() = false

  /**
   * The myTree null check makes the tree, its listeners and its actions get installed exactly
   * once, however often the component is requested.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      myTree.apply {
        // The tree name is the pane id followed by a suffix returned by decodeString.
        name = id + decodeString(-1385016690 - -13486, 1385016690 - (-31586).toChar().code, 12087422959295L.toInt())
        // Hiding the root makes its children the top-level rows, and root handles let those rows
        // be expanded.
        isRootVisible = false
        showsRootHandles = true

        TreeUtil.installActions(this)
        ToolTipManager.sharedInstance().registerComponent(this)
        // Navigates to the last selected node by its id; returning false when that node has no id
        // or is not a ThinClientProjectViewNode leaves the double click unhandled.
        object : DoubleClickListener() {
          override fun onDoubleClick(event: MouseEvent): Boolean {
            val userObject = TreeUtil.getUserObject(myTree.lastSelectedPathComponent)
            if (userObject is ThinClientProjectViewNode) {
              val id = userObject.id ?: return false
              binding.navigate(listOf(id), true)
              return true
            }
            return false
          }
        }.installOn(myTree)
        initTreeHandlers()
        enableDnD()
        TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

        // Subscribers of treeProperty receive the tree here, and dispose sets it back to null.
        treeProperty.set(myTree)
        myTree.addMouseListener(object : MouseAdapter() {
          override fun mousePressed(e: MouseEvent) {
            // a right click selects the row under the cursor
            if (!SwingUtilities.isRightMouseButton(e)) return

            val tree = e.component as? JTree ?: return
            val path = tree.getPathForLocation(e.x, e.y) ?: return
            // The selection is replaced only when the clicked row is not already selected, so a
            // right click inside a multi-row selection keeps all rows for the popup.
            if (!tree.isPathSelected(path)) {
              tree.selectionPath = path
            }
          }
        })
        myTree.addTreeSelectionListener(RestoreSelectionListener())

        // The popup shows the model's action group, and the place string is returned by
        // decodeString.
        PopupHandler.installPopupMenu(getTree(), binding.model.popupActionGroup,
                                      decodeString(-1385016690 - -13485, 1385016690 - (-31845).toChar().code, 12087422959295L.toInt()))
      }
    }
    // On later calls the existing panel is passed through updateComponentTreeUI so it picks up the
    // current look and feel before it is returned.
    return if (myPanel == null) {
      ScrollPaneFactory.createScrollPane(myTree).also { myPanel = it }
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
      myPanel!!
    }
  }

  override fun dispose() {
    // The tree is unpublished before the base dispose runs, so subscribers stop receiving it while
    // the pane is being torn down.
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Binds two actions to the tree: Escape clears the cut marker and reloads the model, and Enter
   * navigates to the selection.
   */
  private fun initTreeHandlers() {
    object : DumbAwareAction() {
      /**
       * Both actions update on the EDT; the Enter action reads the tree selection in update.
       */
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        // Escape is enabled only while the cut marker holds at least one entry, so it does not
        // take the key otherwise.
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, getTree())

    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      // Ids from the event take priority; only when there are none does each selected cached
      // presentation node that can navigate get navigated to, with focus requested.
      override fun actionPerformed(e: AnActionEvent) {
        val ids = e.getNavigatableIDs()
        if (ids.isNotEmpty()) {
          binding.navigate(ids, true)

          return
        }
        val paths = selectionPaths ?: return
        paths.forEach { path ->
          val node = path.lastPathComponent as? CachedTreePresentationNode ?: return@forEach
          val navigatable = ThinClientCachedNodeNavigatable(node, binding)
          if (navigatable.canNavigate()) {
            navigatable.navigate(true)
          }
        }
      }

      // Mirrors actionPerformed: with rows A (cannot navigate) and B (can) selected and no ids,
      // the loop skips A, enables the action at B and returns early; with no navigable row it ends
      // disabled.
      override fun update(e: AnActionEvent) {
        val ids = e.getNavigatableIDs()
        if (ids.isNotEmpty()) {
          e.presentation.isEnabled = true
          return
        }
        val paths = selectionPaths
        paths?.forEach { path ->
          val node = path.lastPathComponent as? CachedTreePresentationNode ?: return@forEach
          val navigatable = ThinClientCachedNodeNavigatable(node, binding)
          if (navigatable.canNavigate()) {
            e.presentation.isEnabled = true
            return
          }
        }
        e.presentation.isEnabled = false
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, getTree())
  }

  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<out TreePath>): Array<out Navigatable> {
    // Rows whose user object is not a CachedTreePresentationNode are dropped, so the result can be
    // shorter than paths or empty.
    return paths.mapNotNull { (TreeUtil.getUserObject(it.lastPathComponent) as? CachedTreePresentationNode)?.let {
      ThinClientCachedNodeNavigatable(it, binding)
    }}.toTypedArray()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    // A single provider object serves delete, copy, cut and paste for the pane.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selectedNodes = getSelectedNodes()
    val selectedVirtualFiles = getSelectedVirtualFiles()
    // The single-item keys stay null unless exactly one element is present: with three selected
    // nodes, two of them having files, SELECTED_ITEM and VIRTUAL_FILE are null and
    // VIRTUAL_FILE_ARRAY holds two files.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
    // An empty file selection is reported as null rather than as an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedVirtualFiles.ifEmpty { null }

    // Opening in the right split is always offered and always reports success after handing the
    // event's navigatable ids to the binding with an extra true flag.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(event: AnActionEvent) = true
      override fun openInRightSplit(event: AnActionEvent): Boolean {
        binding.navigate(event.getNavigatableIDs(), true, true)
        return true
      }
    }
  }

  override fun enableDnD() {
    // Drag and drop is set up only when the application is not headless, the model allows it, and
    // the registry flag named by decodeString is on; otherwise the tree keeps dragging disabled.
    if (application.isHeadlessEnvironment || !binding.model.dndEnabled ||
        !Registry.`is`(decodeString(-1787663730 + -(-22822).toChar().code, -1787663730 + -(-15259).toChar().code,
                                    113702456949307L.toInt()))) return
    myTree.dragEnabled = true
    val target = ThinClientDnDTarget(this)
    val source = ThinClientDnDSource(this)
    val dndManager = DnDManager.getInstance()
    dndManager.registerSource(source, myTree)
    dndManager.registerTarget(target, myTree)
  }

  override fun createSelectInTarget() = selectInTarget

  /**
   * restoreExpandedPaths is ignored; every call goes to the parameterless overload.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Rejects the request before the tree exists; otherwise it invalidates the model and returns
   * DONE right away, without waiting for the reload to finish.
   */
  fun updateFromRoot(): ActionCallback {
    return if (myTree == null) {
      ActionCallback.REJECTED
    }
    else {
      myTreeModel.invalidate()
      ActionCallback.DONE
    }
  }

  /**
   * Refreshes presentations of every node already loaded, without structural changes; does nothing
   * before the tree exists.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) {
      return
    }

    myTreeModel.runOrInvokeLater {
      val paths = mutableListOf<TreePath>()
      // allowLoading false makes the visit collect only already-loaded paths, without fetching
      // unloaded children, and the refresh waits until the visit has finished.
      myAsyncTreeModel.accept({
        paths.add(it)

        TreeVisitor.Action.CONTINUE
      }, false).onSuccess {
        myTreeModel.refresh(paths, false)
      }
    }
  }

  /**
   * Refreshes just the first path the visitor accepts, with the caller's structure flag; if the
   * visit finds no path, nothing is refreshed.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) = myTreeModel.runOrInvokeLater {
    myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { treePath ->
      if (treePath != null) {
        myTreeModel.refresh(listOf(treePath), structure)
      }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    // Discards the callback, so callers of select cannot tell whether anything was selected.
    selectCB(element, file, requestFocus)
  }

  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()

    // An element that is not a ThinClientProjectViewNode, or has no id, yields a cancelled
    // promise, which goes straight to the error branch.
    val id = element.asSafely<ThinClientProjectViewNode>()?.id
    (if (id != null) select(id, requestFocus) else Promises.cancelledPromise())
      .onSuccess {
        callback.setDone()
      }
      .onError {
        // With no file to fall back on the callback is rejected; otherwise selectInTarget tries to
        // select by file and settles the callback with its outcome.
        if (file == null) {
          callback.setRejected()

          return@onError
        }

        selectInTarget.selectIn(myProject, file, requestFocus)
          .onSuccess { callback.setDone() }
          .onError { callback.setRejected() }
      }

    return callback
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    // The lambda form builds the message only when debug logging is enabled.
    LOG.debug {
      "${decodeString(-1109376480 - 24602, -1109376480 - 19010, 77009873034133L.toInt())}$id" +
      "${decodeString(-1109376480 - 24607, -1109376480 - 29867, 77009873034133L.toInt())}$requestFocus"
    }
    return select(visitor, requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
    // promiseMakeVisible expands the tree down to the path the visitor finds; a null result leaves
    // the selection and focus unchanged, and the promise is returned to the caller as is.
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess {
      if (it == null) return@onSuccess

      TreeUtil.selectPath(tree, it)
      if (requestFocus) {
        tree.requestFocus()
      }
    }
  }

  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    // Collects the selected nodes that are AbstractTreeNode instances into an array.
    return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray<AbstractTreeNode<*>>()
  }

  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    // Only ThinClientProjectViewNode entries with a non-null virtualFile contribute, so the array
    // can be shorter than the node selection.
    return getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
  }

  private companion object {
    /**
     * decodeString indexes this table with the low byte of a stored string's first char to get the
     * shift subtracted from both running keys.
     */
    private val stringTable = intArrayOf(
      51, 185, 144, 206, 141, 150, 26, 30, 239, 175, 234, 96, 108, 176, 110, 86,
      174, 22, 82, 235, 188, 21, 184, 74, 182, 223, 211, 92, 193, 122, 72, 173,
      225, 222, 204, 203, 156, 137, 189, 237, 160, 242, 219, 209, 17, 254, 197, 111,
      123, 16, 210, 52, 248, 158, 226, 152, 0, 14, 101, 75, 127, 227, 250, 34,
      231, 104, 213, 47, 71, 170, 39, 191, 148, 83, 24, 40, 187, 181, 171, 12,
      244, 190, 33, 230, 145, 201, 109, 169, 68, 115, 2, 117, 172, 164, 153, 25,
      202, 166, 4, 130, 132, 89, 133, 88, 163, 99, 81, 73, 195, 19, 5, 102,
      87, 62, 43, 217, 80, 177, 79, 135, 112, 49, 167, 9, 128, 3, 161, 200,
      139, 38, 105, 91, 59, 118, 229, 60, 8, 42, 142, 100, 240, 35, 124, 255,
      215, 221, 53, 69, 168, 70, 65, 186, 155, 119, 56, 140, 10, 97, 32, 183,
      162, 196, 98, 61, 232, 252, 199, 64, 179, 27, 143, 46, 44, 116, 7, 126,
      129, 220, 138, 208, 198, 78, 192, 136, 13, 85, 134, 23, 94, 95, 236, 243,
      66, 238, 63, 31, 90, 149, 246, 249, 114, 212, 120, 29, 28, 11, 106, 67,
      15, 48, 20, 146, 37, 36, 194, 107, 113, 207, 216, 77, 214, 6, 50, 157,
      151, 103, 233, 55, 54, 251, 218, 147, 178, 228, 84, 58, 241, 1, 57, 245,
      180, 125, 247, 159, 18, 131, 121, 205, 253, 41, 93, 76, 45, 224, 165, 154
    )

    // two packed blocks of length-prefixed chunks, each with its own first chunk length and key
    private val encryptedStrings: Array<String?> = run {
      // Holds 26 slots, the same size as decodedStrings, so every slot index computed by
      // decodeString must stay below 26.
      val strings = arrayOfNulls<String>(26)
      val charKeys = intArrayOf(71, 73, 59, 74, 32, 42, 97)
      var count = 0
      // Each Triple gives a block's data, its first chunk length and its key; after each chunk,
      // the next char gives the length of the following chunk.
      for ((data, firstLength, key) in listOf(Triple("", 7, 65), Triple("", 4, 91))) {
        var length = firstLength
        var offset = 0
        while (true) {
          val chars = data.substring(offset, offset + length).toCharArray()
          for (index in chars.indices) {
            // The per-char key is the block key xor charKeys[index % 7], with index restarting at
            // 0 in every chunk.
            chars[index] = (chars[index].code xor (key xor charKeys[index % 7])).toChar()
          }
          // count keeps running across both blocks, so the second block's strings take the slots
          // after the first block's.
          strings[count++] = String(chars).intern()
          offset += length
          if (offset >= data.length) break
          length = data[offset].code
          offset++
        }
      }
      strings
    }

    /**
     * Filled lazily per slot, so each string is decoded only on its first request.
     */
    private val decodedStrings = arrayOfNulls<String>(26)

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot comes from index xor key xor a fixed mask, keeping only the low 16 bits.
      val slot = (index xor key xor 0xffffb980.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = stringTable[chars[0].code and 0xff]
        val mixed = seed xor key
        // Both keys come from seed xor key: the low byte and the second byte, each minus the shift
        // and wrapped into 0..255, so a low byte of 10 with a shift of 30 gives -20 and then 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys; after each char, its key rotates right
        // by 3 within a byte and is xored with the decoded char, so every char depends on the
        // earlier chars of the same parity.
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

  /**
   * Holds the tree from the first createComponent call until dispose, and null outside that span.
   */
  val treeProperty = Property<JTree?>(null)
}
