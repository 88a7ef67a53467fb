/*
 * Intercepts action updates and group expansion on the thin client frontend. When the new update
 * mode is on, every override either hands work to FrontendActionUpdateInterceptor or answers from
 * that mode's flag. Otherwise, groups are expanded locally, through the frontend async action host
 * by id, or twice with a wait for pending child requests in between. One
 * ActionGroupExpansionStrategy instance decides which groups delegate, and the nested Listener
 * refreshes it through the service instance after actions are registered.
 */
package com.jetbrains.thinclient.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionGroupWrapper
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.ActionUpdaterInterceptor
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.actions.ActionProvider
import com.jetbrains.rd.ide.model.ActionBaseModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.platform.util.getFrontendAppSession
import com.jetbrains.rd.ui.bindable.views.utils.LiveActionGroup
import com.jetbrains.rdclient.actions.base.FrontendActionUpdateInterceptor
import com.jetbrains.rdclient.actions.cwm.FrontendActionRegistrationListener
import com.jetbrains.rdclient.actions.cwm.FrontendAsyncActionHost
import com.jetbrains.thinclient.editors.gutter.TextAnnotationPopupExpansionInterceptor

internal class ThinClientActionUpdaterInterceptor: ActionUpdaterInterceptor {
  /**
   * Holds the delegation decisions that both fast-update checks and expansion consult; the
   * Listener updates this same instance.
   */
  private val strategy = ActionGroupExpansionStrategy()
  private val newInterceptor = FrontendActionUpdateInterceptor()

  override fun allowsFastUpdate(project: Project?, group: ActionGroup, place: String): Boolean {
    // In the new mode fast update is always allowed, before the registry flag is even read.
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) return true

    if (!Registry.`is`("actionSystem.updater.fast.on.frontend", false)) return false

    // Without a project or for a non-delegating group the fast path is allowed; a delegating group
    // gets it only outside popups, the main menu and the main toolbar.
    if (project == null) return true
    val originalGroup = getOriginalGroup(group)
    if (!strategy.isDelegating(originalGroup)) return true

    return !isPopupOrMenu(place)
  }

  override fun treatDefaultActionGroupAsDynamic(): Boolean {
    return FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()
  }

  override suspend fun expandActionGroup(
    group: ActionGroup,
    context: DataContext,
    place: String,
    uiKind: ActionUiKind,
    presentationFactory: PresentationFactory,
    updateSession: SuspendingUpdateSession,
    original: suspend () -> List<AnAction>,
  ): List<AnAction>? {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      return newInterceptor.expandActionGroup(group, context, place, uiKind, presentationFactory, updateSession, original)
    }

    val appSession = getFrontendAppSession(context)
    // This interception runs before the session check, so it can answer even when no frontend
    // session is found.
    val interceptedGroup = TextAnnotationPopupExpansionInterceptor.tryIntercept(context, place, group)
    if (interceptedGroup != null) return interceptedGroup

    if (appSession == null) return original()

    val originalGroup = getOriginalGroup(group)
    // Groups the strategy does not mark as delegating are expanded locally, exactly as without
    // this interceptor.
    if (!strategy.isDelegating(originalGroup)) return original()

    // Ids are looked up on the unwrapped group, so a wrapper is expanded under the id of the group
    // it wraps.
    val id = ActionProvider.getId(originalGroup)
    if (id != null) {
      return FrontendAsyncActionHost.getInstance(appSession).expandActionGroupAsync(presentationFactory, context, place, id, uiKind, { original() })
    }

    // The double expansion below is used only for LiveActionGroup instances or popup and menu
    // places; others expand once.
    if (!allowsSlowUpdate(group, place)) return original()

    // Expand once to wait for the pending requests of the children, then expand again
    val actions = original()
    waitForUpdateAsync(appSession, place, actions)
    // The second call sees children whose async requests finished during the wait, at the cost of
    // expanding the group twice.
    return original()
  }

  override suspend fun updateAction(action: AnAction, event: AnActionEvent, original: suspend () -> Boolean): Boolean {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      return newInterceptor.updateAction(action, event, original)
    }
    return super.updateAction(action, event, original)
  }

  override suspend fun getGroupChildren(group: ActionGroup, event: AnActionEvent, original: suspend () -> Array<AnAction>): Array<AnAction> {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      return newInterceptor.getGroupChildren(group, event, original)
    }
    return super.getGroupChildren(group, event, original)
  }

  override suspend fun <R> runUpdateSessionForInputEvent(
    actions: List<AnAction>,
    context: DataContext,
    place: String,
    updateSession: SuspendingUpdateSession,
    original: suspend (List<AnAction?>) -> R,
  ): R {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      return newInterceptor.runUpdateSessionForInputEvent(actions, context, place, updateSession, original)
    }
    // Outside the new mode the callback receives an empty list rather than the given actions.
    return original(emptyList())
  }

  /**
   * Unwraps one level only; a wrapper with a null delegate is used as it is.
   */
  private fun getOriginalGroup(group: ActionGroup): ActionGroup =
    if (group is ActionGroupWrapper) group.delegate ?: group else group

  // Waits for the pending async requests of every action that has an id
  private suspend fun waitForUpdateAsync(session: ClientAppSession, place: String, actions: List<AnAction>) {
    val asyncActionHost = FrontendAsyncActionHost.getInstance(session)
    for (action in actions) {
      val id = ActionProvider.getId(action)
      if (id != null) {
        asyncActionHost.awaitPendingRequests(id, place)
      }
    }
  }

  class Listener: FrontendActionRegistrationListener {
    override fun afterActionRegistration(models: List<ActionRegistrationModel>) {
      // Registrations made up only of other model kinds leave the strategy untouched.
      if (models.any { it is ActionBaseModel }) {
        getInstance().strategy.afterActionRegistration()
      }
    }
  }

  companion object {
    /**
     * Throws ClassCastException if the registered ActionUpdaterInterceptor service is a different
     * implementation.
     */
    fun getInstance(): ThinClientActionUpdaterInterceptor =
      service<ActionUpdaterInterceptor>() as ThinClientActionUpdaterInterceptor

    private fun allowsSlowUpdate(group: ActionGroup, place: String): Boolean =
      group is LiveActionGroup || isPopupOrMenu(place)

    /**
     * The menu and toolbar places are matched by exact string comparison.
     */
    private fun isPopupOrMenu(place: String): Boolean =
      ActionPlaces.isPopupPlace(place) || place == "MainMenu" || place == "MainToolbar"
  }
}
