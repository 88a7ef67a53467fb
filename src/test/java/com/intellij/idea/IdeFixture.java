package com.intellij.idea;

import com.intellij.application.ComponentRegistry;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.ProjectHandler;
import com.intellij.project.Project;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;

import javax.swing.AbstractButton;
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
}
