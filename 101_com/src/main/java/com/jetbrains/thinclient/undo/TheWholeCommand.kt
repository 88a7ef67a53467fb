/*
 * Pairs a start command with its finish command, which may be null.
 */
package com.jetbrains.thinclient.undo

class TheWholeCommand(
    var start: StartCommand,
    var finish: FinishCommand?
)
