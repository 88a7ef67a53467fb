/*
 * Modal dialog that asks for the Drush executable. It offers a text field with a browse button,
 * pre-filled from a fixed default location when that file exists, and an error label that follows
 * the field's text. A document listener revalidates on every edit and enables OK only when the
 * text names an existing file whose name is exactly the platform's Drush executable name. getPath
 * applies the same check and is what callers read after OK. The layout is built before initialize
 * runs, because initialize uses the labels and the field.
 */
package com.jetbrains.php.drupal.clt;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.drupal.DrupalBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DrushPathDialog extends DialogWrapper {

  /**
   * getPath compares file names with exact, case-sensitive equality, so a renamed executable such
   * as drush.phar is rejected.
   */
  @NonNls
  private static final String DRUSH_EXECUTABLE_NAME = SystemInfo.isWindows ? "drush.bat" : "drush";
  private JLabel myLabel;
  private TextFieldWithBrowseButton myPathField;
  private JPanel myMainPanel;
  private JLabel myErrorLabel;

  /**
   * Without a parent component the dialog uses the no-argument constructor; otherwise it is
   * attached to the given component.
   */
  static DrushPathDialog getInstance(@Nullable Component parentComponent) {
    return parentComponent == null ? new DrushPathDialog() : new DrushPathDialog(parentComponent);
  }


  private DrushPathDialog() {
    super(true);
    // The layout must exist before initialize, which dereferences myLabel, myErrorLabel and
    // myPathField.
    $$$setupUI$$$();
    initialize();
  }


  private DrushPathDialog(@NotNull Component parent) {
    super(parent, false);
    $$$setupUI$$$();
    initialize();
  }


  private void initialize() {
    setTitle(DrupalBundle.message("drush.title"));
    myLabel.setText(DrupalBundle.message("drush.path.to.drush.semicolon"));

    myErrorLabel.setIcon(UIUtil.getBalloonWarningIcon());
    // Starts in the no-path state with OK disabled. If a default file is found below, setting the
    // field text fires the document listener, which re-enables OK.
    notifyNoPathProvided();

    FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor();
    descriptor.setTitle(DrupalBundle.message("drush.path.to.drush"));
    descriptor.setDescription(DrupalBundle.message("drush.specify.drush.executable.0", DRUSH_EXECUTABLE_NAME));
    // The file chooser opens at the default Drush location when that file exists; otherwise it
    // falls back to the base listener's choice.
    myPathField.addBrowseFolderListener(new TextBrowseFolderListener(descriptor) {
      @Override
      @Nullable
      protected VirtualFile getInitialFile() {
        VirtualFile file = DrushPathDialog.getInitialFile();
        if (file != null) {
          return file;
        }
        return super.getInitialFile();
      }
    });
    myPathField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      // getPath has three outcomes. Null means non-empty text that is not an existing Drush file,
      // an empty string means nothing was typed, and anything else is valid. For example, on Linux
      // "/usr/local/bin/drush.phar" gives null, so the not-chosen message shows and OK is
      // disabled.
      protected void textChanged(DocumentEvent e) {
        String newPath = getPath();
        if (newPath == null) {
          myErrorLabel.setText(DrupalBundle.message("drush.executable.0.is.not.chosen", DRUSH_EXECUTABLE_NAME));
          myErrorLabel.setVisible(true);
          setOKActionEnabled(false);
        }
        else if (newPath.isEmpty()) {
          notifyNoPathProvided();
        }
        else {
          myErrorLabel.setVisible(false);
          setOKActionEnabled(true);
        }
      }
    });
    // The default is looked up again here so the field starts filled in whenever the file exists.
    VirtualFile initialFile = getInitialFile();
    if (initialFile != null) {
      myPathField.setText(FileUtil.toSystemDependentName(initialFile.getPath()));
    }
    // Both constructors end up with a modal dialog because of this call.
    setModal(true);
    // init must come after the panel and listeners are set up, since it asks createCenterPanel for
    // the built panel; pack then sizes the window to that panel.
    init();
    pack();
  }


  @Nullable
  private static VirtualFile getInitialFile() {
    // Only these two fixed locations are probed; when the file is absent the lookup returns null
    // and the field stays empty.
    if (SystemInfo.isWindows) {
      return LocalFileSystem.getInstance().findFileByPath("C:/ProgramData/Drush/drush.bat");
    }
    else {
      return LocalFileSystem.getInstance().findFileByPath("/usr/bin/drush");
    }
  }

  /**
   * @return path, or "" if nothing was provided, or null if file is invalid
   */


  @Nullable
  String getPath() {
    String path = myPathField.getText();
    if (StringUtil.isEmpty(path)) {
      return "";
    }
    // A relative path is resolved by java.io.File against the process working directory. The
    // returned path uses the platform's separators, matching what the field shows.
    File file = new File(path);
    if (!file.exists() || !file.isFile() || !DRUSH_EXECUTABLE_NAME.equals(file.getName())) {
      return null;
    }
    return FileUtil.toSystemDependentName(file.getPath());
  }


  /**
   * Shared by initialize and the empty-text branch; it both shows the message and disables OK, so
   * the label and the button stay in step.
   */
  private void notifyNoPathProvided() {
    myErrorLabel.setText(FrameworkBundle.message("framework.path.dialog.path.not.provided"));
    myErrorLabel.setVisible(true);
    setOKActionEnabled(false);
  }


  protected JComponent createCenterPanel() {
    return myMainPanel;
  }


  public JComponent getPreferredFocusedComponent() {
    return myPathField.getTextField();
  }


  /**
   * Key under which DialogWrapper remembers this dialog's size and position between openings.
   */
  protected String getDimensionServiceKey() {
    return "DrushPathDialog";
  }


  @NonNls
  @Nullable
  protected String getHelpId() {
    return "reference.settings.drush";
  }


  // Builds the dialog layout: path label and field, error label, and a filler spacer
  private void $$$setupUI$$$() {
    // Row 0 holds the label and the path field, row 1 the error label spanning both columns, and
    // row 2 a spacer.
    JPanel panel = new JPanel();
    myMainPanel = panel;
    panel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    TextFieldWithBrowseButton pathField = new TextFieldWithBrowseButton();
    myPathField = pathField;
    panel.add(pathField, new GridConstraints(0, 1, 1, 1, 0, 1, 6, 0, new Dimension(300, -1), null, null));
    panel.add(new Spacer(), new GridConstraints(2, 1, 1, 1, 0, 2, 1, 6, null, null, null));
    JLabel label = new JLabel();
    myLabel = label;
    label.setText("");
    panel.add(label, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JLabel errorLabel = new JLabel();
    myErrorLabel = errorLabel;
    errorLabel.setText("");
    panel.add(errorLabel, new GridConstraints(1, 0, 1, 2, 8, 0, 3, 0, null, null, null));
    // Ties the label to the path field, so the label's mnemonic and assistive tools refer to the
    // field.
    label.setLabelFor(pathField);
  }


  /**
   * Exposes the same panel that createCenterPanel returns.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

}
