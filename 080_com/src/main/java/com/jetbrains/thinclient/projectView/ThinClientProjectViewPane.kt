/*
 * Shows a project view as a Swing tree whose content comes from a binding's model: a
 * ThinClientTreeModel, wrapped in an AsyncTreeModel, feeds a ThinClientProjectViewTree that
 * createComponent builds once and wires for double-click, Enter, Escape, popup menu, speed search
 * and drag and drop. Refreshes go through the tree model, either by invalidating it whole or by
 * first visiting the async model to collect paths and refreshing only those. Selection turns a
 * node id into a path with ThinClientTreeVisitor, makes it visible and selects it, falling back to
 * selecting by file. Most tree operations need createComponent to have run, since myTree stays
 * null until then.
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
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.awt.Component
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Implements ProjectViewPaneWithAsyncSelect, so selectCB hands back an ActionCallback that
 * completes only when the asynchronous path lookup settles.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * The pane is passed as the parent disposable, so the async model is disposed together with this
   * pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  val model = myTreeModel
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)
  /**
   * Holds the tree only while it exists: createComponent sets it and dispose resets it to null, so
   * observers can react to both creation and teardown.
   */
  val treeProperty = Property<JTree?>(null)

  override fun getId(): String {
    return binding.model.id
  }

  override fun getWeight(): Int {
    return binding.model.weight
  }

  override fun getTitle(): String {
    return binding.model.name
  }

  override fun getIcon(): Icon {
    // Uses the model's icon when it has one, otherwise the standard project tool window icon.
    return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  /**
   * This and every supports* override below return false, reporting that none of these view
   * options apply to this pane.
   */
  override fun supportsManualOrder(): Boolean {
    return false
  }

  override fun supportsAbbreviatePackageNames(): Boolean {
    return false
  }

  override fun supportsCompactDirectories(): Boolean {
    return false
  }

  override fun supportsFlattenModules(): Boolean {
    return false
  }

  override fun supportsHideEmptyMiddlePackages(): Boolean {
    return false
  }

  override fun supportsShowExcludedFiles(): Boolean {
    return false
  }

  override fun supportsShowLibraryContents(): Boolean {
    return false
  }

  override fun supportsShowModules(): Boolean {
    return false
  }

  override fun supportsFoldersAlwaysOnTop(): Boolean {
    return false
  }

  override fun supportsSortByType(): Boolean {
    return false
  }

  override fun supportsSortByTime(): Boolean {
    return false
  }

  private var myPanel: JComponent? = null

  /**
   * The tree is built only on the first call; later calls reuse both tree and panel and just
   * re-apply the current UI to the existing panel.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The tree name is the pane id followed by a suffix returned by decryptString.
      myTree!!.name = id + decryptString(-1744017420 - -(-1590).toChar().code, -1744017420 - -(-24046).toChar().code, 81481568518908L.toInt())

      // The root is hidden but root handles are shown, so its children appear as the top level
      // with their own expand toggles.
      myTree!!.setRootVisible(false)
      myTree!!.setShowsRootHandles(true)

      TreeUtil.installActions(myTree!!)
      ToolTipManager.sharedInstance().registerComponent(myTree!!)

      val projectTree = myTree!!
      // Navigates every selected cached node that can navigate. It returns false only when nothing
      // is selected; otherwise it returns true even if no node navigated.
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          val paths = projectTree.selectionPaths ?: return false
          for (navigatable in getCachedNavigatablesFromSelectedPaths(paths)) {
            if (navigatable.canNavigate()) {
              navigatable.navigate(true)
            }
          }
          return true
        }
      }.installOn(projectTree)

      // These steps run after myTree is assigned because enableDnD dereferences myTree with !!.
      initTreeHandlers()
      enableDnD()

      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree!!)

      // Publishes the tree to observers only after its handlers are installed.
      treeProperty.set(myTree!!)
      // A right-click moves the selection to the nearest row unless that row is already selected,
      // so right-clicking inside a multi-selection keeps the whole selection for the menu.
      myTree!!.addMouseListener(object : PopupHandler() {
        override fun invokePopup(comp: Component, x: Int, y: Int) {
          // Select the row under the cursor before the context menu is shown
          val clickedTree = comp as? JTree ?: return
          val path = clickedTree.getClosestPathForLocation(x, y) ?: return
          if (!clickedTree.isPathSelected(path)) {
            clickedTree.selectionPath = path
          }
        }
      })
      myTree!!.addTreeSelectionListener(RestoreSelectionListener())
      // Attaches the model's popup action group, using a place string returned by decryptString.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decryptString(-1744017420 - -(-1595).toChar().code, -1744017420 - -(-25511).toChar().code, 81481568518908L.toInt()))
    }

    // The scroll pane is created once and wraps the same tree on every later call.
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree!!)
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel!!)
    }
    return myPanel!!
  }

  override fun dispose() {
    // Observers see null before the base class tears the pane down.
    treeProperty.set(null)
    super.dispose()
  }


  /**
   * Binds two keyboard actions to the tree: Escape clears the cut marks and Enter navigates.
   */
  private fun initTreeHandlers() {
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        // Clearing the marker and then rebuilding from the root lets nodes previously shown as cut
        // be redrawn. The action is enabled only while the marker holds something.
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    object :DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
      override fun actionPerformed(e: AnActionEvent) {
        // Navigatable IDs from the event take precedence; the selected cached presentation nodes
        // are used only when that list is empty.
        val ids = e.getNavigatableIDs()
        if (ids.isNotEmpty()) {
          binding.navigate(ids, true)
          return
        }
        val paths = selectionPaths ?: return
        for (path in paths) {
          val node = path.lastPathComponent
          if (node is CachedTreePresentationNode) {
            val navigatable = ThinClientCachedNodeNavigatable(node, binding)
            if (navigatable.canNavigate()) {
              navigatable.navigate(true)
            }
          }
        }
      }

      override fun update(e: AnActionEvent) {
        // Mirrors actionPerformed: enabled when the event carries IDs, or when at least one
        // selected cached node can navigate. For example, with two cached nodes selected where
        // only the second can navigate, the loop reaches the second and enables the action.
        val ids = e.getNavigatableIDs()
        if (ids.isNotEmpty()) {
          e.presentation.setEnabled(true)
          return
        }

        val paths = selectionPaths ?: run {
          e.presentation.setEnabled(false)
          return
        }
        for (path in paths) {
          val node = path.lastPathComponent
          if (node !is CachedTreePresentationNode) {
            continue
          }
          val navigatable = ThinClientCachedNodeNavigatable(node, binding)
          if (navigatable.canNavigate()) {
            e.presentation.setEnabled(true)
            return
          }
        }
        e.presentation.setEnabled(false)
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Unwraps each path's last component to its user object and keeps only
   * CachedTreePresentationNode instances, so paths holding other node types yield no navigatable.
   */
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<Navigatable> {
    return paths.mapNotNull { TreeUtil.getUserObject(it.lastPathComponent) as? CachedTreePresentationNode }
      .mapNotNull { ThinClientCachedNodeNavigatable(it, binding) }
      .toTypedArray()
  }

  /**
   * All four clipboard and delete providers are the same shared ThinClientCopyPasteProvider
   * object.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)

    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selectedNodes = selectedNodes
    val selectedFiles = selectedVirtualFiles

    // The single-item keys are set only for exactly one match. For example, with two nodes
    // selected where one has a file, SELECTED_ITEM is null, VIRTUAL_FILE is that file and the file
    // array has one entry.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes

    sink[CommonDataKeys.VIRTUAL_FILE] = selectedFiles.singleOrNull()
    // With no files the array key gets null rather than an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedFiles.ifEmpty { null }

    // Always reports that opening in the right split is available and delegates to
    // binding.navigate with the event's IDs and the third flag set.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean {
        return true
      }

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(e.getNavigatableIDs(), true, true)
        return true
      }
    }
  }

  override fun enableDnD() {
    // Drag and drop is never enabled headless; otherwise it needs both the model's dndEnabled flag
    // and a registry key whose name is returned by decryptString.
    if (application.isHeadlessEnvironment) return
    if (binding.model.dndEnabled && Registry.`is`(decryptString(1939049580 - (-20838).toChar().code, -1939049580 - -(-21349).toChar().code, 116803991584412L.toInt()))) {
      myTree!!.dragEnabled = true
      val target = ThinClientDnDTarget(this)
      val source = ThinClientDnDSource(this)
      val manager = DnDManager.getInstance()
      manager.registerSource(source, myTree!!)
      manager.registerTarget(target, myTree!!)
    }
  }

  /**
   * Returns the instance created with the pane, so every caller shares one select-in target.
   */
  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * The restoreExpandedPaths flag is ignored; both overloads do the same work.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Rejected before the component exists. Otherwise it invalidates the whole model and reports
   * DONE at once, without waiting for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) {
      return ActionCallback.REJECTED
    }
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  fun updatePresentationsFromRoot() {
    if (myTree == null) {
      return
    }
    // The visitor returns CONTINUE for every path and loading is disallowed, so only nodes already
    // loaded are collected. They are then refreshed with the structure flag false.
    myTreeModel.runOrInvokeLater {
      val paths = ArrayList<TreePath>()
      myAsyncTreeModel.accept({
                                paths.add(it)
                                return@accept TreeVisitor.Action.CONTINUE
                              }, false)
        .onSuccess { myTreeModel.refresh(paths, false) }
    }
  }

  /**
   * Refreshes only the path where the visitor stops. If the visit finds nothing, nothing is
   * refreshed; structure is passed through unchanged.
   */
  fun refresh(
    visitor: TreeVisitor,
    allowLoading: Boolean,
    structure: Boolean,
  ) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess {
        if (it != null) {
          myTreeModel.refresh(listOf(it), structure)
        }
      }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val result = ActionCallback()
    val node = element as? ThinClientProjectViewNode
    // Only a ThinClientProjectViewNode with a non-null id is looked up by id; any other element
    // gets a cancelled promise, which the onError branch handles.
    val promise: Promise<TreePath> = if (node != null && node.id != null) {
      select(node.id!!.toInt(), requestFocus)
    }
    else {
      Promises.cancelledPromise()
    }
    // A lookup that succeeds with a null path still marks the callback done, even though select
    // then leaves the selection unchanged.
    promise
      .onSuccess { result.setDone() }
      .onError {
        // Fall back to selecting by file when the node could not be selected
        if (file != null) {
          selectInTarget.selectIn(myProject, file, requestFocus)
            .onSuccess { result.setDone() }
            .onError { result.setRejected() }
        }
        else {
          result.setRejected()
        }
      }
    return result
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    // Builds a visitor that searches the model for the given id. The debug message is built inside
    // a lambda, so it is assembled only when debug logging is on.
    val visitor: TreeVisitor = ThinClientTreeVisitor(binding.model, id)
    LOG.debug {
      "${decryptString(1250538870 - (-27104).toChar().code, -1250538870 - -17002, 93719230872580L.toInt())}$id${decryptString(1250538870 - (-27099).toChar().code, 1250538870 - (-28761).toChar().code, 93719230872580L.toInt())}$requestFocus"
    }
    return select(visitor, requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    // promiseMakeVisible expands ancestors until the visitor finds a path. On success that path is
    // selected, and focus moves to the tree only when requested.
    return TreeUtil.promiseMakeVisible(tree, visitor)
      .onSuccess {
        if (it == null) return@onSuccess
        TreeUtil.selectPath(tree, it)
        if (requestFocus) {
          tree.requestFocus()
        }
      }
  }

  private val selectedNodes: Array<AbstractTreeNode<*>>
    private get() {
      // Collects every selected node of type AbstractTreeNode, returned as an array.
      val nodes = getSelectedNodes(
        AbstractTreeNode::class.java)
      return nodes.toTypedArray()
    }

  private val selectedVirtualFiles: Array<VirtualFile>
    private get() {
      // Keeps only ThinClientProjectViewNode entries with a non-null virtualFile, in selection
      // order. For example, three selected nodes where one is another type and one has no file
      // give a one-element array.
      val nodes = selectedNodes
      val files = ArrayList<VirtualFile>()
      for (node in nodes) {
        val projectViewNode = node as? ThinClientProjectViewNode
        val file = projectViewNode?.virtualFile
        if (file != null) {
          files.add(file)
        }
      }
      return files.toTypedArray()
    }

  companion object {
    // Per-position masks applied when unpacking the stored string table
    private val CHUNK_MASKS = intArrayOf(34, 98, 87, 2, 62, 97, 84)

    // Key offsets chosen by the first character of an encrypted string
    private val CHAR_OFFSETS = intArrayOf(
      57, 82, 70, 109, 236, 18, 215, 16, 139, 24,
      159, 224, 156, 36, 173, 165, 58, 50, 242, 235,
      113, 98, 71, 171, 231, 110, 240, 245, 157, 119,
      65, 148, 131, 64, 75, 12, 99, 199, 105, 223,
      155, 31, 104, 29, 174, 222, 233, 127, 210, 118,
      172, 79, 111, 0, 66, 86, 47, 76, 59, 37,
      248, 137, 51, 195, 32, 81, 55, 122, 255, 153,
      123, 44, 205, 25, 19, 214, 115, 152, 203, 183,
      3, 126, 193, 56, 145, 213, 26, 201, 74, 158,
      84, 138, 254, 23, 142, 202, 243, 160, 6, 250,
      226, 241, 185, 42, 77, 194, 217, 184, 132, 198,
      106, 129, 232, 136, 2, 161, 11, 178, 67, 93,
      244, 35, 78, 200, 191, 63, 220, 94, 91, 151,
      1, 149, 21, 146, 33, 168, 167, 41, 108, 69,
      8, 60, 154, 100, 14, 92, 102, 7, 164, 166,
      95, 182, 5, 221, 87, 43, 246, 9, 206, 204,
      228, 176, 112, 169, 27, 53, 196, 114, 130, 68,
      251, 218, 230, 107, 239, 144, 83, 237, 120, 141,
      54, 46, 38, 212, 72, 189, 28, 20, 62, 181,
      190, 162, 229, 207, 197, 209, 238, 147, 234, 45,
      30, 128, 227, 187, 192, 252, 225, 134, 253, 247,
      61, 80, 116, 4, 175, 179, 96, 188, 97, 90,
      40, 163, 124, 216, 143, 180, 140, 34, 17, 117,
      133, 103, 39, 125, 219, 52, 121, 150, 85, 211,
      101, 89, 22, 13, 135, 177, 186, 15, 49, 88,
      73, 249, 208, 48, 170, 10
    )

    /**
     * The encrypted table is filled once in init. The decrypted cache has the same size and each
     * slot is filled on first use.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Both packed sources go into one 26-slot table: the second call starts at the count
      // returned by the first, so its strings follow the first source's.
      val strings = arrayOfNulls<String>(26)
      val count = unpackStrings(strings, 0, "", 7, 120)
      unpackStrings(strings, count, "", 4, 68)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(26)
    }

    // Splits the packed data into length-prefixed chunks and unmasks each one
    private fun unpackStrings(target: Array<String?>, start: Int, data: String, firstLength: Int, key: Int): Int {
      // Each chunk after the first is preceded by one char whose code is that chunk's length. Each
      // char is XORed with the key XOR a mask chosen by its position modulo 7. The method returns
      // the index just past the last slot written.
      var count = start
      var chunkLength = firstLength
      var position = -1
      while (true) {
        // Starting at -1, the increment lands on index 0 for the first chunk and afterwards skips
        // the length char.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += chunkLength
        if (position >= data.length) {
          return count
        }
        chunkLength = data[position].code
      }
    }

    // Decrypts a stored string on first use and caches the result
    private fun decryptString(index: Int, key: Int, salt: Int): String {
      // The slot is index XOR salt XOR a constant, cut to its low 16 bits, and it must fall inside
      // the 26-entry table.
      val slot = (index xor salt xor 0xffffe341.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first char's low byte picks an offset from CHAR_OFFSETS. The even-position and
        // odd-position keys are the low and second bytes of key XOR salt minus that offset,
        // wrapped back into 0 to 255.
        val offset = CHAR_OFFSETS[chars[0].code and 0xff]
        val mixed = key xor salt
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each key is rotated right by 3 within 8 bits (1 becomes 32) and XORed with the char
            // just decrypted, so every char depends on the previous char of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The string is interned and cached, so later calls for the same slot return it without
        // decrypting again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
