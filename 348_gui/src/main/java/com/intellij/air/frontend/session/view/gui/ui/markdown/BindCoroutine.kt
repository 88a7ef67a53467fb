/*
 * Binds a Markdown diagram view to a flow of render states. It builds a zoomable SVG panel inside
 * a rounded, bordered surface and starts two coroutines that follow the owner's view mode. It then
 * hands each render state to a fresh RenderStateHandler until the scope is cancelled.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.svg.SvgPanel
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BindCoroutine(
    private val updates: Flow<MarkdownGraphicsRenderState>,
    private val owner: MarkdownGraphicsComponent,
) {
    suspend fun execute(scope: CoroutineScope) {
        val panel = SvgPanel(scope)
        panel.enableMouseNavigation()

        val surface = BackgroundRoundedPanel(MarkdownGraphicsComponent.DIAGRAM_ARC_SIZE, BorderLayout())
        surface.border = JBUI.Borders.compound(RoundBorder(), JBUI.Borders.empty(8, 12))
        surface.accessibleContext.accessibleName = owner.presentation.diagramAccessibleName
        surface.add(panel.component, BorderLayout.CENTER)

        // UNDISPATCHED runs each mode collector in the caller's thread up to its first suspension,
        // so both start collecting the mode before the render states below are collected.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            ModeCollectJob(owner).execute()
        }

        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            ModeCollectLatest(owner).execute()
        }

        try {
            // collectLatest cancels a handler still running when a newer state arrives, so only
            // the most recent state ends up applied to the owner.
            updates.collectLatest { RenderStateHandler(owner, surface, panel).handle(it) }
            // If the update flow completes, this keeps the binding suspended until the scope is
            // cancelled.
            awaitCancellation()
        } catch (e: Throwable) {
            // leave the loading placeholder behind once binding ends
            owner.showPlaceholder(createMarkdownDiagramLoading(owner.presentation))
            // Rethrowing lets cancellation and failures still reach the caller after the
            // placeholder is shown.
            throw e
        }
    }
}
