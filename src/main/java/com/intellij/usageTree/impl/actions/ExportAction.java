/*
 * Exports the text of a usage tree to a file chosen in ExportDialog. The dialog starts from the
 * path stored in RefactoringOptions, and the path left in it is saved back even if the user
 * cancels. When the target exists, the user picks overwrite, append or cancel. Append reads the
 * old content first and then rewrites the whole file as old content, a line separator, then the
 * new content. Write errors are reported in a message dialog.
 */
package com.intellij.usageTree.impl.actions;

import com.intellij.project.Project;
import com.intellij.usageTree.impl.ExportDialog;
import com.intellij.usageTree.impl.RefactoringOptions;
import com.intellij.usageTree.impl.UsageNodeManager;
import com.intellij.usageTree.impl.UsageTreeView;
import com.intellij.util.IconLoader;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class ExportAction extends AbstractAction {
  public ExportAction() {
    putValue(Action.SHORT_DESCRIPTION, "Export to text file  Alt O");
    putValue("Accelerator", KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.ALT_MASK));
    putValue("mnemonic", new Character('o'));
    putValue(Action.SMALL_ICON, IconLoader.loadIcon("/actions/export.gif"));
  }

  public void actionPerformed(ActionEvent event) {
    if (!(event.getSource() instanceof UsageTreeView))
      return;
    UsageTreeView panel = (UsageTreeView) event.getSource();

    UsageNodeManager usageView = panel.getUsageView();

    Project project = usageView.getProject();
    RefactoringOptions refactoringOptions = (RefactoringOptions)project.getComponent(RefactoringOptions.class);

    ExportDialog dialog = new ExportDialog(usageView);
    dialog.setFilePath(refactoringOptions.getExportOptions(project));
    dialog.setVisible(true);

    // Stored before the confirm check, so a cancelled dialog still remembers the path it showed.
    refactoringOptions.setLastFilePath(dialog.getFilePath());

    if (!dialog.isConfirmed())
      return;

    String filePath = dialog.getFilePath();
    String existingContent = "";

    File file = new File(filePath);
    if (file.exists()) {
      Object[] options = { "Overwrite", "Append", "Cancel" };

      int result = JOptionPane.showOptionDialog(null, "File " + filePath + " already exists\nDo you want overwrite it or to append?",
                                                "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
                                                options, options[0]);
      // Focus returns to the tree after the option dialog closes, whatever the choice.
      panel.getTreeView().getFocusComponent().requestFocus();

      // 0 = Overwrite, 1 = Append; anything else cancels
      if (result != 1 && result != 0)
        return;

      if (result == 1) {
        InputStreamReader reader = null;
        // The buffer is sized from file.length() cast to int. Math.max turns a -1 end-of-stream
        // result into an empty string instead of an exception.
        char[] buffer = new char[(int) file.length()];
        // If reading fails, existingContent stays empty and the write below replaces the file.
        try {
          reader = new FileReader(filePath);
          int count = reader.read(buffer, 0, (int) file.length());
          // The separator puts the appended export on its own line after the old text.
          existingContent = new String(buffer, 0, Math.max(count, 0)) + System.getProperty("line.separator");
        } catch (IOException e) {
          // do nothing
        } finally {
          if (reader != null) {
            try {
              reader.close();
            } catch (Exception e) {
            }
          }
        }
      }

    }

    FileWriter writer = null;
    try {
      // FileWriter opens in truncating mode, so append works by writing the old text back rather
      // than by opening the file in append mode.
      writer = new FileWriter(filePath);
      writer.write(existingContent + dialog.getContent());
    } catch (IOException e) {
      JOptionPane.showMessageDialog(null, "Error writing to file: " + filePath, "Error", JOptionPane.ERROR_MESSAGE);
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (Exception e) {
        }
      }
    }
  }
}
