package com.intellij.air.frontend.session.view.gui.ui.scroll

import com.intellij.openapi.util.Key
import com.intellij.util.ui.UIUtil

import java.awt.Component

import javax.swing.JViewport

val AIR_TRANSCRIPT_LAYOUT_PENDING: Key<() -> String> = Key.create("Air.SessionView.TranscriptLayoutPending")

/**
 * Names what the transcript layout still waits for, or `null` when it has settled: builds still
 * queued, viewport checks still waiting for their event, the sticky manager's pending band
 * re-evaluation, and an invalid component whose layout has not been validated yet.
 */
internal fun transcriptLayoutPending(
    queuedBuilds: Int,
    waitingViewportChecks: Int,
    stickyReevaluationWaiting: Boolean,
    invalidAncestor: Component?,
): String? =
    when {
        // Branches are checked in order and only the first applicable reason is reported. null
        // means the layout has settled.
        queuedBuilds > 0 -> "the build queue of the lazy content is not empty: $queuedBuilds queued"
        waitingViewportChecks > 0 -> "a viewport check of the lazy content waits for its event: $waitingViewportChecks waiting"
        stickyReevaluationWaiting -> "the sticky panel manager waits to re-evaluate its band"
        invalidAncestor != null -> "the layout of ${invalidAncestor.javaClass.simpleName} waits for its event"
        else -> null
    }

/** The live transcript's answer to [transcriptLayoutPending]; only viewports around its own transcript count. */
internal fun transcriptLayoutPendingOf(pane: AutoScrollPane): String? {
    // This count is global to the build queue, unlike the viewport checks, which are limited to
    // this pane's viewports.
    val queued = LazyContentBuildQueue.queued
    val waitingViewportChecks = viewportsAround(pane).count { LazyContentViewportTracker.find(it)?.checkWaiting == true }
    val manager = StickyPanelManager.forComponent(pane)
    return transcriptLayoutPending(
        queuedBuilds = queued,
        waitingViewportChecks = waitingViewportChecks,
        stickyReevaluationWaiting = manager?.reevaluationWaiting ?: false,
        invalidAncestor = invalidAncestorOf(pane),
    )
}

/** Viewports of the transcript: the ones enclosing [pane] and the ones under it. */
private fun viewportsAround(pane: AutoScrollPane): List<JViewport> {
    val enclosing = generateSequence(pane as Component, Component::getParent)
    // Both sequences start at pane itself, so distinct drops the duplicate when pane is a
    // viewport.
    val detached = UIUtil.uiTraverser(pane).traverse().asSequence()
    return (enclosing + detached).filterIsInstance<JViewport>().distinct().toList()
}

/** The first invalid component among a showing [pane] and its ancestors, or `null`. */
private fun invalidAncestorOf(pane: AutoScrollPane): Component? {
    // A component that is not showing never gets its layout event, so its invalid state is not
    // reported as pending.
    if (!pane.isShowing) return null
    return generateSequence(pane as Component, Component::getParent).firstOrNull { !it.isValid }
}
