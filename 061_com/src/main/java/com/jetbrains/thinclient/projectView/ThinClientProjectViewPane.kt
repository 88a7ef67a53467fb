/*
 * Shows a thin-client project tree as a pane of the IDE project view, backed by a
 * ThinClientTreeModel that is wrapped in an AsyncTreeModel for traversal and visibility.
 * createComponent builds the tree once, wiring navigation on double click and Enter, Escape to
 * clear the cut marker, speed search, a popup menu and optional drag and drop, then publishes the
 * tree through treeProperty until dispose clears it. Selection requests go through selectCB, which
 * first tries to find a node by its id and then falls back to the select-in target for a file.
 * uiDataSnapshot hands the copy/paste providers, the selected nodes and their virtual files to
 * actions.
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
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * Takes every piece of identity and behaviour from binding: its model supplies id, weight, title,
 * icon, popup group and the drag-and-drop flag, and binding.navigate performs navigation by ids.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding):
  AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  /**
   * Refreshes and invalidations go straight to this model, while traversal and making paths
   * visible go through myAsyncTreeModel, which wraps it.
   */
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * Passing the pane as the parent disposable ties the async model's lifetime to the pane's
   * disposal.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created on the first createComponent call and reused afterwards, so repeated calls return the
   * same scroll pane.
   */
  private var myPanel: JComponent? = null

  val model: ThinClientTreeModel get() = myTreeModel
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)
  /**
   * Holds the live tree from the end of createComponent until dispose resets it to null, so
   * subscribers can tell whether a tree exists.
   */
  val treeProperty = Property<JTree?>(null)

  override fun getId(): String = binding.model.id
  override fun getWeight(): Int = binding.model.weight
  override fun getTitle(): String = binding.model.name
  /**
   * Falls back to the standard project tool window icon when the model supplies no icon.
   */
  override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * All eleven supports* checks return false, so none of these view options applies to this pane.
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
   * The tree and its listeners are built only when myTree is null; later calls reuse it and only
   * refresh the existing panel's look and feel.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel).apply {
        // The component name is the pane id followed by a fixed suffix taken from the string
        // table.
        name = this@ThinClientProjectViewPane.id + decodeString(1370074710 - 321, -1370074710 - 13724, 79296611097846L.toInt())
        // With the root hidden but handles shown, the root's children appear as top-level rows
        // that can still be expanded.
        isRootVisible = false
        showsRootHandles = true
        TreeUtil.installActions(this)
      }
      // Registering with the ToolTipManager is what lets per-row tooltips appear on hover.
      ToolTipManager.sharedInstance().registerComponent(myTree)
      val tree = myTree
      // Double click navigates to the cached node under the cursor
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          // A double click outside any row returns false, so the event is not consumed.
          val path = tree.getPathForLocation(event.x, event.y) ?: return false
          // Only a cached presentation node under the pointer yields a navigatable; the handler
          // reports the click as handled only when at least one of them could navigate.
          val navigatables = getCachedNavigatablesFromSelectedPaths(arrayOf(path)).filter { it.canNavigate() }
          navigatables.forEach { it.navigate(true) }
          return navigatables.isNotEmpty()
        }
      }.installOn(myTree)
      // These run after myTree is assigned because enableDnD and the shortcut registrations use
      // the tree.
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // Published after every listener is installed, so subscribers receive a fully configured
      // tree.
      treeProperty.set(myTree)

      myTree.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
          // Any mouse press moves keyboard focus into the tree, so the Enter and Escape shortcuts
          // registered on it then apply.
          e.component.requestFocusInWindow()
        }
      })
      myTree.addTreeSelectionListener(RestoreSelectionListener())
      // The popup uses the model's action group and a place string taken from the string table.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decodeString(1370074710 - 324, 1370074710 - 3138, 79296611097846L.toInt()))
    }
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      // When the panel already exists, only its UI delegates are refreshed; the tree and listeners
      // stay as they are.
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  /**
   * treeProperty is cleared before the base disposal, so subscribers see null before the tree is
   * torn down.
   */
  override fun dispose() {
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Registers two shortcut actions on the tree component: Escape and Enter.
   */
  private fun initTreeHandlers() {
    // Enabled only while the cut marker holds entries; running it clears the marker and
    // invalidates the model from the root so the tree is rebuilt without the cut state.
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
    // Enter prefers navigation ids carried by the event and hands them to binding.navigate; only
    // when there are none does it fall back to the cached presentation nodes in the selection.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
      override fun actionPerformed(e: AnActionEvent) {
        val navigatableIds = getNavigatableIDs(e)
        if (navigatableIds.isNotEmpty()) {
          binding.navigate(navigatableIds, true)
          return
        }
        // With no selection there is nothing to navigate, and the action returns quietly.
        val selectionPaths = selectionPaths ?: return
        for (selectionPath in selectionPaths) {
          val node = selectionPath.lastPathComponent
          if (node is CachedTreePresentationNode) {
            val navigatable = ThinClientCachedNodeNavigatable(node, binding)
            if (navigatable.canNavigate()) {
              navigatable.navigate(true)
            }
          }
        }
      }

      // Mirrors actionPerformed: enabled as soon as the event carries ids or any selected cached
      // node can navigate, and disabled only after every selected path has been checked.
      override fun update(e: AnActionEvent) {
        if (getNavigatableIDs(e).isNotEmpty()) {
          e.presentation.isEnabled = true
          return
        }
        val selectionPaths = selectionPaths
        if (selectionPaths != null) {
          for (selectionPath in selectionPaths) {
            val node = selectionPath.lastPathComponent
            if (node is CachedTreePresentationNode) {
              val navigatable = ThinClientCachedNodeNavigatable(node, binding)
              if (navigatable.canNavigate()) {
                e.presentation.isEnabled = true
                return
              }
            }
          }
        }
        e.presentation.isEnabled = false
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Each path is unwrapped with TreeUtil.getUserObject, and only those whose user object is a
   * CachedTreePresentationNode yield a navigatable, so three paths holding one cached node give an
   * array of one, and none give an empty array.
   */
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<out TreePath>): Array<out Navigatable> {
    val navigatables = ArrayList<ThinClientCachedNodeNavigatable>()
    for (treePath in paths) {
      val userObject = TreeUtil.getUserObject(treePath.lastPathComponent)
      if (userObject is CachedTreePresentationNode) {
        navigatables.add(ThinClientCachedNodeNavigatable(userObject, binding))
      }
    }

    return navigatables.toTypedArray()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    // The base snapshot is written first, so the entries below replace any values it put under the
    // same keys.
    super.uiDataSnapshot(sink)

    // One provider object handles delete, copy, cut and paste for this pane.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider
    val nodes = getSelectedNodes()
    val virtualFiles = selectedVirtualFiles
    // A single item is published only when exactly one node is selected; with two nodes
    // SELECTED_ITEM is null while SELECTED_ITEMS holds both.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes
    sink[CommonDataKeys.VIRTUAL_FILE] = virtualFiles.singleOrNull()
    // An empty file selection is published as null rather than as an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = if (virtualFiles.isEmpty()) null else virtualFiles
    // The right-split provider always says it can open, and opens by passing the event's
    // navigation ids to binding.navigate with a third flag set to true.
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
   * Drag and drop is installed only when all three gates pass: not headless, enabled in the model,
   * and a registry key taken from the string table set to true.
   */
  override fun enableDnD() {
    if (application.isHeadlessEnvironment) return
    if (!binding.model.dndEnabled) return
    if (Registry.`is`(decodeString(-1714919880 - -2945, 1714919880 + 316, 102239116443734L.toInt()))) {
      myTree.dragEnabled = true
      val dropTarget = ThinClientDnDTarget(this)
      val dragSource = ThinClientDnDSource(this)
      with(DnDManager.getInstance()) {
        // The same tree serves as both drag source and drop target, each delegating back to this
        // pane.
        registerSource(dragSource, myTree)
        registerTarget(dropTarget, myTree)
      }
    }
  }

  /**
   * Returns the instance built at construction, so every caller shares one select-in target.
   */
  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

  /**
   * restoreExpandedPaths is ignored; the call always falls through to a full invalidation.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Returns REJECTED before createComponent has built the tree; otherwise it invalidates the model
   * and reports DONE at once, without waiting for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) {
      return ActionCallback.REJECTED
    }
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Does nothing before the tree exists; otherwise it collects every path the async model visits
   * without loading new children and refreshes their presentation, not their structure.
   */
  fun updatePresentationsFromRoot() {
    if (myTree != null) {
      myTreeModel.runOrInvokeLater {
        val paths = mutableListOf<TreePath>()
        // The visitor returns CONTINUE for every path, so the walk covers all loaded nodes instead
        // of stopping at the first match.
        myAsyncTreeModel.accept(TreeVisitor { paths.add(it); TreeVisitor.Action.CONTINUE }, false).onSuccess {
          myTreeModel.refresh(paths, false)
        }
      }
    }
  }

  /**
   * Finds the path accepted by the visitor and refreshes it in the tree model
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    // Only the single path the visitor accepts is refreshed, and a null result means no path
    // matched, so nothing changes.
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { path ->
        if (path != null) {
          myTreeModel.refresh(listOf(path), structure)
        }
      }
    }
  }

  /**
   * Same as selectCB except that the callback is discarded.
   */
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * The callback is done once the node is selected by id or the file fallback succeeds, and
   * rejected when neither works or no file is given.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()
    val node = element as? ThinClientProjectViewNode
    // Without a node id the promise starts out cancelled, which sends control straight to the file
    // fallback in onError.
    val promise: Promise<TreePath> = if (node != null && node.id != null) select(node.id!!.toInt(), requestFocus) else Promises.cancelledPromise()
    promise.onSuccess {
      callback.setDone()
    }.onError {
      if (file != null) {
        selectInTarget.selectIn(myProject, file, requestFocus).onSuccess {
          callback.setDone()
        }.onError { callback.setRejected() }
        return@onError
      }
      callback.setRejected()
    }
    return callback
  }

  /**
   * Builds a visitor that looks up the id in the binding model; the debug message is only
   * assembled when debug logging is on.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    val log = LOG
    if (log.isDebugEnabled) {
      log.debug(decodeString(-720885000 - -14542, -720885000 - 7058, 10922822718005L.toInt()) + id + decodeString(-720885000 - -14537, -720885000 - -1857, 10922822718005L.toInt()) + requestFocus + "")
    }
    return select(visitor, requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    // promiseMakeVisible expands the tree along the visitor's path; the resulting path is then
    // selected, and focus is requested only when asked for.
    val promise = TreeUtil.promiseMakeVisible(tree, visitor)
    return promise.onSuccess {
      if (it == null) {
        // A null path means nothing matched, so the selection and focus stay as they are.
        return@onSuccess
      }
      TreeUtil.selectPath(tree, it)
      if (requestFocus) tree.requestFocus()
    }
  }

  /**
   * Keeps only the selected nodes that are AbstractTreeNode instances.
   */
  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
  }

  /**
   * Only ThinClientProjectViewNode entries with a non-null virtualFile contribute, in selection
   * order, so other nodes are skipped silently.
   */
  private val selectedVirtualFiles: Array<VirtualFile>
    get() {
      val selectedNodes = getSelectedNodes()
      val virtualFiles = ArrayList<VirtualFile>()
      for (selectedNode in selectedNodes) {
        val file = (selectedNode as? ThinClientProjectViewNode)?.virtualFile
        if (file != null) {
          virtualFiles.add(file)
        }
      }
      return virtualFiles.toTypedArray()
    }

  companion object {
    /**
     * Holds the unmasked but still encoded entries produced by the init block.
     */
    private val encodedStrings: Array<String?>

    /**
     * Lazily filled cache with the same 26 slots, one per entry, each set on its first
     * decodeString call.
     */
    private val decodedStrings: Array<String?>

    // Splits the length-prefixed string table into its entries and unmasks each of them
    init {
      // Each entry's length is read from the character after the previous entry, and every
      // character is XORed with xorKey combined with a mask chosen by its position in the entry
      // modulo 7.
      val strings = arrayOfNulls<String>(26)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 7
      var position = -1
      var xorKey = 46
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 48
            1 -> 82
            2 -> 2
            3 -> 66
            4 -> 54
            5 -> 66
            else -> 12
          }
          chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // After the first segment is used up, the loop switches once to a second segment with its
        // own starting length and key, and stops when that segment is used up too.
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = 4
        position = -1
        xorKey = 8
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(26)
    }

    // Decodes a table entry on first use and caches the result
    private fun decodeString(index: Int, seed: Int, salt: Int): String {
      // The slot is the low 16 bits of index XOR salt XOR a constant, and it must fall inside the
      // 26 table slots.
      val slot = (index xor salt xor 0xffffb1e0.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character selects an offset from a fixed table of 256
        // values.
        val offset = when (chars[0].code and 0xff) {
          0 -> 191
          1 -> 137
          2 -> 226
          3 -> 244
          4 -> 84
          5 -> 64
          6 -> 122
          7 -> 198
          8 -> 70
          9 -> 24
          10 -> 173
          11 -> 96
          12 -> 144
          13 -> 150
          14 -> 99
          15 -> 128
          16 -> 26
          17 -> 118
          18 -> 154
          19 -> 32
          20 -> 186
          21 -> 189
          22 -> 51
          23 -> 42
          24 -> 211
          25 -> 202
          26 -> 156
          27 -> 213
          28 -> 17
          29 -> 252
          30 -> 148
          31 -> 204
          32 -> 41
          33 -> 79
          34 -> 231
          35 -> 134
          36 -> 222
          37 -> 215
          38 -> 62
          39 -> 169
          40 -> 207
          41 -> 255
          42 -> 200
          43 -> 72
          44 -> 131
          45 -> 165
          46 -> 61
          47 -> 195
          48 -> 19
          49 -> 220
          50 -> 112
          51 -> 60
          52 -> 208
          53 -> 248
          54 -> 185
          55 -> 166
          56 -> 239
          57 -> 124
          58 -> 161
          59 -> 162
          60 -> 167
          61 -> 69
          62 -> 49
          63 -> 206
          64 -> 30
          65 -> 21
          66 -> 15
          67 -> 250
          68 -> 95
          69 -> 44
          70 -> 254
          71 -> 168
          72 -> 85
          73 -> 180
          74 -> 141
          75 -> 138
          76 -> 224
          77 -> 240
          78 -> 52
          79 -> 247
          80 -> 253
          81 -> 172
          82 -> 47
          83 -> 183
          84 -> 55
          85 -> 217
          86 -> 249
          87 -> 103
          88 -> 18
          89 -> 164
          90 -> 73
          91 -> 38
          92 -> 75
          93 -> 120
          94 -> 63
          95 -> 155
          96 -> 68
          97 -> 243
          98 -> 151
          99 -> 230
          100 -> 126
          101 -> 227
          102 -> 188
          103 -> 193
          104 -> 88
          105 -> 152
          106 -> 237
          107 -> 133
          108 -> 140
          109 -> 163
          110 -> 214
          111 -> 80
          112 -> 241
          113 -> 225
          114 -> 82
          115 -> 212
          116 -> 145
          117 -> 136
          118 -> 232
          119 -> 135
          120 -> 236
          121 -> 9
          122 -> 196
          123 -> 209
          124 -> 106
          125 -> 170
          126 -> 116
          127 -> 66
          128 -> 14
          129 -> 139
          130 -> 176
          131 -> 159
          132 -> 233
          133 -> 13
          134 -> 40
          135 -> 37
          136 -> 36
          137 -> 1
          138 -> 115
          139 -> 109
          140 -> 35
          141 -> 171
          142 -> 179
          143 -> 129
          144 -> 0
          145 -> 114
          146 -> 4
          147 -> 28
          148 -> 34
          149 -> 58
          150 -> 181
          151 -> 46
          152 -> 190
          153 -> 39
          154 -> 121
          155 -> 223
          156 -> 48
          157 -> 147
          158 -> 234
          159 -> 7
          160 -> 192
          161 -> 238
          162 -> 50
          163 -> 97
          164 -> 246
          165 -> 187
          166 -> 98
          167 -> 125
          168 -> 177
          169 -> 146
          170 -> 74
          171 -> 132
          172 -> 83
          173 -> 25
          174 -> 216
          175 -> 45
          176 -> 3
          177 -> 29
          178 -> 228
          179 -> 86
          180 -> 65
          181 -> 117
          182 -> 90
          183 -> 23
          184 -> 111
          185 -> 104
          186 -> 235
          187 -> 142
          188 -> 153
          189 -> 87
          190 -> 251
          191 -> 199
          192 -> 91
          193 -> 6
          194 -> 102
          195 -> 174
          196 -> 130
          197 -> 110
          198 -> 149
          199 -> 178
          200 -> 201
          201 -> 157
          202 -> 31
          203 -> 10
          204 -> 92
          205 -> 182
          206 -> 76
          207 -> 194
          208 -> 8
          209 -> 94
          210 -> 158
          211 -> 22
          212 -> 219
          213 -> 184
          214 -> 20
          215 -> 2
          216 -> 89
          217 -> 11
          218 -> 221
          219 -> 43
          220 -> 108
          221 -> 5
          222 -> 127
          223 -> 203
          224 -> 119
          225 -> 71
          226 -> 77
          227 -> 59
          228 -> 105
          229 -> 218
          230 -> 12
          231 -> 175
          232 -> 229
          233 -> 56
          234 -> 53
          235 -> 33
          236 -> 100
          237 -> 205
          238 -> 67
          239 -> 123
          240 -> 242
          241 -> 78
          242 -> 27
          243 -> 107
          244 -> 245
          245 -> 57
          246 -> 54
          247 -> 93
          248 -> 81
          249 -> 113
          250 -> 197
          251 -> 101
          252 -> 16
          253 -> 210
          254 -> 160
          else -> 143
        }
        // The even key is the low byte of seed XOR salt minus the offset, and the odd key is the
        // second byte minus the offset, each wrapped into 0..255; a low byte of 10 with an offset
        // of 30 gives -20, which becomes 236.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys; after each character its key is
        // rotated right by three bits within a byte and XORed with the freshly decoded character,
        // so each output depends on all earlier characters of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls for the same slot return it without
        // decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
