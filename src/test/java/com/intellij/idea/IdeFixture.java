package com.intellij.idea;

import com.intellij.application.ComponentRegistry;
import com.intellij.filechooser.PathChooserDialog;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.MainMenu;
import com.intellij.ide.MessageViewContent;
import com.intellij.ide.ProjectHandler;
import com.intellij.project.Project;
import com.intellij.projectRoots.ProjectRootContainer;
import com.intellij.vfs.local.LocalFileSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the program behind the licence check (Main.start), once per test JVM (surefire runs each
 * test class in a JVM of its own), and opens projects of files written for a test.
 */
public final class IdeFixture {
  private static boolean started;

  private IdeFixture() {
  }

  /**
   * Runs Main.start and waits until the main window shows.
   */
  public static synchronized void start() throws Exception {
    if (started) return;
    Main.start(new String[0]);
    waitFor(new Condition() {
      public boolean holds() {
        return IJBrowser.getInstance() != null && IJBrowser.getInstance().isShowing();
      }
    });
    onEdt(new Runnable() {
      public void run() {
      }
    });
    started = true;
  }

  /**
   * Writes the files (relative path, text, relative path, text ...) into a new directory, creates
   * a project there through the welcome screen's "New Project" code and opens it.
   */
  public static Project openNewProject(String... pathsAndTexts) throws Exception {
    start();
    File dir = Files.createTempDirectory("ide-test").toFile();
    for (int i = 0; i < pathsAndTexts.length; i += 2) {
      write(new File(dir, pathsAndTexts[i]), pathsAndTexts[i + 1]);
    }
    final String ipr = new File(dir, "test.ipr").getAbsolutePath();
    final boolean[] opened = new boolean[1];
    onEdt(new Runnable() {
      public void run() {
        opened[0] = getProjectHandler().newProject(ipr);
      }
    });
    if (!opened[0]) throw new IllegalStateException("project not opened: " + ipr);
    return getProjectHandler().getProject();
  }

  public static ProjectHandler getProjectHandler() {
    return (ProjectHandler)ComponentRegistry.getInstance().getComponent(ProjectHandler.class);
  }

  public static void write(File file, String text) throws IOException {
    file.getParentFile().mkdirs();
    Writer writer = new FileWriter(file);
    try {
      writer.write(text);
    }
    finally {
      writer.close();
    }
  }

  public static void onEdt(Runnable runnable) throws Exception {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeAndWait(runnable);
  }

  /**
   * The showing window with the given title, or null.
   */
  public static Window findWindow(String title) {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (!windows[i].isShowing()) continue;
      if (windows[i] instanceof java.awt.Dialog && title.equals(((java.awt.Dialog)windows[i]).getTitle())) return windows[i];
      if (windows[i] instanceof java.awt.Frame && title.equals(((java.awt.Frame)windows[i]).getTitle())) return windows[i];
    }
    return null;
  }

  /**
   * The first button below the container with this text, or null.
   */
  public static AbstractButton findButton(Container container, String text) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof AbstractButton && text.equals(((AbstractButton)components[i]).getText())) {
        return (AbstractButton)components[i];
      }
      if (components[i] instanceof Container) {
        AbstractButton button = findButton((Container)components[i], text);
        if (button != null) return button;
      }
    }
    return null;
  }

  /**
   * The first showing component below the container that is an instance of the class, or null.
   */
  public static Component findComponent(Container container, Class componentClass) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (componentClass.isInstance(components[i]) && components[i].isShowing()) return components[i];
      if (components[i] instanceof Container) {
        Component component = findComponent((Container)components[i], componentClass);
        if (component != null) return component;
      }
    }
    return null;
  }

  /**
   * Waits for the showing window with the given title.
   */
  public static Window waitForWindow(final String title) throws Exception {
    waitFor(new Condition() {
      public boolean holds() {
        return findWindow(title) != null;
      }
    });
    return findWindow(title);
  }

  /**
   * Runs the main menu's action with this id later on the event thread, with the main window as
   * the event's source, as the menu does (it may show a modal dialog).
   */
  public static void perform(final String id) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((MainMenu)ComponentRegistry.getInstance().getComponent(MainMenu.class)).getAction(id)
          .actionPerformed(new ActionEvent(IJBrowser.getInstance(), ActionEvent.ACTION_PERFORMED, id));
      }
    });
  }

  /**
   * The project's directory, the root that openNewProject gave it.
   */
  public static File getProjectDir(Project project) {
    return new File(ProjectRootContainer.getInstance(project).getOwnRoots()[0].getFile().getSystemDependentPath());
  }

  /**
   * Through Project Properties, as a user does: the output path "out" in the project's directory,
   * a JDK added at this JVM's home and chosen, and the compiler's additional options.
   */
  public static void configureProject(Project project, final String compilerOptions) throws Exception {
    final String out = new File(getProjectDir(project), "out").getPath();
    perform("ProjectProperties");
    final Window dialog = waitForWindow("Project Properties");
    final JTabbedPane tabs = (JTabbedPane)findComponent(dialog, JTabbedPane.class);
    onEdt(new Runnable() {
      public void run() {
        setText(tabs, "Output Path", 0, out);
        setText(tabs, "Compiler", 1, compilerOptions);
        tabs.setSelectedIndex(tabs.indexOfTab("JDK"));
      }
    });
    final AbstractButton add = findButton((Container)tabs.getSelectedComponent(), "Add...");
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        add.doClick();
      }
    });
    final Window jdk = waitForWindow("Add JDK");
    onEdt(new Runnable() {
      public void run() {
        ((JTextField)findComponent(jdk, JTextField.class, 0)).setText("JDK");
        ((JTextField)findComponent(jdk, JTextField.class, 1)).setText(System.getProperty("java.home"));
        findButton(jdk, "OK").doClick();
      }
    });
    waitFor(new Condition() {
      public boolean holds() {
        return !jdk.isShowing();
      }
    });
    onEdt(new Runnable() {
      public void run() {
        findButton(dialog, "OK").doClick();
      }
    });
  }

  /**
   * Through Project Properties: on the tab, the path added through its chooser, or the list's first
   * entry removed when the path is null, then OK.
   */
  public static void editPaths(final String tab, final File path) throws Exception {
    editPaths(tab, path, null);
  }

  /**
   * As editPaths, with the step run while the chooser shows the path, before its OK.
   */
  public static void editPaths(final String tab, final File path, Step inChooser) throws Exception {
    perform("ProjectProperties");
    final Window dialog = waitForWindow("Project Properties");
    final JTabbedPane tabs = (JTabbedPane)findComponent(dialog, JTabbedPane.class);
    onEdt(new Runnable() {
      public void run() {
        tabs.setSelectedIndex(tabs.indexOfTab(tab));
        final Container page = (Container)tabs.getSelectedComponent();
        if (path == null) {
          ((JList)findComponent(page, JList.class)).setSelectedIndex(0);
          findButton(page, "Remove").doClick();
        }
        else SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            findButton(page, "Add...").doClick();
          }
        });
      }
    });
    if (path != null) {
      final PathChooserDialog chooser = (PathChooserDialog)waitForWindow("Select Path");
      onEdt(new Runnable() {
        public void run() {
          chooser.selectFile(LocalFileSystem.getInstance().findFileByPath(path.getPath().replace(File.separatorChar, '/')));
        }
      });
      if (inChooser != null) inChooser.run();
      onEdt(new Runnable() {
        public void run() {
          findButton(chooser, "OK").doClick();
        }
      });
    }
    onEdt(new Runnable() {
      public void run() {
        findButton(dialog, "OK").doClick();
      }
    });
  }

  private static void setText(JTabbedPane tabs, String tab, int field, String text) {
    tabs.setSelectedIndex(tabs.indexOfTab(tab));
    ((JTextField)findComponent((Container)tabs.getSelectedComponent(), JTextField.class, field)).setText(text);
  }

  /**
   * The index-th showing component below the container that is an instance of the class.
   */
  public static Component findComponent(Container container, Class componentClass, int index) {
    java.util.ArrayList found = new java.util.ArrayList();
    collect(container, componentClass, found);
    return (Component)found.get(index);
  }

  private static void collect(Container container, Class componentClass, java.util.ArrayList found) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (componentClass.isInstance(components[i]) && components[i].isShowing()) found.add(components[i]);
      if (components[i] instanceof Container) collect((Container)components[i], componentClass, found);
    }
  }

  /**
   * The message view's tab with this title, or null.
   */
  public static MessageViewContent findTab(String title) {
    MessageViewContent[] contents = IJBrowser.getInstance().getMessageView().getContents();
    for (int i = 0; i < contents.length; i++) {
      if (title.equals(contents[i].getDisplayName())) return contents[i];
    }
    return null;
  }

  public interface Condition {
    boolean holds() throws Exception;
  }

  /**
   * Polls for up to 60 seconds.
   */
  public static void waitFor(Condition condition) throws Exception {
    long end = System.currentTimeMillis() + 60000;
    while (!condition.holds()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      Thread.sleep(50);
    }
  }

  /**
   * Polls the condition on the event thread, where it reads Swing state, for up to 60 seconds.
   */
  public static void waitOnEdt(final BooleanSupplier condition) throws Exception {
    final boolean[] holds = new boolean[1];
    waitFor(new Condition() {
      public boolean holds() throws Exception {
        onEdt(new Runnable() {
          public void run() {
            holds[0] = condition.getAsBoolean();
          }
        });
        return holds[0];
      }
    });
  }

  public interface Step {
    void run() throws Exception;
  }

  /**
   * What the step prints to stderr while it runs.
   */
  public static String stderrOf(Step step) throws Exception {
    PrintStream stderr = System.err;
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    System.setErr(new PrintStream(err, true));
    try {
      step.run();
    }
    finally {
      System.setErr(stderr);
    }
    return err.toString();
  }
}
