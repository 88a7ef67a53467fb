/*
 * A read-only, single-line text pane that shows a file path as a clickable link. TextRowActivation
 * tracks hover and press, runs onOpen when the link is activated, and calls updateLinkPresentation
 * when its state changes. Focus changes call the same recolouring. The path property sets the
 * tooltip and the right-click target: a file-change target when a diff entry was given, and a
 * plain file reference otherwise. When the text is wider than the pane, a fade is painted over it
 * unless overflowFade is false.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.references.AirFileReference
import com.intellij.air.frontend.session.view.gui.references.FileChangeChatLinkTarget
import com.intellij.air.frontend.session.view.gui.references.FileReferenceChatLinkTarget
import com.intellij.air.frontend.session.view.gui.references.fileReferenceChatLinkTarget
import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatDiffEntry
import com.intellij.air.frontend.session.view.gui.ui.markdown.chatLinkActionGroupFor
import com.intellij.air.frontend.session.view.gui.ui.markdown.createChatLinkPopupMenu
import com.intellij.ide.setToolTipText
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.PopupHandler
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI

import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent

import javax.accessibility.AccessibleContext
import javax.accessibility.AccessibleRole
import javax.swing.JTextPane
import javax.swing.text.AbstractDocument
import javax.swing.text.StyleConstants
import javax.swing.text.StyleContext

import org.jetbrains.annotations.VisibleForTesting

/**
 * Single-line file path link. Activation goes through [TextRowActivation]; the context menu
 * offers the actions for the referenced file.
 */
class FileActionLink(
    private val diffEntry: ChatDiffEntry? = null,
    private val enabledTextColor: Color? = null,
    private val overflowFade: Boolean = true,
    private val onOpen: () -> Unit,
) : JTextPane(), HandlesOwnClicks {
    /**
     * Holds the hover and press state that updateLinkPresentation reads to choose colour and
     * underline.
     */
    private val activation: TextRowActivation

    init {
        // Keep the path on a single line so setText(…) cannot introduce embedded newlines.
        editorKit = SingleLineStyledEditorKit()
        (document as? AbstractDocument)?.documentFilter = SingleLineDocumentFilter
        isEditable = false
        isOpaque = false
        border = JBUI.Borders.empty()
        margin = JBUI.emptyInsets()
        font = JBFont.label()
        disabledTextColor = JBUI.CurrentTheme.Link.Foreground.DISABLED
        // A zero caret width stops the read-only pane from drawing a caret.
        putClientProperty("caretWidth", 0)

        // Must be assigned before the updateLinkPresentation call at the end of init, because that
        // method reads activation.isPressed and isHovered.
        activation =
            TextRowActivation.install(
                this,
                { updateLinkPresentation() },
                onOpen,
            )
        addMouseListener(
            object : PopupHandler() {
                override fun invokePopup(
                    comp: Component,
                    x: Int,
                    y: Int,
                ) {
                    // A null or blank path gives no target, so right-clicking shows no menu.
                    val target = popupLinkTarget() ?: return
                    createChatLinkPopupMenu(
                        this@FileActionLink,
                        target,
                        chatLinkActionGroupFor(target),
                    ).show(comp, x, y)
                }
            },
        )
        addFocusListener(
            object : FocusAdapter() {
                // Focus changes only the underline, which updateLinkPresentation bases on
                // hasFocus().
                override fun focusGained(event: FocusEvent?) = updateLinkPresentation()

                override fun focusLost(event: FocusEvent?) = updateLinkPresentation()
            },
        )
        updateLinkPresentation()
    }

    /**
     * Runs the same activation path as a click, so onOpen and the state updates behave the same
     * way.
     */
    fun activate() {
        activation.activate()
    }

    /**
     * Kept apart from the displayed text. Assigning the current value does nothing, and null
     * clears the tooltip. The value is passed through HtmlChunk.text so the path shows as literal
     * text.
     */
    var path: String? = null
        set(value) {
            if (field == value) return
            field = value
            setToolTipText(value?.let(HtmlChunk::text))
        }

    /**
     * Null becomes empty and the input is collapsed to one line before the comparison. Equal text
     * skips super.setText, so the document is not replaced needlessly.
     */
    override fun setText(text: String?) {
        val one = SingleLineDocumentFilter.singleLine(text.orEmpty())
        if (this.text.orEmpty() == one) return
        super.setText(one)
    }

    /**
     * A zero minimum width lets layouts shrink the link below its text width, and the overflow
     * fade then covers the cut-off text.
     */
    override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)

    /**
     * Unless a maximum was set explicitly, the maximum equals the preferred size, so layouts never
     * stretch the link.
     */
    override fun getMaximumSize(): Dimension =
        if (isMaximumSizeSet) {
            super.getMaximumSize()
        } else {
            preferredSize
        }

    override fun getBaseline(
        width: Int,
        height: Int,
    ): Int {
        // The result of the super call is ignored. The baseline is always the top inset plus the
        // font ascent, whatever height is passed, which keeps it aligned with neighbouring labels.
        super.getBaseline(width, height)
        return insets.top + getFontMetrics(font).ascent
    }

    /**
     * Matches getBaseline, which depends only on the top inset and the ascent.
     */
    override fun getBaselineResizeBehavior(): Component.BaselineResizeBehavior =
        Component.BaselineResizeBehavior.CONSTANT_ASCENT

    override fun paintComponent(g: Graphics) {
        super.paintComponent(g)
        // The fade is drawn after the text so it sits on top of it.
        if (!overflowFade || !isTextOverflowing) return

        // Painting goes to a copy, so state that paintOverflowFade sets on it does not leak into
        // g. The finally block disposes the copy.
        val g2 = g.create() as Graphics2D
        try {
            paintOverflowFade(g2, this)
        } finally {
            g2.dispose()
        }
    }

    /**
     * Created once, on first request, with the hyperlink role so assistive tools announce a link
     * instead of a text pane.
     */
    override fun getAccessibleContext(): AccessibleContext {
        if (accessibleContext == null) {
            accessibleContext =
                object : AccessibleJTextPane() {
                    override fun getAccessibleRole(): AccessibleRole = AccessibleRole.HYPERLINK
                }
        }
        return accessibleContext
    }

    @VisibleForTesting
    internal fun getOverflowFadeEnabledForTest(): Boolean = overflowFade

    @VisibleForTesting
    internal fun popupActionGroup(): ActionGroup? =
        popupLinkTarget()?.let(::chatLinkActionGroupFor)

    @VisibleForTesting
    internal fun popupLinkTarget(): FileReferenceChatLinkTarget? {
        // For example, "   " returns null, while "src/A.kt" returns a FileChangeChatLinkTarget
        // when diffEntry is set and fileReferenceChatLinkTarget's result otherwise.
        val currentPath = path?.takeIf { it.isNotBlank() } ?: return null
        val fileReference = AirFileReference.structured(currentPath)
        return diffEntry?.let { FileChangeChatLinkTarget(this, fileReference, it) }
            ?: fileReferenceChatLinkTarget(this, fileReference)
    }

    private fun updateLinkPresentation() {
        // Precedence runs from disabled, to the custom colour, to pressed, to hovered. A hovered
        // link with enabledTextColor set keeps the custom colour but is still underlined.
        val linkColor =
            when {
                !isEnabled ->
                    JBUI.CurrentTheme.Link.Foreground.DISABLED

                enabledTextColor != null ->
                    enabledTextColor

                activation.isPressed ->
                    JBUI.CurrentTheme.Link.Foreground.PRESSED

                activation.isHovered ->
                    JBUI.CurrentTheme.Link.Foreground.HOVERED

                else ->
                    JBUI.CurrentTheme.Link.Foreground.ENABLED
            }
        foreground = linkColor
        // Styled text takes its colour from the document's default style, so the colour is applied
        // there as well. Without that style, only the component foreground changes.
        val style = styledDocument.getStyle(StyleContext.DEFAULT_STYLE) ?: return
        StyleConstants.setForeground(style, linkColor)
        val underline = isEnabled && (activation.isHovered || hasFocus())
        StyleConstants.setUnderline(style, underline)
    }

    private val isTextOverflowing: Boolean
        get() =
            run {
                // For example, a width of 100 with no insets and text measuring 140 px overflows.
                // A width of zero or less (not yet laid out) never counts as overflowing.
                val availableWidth = width - insets.left - insets.right
                if (availableWidth <= 0) return false
                val textWidth = getFontMetrics(font).stringWidth(document.getText(0, document.length))
                textWidth > availableWidth
            }
}
