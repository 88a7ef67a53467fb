package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.openapi.application.EDT
import com.intellij.ui.components.JBCheckBox
import java.awt.event.ItemEvent
import java.awt.event.ItemListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// A checkbox for whether the markup editor opens when an image is attached, kept in sync with the view model.
internal class ImageMarkupOpensOnAttachView(private val viewModel: ImageMarkupViewModel) :
  JBCheckBox(AirPromptComposerBundle.message("image.markup.open.on.attach"), viewModel.opensOnAttach.value) {

  init {
    addItemListener(ChoiceListener())

    // Swing state must only be changed on the EDT.
    viewModel.scope.launch(Dispatchers.EDT) {
      viewModel.opensOnAttach.collect { opens ->
        if (isSelected != opens) {
          // Setting the state fires the item listener, which writes back to the view model, so
          // unchanged values are skipped.
          isSelected = opens
        }
      }
    }
  }

  private inner class ChoiceListener : ItemListener {

    override fun itemStateChanged(event: ItemEvent) {
      viewModel.setOpensOnAttach(isSelected)
    }
  }
}
