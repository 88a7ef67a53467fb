/*
 * Builds a Swing panel that layers a pause view and the game table in the centre, with New deal,
 * Undo and Auto finish buttons and a status label along the bottom. The buttons only forward
 * clicks to the view model, and nothing is drawn from state until bind() runs. bind() starts
 * coroutines in the view model's scope on the EDT. They collect the game, pause, auto-finish and
 * agent flows, re-render the table and pause layers, and recompute button enablement from the
 * current values of the pause, auto-finish and game flows.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.air.frontend.session.toolwindow.ui.FloatingFramePanelContent
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.application.EDT
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Dimension
import java.awt.FlowLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [SolitaireViewModel] için Swing görünümü: masa ve mola katmanları, altta düğme
 * çubuğu ile durum etiketi.
 */
class SolitaireView(
    private val viewModel: SolitaireViewModel
) : JPanel(BorderLayout()), FloatingFramePanelContent {

    internal val table = SolitaireTableView(viewModel)
    internal val pause = SolitairePauseView(viewModel)
    private val newDeal = JButton(AgentThreadsBundle.message("toolwindow.solitaire.new.deal"))
    private val undo = JButton(AgentThreadsBundle.message("toolwindow.solitaire.undo"))
    internal val autoFinish =
        JButton(AgentThreadsBundle.message("toolwindow.solitaire.auto.finish"))
    internal val status = JBLabel().apply {
        foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    }

    init {
        val layers = SolitaireLayersPanel().apply {
            add(pause)
            add(table)
            pause.maximumSize = UNBOUNDED
            table.maximumSize = UNBOUNDED
        }
        add(layers, BorderLayout.CENTER)
        // The buttons go in a left-aligned row with a scaled 6-pixel horizontal gap and no
        // vertical gap. That row is nested in a bordered BorderLayout panel, so the buttons sit on
        // the left and the status label on the right.
        add(JPanel(FlowLayout(FlowLayout.LEFT, JBUI.scale(6), 0)).apply {
            isOpaque = false
            add(newDeal)
            add(undo)
            add(autoFinish)
        }.let {
            JPanel(BorderLayout()).apply {
                border = JBUI.Borders.empty(6, 8)
                add(it, BorderLayout.WEST)
                add(status, BorderLayout.EAST)
            }
        }, BorderLayout.SOUTH)

        newDeal.addActionListener { viewModel.newDeal() }
        undo.addActionListener { viewModel.undo() }
        autoFinish.addActionListener { viewModel.autoFinish() }

        preferredSize = JBUI.size(640, 540)
    }

    override fun getComponent(): JComponent = this

    override fun getFocusTarget(): JComponent = table

    override fun bind() {
        viewModel.scope.launch(Dispatchers.EDT) {
            viewModel.game.collect {
                table.render(it.table)
                // Visibility follows the table's canAutoFinish flag, while updateButtons
                // separately decides whether the button is enabled.
                autoFinish.isVisible = it.table.canAutoFinish
                updateButtons()
            }
        }
        viewModel.scope.launch(Dispatchers.EDT) {
            viewModel.pause.collect {
                pause.render(it)
                updateButtons()
            }
        }
        viewModel.scope.launch(Dispatchers.EDT) {
            viewModel.autoFinishing.collect { updateButtons() }
        }
        viewModel.scope.launch(Dispatchers.EDT) {
            viewModel.agents.collect { table.renderAgents(it) }
        }
        // The move count is paired with the agent summary, so the label is rewritten whenever
        // either the game flow or the agents flow emits.
        viewModel.scope.launch(Dispatchers.EDT) {
            combineState(viewModel.game, viewModel.agents) { game, agents ->
                game.table.moves to agents
            }.collect { (moves, agents) ->
                status.text = AgentThreadsBundle.message(
                    "toolwindow.solitaire.status",
                    moves,
                    agentsText(agents)
                )
            }
        }
    }

    /**
     * It reads .value of pause, autoFinishing and game directly, so the result is the same
     * whichever collector calls it. For example, with no pause, no auto-finish and canUndo false,
     * New deal and Auto finish are enabled and only Undo is disabled.
     */
    private fun updateButtons() {
        // Mola veya otomatik bitirme sürerken düğmeler kapalı kalır.
        val idle = viewModel.pause.value == null && !viewModel.autoFinishing.value
        newDeal.isEnabled = idle
        undo.isEnabled = idle && viewModel.game.value.canUndo
        autoFinish.isEnabled = idle
    }
}

/** Açık ve koyu tema için yarı saydam örtü rengi. */
internal val PAUSE_SCRIM = JBColor(Color(247, 248, 250, 158), Color(30, 31, 34, 153))

/** Katmanlardaki bileşenler için sınırsız azami boyut. */
private val UNBOUNDED = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)

/**
 * The checks are ordered: the loading state wins, then attention, then running. For example,
 * attention 2 with running 3 yields the attention message with 2.
 */
private fun agentsText(agents: SolitaireAgents): String = when {
    !agents.loaded -> AgentThreadsBundle.message("toolwindow.solitaire.agents.loading")
    agents.attention > 0 -> AgentThreadsBundle.message(
        "toolwindow.solitaire.agents.attention",
        agents.attention
    )

    agents.running > 0 -> AgentThreadsBundle.message(
        "toolwindow.solitaire.agents.running",
        agents.running
    )

    else -> AgentThreadsBundle.message("toolwindow.solitaire.agents.idle")
}
