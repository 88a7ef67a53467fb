/*
 * Keeps the list of known JDKs, registered with ComponentRegistry, and marks at most one of them
 * as the default. ProjectRootContainer.readExternal looks JDKs up here by name. The table is
 * stored as a sequence of jdk elements, each holding one Jdk's own children, with default="true"
 * added to the default one.
 */
package com.intellij.projectRoots;

import com.intellij.application.ComponentRegistry;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ProjectJdkTable implements DOMExternalizable {
  private Vector jdks = new Vector ();
  private Jdk defaultJdk;

  public static ProjectJdkTable getInstance() {
    return (ProjectJdkTable)ComponentRegistry.getInstance().getComponent(ProjectJdkTable.class);
  }

  public Jdk findJdk (String name) {
    for (int i = 0; i < jdks.size (); i++) {
      Jdk jdk = (Jdk) jdks.elementAt (i);
      // Returns the first match in insertion order; addJdk does not reject duplicate names. name
      // must be non-null.
      if (name.equals (jdk.getName ())) return jdk;
    }
    return null;
  }

  public Jdk getDefaultJdk() {
    return defaultJdk;
  }

  public void setDefaultJdk(Jdk defaultJdk) {
    this.defaultJdk = defaultJdk;
  }

  public int getJdkCount () {
    return jdks.size ();
  }

  public Jdk[] getAllJdks () {
    return (Jdk[]) jdks.toArray (new Jdk[jdks.size ()]);
  }

  public void addJdk (Jdk jdk) {
    jdks.add (jdk);
  }

  public void removeJdk (Jdk jdk) {
    jdks.remove (jdk);
    // Removing the default JDK also clears the default, so there is then no default until
    // setDefaultJdk is called.
    if (jdk.equals (defaultJdk)) defaultJdk = null;
  }

  public void writeExternal (Node parentNode) throws UtilException {
    for (int i = 0; i < jdks.size (); i++) {
      Jdk jdk = (Jdk)jdks.elementAt (i);
      Element element = parentNode.getOwnerDocument ().createElement ("jdk");
      parentNode.appendChild (element);
      jdk.writeExternal (element);
      if (jdk == defaultJdk) {
        element.setAttribute ("default", "true");
      }
    }
  }

  public void readExternal (Node parentNode) throws OptionFormatException {
    // Reading replaces the whole table. A jdk element without a default attribute yields "" from
    // getAttribute, so it is not marked default.
    defaultJdk = null;
    jdks.clear ();
    for (Node node = parentNode.getFirstChild (); node != null; node = node.getNextSibling ()) {
      if ((node instanceof Element) && "jdk".equals (node.getNodeName ())) {
        Jdk jdk = new Jdk(null);
        jdk.readExternal (node);
        addJdk (jdk);
        // If several elements are marked default, the last one read wins.
        if (((Element)node).getAttribute ("default").equals ("true")) {
          defaultJdk = jdk;
        }
      }
    }
  }

}
