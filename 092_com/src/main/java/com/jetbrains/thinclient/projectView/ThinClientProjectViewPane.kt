/*
 * Presents the thin client's project tree as a pane of the platform project view, backed by a
 * ThinClientTreeModel wrapped in an AsyncTreeModel so that nodes are loaded asynchronously.
 * createComponent builds the tree once, installs shortcuts, speed search, the popup menu and
 * optional drag and drop, and then publishes the tree through treeProperty, which dispose clears
 * again. Selection requests flow from selectCB into select(id), which walks the model with a
 * ThinClientTreeVisitor, and fall back to the select-in target for the file when the node cannot
 * be reached. Refresh methods schedule work through the model's runOrInvokeLater, gather paths
 * through the async model and hand them back to the model's refresh. A companion object decodes
 * and caches the strings used for the tree name, popup place, registry key and debug text.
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

/**
 * The binding supplies the project, the pane model (id, weight, name, icon, popup group,
 * drag-and-drop flag) and the navigation calls that this pane forwards to.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) :
  AbstractProjectViewPane(binding.project),
  AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect
{
  // The synchronous model that owns the nodes; every refresh and invalidation in this class goes
  // through it.
  private val myTreeModel = ThinClientTreeModel(binding)
  // Wraps the same model for the Swing tree, with this pane passed as its parent disposable;
  // visits and path lookups are asynchronous and return promises.
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)

  val model = myTreeModel

  // Holds the tree only after createComponent has configured it, and holds null again after
  // dispose, so observers can follow the tree's lifetime.
  val treeProperty = Property<JTree?>(null) // initialized in createComponent()

  override fun getId(): String = binding.model.id

  override fun getWeight(): Int = binding.model.weight

  override fun getTitle(): String = binding.model.name

  // When the pane model carries no icon, the generic project tool window icon is used.
  override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  // A single instance serves both createSelectInTarget and the file fallback in selectCB.
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)


  // This pane reports that it supports none of the platform's view options, from here through
  // supportsSortByTime.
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

  // Caches the scroll pane so that repeated createComponent calls return the same wrapper.
  private var myPanel: JComponent? = null
  override fun createComponent(): JComponent {
    // The tree is built and wired only on the first call; later calls skip this whole block and
    // reuse it.
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel).apply {
        // The component name is the pane id followed by a decoded suffix.
        name = id + decryptString(-1114750350 - -31501, -1114750350 - -(-22792).toChar().code, 98448125650728L.toInt())
        // The root stays hidden, so its children appear as top-level rows with expand handles.
        isRootVisible = false
        showsRootHandles = true
      }

      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)

      CreateComponentTreeInstaller(this, myTree).installOn(myTree)
      // This must run after myTree is assigned, because both the key actions and drag and drop
      // register on `tree`.
      initTreeHandlers()
      enableDnD()

      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

      // The tree is published only once it is fully configured, so listeners never see a
      // half-built tree.
      treeProperty.set(myTree)

      myTree.addMouseListener(CreateComponentMouseListener())


      myTree.addTreeSelectionListener(RestoreSelectionListener())

      // The popup menu comes from the binding's action group, with a decoded string as the action
      // place.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
        decryptString(-1114750350 - -31494, -1114750350 - -(-30640).toChar().code, 98448125650728L.toInt()))
    }

    // An existing panel only gets its UI refreshed
    val panel = myPanel?.also { SwingUtilities.updateComponentTreeUI(it) }
      ?: ScrollPaneFactory.createScrollPane(myTree).also { myPanel = it }

    return panel
  }

  // The property is cleared before super.dispose, so observers release the tree before the pane
  // tears down.
  override fun dispose() {
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // Escape action: it is enabled only while the cut marker holds entries, and it clears them and
    // invalidates the whole model so that nodes are rebuilt without the mark.
    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT
      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }
      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.apply { registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree) }

    // Enter action: navigatable IDs from the event take priority and are sent to the binding with
    // focus; only when there are none does it navigate each selected cached node that reports
    // canNavigate.
    object : DumbAwareAction() {
      override fun getActionUpdateThread() = ActionUpdateThread.EDT
      override fun actionPerformed(e: AnActionEvent) {
        val id = e.getNavigatableIDs()
        if (id.isNotEmpty()) {
          binding.navigate(id, requestFocus = true)
          return
        }

        selectionPaths?.forEach { treePath ->
          val node = treePath.lastPathComponent
          if (node !is CachedTreePresentationNode) return@forEach
          val navigatable = ThinClientCachedNodeNavigatable(node, binding)
          if (navigatable.canNavigate()) navigatable.navigate(true)
        }
      }
      /**
       * Mirrors actionPerformed. The action is enabled if the event carries any IDs or at least
       * one selected cached node can navigate, and disabled otherwise, including when nothing is
       * selected.
       */
      override fun update(e: AnActionEvent) {
        val id = e.getNavigatableIDs()
        if (id.isNotEmpty()) {
          e.presentation.isEnabled = true
          return
        }

        selectionPaths?.forEach { treePath ->
          val node = treePath.lastPathComponent
          if (node !is CachedTreePresentationNode) return@forEach
          val navigatable = ThinClientCachedNodeNavigatable(node, binding)
          if (navigatable.canNavigate()) {
            e.presentation.isEnabled = true
            return
          }
        }
        e.presentation.isEnabled = false
      }
    }.apply { registerCustomShortcutSet(CommonShortcuts.ENTER, tree) }
  }

  // Paths whose user object is not a CachedTreePresentationNode are dropped, so the result can be
  // shorter than the input or empty.
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<out TreePath>): Array<out Navigatable> {
    return paths.mapNotNull { path ->
      TreeUtil.getUserObject(path.lastPathComponent).let { node ->
        if (node !is CachedTreePresentationNode) null
        else ThinClientCachedNodeNavigatable(node, binding)
      }
    }.toTypedArray()
  }

  // A single ThinClientCopyPasteProvider object handles delete, copy, cut and paste for this pane.
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)

    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val nodes = selectedNodes
    val files = selectedVirtualFiles

    // singleOrNull means SELECTED_ITEM is set only when exactly one node is selected, and is null
    // for zero or several.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes

    sink[CommonDataKeys.VIRTUAL_FILE] = files.singleOrNull()
    // An empty selection yields null rather than an empty array, so the key is simply absent.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = if (files.isNotEmpty()) files else null

    // Open-in-right-split is always offered; it navigates the event's IDs with focus and asks the
    // binding to preserve the current selection.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object: OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean {
        return true
      }
      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(
          id = e.getNavigatableIDs(),
          requestFocus = true,
          preserveSelection = true,
        )
        return true
      }
    }
  }

  override fun enableDnD() {
     // Drag and drop is skipped in a headless environment or when the pane model disables it;
     // after that, a registry flag must also be on.
     if (application.isHeadlessEnvironment || !binding.model.dndEnabled) return

    if (!Registry.`is`(decryptString(328068210 + 19054, 328068210 + 7570, 52325914668219L.toInt()))) return

    // The source and the target are registered on the same tree, so nodes can be dragged within
    // this pane.
    tree.dragEnabled = true
    val dndTarget = ThinClientDnDTarget(this)
    val dndSource: ThinClientDnDSource = ThinClientDnDSource(this)
    val dndManager = DnDManager.getInstance()
    dndManager.registerSource(dndSource, tree)
    dndManager.registerTarget(dndTarget, tree)
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  // The restoreExpandedPaths flag is ignored; expansion is left to the async model.
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  // Returns REJECTED before createComponent has run; otherwise it invalidates the model and
  // reports DONE at once, without waiting for the reload.
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) return ActionCallback.REJECTED
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  // Nothing happens before the tree exists.
  fun updatePresentationsFromRoot() {
    if (myTree == null) return
    myTreeModel.runOrInvokeLater {
      val treePaths = ArrayList<TreePath>()
      // With allowLoading false, only nodes that are already loaded are visited, and every visited
      // path is collected. The presentations of all of them are then refreshed without structural
      // changes.
      myAsyncTreeModel.accept(TreeVisitor { path ->
        treePaths.add(path)
        TreeVisitor.Action.CONTINUE
      }, false).onSuccess { myTreeModel.refresh(treePaths, false) }
    }
  }

  // Refreshes only the path the visitor accepts; when it finds none, the null path leads to no
  // refresh at all.
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel
        .accept(visitor, allowLoading)
        .onSuccess { path -> if (path != null) myTreeModel.refresh(listOf(path), structure) }
    }
  }

  // The returned callback is discarded.
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()

    // A non-ThinClientProjectViewNode element, or one with a null id, yields a cancelled promise,
    // so the onError branch below handles it.
    val promise = (element as? ThinClientProjectViewNode)?.id?.let { select(it, requestFocus) }
            ?: Promises.cancelledPromise()

    // When the node can't be selected directly, fall back to selecting the file
    promise
      .onSuccess { callback.setDone() }
      .onError {
        // For example, a null element with a file selects through selectInTarget, while a null
        // element with a null file rejects at once. A successful promise with a null path still
        // counts as done.
        if (file != null) selectInTarget
          .selectIn(myProject, file, requestFocus)
          .onSuccess { callback.setDone() }
          .onError { callback.setRejected() }
        else {
          callback.setRejected()
        }
      }

    return callback
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
    // The visitor locates the node whose id matches within the binding's model; the debug log
    // shows the id and the focus flag.
    val visitor = ThinClientTreeVisitor(binding.model, id)
    if (LOG.isDebugEnabled) {
      LOG.debug(decryptString(67632120 - (-791).toChar().code, -67501050 + -(-3656).toChar().code, 22926602970440L.toInt()) + id +
                decryptString(67632120 - (-784).toChar().code, -67501050 + -(-31440).toChar().code, 22926602970440L.toInt()) + requestFocus)
    }
    return select(visitor, requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
    // promiseMakeVisible expands and loads down to the node. Selection and focus happen only if a
    // path was found, but the promise succeeds either way.
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path ->
      if (path != null) {
        val tree = this.tree
        TreeUtil.selectPath(tree, path)
        if (requestFocus) tree.requestFocus()
      }
    }
  }

  private val selectedNodes: Array<AbstractTreeNode<*>>
    get() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

  // Only selected ThinClientProjectViewNode instances with a non-null virtualFile contribute a
  // file.
  private val selectedVirtualFiles: Array<VirtualFile>
    get() = selectedNodes.mapNotNull { it as? ThinClientProjectViewNode }.mapNotNull { it.virtualFile }.toTypedArray()

  companion object {
    // Encoded string pool and the cache of already decoded entries
    private val encryptedStrings: Array<String?>
    // This is a cache parallel to the pool; each slot is filled on first use by decryptString.
    private val decryptedStrings: Array<String?>

    // Both pools have 26 slots. The second unpack call starts at the count returned by the first,
    // so the two blobs fill consecutive slots.
    init {
      val pool = arrayOfNulls<String>(26)
      val count = unpackStrings("", 7, 27, pool, 0)
      unpackStrings("", 4, 96, pool, count)
      encryptedStrings = pool
      decryptedStrings = arrayOfNulls(26)
    }

    // Splits a blob into length-prefixed chunks (the first length is given) and unmasks each one
    private fun unpackStrings(blob: String, firstChunkLength: Int, key: Int, pool: Array<String?>, start: Int): Int {
      // Reads a chunk of chunkLength characters, and the character right after it gives the next
      // chunk's length. For example, with a first length of 3, the chunk is chars 0 to 2, char 3
      // holds the next length, and the next chunk starts at char 4. The method returns the next
      // free slot.
      var count = start
      var chunkLength = firstChunkLength
      var index = -1
      while (true) {
        index++
        pool[count++] = unmask(blob.substring(index, index + chunkLength), key)
        index += chunkLength
        if (index >= blob.length) return count
        chunkLength = blob[index].code
      }
    }

    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        // The mask cycles through seven values by position, and each one is combined with the key
        // before the XOR.
        val mask = when (index % 7) {
          0 -> 115
          1 -> 55
          2 -> 34
          3 -> 69
          4 -> 40
          5 -> 97
          else -> 54
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    private fun decryptString(selector: Int, keyA: Int, keyB: Int): String {
      // The slot is derived from the selector and keyB masked to 16 bits, so each call site picks
      // one pool entry. Each entry is decoded at most once and then served from the cache.
      val slot = (selector xor keyB xor 0x5a54) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The seed depends only on the low byte of the entry's first character.
        val seed = seedFor(chars[0].code and 0xff)
        val mixed = keyA xor keyB
        // The even key starts from the low byte of keyA xor keyB and the odd key from the next
        // byte, each minus the seed and wrapped into 0..255. For example, a low byte of 10 with a
        // seed of 20 gives -10, which becomes 246.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, its key is rotated right by three bits within 8 bits and XORed
            // with the decoded character. For example, a key of 1 becomes 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    // Maps the values 0 to 254 to seeds; 255 and any other value yield 46.
    private fun seedFor(value: Int): Int = when (value) {
      0 -> 191; 1 -> 82; 2 -> 168; 3 -> 38; 4 -> 225; 5 -> 165; 6 -> 28; 7 -> 106; 8 -> 183; 9 -> 58
      10 -> 80; 11 -> 239; 12 -> 185; 13 -> 10; 14 -> 147; 15 -> 48; 16 -> 2; 17 -> 166; 18 -> 152; 19 -> 164
      20 -> 153; 21 -> 63; 22 -> 237; 23 -> 231; 24 -> 22; 25 -> 16; 26 -> 100; 27 -> 20; 28 -> 68; 29 -> 33
      30 -> 113; 31 -> 107; 32 -> 56; 33 -> 199; 34 -> 228; 35 -> 186; 36 -> 114; 37 -> 176; 38 -> 90; 39 -> 154
      40 -> 110; 41 -> 40; 42 -> 55; 43 -> 96; 44 -> 3; 45 -> 17; 46 -> 94; 47 -> 98; 48 -> 73; 49 -> 220
      50 -> 208; 51 -> 99; 52 -> 187; 53 -> 173; 54 -> 149; 55 -> 69; 56 -> 34; 57 -> 64; 58 -> 137; 59 -> 103
      60 -> 218; 61 -> 84; 62 -> 43; 63 -> 143; 64 -> 254; 65 -> 21; 66 -> 101; 67 -> 119; 68 -> 210; 69 -> 132
      70 -> 31; 71 -> 27; 72 -> 145; 73 -> 138; 74 -> 26; 75 -> 174; 76 -> 124; 77 -> 5; 78 -> 252; 79 -> 195
      80 -> 53; 81 -> 249; 82 -> 200; 83 -> 7; 84 -> 54; 85 -> 97; 86 -> 161; 87 -> 229; 88 -> 36; 89 -> 171
      90 -> 211; 91 -> 213; 92 -> 32; 93 -> 129; 94 -> 216; 95 -> 224; 96 -> 163; 97 -> 30; 98 -> 167; 99 -> 193
      100 -> 50; 101 -> 89; 102 -> 155; 103 -> 134; 104 -> 70; 105 -> 115; 106 -> 160; 107 -> 117; 108 -> 25; 109 -> 44
      110 -> 128; 111 -> 202; 112 -> 182; 113 -> 74; 114 -> 52; 115 -> 198; 116 -> 131; 117 -> 158; 118 -> 23; 119 -> 215
      120 -> 194; 121 -> 240; 122 -> 141; 123 -> 142; 124 -> 60; 125 -> 217; 126 -> 108; 127 -> 12; 128 -> 177; 129 -> 111
      130 -> 196; 131 -> 72; 132 -> 67; 133 -> 251; 134 -> 35; 135 -> 157; 136 -> 4; 137 -> 71; 138 -> 41; 139 -> 172
      140 -> 51; 141 -> 156; 142 -> 95; 143 -> 255; 144 -> 235; 145 -> 11; 146 -> 214; 147 -> 244; 148 -> 81; 149 -> 49
      150 -> 122; 151 -> 197; 152 -> 57; 153 -> 204; 154 -> 136; 155 -> 123; 156 -> 180; 157 -> 230; 158 -> 205; 159 -> 221
      160 -> 118; 161 -> 241; 162 -> 170; 163 -> 247; 164 -> 85; 165 -> 109; 166 -> 248; 167 -> 126; 168 -> 188; 169 -> 169
      170 -> 207; 171 -> 238; 172 -> 181; 173 -> 104; 174 -> 8; 175 -> 45; 176 -> 59; 177 -> 227; 178 -> 234; 179 -> 246
      180 -> 130; 181 -> 19; 182 -> 151; 183 -> 219; 184 -> 24; 185 -> 243; 186 -> 18; 187 -> 120; 188 -> 232; 189 -> 233
      190 -> 78; 191 -> 37; 192 -> 1; 193 -> 125; 194 -> 105; 195 -> 184; 196 -> 135; 197 -> 226; 198 -> 79; 199 -> 144
      200 -> 29; 201 -> 0; 202 -> 91; 203 -> 250; 204 -> 39; 205 -> 66; 206 -> 245; 207 -> 148; 208 -> 178; 209 -> 83
      210 -> 150; 211 -> 102; 212 -> 121; 213 -> 209; 214 -> 6; 215 -> 206; 216 -> 190; 217 -> 77; 218 -> 13; 219 -> 61
      220 -> 140; 221 -> 15; 222 -> 236; 223 -> 88; 224 -> 112; 225 -> 87; 226 -> 14; 227 -> 65; 228 -> 47; 229 -> 9
      230 -> 253; 231 -> 212; 232 -> 92; 233 -> 223; 234 -> 201; 235 -> 139; 236 -> 162; 237 -> 76; 238 -> 222; 239 -> 175
      240 -> 133; 241 -> 42; 242 -> 93; 243 -> 179; 244 -> 116; 245 -> 62; 246 -> 146; 247 -> 127; 248 -> 159; 249 -> 86
      250 -> 203; 251 -> 75; 252 -> 242; 253 -> 189; 254 -> 192
      else -> 46
    }
  }
}
