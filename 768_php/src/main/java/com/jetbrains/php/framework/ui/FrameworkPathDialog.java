/*
 * A modal dialog asks for the path to one of a set of accepted file names and checks the path on
 * every edit. The constructors store the accepted names and build the form, then initialize
 * applies the subclass texts, wires a file chooser to the browse button and adds a document
 * listener. The listener calls getPath, which tries findFileInProvidedPath once per accepted name.
 * Based on the result, it either shows a warning label and disables OK, or hides the label and
 * enables OK. Subclasses supply titles, label text and the chooser descriptor, and may pick the
 * chooser's start file.
 */
package com.jetbrains.php.framework.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.php.FrameworkBundle;

import java.awt.Component;
import java.awt.Insets;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FrameworkPathDialog extends DialogWrapper {
  /**
   * Accepted file names, each compared with the exact last component of the typed path. How many
   * there are selects the error wording in the listener: one, two, or a longer list.
   */
  private final String[] myExecutableNames;

  private JPanel myMainPanel;
  private TextFieldWithBrowseButton myPathField;
  private JLabel myErrorLabel;
  private JLabel myPathLabel;

  /**
   * $$$setupUI$$$ must run before initialize, because initialize dereferences every field it
   * creates. The parent component is later handed to getInitialFile.
   */
  protected FrameworkPathDialog(@NotNull final Component component, final String... executableNames) {
    super(component, false);
    myExecutableNames = executableNames;
    $$$setupUI$$$();
    initialize(component);
  }

  /**
   * No parent component is available here, so getInitialFile receives null.
   */
  protected FrameworkPathDialog(final String... executableNames) {
    super(true);
    myExecutableNames = executableNames;
    $$$setupUI$$$();
    initialize(null);
  }

  /**
   * Starts in the "no path" state with OK disabled. setModal comes before init, and pack then
   * sizes the window to the form.
   */
  protected final void initialize(@Nullable final Component component) {
    setTitle(getDialogTitle());
    myPathLabel.setText(getPathLabelText());
    myErrorLabel.setIcon(UIUtil.getBalloonWarningIcon());

    // The field starts empty, and the document listener fires only on later edits, so the empty
    // state has to be set here by hand.
    notifyNoPathProvided();

    // The chooser writes the chosen path as the whole field text, which fires the document
    // listener below. Chosen files therefore pass the same check as typed ones.
    myPathField.addBrowseFolderListener(null, new ComponentWithBrowseButton.BrowseFolderActionListener<JTextField>(getFileChooserTitle(),
                                                                                                                   getFileChooserDescription(),
                                                                                                                   myPathField, null,
                                                                                                                   getFileChooserDescriptor(),
                                                                                                                   TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT) {

      @Nullable
      @Override
      protected VirtualFile getInitialFile() {
        // Lets subclasses pick where the chooser opens. The base implementation returns null.
        return FrameworkPathDialog.this.getInitialFile(component);
      }

    });

    myPathField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(final DocumentEvent e) {
        // getPath yields null when the text is non-empty but matches no existing accepted file, ""
        // when the field is empty, and otherwise the matched path.
        final String path = getPath();
        if (path == null) {
          if (myExecutableNames.length == 1) {
            myErrorLabel.setText(FrameworkBundle.message("framework.path.dialog.0.not.chosen", myExecutableNames[0]));
          } 
          else if (myExecutableNames.length == 2) {
            myErrorLabel.setText(FrameworkBundle.message("framework.path.dialog.neither.file.0.nor.1.is.chosen", myExecutableNames[0], myExecutableNames[1]));
          }
          else {
            final StringBuilder messageBuilder = new StringBuilder();
            // For three or more names, the message receives the field text as its argument and
            // then each name followed by ", ". For names x, y, z this gives "...x, y, z, " before
            // trimming.
            messageBuilder.append(FrameworkBundle.message("framework.path.dialog.none.of.expected.files.is.chosen", myPathField.getText()));
            for (String executableName : myExecutableNames) {
              messageBuilder.append(executableName).append(", ");
            }
            // Cuts the final ", " added by the loop.
            myErrorLabel.setText(messageBuilder.substring(0, messageBuilder.length() - 2));
          }

          myErrorLabel.setVisible(true);
          setOKActionEnabled(false);
        }
        else if (path.isEmpty()) {
          notifyNoPathProvided();
        }
        else {
          myErrorLabel.setVisible(false);
          setOKActionEnabled(true);
        }
      }
    });

    setModal(true);
    init();
    pack();
  }


  /**
   * Returns the first non-null result across the names. With at least one name and an empty field,
   * the first call already returns "". With no match, or with no names at all, it returns null.
   */
  @Nullable
  public final String getPath() {
    final String providedPath = myPathField.getText();

    for (String executableName : myExecutableNames) {
      final String path = findFileInProvidedPath(providedPath, executableName);
      if (path != null) {
        return path;
      }
    }

    return null;
  }

  /**
   * @return empty string if {@code providedPath} is empty,
   *         <code>null</code> if a file has not been found,
   *         path to the existing file if found
   */
  @Nullable
  public static String findFileInProvidedPath(final String providedPath, String... executableNames) {
    // StringUtil.isEmpty treats both null and "" as empty, so either yields "".
    if (StringUtil.isEmpty(providedPath)) {
      return "";
    }

    // A relative path is resolved by java.io.File against the process working directory.
    final File file = new File(providedPath);
    // Only an existing file or folder whose own name equals an accepted name exactly, case
    // included, matches. "/opt/bin/tool.sh" matches "tool.sh", but "/opt/bin" does not, even if
    // that folder contains tool.sh.
    if (file.exists()) {
      final String filename = file.getName();
      for (String executableName : executableNames) {
        if (filename.equals(executableName)) {
          // Converts separators to the platform form, for example forward slashes to backslashes
          // on Windows.
          return FileUtil.toSystemDependentName(file.getPath());
        }
      }
    }

    return null;
  }



  /**
   * Used both at start-up and by the listener for an empty field.
   */
  protected final void notifyNoPathProvided() {
    myErrorLabel.setText(FrameworkBundle.message("framework.path.dialog.path.not.provided"));
    myErrorLabel.setVisible(true);
    setOKActionEnabled(false);
  }

  /**
   * DialogWrapper.init() asks for this panel, so myMainPanel must already exist, which the
   * constructor order guarantees.
   */
  protected final JComponent createCenterPanel() {
    return myMainPanel;
  }

  public final JComponent getPreferredFocusedComponent() {
    return myPathField.getTextField();
  }

  protected String getPathFieldText() {
    return myPathField.getText();
  }

  /**
   * Setting the text fires the document listener, so the OK button and warning update too.
   */
  protected void setPathFieldText(String path) {
    myPathField.setText(path);
  }

  protected abstract String getDialogTitle();

  protected abstract String getFileChooserTitle();

  protected abstract String getFileChooserDescription();

  protected abstract FileChooserDescriptor getFileChooserDescriptor();

  protected abstract String getPathLabelText();

  @Nullable
  protected VirtualFile getInitialFile(@Nullable Component component) {
    return null;
  }


  /**
   * Builds the form components of the dialog.
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    // An outer 1x1 grid holds a 3x2 grid. Row 0 has the label in column 0 and the path field in
    // column 1. Row 1 has the warning label spanning both columns. Row 2 has a spacer in column 1
    // that takes extra vertical space.
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myMainPanel.add(panel1, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1,
                                                                             com.intellij.uiDesigner.core.GridConstraints.ANCHOR_CENTER,
                                                                             com.intellij.uiDesigner.core.GridConstraints.FILL_BOTH,
                                                                             com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                             com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                             com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                             com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                             null, null, null));
    myPathField = new TextFieldWithBrowseButton();
    panel1.add(myPathField, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1,
                                                                             com.intellij.uiDesigner.core.GridConstraints.ANCHOR_CENTER,
                                                                             com.intellij.uiDesigner.core.GridConstraints.FILL_HORIZONTAL,
                                                                             com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW |
                                                                             com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW,
                                                                             0, null, null, null));
    final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
    panel1.add(spacer1, new com.intellij.uiDesigner.core.GridConstraints(2, 1, 1, 1,
                                                                         com.intellij.uiDesigner.core.GridConstraints.ANCHOR_CENTER,
                                                                         com.intellij.uiDesigner.core.GridConstraints.FILL_VERTICAL,
                                                                         1,
                                                                         com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW |
                                                                         com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW,
                                                                         null, null, null));
    myPathLabel = new JLabel();
    // The text loaded here from the bundle is parsed for a mnemonic. initialize later replaces it
    // with getPathLabelText.
    $$$loadLabelText$$$(myPathLabel,
                        ResourceBundle.getBundle("messages/FrameworkBundle").getString("framework.zend1.path.to.zf.tool"));
    panel1.add(myPathLabel, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1,
                                                                             com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST,
                                                                             com.intellij.uiDesigner.core.GridConstraints.FILL_NONE,
                                                                             com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED,
                                                                             com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED,
                                                                             null, null, null));
    myErrorLabel = new JLabel();
    // Left blank here; initialize fills it and sets its warning icon.
    myErrorLabel.setText("");
    panel1.add(myErrorLabel, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 2,
                                                                              com.intellij.uiDesigner.core.GridConstraints.ANCHOR_WEST,
                                                                              com.intellij.uiDesigner.core.GridConstraints.FILL_NONE,
                                                                              com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED,
                                                                              com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED,
                                                                              null, null, null));
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    // '&' marks the next character as the mnemonic and is itself dropped. Only the first such mark
    // counts, "&&" yields a literal '&', and a trailing '&' is discarded. For example, "Path &to
    // &file" becomes "Path to file" with mnemonic 't' at index 5, while "&&x" becomes "&x" with no
    // mnemonic.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same outer panel that createCenterPanel gives the dialog.
    return myMainPanel;
  }
}
