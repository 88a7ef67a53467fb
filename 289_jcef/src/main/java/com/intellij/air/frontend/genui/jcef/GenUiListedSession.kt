package com.intellij.air.frontend.genui.jcef

import com.intellij.air.frontend.session.catalog.SessionSummary

/**
 * One entry of the frontend's session list: the known summary plus its live state.
 */
class GenUiListedSession(
    val id: String,
    val row: SessionSummary,
    val state: GenUiSessionState,
)
