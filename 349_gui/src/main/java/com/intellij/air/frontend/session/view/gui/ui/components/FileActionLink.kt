/*
 * Shows a single-line, link-colored text row that names a file and calls `onOpen` with a gesture
 * captured from the triggering event. `TextRowActivation` tracks hover and press state. Focus
 * listeners and the `strikethrough` and `path` setters feed into `updateLinkPresentation`, which
 * writes color, underline and strikethrough into the document's "default" style. A right-click
 * builds a popup target from `path` and, when present, `diffEntry`. When space runs short, the row
 * can shrink to zero width and fade its clipped text.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.references.FileChangeChatLinkTarget
import com.intellij.air.frontend.session.view.gui.references.FileReferenceChatLinkTarget
import com.intellij.air.frontend.session.view.gui.references.fileReferenceChatLinkTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatDiffEntry
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.chatLinkActionGroupFor
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.showChatLinkPopupMenu
import com.intellij.air.frontend.session.view.gui.ui.util.paintOverflowFadeWhenClipped
import com.intellij.air.shared.session.view.gui.references.AirFileReference
import com.intellij.ide.setToolTipText
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.PopupHandler
import com.intellij.util.ui.JBUI
import org.jetbrains.annotations.VisibleForTesting
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.Graphics
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import javax.accessibility.AccessibleContext
import javax.accessibility.AccessibleRole
import javax.swing.JTextPane
import javax.swing.text.StyleConstants

internal class FileActionLink(
  private val diffEntry: ChatDiffEntry? = null,
  enabledTextColor: Color? = null,
  private val overflowFade: Boolean = true,
  private val onOpen: (AirOpenGesture) -> Unit,
) : JTextPane() {
  /**
   * Equal values return early, and a null path clears the tooltip; this path also decides whether
   * a popup target exists.
   */
  var path: String? = null
    set(value) {
      if (field == value) return
      field = value
      // The tooltip shows the full path of the file this row names.
      setToolTipText(value?.let { HtmlChunk.text(it) })
    }

  /**
   * Holds the hover and pressed flags that `updateLinkPresentation` reads; it is assigned in
   * `init` before the first explicit presentation update.
   */
  private val activation: TextRowActivation
  private val enabledTextColor: Color? = enabledTextColor
  var strikethrough: Boolean = false
    set(value) {
      if (field == value) return
      field = value
      // Strikethrough lives in the document style, so a change must restyle rather than just
      // repaint.
      updateLinkPresentation()
    }

  init {
    installSingleLineStyledRow(this)
    setDisabledTextColor(JBUI.CurrentTheme.Link.Foreground.DISABLED)
    activation = TextRowActivation.install(this, ::updateLinkPresentation) { event ->
      onOpen(AirOpenGesture.capture(event, this))
    }
    addMouseListener(object : PopupHandler() {
      override fun invokePopup(comp: Component, x: Int, y: Int) {
        // A null or blank path yields no target, so no menu appears.
        val target = popupLinkTarget() ?: return
        showChatLinkPopupMenu(this@FileActionLink, target) { menu -> menu.show(comp, x, y) }
      }
    })
    // Focus state controls the underline.
    addFocusListener(object : FocusAdapter() {
      override fun focusGained(e: FocusEvent) {
        updateLinkPresentation()
      }

      override fun focusLost(e: FocusEvent) {
        updateLinkPresentation()
      }
    })
    // Applies the initial colors and decorations before any hover, press or focus event arrives.
    updateLinkPresentation()
  }

  fun activate() {
    activation.activate()
  }

  override fun setText(text: String?) {
    // The comparison uses the normalized form, so text that differs only in what the filter
    // removes leaves the document untouched.
    val singleLine = SingleLineDocumentFilter.singleLine(text.orEmpty())
    if (this.text.orEmpty() == singleLine) return
    super.setText(singleLine)
  }

  override fun getMinimumSize(): Dimension {
    // Zero minimum width lets layouts squeeze the row; the clipped text is then faded in
    // `paintComponent`.
    return Dimension(0, preferredSize.height)
  }

  override fun getMaximumSize(): Dimension {
    // Unless a maximum was set explicitly, the row never grows past its preferred size.
    return if (isMaximumSizeSet) super.getMaximumSize() else preferredSize
  }

  override fun getBaseline(width: Int, height: Int): Int {
    return singleLineRowBaseline(this, width, height)
  }

  override fun getBaselineResizeBehavior(): Component.BaselineResizeBehavior {
    return Component.BaselineResizeBehavior.CONSTANT_ASCENT
  }

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    if (overflowFade) paintOverflowFadeWhenClipped(g, this)
  }

  override fun getAccessibleContext(): AccessibleContext {
    if (accessibleContext == null) {
      // Created once on first request and reports a hyperlink role to assistive technologies.
      accessibleContext = object : AccessibleJEditorPane() {
        override fun getAccessibleRole(): AccessibleRole = AccessibleRole.HYPERLINK
      }
    }
    return accessibleContext
  }

  @get:VisibleForTesting
  internal val overflowFadeEnabledForTest: Boolean
    get() = overflowFade

  @VisibleForTesting
  internal fun popupActionGroup(): ActionGroup? = popupLinkTarget()?.let(::chatLinkActionGroupFor)

  @VisibleForTesting
  internal fun popupLinkTarget(): FileReferenceChatLinkTarget? {
    val path = path?.takeIf(String::isNotBlank) ?: return null
    val reference = AirFileReference.structured(path)
    // With a diff entry the menu targets the file change, otherwise the plain file reference.
    return if (diffEntry == null) fileReferenceChatLinkTarget(this, reference)
    else FileChangeChatLinkTarget(this, reference, diffEntry)
  }

  private fun updateLinkPresentation() {
    // Precedence runs disabled, then explicit color, then pressed before hovered, then enabled.
    val linkColor = when {
      !isEnabled -> JBUI.CurrentTheme.Link.Foreground.DISABLED
      // An explicit text color takes precedence over the pressed and hovered link colors.
      enabledTextColor != null -> enabledTextColor
      activation.isPressed -> JBUI.CurrentTheme.Link.Foreground.PRESSED
      activation.isHovered -> JBUI.CurrentTheme.Link.Foreground.HOVERED
      else -> JBUI.CurrentTheme.Link.Foreground.ENABLED
    }
    foreground = linkColor
    // Without a "default" style only the component foreground changes.
    val style = styledDocument.getStyle("default") ?: return
    StyleConstants.setForeground(style, linkColor)
    // Underline needs the row enabled and either hovered or focused; strikethrough ignores the
    // enabled state.
    StyleConstants.setUnderline(style, isEnabled && (activation.isHovered || hasFocus()))
    StyleConstants.setStrikeThrough(style, strikethrough)
  }
}
