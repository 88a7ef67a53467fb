package com.intellij.figma.frontend.ui.wizard

import com.intellij.figma.frontend.ui.viewmodel.FigmaSetupWizardViewModel
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.platform.util.coroutines.childScope
import java.awt.CardLayout
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

private const val CARD_INTRO = "intro"
private const val CARD_STEP = "step"

/**
 * The wizard content. A thin container: it owns the card layout and swaps between the intro page and the step page
 * as the view model's screen changes. The panel itself is transparent.
 */
internal class FigmaSetupWizardPanel(
  viewModel: FigmaSetupWizardViewModel,
  parentScope: CoroutineScope,
) : JPanel(CardLayout()), Disposable {

  /**
   * A child scope lets dispose stop this panel's coroutines without cancelling the parent.
   */
  private val scope = parentScope.childScope("FigmaSetupWizardPanel")

  init {
    isOpaque = false
    // The intro card is added first, so CardLayout shows it until a Step screen arrives.
    add(FigmaSetupWizardIntroPanel(onSetUp = viewModel::onSetUp), CARD_INTRO)
    // The step panel shares this scope, so its work also stops on dispose.
    add(FigmaSetupWizardStepPanel(viewModel, scope), CARD_STEP)

    // collectLatest drops a pending switch when a newer screen arrives. The card change runs on
    // the EDT because Swing requires it.
    scope.launch {
      viewModel.screen.collectLatest { screen ->
        withContext(Dispatchers.EDT) {
          (layout as CardLayout).show(
            this@FigmaSetupWizardPanel,
            if (screen is FigmaSetupWizardViewModel.Screen.Step) CARD_STEP else CARD_INTRO,
          )
        }
      }
    }
  }

  override fun dispose() {
    scope.cancel()
  }
}
