/*
 * Adapts a remote project-view model, reached through `binding`, into a standard IDE project-view
 * pane. `ThinClientTreeModel` supplies the nodes and is wrapped in an `AsyncTreeModel` that feeds
 * the Swing tree. `createComponent` must run before the reload, refresh and selection methods do
 * anything useful, because they need `myTree`. Those methods funnel through
 * `myTreeModel.runOrInvokeLater` and `TreeUtil` visitors. The companion object unpacks a small
 * string table once, then decodes and caches entries on demand for `createComponent` and
 * `enableDnD`.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.FileSelectInContext
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.navigation.NavigationItem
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
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.getApplication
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

/**
 * The ProjectView can be part of a ThinClient application. This serves as its implementation. The pane is the class that make the view.
 * This includes its creation, the callback to handle re-generating the tree and how to update it visually.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project) {
	private val myTreeModel = ThinClientTreeModel(binding)
	/**
	 * The async wrapper takes the pane as its third argument, which ties it to the pane's
	 * disposal. The tree built in `createComponent` reads nodes only through this wrapper, never
	 * from `myTreeModel` directly.
	 */
	private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)

	val model = myTreeModel
	val selectInTarget = ThinClientProjectViewSelectInTarget(this)
	/**
	 * Holds the tree from the end of its setup in `createComponent` until `dispose`, and holds
	 * null outside that span, so observers can follow the tree's lifetime.
	 */
	val treeProperty = Property<JTree?>(null)

	override fun getId() = binding.model.id
	override fun getWeight() = binding.model.weight
	override fun getTitle() = binding.model.name

	/**
	 * Falls back to the generic project tool-window icon when the model supplies no icon.
	 */
	override fun getIcon() = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

	/**
	 * Each `supports…` override returns false, so every view option the base pane asks about
	 * reports as unsupported.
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

	// region UI

	private var myPanel: JComponent? = null

	/**
	 * Repeated calls reuse one tree and one scroll pane; only the first call installs listeners,
	 * actions, drag-and-drop and the popup menu.
	 */
	override fun createComponent(): JComponent {
		if (myTree == null) {
			myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
			// The tree's name is the pane id followed by a suffix returned from the companion's
			// `decodeString`.
			myTree.name = id + decodeString(801493050 + 24121, -801493050 - 18943, 130997304056323L.toInt())
			myTree.isRootVisible = false
			myTree.showsRootHandles = true
			TreeUtil.installActions(myTree)
			ToolTipManager.sharedInstance().registerComponent(myTree)

			val projectTree = myTree
			// navigates to the node under the cursor on double click
			object : DoubleClickListener() {
				override fun onDoubleClick(event: MouseEvent): Boolean {
					// Returning false when there is no row, no tree node, or the node cannot
					// navigate leaves the double click unhandled.
					val path = projectTree.getPathForLocation(event.x, event.y) ?: return false
					val node = TreeUtil.getLastUserObject(AbstractTreeNode::class.java, path) ?: return false
					if (!node.canNavigate()) return false
					node.navigate(true)
					return true
				}
			}.installOn(myTree)

			// Must run after `myTree` is assigned, since the shortcuts are registered on `tree`.
			initTreeHandlers()
			enableDnD()
			TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
			// Published only after listeners, drag-and-drop and speed search are installed, so
			// observers get a fully set-up tree.
			treeProperty.set(myTree)

			// selects the row under the cursor before a context menu is shown
			myTree.addMouseListener(object : MouseAdapter() {
				override fun mousePressed(e: MouseEvent) {
					// If the clicked row is already selected it is left alone, so right-clicking
					// inside a multi-selection keeps the whole selection for the menu; otherwise
					// the closest row replaces it.
					if (!SwingUtilities.isRightMouseButton(e)) return
					val clickedTree = e.component as? JTree ?: return
					val row = clickedTree.getClosestRowForLocation(e.x, e.y)
					if (row >= 0 && !clickedTree.isRowSelected(row)) clickedTree.setSelectionRow(row)
				}
			})
			ThinClientProjectViewPopupMenu(myTree!!, binding.model.popupActionGroup)
		}

		// On later calls `updateComponentTreeUI` reapplies the current look-and-feel UI delegates
		// to the existing panel instead of creating a new one.
		myPanel.let { panel ->
			if (panel == null) {
				myPanel = ScrollPaneFactory.createScrollPane(myTree)
			} else {
				SwingUtilities.updateComponentTreeUI(panel)
			}
		}

		return myPanel!!
	}

	override fun dispose() {
		// Cleared before base disposal so observers stop using the tree first.
		treeProperty.set(null)
		super.dispose()
	}
	// endregion

	private fun initTreeHandlers() {
		// Escape is enabled only while `ThinClientCopyPasteProvider.cutMarker` holds entries;
		// pressing it empties the marker and reloads the tree from the root.
		object : DumbAwareAction() {
			override fun getActionUpdateThread() = ActionUpdateThread.EDT
			override fun update(e: AnActionEvent) {
				e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
			}
			override fun actionPerformed(e: AnActionEvent) {
				ThinClientCopyPasteProvider.cutMarker.clear()
				updateFromRoot()
			}
		}.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

		// navigates to the selected items
		val enterHandler = object : DumbAwareAction() {
			override fun getActionUpdateThread() = ActionUpdateThread.EDT
			override fun actionPerformed(e: AnActionEvent) {
				// A missing selection does nothing. Selected items that are not `NavigationItem`s,
				// or cannot navigate, are skipped, and each remaining item is navigated in turn.
				e.getData(PlatformCoreDataKeys.SELECTED_ITEMS)
					?.filterIsInstance<NavigationItem>()
					?.filter { it.canNavigate() }
					?.forEach { it.navigate(true) }
			}
		}
		enterHandler.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
	}

	override fun uiDataSnapshot(sink: DataSink) {
		super.uiDataSnapshot(sink)

		// One shared provider object answers delete, copy, cut and paste requests for this pane.
		sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
		sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
		sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
		sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

		val nodes = getSelectedNodes()
		val files = getSelectedVirtualFiles()

		// The single item is published only when exactly one node is selected; with two selected
		// it is null and only `SELECTED_ITEMS` carries them.
		sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
		sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes

		sink[CommonDataKeys.VIRTUAL_FILE] = files.singleOrNull()
		// An empty file array is published as null rather than as an empty array.
		sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = files.ifEmpty { null }
	}

	override fun enableDnD() {
		// Drag-and-drop is registered only when all three checks pass: the application is not
		// headless, the model enables it, and the Registry flag named by the decoded key is on.
		if (getApplication().isHeadlessEnvironment) return
		if (!binding.model.dndEnabled) return
		if (!Registry.`is`(decodeString(389408970 - 48353, -389408970 + 59521, 29536879468436L.toInt()))) return

		val dndTarget = ThinClientDnDTarget(this)
		val dndSource = ThinClientDnDSource(this)

		val manager = DnDManager.getInstance()
		manager.registerSource(dndSource, myTree)
		manager.registerTarget(dndTarget, myTree)
	}

	override fun createSelectInTarget() = selectInTarget

	/**
	 * The `restoreExpandedPaths` argument is ignored; the no-argument overload always saves and
	 * restores expanded paths.
	 */
	override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
		return updateFromRoot()
	}

	/** Reloads the tree model, keeping the expanded paths. */
	fun updateFromRoot(): ActionCallback {
		// Before `createComponent` has built the tree, a reload is rejected.
		if (myTree == null) return ActionCallback.REJECTED
		// Expanded paths are saved before the model is invalidated and restored after it, so the
		// invalidation sits between them. `DONE` is returned as soon as these three calls return.
		saveExpandedPaths()
		myTreeModel.invalidate()
		restoreExpandedPaths()
		return ActionCallback.DONE
	}

	/** Refreshes the presentations of all loaded nodes without reloading the structure. */
	fun updatePresentationsFromRoot() {
		if (myTree == null) return
		// The visitor runs with loading disabled, so only paths already loaded are collected.
		// Every collected path is then refreshed with the structure flag off, which leaves the
		// tree's shape unchanged.
		myTreeModel.runOrInvokeLater {
			val paths: MutableList<TreePath> = ArrayList()
			myAsyncTreeModel.accept(TreeVisitor { treePath: TreePath ->
				paths += treePath
				TreeVisitor.Action.CONTINUE
			}, false).onSuccess {
				myTreeModel.refresh(paths, false)
			}
		}
	}

	// ThinClient-specific

	fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
		// Refreshes only the path the visitor stops at; a null result refreshes nothing.
		// `structure` is passed through to choose between a structural and a presentation refresh.
		myTreeModel.runOrInvokeLater {
			myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { path: TreePath? ->
				if (path != null) myTreeModel.refresh(listOf(path), structure)
			}
		}
	}

	/**
	 * The element and the file are handled independently, so both can trigger a selection. The
	 * element counts only when it is a `ThinClientProjectViewNode` with a non-null id.
	 */
	override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
		(element as? ThinClientProjectViewNode)?.let {
			it.id?.let { id -> select(id, requestFocus) }
		}

		file?.let {
			val root = FileSelectInContext(myProject, file)
			selectInTarget.selectIn(root, requestFocus)
		}
	}

	fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
		// `ThinClientTreeVisitor` locates the node with this id in `binding.model`.
		return select(ThinClientTreeVisitor(binding.model, id), requestFocus)
	}

	fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
		// `promiseMakeVisible` expands the tree down to the visitor's path; the path is then
		// selected and, if asked, focused. A null path selects nothing.
		return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path ->
			if (path != null) {
				TreeUtil.selectPath(tree, path)
				if (requestFocus) tree.requestFocus()
			}
		}
	}

	private fun getSelectedNodes() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
	/**
	 * Reads the selection again on its own rather than reusing the caller's array; nodes without a
	 * virtual file are dropped.
	 */
	private fun getSelectedVirtualFiles() = getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()

	// Encrypted string table
	private companion object {
		// Both arrays have 22 slots, indexed alike: `encodedStrings` is filled once by `init`, and
		// `decodedStrings` caches each entry the first time it is decoded.
		private val encodedStrings = arrayOfNulls<String>(22)
		private val decodedStrings = arrayOfNulls<String>(22)

		init {
			val next = unpackStrings("", 7, 120, 0)
			unpackStrings("", 21, 85, next)
		}

		// Cuts `blob` into segments, starting at `start` in the table and returns the next free
		// slot. The first segment has `firstLength` characters; each later one is preceded by a
		// character whose code gives its length. Each character is XORed with `key` combined with
		// a mask chosen by its position modulo 7.
		private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
			var count = start
			var length = firstLength
			var index = -1
			while (true) {
				index++
				val chars = blob.substring(index, index + length).toCharArray()
				for (i in chars.indices) {
					val mask = when (i % 7) {
						0 -> 29
						1 -> 10
						2 -> 62
						3 -> 71
						4 -> 108
						5 -> 102
						else -> 25
					}
					chars[i] = (chars[i].code xor (key xor mask)).toChar()
				}
				encodedStrings[count++] = String(chars).intern()
				index += length
				if (index >= blob.length) return count
				length = blob[index].code
			}
		}

		private fun decodeString(selector: Int, seed: Int, salt: Int): String {
			// The slot is `selector xor salt xor 0x7473`, kept to 16 bits, so the call sites'
			// constant expressions select the table entry.
			val index = (selector xor salt xor 0x7473) and 0xffff
			if (decodedStrings[index] == null) {
				val chars = encodedStrings[index]!!.toCharArray()
				// The low byte of the entry's first character picks a shift from this table; any
				// value outside 0–254 takes the `else` branch.
				val shift = when (chars[0].code and 0xff) {
					0 -> 18
					1 -> 139
					2 -> 81
					3 -> 185
					4 -> 183
					5 -> 72
					6 -> 156
					7 -> 161
					8 -> 120
					9 -> 114
					10 -> 174
					11 -> 5
					12 -> 132
					13 -> 251
					14 -> 182
					15 -> 65
					16 -> 197
					17 -> 69
					18 -> 248
					19 -> 209
					20 -> 98
					21 -> 126
					22 -> 220
					23 -> 191
					24 -> 147
					25 -> 0
					26 -> 179
					27 -> 15
					28 -> 189
					29 -> 91
					30 -> 207
					31 -> 90
					32 -> 157
					33 -> 35
					34 -> 205
					35 -> 219
					36 -> 221
					37 -> 112
					38 -> 237
					39 -> 171
					40 -> 192
					41 -> 202
					42 -> 187
					43 -> 44
					44 -> 88
					45 -> 236
					46 -> 254
					47 -> 224
					48 -> 165
					49 -> 39
					50 -> 211
					51 -> 55
					52 -> 152
					53 -> 246
					54 -> 195
					55 -> 121
					56 -> 155
					57 -> 232
					58 -> 153
					59 -> 239
					60 -> 21
					61 -> 244
					62 -> 89
					63 -> 170
					64 -> 100
					65 -> 96
					66 -> 212
					67 -> 109
					68 -> 6
					69 -> 214
					70 -> 242
					71 -> 82
					72 -> 8
					73 -> 105
					74 -> 46
					75 -> 149
					76 -> 250
					77 -> 53
					78 -> 61
					79 -> 196
					80 -> 11
					81 -> 54
					82 -> 206
					83 -> 230
					84 -> 24
					85 -> 213
					86 -> 255
					87 -> 71
					88 -> 178
					89 -> 167
					90 -> 73
					91 -> 36
					92 -> 188
					93 -> 252
					94 -> 162
					95 -> 56
					96 -> 193
					97 -> 176
					98 -> 128
					99 -> 33
					100 -> 77
					101 -> 217
					102 -> 158
					103 -> 9
					104 -> 28
					105 -> 31
					106 -> 215
					107 -> 181
					108 -> 42
					109 -> 40
					110 -> 131
					111 -> 222
					112 -> 123
					113 -> 80
					114 -> 113
					115 -> 103
					116 -> 201
					117 -> 37
					118 -> 108
					119 -> 49
					120 -> 127
					121 -> 216
					122 -> 249
					123 -> 34
					124 -> 13
					125 -> 74
					126 -> 180
					127 -> 144
					128 -> 66
					129 -> 75
					130 -> 16
					131 -> 3
					132 -> 59
					133 -> 160
					134 -> 150
					135 -> 143
					136 -> 253
					137 -> 190
					138 -> 63
					139 -> 118
					140 -> 140
					141 -> 208
					142 -> 168
					143 -> 235
					144 -> 148
					145 -> 125
					146 -> 225
					147 -> 136
					148 -> 247
					149 -> 173
					150 -> 27
					151 -> 203
					152 -> 87
					153 -> 194
					154 -> 92
					155 -> 135
					156 -> 119
					157 -> 175
					158 -> 67
					159 -> 48
					160 -> 41
					161 -> 23
					162 -> 14
					163 -> 146
					164 -> 68
					165 -> 101
					166 -> 231
					167 -> 25
					168 -> 94
					169 -> 142
					170 -> 238
					171 -> 200
					172 -> 12
					173 -> 7
					174 -> 122
					175 -> 133
					176 -> 97
					177 -> 134
					178 -> 169
					179 -> 116
					180 -> 186
					181 -> 104
					182 -> 129
					183 -> 57
					184 -> 107
					185 -> 83
					186 -> 130
					187 -> 93
					188 -> 229
					189 -> 145
					190 -> 29
					191 -> 138
					192 -> 172
					193 -> 30
					194 -> 38
					195 -> 99
					196 -> 52
					197 -> 163
					198 -> 43
					199 -> 233
					200 -> 227
					201 -> 26
					202 -> 198
					203 -> 166
					204 -> 177
					205 -> 115
					206 -> 2
					207 -> 141
					208 -> 10
					209 -> 64
					210 -> 110
					211 -> 234
					212 -> 102
					213 -> 245
					214 -> 58
					215 -> 159
					216 -> 199
					217 -> 86
					218 -> 50
					219 -> 70
					220 -> 241
					221 -> 204
					222 -> 124
					223 -> 95
					224 -> 210
					225 -> 85
					226 -> 240
					227 -> 20
					228 -> 32
					229 -> 47
					230 -> 151
					231 -> 117
					232 -> 184
					233 -> 243
					234 -> 60
					235 -> 137
					236 -> 218
					237 -> 226
					238 -> 19
					239 -> 45
					240 -> 4
					241 -> 76
					242 -> 78
					243 -> 51
					244 -> 111
					245 -> 154
					246 -> 84
					247 -> 228
					248 -> 164
					249 -> 79
					250 -> 106
					251 -> 17
					252 -> 62
					253 -> 22
					254 -> 1
					else -> 223
				}
				val mixed = seed xor salt
				// Even and odd positions start from different bytes of `seed xor salt` minus the
				// shift, wrapped into 0–255. For example, a low byte of 10 with a shift of 18
				// gives −8, which becomes 248.
				var evenKey = (mixed and 0xff) - shift
				if (evenKey < 0) {
					evenKey += 256
				}
				var oddKey = ((mixed and 0xffff) ushr 8) - shift
				if (oddKey < 0) {
					oddKey += 256
				}
				for (i in chars.indices) {
					if (i % 2 == 0) {
						chars[i] = (chars[i].code xor evenKey).toChar()
						// Each key is rotated right by 3 within 8 bits and then XORed with the
						// character just decoded. A key of 1 therefore rotates to 32 before that
						// XOR.
						evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[i].code) and 0xff
					} else {
						chars[i] = (chars[i].code xor oddKey).toChar()
						oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[i].code) and 0xff
					}
				}
				// Interning and caching mean each slot is decoded at most once, assuming it has
				// not been filled concurrently.
				decodedStrings[index] = String(chars).intern()
			}
			return decodedStrings[index]!!
		}
	}

}
