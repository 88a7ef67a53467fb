package com.intellij.project.impl;

import com.intellij.diagnostic.Diagnostic;
import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;
import com.intellij.project.ProjectManager;
import com.intellij.project.ProjectManagerEvent;
import com.intellij.project.ProjectManagerListener;
import com.intellij.util.OptionFormatException;
import com.intellij.util.XmlUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Creates projects with the components of the registered providers, opens them from and saves
 * them to their project (.ipr) file, and tells the listeners when a project is opened or closed.
 * The file holds a "project" element with one "component" element per DOMExternalizable project
 * component, named by its "class" attribute.
 */
public class ProjectManagerImpl implements ProjectManager {
  private final HashMap providers = new HashMap();
  private final Vector listeners = new Vector();
  private final Vector openProjects = new Vector();

  public synchronized void registerComponentProvider(ComponentProvider provider) {
    if (providers.get(provider.getComponentClass()) != null) {
      Diagnostic.assertTrue("project", "ComponentProvider for component " + provider.getComponentClass().getName() + " already registered", false);
    }
    providers.put(provider.getComponentClass(), provider);
  }

  synchronized ComponentProvider getProvider(Class componentClass) {
    return (ComponentProvider)providers.get(componentClass);
  }

  /**
   * A new project with no settings, not opened from a file.
   */
  public Project createProject(String name) {
    return new ProjectImpl(this);
  }

  /**
   * Reads the project file and gives the project its settings; the project counts as open until
   * closeProject.
   */
  public Project openProject(String filePath) throws IOException, OptionFormatException {
    Document doc;
    try {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filePath));
    }
    catch (SAXException e) {
      throw new OptionFormatException(e.getMessage());
    }
    catch (ParserConfigurationException e) {
      throw new OptionFormatException(e.getMessage());
    }
    Element root = doc.getDocumentElement();
    if (root == null || !"project".equals(root.getNodeName())) {
      throw new OptionFormatException("The file holds no project element.");
    }
    ProjectImpl project = new ProjectImpl(this);
    for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && "component".equals(node.getNodeName())) {
        String className = ((Element)node).getAttribute("class");
        try {
          project.setConfigElement(Class.forName(className), (Element)node);
        }
        catch (ClassNotFoundException e) {
          Diagnostic.logException("project", e);
        }
      }
    }
    fireProjectOpened(project);
    return project;
  }

  public void saveProject(Project project, String filePath) throws IOException {
    Document doc;
    try {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e) {
      throw new IOException(e.getMessage());
    }
    Element root = doc.createElement("project");
    doc.appendChild(root);
    ((ProjectImpl)project).writeComponents(doc, root);
    String text = XmlUtil.documentToString(doc);
    // the document is complete before the file is opened, so a failure leaves the file as it was
    Writer writer = new BufferedWriter(new FileWriter(filePath));
    try {
      writer.write(text);
    }
    finally {
      writer.close();
    }
  }

  public void closeProject(Project project) {
    openProjects.remove(project);
    ProjectManagerEvent event = new ProjectManagerEvent(this, project);
    ProjectManagerListener[] listeners = getListeners();
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].projectClosed(event);
    }
  }

  public Project[] getOpenProjects() {
    return (Project[])openProjects.toArray(new Project[openProjects.size()]);
  }

  public void addProjectManagerListener(ProjectManagerListener listener) {
    listeners.add(listener);
  }

  public void removeProjectManagerListener(ProjectManagerListener listener) {
    listeners.remove(listener);
  }

  private void fireProjectOpened(Project project) {
    openProjects.add(project);
    ProjectManagerEvent event = new ProjectManagerEvent(this, project);
    ProjectManagerListener[] listeners = getListeners();
    for (int i = 0; i < listeners.length; i++) {
      listeners[i].projectOpened(event);
    }
  }

  // a copy, so that a listener may remove itself while it is told
  private ProjectManagerListener[] getListeners() {
    return (ProjectManagerListener[])listeners.toArray(new ProjectManagerListener[listeners.size()]);
  }
}
