package com.intellij.project.impl;

import com.intellij.diagnostic.Diagnostic;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A project: one lazily created component per provider of its manager. Settings read from the
 * project file are kept by component class and given to each DOMExternalizable component when it
 * is created.
 */
class ProjectImpl implements Project {
  private static final String CATEGORY = "project";

  private final ProjectManagerImpl manager;
  private final HashMap components = new HashMap();
  // component class -> its "component" element from the project file
  private final HashMap configElements = new HashMap();

  ProjectImpl(ProjectManagerImpl manager) {
    this.manager = manager;
  }

  public Object getComponent(Class componentClass) {
    if (manager.getProvider(componentClass) == null) {
      Diagnostic.assertTrue(CATEGORY, "ComponentProvider for component " + componentClass.getName() + " not found", false);
      return null;
    }
    return findComponent(componentClass);
  }

  public Object findComponent(Class componentClass) {
    ComponentProvider provider = manager.getProvider(componentClass);
    if (provider == null) return null;
    // one lock per class, so that components of different classes may be created at once
    synchronized (provider) {
      Object component;
      synchronized (this) {
        component = components.get(componentClass);
      }
      if (component != null) return component;
      component = provider.createComponent(this);
      if (component == null) return null;
      Element element;
      synchronized (this) {
        components.put(componentClass, component);
        element = (Element)configElements.get(componentClass);
      }
      if (element != null && component instanceof DOMExternalizable) {
        try {
          ((DOMExternalizable)component).readExternal(element);
        }
        catch (OptionFormatException e) {
          Diagnostic.logException(CATEGORY, e);
        }
      }
      return component;
    }
  }

  synchronized void setConfigElement(Class componentClass, Element element) {
    configElements.put(componentClass, element);
  }

  /**
   * Appends one "component" element per DOMExternalizable component to the root, by class name;
   * the settings of components not created in this session are written as they were read.
   */
  synchronized void writeComponents(Document doc, Element root) {
    HashMap elements = new HashMap();
    Class[] classes = (Class[])configElements.keySet().toArray(new Class[configElements.size()]);
    for (int i = 0; i < classes.length; i++) {
      if (!components.containsKey(classes[i])) {
        elements.put(classes[i].getName(), doc.importNode((Element)configElements.get(classes[i]), true));
      }
    }
    classes = (Class[])components.keySet().toArray(new Class[components.size()]);
    for (int i = 0; i < classes.length; i++) {
      Object component = components.get(classes[i]);
      if (component instanceof DOMExternalizable) {
        Element element = doc.createElement("component");
        element.setAttribute("class", classes[i].getName());
        try {
          ((DOMExternalizable)component).writeExternal(element);
          elements.put(classes[i].getName(), element);
        }
        catch (UtilException e) {
          // the component is left out of the file
        }
      }
    }
    // sorted by class name, so the file keeps its order between saves
    String[] names = (String[])elements.keySet().toArray(new String[elements.size()]);
    java.util.Arrays.sort(names);
    for (int i = 0; i < names.length; i++) {
      root.appendChild((Element)elements.get(names[i]));
    }
  }
}
