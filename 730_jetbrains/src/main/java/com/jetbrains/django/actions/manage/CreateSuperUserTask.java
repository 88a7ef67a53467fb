package com.jetbrains.django.actions.manage;

import com.google.common.collect.Lists;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.django.facet.DjangoFacet;
import com.jetbrains.django.facet.DjangoFacetConfiguration;
import com.jetbrains.django.manage.BaseCommand;
import com.jetbrains.django.model.DjangoAdmin;
import com.jetbrains.django.ui.DjangoBundle;
import com.jetbrains.python.PythonStringUtil;
import com.jetbrains.python.sdk.PythonSdkType;
import com.jetbrains.python.ui.IdeaDialog;

import java.awt.Dimension;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CreateSuperUserTask extends BaseCommand {
  private static Logger LOG = Logger.getInstance(CreateSuperUserTask.class);
  private String username;
  private String password;
  private static final String SUPERUSER_SCRIPT_TEMPLATE = "from django.core.management import setup_environ;" +
                                                           "import {2} as settings;" +
                                                           "setup_environ(settings);" +
                                                           "from django.contrib.auth.models import User;" +
                                                           "users = User.objects.filter(username=''{0}'');" +
                                                           "u = users[0];" +
                                                           "u.set_password(''{1}'');" +
                                                           "u.save()";

  public CreateSuperUserTask() {
    super("createsuperuser");
  }

  @Override
  protected List<String> getAdditionalParameters(final Module contextModule) {
    final CreateUserDialog dialog = new CreateUserDialog(contextModule.getProject());
    dialog.show();
    if (dialog.getExitCode() == DialogWrapper.CANCEL_EXIT_CODE) {
      return null;
    }

    final List<String> parameters = Lists.newArrayList("--username=" + dialog.getUsername(),
                                                       "--email=" + dialog.getEmail(),
                                                       "--noinput"
    );
    username = dialog.getUsername();
    password = dialog.getPassword();
    return parameters;
  }

  @Override
  protected Runnable getAfterTask(final Module contextModule) {
    return new Runnable() {
      @Override
      public void run() {
        runCreateSuperUserScript(contextModule);
      }
    };
  }

  private void runCreateSuperUserScript(final Module contextModule) {
    DjangoFacet facet = DjangoFacet.getInstance(contextModule);
    if (facet != null) {

      DjangoFacetConfiguration facetConfiguration = facet.getConfiguration();
      final String settings = FileUtil.toSystemIndependentName(facetConfiguration.getSettingsFilePath());
      final String script = MessageFormat.format(SUPERUSER_SCRIPT_TEMPLATE,
                                                 escapePythonString(username),
                                                 escapePythonString(password),
                                                 FileUtil.getNameWithoutExtension(settings).replaceAll("/","."));
      final String projectRoot = facetConfiguration.getProjectRootPath();
      try {
        DjangoAdmin.runPython(contextModule.getProject(), PythonSdkType.findPythonSdk(contextModule),
                              projectRoot, script);
      }
      catch (final ExecutionException e) {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            Messages.showErrorDialog(contextModule.getProject(), e.getMessage(), "Error Running Task");
          }
        });
      }
    }
  }

  /**
   * Escapes a value so it can be placed inside a single-quoted Python string literal.
   */
  private static String escapePythonString(String value) {
    if (value == null) {
      return null;
    }
    return value.replace("\\", "\\\\").replace("'", "\\'");
  }


  public static class CreateUserDialog extends IdeaDialog {
    private JTextField usernameField;
    private JTextField emailField;
    private JPasswordField passwordField;
    private JPanel rootPanel;

    private CreateUserDialog(Project project) {
      super(project);
      initComponents();
      setTitle(DjangoBundle.message("create-superuser"));
      addUpdater(usernameField);
      addUpdater(emailField);
      addUpdater(passwordField);
      init();
      getOKAction().setEnabled(false);
    }

    @Override
    protected JComponent createCenterPanel() {
      return rootPanel;
    }

    public String getUsername() {
      return usernameField.getText();
    }

    public String getEmail() {
      return emailField.getText();
    }

    public String getPassword() {
      return new String(passwordField.getPassword());
    }

    @Override
    protected ValidationInfo doValidate() {
      if (!StringUtil.isJavaIdentifier(getUsername())) {
        return new ValidationInfo("User name is not valid", usernameField);
      }
      else if (StringUtil.isEmpty(getEmail()) ||
               !PythonStringUtil.isEmail(getEmail())) {
        return new ValidationInfo("Email address is not valid", emailField);
      }
      else if (StringUtil.isEmpty(getPassword())) {
        return new ValidationInfo("Password is empty", passwordField);
      }
      return super.doValidate();
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
      return usernameField;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void initComponents() {
      rootPanel = new JPanel();
      rootPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
      final JLabel label1 = new JLabel();
      setLabelTextWithMnemonic(label1, ResourceBundle.getBundle("com/jetbrains/django/ui/Django").getString("user-name"));
      rootPanel.add(label1,
                    new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
      final JLabel label2 = new JLabel();
      setLabelTextWithMnemonic(label2, ResourceBundle.getBundle("com/jetbrains/django/ui/Django").getString("email"));
      rootPanel.add(label2,
                    new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
      final Spacer spacer1 = new Spacer();
      rootPanel.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
      final JLabel label3 = new JLabel();
      setLabelTextWithMnemonic(label3, ResourceBundle.getBundle("com/jetbrains/django/ui/Django").getString("password"));
      rootPanel.add(label3,
                    new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
      usernameField = new JTextField();
      usernameField.setColumns(20);
      rootPanel.add(usernameField,
                    new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
      emailField = new JTextField();
      rootPanel.add(emailField,
                    new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
      passwordField = new JPasswordField();
      rootPanel.add(passwordField,
                    new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
      label1.setLabelFor(usernameField);
      label2.setLabelFor(emailField);
      label3.setLabelFor(passwordField);
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() { return rootPanel; }

    private void setLabelTextWithMnemonic(JLabel label, String labelText) {
      StringBuffer result = new StringBuffer();
      char mnemonic = 0;
      boolean mnemonicSet = false;
      int charIndex = -1;
      for (int i = 0; i < labelText.length(); i++) {
        if (labelText.charAt(i) == '&') {
          i++;
          if (i == labelText.length())
            break;
          if (!mnemonicSet && labelText.charAt(i) != '&') {
            mnemonicSet = true;
            mnemonic = labelText.charAt(i);
            charIndex = result.length();
          }
        }
        result.append(labelText.charAt(i));
      }
      label.setText(result.toString());
      if (mnemonicSet) {
        label.setDisplayedMnemonic(mnemonic);
        label.setDisplayedMnemonicIndex(charIndex);
      }
    }

  }
}
