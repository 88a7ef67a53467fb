package com.intellij.ide;

import com.intellij.application.ComponentRegistry;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.FileLocation;
import com.intellij.util.IconLoader;
import com.intellij.util.ObjectLookup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The main window: menus, toolbar, the project view, the desktop with the code editor, the
 * message view and the status line. There is one; the static getters return it.
 */
public class IJBrowser extends JFrame {
  public static Icon checkedIcon = IconLoader.loadIcon("/actions/checked.gif");

  private static IJBrowser instance;

  private final String applicationTitle;
  private final StatusBar statusBar;
  private final ToolWindowManager windowManager;
  private final History history = new History();
  private ProjectView projectView;
  private ProjectFrame desktop;

  public IJBrowser(String title) {
    super(title);
    applicationTitle = title;
    instance = this;
    // The dialogs and popups of the program take the root frame as their owner.
    JOptionPane.setRootFrame(this);
    ComponentRegistry registry = ComponentRegistry.getInstance();

    setJMenuBar(((MainMenu)registry.getComponent(MainMenu.class)).createMenuBar(this));
    getContentPane().add(((MainToolbar)registry.getComponent(MainToolbar.class)).createToolBar(this), BorderLayout.NORTH);
    windowManager = (ToolWindowManager)registry.getComponent(ToolWindowManager.class);
    getContentPane().add(windowManager, BorderLayout.CENTER);
    Object[] statusBars = registry.getComponents(StatusBar.class);
    statusBar = statusBars.length > 0 ? (StatusBar)statusBars[0] : new StatusBar();
    getContentPane().add(statusBar, BorderLayout.SOUTH);
    ((MainKeymap)registry.getComponent(MainKeymap.class)).install(getRootPane(), this);
    setProject(null, null);

    ApplicationWorkspace workspace = (ApplicationWorkspace)registry.getComponent(ApplicationWorkspace.class);
    setBounds(workspace.getBounds());
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        ((ProjectHandler)ComponentRegistry.getInstance().getComponent(ProjectHandler.class)).exit();
      }
    });
  }

  public static IJBrowser getInstance() {
    return instance;
  }

  /**
   * The window that actions work in.
   */
  public static IJBrowser getCurrent() {
    return instance;
  }

  public static IJBrowser getBrowser() {
    return instance;
  }

  /**
   * Shows the wait cursor over the window while busy.
   */
  public static void setBusy(boolean busy) {
    if (instance != null) instance.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
  }

  /**
   * Shows the project in the project view and on the desktop, and its name in the title; null
   * shows none.
   */
  public void setProject(Project project, String projectName) {
    setTitle(projectName != null ? projectName + " - " + applicationTitle : applicationTitle);
    projectView = (ProjectView)findComponent(ProjectView.class, project);
    desktop = (ProjectFrame)findComponent(ProjectFrame.class, project);
    windowManager.install(projectView, desktop, getMessageView());
    projectView.setProject(project);
    desktop.setProject(project);
  }

  public IJMessageView getMessageView() {
    return (IJMessageView)ComponentRegistry.getInstance().getComponent(IJMessageView.class);
  }

  public MessageViewPanel getMessageViewPanel() {
    return getMessageView();
  }

  public ToolWindowManager getWindowManager() {
    return windowManager;
  }

  public ProjectFrame getDesktop() {
    return desktop;
  }

  public ProjectFrame getEditorTabs() {
    return desktop;
  }

  public ProjectView getProjectView() {
    return projectView;
  }

  /**
   * The page that the desktop shows.
   */
  public Page getPage() {
    return new Page(desktop.getActivePanel());
  }

  public Page getSelectedPage() {
    return getPage();
  }

  public History getHistory() {
    return history;
  }

  public void setStatusText(String text) {
    statusBar.setStatusText(text);
  }

  /**
   * The application's component of the class, else the project's; a new one when neither has it.
   */
  private static Object findComponent(Class componentClass, Project project) {
    Object[] components = ComponentRegistry.getInstance().getComponents(componentClass);
    if (components.length > 0) return components[0];
    Object component = project != null ? project.findComponent(componentClass) : null;
    if (component != null) return component;
    return componentClass == ProjectView.class ? new ProjectView() : new ProjectFrame();
  }

  /**
   * A panel on the desktop and the file it shows.
   */
  public static class Page {
    private final Component component;

    Page(Component component) {
      this.component = component;
    }

    public Component getComponent() {
      return component;
    }

    /**
     * The URL of the file that the panel shows, or null.
     */
    public String getUrl() {
      Object file = component instanceof ObjectLookup ? ((ObjectLookup)component).lookup("psi.File") : null;
      if (!(file instanceof PsiFile) || ((PsiFile)file).getVirtualFile() == null) return null;
      return ((PsiFile)file).getVirtualFile().getUrl();
    }
  }

  /**
   * The places in files that navigation left, oldest first.
   */
  public static class History {
    private final Vector locations = new Vector();

    public void addLocation(FileLocation location) {
      if (location != null) locations.add(location);
    }

    /**
     * Adds where the caret of the current project's code editor is.
     */
    public void addCurrentLocation() {
      Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
      if (project == null) return;
      IJCodeEditor editor = (IJCodeEditor)project.findComponent(IJCodeEditor.class);
      if (editor != null) addLocation(editor.getCurrentLocation());
    }
  }
}
