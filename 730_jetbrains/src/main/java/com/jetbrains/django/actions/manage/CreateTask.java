/*
 * Runs a manage.py creation task whose only argument is a name the user types into an input
 * dialog, for example "blog" for a task created with the name "startapp".
 */
package com.jetbrains.django.actions.manage;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.NonEmptyInputValidator;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.django.manage.BaseCommand;
import com.jetbrains.django.ui.DjangoBundle;

import icons.PythonUltimateIcons;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class CreateTask extends BaseCommand {

  public CreateTask(String taskName) {
    super(taskName);
  }

  @Override
  @Nullable
  protected List<String> getAdditionalParameters(final Module contextModule) {
    // The dialog starts empty, and OK stays disabled until IdentifierValidator accepts the text.
    final String result = Messages.showInputDialog(DjangoBundle.message("enter-name"),
                                                   DjangoBundle.message("django"),
                                                   PythonUltimateIcons.Django.Django,
                                                   "",
                                                   new IdentifierValidator());
    // A null result means the dialog was cancelled, and the null return stops the command.
    if (result == null) return null;
    return Collections.singletonList(result);
  }

  /**
   * Accepts only non-empty Java identifiers: "blog" or "my_app" pass, while "my-app" or "1app" are
   * rejected.
   */
  private static class IdentifierValidator extends NonEmptyInputValidator {
    @Override
    public boolean checkInput(final String inputString) {
      return super.checkInput(inputString) && StringUtil.isJavaIdentifier(inputString);
    }
  }

  @Override
  protected String getRunnerScript() {
    return "manage.py";
  }


}
