/*
 * Builds the markup editor panel, with a centered floating toolbar across the top and the drawing
 * canvas filling the rest. The toolbar holds the tool entries, then a color row, then undo, redo
 * and clear, with separators between the groups. Undo and redo also answer the keymap's active
 * undo and redo shortcuts. A coroutine in the view model's scope refreshes the button states on
 * each new snapshot, so they follow changes made outside the toolbar.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.application.EDT
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.FlowLayout

import javax.swing.JPanel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageMarkupView(
  viewModel: ImageMarkupViewModel,
) : JPanel(BorderLayout()) {
  val canvas: ImageMarkupCanvasView = ImageMarkupCanvasView(viewModel)

  init {
    val undo = ImageMarkupUndoAction(viewModel)
    val redo = ImageMarkupRedoAction(viewModel)
    // List order is display order. Tool entries follow the enum's declaration order, and TEXT
    // becomes a row group instead of a toggle.
    val actions = buildList<AnAction> {
      for (tool in ImageMarkupTool.entries) {
        add(imageMarkupToolButton(viewModel, tool))
      }
      add(Separator.create())
      add(ImageMarkupRowGroup(ImageMarkupColorChoice(viewModel)))
      add(Separator.create())
      add(undo)
      add(redo)
      add(ImageMarkupClearAction(viewModel))
    }
    val toolbar = imageMarkupToolbar(actions, this)
    val bar = JPanel(FlowLayout(FlowLayout.CENTER, 0, 0)).apply {
      isOpaque = false
      border = JBUI.Borders.empty(BAR_TOP_PADDING, 0, BAR_BOTTOM_PADDING, 0)
      add(ImageMarkupToolbarPlate(toolbar.component))
    }
    add(bar, BorderLayout.NORTH)
    add(canvas, BorderLayout.CENTER)
    // Passing this panel as the component limits these shortcuts to focus inside the panel.
    undo.registerCustomShortcutSet(KeymapUtil.getActiveKeymapShortcuts(IdeActions.ACTION_UNDO), this)
    redo.registerCustomShortcutSet(KeymapUtil.getActiveKeymapShortcuts(IdeActions.ACTION_REDO), this)

    // Refresh toolbar button states whenever the markup state changes
    viewModel.scope.launch(Dispatchers.EDT) {
      viewModel.snapshot.collect {
        toolbar.updateActionsAsync()
      }
    }
  }
}
