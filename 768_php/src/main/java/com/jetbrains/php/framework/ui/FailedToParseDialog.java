/*
 * Shows a read-only dialog that reports a framework description that could not be parsed, or a
 * command that failed to run. Each static factory calls the private constructor to build an empty
 * layout, then writes bold headings and plain values into the text pane, then calls initDialog.
 * The factory also builds the same content as one plain string, which the Copy button puts on the
 * clipboard. The buttons are Copy and the OK action, which gets a new label after init.
 */
package com.jetbrains.php.framework.ui;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FailedToParseDialog extends DialogWrapper {
  private static final Logger LOG = Logger.getInstance(FailedToParseDialog.class);

  private final JPanel myMainPanel;
  private final JTextPane myOutputPane;
  /**
   * Plain-text twin of the styled pane content. The factories build it apart from the document, so
   * the two must be edited together when a section changes.
   */
  private final String myTextToCopy;

  /**
   * Builds the layout but neither fills the text nor calls init. Callers must insert the content
   * and then call initDialog, as both factories do.
   */
  private FailedToParseDialog(@Nullable Project project, @NotNull String textToCopy) {
    super(project);
    myTextToCopy = textToCopy;
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
    final JScrollPane scrollPane1 = new JScrollPane();
    scrollPane1.setHorizontalScrollBarPolicy(30);
    myMainPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                     GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0,
                                                     false));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
    scrollPane1.setViewportView(panel1);
    myOutputPane = new JTextPane();
    // The content type comes from the text.plain key of PhpBundle, loaded through
    // getMessageFromBundle.
    myOutputPane.setContentType(getMessageFromBundle("messages/PhpBundle", "text.plain"));
    myOutputPane.setEditable(false);
    // The pane gets a preferred size of 150 by 50 pixels and may shrink or grow to fill its panel.
    panel1.add(myOutputPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                 GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50),
                                                 null, 0, false));
  }


  /**
   * Static cache shared by all instances. It stays null if the class lookup throws, so the lookup
   * is tried again on the next call.
   */
  private static Method cachedGetBundleMethod = null;

  /**
   * Calls the static getBundle(String, Class) found by reflection. On any exception it falls back
   * to ResourceBundle.getBundle(path). A key missing from the bundle is not caught here.
   */
  private String getMessageFromBundle(String path, String key) {
    ResourceBundle bundle;
    try {
      Class<?> thisClass = this.getClass();
      if (cachedGetBundleMethod == null) {
        // DynamicBundle is looked up reflectively; on any failure a plain ResourceBundle is used
        Class<?> dynamicBundleClass = thisClass.getClassLoader().loadClass("com.intellij.DynamicBundle");
        cachedGetBundleMethod = dynamicBundleClass.getMethod("getBundle", String.class, Class.class);
      }
      // The receiver is null because getBundle is static; this dialog's class is passed as the
      // second argument.
      bundle = (ResourceBundle) cachedGetBundleMethod.invoke(null, path, thisClass);
    }
    catch (Exception ignored) {
      bundle = ResourceBundle.getBundle(path);
    }
    return bundle.getString(key);
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * The text and the copy string both follow the order problem, command, output, each heading
   * followed by its value on the next line.
   */
  public static FailedToParseDialog createFromException(Project project, FrameworkDescriptionProvider.FrameworkParseException exception) {
    FailedToParseDialog dialog = new FailedToParseDialog(project,
                                                         FrameworkBundle.message(
                                                           "framework.failed.to.parse.dialog.problem") + "\n" + exception.getParsingProblem() +
                                                         "\n" + FrameworkBundle.message("framework.failed.to.parse.dialog.command") + "\n" + exception.getCommand() + "\n" +
                                                         FrameworkBundle.message("framework.failed.to.parse.dialog.output") + "\n" + exception.getOutput());
    dialog.setTitle(FrameworkBundle.message("framework.failed.to.parse.dialog.title.failed.to.add.framework"));
    final StyledDocument doc = (StyledDocument)dialog.myOutputPane.getDocument();
    final Style style = addStyle(doc);
    try {
      // Inserting at getLength appends each piece in order. Only headings carry the bold style;
      // values and line breaks get null attributes.
      doc.insertString(doc.getLength(), FrameworkBundle.message("framework.failed.to.parse.dialog.problem"), style);
      doc.insertString(doc.getLength(), "\n", null);
      doc.insertString(doc.getLength(), exception.getParsingProblem(), null);
      doc.insertString(doc.getLength(), "\n", null);
      doc.insertString(doc.getLength(), FrameworkBundle.message("framework.failed.to.parse.dialog.command"), style);
      doc.insertString(doc.getLength(), "\n", null);
      doc.insertString(doc.getLength(), exception.getCommand(), null);
      doc.insertString(doc.getLength(), "\n", null);
      doc.insertString(doc.getLength(), FrameworkBundle.message("framework.failed.to.parse.dialog.output"), style);
      doc.insertString(doc.getLength(), "\n", null);
      doc.insertString(doc.getLength(), exception.getOutput(), null);
    }
    catch (BadLocationException e) {
      LOG.error(e);
    }
    // Runs after the text is filled in, so pack measures the filled pane.
    dialog.initDialog();
    return dialog;
  }

  /**
   * Shorter variant with only the problem section, and the same text goes to the clipboard.
   */
  public static FailedToParseDialog createFromExecutionProblem(@NotNull Project project, @NotNull String executionProblem) {
    FailedToParseDialog dialog = new FailedToParseDialog(project,
                                                         FrameworkBundle.message("framework.failed.to.parse.dialog.problem") + "\n" + executionProblem);
    dialog.setTitle(FrameworkBundle.message("framework.failed.to.parse.dialog.title.failed.to.execute"));
    final StyledDocument doc = (StyledDocument)dialog.myOutputPane.getDocument();
    final Style style = addStyle(doc);
    try {
      doc.insertString(doc.getLength(), FrameworkBundle.message("framework.failed.to.parse.dialog.problem"), style);
      doc.insertString(doc.getLength(), "\n", null);
      doc.insertString(doc.getLength(), executionProblem, null);
    }
    catch (BadLocationException e) {
      LOG.error(e);
    }
    dialog.initDialog();
    return dialog;
  }

  private void initDialog() {
    // init builds the window through createCenterPanel and createActions. The OK action is renamed
    // after this call.
    init();
    pack();
    getOKAction().putValue(Action.NAME, FrameworkBundle.message("framework.failed.to.parse.dialog.close"));
  }

  @NotNull
  private static Style addStyle(@NotNull final StyledDocument doc) {
    // Each factory calls this once, on its own dialog's new document.
    Style style = doc.addStyle("boldFailedToParseDialogStyle", null);
    StyleConstants.setBold(style, true);
    return style;
  }

  @Override
  protected JComponent createCenterPanel() {
    return myMainPanel;
  }

  @Override
  protected String getDimensionServiceKey() {
    // Both factories share this class-based key, so they store the dialog's size and position
    // under the same name.
    return "#" + getClass().getName();
  }

  @Override
  protected Action @NotNull [] createActions() {
    final Action copy = new DialogWrapperAction(FrameworkBundle.message("framework.failed.to.parse.dialog.copy.description")) {
      @Override
      protected void doAction(ActionEvent e) {
        // Copies the plain string from the factory, not the styled document, so no bold formatting
        // is carried.
        CopyPasteManager.getInstance().setContents(new StringSelection(myTextToCopy));
      }
    };
    // Copy comes before the OK action, which carries the close label set in initDialog.
    return new Action[]{copy, getOKAction()};
  }
}
