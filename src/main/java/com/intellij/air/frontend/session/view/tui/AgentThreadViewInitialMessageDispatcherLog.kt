package com.intellij.air.frontend.session.view.tui

/** Logger category for the dispatcher's top-level code. */
private class AgentThreadViewInitialMessageDispatcherLog
