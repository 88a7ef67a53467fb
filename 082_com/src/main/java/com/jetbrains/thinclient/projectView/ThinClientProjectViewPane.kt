/*
 * Shows a tree supplied through a binding as a project view pane. The binding's model gives the
 * pane its id, title, weight, icon, popup actions and drag-and-drop flag, while
 * ThinClientTreeModel, wrapped in an AsyncTreeModel, feeds the Swing tree. createComponent builds
 * the tree once, wires shortcuts, speed search, the popup menu and drag-and-drop, and publishes
 * the tree through treeProperty, which dispose clears again. Selection requests walk the tree with
 * a visitor that makes the matching path visible, and fall back to the select-in target with the
 * file when the element gives no node id. String constants come from a cached table in the
 * companion object, built by its init block and read by decode.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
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
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.EditSourceOnDoubleClickHandler
import com.intellij.util.getApplication
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

import java.awt.event.MouseAdapter
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * Implements ProjectViewPaneWithAsyncSelect, so selection hands back callbacks and promises that
 * settle only after the asynchronous model has reached the target path.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  /**
   * Every invalidate, refresh and runOrInvokeLater call goes to this model, while the tree itself
   * reads through myAsyncTreeModel.
   */
  private val myTreeModel = ThinClientTreeModel(binding)

  val model: ThinClientTreeModel get() = myTreeModel
  /**
   * Wraps myTreeModel so the tree receives nodes asynchronously; the pane is passed as the parent
   * disposable.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Scroll pane created on the first createComponent call and reused on later calls.
   */
  private var myPanel: JComponent? = null
  /**
   * Id, weight and title are read from the binding model on each call, not cached.
   */
  override fun getId(): String {
    return binding.model.id
  }

  override fun getWeight(): Int {
    return binding.model.weight
  }

  override fun getTitle(): String {
    return binding.model.name
  }

  /**
   * Falls back to the platform project tool-window icon when the model has no icon.
   */
  override fun getIcon(): Icon {
    return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  /**
   * Every supports* method here returns false, so none of the view's per-pane options, such as
   * sorting, compact directories or module display, apply to this pane.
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
   * The tree is built only while myTree is null, so repeated calls keep one tree and one set of
   * listeners; the panel is likewise built once and afterwards only has its UI refreshed.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The component name is the pane id joined to a constant from decode.
      myTree.name = id + decode(-1783731630 - -6599, -1783731630 - -23269, 2351130833710L.toInt())
      // With the root hidden and root handles shown, the root's children appear at the top level
      // and can still be expanded.
      myTree.isRootVisible = false
      myTree.showsRootHandles = true
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      object : EditSourceOnDoubleClickHandler.TreeMouseListener(myTree) {}.installOn(myTree)
      // Escape and Enter shortcuts are registered on the tree before drag-and-drop and speed
      // search are installed.
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // Publishes the new tree to treeProperty subscribers; dispose sets the property back to
      // null.
      treeProperty.set(myTree)

      myTree.addMouseListener(object : MouseAdapter() {})
      myTree.addTreeSelectionListener(RestoreSelectionListener())
      // The popup menu uses the action group from the binding model, with a decoded constant
      // passed as the action place.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
                                    decode(-1783731630 - -6604, -1783731630 - -8375, 2351130833710L.toInt()))
    }
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      // A reused panel only has its Swing UI delegates refreshed.
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  /**
   * Clears treeProperty before the superclass disposes, so subscribers drop the tree first.
   */
  override fun dispose() {
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Registers Escape and Enter actions on the tree; both are dumb-aware and update on the event
   * thread.
   */
  private fun initTreeHandlers() {
    // Escape is enabled only while the cut marker holds entries; it clears them and invalidates
    // the model from its root.
    object: DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)
    // Enter is disabled when getNavigatableIDs finds nothing for the event; otherwise it passes
    // those ids to binding.navigate with true.
    object: DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        binding.navigate(getNavigatableIDs(e), true)
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = getNavigatableIDs(e).isNotEmpty()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Adds this pane's data on top of the superclass snapshot; the one ThinClientCopyPasteProvider
   * object serves delete, copy, cut and paste.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)

    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val nodes = getSelectedNodes()
    val files = getSelectedVirtualFiles()

    // The single-item keys get null unless exactly one node or file is selected;
    // VIRTUAL_FILE_ARRAY gets null rather than an empty array when no selected node has a file.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes
    sink[CommonDataKeys.VIRTUAL_FILE] = files.singleOrNull()
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = files.ifEmpty { null }

    // Open in right split is always offered; it navigates like Enter but adds a third true
    // argument, and always reports success.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object: OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(getNavigatableIDs(e), true, true)
        return true
      }
    }
  }

  /**
   * Called from createComponent once myTree exists. Drag-and-drop is skipped in a headless
   * environment, when the binding model disables it, or when the registry flag under the decoded
   * key is off; otherwise the tree becomes both drag source and drop target.
   */
  protected override fun enableDnD() {
    if (getApplication().isHeadlessEnvironment) return

    if (!binding.model.dndEnabled)
      return

    if (Registry.`is`(decode(2124775770 + 17036, -2124775770 - 24674, 7801830782172L.toInt()))) {
      myTree.setDragEnabled(true)

      val target = ThinClientDnDTarget(this)
      val source = ThinClientDnDSource(this)
      val manager = DnDManager.getInstance()
      manager.registerSource(source, myTree)
      manager.registerTarget(target, myTree)
    }
  }

  /**
   * One select-in target is created with the pane; createSelectInTarget returns it each time, and
   * selectCB uses it for its file fallback.
   */
  val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * The restoreExpandedPaths flag is ignored; both overloads do the same thing.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Rejected until createComponent has built the tree; otherwise it invalidates the model and
   * reports done at once, without waiting for the reload.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) return ActionCallback.REJECTED
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Collects every path the async model has already loaded (accept with allowLoading false), then
   * refreshes all of them with the structure flag false, so unloaded branches are not fetched.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return
    myTreeModel.runOrInvokeLater {
      val paths = ArrayList<TreePath>()
      myAsyncTreeModel.accept(TreeVisitor { path ->
                                paths.add(path)
                                TreeVisitor.Action.CONTINUE
                              }, false).onSuccess { myTreeModel.refresh(paths, false) }
    }
  }

  /**
   * Holds the live tree or null; createComponent sets it and dispose clears it.
   */
  val treeProperty = Property<JTree?>(null)

  /**
   * Refreshes only the single path the visitor's walk ends on, and refreshes nothing when the
   * promise resolves to null; allowLoading decides whether unloaded children may be fetched during
   * the walk.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess {
        if (it != null) {
          myTreeModel.refresh(listOf(it), structure)
        }
      }
    }
  }

  /**
   * Same as selectCB, with the returned callback dropped.
   */
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * A ThinClientProjectViewNode with an id is selected by id; any other element, or a null id,
   * gives a cancelled promise, which goes straight to onError. There, a non-null file is tried
   * through selectInTarget. The callback is set done if either attempt succeeds and rejected
   * otherwise.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()
    ((element as? ThinClientProjectViewNode)?.id?.let { id ->
      select(id, requestFocus)
    } ?: Promises.cancelledPromise())
      .onSuccess { callback.setDone() }
      .onError {
        if (file != null) {
          selectInTarget.selectIn(myProject, file, requestFocus)
            .onSuccess { callback.setDone() }
            .onError { callback.setRejected() }
        }
        else {
          callback.setRejected()
        }
      }
    return callback
  }

  /**
   * Builds a ThinClientTreeVisitor for the id from the binding model; the debug text is built only
   * when debug logging is enabled.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    LOG.debug {
      decode(1748342730 + 2031, 1748342730 - 4295, 43420371019935L.toInt()) + id +
      decode(1748342730 + 2030, 1748342730 + 17320, 43420371019935L.toInt()) + requestFocus + ""
    }
    return select(visitor, requestFocus)
  }

  /**
   * Expands the tree along the visitor until a path is found and made visible; only a non-null
   * path is selected, and focus is requested only when asked. Callers get the path, or null when
   * nothing matched.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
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
   * Keeps only the selected user objects that are AbstractTreeNode instances.
   */
  private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
    return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
  }

  /**
   * Nodes that are not ThinClientProjectViewNode, or have no virtualFile, are dropped, so the
   * array can be shorter than the selection.
   */
  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    return getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
  }

  companion object {
    /**
     * Raw entries filled by init, indexed in the order they were read.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache with one slot per entry, so decode works on each entry at most once.
     */
    private val decodedStrings: Array<String?>

    // Builds the table of encrypted string constants used by this class.
    init {
      val strings = arrayOfNulls<String>(25)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first chunk has this fixed length; each later chunk length is the code of the char
      // just before that chunk, which the offset++ at the loop head then skips.
      var chunkLength = 7
      var offset = -1
      var key = 115
      var secondBlock = false
      // Two blocks are read in turn; when the first runs out, the loop swaps in new data, chunk
      // length and key, and it stops after the second.
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 26
            1 -> 110
            2 -> 34
            3 -> 66
            4 -> 6
            5 -> 20
            else -> 57
          }
          // Each char is XORed with the key XOR a mask that cycles through seven values by
          // position.
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        // Entries are stored in reading order across both blocks, so an entry's index is its
        // position in that order.
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (secondBlock) break
        secondBlock = true
        data = ""
        dataLength = data.length
        chunkLength = 4
        offset = -1
        key = 104
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(25)
    }

    // Decrypts the string constant selected by the given numbers and caches the result.
    private fun decode(id: Int, key: Int, salt: Int): String {
      // The index is id XOR salt XOR a fixed constant, kept to the low 16 bits.
      val index = (id xor salt xor 0xfffff734.toInt()) and 0xffff
      // Work happens only on the first request for an index; later calls return the cached string.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first char selects a shift value from this table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 88
          1 -> 61
          2 -> 249
          3 -> 84
          4 -> 191
          5 -> 27
          6 -> 184
          7 -> 253
          8 -> 95
          9 -> 197
          10 -> 99
          11 -> 20
          12 -> 203
          13 -> 151
          14 -> 236
          15 -> 189
          16 -> 118
          17 -> 113
          18 -> 24
          19 -> 187
          20 -> 58
          21 -> 54
          22 -> 105
          23 -> 147
          24 -> 154
          25 -> 23
          26 -> 85
          27 -> 51
          28 -> 67
          29 -> 71
          30 -> 156
          31 -> 218
          32 -> 173
          33 -> 137
          34 -> 212
          35 -> 111
          36 -> 140
          37 -> 196
          38 -> 94
          39 -> 56
          40 -> 159
          41 -> 171
          42 -> 69
          43 -> 98
          44 -> 136
          45 -> 73
          46 -> 170
          47 -> 8
          48 -> 167
          49 -> 231
          50 -> 123
          51 -> 110
          52 -> 225
          53 -> 206
          54 -> 178
          55 -> 160
          56 -> 13
          57 -> 207
          58 -> 158
          59 -> 141
          60 -> 162
          61 -> 216
          62 -> 35
          63 -> 97
          64 -> 161
          65 -> 40
          66 -> 168
          67 -> 217
          68 -> 63
          69 -> 139
          70 -> 199
          71 -> 59
          72 -> 79
          73 -> 195
          74 -> 198
          75 -> 152
          76 -> 1
          77 -> 17
          78 -> 223
          79 -> 112
          80 -> 60
          81 -> 96
          82 -> 80
          83 -> 57
          84 -> 39
          85 -> 177
          86 -> 5
          87 -> 172
          88 -> 204
          89 -> 250
          90 -> 72
          91 -> 50
          92 -> 190
          93 -> 215
          94 -> 34
          95 -> 254
          96 -> 108
          97 -> 41
          98 -> 114
          99 -> 176
          100 -> 31
          101 -> 194
          102 -> 179
          103 -> 192
          104 -> 126
          105 -> 76
          106 -> 233
          107 -> 44
          108 -> 142
          109 -> 247
          110 -> 153
          111 -> 246
          112 -> 93
          113 -> 201
          114 -> 102
          115 -> 226
          116 -> 202
          117 -> 129
          118 -> 104
          119 -> 146
          120 -> 68
          121 -> 155
          122 -> 234
          123 -> 229
          124 -> 135
          125 -> 103
          126 -> 3
          127 -> 7
          128 -> 33
          129 -> 230
          130 -> 209
          131 -> 185
          132 -> 115
          133 -> 14
          134 -> 124
          135 -> 145
          136 -> 235
          137 -> 117
          138 -> 224
          139 -> 255
          140 -> 213
          141 -> 205
          142 -> 251
          143 -> 238
          144 -> 109
          145 -> 188
          146 -> 232
          147 -> 74
          148 -> 92
          149 -> 214
          150 -> 18
          151 -> 219
          152 -> 143
          153 -> 2
          154 -> 65
          155 -> 83
          156 -> 52
          157 -> 86
          158 -> 200
          159 -> 122
          160 -> 240
          161 -> 46
          162 -> 30
          163 -> 221
          164 -> 133
          165 -> 100
          166 -> 208
          167 -> 134
          168 -> 26
          169 -> 11
          170 -> 180
          171 -> 165
          172 -> 228
          173 -> 166
          174 -> 132
          175 -> 164
          176 -> 193
          177 -> 89
          178 -> 91
          179 -> 239
          180 -> 45
          181 -> 49
          182 -> 150
          183 -> 121
          184 -> 16
          185 -> 22
          186 -> 120
          187 -> 9
          188 -> 237
          189 -> 157
          190 -> 32
          191 -> 131
          192 -> 90
          193 -> 25
          194 -> 227
          195 -> 53
          196 -> 175
          197 -> 37
          198 -> 182
          199 -> 75
          200 -> 138
          201 -> 174
          202 -> 248
          203 -> 77
          204 -> 222
          205 -> 81
          206 -> 38
          207 -> 36
          208 -> 186
          209 -> 149
          210 -> 127
          211 -> 241
          212 -> 64
          213 -> 62
          214 -> 101
          215 -> 82
          216 -> 252
          217 -> 244
          218 -> 242
          219 -> 21
          220 -> 169
          221 -> 43
          222 -> 12
          223 -> 19
          224 -> 78
          225 -> 42
          226 -> 70
          227 -> 163
          228 -> 87
          229 -> 10
          230 -> 4
          231 -> 130
          232 -> 211
          233 -> 181
          234 -> 29
          235 -> 128
          236 -> 119
          237 -> 210
          238 -> 6
          239 -> 0
          240 -> 243
          241 -> 245
          242 -> 144
          243 -> 55
          244 -> 125
          245 -> 48
          246 -> 28
          247 -> 66
          248 -> 106
          249 -> 148
          250 -> 220
          251 -> 15
          252 -> 47
          253 -> 116
          254 -> 107
          else -> 183
        }
        // The low and high bytes of key XOR salt, each reduced by the shift and wrapped into 0
        // until 256, seed separate keys for even and odd positions.
        val mixed = key xor salt
        // For example, a low byte of 10 with a shift of 20 gives -10, which wraps to 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Each char is XORed with the key for its parity; that key is then rotated right by three
        // bits within a byte and XORed with the output char. For example, a key of 1 rotates to
        // 32. Each output char therefore depends on the earlier ones at the same parity.
        for (j in chars.indices) {
          val c = chars[j]
          if (j % 2 == 0) {
            chars[j] = (c.code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interning makes repeated decodes of the same text share one String instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
