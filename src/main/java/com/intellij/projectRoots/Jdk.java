/*
 * Describes a named JDK whose roots live in its own ProjectRootContainer, and saves or restores
 * its name, version and roots as DOM children of a given node. The version is filled in lazily by
 * getVersion. readExternal overwrites only the fields whose elements are present, and passes the
 * roots element to the container, which then fires its root events.
 */
package com.intellij.projectRoots;

import com.intellij.ide.util.JdkEditDialog;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Jdk implements DOMExternalizable {
  /**
   * Final and owned by this JDK; any ProjectRootContainer given this JDK through setJdk merges
   * these roots ahead of its own and relays their changes.
   */
  private final ProjectRootContainer rootContainer = new ProjectRootContainer ();
  private String name;
  private String version;

  public Jdk (String name) {
    this.name = name;
  }

  public String getName () {
    return name;
  }

  public void setName (String value) {
    name = value;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getVersion () {
    if(version == null) {
      // Detected once and cached in the field. From then on writeExternal also stores it, whereas
      // a version that was never set or detected is simply left out.
      version = JdkEditDialog.detectVersion (this);
    }
    return version;
  }

  public ProjectRootContainer getRootContainer () {
    return rootContainer;
  }

  public void writeExternal (Node parentNode) throws UtilException {
    Element nameElement = parentNode.getOwnerDocument ().createElement ("name");
    nameElement.setAttribute ("value", name);
    parentNode.appendChild (nameElement);
    if (version != null) {
      Element versionElement = parentNode.getOwnerDocument ().createElement ("version");
      versionElement.setAttribute ("value", version);
      parentNode.appendChild (versionElement);
    }
    Element rootsElement = parentNode.getOwnerDocument ().createElement ("roots");
    rootContainer.writeExternal (rootsElement);
    parentNode.appendChild (rootsElement);
  }

  public void readExternal (Node parentNode) throws OptionFormatException {
    for (Node node = parentNode.getFirstChild (); node != null; node = node.getNextSibling ()) {
      if ((node instanceof Element) && "name".equals (node.getNodeName ())) {
        name = ((Element)node).getAttribute ("value");
      } else if((node instanceof Element) && "version".equals (node.getNodeName ())) {
        version = ((Element)node).getAttribute ("value");
      } else if ((node instanceof Element) && "roots".equals (node.getNodeName ())) {
        rootContainer.readExternal (node);
      }
    }
  }

}
