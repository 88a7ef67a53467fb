package com.intellij.air.frontend.session.view.gui.html

/**
 * The host's output ordering for a page: [ids] is the order of the outputs, [visible] the outputs
 * that are shown.
 */
class InlineHtmlPageOrder(val ids: List<Int>, val visible: Set<Int>)
