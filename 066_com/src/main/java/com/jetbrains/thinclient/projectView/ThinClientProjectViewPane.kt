/*
 * Supplies a project-view pane whose tree is filled by a ThinClientTreeModel built from the pane's
 * binding and shown through an AsyncTreeModel, so nodes load off the caller's path.
 * createComponent builds the tree once and wires up navigation, context menus, drag and drop,
 * speed search and keyboard shortcuts. After that, treeProperty holds the tree until dispose.
 * Refresh and selection calls all go through the async model: visitors locate paths, then the
 * underlying model is invalidated or refreshed. Fixed strings such as the tree name and the
 * registry key come from a lazily decoded, cached table in the companion object.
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
 * Identity, ordering, title and icon are all read from binding.model. Each view option this pane
 * could offer is declared unsupported.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect  {
  /**
   * The single source of nodes; the async model, the public model property and every refresh call
   * share this same instance.
   */
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * Wraps myTreeModel so the Swing tree never walks children synchronously; it is created with
   * this pane as its third argument, tying it to the pane's lifetime.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  private var myPanel: JComponent? = null

  /**
   * Exposes the same instance as myTreeModel to outside callers, not a copy.
   */
  val model = myTreeModel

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
    // When the model carries no icon, the standard project tool-window icon is used instead.
    return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  /**
   * This override and every supports* override below return false, so none of these view settings
   * apply to this pane.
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
   * Builds the tree only on the first call; later calls reuse it and only refresh the look of the
   * existing scroll pane. myTree must be assigned before initTreeHandlers and enableDnD run,
   * because both register against it.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      myTree.name = id + decryptString(-872478953, 872451458, 138268754622553L.toInt())
      myTree.isRootVisible = false
      myTree.showsRootHandles = true
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)

      val createdTree = myTree
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          val selected = createdTree.selectionPath ?: return false
          // With the root hidden, a double click on the first row is reported as not handled,
          // leaving it to other listeners.
          if (!createdTree.isRootVisible && createdTree.getRowForPath(selected) == 0) return false

          // Only ThinClientProjectViewNode rows can navigate; any other selected object makes the
          // listener return false.
          val node = createdTree.lastSelectedPathComponent as? ThinClientProjectViewNode ?: return false
          node.navigate(true)
          return true
        }
      }.installOn(myTree)

      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

      // Publishes the finished tree to anyone observing treeProperty; dispose sets it back to
      // null.
      treeProperty.set(myTree)

      myTree.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
          // Select the row under the cursor before a context menu opens
          if (!SwingUtilities.isRightMouseButton(e)) return
          val clickedTree = e.source as? JTree ?: return
          // getClosestRowForLocation picks the nearest row even when the click lands below the
          // last one, and gives -1 only when the tree has no rows.
          val row = clickedTree.getClosestRowForLocation(e.x, e.y)
          // An already selected row is left alone, so a right click inside a multi-row selection
          // keeps the whole selection for the menu.
          if (row >= 0 && !clickedTree.isRowSelected(row)) {
            clickedTree.setSelectionRow(row)
          }
        }
      })
      myTree.addTreeSelectionListener(RestoreSelectionListener())
      // The popup menu uses the action group supplied by the model, with a place name taken from
      // the decoded string table.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decryptString(-872478960, 872472861, 138268754622553L.toInt()))
    }
    // A second call reaches this with an existing panel, and updateComponentTreeUI re-applies the
    // current look and feel to it instead of building a new scroll pane.
    if (myPanel != null) {
      SwingUtilities.updateComponentTreeUI(myPanel)
    } else {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }

    // Safe to unwrap here because one of the two branches above has always assigned myPanel.
    return myPanel!!
  }

  override fun dispose() {
    // Clears the published tree before the base class disposes, so observers drop their reference
    // first.
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Registers two shortcuts on the tree. Escape cancels a pending cut and reloads from the root,
   * and it is enabled only while cutMarker holds entries. Enter navigates to the IDs that
   * getNavigatableIDs returns for the event, and it is enabled only when that list is non-empty.
   * Both update on the EDT.
   */
  private fun initTreeHandlers() {
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        // Reloading after clearing the marker lets nodes drop any cut styling that came from the
        // marker.
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    object : DumbAwareAction(){
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        // The second argument true is the same flag that the double-click path's navigate(true)
        // and selection both pass.
        binding.navigate(e.getNavigatableIDs(), true)
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = e.getNavigatableIDs().isNotEmpty()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * One provider object answers delete, copy, cut and paste requests alike.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)

    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider

    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val nodes = selectedNodes
    val files = selectedVirtualFiles

    // singleOrNull yields null for an empty selection and also for two or more nodes, so
    // single-item consumers see nothing in those cases.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes
    sink[CommonDataKeys.VIRTUAL_FILE] = files.singleOrNull()
    // An empty file list is published as null rather than as an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = if (files.isNotEmpty()) files else null

    // Open-in-right-split always reports itself available and navigates with a third argument of
    // true, which the plain Enter and double-click paths leave out.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean {
        return true
      }

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(e.getNavigatableIDs(), true, true)
        return true
      }
    }
  }

  /**
   * Drag and drop is set up only when the UI is not headless, the model allows it and the registry
   * flag named by a decoded string is on; any failed check returns before dragEnabled is set.
   */
  override fun enableDnD() {
    if (application.isHeadlessEnvironment) return
    if (!binding.model.dndEnabled) return
    if (!Registry.`is`(decryptString(-819574870, -819568055, 26045501274345L.toInt()))) return

    myTree.dragEnabled = true

    val target = ThinClientDnDTarget(this)
    val source = ThinClientDnDSource(this)
    val dndManager = DnDManager.getInstance()
    // Source and target are registered on the same tree, so a drag that starts in the pane can
    // also drop back into it.
    dndManager.registerSource(source, myTree)
    dndManager.registerTarget(target, myTree)
  }

  /**
   * Created once with the pane, so every createSelectInTarget call and the file fallback in
   * selectCB use this same instance.
   */
  val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * Holds null until createComponent runs, and null again after dispose.
   */
  val treeProperty: Property<JTree?> = Property<JTree?>(null)

  /**
   * restoreExpandedPaths is ignored; both overloads do the same thing.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Gives REJECTED before createComponent has built the tree. Otherwise it invalidates the model
   * and returns DONE at once, without waiting for the reload to finish.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) return ActionCallback.REJECTED

    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  /**
   * Gathers every path the async model can reach with allowLoading set to false, so only nodes
   * already loaded are visited. Once that walk finishes, it refreshes their presentation with
   * structure set to false. Before the tree exists it does nothing.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) return

    myTreeModel.runOrInvokeLater {
      val paths = mutableListOf<TreePath>()
      myAsyncTreeModel.accept(TreeVisitor {
        paths.add(it)
        return@TreeVisitor TreeVisitor.Action.CONTINUE
      }, false)
        .onSuccess { myTreeModel.refresh(paths, false) }
    }
  }

  /**
   * The visitor picks out one path; when it finds none the result is null and nothing is
   * refreshed. structure is passed straight through to the model's refresh.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading)
        .onSuccess { path ->
          if (path == null) return@onSuccess
          myTreeModel.refresh(listOf(path), structure)
        }
    }
  }

  /**
   * Same as selectCB, with the callback discarded.
   */
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * Tries the node's id first. A non-node element or a null id becomes a cancelled promise, which
   * reaches the same onError branch as a failed lookup by id. That branch falls back to selecting
   * the file through selectInTarget. result is done if either step succeeds, and rejected if there
   * is no file or the fallback fails.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val result = ActionCallback()
    (element as? ThinClientProjectViewNode)
      .let { node ->
        node?.id?.let { id -> select(id, requestFocus) } ?: Promises.cancelledPromise()
      }
      .onSuccess { result.setDone() }
      .onError {
        if (file == null) result.setRejected()
        else
          selectInTarget.selectIn(myProject, file, requestFocus)
            .onSuccess { result.setDone() }
            .onError { result.setRejected() }
      }

    return result
  }

  /**
   * Builds a ThinClientTreeVisitor that looks for this id in binding.model; the debug message is
   * assembled only when debug logging is enabled.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    LOG.debug {
      decryptString(787193630, 787204301, 113442183979073L.toInt()) + id +
        decryptString(787193631, 787203283, 113442183979073L.toInt()) + requestFocus
    }
    return select(visitor, requestFocus)
  }

  /**
   * promiseMakeVisible expands ancestors until the visitor's path is visible. A null path still
   * resolves the promise, but nothing is selected or focused. Focus is requested only after the
   * path is selected.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path ->
      if (path == null) return@onSuccess
      TreeUtil.selectPath(tree, path)
      if (requestFocus) {
        tree.requestFocus()
      }
    }
  }

  private val selectedNodes: Array<AbstractTreeNode<*>>
    get() {
      // Delegates to the base selection lookup filtered to AbstractTreeNode and converts the list
      // to an array for the data keys.
      return super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
    }

  private val selectedVirtualFiles: Array<VirtualFile>
    get() {
      val selectedNodes = selectedNodes
      // Only ThinClientProjectViewNode entries with a non-null virtualFile contribute, so this
      // array can be shorter than the node selection.
      return selectedNodes.mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
    }

  companion object {
    /**
     * Holds 25 entries that the init block fills; decryptedStrings caches each entry once decoded,
     * indexed the same way.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the length-prefixed string table in two passes with different keys
    init {
      val strings = arrayOfNulls<String>(25)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 7
      var position = -1
      var charKey = 109
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The mask cycles with the character's position modulo 7 and is xored with charKey, so
          // the same stored character decodes differently at different positions and in each pass.
          val mask = when (j % 7) {
            0 -> 13
            1 -> 126
            2 -> 30
            3 -> 118
            4 -> 6
            5 -> 110
            else -> 123
          }
          chars[j] = (chars[j].code xor (charKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        // After a chunk, the next character gives the length of the following chunk, so entries
        // are read as length-prefixed runs until the data runs out.
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // The second pass starts over with its own data, first chunk length and charKey, and its
        // entries continue filling the same array after the first pass's entries; the loop ends
        // after that pass.
        if (lastPart) break
        lastPart = true
        data = ""
        dataLength = data.length
        chunkLength = 4
        position = -1
        charKey = 9
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(25)
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(indexPart: Int, seedPart: Int, key: Int): String {
      // The index keeps only the low 16 bits of the xor, so any pair of arguments maps to a slot
      // number; each entry is decoded at most once, and later calls return the cached string.
      val index = (indexPart xor key xor 0xffffbf4d.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first stored character's low byte selects a shift from this 256-entry table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 22
          1 -> 241
          2 -> 254
          3 -> 191
          4 -> 176
          5 -> 56
          6 -> 234
          7 -> 57
          8 -> 136
          9 -> 220
          10 -> 116
          11 -> 250
          12 -> 217
          13 -> 113
          14 -> 188
          15 -> 118
          16 -> 158
          17 -> 46
          18 -> 235
          19 -> 160
          20 -> 45
          21 -> 131
          22 -> 207
          23 -> 98
          24 -> 120
          25 -> 225
          26 -> 102
          27 -> 104
          28 -> 138
          29 -> 196
          30 -> 63
          31 -> 137
          32 -> 1
          33 -> 58
          34 -> 65
          35 -> 72
          36 -> 82
          37 -> 189
          38 -> 117
          39 -> 229
          40 -> 142
          41 -> 54
          42 -> 24
          43 -> 227
          44 -> 219
          45 -> 11
          46 -> 251
          47 -> 83
          48 -> 66
          49 -> 240
          50 -> 146
          51 -> 105
          52 -> 30
          53 -> 112
          54 -> 144
          55 -> 228
          56 -> 62
          57 -> 203
          58 -> 147
          59 -> 246
          60 -> 38
          61 -> 80
          62 -> 253
          63 -> 249
          64 -> 100
          65 -> 193
          66 -> 206
          67 -> 181
          68 -> 157
          69 -> 42
          70 -> 0
          71 -> 252
          72 -> 44
          73 -> 99
          74 -> 48
          75 -> 232
          76 -> 171
          77 -> 134
          78 -> 86
          79 -> 76
          80 -> 35
          81 -> 26
          82 -> 96
          83 -> 69
          84 -> 159
          85 -> 27
          86 -> 90
          87 -> 167
          88 -> 231
          89 -> 179
          90 -> 135
          91 -> 59
          92 -> 18
          93 -> 9
          94 -> 52
          95 -> 212
          96 -> 97
          97 -> 91
          98 -> 93
          99 -> 213
          100 -> 238
          101 -> 32
          102 -> 208
          103 -> 3
          104 -> 143
          105 -> 224
          106 -> 244
          107 -> 133
          108 -> 110
          109 -> 165
          110 -> 129
          111 -> 64
          112 -> 43
          113 -> 223
          114 -> 21
          115 -> 243
          116 -> 183
          117 -> 186
          118 -> 121
          119 -> 140
          120 -> 194
          121 -> 141
          122 -> 85
          123 -> 5
          124 -> 200
          125 -> 84
          126 -> 123
          127 -> 236
          128 -> 23
          129 -> 154
          130 -> 19
          131 -> 247
          132 -> 170
          133 -> 92
          134 -> 95
          135 -> 216
          136 -> 182
          137 -> 16
          138 -> 68
          139 -> 2
          140 -> 108
          141 -> 107
          142 -> 218
          143 -> 204
          144 -> 233
          145 -> 25
          146 -> 55
          147 -> 178
          148 -> 197
          149 -> 211
          150 -> 148
          151 -> 81
          152 -> 187
          153 -> 177
          154 -> 29
          155 -> 245
          156 -> 119
          157 -> 106
          158 -> 164
          159 -> 41
          160 -> 37
          161 -> 17
          162 -> 78
          163 -> 210
          164 -> 61
          165 -> 239
          166 -> 201
          167 -> 124
          168 -> 47
          169 -> 111
          170 -> 15
          171 -> 145
          172 -> 150
          173 -> 152
          174 -> 149
          175 -> 172
          176 -> 237
          177 -> 248
          178 -> 173
          179 -> 39
          180 -> 180
          181 -> 71
          182 -> 226
          183 -> 198
          184 -> 169
          185 -> 209
          186 -> 163
          187 -> 115
          188 -> 109
          189 -> 162
          190 -> 34
          191 -> 155
          192 -> 31
          193 -> 36
          194 -> 114
          195 -> 70
          196 -> 222
          197 -> 185
          198 -> 202
          199 -> 12
          200 -> 4
          201 -> 199
          202 -> 195
          203 -> 7
          204 -> 221
          205 -> 168
          206 -> 242
          207 -> 156
          208 -> 20
          209 -> 8
          210 -> 51
          211 -> 60
          212 -> 101
          213 -> 255
          214 -> 28
          215 -> 184
          216 -> 190
          217 -> 205
          218 -> 79
          219 -> 50
          220 -> 94
          221 -> 161
          222 -> 139
          223 -> 49
          224 -> 166
          225 -> 74
          226 -> 73
          227 -> 77
          228 -> 87
          229 -> 126
          230 -> 132
          231 -> 175
          232 -> 125
          233 -> 127
          234 -> 14
          235 -> 122
          236 -> 6
          237 -> 53
          238 -> 10
          239 -> 174
          240 -> 128
          241 -> 13
          242 -> 88
          243 -> 103
          244 -> 40
          245 -> 230
          246 -> 153
          247 -> 75
          248 -> 214
          249 -> 192
          250 -> 67
          251 -> 33
          252 -> 130
          253 -> 151
          254 -> 215
          else -> 89
        }
        val seed = seedPart xor key
        // Each key is one byte of the seed minus shift, wrapped back into 0..255; for example, a
        // low byte of 100 with a shift of 200 gives -100 and then 156.
        var evenKey = (seed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((seed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 within 8 bits and xored with the decoded character, so every later character
        // depends on all earlier ones at the same parity. For example, a key of 1 rotates to 32
        // before that xor.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
