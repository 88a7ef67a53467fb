package com.intellij.air.frontend.session.view.gui.showcase.send

import com.intellij.air.frontend.session.view.gui.showcase.AirUiShowcaseBundle

/**
 * Вызовы, которые моки записывают в журнал вызовов.
 * [text] подпись вызова в журнале, для обратных вызовов это имя метода
 * [textProvider] отложенное получение [text]
 * POPUP_OPENED единственный локализованный вариант
 */
enum class AirUiShowcaseSubmitCall(private val textProvider: () -> String) {
  /**
   * Callback entries log the fixed method name, which is never localized.
   */
  SEND({ "onSend" }),
  STOP({ "onStop" }),
  ADD_TO_QUEUE({ "onAddToQueue" }),
  SEND_NOW({ "onSendNow" }),
  /**
   * Bundle lookup runs on each text access, not when the enum is initialized.
   */
  POPUP_OPENED({ AirUiShowcaseBundle.message("showcase.submit.buttons.popup.opened") });

  val text: String get() = textProvider()
}
