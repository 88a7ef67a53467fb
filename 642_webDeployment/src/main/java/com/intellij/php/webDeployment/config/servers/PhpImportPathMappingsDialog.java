/*
 * Modal dialog that wraps a PhpImportPathMappingsForm, shows it as its only content and hands back
 * the server built from it.
 */
package com.intellij.php.webDeployment.config.servers;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.servers.PhpServer;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpImportPathMappingsDialog extends DialogWrapper {
  private final PhpImportPathMappingsForm myImportPathMappingsForm;

  public PhpImportPathMappingsDialog(final @NotNull Project project) {
    super(false);
    // The form must exist before init(), because init() builds the UI through createCenterPanel,
    // which reads this field. It shares the dialog's disposable, so it lives exactly as long as
    // the dialog.
    myImportPathMappingsForm = new PhpImportPathMappingsForm(project, getDisposable());
    setTitle(PhpBundle.message("debug.server.import.configuration.dialog.title"));

    init();
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    JPanel main = new JPanel(new BorderLayout());
    main.add(myImportPathMappingsForm.createComponent(), BorderLayout.CENTER);
    return main;
  }

  /**
   * Meant to be called after the dialog closes with OK, as showImportPathMappingsDialog does. It
   * returns whatever server the form holds, possibly null.
   */
  public @Nullable PhpServer createServer() {
    return myImportPathMappingsForm.getServer();
  }

  @Override
  protected @Nullable String getHelpId() {
    return "reference.settings.php.servers.import.from.deployment";
  }

  /**
   * Releases the form's UI resources before the dialog's own disposal runs.
   */
  @Override
  protected void dispose() {
    myImportPathMappingsForm.disposeUIResources();
    super.dispose();
  }
}
