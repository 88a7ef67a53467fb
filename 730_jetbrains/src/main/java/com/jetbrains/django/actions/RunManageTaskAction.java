/*
 * Shows a searchable popup listing the manage.py tasks for a Django module and runs the one the
 * user picks. The update step hides or disables the action when Django requirements are unmet. On
 * invocation it resolves a project and a Django module, builds the popup from that module's
 * command list, and runs the chosen command later on the UI thread. Pressing Shift+Enter instead
 * of Enter makes the command ask for its arguments.
 */
package com.jetbrains.django.actions;

import com.intellij.ide.actions.GotoActionBase;
import com.intellij.ide.util.gotoByName.ChooseByNamePopup;
import com.intellij.ide.util.gotoByName.ChooseByNamePopupComponent;
import com.intellij.ide.util.gotoByName.ListChooseByNameModel;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.jetbrains.django.actions.manage.ManageTaskActions;
import com.jetbrains.django.facet.DjangoFacet;
import com.jetbrains.django.manage.BaseCommand;
import com.jetbrains.django.ui.DjangoBundle;
import com.jetbrains.django.util.DjangoUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RunManageTaskAction extends GotoActionBase {
  @Override
  public void update(AnActionEvent e) {
    super.update(e);
    final Presentation presentation = e.getPresentation();
    // Django checks are applied only on top of the base class's decision, so an action the base
    // already hid or disabled stays that way.
    if (presentation.isEnabled() && presentation.isVisible()) {
      DjangoUtil.updateDjangoRequiredAction(e);
    }
  }

  @Override
  protected void gotoActionPerformed(final AnActionEvent event) {
    final Presentation presentation = DjangoUtil.updateDjangoRequiredAction(event);
    // The same Django check as in update is repeated here; the assert only fires when JVM
    // assertions are enabled.
    assert presentation.isEnabled() && presentation.isVisible() : "Django requirements for action are not satisfied";

    final Project project = event.getData(CommonDataKeys.PROJECT);
    if (project == null) {
      return;
    }

    // A null module means no Django module could be found, so the popup is never shown.
    final Module contextModule = getModuleWithDjango(event, project);
    if (contextModule == null) {
      return;
    }

    final ChooseByNamePopup popup = ChooseByNamePopup.createPopup(project,
                                                                  new ListChooseByNameModel(project, DjangoBundle.message("django.popup.prompt.text"),
                                                                                            DjangoBundle.message(
                                                                                              "django.popup.find.not.found"),
                                                                                            ManageTaskActions.getInstance()
                                                                                              .getCommands(contextModule)),
                                                                  getPsiContext(event));
    // Lists every command before the user types anything, instead of waiting for a pattern.
    popup.setShowListForEmptyPattern(true);
    popup.invoke(new ChooseByNamePopupComponent.Callback() {
      @Override
      public void onClose() {
        // Clears the shared myInAction flag only if it still points at this action class.
        if (RunManageTaskAction.class.equals(myInAction)) {
          myInAction = null;
        }
      }

      @Override
      public void elementChosen(final Object element) {
        // Read at selection time, because it tells a plain Enter apart from Shift+Enter.
        final boolean askForArguments = popup.isClosedByShiftEnter();
        final BaseCommand action = (BaseCommand)element;
        if (action != null)   {
          // Deferred with NON_MODAL so the command runs only once no modal dialog is open, after
          // the popup has finished closing.
          ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
              action.execute(contextModule, null, askForArguments);
            }
          }, ModalityState.NON_MODAL);
        }
      }
    }, ModalityState.current(), false);
  }


  @Nullable
  private static Module getModuleWithDjango(@NotNull final AnActionEvent e, @NotNull final Project project) {
    Module contextModule = e.getData(LangDataKeys.MODULE);
    if (contextModule == null || !DjangoFacet.isPresent(contextModule)) {
      contextModule = DjangoUtil.getDjangoModule(project);
    }
    return contextModule;
  }
}
