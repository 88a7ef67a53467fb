/*
 * Checks a chosen directory against the source root found by SourcePathUtil and returns the
 * directory to use, or null when the choice should be dropped. When a different root is found the
 * user picks it, keeps the original, or cancels; a package statement that does not match the
 * directories shows a warning naming the product and yields null.
 */
package com.intellij.ide.util;

import com.intellij.application.ComponentRegistry;
import com.intellij.ide.IdeInfo;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

public abstract class SourceRootChooser {

  public static File chooseSourceRoot(Component parent, File file) {
    try {
      File root = SourcePathUtil.findSourceRoot(file);
      // A null root, or one equal to the file, needs no question and falls through to return the
      // file unchanged.
      if (root != null && !root.equals(file)) {
        int result =
                JOptionPane.showConfirmDialog(
                        parent,
                        "The directory selected should be a source path entry.\n" +
                                "Whould you like to make\n'" +
                                root.getAbsolutePath() +
                                "'\n" +
                                "your root directory instead?",
                        "",
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE
                );
        if (result == JOptionPane.YES_OPTION) {
          return root;
        }
        else if (result == JOptionPane.NO_OPTION) {
          return file;
        }
        else {
          // Cancel, or closing the dialog, gives null.
          return null;
        }
      }
      return file;
    }
    catch (SourcePathUtil.InvalidPackageException e) {
      // The product name comes from the IdeInfo component in the registry.
      String productName = ((IdeInfo) ComponentRegistry.getInstance().getComponent(IdeInfo.class)).getProductName();
      JOptionPane.showMessageDialog(parent,
                                    productName +
                                            " has found a java file under the specified directory\n"+
                                            "with a package statement not matching the directory structure.\n" +
                                            "Please consider choosing another directory.",
                                    "Warning",
                                    JOptionPane.WARNING_MESSAGE
      );
      return null;
    }
  }
}
