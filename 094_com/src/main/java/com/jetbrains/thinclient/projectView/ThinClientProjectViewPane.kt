/*
 * Shows a project tree for a thin client whose identity, icon, popup actions and drag-and-drop
 * switch all come from binding.model, with nodes supplied by ThinClientTreeModel through an
 * AsyncTreeModel. createComponent builds the tree once, wires shortcuts, listeners, speed search
 * and drag-and-drop, and publishes the tree through treeProperty, which dispose clears. The tree
 * exists only after createComponent has run, and updateFromRoot and updatePresentationsFromRoot
 * return early without it. Selection goes by node id or TreeVisitor through
 * TreeUtil.promiseMakeVisible, with a select-in-target fallback for files. Refreshes visit the
 * async model and hand the found paths back to ThinClientTreeModel.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.dnd.DnDTarget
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
 * Declares ProjectViewPaneWithAsyncSelect; selection here is answered asynchronously through
 * selectCB's ActionCallback.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) :
  AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  /**
   * Scroll pane around the tree, created on the first createComponent call and reused on later
   * calls.
   */
  private var myPanel: JComponent? = null
  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * The pane is passed as the parent disposable, so this wrapper is disposed together with the
   * pane.
   */
  private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  val model: ThinClientTreeModel
    get() = myTreeModel
  /**
   * One instance is shared by createSelectInTarget and by selectCB, which uses it as the
   * file-based fallback.
   */
  val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)
  /**
   * Lets observers follow the live tree: it is set once the tree is fully set up and reset to null
   * in dispose.
   */
  val treeProperty: Property<JTree?> = Property<JTree?>(null)
  override fun getId(): String = binding.model.id
  override fun getWeight(): Int = binding.model.weight
  override fun getTitle(): String = binding.model.name
  /**
   * Falls back to the platform project tool window icon when the model supplies no icon.
   */
  override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  /**
   * All eleven view options below are reported unsupported, so none of them can be switched on for
   * this pane.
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
   * Only the first call builds the tree; later calls keep that tree and either create the scroll
   * pane or re-apply the current look and feel to the existing one.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      this.myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The tree name is the pane id followed by a suffix taken from the companion's string table.
      tree.name = id + decryptString(1524737310 - 4075, 1524737310 + 1931, 21606455727280L.toInt())
      // The root is hidden and root handles are shown, so top-level children appear as the first
      // level with their own expand handles.
      tree.isRootVisible = false
      tree.showsRootHandles = true
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      // myTree was assigned just above, so this let always yields an installer.
      val treeInstaller = myTree?.let { ThinClientTreeInstaller(this, it) }
      treeInstaller?.installOn(myTree)
      // Shortcut handlers, drag-and-drop and speed search all attach to the tree, so they must
      // follow its creation.
      initTreeHandlers()
      this.enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(this.tree)
      // Published only after setup, so observers receive a fully wired tree.
      this.treeProperty.set(myTree)
      tree.addMouseListener(ThinClientTreeMouseListener())
      tree.addTreeSelectionListener(RestoreSelectionListener())
      // Installs the model's popup action group, with the place string taken from the string
      // table.
      PopupHandler.installPopupMenu(this.tree, binding.model.popupActionGroup,
                                    decryptString(1524737310 - 4074, -1524737310 - 18607, 21606455727280L.toInt()))
    }
    val panel = myPanel
    if (panel == null) {
      // First call: wrap the tree in a scroll pane.
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      SwingUtilities.updateComponentTreeUI(panel)
    }
    // Non-null here: either just created or kept from an earlier call.
    return myPanel!!
  }

  override fun dispose() {
    // The published tree is cleared before the base class disposes, so observers drop it first.
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Registers two shortcuts local to the tree: Escape clears pending cut marks and Enter
   * navigates.
   */
  private fun initTreeHandlers() {
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {
        // Clearing the marks and then invalidating the model from the root makes the tree reload
        // without them.
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        // Enabled only while at least one cut mark exists.
        e.presentation.setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun actionPerformed(e: AnActionEvent) {

        // IDs carried by the event win and go to the binding in a single call; the per-node loop
        // below runs only when there are none.
        val ids = e.getNavigatableIDs()
        if (!ids.isEmpty()) {
          binding.navigate(ids, requestFocus = true)
          return
        }
        // With no selection there is nothing to navigate.
        val paths = selectionPaths ?: return
        for (path in paths) {
          val lastPathComponent: Any = path.getLastPathComponent()
          // Only cached presentation nodes get a navigatable; other node types are skipped.
          if (lastPathComponent is CachedTreePresentationNode) {
            val navigatable = ThinClientCachedNodeNavigatable(lastPathComponent, binding)
            if (navigatable.canNavigate()) {
              navigatable.navigate(true)
            }
          }
        }
      }

      // Mirrors actionPerformed: enabled if there are navigatable IDs or any selected cached node
      // can navigate, e.g. two selected cached nodes where only the second can navigate still
      // enable Enter.
      override fun update(e: AnActionEvent) {
        if (!e.getNavigatableIDs().isEmpty()) {
          e.presentation.setEnabled(true)
          return
        }
        val paths = this@ThinClientProjectViewPane.selectionPaths
        if (paths != null) {
          for (path in paths) {
            val lastPathComponent: Any = path.getLastPathComponent()
            if (lastPathComponent is CachedTreePresentationNode) {
              val navigatable = ThinClientCachedNodeNavigatable(lastPathComponent, binding)
              if (navigatable.canNavigate()) {
                e.presentation.setEnabled(true)
                return
              }
            }
          }
        }
        e.presentation.setEnabled(false)
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  /**
   * Only paths whose user object is a cached presentation node are wrapped, so the result can be
   * shorter than paths or empty.
   */
  override fun getCachedNavigatablesFromSelectedPaths(paths: Array<TreePath>): Array<out Navigatable> {
    val navigatables = mutableListOf<ThinClientCachedNodeNavigatable>()
    paths.forEach {
      // Unwraps the user object first, unlike the Enter handler, which tests the last path
      // component directly.
      val o = TreeUtil.getUserObject(it.lastPathComponent)
      if (o is CachedTreePresentationNode) {
        navigatables.add(ThinClientCachedNodeNavigatable(o, binding))
      }
    }
    return navigatables.toTypedArray()
  }

  /**
   * On top of the base data, one ThinClientCopyPasteProvider object serves delete, copy, cut and
   * paste.
   */
  override fun uiDataSnapshot(sink: DataSink) {

    super.uiDataSnapshot(sink)
    sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
    sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)
    val selectedNodes: Array<AbstractTreeNode<*>> = this@ThinClientProjectViewPane.selectedNodes
    val selectedVirtualFiles = this@ThinClientProjectViewPane.selectedVirtualFiles
    // Single-item keys get a value only when exactly one node or file is selected; with two
    // selected they are null while the array keys carry both.
    sink.set(PlatformCoreDataKeys.SELECTED_ITEM, selectedNodes.singleOrNull())
    sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, selectedNodes)
    sink.set(CommonDataKeys.VIRTUAL_FILE, selectedVirtualFiles.singleOrNull())
    // An empty file selection is published as null rather than as an empty array.
    sink.set(CommonDataKeys.VIRTUAL_FILE_ARRAY, selectedVirtualFiles.ifEmpty { null })
    // Open in right split is always offered; it reuses binding.navigate with preview requested and
    // always reports success.
    sink.set(OpenInRightSplitActionProvider.DATA_KEY, object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true
      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(e.getNavigatableIDs(), requestFocus = true, tryPreview = true)
        return true
      }
    })
  }

  /**
   * Drag-and-drop is set up only outside headless mode, when the model allows it and when a
   * registry flag is on; the same tree is registered as both source and target.
   */
  protected fun enableDnD() {
    if (application.isHeadlessEnvironment) return
    if (!binding.model.dndEnabled) return
    // The registry key is looked up from the string table.
    val dndEnabled = Registry.`is`(decryptString(-924436710 - -(-24748).toChar().code, 924436710 - 22745, 90057798653921L.toInt()))
    if (dndEnabled) {
      tree.dragEnabled = true
      val target = ThinClientDnDTarget(this) as DnDTarget
      val source = ThinClientDnDSource(this) as DnDSource
      val dndManager = DnDManager.getInstance()
      dndManager.registerSource(source, tree)
      dndManager.registerTarget(target, tree)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

  /**
   * restoreExpandedPaths is ignored; both overloads just invalidate the model.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = updateFromRoot()

  /**
   * Returns REJECTED before the tree exists and DONE otherwise; DONE is returned right away, not
   * when reloading finishes.
   */
  fun updateFromRoot(): ActionCallback {
    if (this.tree == null) return ActionCallback.REJECTED
    model.invalidate()
    return ActionCallback.DONE
  }


  /**
   * Collects every path the async model has already loaded, without loading more, then refreshes
   * all of them with structure set to false.
   */
  fun updatePresentationsFromRoot() {

    if (this.myTree == null) return
    model.runOrInvokeLater {
      val paths: MutableList<TreePath> = ArrayList<TreePath>()
      // The visitor always continues, so the promise settles only after the whole loaded tree has
      // been walked.
      val promise = myAsyncTreeModel.accept(TreeVisitor { path ->
        paths.add(path);
        TreeVisitor.Action.CONTINUE
      }, false)

      promise.onSuccess { model.refresh(paths, false) }
    }
  }

  /**
   * Refreshes at most one node, the path where the visitor stops; structure chooses a structural
   * refresh, and a null result refreshes nothing.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {

    model.runOrInvokeLater {
      val promise = myAsyncTreeModel.accept(visitor, allowLoading)
      promise.onSuccess { path ->
        path?.let {
          model.refresh(listOf(it), structure)
        }
      }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {

    // The callback is dropped here; callers who need completion use selectCB.
    selectCB(element, file, requestFocus)
  }

  /**
   * Tries id-based selection first, and the file fallback runs only if that promise errors; the
   * callback is rejected when no file is given or the file selection also fails.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {

    val cb = ActionCallback()
    val rdNode = element as? ThinClientProjectViewNode;
    // When element is not a ThinClientProjectViewNode or has no id, nodePromise is a cancelled
    // promise and no id lookup is tried.
    val nodePromise = rdNode?.id?.let {
      select(it, requestFocus)
    } ?: Promises.cancelledPromise();

    nodePromise.onSuccess {
      cb.setDone()
    }.onError {
      if (file == null) {
        cb.setRejected()
      }
      else {
        selectInTarget.selectIn(myProject, file, requestFocus)
          .onSuccess { cb.setDone() }
          .onError { cb.setRejected() }
      }
    }
    return cb
  }

  /**
   * Finds the node by id with a visitor over the binding's model; the debug lambda builds its
   * message only when debug logging is on.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {

    val visitor: TreeVisitor = ThinClientTreeVisitor(binding.model, id)
    LOG.debug {
      decryptString(2127397170 - (-19964).toChar().code, 2127397170 - (-18621).toChar().code, 21348155068093L.toInt()) + id +
      decryptString(2127397170 - (-19959).toChar().code, -2127397170 - -(-29842).toChar().code, 21348155068093L.toInt()) + requestFocus
    }
    return select(visitor, requestFocus)
  }

  /**
   * Expands ancestors until the visitor finds its path, then selects it and optionally focuses the
   * tree; a null path leaves the selection untouched, and the promise still resolves with that
   * null.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {

    val promise = TreeUtil.promiseMakeVisible(this.tree, visitor)
    return promise.onSuccess { path: TreePath? ->
      if (path != null) {
        TreeUtil.selectPath(this.tree, path)
        if (requestFocus) {
          this.tree.requestFocus()
        }
      }
    }
  }

  /**
   * Every selected node that is an AbstractTreeNode.
   */
  private val selectedNodes: Array<AbstractTreeNode<*>>
    get() = getSelectedNodes(AbstractTreeNode::class.java).toTypedArray<AbstractTreeNode<*>>()

  /**
   * Only ThinClientProjectViewNode entries with a non-null virtualFile contribute, so this can be
   * shorter than selectedNodes.
   */
  private val selectedVirtualFiles: Array<VirtualFile>
    get() = this.selectedNodes.mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()

  companion object {
    // Output of init's first stage, read by decryptString; decryptedStrings caches final strings
    // per slot, and both arrays hold 26 entries.
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the obfuscated string table in two passes with different keys
    init {
      // Entries are filled in the order chunks are read, across both passes.
      val decoded = arrayOfNulls<String>(26)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first chunk's length is preset, 7 in the first pass and 4 in the second; after that,
      // each length comes from the character just past the previous chunk.
      var chunkLength = 7
      var position = -1
      var key = 107
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask cycles with period 7 over chunk positions and is combined with the pass key,
          // so the same character decodes differently at different positions.
          val mask = when (index % 7) {
            0 -> 125
            1 -> 119
            2 -> 9
            3 -> 31
            4 -> 13
            5 -> 111
            else -> 54
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Interning lets equal strings share one instance.
        decoded[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // After the second pass the loop ends; otherwise data, key and first-chunk length are
        // switched and the loop starts again.
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 4
        position = -1
        key = 114
        secondPart = true
      }
      encryptedStrings = decoded
      decryptedStrings = arrayOfNulls(26)
    }

    // Decodes one entry of the string table on first use and caches it
    @JvmStatic
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      // The slot is the low 16 bits of index xor salt xor a fixed mask, and it must fall within
      // 0..25 for the array lookups.
      val slot = (index xor salt xor 0xffffc180.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first character picks a shift from a fixed byte mapping, with 255
        // falling to the else branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 185; 1 -> 54; 2 -> 209; 3 -> 0; 4 -> 118; 5 -> 124; 6 -> 248; 7 -> 179
          8 -> 53; 9 -> 66; 10 -> 16; 11 -> 93; 12 -> 99; 13 -> 27; 14 -> 90; 15 -> 86
          16 -> 102; 17 -> 232; 18 -> 94; 19 -> 165; 20 -> 4; 21 -> 247; 22 -> 60; 23 -> 131
          24 -> 238; 25 -> 135; 26 -> 76; 27 -> 56; 28 -> 155; 29 -> 170; 30 -> 169; 31 -> 154
          32 -> 129; 33 -> 109; 34 -> 59; 35 -> 2; 36 -> 210; 37 -> 11; 38 -> 33; 39 -> 159
          40 -> 46; 41 -> 167; 42 -> 140; 43 -> 142; 44 -> 127; 45 -> 134; 46 -> 115; 47 -> 204
          48 -> 112; 49 -> 206; 50 -> 128; 51 -> 26; 52 -> 138; 53 -> 145; 54 -> 147; 55 -> 196
          56 -> 10; 57 -> 30; 58 -> 241; 59 -> 243; 60 -> 78; 61 -> 162; 62 -> 164; 63 -> 123
          64 -> 97; 65 -> 3; 66 -> 51; 67 -> 100; 68 -> 84; 69 -> 193; 70 -> 143; 71 -> 85
          72 -> 253; 73 -> 225; 74 -> 106; 75 -> 122; 76 -> 87; 77 -> 151; 78 -> 96; 79 -> 20
          80 -> 91; 81 -> 28; 82 -> 50; 83 -> 203; 84 -> 38; 85 -> 52; 86 -> 58; 87 -> 22
          88 -> 23; 89 -> 101; 90 -> 88; 91 -> 221; 92 -> 121; 93 -> 136; 94 -> 219; 95 -> 234
          96 -> 79; 97 -> 14; 98 -> 25; 99 -> 245; 100 -> 235; 101 -> 174; 102 -> 9; 103 -> 125
          104 -> 233; 105 -> 191; 106 -> 65; 107 -> 117; 108 -> 160; 109 -> 19; 110 -> 35; 111 -> 183
          112 -> 77; 113 -> 246; 114 -> 83; 115 -> 119; 116 -> 227; 117 -> 43; 118 -> 148; 119 -> 237
          120 -> 173; 121 -> 244; 122 -> 207; 123 -> 133; 124 -> 176; 125 -> 98; 126 -> 57; 127 -> 199
          128 -> 89; 129 -> 249; 130 -> 67; 131 -> 250; 132 -> 95; 133 -> 201; 134 -> 146; 135 -> 222
          136 -> 70; 137 -> 184; 138 -> 73; 139 -> 152; 140 -> 194; 141 -> 242; 142 -> 120; 143 -> 211
          144 -> 114; 145 -> 13; 146 -> 141; 147 -> 49; 148 -> 92; 149 -> 40; 150 -> 178; 151 -> 195
          152 -> 32; 153 -> 104; 154 -> 80; 155 -> 39; 156 -> 130; 157 -> 64; 158 -> 252; 159 -> 181
          160 -> 161; 161 -> 166; 162 -> 126; 163 -> 68; 164 -> 226; 165 -> 157; 166 -> 153; 167 -> 223
          168 -> 217; 169 -> 186; 170 -> 158; 171 -> 190; 172 -> 15; 173 -> 239; 174 -> 69; 175 -> 215
          176 -> 8; 177 -> 137; 178 -> 62; 179 -> 113; 180 -> 255; 181 -> 212; 182 -> 236; 183 -> 44
          184 -> 81; 185 -> 110; 186 -> 45; 187 -> 177; 188 -> 105; 189 -> 216; 190 -> 218; 191 -> 189
          192 -> 197; 193 -> 75; 194 -> 17; 195 -> 213; 196 -> 108; 197 -> 171; 198 -> 63; 199 -> 18
          200 -> 214; 201 -> 150; 202 -> 34; 203 -> 198; 204 -> 200; 205 -> 72; 206 -> 132; 207 -> 220
          208 -> 12; 209 -> 29; 210 -> 82; 211 -> 47; 212 -> 21; 213 -> 1; 214 -> 42; 215 -> 41
          216 -> 61; 217 -> 172; 218 -> 139; 219 -> 254; 220 -> 37; 221 -> 240; 222 -> 36; 223 -> 149
          224 -> 24; 225 -> 71; 226 -> 168; 227 -> 231; 228 -> 202; 229 -> 192; 230 -> 175; 231 -> 182
          232 -> 103; 233 -> 31; 234 -> 205; 235 -> 224; 236 -> 229; 237 -> 180; 238 -> 55; 239 -> 144
          240 -> 7; 241 -> 116; 242 -> 163; 243 -> 111; 244 -> 74; 245 -> 187; 246 -> 208; 247 -> 156
          248 -> 188; 249 -> 5; 250 -> 228; 251 -> 251; 252 -> 230; 253 -> 6; 254 -> 48
          else -> 107
        }
        val mixed = seed xor salt
        // Two keys come from the low and second bytes of seed xor salt, each minus the shift and
        // wrapped into 0..255, e.g. low byte 10 with shift 53 gives -43, then 213.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys; after each character its key is rotated right
        // by three bits within a byte and xored with the decoded character (key 8 rotates to 1),
        // so each output depends on earlier ones of the same parity.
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
        // Stored so later calls for this slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
