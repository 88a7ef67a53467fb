/*
 * Draws each environment in the list by building new components on every call. Selection swaps the
 * background and the text colours. The environment badge takes the cell's background and secondary
 * text colour. The deployment badge always keeps its status colours, whether or not the row is
 * selected.
 */
package com.selvotec.plugin.toolwindow.laravelCloud.ui

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.toolwindow.laravelCloud.model.DeploymentStatus
import com.selvotec.plugin.toolwindow.laravelCloud.model.Environment
import com.selvotec.plugin.toolwindow.laravelCloud.model.EnvironmentStatus
import com.selvotec.plugin.toolwindow.laravelCloud.util.toRelativeTime
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.FlowLayout
import java.awt.Font
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer
import javax.swing.border.EmptyBorder

/**
 * Two-row card renderer for the environment list pane.
 * Row 1: environment name + environment status badge.
 * Row 2: owner and last deployment time + deployment status badge.
 */
class EnvironmentCellRenderer : ListCellRenderer<Environment> {

    override fun getListCellRendererComponent(
        list: JList<out Environment>,
        value: Environment,
        index: Int,
        isSelected: Boolean,
        cellHasFocus: Boolean,
    ): Component {
        // Building a new panel per call means no state carries over between rows, but every
        // repaint of a cell allocates several components.
        val panel = JPanel(BorderLayout(0, 2)).apply {
            accessibleContext.accessibleName = LaravelBundle.get("toolwindow.laravelCloud.environmentList.cell.accessibleName")
            border = EmptyBorder(JBUI.insets(8, 10))
        }

        val bg: Color = if (isSelected) list.selectionBackground else list.background
        val fg: Color = if (isSelected) list.selectionForeground else list.foreground
        // When a row is selected, secondary text switches to the selection foreground so it stays
        // readable on the selection background instead of the disabled grey.
        val secondaryFg: Color = if (isSelected) list.selectionForeground else UIUtil.getLabelDisabledForeground()

        panel.background = bg

        // Row 1: name (left) + environment status badge (right)
        val topRow = JPanel(BorderLayout(6, 0)).apply { isOpaque = false }
        val nameLabel = JBLabel(value.name).apply {
            foreground = fg
            font = list.font.deriveFont(Font.BOLD)
        }
        // The FlowLayout wrapper lets the label keep its preferred size instead of being stretched
        // to the full row height by BorderLayout.EAST.
        val statusBadge = JPanel(FlowLayout(FlowLayout.LEFT, 0, 0)).apply {
            add(createStatusLabel(value.status, secondaryFg, bg))
        }
        topRow.add(nameLabel, BorderLayout.CENTER)
        topRow.add(statusBadge, BorderLayout.EAST)

        // Row 2: owner · last deployed (left) + deployment status badge (right)
        val bottomRow = JPanel(BorderLayout(0, 0)).apply { isOpaque = false }
        val deployedAt = value.lastDeployedAt
        val deployedText = if (deployedAt != null) {
            toRelativeTime(deployedAt)
        } else {
            LaravelBundle.get("toolwindow.laravelCloud.noInformation")
        }
        // With an owner the text becomes the owner name, two spaces, a middle dot, two spaces and
        // the time. Without an owner it is only the relative time or the no-information text.
        val infoText = if (value.ownerName != null) {
            "${value.ownerName}  ·  $deployedText"
        } else {
            deployedText
        }
        val infoLabel = JBLabel(infoText).apply {
            foreground = secondaryFg
            // One point smaller than the list font, so 13f becomes 12f.
            font = list.font.deriveFont(list.font.size - 1f)
        }
        bottomRow.add(infoLabel, BorderLayout.WEST)
        bottomRow.add(createDeploymentStatusBadge(value.deploymentStatus), BorderLayout.EAST)

        panel.add(topRow, BorderLayout.NORTH)
        panel.add(bottomRow, BorderLayout.SOUTH)

        return panel
    }

    private fun createDeploymentStatusBadge(status: DeploymentStatus): JBLabel =
        JBLabel(status.displayName).apply {
            // Two points smaller than the label's default font. createStatusLabel uses the same
            // sizing, padding and opacity so both badges match.
            font = font.deriveFont(Font.BOLD, font.size - 2f)
            border = JBUI.Borders.empty(2, 6)
            isOpaque = true
            // isOpaque is set before this call so any background the colours apply actually
            // paints.
            status.labelColors.apply(this)
        }

    /**
     * The caller passes the secondary foreground as primaryFg, so this badge blends with the row
     * instead of carrying status colours.
     */
    private fun createStatusLabel(status: EnvironmentStatus, primaryFg: Color, bg: Color): JBLabel =
        JBLabel(status.displayName).apply {
            font = font.deriveFont(Font.BOLD, font.size - 2f)
            border = JBUI.Borders.empty(2, 6)
            isOpaque = true
            foreground = primaryFg
            background = bg
        }
}
