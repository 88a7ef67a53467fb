/*
 * Pairs a StartCommand with a FinishCommand, which stays null until assigned.
 */
package com.jetbrains.thinclient.undo

class TheWholeCommand(var start: StartCommand, var finish: FinishCommand?)
