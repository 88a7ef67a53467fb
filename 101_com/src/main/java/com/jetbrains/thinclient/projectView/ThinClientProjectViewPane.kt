/*
 * Shows a project tree, supplied through a binding, as a pane in the project tool window. Its
 * ThinClientTreeModel is wrapped in an AsyncTreeModel, and the Swing tree reads nodes through that
 * wrapper. createComponent builds the tree once and wires double-click and Enter navigation,
 * Escape handling for cut marks, speed search, a popup menu and optional drag and drop, then
 * publishes the tree through treeProperty until dispose clears it. selectCB first looks for a node
 * by id with a tree visitor and falls back to the select-in target with the file; the refresh
 * methods walk the async model and then ask the tree model to refresh the visited paths. Fixed
 * labels come from a lazily decoded string table in the companion object.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.projectView.impl.AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.ide.util.treeView.CachedTreePresentationNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.diagnostic.Logger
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
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * A pane which represents the project's file structure, as a view in the project tool window.
 */
class ThinClientProjectViewPane(
  val binding: ThinClientProjectViewPaneBinding,
): AbstractProjectViewPane(binding.project), ProjectViewPaneWithAsyncSelect {
  /**
   * The only data model of the pane; everything the tree shows and every refresh request goes
   * through this instance.
   */
  private val myTreeModel: ThinClientTreeModel = ThinClientTreeModel(binding)
  /**
   * The tree reads through this wrapper, which takes the pane as its parent disposable, so it
   * lives exactly as long as the pane.
   */
  private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * The scroll pane around the tree; it is created on the first createComponent call and reused by
   * later calls.
   */
  private var myPanel: JComponent? = null

  /**
   * Exposes the underlying model itself rather than the async wrapper the tree reads.
   */
  val model: ThinClientTreeModel
    get() = myTreeModel

  /**
   * Id, weight and title are all read from binding.model, so the pane's identity follows the bound
   * model.
   */
  override fun getId() = binding.model.id

  override fun getWeight() = binding.model.weight

  override fun getTitle() = binding.model.name

  /**
   * Falls back to the generic project tool window icon when the model supplies no icon.
   */
  override fun getIcon() =
    binding.model.icon?.let { fromModel(it) } ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * Every supports* override below returns false, declining the matching optional view setting for
   * this pane.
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
   * The tree is built only while myTree is null; a later call keeps the same tree and panel and
   * only reapplies the current UI to the panel.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The component name is the pane id followed by a suffix taken from the string table.
      myTree.name = id + decodeString(-2089516797, 2089504096, 70074596891286L.toInt())

      val tree = myTree!!
      // The root is hidden and root handles are shown, so the root's children appear as top-level
      // rows with expand toggles.
      tree.isRootVisible = false
      tree.showsRootHandles = true

      TreeUtil.installActions(tree)

      ToolTipManager.sharedInstance().registerComponent(tree)
      // Returns false when no row is under the cursor, the node is not a
      // CachedTreePresentationNode, or it cannot navigate; this leaves the click unhandled by this
      // listener.
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          val path = tree.getPathForLocation(event.x, event.y) ?: return false
          val node = path.lastPathComponent as? CachedTreePresentationNode ?: return false
          val navigatable = ThinClientCachedNodeNavigatable(node, binding)
          if (!navigatable.canNavigate()) return false
          navigatable.navigate(true)
          return true
        }
      }.installOn(tree)

      // These steps run before treeProperty is set, so a subscriber to treeProperty receives a
      // tree that already has its handlers, drag and drop and speed search.
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(tree)
      treeProperty.set(tree)
      // Logs the row under the pointer on press and the selection count on release.
      myTree!!.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
          val source = e.component as JTree
          Logger.getInstance("ThinClientProjectViewPane").warn("ProjectSelectionDebug: mousePressed at (" + e.x + "," + e.y + "), row=" + source.getRowForLocation(e.x, e.y))
        }

        override fun mouseReleased(e: MouseEvent) {
          val source = e.component as JTree
          Logger.getInstance("ThinClientProjectViewPane").warn("ProjectSelectionDebug: mouseReleased at (" + e.x + "," + e.y + "), selectionPaths=" + source.selectionCount)
        }
      })
      myTree!!.addTreeSelectionListener(RestoreSelectionListener())
      // The popup shows the model's own action group; the place string comes from the string
      // table.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decodeString(-2089516796, -2089492739, 70074596891286L.toInt()))
    }
    if (myPanel == null) {
      // On later calls the existing panel is kept and updateComponentTreeUI reapplies the current
      // look and feel to the tree inside it.
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    } else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }

    return myPanel!!
  }

  override fun dispose() {
    // Clears the published tree before the base class disposes the pane, so subscribers stop using
    // it first.
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Binds two actions to keys on the tree: Escape clears the cut marks and Enter navigates the
   * selection.
   */
  private fun initTreeHandlers() {
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        // The action is enabled only while cutMarker holds entries; after clearing it, the model
        // is invalidated so the nodes are redrawn without the cut marks.
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    object: DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        // Ids obtained from the event take precedence; only when there are none does each selected
        // cached node that can navigate get navigated on its own.
        val navigatableIDs = getNavigatableIDs(e)
        if (navigatableIDs.isNotEmpty()) {
          binding.navigate(navigatableIDs, true)
        } else {
          selectionPaths?.forEach { path ->
            when(path.lastPathComponent) {
              is CachedTreePresentationNode -> {
                val navigatable = ThinClientCachedNodeNavigatable(
                  path.lastPathComponent as CachedTreePresentationNode,
                  binding
                )
                if (navigatable.canNavigate()) {
                  navigatable.navigate(true)
                }
              }
            }
          }
        }
      }
      // Mirrors actionPerformed: the action is enabled when there are ids, or else as soon as the
      // first navigable cached node is found, and the return ends update there.
      override fun update(e: AnActionEvent) {
        val navigatableIDs = getNavigatableIDs(e)
        if (navigatableIDs.isNotEmpty()) {
          e.presentation.isEnabled = true
        } else {
          selectionPaths?.let { paths ->
            paths.forEach { path ->
              when(path.lastPathComponent) {
                is CachedTreePresentationNode -> {
                  val navigatable = ThinClientCachedNodeNavigatable(
                    path.lastPathComponent as CachedTreePresentationNode,
                    binding
                  )
                  if (navigatable.canNavigate()) {
                    e.presentation.isEnabled = true
                    return
                  }
                }
              }
            }
          }
          // Reached when there is no selection or no selected node can navigate.
          e.presentation.isEnabled = false
        }
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<out TreePath>): Array<out Navigatable> {
    // Paths whose user object is not a CachedTreePresentationNode are dropped, so the result can
    // be shorter than paths.
    return paths.mapNotNull { path ->
      (TreeUtil.getUserObject(path.lastPathComponent) as? CachedTreePresentationNode)?.let { node ->
        ThinClientCachedNodeNavigatable(node, binding)
      }
    }.toTypedArray()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    // A single provider object serves delete, copy, cut and paste.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selectedNodes = getSelectedNodes()
    val selectedFiles = getSelectedVirtualFiles()

    // singleOrNull gives null for zero or several items; for example, with two files selected
    // VIRTUAL_FILE is null while VIRTUAL_FILE_ARRAY holds both.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedFiles.singleOrNull()
    // When no files are selected, null is stored instead of an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedFiles.ifEmpty { null }

    // Opening in the right split always reports itself available and passes the event's ids to the
    // binding with both flags set to true.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(getNavigatableIDs(e), true, true)
        return true
      }
    }
  }

  protected override fun enableDnD() {
    // Drag and drop is skipped in a headless environment and needs both the model's dndEnabled
    // flag and a registry flag.
    if (!application.isHeadlessEnvironment) {

      val isEnabled = binding.model.dndEnabled
      if (!isEnabled) return

      // dragging is additionally gated by a registry flag
      val isRegistryEnabled = Registry.`is`(decodeString(-1894305413, -1894309567, 109846189255394L.toInt()))

      if (isRegistryEnabled) {
        myTree.isDragEnabled = true
        val target = ThinClientDnDTarget(this)
        val source: ThinClientDnDSource = ThinClientDnDSource(this)
        val dndManager = DnDManager.getInstance()
        // The source and the target are registered on the same tree, so drags start and drop
        // within this pane.
        dndManager.registerSource(source, myTree)
        dndManager.registerTarget(target, myTree)
      }
    }
  }

  /**
   * Created once; createSelectInTarget returns this same instance, and selectCB also uses it for
   * its file-based fallback.
   */
  val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)
  /**
   * Reactive holder for the tree: it holds the tree once createComponent has wired it and null
   * again after dispose.
   */
  val treeProperty = Property<JTree?>(null)

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

  /**
   * The restoreExpandedPaths flag is ignored; the call goes to updateFromRoot.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = updateFromRoot()

  fun updateFromRoot(): ActionCallback {
    // Returns REJECTED before the component exists; otherwise it invalidates the model and returns
    // DONE at once, without waiting on anything.
    if (myTree == null) return ActionCallback.REJECTED
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  fun updatePresentationsFromRoot() {
    if (myTree == null) return
    // Walks every path the async model has already loaded, since allowLoading is false and the
    // visitor always continues, and then refreshes those paths with structure set to false.
    myTreeModel.runOrInvokeLater {
      val paths = ArrayList<TreePath>()
      val consumer = TreeVisitor { path ->
        paths.add(path)
        TreeVisitor.Action.CONTINUE
      }
      val promise = myAsyncTreeModel.accept(consumer, false)
      promise.onSuccess {
        myTreeModel.refresh(paths, false)
      }
    }
  }

  /**
   * The visitor picks the path to refresh; when the walk yields null, nothing is refreshed, and
   * otherwise structure is passed through to the model.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      val promise = myAsyncTreeModel.accept(visitor, allowLoading)
      promise.onSuccess { path ->
        if (path != null) myTreeModel.refresh(listOf(path), structure)
      }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    // Same lookup as selectCB, with the resulting callback discarded.
    selectCB(element, file, requestFocus)
  }

  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val result = ActionCallback()
    // The id lookup runs only for a ThinClientProjectViewNode with a non-null id; for anything
    // else a cancelled promise is used, so control goes to the error branch and its file-based
    // fallback.
    val foundOnExistingNode = if (element is ThinClientProjectViewNode && element.id != null) select(element.id, requestFocus) else Promises.cancelledPromise()

    foundOnExistingNode.onSuccess { result.setDone() }.onError {
      // Without a file there is nothing to fall back to, so the result is rejected.
      if (file != null) {
        selectInTarget.selectIn(myProject, file, requestFocus).onSuccess { result.setDone() }.onError { result.setRejected() }
      }
      else result.setRejected()
    }
    return result
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    // Builds a visitor from the bound model and the node id; the debug message is built only when
    // debug logging is enabled.
    val visitor = ThinClientTreeVisitor(binding.model, id)
    LOG.debug {
      decodeString(-1489929688, 1489953200, 57705690653101L.toInt()) + id +
        decodeString(-1489929681, 1489958552, 57705690653101L.toInt()) + requestFocus
    }
    return select(visitor, requestFocus)
  }


  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    // promiseMakeVisible expands the path the visitor leads to; on success with a non-null path,
    // that path is selected and focus is requested if asked for, and the returned promise still
    // carries the path to callers.
    val promise = TreeUtil.promiseMakeVisible(tree, visitor)
    return promise.onSuccess { path: TreePath? ->
      if (path != null) {
        TreeUtil.selectPath(tree, path)
        if (requestFocus) {
          tree.requestFocus()
        }
      }
    }
  }

  /**
   * Selected nodes of the pane that are AbstractTreeNode instances, as an array.
   */
  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

  private fun getSelectedVirtualFiles(): Array<VirtualFile> =
      getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()

  companion object {
    // A table of 26 slots: encodedStrings is filled in init, and decodedStrings caches each entry
    // on its first decodeString call.
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(26)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 7
      var position = -1
      var key = 83
      var lastBlock = false
      // Reads the data in chunks, XORs each character with key xor positionMask(i), and stores
      // each chunk as one table entry; the character after a chunk gives the next chunk's length,
      // and a second block with its own key and starting length follows the first.
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor positionMask(i))).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 4
        position = -1
        key = 62
        lastBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(26)
    }

    // The mask depends on index % 7, so positions 0 and 7 get the same mask.
    private fun positionMask(index: Int): Int = when (index % 7) {
      0 -> 93
      1 -> 109
      2 -> 53
      3 -> 5
      4 -> 33
      5 -> 25
      else -> 26
    }

    // Decodes the string table entry selected by the arguments and caches the result.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The arguments are XORed with a constant and cut to 16 bits to choose the table slot.
      val slot = (index xor key xor 0x1b96) and 0xffff
      var decoded = decodedStrings[slot]
      // An entry is decoded only once; later calls with the same slot return the cached, interned
      // string.
      if (decoded == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks an offset, and the two running keys
        // come from the low and second bytes of seed xor key minus that offset, wrapped into
        // 0..255; for example, a low byte of 10 with offset 20 gives -10 + 256 = 246.
        val offset = charOffset(chars[0].code and 0xff)
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys; after each character its key is rotated right
        // by 3 within 8 bits and XORed with the decoded character, so the characters must be
        // decoded in order.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decoded = String(chars).intern()
        decodedStrings[slot] = decoded
      }
      return decoded
    }

    // A lookup from a byte value to an offset; because the caller masks its input to 0..255, the
    // else branch covers only 255.
    private fun charOffset(value: Int): Int = when (value) {
      0 -> 217
      1 -> 218
      2 -> 155
      3 -> 136
      4 -> 173
      5 -> 4
      6 -> 244
      7 -> 202
      8 -> 57
      9 -> 79
      10 -> 204
      11 -> 161
      12 -> 181
      13 -> 214
      14 -> 254
      15 -> 252
      16 -> 176
      17 -> 114
      18 -> 55
      19 -> 233
      20 -> 247
      21 -> 0
      22 -> 122
      23 -> 141
      24 -> 20
      25 -> 171
      26 -> 178
      27 -> 38
      28 -> 83
      29 -> 58
      30 -> 226
      31 -> 117
      32 -> 224
      33 -> 177
      34 -> 172
      35 -> 232
      36 -> 52
      37 -> 74
      38 -> 251
      39 -> 17
      40 -> 97
      41 -> 250
      42 -> 180
      43 -> 197
      44 -> 238
      45 -> 193
      46 -> 19
      47 -> 196
      48 -> 92
      49 -> 194
      50 -> 105
      51 -> 30
      52 -> 113
      53 -> 213
      54 -> 222
      55 -> 146
      56 -> 134
      57 -> 96
      58 -> 175
      59 -> 137
      60 -> 93
      61 -> 179
      62 -> 242
      63 -> 107
      64 -> 205
      65 -> 216
      66 -> 149
      67 -> 111
      68 -> 245
      69 -> 125
      70 -> 143
      71 -> 104
      72 -> 225
      73 -> 203
      74 -> 228
      75 -> 151
      76 -> 39
      77 -> 23
      78 -> 165
      79 -> 10
      80 -> 184
      81 -> 82
      82 -> 11
      83 -> 255
      84 -> 1
      85 -> 139
      86 -> 24
      87 -> 209
      88 -> 90
      89 -> 110
      90 -> 71
      91 -> 192
      92 -> 70
      93 -> 46
      94 -> 249
      95 -> 241
      96 -> 91
      97 -> 230
      98 -> 3
      99 -> 26
      100 -> 106
      101 -> 33
      102 -> 157
      103 -> 115
      104 -> 170
      105 -> 174
      106 -> 95
      107 -> 116
      108 -> 53
      109 -> 84
      110 -> 69
      111 -> 86
      112 -> 65
      113 -> 221
      114 -> 130
      115 -> 131
      116 -> 248
      117 -> 108
      118 -> 80
      119 -> 128
      120 -> 6
      121 -> 152
      122 -> 231
      123 -> 15
      124 -> 63
      125 -> 121
      126 -> 183
      127 -> 2
      128 -> 201
      129 -> 167
      130 -> 64
      131 -> 45
      132 -> 81
      133 -> 41
      134 -> 186
      135 -> 18
      136 -> 42
      137 -> 199
      138 -> 22
      139 -> 243
      140 -> 49
      141 -> 145
      142 -> 142
      143 -> 159
      144 -> 50
      145 -> 89
      146 -> 129
      147 -> 162
      148 -> 156
      149 -> 37
      150 -> 123
      151 -> 78
      152 -> 72
      153 -> 120
      154 -> 235
      155 -> 44
      156 -> 229
      157 -> 94
      158 -> 219
      159 -> 240
      160 -> 112
      161 -> 31
      162 -> 220
      163 -> 182
      164 -> 215
      165 -> 27
      166 -> 85
      167 -> 75
      168 -> 189
      169 -> 66
      170 -> 8
      171 -> 25
      172 -> 168
      173 -> 147
      174 -> 188
      175 -> 73
      176 -> 16
      177 -> 36
      178 -> 237
      179 -> 87
      180 -> 234
      181 -> 200
      182 -> 133
      183 -> 206
      184 -> 43
      185 -> 166
      186 -> 29
      187 -> 124
      188 -> 160
      189 -> 246
      190 -> 191
      191 -> 198
      192 -> 227
      193 -> 101
      194 -> 132
      195 -> 5
      196 -> 54
      197 -> 32
      198 -> 169
      199 -> 21
      200 -> 13
      201 -> 127
      202 -> 51
      203 -> 185
      204 -> 47
      205 -> 154
      206 -> 140
      207 -> 211
      208 -> 148
      209 -> 103
      210 -> 7
      211 -> 135
      212 -> 14
      213 -> 163
      214 -> 253
      215 -> 239
      216 -> 60
      217 -> 100
      218 -> 119
      219 -> 150
      220 -> 138
      221 -> 126
      222 -> 34
      223 -> 102
      224 -> 59
      225 -> 210
      226 -> 48
      227 -> 35
      228 -> 40
      229 -> 223
      230 -> 195
      231 -> 99
      232 -> 88
      233 -> 187
      234 -> 212
      235 -> 208
      236 -> 9
      237 -> 61
      238 -> 77
      239 -> 153
      240 -> 98
      241 -> 68
      242 -> 164
      243 -> 62
      244 -> 109
      245 -> 76
      246 -> 118
      247 -> 56
      248 -> 67
      249 -> 28
      250 -> 236
      251 -> 190
      252 -> 207
      253 -> 158
      254 -> 12
      else -> 144
    }
  }
}
