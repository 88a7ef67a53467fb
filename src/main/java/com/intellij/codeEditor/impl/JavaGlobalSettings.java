/*
 * Holds editor-wide settings with two flags, writeable and lineMarkersEnabled. Both start true and
 * can be loaded from DOM property elements. writeExternal always throws UtilException.
 */
package com.intellij.codeEditor.impl;

import com.intellij.codeEditor.GlobalSettings;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;

import java.awt.Component;

import javax.swing.Icon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JavaGlobalSettings implements GlobalSettings, DOMExternalizable
{
  private boolean writeable = true;
  private boolean lineMarkersEnabled = true;

  public boolean isWriteable()
  {
    return writeable;
  }

  public boolean isLineMarkersEnabled()
  {
    return lineMarkersEnabled;
  }

  /**
   * Reads each child element named property through its name and value attributes. Only the two
   * known names are used; each accepts exactly "true" or "false" and throws OptionFormatException
   * for any other value, including an absent attribute, which DOM reports as an empty string.
   * Other nodes and names are ignored, and flags that are not mentioned keep their current values.
   * A throw leaves any flags set by earlier properties changed.
   */
  public void readExternal(org.w3c.dom.Node element) throws OptionFormatException
  {
    NodeList children = element.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node node = children.item(i);
      if ("property".equals(node.getNodeName()))
      {
        if (node instanceof Element)
        {
          Element node2 = (Element)node;
          String nameAttr = node2.getAttribute("name");
          String valueAttr = node2.getAttribute("value");
          if ("writeable".equals(nameAttr))
          {
            if ("false".equals(valueAttr))
            {
              writeable = false;
            }
            else if ("true".equals(valueAttr))
            {
              writeable = true;
            }
            else
            {
              throw new OptionFormatException();
            }
          }
          if ("lineMarkersEnabled".equals(nameAttr))
          {
            if ("false".equals(valueAttr))
            {
              lineMarkersEnabled = false;
            }
            else if ("true".equals(valueAttr))
            {
              lineMarkersEnabled = true;
            }
            else
            {
              throw new OptionFormatException();
            }
          }
        }
      }
    }
  }

  public void writeExternal(Node element) throws UtilException
  {
    throw new UtilException();
  }


  /**
   * No settings panel or icon is provided: createComponent and getIcon return null, and
   * disposeUIResources and reset do nothing.
   */
  public Component createComponent()
  {
    return null;
  }

  public String getDisplayName()
  {
    return "Java editor";
  }

  public Icon getIcon()
  {
    return null;
  }

  public void disposeUIResources()
  {
  }

  public void reset()
  {
  }
}
