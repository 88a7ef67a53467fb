/*
 * Renders one log event as a Swing card for the log viewer. The header holds a timestamp, a
 * color-coded, length-limited message and action buttons. Each action button appears only when its
 * feature is in supportedFeatures. Below the header, each non-empty section from
 * EventCardWithPathResolved becomes a row. Sections containing CollapsedGroup segments are split:
 * consecutive plain segments are batched into one SegmentsPane through a shared buffer, and each
 * group becomes a collapsed, expandable block, with the original order kept.
 */
package com.selvotec.plugin.toolwindow.logViewer.ui

import com.intellij.icons.AllIcons
import com.intellij.ml.llm.errorExplanation.provider.ErrorExplanationProvider
import com.intellij.ml.llm.errorExplanation.provider.RuntimeErrorExplanationProvider
import com.intellij.ml.llm.privacy.PSString
import com.intellij.ml.llm.privacy.extensions.getPrivacySafe
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.telemetry.LaravelIdeaTelemetry
import com.selvotec.plugin.toolwindow.logViewer.data.ClickableReference
import com.selvotec.plugin.toolwindow.logViewer.data.ContentSegment
import com.selvotec.plugin.toolwindow.logViewer.data.LogEventsProvider
import com.selvotec.plugin.toolwindow.logViewer.data.LogIssueEvent
import com.lorlalin.plugin_pack.strings.cutFromCenter
import com.lorlalin.plugin_pack.strings.escapeHtml

import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.FlowLayout

import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTextArea

/**
 * Displays a log event as a card: a header row with timestamp, message and action buttons,
 * followed by the event's content sections.
 * Collapsed groups inside a section are shown as collapsible blocks.
 */
class EventCard(
    private val eventCardWithPathResolved: EventCardWithPathResolved,
    private val settings: LaravelIdeaSettings,
    private val supportedFeatures: Set<LogEventsProvider.LogEventFeature>
) {

    /**
     * A getter, so the card always reads the event currently held by eventCardWithPathResolved.
     */
    private val event get() = eventCardWithPathResolved.event

    /**
     * Each access builds a new panel tree, so callers should keep the returned component rather
     * than read this property repeatedly.
     */
    val component: JPanel
        get() = panel {
            indent {
                row {
                    cell(buildHeaderRow(event))
                        .align(Align.FILL)
                    bottomGap(BottomGap.SMALL)
                }
                eventCardWithPathResolved.sectionSegments.forEach { segments ->
                    if (segments.isEmpty()) return@forEach
                    row {
                        cell(buildSectionComponent(segments))
                            .align(Align.FILL)
                    }
                }
            }
            separator()
        }

    private fun buildHeaderRow(event: LogIssueEvent): JPanel {
        val headerTimestamp = TimestampLabel(event.date)
        val message = event.message
        // The label shows the message shortened with cutFromCenter(100) and HTML-escaped. The full
        // escaped text goes into a 300px-wide tooltip only when the message is longer than 100
        // characters.
        val headerMessage = JBLabel("<html>${message.cutFromCenter(100).escapeHtml()}</html>").apply {
            border = JBUI.Borders.emptyRight(10)
            font = LogViewerTheme.EventCard.titleFont
            foreground = when (event.level) {
                LogIssueEvent.Severity.ERROR -> LogViewerTheme.errorColor
                LogIssueEvent.Severity.WARNING -> LogViewerTheme.warningColor
                LogIssueEvent.Severity.INFO -> LogViewerTheme.infoColor
                LogIssueEvent.Severity.NONE -> LogViewerTheme.textColor
            }

            if (message.length > 100) {
                toolTipText = "<html><body style='width: 300px;'>${message.escapeHtml()}</body></html>"
            }
        }

        return JPanel(BorderLayout()).apply {
            // The empty padding is combined with a one-pixel bottom line that separates the header
            // from the sections.
            border = JBUI.Borders.merge(
                JBUI.Borders.empty(4, 12),
                JBUI.Borders.customLine(LogViewerTheme.borderLineColor, 0, 0, 1, 0),
                true,
            )

            add(headerTimestamp, BorderLayout.WEST)
            add(headerMessage, BorderLayout.CENTER)

            val actions = buildActionsPanel()
            // The actions panel is attached only when at least one feature produced a button, so
            // no empty EAST area is reserved.
            if (actions.componentCount > 0) {
                add(actions, BorderLayout.EAST)
            }
        }
    }

    private fun buildActionsPanel(): JPanel {
        return JPanel(FlowLayout(FlowLayout.RIGHT, 4, 0)).apply {
            if (LogEventsProvider.LogEventFeature.VIEW_RAW in supportedFeatures) {
                val icon = AllIcons.Actions.Preview
                add(squareIconButton(icon, LaravelBundle.get("toolwindow.logViewer.eventCard.viewRaw")) {
                    TextPreviewDialog(settings.project, LaravelBundle.get("toolwindow.logViewer.eventCard.rawEventTitle"), event.rawText, "log-event").show()
                })
            }

            val sourceLocation = event.sourceLocation
            // The source button needs both the feature flag and a non-null location. Its tooltip
            // says Sentry for a Url reference and log file for any other reference type.
            if (LogEventsProvider.LogEventFeature.GO_TO_SOURCE in supportedFeatures && sourceLocation != null) {
                val tooltip = if (sourceLocation is ClickableReference.Url)
                    LaravelBundle.get("toolwindow.logViewer.eventCard.openInSentry")
                else
                    LaravelBundle.get("toolwindow.logViewer.eventCard.openInLogFile")
                val icon = AllIcons.Actions.EditSource
                add(squareIconButton(icon, tooltip) {
                    ProjectFileOpener(settings).navigateToReference(sourceLocation)
                })
            }

            if (LogEventsProvider.LogEventFeature.EXPLAIN_WITH_AI in supportedFeatures) {
                add(explainWithAiButton())
            }
        }
    }

    private fun squareIconButton(icon: Icon, tooltip: String, onClick: () -> Unit): JButton {
        return JButton(icon).apply {
            toolTipText = tooltip
            margin = JBUI.emptyInsets()
            isFocusable = false
            // Both sides are scaled with JBUI.scale so the buttons stay square at 34 units under
            // any UI scale.
            preferredSize = Dimension(JBUI.scale(34), JBUI.scale(34))
            addActionListener { onClick() }
        }
    }

    private fun explainWithAiButton(): JButton {
        return JButton(LaravelBundle.get("toolwindow.logViewer.eventCard.explainWithAi")).apply {
            icon = AllIcons.Actions.Lightning
            addActionListener {
                // The telemetry call runs after the explanation request is started, on every
                // click.
                RuntimeErrorExplanationProvider.run(
                    settings.project,
                    ErrorExplanationProvider.ErrorData(errorText = errorText),
                )
                LaravelIdeaTelemetry.fixWithAiPressed()
            }
        }
    }

    /**
     * The raw text is put into a JTextArea only to obtain a PSString through getPrivacySafe.
     */
    private val errorText: PSString
        get() {
            val jTextArea = JTextArea(event.rawText)
            return jTextArea.getPrivacySafe().text
        }

    /**
     * Builds a Swing component for a section's segments.
     * Uses a DSL panel for proper sizing and wrapping.
     * CollapsedGroups get their own inner SegmentsPane inside an expandable DSL row.
     */
    private fun buildSectionComponent(segments: List<ContentSegment>): JComponent {
        // The buffered layout is used only when at least one CollapsedGroup is present. Otherwise
        // the whole section becomes a single SegmentsPane.
        val pane: JComponent = if (segments.any { it is ContentSegment.CollapsedGroup }) {
            val buffer = mutableListOf<ContentSegment>()

            panel {
                segments.forEach { segment ->
                    when (segment) {
                        is ContentSegment.CollapsedGroup -> {
                            // Flushing before each group keeps the order. For example, [A, B,
                            // Group, C] becomes a row with A and B, then the group, then a row
                            // with C.
                            flushBuffer(buffer, this)

                            // The false argument creates the group collapsed. Zero top and bottom
                            // gaps on both the inner row and the group keep stacked groups tight.
                            collapsibleGroup(segment.label, false) {
                                row {
                                    cell(SegmentsPane(segment.segments))
                                        .align(Align.FILL)
                                }.topGap(TopGap.NONE).bottomGap(BottomGap.NONE)
                            }.topGap(TopGap.NONE).bottomGap(BottomGap.NONE)
                        }

                        else -> buffer.add(segment)
                    }
                }
                // This flush emits any plain segments that follow the last group.
                flushBuffer(buffer, this)
            }
        } else {
            panel {
                row {
                    cell(SegmentsPane(segments))
                }
            }
        }

        return pane
    }

    /**
     * An empty buffer adds no row, so two adjacent groups produce no empty pane between them.
     */
    private fun flushBuffer(buffer: MutableList<ContentSegment>, panel: Panel) {
        if (buffer.isEmpty())
            return

        panel.row {
            // toList copies the buffer, so the pane gets a list that the following buffer.clear()
            // cannot empty.
            cell(SegmentsPane(buffer.toList()))
        }
        buffer.clear()
    }
}
