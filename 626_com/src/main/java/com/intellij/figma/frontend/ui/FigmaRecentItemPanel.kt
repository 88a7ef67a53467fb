/*
 * Builds one Swing row for a recent Figma design entry, with a trimmed title, a muted
 * relative-time line, action buttons from the base panel, an optional thumbnail preview and a
 * right-click menu. The entry is captured at construction and handed back through the
 * onAddToContext and onRemove callbacks, so callers get the entry without tracking rows
 * themselves. All layout is done once in init, with the row attached last and the context menu
 * hooked up after it.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.ui.viewmodel.FigmaAiAvailability
import com.intellij.figma.shared.FigmaBundle
import com.intellij.figma.shared.FigmaRecentEntry
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.components.JBLabel
import com.intellij.util.text.DateFormatUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.JLabelUtil
import com.intellij.util.ui.SwingTextTrimmer
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Box
import javax.swing.JPanel
import kotlinx.coroutines.flow.StateFlow

class FigmaRecentItemPanel(
    private val entry: FigmaRecentEntry,
    aiAvailability: StateFlow<FigmaAiAvailability>,
    private val onAddToContext: (FigmaRecentEntry) -> Unit,
    onOpenInFigma: (() -> Unit)?,
    private val onRemove: (FigmaRecentEntry) -> Unit,
    onPreviewThumbnail: ((String) -> Unit)? = null
) : FigmaDesignItemPanel(false) {
    /**
     * Falls back in order: the node name if non-empty, then the file name, then the bundled
     * untitled text; an empty node name and a null file name give the placeholder.
     */
    @field:NlsSafe private val displayName: String =
        entry.nodeName?.takeIf { it.isNotEmpty() }
            ?: entry.getFileName()
            ?: FigmaBundle.message("figma.recent.untitled")
    /**
     * Formatted once when the panel is created, so the shown time does not refresh while the panel
     * lives.
     */
    @field:NlsSafe private val formattedTime: String =
        DateFormatUtil.formatPrettyDate(entry.lastUsedTimestamp)

    init {
        // Title (node name, file name or placeholder)
        val titleLabel = JBLabel(displayName).apply {
            font = UIUtil.getLabelFont()
            // Long names are cut with three dots at the right, and the tooltip keeps the full name
            // reachable.
            JLabelUtil.setTrimOverflow(this, true)
            putClientProperty(
                SwingTextTrimmer.KEY,
                SwingTextTrimmer.THREE_DOTS_AT_RIGHT
            )
            toolTipText = displayName
        }
        row.contentPanel.add(titleLabel, BorderLayout.CENTER)

        // Build second row: last used time
        val labelFont = UIUtil.getLabelFont().deriveFont(UIUtil.getLabelFont().size2D - 1)
        val secondRow = JPanel(FlowLayout(FlowLayout.LEFT, 0, 0)).apply {
            isOpaque = false
            // When the time text is empty, the second row is still added but holds nothing.
            if (formattedTime.isNotEmpty()) {
                add(JBLabel(formattedTime).apply {
                    foreground = UIUtil.getContextHelpForeground()
                    font = labelFont
                })
                add(Box.createHorizontalStrut(JBUI.scale(8)))
            }
        }

        row.contentPanel.add(secondRow, BorderLayout.SOUTH)

        setupActionButtons(
            aiAvailability = aiAvailability,
            onAddToContext = { onAddToContext(entry) },
            onOpenInFigma = onOpenInFigma
        )
        if (onPreviewThumbnail != null) {
            setupThumbnailPreview(onPreviewThumbnail)
        }
        add(row, BorderLayout.NORTH)
        setupContextMenu()
    }

    private fun setupContextMenu() {
        val popupListener = object : MouseAdapter() {
            override fun mousePressed(e: MouseEvent) {
                // Checked on both press and release because platforms differ in which of the two
                // events is the popup trigger.
                if (e.isPopupTrigger) showContextMenu(e)
            }

            override fun mouseReleased(e: MouseEvent) {
                if (e.isPopupTrigger) showContextMenu(e)
            }
        }
        addMouseListener(popupListener)
    }

    private fun showContextMenu(e: MouseEvent) {
        // The action group is rebuilt on every menu opening and holds only the remove action.
        val actionGroup = DefaultActionGroup().apply {
            add(object : AnAction(
                FigmaBundle.message("figma.recent.action.remove"),
                null,
                AllIcons.General.Delete
            ) {
                override fun actionPerformed(e: AnActionEvent) {
                    onRemove(entry)
                }
            })
        }
        val popup = ActionManager.getInstance()
            .createActionPopupMenu(ActionPlaces.POPUP, actionGroup)
        // The event comes from this panel's own listener, so its x and y are already relative to
        // this panel.
        popup.component.show(this, e.x, e.y)
    }

    /**
     * Taken straight from the entry, and null when the entry has no node id.
     */
    override fun getNodeId(): String? = entry.nodeId

}
