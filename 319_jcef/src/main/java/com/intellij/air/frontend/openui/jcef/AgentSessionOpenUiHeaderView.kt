package com.intellij.air.frontend.openui.jcef

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.UI
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.dsl.listCellRenderer.textListCellRenderer
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.event.ItemEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.DefaultComboBoxModel
import javax.swing.JPanel
import javax.swing.SwingUtilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fixed header above the OpenUI body: the title, the view switcher for multi-view documents,
 * the editor-placement hint, and the platform toolbar built from the given action group.
 *
 * It renders the [OpenUiHeaderState] collected from the [AgentSessionOpenUiViewModel] flow.
 * While the state carries no document (`hasDocument`) the header stays hidden.
 */
internal class AgentSessionOpenUiHeaderView(
    private val viewModel: AgentSessionOpenUiViewModel,
    private val presenter: AgentSessionOpenUiDocumentPresenter,
    actionGroupId: String,
    scope: CoroutineScope,
) : JPanel(BorderLayout()), UiDataProvider {

    private val titleLabel = JBLabel().apply { font = JBFont.label().asBold() }

    private val viewSwitcherModel = DefaultComboBoxModel<OpenUiViewChoice>()
    private val viewSwitcher: ComboBox<OpenUiViewChoice> = ComboBox(viewSwitcherModel).apply {
        renderer = textListCellRenderer("") { it.title }
        accessibleContext.accessibleName = AirOpenUiBundle.message("openui.header.view.switcher.accessible.name")
        addItemListener { event ->
            // Only a selection that differs from the current one is written back to the model.
            if (event.stateChange == ItemEvent.SELECTED) {
                val choice = event.item as? OpenUiViewChoice ?: return@addItemListener
                // render sets selectedItem itself, which also fires SELECTED; comparing with the
                // model's selected view stops that programmatic change from calling select again.
                if (choice.viewId != viewModel.headerState.value.selectedViewId) {
                    viewModel.select(choice.viewId)
                }
            }
        }
    }

    private val hintLabel = JBLabel(AirOpenUiBundle.message("openui.header.shown.in.editor")).apply {
        foreground = UIUtil.getContextHelpForeground()
    }

    private val toolbar: ActionToolbar

    init {
        border = JBUI.Borders.compound(JBUI.Borders.customLineBottom(JBColor.border()), JBUI.Borders.empty(2, 8, 2, 2))
        // Gaps are scaled for HiDPI: 8 px between items horizontally, none vertically.
        val content = JPanel(FlowLayout(FlowLayout.LEFT, JBUI.scale(8), 0)).apply {
            isOpaque = false
            add(titleLabel)
            add(viewSwitcher)
            add(hintLabel)
        }
        add(content, BorderLayout.CENTER)

        // A missing action group degrades to an empty toolbar. The overflow icon place is not
        // reserved.
        val actionManager = ActionManager.getInstance()
        val group = actionManager.getAction(actionGroupId) as? ActionGroup ?: run {
            LOG.warn("the OpenUI header action group $actionGroupId is not registered; the header shows no actions")
            DefaultActionGroup()
        }
        toolbar = actionManager.createActionToolbar(
            TOOLBAR_PLACE,
            OpenUiHeaderActionGroup(group),
            true,
        )
        // Actions resolve their data from this panel, so they see the presenter supplied by
        // uiDataSnapshot.
        toolbar.targetComponent = this
        toolbar.setReservePlaceAutoPopupIcon(false)
        // Transparent so the header background shows behind the toolbar.
        toolbar.component.isOpaque = false
        add(toolbar.component, BorderLayout.EAST)

        // Double-click on the header toggles the collapsed state, only in the session-view placement.
        addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(event: MouseEvent) {
                if (event.clickCount == 2 && SwingUtilities.isLeftMouseButton(event) &&
                    viewModel.placement.value == OpenUiPlacement.SESSION_VIEW
                ) {
                    viewModel.toggleCollapsed()
                }
            }
        })

        // Start with the current document visibility; every emission is rendered afterwards.
        isVisible = viewModel.headerState.value.hasDocument
        // Collecting on the UI dispatcher keeps render on the Swing thread; collection stops when
        // scope is cancelled.
        scope.launch(Dispatchers.UI) {
            viewModel.headerState.collect { state -> render(state) }
        }
    }

    // Exposes this document's presenter to the header actions.
    override fun uiDataSnapshot(sink: DataSink) {
        sink[AGENT_SESSION_OPEN_UI_PRESENTER] = presenter
    }

    /**
     * Renders one header state. The view switcher is shown only for more than one view;
     * a single view is shown as the title. The toolbar is refreshed on every state.
     */
    internal fun render(state: OpenUiHeaderState) {
        val switchable = state.views.size > 1
        // A missing title shows as an empty label.
        titleLabel.text = state.title.orEmpty()
        titleLabel.isVisible = !switchable
        viewSwitcher.isVisible = switchable
        if (switchable) {
            // The model is rebuilt only when the list of views changed, since clearing and
            // refilling it resets the selection and fires item events.
            val shown = (0 until viewSwitcherModel.size).map(viewSwitcherModel::getElementAt)
            if (shown != state.views) {
                viewSwitcherModel.removeAllElements()
                viewSwitcherModel.addAll(state.views)
            }
            // A selectedViewId not among the views gives null, which clears the switcher's
            // selection.
            val selected = state.views.firstOrNull { it.viewId == state.selectedViewId }
            // Skipped when equal so an unchanged state fires no selection events.
            if (viewSwitcher.selectedItem != selected) {
                viewSwitcher.selectedItem = selected
            }
        }
        hintLabel.isVisible = state.placement == OpenUiPlacement.EDITOR
        // Re-evaluates action presentations, so actions that depend on hasDocument or placement
        // follow the new state.
        toolbar.updateActionsAsync()
        if (isVisible != state.hasDocument) {
            isVisible = state.hasDocument
            // Toggling visibility changes the parent's layout.
            parent?.run {
                revalidate()
                repaint()
            }
        }
        // Title text and child visibility may have changed even when the header's own visibility
        // did not.
        revalidate()
        repaint()
    }

    private companion object {
        private val LOG = Logger.getInstance(AgentSessionOpenUiHeaderView::class.java)
        private const val TOOLBAR_PLACE = "AgentSessionOpenUiHeader"
    }
}
