/*
 * Listens for property changes on one action and, on each change, rebuilds that action's
 * registration model through the host's converter and fires it on the model's register signal.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rd.ide.model.AsyncActionsModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

class ActionChangeListener internal constructor(private val host: BackendActionsRegistrationHost, private val action: AnAction, private val options: BackendActionConverter.Options, private val actionsModel: AsyncActionsModel) : PropertyChangeListener {

   override fun propertyChange(evt: PropertyChangeEvent) {
      val model = this.host.converter.createModel(this.action, this.options)
      // Skips firing when the converter returns null for this action.
      if (model != null) {
         val registerActions = this.actionsModel.registerActions
         // Sends only the changed action, as a one-element list.
         registerActions.fire(arrayListOf(model))
      }
   }
}
