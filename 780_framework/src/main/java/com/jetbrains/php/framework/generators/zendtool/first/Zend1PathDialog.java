/*
 * Dialog asking for the location of the Zend Framework 1 command-line tool, built on the shared
 * framework path dialog and supplying its title, file chooser, label, size key and help topic.
 */
package com.jetbrains.php.framework.generators.zendtool.first;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.ui.FrameworkPathDialog;
import com.jetbrains.php.util.PhpOsUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class Zend1PathDialog extends FrameworkPathDialog {

  /**
   * A null project selects the constructor that passes null to the base dialog; either way the
   * expected executable name is worked out for the same project.
   */
  static Zend1PathDialog getInstance(final @Nullable Project project) {
    return project == null ? new Zend1PathDialog() : new Zend1PathDialog(project);
  }

  private Zend1PathDialog() {
    super(null, false, getZendExecutable(null));
  }

  private Zend1PathDialog(@NotNull final Project project) {
    super(project, false, getZendExecutable(project));
  }

  @Override
  @Nls
  protected String getDialogTitle() {
    return FrameworkBundle.message("framework.zend1.name.zend.tool.framework");
  }

  @Override
  protected FileChooserDescriptor getFileChooserDescriptor() {
    return FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor().withTitle(
      FrameworkBundle.message("framework.zend1.path.dialog.path.to.zend")).withDescription(
      FrameworkBundle.message("framework.zend1.path.dialog.specify.zf.0", getZendExecutable(myProject)));
  }

  @Override
  @Nls
  protected String getPathLabelText() {
    return FrameworkBundle.message("framework.zend1.path.to.zf.tool");
  }

  @Override
  protected String getDimensionServiceKey() {
    return "ZendPathDialog";
  }

  @Override
  protected String getHelpId() {
    return "reference.settings,zf1tool";
  }

  /**
   * Windows, as judged by PhpOsUtil for the project, expects zf.bat and every other system zf.sh;
   * the name seeds both the dialog and the chooser description.
   */
  @NotNull
  private static String getZendExecutable(final @Nullable Project project) {
    return PhpOsUtil.isWindows(project) ? "zf.bat" : "zf.sh";
  }
}
