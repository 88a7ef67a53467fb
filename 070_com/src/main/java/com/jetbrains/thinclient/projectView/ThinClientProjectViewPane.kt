/*
 * Shows a project tree in a thin client as a project view pane, where the nodes, icon, weight and
 * popup menu all come from the binding's model. Data flows from ThinClientTreeModel through an
 * AsyncTreeModel into a ThinClientProjectViewTree, which is built on the first createComponent
 * call. Selection runs tree visitors that expand and select a matching path, falling back to the
 * select-in target for a file. The tree is published through treeProperty, set when the tree is
 * built and cleared on dispose. Names and keys used here are kept encoded in the companion and
 * decoded on first use.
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
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.diagnostic.debug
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

/**
 * Implements the async-select variant so selectCB can finish its callback later, after the tree
 * has loaded the target node.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project),
                                                                                 AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

  /**
   * Id, weight and title are read from binding.model on every call, so the pane's identity follows
   * the model.
   */
  override fun getId(): String = binding.model.id

  private val myTreeModel = ThinClientTreeModel(binding)

  override fun getWeight(): Int = binding.model.weight

  override fun getTitle(): String = binding.model.name

  /**
   * Falls back to the generic project tool window icon when the model supplies none.
   */
  override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * This pane turns off every local view option (ordering, compacting, sorting, filtering),
   * because the node structure is decided by the model.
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

  /**
   * The async wrapper is registered with this pane as its parent disposable, so it is disposed
   * together with the pane.
   */
  private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)

  /**
   * Exposes the underlying ThinClientTreeModel, not the async wrapper, so callers can invalidate
   * or refresh it directly.
   */
  val model: ThinClientTreeModel = myTreeModel

  /**
   * Safe to call more than once: the tree and its handlers are built only on the first call, and
   * later calls only reapply the UI to the existing scroll panel.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The tree's name is the pane id followed by a decoded suffix.
      myTree.name = this.id + decodeString(565829190 - 24037, -565829190 - -10382, 8113759045135L.toInt())
      // do not paint the root node (AKA project name)
      myTree.setRootVisible(false)
      // display a handle for a root node to show/hide the subtree
      myTree.setShowsRootHandles(true)
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)

      ComponentAutoScrollHelper(this, myTree).installOn(myTree!!)
      // Handlers and DnD are installed after myTree is assigned, because they read it through
      // getTree() and myTree.
      initTreeHandlers()
      enableDnD()

      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

      // Observers of treeProperty see the tree only once it is fully configured; dispose resets
      // the property to null.
      treeProperty.set(myTree)

      myTree.addMouseListener(ThinClientMouseListener())
      // allows to restore selection on focus transfers
      // from other components to the project view and back again
      myTree.addTreeSelectionListener(RestoreSelectionListener())

      // The context menu uses the model's popupActionGroup, registered under a decoded place name.
      PopupHandler.installPopupMenu(
        getTree(), binding.model.popupActionGroup, decodeString(565829190 - 24032, -565829190 - -6275, 8113759045135L.toInt())
      )
    }

    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree) as JComponent
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }

    return myPanel!!
  }

  /**
   * Clears treeProperty before the base class disposes the tree, so subscribers never hold a
   * disposed tree.
   */
  override fun dispose() {
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Binds Escape and Enter as tree-local shortcuts that act on the current selection.
   */
  private fun initTreeHandlers() {
    // disable selected paths cut status on escape
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        // Escape drops every cut mark, then invalidates the whole model so nodes repaint without
        // the cut state.
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        // Enabled only while at least one element is marked as cut.
        e.presentation.setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
      }
    }.registerCustomShortcutSet(com.intellij.openapi.actionSystem.CommonShortcuts.ESCAPE, getTree())

    val enterAction = object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      // Prefers backend navigation: if any navigatable IDs are found, they all go to the binding
      // in one call and cached nodes are ignored.
      override fun actionPerformed(e: AnActionEvent) {
        val files = getNavigatableIDs(e)
        if (files.isNotEmpty()) {
          binding.navigate(files, true)
          return
        }

        val treePaths = getSelectionPaths() ?: return

        for (treePath in treePaths) {
          val selectedNode = treePath.lastPathComponent

          // Without backend IDs, each selected CachedTreePresentationNode that reports it can
          // navigate is navigated on its own.
          if (selectedNode is CachedTreePresentationNode) {
            val navigatable = ThinClientCachedNodeNavigatable (selectedNode, binding)
            if (navigatable.canNavigate()) {
              navigatable.navigate(true)
            }
          }
        }
      }

      // Mirrors actionPerformed, so Enter is enabled exactly when one of its two branches would do
      // something.
      override fun update(e: AnActionEvent) {
        val files = getNavigatableIDs(e)
        val canNavigateViaBackend = files.isNotEmpty()

        if (canNavigateViaBackend) {
          e.presentation.setEnabled(true)
          return
        }

        // cached nodes navigation
        val treePaths = getSelectionPaths()
        val canNavigateViaCachedCache = treePaths?.any { treePath ->
          val selectedNode = treePath.lastPathComponent

          if (selectedNode is CachedTreePresentationNode) {
            val navigatable = ThinClientCachedNodeNavigatable (selectedNode, binding)
            if (navigatable.canNavigate()) {
              return@any true
            }
          }

          return@any false
        }
        // treePaths is null when nothing is selected; comparing to true turns that null into
        // disabled.
        e.presentation.setEnabled(canNavigateViaCachedCache == true)
      }
    }

    enterAction.registerCustomShortcutSet(com.intellij.openapi.actionSystem.CommonShortcuts.ENTER, getTree());
  }

  /**
   * Only paths whose user object is a CachedTreePresentationNode produce a navigatable. For
   * example, three paths with one cached node give an array of one, and no cached nodes give an
   * empty array.
   */
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<out TreePath>): Array<out Navigatable> {
    val navigatables: MutableList<ThinClientCachedNodeNavigatable> = ArrayList<ThinClientCachedNodeNavigatable>()
    for (path in paths) {
      (TreeUtil.getUserObject(path.getLastPathComponent()) as? CachedTreePresentationNode)?.let {
        navigatables.add(ThinClientCachedNodeNavigatable(it, binding))
      }
    }

    return navigatables.toTypedArray<ThinClientCachedNodeNavigatable>()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)

    // Delete, copy, cut and paste are all served by the same provider object.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selectedNodes = this.selectedNodes
    // The single-item keys are filled only when exactly one item is selected. With two files
    // selected, VIRTUAL_FILE is null and VIRTUAL_FILE_ARRAY holds both files. An empty selection
    // puts null in the array key instead of an empty array.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
    val selectedVirtualFiles = this.selectedVirtualFiles
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedVirtualFiles.ifEmpty { null }

    // This provider always reports it can open, and forwards the event's navigatable IDs to the
    // binding with the extra flag set to true.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean {
        return true
      }

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(getNavigatableIDs(e), true, true)
        return true
      }
    }
  }

  /**
   * DnD is enabled only after three checks, in this order: not headless, allowed by the model, and
   * a decoded registry key turned on. Otherwise the tree stays non-draggable.
   */
  override fun enableDnD() {
    if (application.isHeadlessEnvironment) return

    val treeDragAndDropEnabled = binding.model.dndEnabled
    if (!treeDragAndDropEnabled) return
    val dragAndDropInRegistryEnabled = Registry.`is`(
      decodeString(1315025310 + 22914, -1315025310 + -(-27704).toChar().code, 51403483663682L.toInt())
    )
    if (!dragAndDropInRegistryEnabled) return

    myTree.dragEnabled = true

    val dropTarget = ThinClientDnDTarget(this)
    val dragSource = ThinClientDnDSource(this)
    val dndManager: DnDManager = DnDManager.getInstance()
    // The same tree is registered as both drag source and drop target, so items can be moved
    // within the view.
    dndManager.registerSource(dragSource, myTree)
    dndManager.registerTarget(dropTarget, myTree)
  }

  /**
   * One instance serves both createSelectInTarget and the file fallback in selectCB.
   */
  val selectInTarget: ThinClientProjectViewSelectInTarget  = ThinClientProjectViewSelectInTarget(this)
  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

  /**
   * restoreExpandedPaths is ignored; both overloads take the same invalidate path.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = updateFromRoot()

  /**
   * Rejected until the tree exists; after that it invalidates the whole model and reports DONE at
   * once, without waiting for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) return ActionCallback.REJECTED
    else {
      myTreeModel.invalidate()
      return ActionCallback.DONE
    }
  }

  /**
   * Collects every path the async model already has, without loading new nodes (false), then
   * refreshes all of them with structure false.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return

    myTreeModel.runOrInvokeLater {
      val paths = mutableListOf<@JvmWildcard TreePath>()
      myAsyncTreeModel.accept(TreeVisitor { path ->
        paths.add(path)

        TreeVisitor.Action.CONTINUE
      }, false).onSuccess {
        myTreeModel.refresh(paths, false)
      }
    }
  }

  /**
   * Refreshes only the single path the visitor lands on. If it finds nothing, no refresh runs.
   * allowLoading lets the visitor load nodes that are not yet loaded.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess {
        if (it != null) myTreeModel.refresh(listOf(it), structure)
      }
    }
  }

  /**
   * Same as selectCB, with the callback discarded.
   */
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) { selectCB(element, file, requestFocus) }

  /**
   * A ThinClientProjectViewNode with an id is looked up by that id. Any other element, or a null
   * id, yields a cancelled promise, which takes the error branch. For example, a plain object with
   * a non-null file falls back to selectIn, and if both fail the callback is rejected.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback = ActionCallback().also {cb ->
    val promise: Promise<TreePath?> = when (element) {
      is ThinClientProjectViewNode -> element.id?.let { select(it.toInt(), requestFocus) } ?: Promises.cancelledPromise()
      else -> Promises.cancelledPromise()
    }
    // A resolved promise marks the callback done even when the visitor found no path (null).
    promise.onSuccess {
      cb.setDone()
    }.onError {
      if (file != null) {
        val promise = selectInTarget.selectIn(myProject, file, requestFocus)
        promise.onSuccess {
          cb.setDone()
        }.onError {
          cb.setRejected()
        }
      }
      else {
        cb.setRejected()
      }
    }
  }

  /**
   * Builds a visitor that matches the numeric id against binding.model, and logs the request at
   * debug level.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    LOG.debug {
      "${decodeString(550494000 + (-20780).toChar().code, -550494000 + -(-3444).toChar().code, 91650857683066L.toInt())}$id" +
      "${decodeString(550494000 + (-20781).toChar().code, -550625070 - -(-4781).toChar().code, 91650857683066L.toInt())}$requestFocus"
    }
    return select(visitor, requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
    // promiseMakeVisible expands the ancestors of the visited path first. Selection and focus
    // happen only when a path was actually found.
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path ->
      if (path != null) {
        TreeUtil.selectPath(tree, path)

        if (requestFocus) {
          tree.requestFocus()
        }
      }
    }
  }

  /**
   * Starts empty; it holds the tree only between createComponent and dispose.
   */
  val treeProperty: Property<JTree> = Property<JTree>(null)
  private var myPanel: JComponent? = null

  private val selectedNodes: Array<AbstractTreeNode<*>>
    get() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray<AbstractTreeNode<*>>()

  private val selectedVirtualFiles: Array<VirtualFile>
    get() = this.selectedNodes.map { (it as? ThinClientProjectViewNode)?.virtualFile }.filterNotNull().toTypedArray()

  // strings are kept encoded and decoded lazily on first use
  private companion object {
    // Cycled by character position (j % 7) when the string blocks are unpacked.
    private val SEGMENT_KEYS = intArrayOf(38, 25, 121, 87, 94, 41, 56)

    // Has 256 entries, so any low byte of a string's first character is a valid index.
    private val CHAR_OFFSETS = intArrayOf(
      220, 126, 80, 143, 208, 36, 204, 101, 49, 195,
      148, 170, 210, 68, 196, 136, 86, 245, 221, 23,
      63, 118, 123, 218, 225, 96, 76, 75, 173, 228,
      164, 22, 57, 183, 180, 25, 119, 171, 207, 105,
      172, 12, 15, 161, 153, 71, 155, 206, 205, 244,
      110, 27, 133, 163, 58, 79, 184, 124, 160, 214,
      166, 139, 165, 90, 200, 175, 13, 240, 81, 187,
      234, 197, 55, 167, 226, 185, 122, 128, 47, 102,
      188, 114, 1, 113, 121, 0, 99, 194, 16, 147,
      95, 116, 88, 31, 17, 2, 236, 20, 111, 129,
      54, 91, 233, 238, 44, 151, 199, 193, 38, 191,
      144, 48, 252, 141, 253, 135, 177, 9, 209, 52,
      152, 59, 40, 24, 60, 158, 159, 93, 67, 97,
      249, 92, 85, 70, 131, 243, 146, 137, 246, 87,
      138, 103, 53, 66, 29, 89, 154, 201, 37, 84,
      235, 78, 61, 168, 18, 227, 132, 127, 125, 130,
      33, 247, 192, 250, 45, 215, 56, 6, 3, 230,
      115, 42, 156, 150, 239, 46, 203, 28, 41, 32,
      94, 19, 182, 186, 35, 104, 109, 65, 34, 8,
      117, 51, 149, 174, 178, 74, 145, 157, 162, 72,
      5, 242, 14, 169, 26, 21, 107, 223, 83, 251,
      241, 140, 216, 10, 190, 100, 176, 69, 112, 30,
      254, 219, 4, 62, 120, 217, 189, 232, 134, 255,
      82, 248, 98, 213, 229, 237, 108, 7, 202, 64,
      106, 43, 50, 39, 181, 198, 211, 142, 231, 77,
      11, 212, 179, 73, 222, 224
    )

    // ENCODED_STRINGS holds the unpacked but still keyed strings; DECODED_STRINGS caches each
    // result, filled by index on first request.
    private val ENCODED_STRINGS: Array<String?>
    private val DECODED_STRINGS: Array<String?>

    init {
      val strings = arrayOfNulls<String>(26)
      var count = 0
      // each block holds length-prefixed segments, xor-ed with the block key
      for ((data, firstLength, blockKey) in listOf(Triple("", 7, 93), Triple("", 4, 6))) {
        var offset = 0
        var length = firstLength
        while (true) {
          val chars = data.substring(offset, offset + length).toCharArray()
          for (j in chars.indices) {
            // j restarts at zero for each segment, so the key pattern restarts with every string.
            chars[j] = (chars[j].code xor (blockKey xor SEGMENT_KEYS[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += length
          if (offset >= data.length) break
          // Reading ends when the offset reaches the block's end; at most 26 strings fit in the
          // array.
          length = data[offset].code
          offset++
        }
      }
      ENCODED_STRINGS = strings
      DECODED_STRINGS = arrayOfNulls(26)
    }

    private fun decodeString(first: Int, second: Int, third: Int): String {
      // The slot index comes from first, third and a fixed constant, masked to 16 bits; it has to
      // fall within the 26 slots.
      val index = (first xor third xor 0x466d) and 0xffff
      if (DECODED_STRINGS[index] == null) {
        val chars = ENCODED_STRINGS[index]!!.toCharArray()
        val offset = CHAR_OFFSETS[chars[0].code and 0xff]
        val mixed = second xor third
        // Even and odd positions use separate keys, taken from the low and the next byte of second
        // xor third, each lowered by the offset and wrapped into 0–255. For example, a byte of 10
        // with offset 200 gives 10 − 200 + 256 = 66.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Each step rotates the 8-bit key right by three and mixes in the character just
            // decoded, so every character depends on the earlier ones of the same parity. For
            // example, key 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached and interned, so later calls with the same index return the stored string without
        // decoding again.
        DECODED_STRINGS[index] = String(chars).intern()
      }
      return DECODED_STRINGS[index]!!
    }
  }
}
