/*
 * Sends the prepared foreground request, tagged with the turn id, through the protocol session.
 */
package com.intellij.air.acp

internal suspend fun promptTransportExecution(
    session: AcpProtocolSession, foreground: AcpPreparedForeground,
    turnToken: TurnToken, snapshot: AcpConnectionSnapshot,
): AcpPromptResult =
    session.prompt(foreground.request, turnToken.turnId, snapshot)
