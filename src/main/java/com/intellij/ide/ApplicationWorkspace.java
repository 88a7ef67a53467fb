package com.intellij.ide;

import com.intellij.application.ComponentSetup;
import com.intellij.util.DomFieldSerializer;
import com.intellij.util.UtilException;

import java.awt.Rectangle;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * What the application keeps between runs in its settings: the main window's bounds and the
 * projects opened last, newest first.
 */
public class ApplicationWorkspace extends DomFieldSerializer implements ComponentSetup {
  private static final int MAX_RECENT_PROJECTS = 5;

  public int X = 0;
  public int Y = 0;
  public int WIDTH = 1024;
  public int HEIGHT = 768;
  public String RECENT_PROJECTS = "";

  public ApplicationWorkspace() {
    setTarget(this);
  }

  public Class getComponentClass() {
    return ApplicationWorkspace.class;
  }

  public Object createComponent() {
    return this;
  }

  public Rectangle getBounds() {
    return new Rectangle(X, Y, WIDTH, HEIGHT);
  }

  public String[] getRecentProjects() {
    Vector paths = new Vector();
    StringTokenizer tokenizer = new StringTokenizer(RECENT_PROJECTS, File.pathSeparator);
    while (tokenizer.hasMoreTokens()) {
      paths.add(tokenizer.nextToken());
    }
    return (String[])paths.toArray(new String[paths.size()]);
  }

  public void addRecentProject(String path) {
    StringBuffer buffer = new StringBuffer(path);
    String[] paths = getRecentProjects();
    int count = 1;
    for (int i = 0; i < paths.length && count < MAX_RECENT_PROJECTS; i++) {
      if (paths[i].equals(path)) continue;
      buffer.append(File.pathSeparator).append(paths[i]);
      count++;
    }
    RECENT_PROJECTS = buffer.toString();
  }

  /**
   * Takes the main window's bounds as they are now.
   */
  public void writeExternal(Node node) throws UtilException {
    IJBrowser browser = IJBrowser.getInstance();
    if (browser != null) {
      Rectangle bounds = browser.getBounds();
      X = bounds.x;
      Y = bounds.y;
      WIDTH = bounds.width;
      HEIGHT = bounds.height;
    }
    super.writeExternal(node);
  }
}
