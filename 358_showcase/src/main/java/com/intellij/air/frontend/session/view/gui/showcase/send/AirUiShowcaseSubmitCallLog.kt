package com.intellij.air.frontend.session.view.gui.showcase.send

import javax.swing.DefaultListModel

/**
 * Общий журнал вызовов всех моков вкладки. Новые вызовы добавляются в конец списка.
 * Каждая строка это `"источник: вызов"`,
 * так один общий лог показывает сразу и вызов, и его источник.
 */
class AirUiShowcaseSubmitCallLog {
  val listModel: DefaultListModel<String> = DefaultListModel()

  /**
   * Copies the current elements. Calls recorded later do not appear in a list already returned.
   */
  val lines: List<String> get() = listModel.elements().toList()

  fun record(source: String, call: AirUiShowcaseSubmitCall) {
    // Appends to the end. The model notifies the JBList, so the new line shows without further
    // calls.
    listModel.addElement("$source: ${call.text}")
  }

  fun clear() {
    listModel.clear()
  }
}
