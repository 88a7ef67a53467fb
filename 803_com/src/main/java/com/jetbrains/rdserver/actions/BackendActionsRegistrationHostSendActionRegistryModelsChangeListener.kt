/*
 * Listener that, on any property change, converts one fixed AnAction again with the host's
 * converter and options, then fires the result on registerActions.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rd.ide.model.AsyncActionsModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

class BackendActionsRegistrationHostSendActionRegistryModelsChangeListener(private val `$receiver`: BackendActionsRegistrationHost, private val action: AnAction, private val options: BackendActionConverter.Options, private val actionsModel: AsyncActionsModel) : PropertyChangeListener {
  /**
   * The event's contents are not read, so every change triggers the same full conversion.
   */
  override fun propertyChange(evt: PropertyChangeEvent): Unit {
    var actionModel = `$receiver`.converter.createModel(action, options);
    // When the converter returns null, this change sends nothing.
    if (actionModel != null) {
      val it = actionsModel.registerActions;
      it.fire(arrayListOf(actionModel));
    }

  }
}
