/*
 * Builds the Swing view for one agent message block and tags it with client properties naming the
 * block's event, kind, semantic type and status. A caller passes a block view model to create,
 * which picks the matching view class and applies the render context. It then writes the identity
 * properties through applyMountedIdentity and starts status tracking through bindStatus, in that
 * order. The identity properties are fixed once written. The status property is written at once
 * and then refreshed from the model's state while the view is showing.
 */
package com.intellij.air.frontend.session.view.gui.ui.factories

import com.intellij.air.frontend.session.view.gui.ThreadGuiMountedBlockType
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockRenderContext
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.blocks.authentication.AuthenticationRequestView
import com.intellij.air.frontend.session.view.gui.ui.blocks.edit.file.EditFileView
import com.intellij.air.frontend.session.view.gui.ui.blocks.elicitation.ElicitationSummaryView
import com.intellij.air.frontend.session.view.gui.ui.blocks.markdown.MarkdownView
import com.intellij.air.frontend.session.view.gui.ui.blocks.mcp.McpView
import com.intellij.air.frontend.session.view.gui.ui.blocks.read.file.ReadFileView
import com.intellij.air.frontend.session.view.gui.ui.blocks.result.ResultView
import com.intellij.air.frontend.session.view.gui.ui.blocks.result.TurnFileChangesView
import com.intellij.air.frontend.session.view.gui.ui.blocks.skill.SkillView
import com.intellij.air.frontend.session.view.gui.ui.blocks.subagent.AsyncTaskLifecycleView
import com.intellij.air.frontend.session.view.gui.ui.blocks.subagent.SubagentLifecycleView
import com.intellij.air.frontend.session.view.gui.ui.blocks.terminal.TerminalView
import com.intellij.air.frontend.session.view.gui.ui.blocks.thinking.ThinkingView
import com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall.ContextCompactionView
import com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall.PlanView
import com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall.SubagentView
import com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall.ToolCallView
import com.intellij.air.frontend.session.view.gui.ui.blocks.turn.TurnStopView
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AsyncTaskLifecycleViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AuthenticationRequestViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.BlockModelStateProvider
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ContextCompactionViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ElicitationViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.MarkdownViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.McpViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.PlanViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ReadFileViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ResultViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SkillViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SubagentLifecycleViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.SubagentViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TerminalViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ThinkingViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TurnFileChangesViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.TurnStopViewModel
import com.intellij.openapi.application.UI
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.awt.Component

import javax.swing.JComponent

/**
 * Stateless singleton, so its methods can be called from anywhere without setup or shared state
 * between calls.
 */
object MessageBlockPanelFactory {

    /**
     * Returns a fully tagged view; the render context defaults to the transcript context when the
     * caller gives none.
     */
    fun create(
        vm: AgentMessageBlockViewModel<*>,
        renderContext: MessageBlockRenderContext = MessageBlockRenderContext.Transcript,
    ): MessageBlockView<*> {
        // This when is an expression with no else branch, so it compiles only while every subtype
        // of the view model is covered. A new model subtype must get a branch here and in
        // semanticType. Branches are tested top to bottom, so if one model type extends another,
        // the earlier branch wins.
        val view: MessageBlockView<*> = when (vm) {
            is MarkdownViewModel -> MarkdownView(vm)
            is ThinkingViewModel -> ThinkingView(vm)
            is SubagentViewModel -> SubagentView(vm)
            is PlanViewModel -> PlanView(vm)
            is ToolViewModel -> ToolCallView(vm)
            is McpViewModel -> McpView(vm)
            is AuthenticationRequestViewModel -> AuthenticationRequestView(vm)
            is ContextCompactionViewModel -> ContextCompactionView(vm)
            is ElicitationViewModel -> ElicitationSummaryView(vm)
            is SubagentLifecycleViewModel -> SubagentLifecycleView(vm)
            is AsyncTaskLifecycleViewModel -> AsyncTaskLifecycleView(vm)
            is EditFileViewModel -> EditFileView(vm)
            is ReadFileViewModel -> ReadFileView(vm)
            is TerminalViewModel -> TerminalView(vm)
            is SkillViewModel -> SkillView(vm)
            is ResultViewModel -> ResultView(vm)
            is TurnFileChangesViewModel -> TurnFileChangesView(vm)
            is TurnStopViewModel -> TurnStopView(vm)
        }
        // The render context is applied before any properties are set, so the tagging below works
        // on the view as it will be displayed.
        view.applyRenderContext(renderContext)
        // The cast assumes every view returned above is a JComponent; a view that is not one would
        // throw ClassCastException here.
        applyMountedIdentity(view as JComponent, vm)
        // Runs last, after the identity tags, so the status property is added to a view that
        // already carries its id, kind and type.
        bindStatus(view, vm)
        return view
    }

    /**
     * Also callable on its own to tag a component that was not made by create. A
     * ReadFileViewModel, for example, gets kind "MESSAGE_BLOCK", type "FILE_READ" and its eventId
     * as the id.
     */
    fun applyMountedIdentity(component: JComponent, vm: AgentMessageBlockViewModel<*>) {
        component.putClientProperty("air.thread.gui.semantic.id", vm.eventId)
        component.putClientProperty("air.thread.gui.semantic.kind", "MESSAGE_BLOCK")
        component.putClientProperty("air.thread.gui.semantic.type", semanticType(vm).name)
    }

    /**
     * Maps several model types onto one semantic type. Plan, tool, context compaction and async
     * task models all report TOOL, both subagent models report SUBAGENT, and result and turn file
     * change models report RESULT.
     */
    private fun semanticType(vm: AgentMessageBlockViewModel<*>): ThreadGuiMountedBlockType = when (vm) {
        is MarkdownViewModel -> ThreadGuiMountedBlockType.MARKDOWN
        is ThinkingViewModel -> ThreadGuiMountedBlockType.THOUGHT
        is SubagentViewModel -> ThreadGuiMountedBlockType.SUBAGENT
        is PlanViewModel -> ThreadGuiMountedBlockType.TOOL
        is ToolViewModel -> ThreadGuiMountedBlockType.TOOL
        is McpViewModel -> ThreadGuiMountedBlockType.MCP
        is AuthenticationRequestViewModel -> ThreadGuiMountedBlockType.AUTH
        is ContextCompactionViewModel -> ThreadGuiMountedBlockType.TOOL
        is EditFileViewModel -> ThreadGuiMountedBlockType.FILE_EDIT
        is ReadFileViewModel -> ThreadGuiMountedBlockType.FILE_READ
        is TerminalViewModel -> ThreadGuiMountedBlockType.TERMINAL
        is SkillViewModel -> ThreadGuiMountedBlockType.SKILL
        is ResultViewModel -> ThreadGuiMountedBlockType.RESULT
        is ElicitationViewModel -> ThreadGuiMountedBlockType.ELICITATION
        is SubagentLifecycleViewModel -> ThreadGuiMountedBlockType.SUBAGENT
        is AsyncTaskLifecycleViewModel -> ThreadGuiMountedBlockType.TOOL
        is TurnFileChangesViewModel -> ThreadGuiMountedBlockType.RESULT
        is TurnStopViewModel -> ThreadGuiMountedBlockType.TURN_STOP
    }

    /**
     * Models that do not implement BlockModelStateProvider return early, so their views never get
     * a status property.
     */
    private fun bindStatus(view: MessageBlockView<*>, vm: AgentMessageBlockViewModel<*>) {
        val state = (vm as? BlockModelStateProvider)?.state ?: return
        // The initial status is set synchronously, so the property is present before the view is
        // first shown and before any collection starts.
        view.putClientProperty("air.thread.gui.semantic.status", state.value.status.name)
        // Keeps the status client property in sync with the model while the view is showing
        (view as Component).launchOnShow("mounted semantics ${vm.eventId}") {
            launch {
                // Each showing starts a fresh collection. Status changes made while the view was
                // hidden are picked up when it reappears if the flow hands its current value to
                // new collectors.
                state.collect { current ->
                    withContext(Dispatchers.UI) {
                        // Client property writes are switched to the UI dispatcher, because state
                        // updates may arrive on another thread.
                        view.putClientProperty("air.thread.gui.semantic.status", current.status.name)
                    }
                }
            }
        }
    }
}
