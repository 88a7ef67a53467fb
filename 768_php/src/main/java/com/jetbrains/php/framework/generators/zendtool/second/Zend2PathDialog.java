/*
 * Dialog that asks for the location of the Zend Framework 2 tool, either the zf.php script or the
 * zftool.phar archive. The shared FrameworkPathDialog does the work, and this subclass only
 * supplies the file names, texts, chooser descriptor and help id.
 */
package com.jetbrains.php.framework.generators.zendtool.second;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.ui.FrameworkPathDialog;

import java.awt.Component;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class Zend2PathDialog extends FrameworkPathDialog {
  @NonNls static final String ZEND_SCRIPT = "zf.php";
  @NonNls static final String ZEND_PHAR = "zftool.phar";

  /**
   * Uses the parentless constructor when no component is given, because the other constructor
   * requires a non-null parent.
   */
  static Zend2PathDialog getInstance(@Nullable Component component) {
    return component == null ? new Zend2PathDialog() : new Zend2PathDialog(component);
  }

  private Zend2PathDialog() {
    super(ZEND_PHAR, ZEND_SCRIPT);
  }

  private Zend2PathDialog(@NotNull Component component) {
    super(component, ZEND_PHAR, ZEND_SCRIPT);
  }

  /**
   * Key under which the dialog wrapper remembers this dialog's size and position; changing it
   * drops the stored bounds.
   */
  protected String getDimensionServiceKey() {
    return "Zend2PathDialog";
  }

  protected String getDialogTitle() {
    return FrameworkBundle.message("framework.zend2.name.zend.tool.framework");
  }

  protected String getFileChooserTitle() {
    return FrameworkBundle.message("framework.zend2.path.dialog.path.to.zend");
  }

  protected String getFileChooserDescription() {
    return FrameworkBundle.message("framework.zend2.path.dialog.specify.zf.0.or.1", ZEND_SCRIPT, ZEND_PHAR);
  }

  /**
   * Allows a single plain file and excludes jar contents from the chooser.
   */
  protected FileChooserDescriptor getFileChooserDescriptor() {
    return FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor();
  }

  protected String getPathLabelText() {
    return FrameworkBundle.message("framework.zend2.path.to.zf.tool");
  }

  @Nullable
  @NonNls
  protected String getHelpId() {
    return "reference.settings.zf2tool";
  }
}
