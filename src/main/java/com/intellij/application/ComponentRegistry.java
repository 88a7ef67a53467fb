/*
 * Lazily creates and configures one instance per registered component class, and saves or loads
 * the configuration of all components as XML. Each class is registered through a ComponentSetup,
 * which also gives it a private lock object. getComponent creates the instance under that lock and
 * stores it. It then applies defaults from a classpath resource named after the class, and then
 * any user configuration that loadFrom has staged in configElements. loadFrom stages the parsed
 * file, forces every component to be created so they read it, and then clears the staged map.
 * saveTo asks each externalizable component to write itself into one document, sorted by class
 * name.
 */
package com.intellij.application;

import com.intellij.util.DOMExternalizable;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;
import com.intellij.util.XmlUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public abstract class ComponentRegistry {
  /**
   * Shared registry returned by getInstance; it stays null until a subclass calls setInstance.
   */
  private static ComponentRegistry instance = null;

  /**
   * The key set of this map is the set of registered component classes; every snapshot taken in
   * this class is built from it.
   */
  private HashMap setups = new HashMap();
  // Per-class lock objects, one for each registered component class
  private HashMap componentLocks = new HashMap();
  /**
   * Holds the created instances; once a class has an entry here, getComponent returns that entry
   * without creating or configuring it again.
   */
  private HashMap instances = new HashMap();
  /**
   * Holds classes whose creation has started; the shown code adds entries but never removes them.
   */
  private HashSet initializingClasses = new HashSet();

  // Maps component classes to components xml specifications
  // configElements == null when this map is not set
  private HashMap configElements = null;

  /**
   * Holds shared per-class data; it is created with the registry and is never replaced.
   */
  private ComponentDataStore dataStore = new ComponentDataStore();

  /**
   * Tasks run in the order they were added when runShutdownTasks is called.
   */
  private ArrayList shutdownTasks = new ArrayList();

  public abstract void initialize();

  public ComponentDataStore getDataStore() {
    return dataStore;
  }

  /**
   * Two levels of locking: the per-class lock makes creation of one class happen on one thread at
   * a time. The registry lock is held only for short map reads and writes. Components of different
   * classes can therefore be created at the same time. A setup or readExternal may also ask for
   * other components without blocking on the whole registry.
   */
  public Object getComponent(Class componentClass) {
    // Note: this code executes in multiple threads

    Object componentLock = componentLocks.get(componentClass);
    // An unregistered class has no lock, so the failure is reported through assertTrue and null is
    // returned.
    if (componentLock == null) {
      ApplicationLog.assertTrue("ComponentSetup for component "+componentClass.getName() + " not found", false);
      return null;
    }

    synchronized (componentLock) {
      ComponentSetup setup = null;
      // Rechecked after taking the class lock, because another thread may have created the
      // instance while this thread waited for that lock.
      synchronized (this) {
        // Checking next two conditions again to avoid duplication of components
        Object instance = instances.get(componentClass);
        if (instance != null) {
          return instance;
        }
        setup = (ComponentSetup)setups.get(componentClass);
        if (setup == null) {
          ApplicationLog.assertTrue("ComponentSetup for component "+componentClass.getName() + " not found", false);
          return null;
        }
      }

      ApplicationLog.assertTrue("Component of class "+componentClass.getName() + " initialized twice!", !initializingClasses.contains(componentClass));
      initializingClasses.add(componentClass);

      // Only one thread can initialize instance for the given class, and since
      // we are already inside the synchronized block we can safely create
      // this instance
      Object newInstance = setup.createComponent();
      // A null result is reported and not stored, so a later call for the same class tries to
      // create it again.
      if (newInstance == null){
        ApplicationLog.assertTrue("ComponentSetup.execute() for component "+componentClass.getName() + " returned null", false);
        return null;
      }
      // next insert the instance to the registry
      synchronized (this) {
        // First we put the instance
        instances.put(componentClass, newInstance);
      }

      // and only after that we load config
      if (newInstance instanceof DOMExternalizable) {
        // The instance is already stored at this point. If readExternal asks for this same class,
        // the reentrant class lock lets the call through, and the lookup in instances returns this
        // object instead of starting a second creation.
        try {
          // Defaults come from the class resource first, so user configuration applied below
          // overrides them.
          Element componentElement = readComponentElement(componentClass);
          if (componentElement != null) {
            if (ApplicationLog.DEBUG_ENABLED) ApplicationLog.debug("Loading defaults for " + componentClass.getName());
            ((DOMExternalizable)newInstance).readExternal(componentElement);
          }
        }
        catch (OptionFormatException e) {
          // A bad defaults resource is only reported; the component is still returned without
          // those defaults.
          ApplicationLog.assertTrue("Cannot load defaults for " + componentClass.getName() + ". " + e.toString(), false);
        }
        catch (IOException e) {
          ApplicationLog.assertTrue("Cannot load defaults for " + componentClass.getName() + ". " + e.toString(), false);
        }

        // Read without the lock as a fast check, then re-read under the lock because loadFrom sets
        // the map to null once it finishes.
        if (configElements != null) {
          Element componentElement = null;
          // Provide synchronization for configElements
          synchronized (this) {
            if (configElements != null) {
              componentElement = (Element)configElements.get(componentClass);
            }
          }

          if (componentElement != null) {
            try{
              if (ApplicationLog.DEBUG_ENABLED) ApplicationLog.debug("Loading configuration for " + componentClass.getName());
              ((DOMExternalizable)newInstance).readExternal(componentElement);
            }
            catch(OptionFormatException e){
              // drop the component instance and the loaded configuration
              synchronized (this) {
                // Dropping the instance and the staged map means no component created later in
                // this load gets user configuration. The error then escapes as an unchecked
                // ComponentConfigException.
                instances.remove(componentClass);
                configElements = null;
              }
              ApplicationLog.logException(e);
              throw new ComponentConfigException(e);
            }
          }
        }
      }

      return newInstance;
    } // End synchronized
  }

  /**
   * A duplicate registration is reported but still replaces the setup. It also gets a fresh lock
   * object: new Integer always creates a distinct object, so every registered class has its own
   * monitor.
   */
  public void register(ComponentSetup setup) {
    synchronized (this) {
      if (setups.get(setup.getComponentClass()) != null) {
        ApplicationLog.assertTrue("ComponentSetup for component "+setup.getComponentClass().getName() + " already registered", false);
      }
      setups.put(setup.getComponentClass(), setup);
      componentLocks.put(setup.getComponentClass(), new Integer(17));
    }
  }

  public Object[] getAllComponents() {
    // Prevent ConcurrentModificationException exception
    Class[] componentClasses;

    synchronized (this) {
      // The keys are copied under the lock so that a concurrent register cannot disturb the
      // iteration. Components are then created outside the lock.
      componentClasses = (Class[])setups.keySet().toArray(new Class[setups.size()]);
    }

    Object[] components = new Object[componentClasses.length];
    for (int i = 0; i < componentClasses.length; i++) {
      components[i] = getComponent(componentClasses[i]);
    }
    return components;
  }

  /**
   * Collects every registered class that is type itself or a subtype of it, then creates or
   * fetches each one outside the lock; entries are null where creation failed.
   */
  public Object[] getComponents(Class type) {
    Class[] componentClasses;

    synchronized (this) {
      Vector classes = new Vector();
      Set keys = setups.keySet();
      for (Iterator i = keys.iterator(); i.hasNext();) {
        Class c = (Class)i.next();
        if (type.isAssignableFrom(c)) {
          classes.add(c);
        }
      }
      componentClasses = (Class[])classes.toArray(new Class[classes.size()]);
    }

    Object[] components = new Object[componentClasses.length];
    for (int i = 0; i < componentClasses.length; i++) {
      components[i] = getComponent(componentClasses[i]);
    }
    return components;
  }

  public void saveTo(String fileName) throws IOException {
    Document doc;
    try {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e) {
      // Converted so that callers deal with one checked exception type.
      throw new IOException(e.getMessage());
    }
    Node root = doc.createElement("application");
    doc.appendChild(root);

    Class[] componentClasses;

    synchronized (this) {
      componentClasses = (Class[])setups.keySet().toArray(new Class[setups.size()]);
    }

    // To ensure same order in saved file
    String[] componentClassNames = new String[componentClasses.length];
    for (int i = 0; i < componentClasses.length; i++) {
      componentClassNames[i] = componentClasses[i].getName();
    }
    // Sorting by class name keeps the element order the same across saves, whatever order the
    // HashMap keys come in.
    Arrays.sort(componentClassNames);

    for (int i = 0; i < componentClassNames.length; i++) {
      try {
        Class componentClass = Class.forName(componentClassNames[i]);

        Object component = getComponent(componentClass);
        if (component instanceof DOMExternalizable) {
          Element componentElement = doc.createElement("component");
          componentElement.setAttribute("class", componentClass.getName());
          try {
            ((DOMExternalizable)component).writeExternal(componentElement);
            root.appendChild(componentElement);
          }
          catch (UtilException e) {
            // the component is left out of the saved file
          }
        }
      }
      catch (ClassNotFoundException e) {
        ApplicationLog.assertTrue(e.toString(), false);
      }
    }

    String value = XmlUtil.documentToString(doc);
    Writer writer = new BufferedWriter(new FileWriter(fileName));
    try {
      writer.write(value);
    }
    finally {
      writer.close();
    }
  }

  /**
   * Parse errors and other throwables are printed, which leaves doc null and leads to
   * OptionFormatException. A SAXException prints its wrapped cause and is rethrown as
   * OptionFormatException. The root must be named application, and each component child is staged
   * by the class named in its class attribute.
   */
  public void loadFrom(String fileName) throws IOException, OptionFormatException {
    try {
      // Returning here still runs the finally block, so a missing file still causes all components
      // to be created, with no user configuration.
      if (!(new File(fileName)).exists()) {
        return;
      }

      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

      Reader reader = new BufferedReader(new FileReader(fileName));
      Document doc = null;

      try {
        doc = factory.newDocumentBuilder().parse(new InputSource(reader));
      }
      // A parsing error occurred; the xml input is not valid
      catch (SAXParseException e) {
        System.out.println("** Parsing error, line " + e.getLineNumber () +
        ", uri " + e.getSystemId ());
        System.out.println("   " + e.getMessage ());
      }
      // report the wrapped exception, if any
      catch (SAXException e) {
        Throwable realEx = e.getException ();
        if (realEx == null) {
          realEx = e;
        }
        realEx.printStackTrace ();

        throw new OptionFormatException();
      }
      catch (Throwable t) {
        t.printStackTrace ();
      }
      finally {
        reader.close();
      }

      if (doc == null) {
        throw new OptionFormatException();
      }

      Node appNode = doc.getDocumentElement();
      if (appNode == null || !"application".equals(appNode.getNodeName())) {
        throw new OptionFormatException();
      }

      synchronized (this) {
        configElements = new HashMap();
        for (Node node = appNode.getFirstChild(); node != null; node = node.getNextSibling()) {
          if (node instanceof Element && "component".equals(node.getNodeName())) {
            Element e = (Element)node;
            String className = e.getAttribute("class");
            if (className == null) {
              throw new OptionFormatException();
            }
            try {
              Class c = Class.forName(className);
              configElements.put(c, node);
            }
            catch (ClassNotFoundException e1) {
              // A class that cannot be found is logged and skipped, so the rest of the file still
              // loads.
              ApplicationLog.logException(e1);
            }
          }
        }
      }
    }
    finally {
      // Runs whether or not loading succeeded. Only components that do not exist yet read the
      // staged configuration; instances created before loadFrom are returned unchanged and ignore
      // it.
      getAllComponents();
      configElements = null;
    }

  }

  public void shutdown() {
    runShutdownTasks();
    // Shutdown tasks run before the JVM exits with status 0, so this method does not return
    // normally.
    System.exit(0);
  }

  public void addShutdownTask(ShutdownTask shutdownTask) {
    shutdownTasks.add(shutdownTask);
  }

  public void removeShutdownTask(ShutdownTask shutdownTask) {
    shutdownTasks.remove(shutdownTask);
  }

  protected void runShutdownTasks() {
    // Iterating over a copy lets a task call removeShutdownTask during its run without disturbing
    // the loop.
    ShutdownTask[] tasks = (ShutdownTask[])shutdownTasks.toArray(new ShutdownTask[shutdownTasks.size()]);
    for (int i = 0; i < tasks.length; i++) {
      tasks[i].run();
    }
  }

  /**
   * Returns null when the class has no resource. Otherwise the resource must parse and its root
   * must be a component element, or OptionFormatException is thrown.
   */
  private Element readComponentElement(Class componentClass) throws IOException, OptionFormatException {
    InputStream stream = openComponentStream(componentClass);
    if (stream != null) {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

      Reader reader = new BufferedReader(new InputStreamReader(stream));
      Document doc = null;

      try {
        doc = factory.newDocumentBuilder().parse(new InputSource(reader));
      }
      // A parsing error occurred; the xml input is not valid
      catch (SAXParseException e) {
        System.out.println("** Parsing error, line " + e.getLineNumber () +
        ", uri " + e.getSystemId ());
        System.out.println("   " + e.getMessage ());
      }
      // report the wrapped exception, if any
      catch (SAXException e) {
        Throwable realEx = e.getException ();
        if (realEx == null) {
          realEx = e;
        }
        realEx.printStackTrace ();

        throw new OptionFormatException();
      }
      catch (Throwable t) {
        t.printStackTrace ();
      }
      finally {
        reader.close();
      }

      if (doc == null) {
        throw new OptionFormatException();
      }

      Element componentElement = doc.getDocumentElement();
      if (componentElement != null && "component".equals(componentElement.getNodeName())) {
        return componentElement;
      }
      else {
        throw new OptionFormatException();
      }
    }
    else {
      return null;
    }
  }

  protected InputStream openComponentStream(Class componentClass) throws IOException {
    String fullName = componentClass.getName();
    // Takes the text after the last dot: for class a.b.Foo the resource is Foo.xml, and
    // getResourceAsStream resolves it relative to the class's package.
    String shortName = fullName.substring(fullName.lastIndexOf(".") + 1, fullName.length());

    return componentClass.getResourceAsStream(shortName + ".xml");
  }

  /**
   * Holds the original OptionFormatException in its public cause field; getComponent throws it
   * when user configuration fails to load.
   */
  private static class ComponentConfigException extends RuntimeException {
    public final OptionFormatException cause;

    public ComponentConfigException(OptionFormatException ex) {
      cause = ex;
    }
  }

  public static ComponentRegistry getInstance() {
    return instance;
  }

  /**
   * Sets the shared instance returned by getInstance()
   */
  protected static void setInstance(ComponentRegistry instance) {
    ComponentRegistry.instance = instance;
  }
}
