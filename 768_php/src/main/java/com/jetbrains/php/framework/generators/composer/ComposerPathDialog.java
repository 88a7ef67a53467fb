/*
 * Dialog asking for the location of the Composer executable, prefilled by searching the project
 * for composer.phar and then for a file named composer. getInstance picks the constructor by
 * whether a parent component is given. Each constructor runs that search right after the base
 * dialog is set up, so the field is filled or a no-path notice raised before show is called. The
 * remaining overrides supply titles, labels, a help id, a single-file chooser and a key that the
 * base FrameworkPathDialog uses.
 */
package com.jetbrains.php.framework.generators.composer;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.composer.ComposerUtils;
import com.jetbrains.php.framework.ui.FrameworkPathDialog;

import java.awt.Component;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ComposerPathDialog extends FrameworkPathDialog {

  static ComposerPathDialog getInstance(@Nullable Component parent) {
    return parent == null ? new ComposerPathDialog() : new ComposerPathDialog(parent);
  }

  private ComposerPathDialog() {
    super("composer.phar", "composer");
    setInitialPath(null);
  }

  private ComposerPathDialog(@NotNull Component parent) {
    super(parent, "composer.phar", "composer");
    setInitialPath(parent);
  }

  /**
   * composer.phar wins when both files exist. The component, possibly null, is passed to the
   * lookup as its context.
   */
  private void setInitialPath(@Nullable Component project) {
    VirtualFile vf = ComposerUtils.findFileInProject(project, "composer.phar");
    if (vf == null) {
      vf = ComposerUtils.findFileInProject(project, "composer");
    }
    if (vf != null) {
      setPathFieldText(vf.getPath());
    } else {
      // When neither file is found, the dialog is told that no path was given instead of the field
      // being filled.
      notifyNoPathProvided();
    }
  }

  protected String getDialogTitle() {
    return FrameworkBundle.message("framework.composer.name.composer");
  }

  protected String getFileChooserTitle() {
    return PhpBundle.message("framework.composer.path.dialog.path.to.composer");
  }

  protected String getFileChooserDescription() {
    return PhpBundle.message("framework.composer.path.dialog.specify.composer.phar");
  }

  protected FileChooserDescriptor getFileChooserDescriptor() {
    return FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor();
  }

  protected String getPathLabelText() {
    return FrameworkBundle.message("framework.composer.path.dialog.path.to.composer.phar");
  }

  protected String getDimensionServiceKey() {
    return "ComposerPathDialog";
  }

  @NonNls
  @Nullable
  protected String getHelpId() {
    return "settings.composer";
  }

  @Nullable
  protected VirtualFile getInitialFile(@Nullable Component parent) {
    final String pathFieldText = getPathFieldText();
    if (StringUtil.isEmpty(pathFieldText)) {
      final VirtualFile composerPhar = ComposerUtils.findFileInProject(parent, "composer.phar");
      if (composerPhar != null) {
        return composerPhar;
      }
    }

    return super.getInitialFile(parent);
  }
}
