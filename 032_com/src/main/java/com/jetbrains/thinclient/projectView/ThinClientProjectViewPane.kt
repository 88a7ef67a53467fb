/*
 * Shows a project-view pane whose title, icon, popup actions, tree content and navigation all come
 * from a binding to a remote model. createComponent builds the tree once, over an AsyncTreeModel
 * that wraps ThinClientTreeModel, and wires double-click, Enter, Escape, speed search, a popup
 * menu and drag-and-drop. It then publishes the tree through treeProperty until dispose clears it.
 * Selection turns a node id into a TreeVisitor, reveals the match with
 * TreeUtil.promiseMakeVisible, and falls back to the select-in target when a file is given.
 * Refreshes walk the async model and pass the visited paths to ThinClientTreeModel.refresh;
 * updateFromRoot and updatePresentationsFromRoot do nothing until createComponent has set myTree.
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
 * Implements ProjectViewPaneWithAsyncSelect, so the platform can call selectCB and receive an
 * ActionCallback that completes only after the asynchronous tree has revealed the element.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project),
  AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  /**
   * Source model. Structural changes go through it (invalidate, refresh), while the tree itself
   * only sees the async wrapper.
   */
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * Passing this as the parent disposable ties the wrapper's lifetime to the pane.
   */
  private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Scroll pane around the tree. It is created on the first createComponent and kept for later
   * calls.
   */
  private var myPanel: JComponent? = null
  val model = myTreeModel
  /**
   * Created once and returned by createSelectInTarget, so the platform and selectCB's file
   * fallback use the same target.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)
  /**
   * Observable holder for the tree. It is set at the end of createComponent and reset to null in
   * dispose, so observers can react to the tree appearing and going away.
   */
  val treeProperty = com.jetbrains.rd.util.reactive.Property<JTree?>(null)

  override fun getTitle(): String {
    return binding.model.name
  }

  /**
   * Falls back to the generic project tool-window icon when the model carries no icon.
   */
  override fun getIcon(): Icon {
    val icon = binding.model.icon
    return icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  override fun getId(): String {
    return binding.model.id
  }

  override fun getWeight(): Int {
    return binding.model.weight
  }

  /**
   * This and every supports* override below return false, so the platform's per-pane view options
   * (sorting, compacting, module and library display, excluded files) do not apply to this pane.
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

  /**
   * Builds and wires the tree only on the first call. Later calls reuse myTree and either wrap it
   * in a scroll pane once or refresh the existing panel's look-and-feel with
   * updateComponentTreeUI.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      // The tree renders the async wrapper, not myTreeModel directly.
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      (myTree as JTree?)!!.setName(id + decodeString(91355790 - 28005, 91355790 - 26711, 28089177443152L.toInt()))
      // With the root hidden and handles shown, the top-level children appear as separate
      // expandable roots.
      myTree!!.isRootVisible = false
      myTree!!.showsRootHandles = true
      TreeUtil.installActions(myTree as JTree)
      // The tree must be registered with the tooltip manager for node tooltips to appear.
      ToolTipManager.sharedInstance().registerComponent(myTree)
      val projectTree = myTree
      // Double-click uses the clicked path, not the current selection. Returning true whenever any
      // cached navigatable was found marks the click as handled, even if none of them could
      // navigate.
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          // A click on empty space yields no path and is left unhandled.
          val path = projectTree.getPathForLocation(event.x, event.y) ?: return false
          val navigatables = getCachedNavigatablesFromSelectedPaths(arrayOf(path))
          for (navigatable in navigatables) {
            if (navigatable.canNavigate()) {
              navigatable.navigate(true)
            }
          }
          return navigatables.isNotEmpty()
        }
      }.installOn(myTree)
      // The Enter/Escape shortcuts and drag-and-drop both read myTree, so they must be installed
      // after the tree is assigned above.
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch((myTree as JTree?)!!)
      // Published only after all handlers are installed, so observers receive a fully wired tree.
      treeProperty.set(myTree)

      myTree!!.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
        }
      })

      myTree!!.addTreeSelectionListener(RestoreSelectionListener())

      // The context menu uses the action group id supplied by the model; the place argument is a
      // decoded constant.
      PopupHandler.installPopupMenu(tree,
                                    binding.model.popupActionGroup,
                                    decodeString(91355790 - 28000, 91355790 - 20279, 28089177443152L.toInt()))
    }
    if (myPanel == null) {
      // The first call wraps the tree. Later calls keep the same panel and only refresh its UI
      // delegates, for example after a theme change.
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  /**
   * treeProperty is cleared before the base dispose runs, so observers see null before the pane
   * tears down.
   */
  override fun dispose() {
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Registers two shortcuts that act only on this tree: Escape cancels a pending cut and Enter
   * navigates. Both update on the EDT because they read the tree selection.
   */
  private fun initTreeHandlers() {
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        // Clears the cut marker first, then invalidates the whole model so nodes are rebuilt
        // without the cut state.
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        // Escape is enabled only while something is marked as cut. Otherwise the action is
        // disabled and does not act on Escape.
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        // Prefers navigatable ids from the event's data context and sends them to the binding in
        // one call. Only when there are none does it navigate each selected cached node
        // separately.
        val navigatableIDs = e.getNavigatableIDs()
        if (navigatableIDs.any()) {
          binding.navigate(navigatableIDs, true)
        }
        else {
          // With no selection there is nothing to navigate.
          val path = selectionPaths ?: return
          for (treePath in path) {
            val lastPathComponent = treePath.lastPathComponent
            if (lastPathComponent is CachedTreePresentationNode) {
              ThinClientCachedNodeNavigatable(lastPathComponent, binding).run {
                if (canNavigate()) {
                  navigate(true)
                }
              }
            }
          }
        }
      }

      // Mirrors actionPerformed: Enter is enabled when ids exist or when at least one selected
      // cached node can navigate. It stops at the first such node and is disabled otherwise.
      override fun update(e: AnActionEvent) {
        val navigatableIDs = e.getNavigatableIDs()
        if (navigatableIDs.any()) {
          e.presentation.isEnabled = true
          return
        }
        val path = selectionPaths
        for (treePath in path.orEmpty()) {
          val lastPathComponent = treePath.lastPathComponent
          if (lastPathComponent !is CachedTreePresentationNode) continue
          ThinClientCachedNodeNavigatable(lastPathComponent, binding).run {
            if (canNavigate()) {
              e.presentation.isEnabled = true
              return
            }
          }
        }
        e.presentation.isEnabled = false
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Paths whose user object is not a CachedTreePresentationNode are dropped. For example, three
   * paths of which one holds a cached node give a one-element array.
   */
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<out Navigatable> {
    return paths.mapNotNull { (TreeUtil.getUserObject(it.lastPathComponent) as? CachedTreePresentationNode ?: return@mapNotNull null).run {
      ThinClientCachedNodeNavigatable(this, binding)
    }}.toTypedArray()
  }

  /**
   * Adds to the base pane's data: one shared provider object for delete, copy, cut and paste, plus
   * the selected nodes and the virtual files behind them.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)

    val selectedNodes = getSelectedNodes()
    val selectedVirtualFiles = getSelectedVirtualFiles()
    // singleOrNull fills SELECTED_ITEM only when exactly one node is selected. With two selected
    // it is null, while SELECTED_ITEMS still holds both.
    sink.set(PlatformCoreDataKeys.SELECTED_ITEM, selectedNodes.singleOrNull())
    sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, selectedNodes)
    sink.set(CommonDataKeys.VIRTUAL_FILE, selectedVirtualFiles.singleOrNull())
    // An empty file array is published as null rather than as an empty array, so actions that need
    // files find no data.
    sink.set(CommonDataKeys.VIRTUAL_FILE_ARRAY, selectedVirtualFiles.takeUnless { files: Array<VirtualFile> ->
      files.size == 0
    })
    // Open-in-right-split is always offered. It passes the event's navigatable ids to the binding
    // with an extra true flag and always reports success.
    sink.set(OpenInRightSplitActionProvider.DATA_KEY, object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean {
        return true
      }

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(e.getNavigatableIDs(), true, true)
        return true
      }
    })
  }

  /**
   * Drag-and-drop is enabled only outside headless mode, only when the model allows it, and only
   * when a registry flag with a decoded key is set. Otherwise the tree keeps dragging disabled.
   */
  override fun enableDnD() {
    val enable = !application.isHeadlessEnvironment && binding.model.dndEnabled && Registry.`is`(decodeString(
      -702273060 + 23226, 702273060 - 52309, 59093752775395L.toInt()))
    if (enable) {
      myTree!!.setDragEnabled(true)
      // Source and target are both registered on the same tree, so drags from and drops onto the
      // pane are handled by DnDManager.
      val target = ThinClientDnDTarget(this)
      val source = ThinClientDnDSource(this)
      val dndManager = DnDManager.getInstance()
      dndManager.registerSource(source, myTree as JComponent)
      dndManager.registerTarget(target, myTree as JComponent)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * The restore flag is ignored, and every call goes through the no-argument variant.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Rejected before createComponent because there is no tree yet. Otherwise it marks the whole
   * model invalid and reports done at once, without waiting for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) {
      return ActionCallback.REJECTED
    }
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Refreshes the presentation of every node that is already loaded, without a structural refresh.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) {
      return
    }

    myTreeModel.runOrInvokeLater {
      val list = mutableListOf<TreePath>()

      // With allowLoading false only loaded nodes are visited. Each path is recorded and the walk
      // continues, so refresh is called once, with the full list, after the walk succeeds.
      myAsyncTreeModel.accept({ path ->
                                list.add(path)
                                return@accept TreeVisitor.Action.CONTINUE
                              }, false)
        .onSuccess { treePath ->
          myTreeModel.refresh(list, false)
        }
    }
  }

  /**
   * Refreshes only the path at which the visitor stops. When nothing matches, the path is null and
   * nothing is refreshed.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { treePath: TreePath? ->
        if (treePath == null) return@onSuccess
        myTreeModel.refresh(listOf(treePath), structure)
      }
    }
  }

  /**
   * Drops the callback; callers that need completion use selectCB.
   */
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * Tries the node id first. If the element is not a ThinClientProjectViewNode or has no id, the
   * cancelled promise goes straight to the error branch, which falls back to the select-in target
   * when a file is given. For example, a null element with a file is resolved by selectIn, and a
   * null element with no file is rejected.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val cb = ActionCallback()

    val node = element as? ThinClientProjectViewNode
    val promise =
      if (node?.id == null) Promises.cancelledPromise()
      else select(node.id!!.toInt(), requestFocus)

    promise.onSuccess { cb.setDone() }
      .onError {
      if (file != null) {
        selectInTarget.selectIn(myProject, file, requestFocus)
          .onSuccess { cb.setDone() }
          .onError { cb.setRejected() }
      }
      else {
        cb.setRejected()
      }
    }

    return cb
  }

  /**
   * Builds a visitor that looks for this id in binding.model, logs the request at debug level, and
   * delegates to the visitor-based select.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val target = ThinClientTreeVisitor(binding.model, id)

    // The message is built inside the lambda, so the decoding and concatenation happen only when
    // debug logging is on.
    LOG.debug {
      decodeString(336456690 - 27387, 336456690 - 17385, 75381307442846L.toInt()) + id +
      decodeString(336456690 - 27394, -336456690 - 3818, 75381307442846L.toInt()) + requestFocus + ""
    }

    return select(target as TreeVisitor, requestFocus)
  }

  /**
   * promiseMakeVisible expands ancestors and resolves with the path it found. A null path selects
   * nothing, but the returned promise still succeeds.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    return TreeUtil.promiseMakeVisible(tree, visitor)
      .onSuccess { path ->
        if (path == null) return@onSuccess
        TreeUtil.selectPath(tree, path)
        // Focus is requested only after the path is selected, so the focused tree shows the new
        // selection.
        if (requestFocus) tree.requestFocus()
      }
  }

  /**
   * Delegates to the base typed lookup and converts the result to an array for the data keys.
   */
  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
  }

  /**
   * Selected nodes that are not ThinClientProjectViewNode, or that have no virtual file, are
   * skipped.
   */
  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    val result = getSelectedNodes().mapNotNull {
      (it as? ThinClientProjectViewNode)?.virtualFile
    }

    return result.toTypedArray()
  }

  companion object {
    /**
     * Filled once in init. decodedStrings is a cache of the same length, filled lazily by
     * decodeString.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(26)
      // Two chunk runs fill the table back to back; the second starts at the count the first
      // returns.
      val count = decodeChunks("", 7, 70, strings, 0)
      decodeChunks("", 4, 62, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(26)
    }

    // Splits length-prefixed chunks out of the data, unmasks each and stores it from the given position on
    private fun decodeChunks(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The first chunk's length is firstLength; each later length is read from the character just
      // after the previous chunk. Offset starts at -1 so the increment lands on 0 first, and
      // afterwards it steps past each length character.
      var count = start
      var length = firstLength
      var offset = -1
      while (true) {
        offset++
        val chars = data.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          // Each character is xored with key combined with a mask that repeats every seven
          // positions. For example, position 8 uses the same mask as position 1.
          chars[position] = (chars[position].code xor (key xor chunkMask(position % 7))).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        // Returns the number of entries written so far, which the next run uses as its start
        // index.
        if (offset >= data.length) {
          return count
        }
        length = data[offset].code
      }
    }

    /**
     * Callers pass position % 7, so only 0 through 6 arrive here.
     */
    private fun chunkMask(position: Int): Int {
      return when (position) {
        0 -> 123
        1 -> 91
        2 -> 69
        3 -> 75
        4 -> 116
        5 -> 61
        else -> 13
      }
    }

    // Decodes the table entry picked by the first and third keys, caching the result
    private fun decodeString(first: Int, second: Int, third: Int): String {
      // The slot is chosen by first and third with a fixed constant, keeping the low 16 bits.
      // second affects only the keys, not which entry is read.
      val index = (first xor third xor 0x67a) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character selects the shift subtracted from both keys.
        val shift = decodingShift(chars[0].code and 0xff)
        val mixed = second xor third
        // Even positions start from the low byte of second xor third, and odd positions from the
        // next byte. For example, mixed 0x1234 gives 0x34 and 0x12 before the shift is subtracted.
        var evenKey = (mixed and 0xff) - shift
        // Wraps negatives back into 0 through 255; for example, 10 minus 30 becomes 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Each key is rotated right by three bits within its byte and mixed with the character
            // just decoded. Every character therefore depends on the earlier ones of the same
            // parity, so decoding must run in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Cached after the first decode, so repeated calls with the same slot return the stored
        // string.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Maps a byte value to a shift; any code outside 0 through 254 gets the else value.
     */
    private fun decodingShift(code: Int): Int {
      return when (code) {
        0 -> 74
        1 -> 214
        2 -> 148
        3 -> 108
        4 -> 63
        5 -> 144
        6 -> 91
        7 -> 205
        8 -> 234
        9 -> 126
        10 -> 17
        11 -> 185
        12 -> 51
        13 -> 203
        14 -> 223
        15 -> 29
        16 -> 118
        17 -> 102
        18 -> 173
        19 -> 159
        20 -> 171
        21 -> 10
        22 -> 43
        23 -> 52
        24 -> 210
        25 -> 45
        26 -> 129
        27 -> 46
        28 -> 50
        29 -> 42
        30 -> 130
        31 -> 128
        32 -> 245
        33 -> 121
        34 -> 20
        35 -> 32
        36 -> 6
        37 -> 176
        38 -> 217
        39 -> 44
        40 -> 142
        41 -> 21
        42 -> 132
        43 -> 166
        44 -> 120
        45 -> 101
        46 -> 72
        47 -> 25
        48 -> 196
        49 -> 233
        50 -> 122
        51 -> 105
        52 -> 2
        53 -> 97
        54 -> 228
        55 -> 135
        56 -> 106
        57 -> 189
        58 -> 248
        59 -> 69
        60 -> 26
        61 -> 161
        62 -> 0
        63 -> 28
        64 -> 71
        65 -> 37
        66 -> 225
        67 -> 80
        68 -> 68
        69 -> 58
        70 -> 208
        71 -> 115
        72 -> 5
        73 -> 179
        74 -> 238
        75 -> 235
        76 -> 158
        77 -> 154
        78 -> 200
        79 -> 24
        80 -> 98
        81 -> 65
        82 -> 190
        83 -> 226
        84 -> 27
        85 -> 186
        86 -> 164
        87 -> 57
        88 -> 138
        89 -> 79
        90 -> 81
        91 -> 202
        92 -> 70
        93 -> 157
        94 -> 41
        95 -> 107
        96 -> 155
        97 -> 30
        98 -> 67
        99 -> 89
        100 -> 47
        101 -> 55
        102 -> 153
        103 -> 40
        104 -> 165
        105 -> 247
        106 -> 3
        107 -> 175
        108 -> 222
        109 -> 139
        110 -> 34
        111 -> 152
        112 -> 240
        113 -> 146
        114 -> 167
        115 -> 242
        116 -> 112
        117 -> 83
        118 -> 192
        119 -> 36
        120 -> 125
        121 -> 8
        122 -> 199
        123 -> 7
        124 -> 246
        125 -> 94
        126 -> 218
        127 -> 177
        128 -> 237
        129 -> 88
        130 -> 134
        131 -> 140
        132 -> 136
        133 -> 172
        134 -> 33
        135 -> 78
        136 -> 86
        137 -> 213
        138 -> 38
        139 -> 53
        140 -> 127
        141 -> 197
        142 -> 174
        143 -> 96
        144 -> 103
        145 -> 221
        146 -> 230
        147 -> 207
        148 -> 75
        149 -> 201
        150 -> 162
        151 -> 244
        152 -> 160
        153 -> 255
        154 -> 54
        155 -> 169
        156 -> 113
        157 -> 100
        158 -> 187
        159 -> 156
        160 -> 49
        161 -> 16
        162 -> 62
        163 -> 60
        164 -> 39
        165 -> 18
        166 -> 212
        167 -> 22
        168 -> 211
        169 -> 133
        170 -> 168
        171 -> 109
        172 -> 180
        173 -> 87
        174 -> 163
        175 -> 219
        176 -> 227
        177 -> 147
        178 -> 99
        179 -> 178
        180 -> 35
        181 -> 137
        182 -> 9
        183 -> 116
        184 -> 204
        185 -> 170
        186 -> 123
        187 -> 119
        188 -> 250
        189 -> 31
        190 -> 216
        191 -> 92
        192 -> 206
        193 -> 93
        194 -> 110
        195 -> 188
        196 -> 241
        197 -> 181
        198 -> 19
        199 -> 141
        200 -> 149
        201 -> 193
        202 -> 90
        203 -> 124
        204 -> 15
        205 -> 195
        206 -> 59
        207 -> 229
        208 -> 14
        209 -> 48
        210 -> 66
        211 -> 150
        212 -> 131
        213 -> 251
        214 -> 23
        215 -> 1
        216 -> 194
        217 -> 84
        218 -> 236
        219 -> 64
        220 -> 254
        221 -> 76
        222 -> 239
        223 -> 184
        224 -> 61
        225 -> 82
        226 -> 13
        227 -> 215
        228 -> 85
        229 -> 243
        230 -> 224
        231 -> 249
        232 -> 104
        233 -> 220
        234 -> 11
        235 -> 12
        236 -> 145
        237 -> 232
        238 -> 56
        239 -> 231
        240 -> 198
        241 -> 191
        242 -> 182
        243 -> 143
        244 -> 183
        245 -> 117
        246 -> 209
        247 -> 111
        248 -> 77
        249 -> 151
        250 -> 252
        251 -> 95
        252 -> 253
        253 -> 73
        254 -> 4
        else -> 114
      }
    }
  }
}
