/*
 * Provides a clickable toolbar panel that mirrors an action's Presentation in three child labels
 * and runs the action on a left-button click. The constructor copies the presentation's current
 * host text, icon and status into the labels, then listens for presentation property changes to
 * keep them in sync. Mouse events drive the myRollover and myMouseDown flags, which getPopState
 * turns into a button state used both for the painted background and for deciding whether a
 * release performs the action. A companion object supplies the property and place strings through
 * a cached decoder.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.JBUI.CurrentTheme
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import org.jetbrains.annotations.Nls

import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JPanel

/**
 * Toolbar button-like panel showing an icon, a status label and a host label,
 * which performs the given action when clicked.
 */
class HostLabelDropdown(
	private val action: AnAction,
	private val place: String,
	private val presentation: Presentation,
) : JPanel(),
	ActionButtonComponent {

	/**
	 * Tracks whether hostLabel is currently attached; while false, getBackgroundColor returns null
	 * for hover and press, so the new-UI background is not painted.
	 */
	private var _shouldShow: Boolean = true

	private val newUiBorders = CurrentTheme.MainToolbar.Dropdown.borderInsets()

	/**
	 * Each child label passes its own mouse events to fixHoveringOnMainToolbar, so that at that
	 * place hovering over a label still updates the panel's rollover state.
	 */
	private val iconLabel = object : JBLabel(AllIcons.Debugger.Console) {

		override fun processMouseEvent(e: MouseEvent) {
			super.processMouseEvent(e)

			fixHoveringOnMainToolbar(e)
		}
	}

	private val hostLabel = object : JBLabel() {

		override fun processMouseEvent(e: MouseEvent) {
			super.processMouseEvent(e)

			fixHoveringOnMainToolbar(e)
		}
	}

	private val statusLabel = object : StatusLabel() {

		override fun processMouseEvent(e: MouseEvent) {
			super.processMouseEvent(e)

			fixHoveringOnMainToolbar(e)
		}
	}

	private val look = ActionButtonLook.SYSTEM_LOOK

	/**
	 * Rollover and press flags combined by getPopState; an action fires only on a release that
	 * happens while myRollover is still true.
	 */
	private var myRollover = false
	private var myMouseDown = false

	init {
		setLayout(BoxLayout(this, BoxLayout.X_AXIS))
		setOpaque(false)
		setBorder(BorderFactory.createEmptyBorder())

		if (ExperimentalUI.isNewUI()) {
			// The new UI replaces the empty border with a scaled top inset of 3.
			setBorder(JBUI.Borders.emptyTop(3))
		}

		setBackground(JBColor.PanelBackground)

		// Focusable only while a screen reader is active, so keyboard focus normally skips this
		// panel.
		setFocusable(ScreenReader.isActive())

		// Enabling mouse events makes processMouseEvent receive them even with no listeners
		// registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK)

		// Take the initial text, icon and status from the presentation.
		if (presentation.text != null) {
			hostLabel.text = presentation.text
		}
		iconLabel.icon = presentation.icon
		presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, message) ->
			statusLabel.updateStatus(kind, message)
		}

		// Each branch matches a decoded property name and copies the new value into the matching
		// child or into the tooltip.
		presentation.addPropertyChangeListener { event ->
			when (event.propertyName) {
				decodeString(-1213552801, -1213541167, 1213534552) -> {
					// A non-String value returns from the listener without touching the label, so
					// a null text keeps the previous one.
					hostLabel.text = event.newValue as? String ?: return@addPropertyChangeListener
				}
				decodeString(-1213552802, 1213546576, 1213534552) -> {
					// Null is accepted here and reaches updateToolTipText, which then leaves no
					// help tooltip installed.
					tooltipText = event.newValue as? String
				}
				decodeString(-1213552803, 1213548679, 1213534552) -> {
					iconLabel.icon = event.newValue as? Icon ?: return@addPropertyChangeListener
				}
				// The status key is compared by its toString form because property change names
				// are strings.
				UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
					(event.newValue as? StatusLabelUpdate)?.let { (kind, message) ->
						statusLabel.updateStatus(kind, message)
					}
				}
			}
		}

		// Replaces the background set above with the state-dependent colour; nothing is hovered
		// yet, so this takes the named-colour branch.
		this.background = getBackgroundColor()

		// Icon, status and host labels, laid out left to right.
		add(iconLabel)
		add(statusLabel)
		// hostLabel is added last, and updateShowState relies on add appending it so it returns to
		// the end.
		add(hostLabel)
	}

	// Redirects a child label's mouse event to this panel when it is placed at one specific place.
	private fun fixHoveringOnMainToolbar(event: MouseEvent) {
		if (place == decodeString(543002354, -543031168, -543016705)) {
			processMouseEvent(event)
		}
	}

	private var text: String
		get() = hostLabel.text
		set(value) {
			hostLabel.text = value
		}

	private var tooltipText: String?
		get() = hostLabel.toolTipText
		set(value) {
			updateToolTipText(value)
		}

	override fun paintComponent(g: Graphics) {
		if (ExperimentalUI.isNewUI()) {
			paintBackgroundNewUi(g)
		}
		else {
			look.paintBackground(g, this)
		}
	}

	private fun paintBackgroundNewUi(g: Graphics) {
		// Nothing is painted in the NORMAL state, so the panel stays transparent until hovered,
		// pressed or focused.
		if (getPopState() == ActionButtonComponent.NORMAL) return

		val deviceBounds = Rectangle(size)

		// A null colour means the host label is hidden, and painting is skipped.
		val bgColor = getBackgroundColor() ?: return

		// Drawing on a copy keeps the hints and colour out of the caller's Graphics; the finally
		// block disposes it even if filling throws.
		val gg = g.create() as Graphics2D

		try {
			gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
			gg.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

			val arc = CurrentTheme.MainToolbar.Button.hoverArc().float

			gg.color = bgColor
			gg.fill(RoundRectangle2D.Float(
				deviceBounds.x.toFloat(),
				deviceBounds.y.toFloat(),
				deviceBounds.width.toFloat(),
				deviceBounds.height.toFloat(),
				arc,
				arc
			))
		}
		finally {
			gg.dispose()
		}
	}

	override fun updateUI() {
		if (!ExperimentalUI.isNewUI()) {
			// JPanel's constructor calls updateUI before look is assigned, so the safe call avoids
			// touching the still-null field; in the old UI super.updateUI is skipped.
			look?.updateUI()
			return
		}

		super.updateUI()
	}

	private fun updateToolTipText(@Nls description: String?) {
		// With IDE help tooltips turned off, falls back to the standard Swing tooltip.
		if (!UISettings.isIdeHelpTooltipEnabled()) return setToolTipText(description)

		// Disposing the previous HelpTooltip first makes repeated updates replace it rather than
		// stack; a null or empty description leaves none installed.
		HelpTooltip.dispose(this)

		if (!description.isNullOrEmpty()) {
			HelpTooltip()
				.setDescription(description)
				.installOn(this)
		}
	}

	private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
		return when {
			// Meta-down or any non-left button skips press and release handling, while enter and
			// exit are still tracked.
			e.isMetaDown -> true
			e.button != MouseEvent.BUTTON1 -> true
			else -> false
		}
	}

	private fun performAction(e: MouseEvent) {
		val context = DataManager.getInstance().getDataContext(this)

		// The event carries the panel's data context and the original mouse event as its input.
		val event = AnActionEvent.createEvent(
			context,
			presentation,
			place,
			ActionUiKind.TOOLBAR,
			e,
		)

		// A disabled panel returns here before the action is called.
		if (!isEnabled) return

		val actionManager = event.actionManager as ActionManagerEx

		// The action manager wraps the call with its before and after callbacks; actionPerformed
		// hides any visible help tooltip first.
		val performedActionResult = actionManager.performWithActionCallbacks(action, event) {
			actionPerformed(event)
		}

		if (!performedActionResult.isPerformed) return

		// Click statistics are recorded only for mouse input.
		if (event.inputEvent is MouseEvent) {
			ToolbarClicksCollector.record(
				/* action = */ action,
				/* place = */ place,
				/* mouseEvent = */ e,
				/* dataContext = */ event.dataContext,
			)
		}

		// Asks the owning toolbar, if one is found, to refresh action states after the action ran.
		ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
	}

	private fun actionPerformed(anActionEvent: AnActionEvent) {
		HelpTooltip.hide(this)
		action.actionPerformed(anActionEvent)
	}

	override fun processMouseEvent(e: MouseEvent) {
		// Super runs first so registered listeners may consume the event, in which case the panel
		// ignores it.
		super.processMouseEvent(e)
		if (e.isConsumed) {
			return
		}

		val skipPress = checkSkipPressForEvent(e)
		when (e.id) {
			MouseEvent.MOUSE_PRESSED -> {
				if (skipPress) return
				if (!isEnabled) return

				myMouseDown = true

				repaint()
			}

			MouseEvent.MOUSE_RELEASED -> {
				if (skipPress) return
				if (!isEnabled) return

				myMouseDown = false

				// Press, drag off the panel, then release: MOUSE_EXITED has cleared myRollover, so
				// the release only resets myMouseDown and no action runs.
				if (myRollover) {
					performAction(e)
				}

				repaint()
			}

			MouseEvent.MOUSE_ENTERED -> {
				myRollover = true

				repaint()
			}

			MouseEvent.MOUSE_EXITED -> {
				myRollover = false

				repaint()
			}
		}
	}

	override fun getPreferredSize(): Dimension {
		// Width comes from the BoxLayout of the labels; height is pinned to the toolbar's default
		// minimum button height so the panel lines up with buttons.
		return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
	}

	/**
	 * PUSHED needs rollover, mouse down and enabled; rollover alone gives POPPED; a disabled panel
	 * reaches neither.
	 */
	override fun getPopState(): Int = when {
		myRollover && myMouseDown && isEnabled -> ActionButtonComponent.PUSHED
		myRollover && isEnabled -> ActionButtonComponent.POPPED
		isFocusOwner -> 2
		else -> ActionButtonComponent.NORMAL
	}

	private fun getBackgroundColor(): Color? {
		val state = getPopState()
		if (state == ActionButtonComponent.PUSHED || state == ActionButtonComponent.POPPED) {
			if (!_shouldShow) return null

			// Pushed and popped states take the header background colour for the current state.
			return getHeaderBackgroundColor(this, getPopState())
		}
		// Every other state uses a theme-named colour, with the foreground colour as its default.
		return JBColor.namedColor(decodeString(-868573397, 868569041, 868559147), JBColor.foreground())
	}

	/**
	 * Adds or removes hostLabel only when visibility actually changes, so repeated calls with the
	 * same value never add it twice.
	 */
	fun updateShowState(shouldShow: Boolean) {
		if (shouldShow) {
			if (!_shouldShow) {
				add(hostLabel)
			}
		}
		else {
			if (_shouldShow) {
				remove(hostLabel)
			}
		}

		_shouldShow = shouldShow
	}

	private companion object {
		// Per-position masks used when unpacking the string table.
		private val CHUNK_MASKS = intArrayOf(88, 68, 40, 15, 11, 50, 24)

		// Substitution table selecting the decoding key from a string's first character.
		private val BYTE_KEYS = intArrayOf(
			254, 205, 125, 212, 112, 193, 189, 91, 129, 113, 132, 68, 103, 54, 81, 166,
			157, 121, 165, 43, 59, 186, 18, 51, 41, 9, 195, 100, 225, 247, 109, 181,
			148, 239, 110, 202, 185, 89, 69, 234, 177, 6, 127, 74, 37, 115, 38, 44,
			131, 57, 119, 237, 194, 27, 244, 98, 64, 66, 58, 47, 55, 134, 88, 227,
			216, 46, 187, 130, 96, 163, 42, 199, 52, 224, 142, 144, 35, 208, 162, 45,
			4, 90, 251, 137, 106, 207, 154, 85, 160, 107, 114, 75, 143, 197, 138, 31,
			86, 174, 255, 22, 150, 161, 11, 218, 146, 215, 53, 249, 15, 111, 28, 108,
			201, 136, 253, 56, 159, 79, 243, 235, 219, 209, 87, 67, 250, 155, 71, 78,
			213, 229, 203, 220, 172, 1, 190, 241, 173, 214, 184, 12, 95, 50, 29, 228,
			211, 226, 217, 145, 93, 198, 73, 200, 153, 223, 33, 246, 118, 192, 17, 180,
			26, 62, 34, 30, 80, 24, 175, 231, 221, 149, 92, 82, 230, 120, 60, 102,
			204, 164, 19, 99, 182, 140, 65, 77, 252, 210, 14, 179, 16, 23, 191, 139,
			152, 48, 32, 238, 156, 36, 126, 105, 248, 169, 158, 63, 117, 206, 104, 232,
			178, 245, 70, 3, 176, 0, 147, 13, 21, 39, 7, 236, 76, 133, 168, 116,
			128, 167, 222, 25, 151, 20, 188, 49, 8, 2, 171, 135, 240, 122, 84, 72,
			10, 183, 242, 101, 61, 83, 141, 123, 196, 40, 94, 170, 97, 5, 124, 233,
		)

		// Encoded strings and the cache of their decoded forms.
		private val encodedStrings: Array<String?>
		private val decodedStrings: Array<String?>

		init {
			val strings = arrayOfNulls<String>(15)
			val count = unpackStrings("", 6, 35, strings, 0)
			unpackStrings("", 11, 121, strings, count)
			encodedStrings = strings
			decodedStrings = arrayOfNulls(15)
		}

		// Splits length-prefixed chunks out of the packed data, unmasking each one.
		private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
			// Returns the next free slot in target, so a second call appends after the first; the
			// first chunk's length is firstLength, and each later length is the char just after
			// the previous chunk.
			var count = start
			var length = firstLength
			var offset = 0
			while (true) {
				val chars = packed.substring(offset, offset + length).toCharArray()
				var i = 0
				do {
					// Each char is XORed with key combined with a mask chosen from CHUNK_MASKS by
					// position, cycling through the seven masks.
					chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
					i++
				} while (i < chars.size)
				target[count++] = String(chars).intern()
				offset += length
				if (offset >= packed.length) return count
				length = packed[offset].code
				offset++
			}
		}

		private fun decodeString(selector: Int, seed: Int, key: Int): String {
			// The slot is the low 16 bits of selector xor key xor a fixed constant; its decoded
			// result is cached there, so each string is decoded once.
			val index = (selector xor key xor 0xffffb60b.toInt()) and 0xffff
			decodedStrings[index]?.let { return it }

			val chars = encodedStrings[index]!!.toCharArray()
			// The low byte of the first encoded char selects the base key from BYTE_KEYS.
			val byteKey = BYTE_KEYS[chars[0].code and 0xff]
			val mixed = seed xor key
			// Even and odd positions use separate running keys, taken from the low and second
			// bytes of seed xor key minus byteKey and wrapped into 0..255; a byte of 10 with
			// byteKey 20 gives -10, stored as 246.
			var evenKey = (mixed and 0xff) - byteKey
			if (evenKey < 0) {
				evenKey += 256
			}
			var oddKey = ((mixed and 0xffff) ushr 8) - byteKey
			if (oddKey < 0) {
				oddKey += 256
			}
			for (i in chars.indices) {
				if (i % 2 == 0) {
					chars[i] = (chars[i].code xor evenKey).toChar()
					// After each char is decoded, its key is rotated right by 3 bits within a byte
					// and XORed with that char, so each output depends on every earlier char of
					// the same parity.
					evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[i].code) and 0xff
				}
				else {
					chars[i] = (chars[i].code xor oddKey).toChar()
					oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[i].code) and 0xff
				}
			}
			val decoded = String(chars).intern()
			decodedStrings[index] = decoded
			return decoded
		}
	}
}
