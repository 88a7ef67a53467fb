/*
 * Names the item selector type used for console transaction modes.
 */
package com.intellij.database.run.ui

import com.intellij.database.run.actions.ConsoleTxMode

interface ConsoleTxModeSelector : DescriptionPopup.ItemSelector<ConsoleTxMode>
