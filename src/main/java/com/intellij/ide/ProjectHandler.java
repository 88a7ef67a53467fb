package com.intellij.ide;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.fcTracker.FileChangeHistory;
import com.intellij.filechooser.PathChooserDialog;
import com.intellij.filechooser.SelectionOptions;
import com.intellij.ide.impl.ProjectWorkspace;
import com.intellij.ide.util.ApplicationUtil;
import com.intellij.project.Project;
import com.intellij.project.ProjectManager;
import com.intellij.projectRoots.ProjectRoot;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Opens, creates and closes the project that the main window shows, and shows the welcome screen
 * when there is none. The open project is kept in the registry's data store under Project.
 */
public class ProjectHandler {
  private Project project;
  private String projectFilePath;
  private WelcomeScreen welcomeScreen;

  public Project getProject() {
    return project;
  }

  /**
   * Opens the project of the .ipr file in place of the current one. Returns false for a null path
   * and when the file can't be read, which is shown to the user.
   */
  public boolean openProject(String filePath) {
    if (filePath == null) return false;
    Project opened;
    try {
      opened = getProjectManager().openProject(filePath);
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(IJBrowser.getInstance(), "Cannot open project " + filePath + ":\n" + e.getMessage(),
                                    "Open Project", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    closeProject();
    if (welcomeScreen != null) welcomeScreen.dispose();
    welcomeScreen = null;
    project = opened;
    projectFilePath = filePath;
    ComponentRegistry.getInstance().getDataStore().putData(Project.class, project);
    ((ProjectWorkspace)project.getComponent(ProjectWorkspace.class)).restore();
    // The file change history records from its creation on, so it starts with the project.
    project.getComponent(FileChangeHistory.class);
    IJBrowser browser = IJBrowser.getInstance();
    if (browser != null) browser.setProject(project, new File(filePath).getName());
    return true;
  }

  /**
   * Writes a new project to the .ipr file, with the file's directory as its project files and its
   * source root, and opens it.
   */
  public boolean newProject(String filePath) {
    File file = new File(filePath);
    String name = file.getName().endsWith(".ipr") ? file.getName().substring(0, file.getName().length() - 4) : file.getName();
    ProjectManager projectManager = getProjectManager();
    Project created = projectManager.createProject(name);
    VirtualFile directory = VirtualFileManager.getInstance().findFileByUrl(
      VirtualFileManager.buildUrl("file", file.getAbsoluteFile().getParent().replace(File.separatorChar, '/')));
    if (directory != null) {
      ProjectRootContainer roots = ProjectRootContainer.getInstance(created);
      roots.startChange();
      roots.addRoot(directory).getProperties().setProperty(ProjectRoot.TYPE_KEY, ProjectRoot.PROJECT_FILES_KEY);
      roots.addRoot(directory).getProperties().setProperty(ProjectRoot.TYPE_KEY, ProjectRoot.SOURCE_PATH_KEY);
      roots.finishChange();
    }
    try {
      projectManager.saveProject(created, filePath);
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(IJBrowser.getInstance(), "Cannot create project " + filePath + ":\n" + e.getMessage(),
                                    "New Project", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    finally {
      projectManager.closeProject(created);
    }
    return openProject(filePath);
  }

  /**
   * Saves the open project's documents and the project to its file, and closes it.
   */
  public void closeProject() {
    if (project == null) return;
    CommandProcessor.getInstance().executeCommand(new Runnable() {
      public void run() {
        ApplicationUtil.saveAllDocuments();
      }
    }, "Save editors", null);
    ProjectManager projectManager = getProjectManager();
    try {
      projectManager.saveProject(project, projectFilePath);
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(IJBrowser.getInstance(), "Cannot save project " + projectFilePath + ":\n" + e.getMessage(),
                                    "Close Project", JOptionPane.ERROR_MESSAGE);
    }
    IJCommander commander = (IJCommander)project.findComponent(IJCommander.class);
    if (commander != null) commander.dispose();
    projectManager.closeProject(project);
    ComponentRegistry.getInstance().getDataStore().putData(Project.class, null);
    project = null;
    projectFilePath = null;
    IJBrowser browser = IJBrowser.getInstance();
    if (browser != null) browser.setProject(null, null);
  }

  /**
   * Closes the project and ends the program through the registry's shutdown.
   */
  public void exit() {
    closeProject();
    ComponentRegistry.getInstance().shutdown();
  }

  /**
   * Shows the welcome screen, from which a project is opened or created.
   */
  public void showWelcomeScreen() {
    welcomeScreen = new WelcomeScreen();
    welcomeScreen.setVisible(true);
  }

  private static ProjectManager getProjectManager() {
    return (ProjectManager)ComponentRegistry.getInstance().getComponent(ProjectManager.class);
  }

  /**
   * Asks for a project file, an existing one in the path chooser or a new one in a save dialog;
   * null when cancelled.
   */
  String chooseProjectFile(boolean create) {
    if (!create) {
      SelectionOptions options = new SelectionOptions(true, false, false, true, false, false);
      if (!PathChooserDialog.showDialog(IJBrowser.getInstance(), options) || options.getSelectedFiles().length == 0) return null;
      return options.getSelectedFiles()[0].getSystemDependentPath();
    }
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new FileNameExtensionFilter("Project files (*.ipr)", new String[]{"ipr"}));
    if (chooser.showSaveDialog(IJBrowser.getInstance()) != JFileChooser.APPROVE_OPTION) return null;
    String path = chooser.getSelectedFile().getAbsolutePath();
    return path.endsWith(".ipr") ? path : path + ".ipr";
  }

  /**
   * Offers "Open Project..." and "New Project...". Opening a project closes it.
   */
  class WelcomeScreen extends JDialog {
    WelcomeScreen() {
      super(IJBrowser.getInstance(), "Welcome", false);
      JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
      buttons.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
      buttons.add(createButton("Open Project...", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String path = chooseProjectFile(false);
          if (path != null) openProject(path);
        }
      }));
      buttons.add(createButton("New Project...", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String path = chooseProjectFile(true);
          if (path != null) newProject(path);
        }
      }));
      getContentPane().add(new JLabel("Open or create a project", JLabel.CENTER), BorderLayout.NORTH);
      getContentPane().add(buttons, BorderLayout.CENTER);
      pack();
      setLocationRelativeTo(IJBrowser.getInstance());
    }

    private JButton createButton(String text, ActionListener listener) {
      JButton button = new JButton(text);
      button.addActionListener(listener);
      return button;
    }
  }
}
