package com.intellij.ide.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.externalTools.BmjMake;
import com.intellij.filechooser.PathChooserDialog;
import com.intellij.filechooser.SelectionOptions;
import com.intellij.ide.util.JdkListPanel;
import com.intellij.ide.util.SourceRootChooser;
import com.intellij.project.Project;
import com.intellij.project.options.CompilerOptions;
import com.intellij.projectRoots.ProjectRoot;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.util.Displayable;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileManager;
import com.intellij.vfs.jar.JarFileSystem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Edits the roots of the open project: its source path and class path entries, its output path
 * and its JDK. OK writes them to the project's root container as one change.
 */
public class ProjectPropertiesDialog extends JDialog {
  private final Project project;
  private final DefaultListModel sourcePath = new DefaultListModel();
  private final DefaultListModel classPath = new DefaultListModel();
  private final JTextField outputPath = new JTextField(30);
  private final JdkListPanel jdkPanel = new JdkListPanel();
  /**
   * The project's own settings pages: "Compiler", where the compiler's out-of-memory message
   * sends the user, and "BMJ"; null where the program registers none.
   */
  private final Displayable[] pages;

  public ProjectPropertiesDialog(Frame owner) {
    super(owner, "Project Properties", true);
    project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);

    ProjectRoot[] roots = ProjectRootContainer.getInstance(project).getOwnRoots();
    for (int i = 0; i < roots.length; i++) {
      String type = roots[i].getProperties().getProperty(ProjectRoot.TYPE_KEY);
      String path = toPath(roots[i].getFile());
      if (ProjectRoot.SOURCE_PATH_KEY.equals(type)) sourcePath.addElement(path);
      else if (ProjectRoot.CLASS_PATH_KEY.equals(type)) classPath.addElement(path);
      else if (ProjectRoot.OUTPUT_PATH_KEY.equals(type)) outputPath.setText(path);
    }

    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("Sources", createPathPanel(sourcePath, true));
    tabs.addTab("Classpath", createPathPanel(classPath, false));
    JPanel outputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    outputPanel.add(outputPath);
    JButton browse = new JButton("...");
    browse.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        File directory = chooseFile(true);
        if (directory != null) outputPath.setText(directory.getAbsolutePath());
      }
    });
    outputPanel.add(browse);
    tabs.addTab("Output Path", outputPanel);
    tabs.addTab("JDK", jdkPanel);
    pages = new Displayable[]{(Displayable)project.findComponent(CompilerOptions.class), (Displayable)project.findComponent(BmjMake.class)};
    for (int i = 0; i < pages.length; i++) {
      if (pages[i] != null) tabs.addTab(pages[i].getTitle(), pages[i].getComponent());
    }

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton ok = new JButton("OK");
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        apply();
        dispose();
      }
    });
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    buttons.add(ok);
    buttons.add(cancel);
    getRootPane().setDefaultButton(ok);

    getContentPane().add(tabs, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(owner);
  }

  private JPanel createPathPanel(final DefaultListModel model, final boolean sources) {
    final JList list = new JList(model);
    JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
    JButton add = new JButton("Add...");
    add.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        File file = chooseFile(sources);
        if (file != null && sources) file = SourceRootChooser.chooseSourceRoot(ProjectPropertiesDialog.this, file);
        if (file != null && !model.contains(file.getAbsolutePath())) model.addElement(file.getAbsolutePath());
      }
    });
    JButton remove = new JButton("Remove");
    remove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Object[] selected = list.getSelectedValues();
        for (int i = 0; i < selected.length; i++) {
          model.removeElement(selected[i]);
        }
      }
    });
    buttons.add(add);
    buttons.add(remove);
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    JPanel panel = new JPanel(new BorderLayout(4, 4));
    panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    panel.add(new JScrollPane(list), BorderLayout.CENTER);
    panel.add(east, BorderLayout.EAST);
    return panel;
  }

  private File chooseFile(boolean directoriesOnly) {
    SelectionOptions options = new SelectionOptions(false, true, !directoriesOnly, true, false, false);
    if (!PathChooserDialog.showDialog(this, options) || options.getSelectedFiles().length == 0) return null;
    return new File(options.getSelectedFiles()[0].getSystemDependentPath());
  }

  /**
   * Replaces the project's source path, class path and output path roots with the listed ones and
   * sets the chosen JDK. A path that can't be found is reported and left out.
   */
  void apply() {
    ProjectRootContainer container = ProjectRootContainer.getInstance(project);
    container.startChange();
    ProjectRoot[] roots = container.getOwnRoots();
    for (int i = 0; i < roots.length; i++) {
      String type = roots[i].getProperties().getProperty(ProjectRoot.TYPE_KEY);
      if (ProjectRoot.SOURCE_PATH_KEY.equals(type) || ProjectRoot.CLASS_PATH_KEY.equals(type) || ProjectRoot.OUTPUT_PATH_KEY.equals(type)) {
        container.removeRoot(roots[i]);
      }
    }
    addRoots(container, sourcePath.toArray(), ProjectRoot.SOURCE_PATH_KEY);
    addRoots(container, classPath.toArray(), ProjectRoot.CLASS_PATH_KEY);
    if (outputPath.getText().trim().length() > 0) {
      new File(outputPath.getText().trim()).mkdirs();
      addRoots(container, new Object[]{outputPath.getText().trim()}, ProjectRoot.OUTPUT_PATH_KEY);
    }
    if (jdkPanel.getSelectedJdk() != null) container.setJdk(jdkPanel.getSelectedJdk());
    container.finishChange();
    for (int i = 0; i < pages.length; i++) {
      if (pages[i] != null) pages[i].apply();
    }
  }

  private void addRoots(ProjectRootContainer container, Object[] paths, String type) {
    for (int i = 0; i < paths.length; i++) {
      String path = ((String)paths[i]).replace(File.separatorChar, '/');
      String url = path.endsWith(".jar") || path.endsWith(".zip") ?
                   VirtualFileManager.buildUrl(JarFileSystem.PROTOCOL, path + "!/") : VirtualFileManager.buildUrl("file", path);
      VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
      if (file == null) {
        JOptionPane.showMessageDialog(this, "Cannot find " + paths[i], "Project Properties", JOptionPane.ERROR_MESSAGE);
        continue;
      }
      container.addRoot(file).getProperties().setProperty(ProjectRoot.TYPE_KEY, type);
    }
  }

  private static String toPath(VirtualFile file) {
    String path = file.getPath();
    if (path.endsWith(JarFileSystem.SEPARATOR)) path = path.substring(0, path.length() - JarFileSystem.SEPARATOR.length());
    return path.replace('/', File.separatorChar);
  }
}
