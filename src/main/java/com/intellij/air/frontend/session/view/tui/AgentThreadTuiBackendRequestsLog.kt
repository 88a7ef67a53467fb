/*
 * Declares an empty private class with no members or behavior.
 */
package com.intellij.air.frontend.session.view.tui

private class AgentThreadTuiBackendRequestsLog
