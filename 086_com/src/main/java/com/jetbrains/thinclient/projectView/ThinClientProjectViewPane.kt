/*
 * Shows a thin-client project tree whose id, title, icon, popup actions and navigation all come
 * from the binding's model. The pane builds a Swing tree over an AsyncTreeModel that wraps a
 * ThinClientTreeModel, then adds double-click, Enter, Escape, popup, speed search and optional
 * drag-and-drop handling, and publishes selection data to actions. Reloads go through the model's
 * invalidate or refresh, and selection walks the tree with visitors and can fall back to the
 * select-in target by file. A companion builds a string table once at class init and decodes
 * entries lazily, caching each slot.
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
import com.intellij.util.getApplication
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
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Implements ProjectViewPaneWithAsyncSelect, so selection reports completion through
 * ActionCallback or Promise rather than returning synchronously.
 */
internal class ThinClientProjectViewPane(
  val binding: ThinClientProjectViewPaneBinding,
) : AbstractProjectViewPane(binding.project),
  AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * The pane is passed as the parent disposable, so the async wrapper is released together with
   * the pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created on the first createComponent call and reused afterwards; later calls only refresh its
   * look and feel.
   */
  private var myPanel: JComponent? = null

  /**
   * Declared after both models, so they already exist when the target receives this partly
   * constructed pane.
   */
  @Suppress("LeakingThis")
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   * Holds the tree once createComponent has fully configured it and goes back to null in dispose,
   * so subscribers can attach to and detach from the live tree.
   */
  @Suppress("PropertyName")
  val treeProperty: Property<JTree?> = Property(null)

  val model: ThinClientTreeModel
    get() = myTreeModel

  override fun getId(): String = binding.model.id

  override fun getWeight(): Int = binding.model.weight

  override fun getTitle(): String = binding.model.name

  /**
   * Falls back to the standard project tool window icon when the model carries no icon.
   */
  override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * This and the other supports* overrides all return false, so none of these view options is
   * offered for this pane.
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
   * Builds and wires the tree only once, while myTree is null; any repeated call just refreshes
   * the existing scroll pane and returns it.
   */
  override fun createComponent(): JComponent {
    // Truncated to Int and passed to decodeString along with the computed arguments to select and
    // unscramble a table entry.
    val stringKey = 17193112861271L.toInt()
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel).apply {
        // The component name is the pane id followed by a decoded suffix.
        name = this@ThinClientProjectViewPane.id + decodeString(-358738590 - 27604, -358738590 - 23800, stringKey)
        // Hiding the root while showing root handles makes the top-level children appear as
        // expandable entries.
        isRootVisible = false
        showsRootHandles = true
      }
      TreeUtil.installActions(myTree)

      ToolTipManager.sharedInstance().registerComponent(myTree)
      // Captured in a local val so the listener closure keeps a reference to this particular tree.
      val projectTree = myTree
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          // Returns false when the click misses a row or hits a node that is not a
          // CachedTreePresentationNode, so the event is not consumed.
          val node = projectTree.getPathForLocation(event.x, event.y)?.lastPathComponent as? CachedTreePresentationNode
                     ?: return false
          val navigatable = ThinClientCachedNodeNavigatable(node, binding)
          if (!navigatable.canNavigate()) return false
          navigatable.navigate(true)
          return true
        }
      }.installOn(myTree)

      // Must run after myTree is assigned, because the shortcut registration and DnD setup both
      // bind to the tree.
      initTreeHandlers()
      enableDnD()

      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // Published only after every handler is installed, so anyone observing the property sees a
      // fully configured tree.
      treeProperty.set(myTree)
      myTree.addMouseListener(object : MouseAdapter() {})
      myTree.addTreeSelectionListener(RestoreSelectionListener())
      // The popup shows the model's action group under a decoded place name.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
                                    decodeString(-358738590 - 27609, 358738590 + (-30685).toChar().code, stringKey))
    }

    if (myPanel != null) {
      // Re-applies the current look and feel to the panel built on an earlier call.
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    else {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }

    return myPanel!!
  }

  /**
   * Clears the tree property before the base class disposes, so subscribers drop the tree while it
   * still exists.
   */
  override fun dispose() {
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // Escape is enabled only while the cut marker holds entries; it clears the marker and then
    // invalidates the model so the tree reloads.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    // Enter first tries the ids returned by getNavigatableIDs and navigates to them through the
    // binding; only when there are none does it navigate each selected cached node that reports it
    // can navigate.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        val remoteIDs = getNavigatableIDs(e)
        if (remoteIDs.isNotEmpty()) {
          binding.navigate(remoteIDs, true)
          return
        }

        // When nothing is selected, the action does nothing.
        val selectedNodes = selectionPaths ?: return
        for (node in selectedNodes) {
          val nodeObject = node.lastPathComponent
          if (nodeObject is CachedTreePresentationNode) {
            ThinClientCachedNodeNavigatable(nodeObject, binding).takeIf(Navigatable::canNavigate)?.navigate(true)
          }
        }
      }

      override fun update(e: AnActionEvent) {
        val remoteIDs = getNavigatableIDs(e)
        if (remoteIDs.isNotEmpty()) {
          e.presentation.isEnabled = true
          return
        }

        // The action is enabled if any selected cached node can navigate and disabled when the
        // selection is null. For example, selecting one plain node and one navigable cached node
        // enables it.
        selectionPaths?.map { it.lastPathComponent }?.any {
          it is CachedTreePresentationNode && ThinClientCachedNodeNavigatable(it, binding).canNavigate()
        }?.let { e.presentation.isEnabled = it } ?: run {
          e.presentation.isEnabled = false
        }
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Paths that are null or whose user object is not a CachedTreePresentationNode are dropped, so
   * the result can be shorter than the input.
   */
  override fun getCachedNavigatablesFromSelectedPaths(selectionPaths: Array<out TreePath?>): Array<out Navigatable?> {
    return selectionPaths.map { path ->
      (TreeUtil.getUserObject(path?.lastPathComponent) as? CachedTreePresentationNode)?.let {
        ThinClientCachedNodeNavigatable(it, binding)
      }
    }.filterNotNull().toTypedArray()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    // The same ThinClientCopyPasteProvider object serves delete, copy, cut and paste.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selectedNodes = getSelectedNodes()
    val selectedFiles = getSelectedVirtualFiles()

    // Set only when exactly one node is selected; zero or several selected nodes give null.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedFiles.singleOrNull()
    // An empty selection publishes null rather than an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedFiles.ifEmpty { null }
    // Opening in the right split is always allowed; it navigates to the same ids as Enter, with
    // focus and as a sibling editor.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(getNavigatableIDs(e), focus = true, sibling = true)
        return true
      }
    }
  }

  /**
   * Drag-and-drop is installed only when three conditions hold: the IDE is not headless, the model
   * enables it, and a registry flag whose key is decoded here is on.
   */
  protected fun enableDnD() {
    if (getApplication().isHeadlessEnvironment) return
    if (!binding.model.dndEnabled) return

    val stringKey = 83387850312137L.toInt()
    val allowDnD = Registry.`is`(decodeString(-1060225230 + -(-23274).toChar().code,
                                              1060225230 + (-22425).toChar().code, stringKey))
    if (allowDnD) {
      // Dragging is turned on before the source and target are registered against the same tree.
      myTree.dragEnabled = true
      val target = ThinClientDnDTarget(this)
      val source = ThinClientDnDSource(this)
      val instance = DnDManager.getInstance()
      instance.registerSource(source, myTree)
      instance.registerTarget(target, myTree)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * The restoreExpandedPaths flag is ignored; this always delegates to the parameterless overload.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Rejects the call if the component was never created; otherwise it invalidates the model and
   * returns DONE at once, without waiting for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) return ActionCallback.REJECTED

    myTreeModel.invalidate()

    return ActionCallback.DONE
  }

  /**
   * Collects every path already loaded (allowLoading is false, so nothing new is fetched) and
   * refreshes their presentations without structural changes.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return

    myTreeModel.runOrInvokeLater {
      val foundPaths = mutableListOf<TreePath>()

      myAsyncTreeModel.accept(
        TreeVisitor {
          foundPaths.add(it)
          // Returning CONTINUE makes the visitor walk the entire loaded tree instead of stopping
          // at the first match.
          TreeVisitor.Action.CONTINUE
        },
        false
      ).onSuccess { myTreeModel.refresh(foundPaths, false) }
    }
  }

  /**
   * Refreshes only the single path the visitor finds; a null result refreshes nothing.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel
        .accept(visitor, allowLoading)
        .onSuccess { myTreeModel.refresh(listOf(it ?: return@onSuccess), structure) }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * Tries to select by node id first; when the element has no ThinClientProjectViewNode id, a
   * cancelled promise takes the place of the id lookup. On error, result is rejected if no file
   * was given, or else settles with the outcome of the select-in target for that file.
   */
  fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val result = ActionCallback()
    val viewNode = element as? ThinClientProjectViewNode
    val id = viewNode?.id
    val promiseMakeVisible = if (viewNode != null && id != null) {
      select(id, requestFocus)
    }
    else {
      Promises.cancelledPromise()
    }
    promiseMakeVisible
      .onSuccess { result.setDone() }
      .onError {
        if (file == null) result.setRejected()
        else {
          selectInTarget.selectIn(myProject, file, requestFocus)
            .onSuccess { result.setDone() }
            .onError { result.setRejected() }
        }
      }
    // Returned before any of the asynchronous steps finish; callers must wait on the callback.
    return result
  }

  /**
   * Builds a visitor that matches the node id within the binding's model, then delegates to
   * visitor-based selection.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    val stringKey = 17523785623340L.toInt()
    // The lambda is evaluated only when debug logging is enabled, so no strings are decoded
    // otherwise.
    LOG.debug {
      "${decodeString(-319024380 - 24095, 319024380 + 14916, stringKey)}$id" +
      "${decodeString(-319024380 - 24098, -319024380 - 16261, stringKey)}$requestFocus"
    }
    return select(visitor, requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
    // Expands the tree until the visitor's path is visible; a null path selects nothing, but the
    // promise still resolves with null.
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess {
      if (it != null) {
        TreeUtil.selectPath(tree, it)

        if (requestFocus) {
          tree.requestFocus()
        }
      }
    }
  }

  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> = getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

  /**
   * Keeps only ThinClientProjectViewNode instances whose virtualFile is non-null.
   */
  private fun getSelectedVirtualFiles(): Array<VirtualFile> =
    getSelectedNodes().mapNotNull {
      it.let { it as? ThinClientProjectViewNode }
        ?.virtualFile
    }.toTypedArray()

  private companion object {
    // Used cyclically by position modulo 7 in the init XOR step.
    private val CHUNK_KEYS = intArrayOf(93, 98, 32, 113, 26, 85, 39)

    // Indexed by the low byte of an entry's first char; the value read is subtracted from both key
    // bytes in decodeString.
    private val SHIFT_TABLE = intArrayOf(
      216, 190, 218, 28, 163, 213, 17, 227, 241, 16,
      0, 141, 92, 186, 254, 114, 117, 246, 103, 156,
      193, 50, 59, 78, 21, 170, 74, 160, 25, 176,
      157, 201, 136, 100, 174, 49, 118, 113, 242, 131,
      149, 89, 111, 68, 139, 35, 220, 247, 60, 11,
      255, 9, 169, 109, 97, 212, 30, 14, 168, 96,
      140, 237, 26, 24, 105, 165, 155, 229, 173, 5,
      33, 252, 223, 85, 70, 80, 119, 62, 133, 104,
      203, 158, 22, 81, 64, 240, 37, 71, 211, 15,
      143, 45, 164, 153, 148, 189, 245, 235, 72, 202,
      87, 225, 127, 222, 205, 236, 208, 57, 54, 138,
      58, 2, 116, 94, 232, 187, 180, 86, 249, 179,
      31, 39, 95, 207, 106, 146, 40, 181, 188, 234,
      221, 191, 238, 29, 8, 107, 198, 171, 209, 166,
      159, 123, 224, 61, 135, 82, 19, 196, 18, 142,
      206, 210, 101, 43, 128, 110, 161, 130, 192, 199,
      251, 67, 177, 172, 184, 150, 124, 84, 152, 167,
      63, 175, 10, 151, 42, 250, 34, 6, 145, 248,
      214, 122, 226, 77, 27, 98, 144, 125, 38, 99,
      75, 3, 36, 217, 178, 253, 12, 197, 32, 13,
      46, 47, 48, 154, 1, 55, 132, 65, 230, 52,
      7, 20, 233, 23, 183, 185, 195, 69, 121, 79,
      162, 129, 219, 112, 182, 41, 66, 204, 56, 51,
      134, 115, 200, 91, 88, 73, 93, 76, 194, 147,
      108, 83, 215, 126, 53, 44, 137, 120, 4, 244,
      239, 102, 231, 90, 228, 243,
    )

    // Both arrays have 26 slots; encodedStrings is filled once in init, and decodedStrings caches
    // the result of each slot's first decode.
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Splits each data string into chunks, where the char after each chunk gives the next chunk's
    // length, and XORs every chunk with key xor CHUNK_KEYS[pos % 7]. It processes the first data
    // string with key 35 and a first length of 7, then the second with key 33 and a first length
    // of 4, and stops after the second.
    init {
      // Each chunk is prefixed by its length; the first chunk's length is fixed.
      val table = arrayOfNulls<String>(26)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 7
      var index = -1
      var key = 35
      var secondPart = false
      while (true) {
        // index starts one before the chunk. For example, with a first length of 7, index becomes
        // 0 and reads chars 0 to 6, then moves to 7, where the next length is read; the next loop
        // increments it to 8, skipping that length char.
        index++
        val chars = data.substring(index, index + chunkLength).toCharArray()
        var pos = 0
        do {
          chars[pos] = (chars[pos].code xor (key xor CHUNK_KEYS[pos % 7])).toChar()
          pos++
        }
        while (pos < chars.size)
        // Chunks are stored in order, so slot numbers follow their position across both data
        // strings.
        table[count++] = String(chars).intern()
        index += chunkLength
        if (index < dataLength) {
          chunkLength = data[index].code
          continue
        }
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 4
        index = -1
        key = 33
        secondPart = true
      }
      encodedStrings = table
      decodedStrings = arrayOfNulls(26)
    }

    fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a fixed mask; it must land in 0..25 for
      // the arrays above.
      val slot = (index xor key xor 0xffffd3da.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The shift depends on the stored first char, which is read before any decoding.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Keys wrap modulo 256. For example, a low byte of 5 with a shift of 10 gives -5, which
      // becomes 251.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each char, its key rotates right by 3 within a byte and is XORed with the
          // decoded char. For example, 16 rotates to 2. Even and odd positions keep separate key
          // chains.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Caching means later calls for the same slot return the same interned string without
      // decoding again.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
