package com.intellij.ide;

import com.intellij.application.ComponentSetup;
import com.intellij.util.DomFieldSerializer;
import com.intellij.util.UtilException;

import java.awt.Rectangle;

import org.w3c.dom.Node;

/**
 * What the application keeps between runs in its settings: the main window's bounds.
 */
public class ApplicationWorkspace extends DomFieldSerializer implements ComponentSetup {
  public int X = 0;
  public int Y = 0;
  public int WIDTH = 1024;
  public int HEIGHT = 768;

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
