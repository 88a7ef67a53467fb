/*
 * Builds description popups for choosing a console transaction mode and, optionally, an isolation
 * level. Each section starts with a titled separator, followed by one check item per entry. The
 * item's checked state and its selection go through the given selector.
 */
package com.intellij.database.run.ui

import com.intellij.database.DatabaseBundle
import com.intellij.database.run.actions.ConsoleTxMode
import com.intellij.database.run.actions.TxIsolation
import com.intellij.database.run.actions.TxModes
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator

fun createTxModePopup(selector: TxModeSelector) : DescriptionPopup {
  val items = buildList {

    // Offers every mode that TxModes.txModes() returns, with no isolation section.
    addTxModeItems(this, selector, TxModes.txModes())
  }
  return DescriptionPopup.create(items, "")
}

fun <T : ConsoleTxMode> createTxModeWithIsolationPopup(
  modeSelector: DescriptionPopup.ItemSelector<T>,
  modes: List<T>,
  isolationSelector: TxIsolationSelector,
  levels: List<TxIsolation>
) :  DescriptionPopup {
  val items = buildList {
    addTxModeItems(this, modeSelector, modes)
    // An empty level list drops the whole isolation section, its separator included, so only the
    // mode section remains.
    if (levels.isNotEmpty()) {
      addTxIsolationItems(this, isolationSelector, levels)
    }
  }
  return DescriptionPopup.create(items, "")
}

private fun <T : ConsoleTxMode> addTxModeItems(
  list: MutableList<AnAction>,
  selector: DescriptionPopup.ItemSelector<T>,
  modes: List<T>,
) {
  list.add(Separator(DatabaseBundle.message("transaction.mode")))
  // Each item carries the mode itself as its value, so the selector receives the typed mode when
  // it checks or selects.
  list += modes.map { mode -> DescriptionPopup.createCheckItem(mode.displayName, mode.description, mode, selector) }
}

private fun addTxIsolationItems(list: MutableList<AnAction>, selector: TxIsolationSelector, levels: List<TxIsolation>) {
  list.add(Separator(DatabaseBundle.message("action.transaction.isolation.text")))
  // Isolation items use the level's name as their label, while mode items use displayName.
  list += levels.map { isolation -> DescriptionPopup.createCheckItem(isolation.name, isolation.description, isolation, selector) }
}
