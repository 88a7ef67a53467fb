/*
 * Shows a dialog that checks a PHP web server, with a PhpWebServerValidationForm as its only
 * content. The form can be prefilled with a local URL. The buttons are Validate, Cancel and Help,
 * and Validate is the default. Pressing it passes straight to the form's doValidateAction. Both
 * fields are assigned before init(), because DialogWrapper's init() builds the buttons and the
 * center panel from them.
 */
package com.jetbrains.php.debug.validation;

import com.intellij.openapi.client.ClientSystemInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.PhpBundle;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpWebServerValidationDialog extends DialogWrapper {
  private static final String DIMENSION_SERVICE_KEY_BASE = "#com.jetbrains.php.debug.validation.PhpWebServerValidationDialog#";
  private static final String HELP_ID = "reference.settings.php.servers.validate";

  private final PhpWebServerValidationForm myValidationForm;
  private final ValidateAction myValidateAction;

  public PhpWebServerValidationDialog(@NotNull Project project,
                                      @Nullable String url) {
    super(project);

    setTitle(PhpBundle.message("php.web.server.validation.title"));

    myValidateAction = new ValidateAction();
    // The form receives the dialog's disposable, so anything it registers on that disposable is
    // released when the dialog closes.
    myValidationForm = new PhpWebServerValidationForm(project, getDisposable());
    // A null or empty URL leaves the form's own initial value untouched.
    if (StringUtil.isNotEmpty(url)) {
      myValidationForm.setLocalUrl(url);
    }

    init();
  }

  @Override
  protected Action @NotNull [] createActions() {
    List<Action> actions = new ArrayList<>();
    actions.add(myValidateAction);
    actions.add(getCancelAction());
    actions.add(getHelpAction());
    // On macOS the order flips to Help, Cancel, Validate, which puts the default button last.
    if (ClientSystemInfo.isMac()) {
      Collections.reverse(actions);
    }

    return actions.toArray(new Action[0]);
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    return myValidationForm;
  }

  protected void doValidateAction() {
    myValidationForm.doValidateAction();
  }

  @Override
  protected String getDimensionServiceKey() {
    // One constant key is used for every instance, so all of these dialogs share one remembered
    // size and position.
    return DIMENSION_SERVICE_KEY_BASE;
  }

  @Override
  protected String getHelpId() {
    return HELP_ID;
  }

  private class ValidateAction extends AbstractAction {
    ValidateAction() {
      putValue(NAME, PhpBundle.message("php.web.server.validation.dialog.validate.button"));
      putValue(DEFAULT_ACTION, Boolean.TRUE);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      doValidateAction();
    }
  }
}
