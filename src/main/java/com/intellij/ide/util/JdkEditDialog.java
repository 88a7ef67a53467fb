package com.intellij.ide.util;

import com.intellij.filechooser.PathChooserDialog;
import com.intellij.filechooser.SelectionOptions;
import com.intellij.projectRoots.Jdk;
import com.intellij.projectRoots.ProjectRoot;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.ui.DefaultDialog;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.jar.JarFileSystem;
import com.intellij.vfs.local.LocalFileSystem;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a JDK: its name and its home directory. On OK the JDK's roots become the home directory
 * (JDK_HOME_KEY) and the class archives found under it (CLASS_PATH_KEY): jre/lib and jre/lib/ext
 * jars, lib/classes.zip, or the classes of the jmods/*.jmod modules.
 */
public class JdkEditDialog extends DefaultDialog {
  private final Jdk jdk;
  private final JTextField nameField = new JTextField(20);
  private final JTextField homeField = new JTextField(30);
  private boolean ok;

  public JdkEditDialog(Dialog owner, Jdk jdk, boolean isAdd) {
    super(owner, isAdd ? "Add JDK" : "Edit JDK", true);
    this.jdk = jdk;
    nameField.setText(jdk.getName());
    File home = getHome(jdk);
    homeField.setText(home != null ? home.getPath() : "");

    JPanel panel = new JPanel(new GridBagLayout());
    Insets insets = new Insets(4, 8, 4, 8);
    panel.add(new JLabel("Name:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    panel.add(nameField, new GridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    panel.add(new JLabel("JDK home:"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    panel.add(homeField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    JButton browseButton = new JButton("...");
    browseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SelectionOptions options = new SelectionOptions(false, true, false, true, false, false);
        if (PathChooserDialog.showDialog(JdkEditDialog.this, options) && options.getSelectedFiles().length > 0) {
          homeField.setText(options.getSelectedFiles()[0].getSystemDependentPath());
        }
      }
    });
    panel.add(browseButton, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));

    JButton okButton = new JButton("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (apply()) {
          ok = true;
          dispose();
        }
      }
    });
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    JPanel buttons = new JPanel();
    buttons.add(okButton);
    buttons.add(cancelButton);
    panel.add(buttons, new GridBagConstraints(0, 2, 3, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
    getContentPane().add(panel);
    setDefaultButton(okButton);
    setCancelButton(cancelButton);
    pack();
  }

  public boolean isOK() {
    return ok;
  }

  /**
   * False, with a message, when the home is no JDK.
   */
  private boolean apply() {
    File home = new File(homeField.getText().trim()).getAbsoluteFile();
    VirtualFile homeFile = LocalFileSystem.getInstance().findFileByPath(home.getPath());
    if (homeFile == null || !getJavaExecutable(home).isFile()) {
      JOptionPane.showMessageDialog(this, "\"" + home.getPath() + "\" is not the home directory of a JDK.", getTitle(),
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    String name = nameField.getText().trim();
    jdk.setName(name.length() > 0 ? name : home.getName());
    ProjectRootContainer roots = jdk.getRootContainer();
    roots.startChange();
    ProjectRoot[] oldRoots = roots.getOwnRoots();
    for (int i = 0; i < oldRoots.length; i++) {
      roots.removeRoot(oldRoots[i]);
    }
    roots.addRoot(homeFile).getProperties().setProperty(ProjectRoot.TYPE_KEY, ProjectRoot.JDK_HOME_KEY);
    addClassRoots(roots, new File(home, "jre" + File.separator + "lib"), ".jar", "");
    addClassRoots(roots, new File(home, "jre" + File.separator + "lib" + File.separator + "ext"), ".jar", "");
    addClassRoots(roots, new File(home, "lib"), "classes.zip", "");
    addClassRoots(roots, new File(home, "jmods"), ".jmod", "classes");
    roots.finishChange();
    jdk.setVersion(null);
    jdk.getVersion();
    return true;
  }

  private static void addClassRoots(ProjectRootContainer roots, File dir, String suffix, String pathInArchive) {
    String[] names = dir.list();
    if (names == null) return;
    java.util.Arrays.sort(names);
    for (int i = 0; i < names.length; i++) {
      if (!names[i].endsWith(suffix)) continue;
      String path = new File(dir, names[i]).getPath().replace(File.separatorChar, '/');
      VirtualFile root = JarFileSystem.getInstance().findFileByPath(path + JarFileSystem.SEPARATOR + pathInArchive);
      if (root != null) {
        roots.addRoot(root).getProperties().setProperty(ProjectRoot.TYPE_KEY, ProjectRoot.CLASS_PATH_KEY);
      }
    }
  }

  private static File getHome(Jdk jdk) {
    ProjectRoot[] roots = jdk.getRootContainer().getOwnRoots();
    for (int i = 0; i < roots.length; i++) {
      if (ProjectRoot.JDK_HOME_KEY.equals(roots[i].getProperties().getProperty(ProjectRoot.TYPE_KEY))) {
        return new File(roots[i].getFile().getSystemDependentPath());
      }
    }
    return null;
  }

  private static File getJavaExecutable(File home) {
    File java = new File(home, "bin" + File.separator + "java");
    return java.isFile() ? java : new File(home, "bin" + File.separator + "java.exe");
  }

  /**
   * The version that the JDK's java launcher reports ("1.3.1", "17.0.15"), or null when it can't
   * be run.
   */
  public static String detectVersion(Jdk jdk) {
    File home = getHome(jdk);
    if (home == null) return null;
    try {
      Process process = new ProcessBuilder(new String[]{getJavaExecutable(home).getPath(), "-version"}).redirectErrorStream(true).start();
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String version = null;
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        int start = line.indexOf('"');
        int end = line.indexOf('"', start + 1);
        if (version == null && start >= 0 && end > start) version = line.substring(start + 1, end);
      }
      process.waitFor();
      return version;
    }
    catch (IOException e) {
      return null;
    }
    catch (InterruptedException e) {
      return null;
    }
  }
}
