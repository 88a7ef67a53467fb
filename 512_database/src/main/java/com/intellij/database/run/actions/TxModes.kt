/*
 * Exposes fixed mode lists: txModes yields Auto then Manual, and consoleTxModes appends
 * Transparent only when showTransparent is true.
 */
@file:JvmName("TxModes")

package com.intellij.database.run.actions

import com.intellij.database.run.actions.ConsoleTxMode.Transparent
import com.intellij.database.run.actions.TxMode.Auto
import com.intellij.database.run.actions.TxMode.Manual

private val TX_MODES = listOf(Auto, Manual)
fun txModes(): List<TxMode> = TX_MODES

/**
 * Built once at class init, so each call returns the same list instance.
 */
private val CONSOLE_TX_MODES = TX_MODES + Transparent
fun consoleTxModes(showTransparent: Boolean): List<ConsoleTxMode> = if (showTransparent) CONSOLE_TX_MODES else TX_MODES
