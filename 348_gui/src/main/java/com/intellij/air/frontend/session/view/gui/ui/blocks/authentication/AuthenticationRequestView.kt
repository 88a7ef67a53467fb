/*
 * Wraps the authentication header in a message block with a 4-pixel empty border. While the block
 * is showing, it collects the view model's state and hands each title and status to the header's
 * update.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.authentication

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AuthenticationRequestViewModel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import java.awt.BorderLayout
import kotlinx.coroutines.launch

internal class AuthenticationRequestView(
  override val viewModel: AuthenticationRequestViewModel,
) : MessageBlockView<AuthenticationRequestViewModel>() {
  private val headerView = AuthenticationRequestHeaderView()

  init {
    border = JBUI.Borders.empty(4)
    add(headerView, BorderLayout.CENTER)

    // Collection is tied to the component being shown, and the class's simple name labels the
    // coroutine.
    launchOnShow(javaClass.simpleName) {
      launch {
        viewModel.state.collect { state ->
          headerView.update(state.title, state.status)
        }
      }
    }
  }
}
