/*
 * Shows a project-view pane whose tree content comes from a ThinClientTreeModel built over the
 * binding, wrapped in an AsyncTreeModel so that node loading runs asynchronously. createComponent
 * builds the tree once and installs speed search, tooltips, a popup menu, Escape and Enter actions
 * and optional drag-and-drop, then publishes the tree through treeProperty until dispose clears
 * it. Selection requests go through selectCB, which first looks for a node by id with a visitor
 * and falls back to the select-in target for a file. The refresh methods walk the async model and
 * pass the TreePaths they collect back to the underlying model. The data snapshot exposes copy,
 * cut, paste and delete providers, the selected nodes and their virtual files.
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
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable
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
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * The pane is passed as the parent, so the async model is disposed together with this pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created lazily by createComponent and reused on later calls.
   */
  private var myPanel: JComponent? = null

  val model: ThinClientTreeModel = myTreeModel

  val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)
  
  /**
   * Holds the tree once createComponent has built it, and null before that and after dispose.
   */
  val treeProperty = Property<JTree?>(null)

  override fun getId(): String = binding.model.id

  override fun getWeight(): Int = binding.model.weight

  override fun getTitle(): String {
    return binding.model.name
  }

  override fun getIcon(): Icon {
    val iconModel = binding.model.icon
    // Falls back to the generic project tool window icon when the model supplies none.
    return iconModel?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  /**
   * This method and the supports methods that follow all return false, so none of the shared
   * project-view options apply to this pane.
   */
  override fun supportsManualOrder(): Boolean = false

  override fun supportsAbbreviatePackageNames(): Boolean = false

  override fun supportsCompactDirectories(): Boolean = false

  override fun supportsFlattenModules(): Boolean = false

  override fun supportsHideEmptyMiddlePackages(): Boolean = false

  override fun supportsShowExcludedFiles(): Boolean = false

  override fun supportsShowLibraryContents(): Boolean = false

  override fun supportsShowModules(): Boolean = false

  override fun supportsFoldersAlwaysOnTop(): Boolean = false

  override fun supportsSortByType(): Boolean = false

  override fun supportsSortByTime(): Boolean = false

  override fun createComponent(): JComponent {
    // The tree is built only once; later calls reuse it and only wrap it or refresh its look and
    // feel.
    if (myTree == null) {
      val tree = ThinClientProjectViewTree(myProject, myAsyncTreeModel).apply {
        name = id + decodeString(-1546044304, -1546047815, 1546027730)
        isRootVisible = false
        setShowsRootHandles(true)
      }

      myTree = tree

      TreeUtil.installActions(tree)
      ToolTipManager.sharedInstance().registerComponent(tree)
      ThinClientProjectViewTreeInstaller(this, tree).installOn(tree)

      // Must run after myTree is assigned, because the shortcuts are registered on getTree().
      initTreeHandlers()

      // enableDnD also reads myTree, so it has to follow the assignment above.
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(tree)
      treeProperty.set(tree)
      tree.addMouseListener(ThinClientMouseListener())
      tree.addTreeSelectionListener(RestoreSelectionListener())

      PopupHandler.installPopupMenu(getTree(), binding.model.popupActionGroup, decodeString(-1546044297, 1546035856, 1546027730))
    }

    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      // On a repeated call the existing panel is kept, and the current look and feel is re-applied
      // to it and its children.
      SwingUtilities.updateComponentTreeUI(myPanel)
    }

    return myPanel!!
  }

  override fun dispose() {
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // Escape clears the cut marker and rebuilds from the root so that marked nodes are redrawn; it
    // is enabled only while something is marked.
    val escapeHandler = object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        this@ThinClientProjectViewPane.updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
      }
    }

    escapeHandler.registerCustomShortcutSet(CommonShortcuts.ESCAPE, getTree())

    // Enter navigates through the binding by the ids the event yields; when there are none, it
    // walks the selected paths and navigates each cached presentation node that can navigate.
    val openHandler = object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        val navigatable = getNavigatableIDs(e)

        if (navigatable.isNotEmpty()) {
          binding.navigate(navigatable, true)
        }
        else {
          val treePaths = this@ThinClientProjectViewPane.getSelectionPaths() ?: return

          for (treePath in treePaths) {
            val node = treePath.lastPathComponent
            if (node is CachedTreePresentationNode) {
              val navigatable = ThinClientCachedNodeNavigatable(node, binding)
              if (navigatable.canNavigate()) {
                navigatable.navigate(true)
              }
            }

          }
        }
      }

      // Mirrors actionPerformed: enabled as soon as there are ids or one cached node that can
      // navigate, and disabled otherwise.
      override fun update(e: AnActionEvent) {
        if (getNavigatableIDs(e).isNotEmpty()) {
          e.presentation.setEnabled(true)
          return
        }

        val nodes = this@ThinClientProjectViewPane.getSelectionPaths()
        if (nodes != null) {
          for (node in nodes) {
            val n2 = node.lastPathComponent
            if (n2 is CachedTreePresentationNode) {
              val navigatable = ThinClientCachedNodeNavigatable(n2, binding)
              if (navigatable.canNavigate()) {
                e.presentation.setEnabled(true)
                return
              }
            }
          }
        }
        e.presentation.setEnabled(false)
      }
    }

    openHandler.registerCustomShortcutSet(CommonShortcuts.ENTER, getTree())
  }

  /**
   * Paths whose user object is not a CachedTreePresentationNode are dropped, so the result can be
   * shorter than the input.
   */
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<Navigatable> {
    return paths.mapNotNull {
      val value = TreeUtil.getUserObject(it.lastPathComponent)
      if (value is CachedTreePresentationNode) ThinClientCachedNodeNavigatable(value, binding) else null
    }.toTypedArray()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)

    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val nodes = getSelectedNodes()

    val files = getSelectedVirtualFiles()
    // SELECTED_ITEM is set only for exactly one selected node, and is null for zero or several.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes
    sink[CommonDataKeys.VIRTUAL_FILE] = files.singleOrNull()
    // An empty file list is published as null rather than as an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = files.ifEmpty { null }
    // Opening in the right split is always offered; it navigates by the event's ids with the extra
    // flag set and always reports success.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(event: AnActionEvent): Boolean {
        return true
      }

      public override fun openInRightSplit(event: AnActionEvent): Boolean {
        binding.navigate(getNavigatableIDs(event), true, true)
        return true
      }
    }
  }

  override fun enableDnD() {
    // Drag-and-drop is enabled only when all three guards pass: not headless, enabled by the
    // model, and switched on by the registry option.
    if (application.isHeadlessEnvironment) {
      return
    }

    if (!binding.model.dndEnabled) {
      return
    }

    val registryOption = decodeString(1806354292, 1806366167, -1806337574)
    if (!Registry.`is`(registryOption)) {
      return
    }

    myTree.setDragEnabled(true)

    val target = ThinClientDnDTarget(this)
    val source = ThinClientDnDSource(this)
    val manager = DnDManager.getInstance()

    // The same tree is registered both as drag source and as drop target.
    manager.registerSource(source, myTree)
    manager.registerTarget(target, myTree)
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * Delegates to the parameterless version whatever the flag is.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Rejected before the tree exists; otherwise it invalidates the model and reports DONE at once,
   * without waiting for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) {
      return ActionCallback.REJECTED
    }
    
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Does nothing before the tree exists.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return

    myTreeModel.runOrInvokeLater {
      val paths = mutableListOf<TreePath>()
      // With allowLoading false the visitor sees only nodes that are already loaded, and CONTINUE
      // gathers each of their paths; only presentations are then refreshed, since structure is
      // false.
      myAsyncTreeModel.accept({ each ->
        paths.add(each)
        TreeVisitor.Action.CONTINUE
      }, false)
      .onSuccess { 
        myTreeModel.refresh(paths, false)
      }
    }
  }

  /**
   * The visitor picks at most one path; if one is found, only that path is refreshed, with the
   * structure flag passed through.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading)
        .onSuccess { 
          if (it != null) {
            myTreeModel.refresh(listOf(it), structure)
          }
        }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    // The callback is discarded, so callers of this overload cannot tell whether selection
    // succeeded.
    selectCB(element, file, requestFocus);
  }

  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val result = ActionCallback();

    // Only a ThinClientProjectViewNode yields a token; any other element, or null, takes the
    // cancelled promise and goes straight to the file fallback.
    val token: Int? = (element as? ThinClientProjectViewNode)?.id?.toInt()

    (if (token != null) select(token, requestFocus) else Promises.cancelledPromise())
      .onSuccess {
        result.setDone()
      }
      .onError {
        // Selecting by id failed or was cancelled, so the select-in target is tried with the file;
        // with no file the result is rejected.
        if (file != null) {
          selectInTarget.selectIn(myProject, file, requestFocus)
            .onSuccess {
              result.setDone();
            }
            .onError {
              result.setRejected();
            };
        }

        else {
          result.setRejected();
        }
      };

    return result;
  }

  /**
   * Builds a visitor that matches the node with this id in the binding's model.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    // The guard avoids building the log message when debug logging is off.
    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(-1621573439, 1621573367, 1621589619) + id + decodeString(-1621573434, -1621568137, 1621589619) + requestFocus, null)
    }

    return select(visitor, requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    // promiseMakeVisible expands the ancestors of the matching node; the returned promise yields
    // that path, or null when nothing matched.
    val task = TreeUtil.promiseMakeVisible(getTree(), visitor)
    return task.onSuccess {
      // A null path leaves the current selection and focus unchanged.
      if (it != null) {
        val tree = getTree()
        TreeUtil.selectPath(tree, it)
        if (requestFocus) {
          tree.requestFocus()
        }
      }
    }
  }

  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    // Wraps the superclass lookup for AbstractTreeNode selections into an array.
    return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
  }

  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    val nodes = getSelectedNodes()
    // Only ThinClientProjectViewNode entries with a non-null virtualFile contribute.
    return nodes.mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
  }
  

  /**
   * Holds the table and decoder that supply the tree name, the popup place, the registry key and
   * the log text used above.
   */
  companion object {
    // Substitution table picked by the first character of an encoded string.
    private val KEY_SHIFTS = intArrayOf(
      155, 76, 164, 67, 200, 74, 156, 104, 56, 85,
      150, 50, 137, 145, 46, 147, 237, 230, 19, 48,
      202, 36, 229, 217, 72, 52, 6, 203, 131, 197,
      241, 0, 177, 55, 212, 207, 58, 38, 205, 249,
      30, 133, 14, 215, 3, 172, 162, 4, 59, 176,
      252, 118, 64, 181, 117, 189, 174, 214, 126, 122,
      71, 26, 239, 22, 194, 160, 222, 47, 209, 240,
      154, 75, 161, 65, 228, 39, 49, 144, 89, 132,
      159, 254, 106, 247, 142, 25, 204, 27, 167, 231,
      238, 139, 31, 8, 250, 7, 170, 195, 57, 111,
      149, 199, 187, 33, 15, 227, 53, 157, 12, 121,
      188, 225, 86, 83, 123, 166, 127, 116, 221, 37,
      255, 233, 81, 179, 97, 13, 35, 28, 29, 73,
      18, 69, 248, 135, 32, 105, 183, 129, 91, 190,
      201, 45, 103, 98, 193, 168, 141, 226, 61, 206,
      2, 242, 16, 246, 79, 62, 68, 21, 51, 11,
      119, 93, 42, 235, 41, 136, 175, 60, 109, 152,
      125, 245, 213, 208, 192, 10, 43, 224, 99, 182,
      34, 198, 108, 113, 78, 210, 20, 124, 24, 115,
      130, 178, 171, 219, 66, 146, 236, 184, 5, 101,
      191, 9, 173, 223, 17, 186, 163, 151, 82, 23,
      243, 120, 253, 102, 40, 232, 94, 63, 114, 138,
      211, 54, 44, 77, 112, 84, 251, 128, 165, 95,
      185, 1, 180, 218, 148, 196, 96, 140, 90, 70,
      87, 169, 153, 234, 92, 80, 107, 88, 158, 110,
      216, 220, 244, 100, 134, 143
    )

    /**
     * Filled once by the initializer with 26 slots.
     */
    private val STRING_TABLE: Array<String?>
    /**
     * One cached decoded string per table slot, filled on first use by decodeString.
     */
    private val STRING_CACHE = arrayOfNulls<String>(26)

    init {
      // Unpacks the length-prefixed encoded segments into the string table.
      val table = arrayOfNulls<String>(26)
      val masks = intArrayOf(98, 93, 33, 101, 3, 64, 9)
      var count = 0
      for ((data, firstLength, key) in listOf(Triple("", 7, 30), Triple("", 4, 21))) {
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = data.substring(pos, pos + length).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (key xor masks[i % 7])).toChar()
          }
          table[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          length = data[pos].code
          pos++
        }
      }
      STRING_TABLE = table
    }

    // Decodes an entry of the string table on first use and caches the result.
    private fun decodeString(slotKey: Int, charKey: Int, seed: Int): String {
      // The slot is the low 16 bits of the three values xored together, and it must land within 0
      // to 25 for the table lookup to succeed.
      val slot = (slotKey xor seed xor 0xffffbea1.toInt()) and 0xffff
      STRING_CACHE[slot]?.let { return it }
      val chars = STRING_TABLE[slot]!!.toCharArray()
      // The shift is chosen by the low byte of the first encoded character, so it varies per
      // entry.
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = charKey xor seed
      // The low byte of mixed gives the key for even positions and the next byte the key for odd
      // positions, each reduced by the shift and wrapped into 0 to 255; for example, a low byte of
      // 10 with a shift of 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // After each character, its key is rotated right by 3 within 8 bits and xored with the
      // decoded character, so each output depends on the earlier characters of the same parity.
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
      // The result is interned and cached, so later calls for the same slot return the same
      // instance without decoding again.
      val decoded = String(chars).intern()
      STRING_CACHE[slot] = decoded
      return decoded
    }
  }
}
