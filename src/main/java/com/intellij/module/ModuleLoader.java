/*
 * Finds module classes named in manifests along the class path, then creates and starts each one.
 * The scan visits every class-path entry in order. It reads an override manifest named after the
 * entry plus ".modules" if one exists, and otherwise the entry's own JAR manifest. It takes each
 * main attribute whose name begins with "Module-" and appends each whitespace-separated token of
 * its value to the shared modules list. Loading then creates each listed class with its
 * no-argument constructor and calls its public initModule(byte, byte) with 1 and 0. A class that
 * cannot be found, created or given that method is traced, if tracing is on, and skipped.
 */
package com.intellij.module;

import com.intellij.diagnostic.Diagnostic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipException;

public class ModuleLoader {
  /**
   * Class names in the order found: scanning appends, loading reads. Duplicates are kept, so a
   * class named twice is created and initialised twice.
   */
  private ArrayList modules = new ArrayList();
  /**
   * Null until the first scan. Being non-null afterwards also marks the scan as done.
   */
  private HashMap moduleDefinitions = null;

  private static final String LOG_CATEGORY = "ModuleLoader";

  public ModuleLoader() {
  }


  /**
   * The scan must come first, because loading reads only what the scan put into modules. A second
   * call skips the scan but runs loadModules over the same list again.
   */
  public void initialize() {
    scanClassPath();

    loadModules();
  }


  //Init step - actual loading
  private void loadModules() {
    if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
      Diagnostic.trace(LOG_CATEGORY, "---Initializing Modules--start");
    }

    for (Iterator it = modules.iterator(); it.hasNext();) {
      String className = (String)it.next();
      if (className == null) {
        continue;
      }

      Class moduleClass = null;
      try {
        // Class.forName resolves the name through the class loader that loaded ModuleLoader, so a
        // module class must be reachable from it.
        moduleClass = Class.forName(className);
      }
      catch (ClassNotFoundException e) {
        if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
          Diagnostic.trace(LOG_CATEGORY, "Cannot load module" + className);
        }
      }
      if (moduleClass == null) {
        continue;
      }

      Object module = null;
      try {
        // Needs an accessible no-argument constructor. Otherwise one of the catches below traces
        // the failure and the class is skipped.
        module = moduleClass.newInstance();
      }
      catch (IllegalAccessException e) {
        if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
          Diagnostic.trace(LOG_CATEGORY, "Cannot instantiate module" + className);
        }
      }
      catch (InstantiationException e) {
        if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
          Diagnostic.trace(LOG_CATEGORY, "Cannot instantiate module" + className);
        }
      }

      if (module == null) {
        continue;
      }

      Method method = null;
      try {
        // Looks up by exact signature: a public method named initModule with two primitive byte
        // parameters. A version taking Byte objects, or a non-public one, is not found.
        method = moduleClass.getMethod("initModule",
                                       new Class[] {byte.class, byte.class});
      }
      catch (NoSuchMethodException e) {
        if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
          Diagnostic.trace(LOG_CATEGORY, "Module " + className +
                           "does not have an initModule method");
        }
      }
      if (method == null) {
        continue;
      }
      try {
        Object args[] = new Object[2];
        // Method.invoke takes an Object array, so the bytes are boxed here and unboxed to match
        // the byte parameters.
        args[0] = new Byte( (byte) 1);
        args[1] = new Byte( (byte) 0);
        // An exception thrown inside initModule arrives as InvocationTargetException. Like an
        // access failure, it is caught without a trace, and the loop moves on to the next class.
        method.invoke(module, args);
      }
      catch (InvocationTargetException e) {
      }
      catch (IllegalAccessException e) {
      }
    }
    if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
      Diagnostic.trace(LOG_CATEGORY, "---Initializing Modules--end");
    }
  }


  //Scan class path entries for module definitions and register them
  private void scanClassPath() {
    if (moduleDefinitions != null) {
      return;
    }

    moduleDefinitions = new HashMap();
    // The class path is split on the platform path separator, and each entry is scanned in turn,
    // so modules from later entries follow those from earlier ones.
    String classpath = System.getProperties().
        getProperty("java.class.path");
    for (StringTokenizer tok = new StringTokenizer(classpath,
        File.pathSeparator); tok.hasMoreTokens(); ) {
      String classPathEntry = tok.nextToken();
      File file = new File(classPathEntry);
      scanFile(file);
    }

  }

  private void scanFile(File file) {
    //1. Look for the manifest from the local file <filename>.modules
    Manifest manifest = null;
    try {
      // For example, for the entry lib/a.jar the override is lib/a.jar.modules. When that file
      // exists, the JAR's own manifest is not read.
      File manifestFile = new File(file.getAbsolutePath() + ".modules");
      if (manifestFile.exists()) {
        if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
          Diagnostic.trace(LOG_CATEGORY,
                           "Scanning Modules override definition " +
                           manifestFile);
        }
        InputStream is = new FileInputStream(manifestFile);
        try {
          manifest = new Manifest(is);
        }
        finally {
          // Closed in finally, so a manifest whose parsing throws does not leave the stream open.
          is.close();
        }
      }

      if (manifest == null) {
        //2. Check if there is a JAR manifest
        JarFile jarFile = null;
        try {
          // An entry that is not a readable ZIP and raises ZipException leaves jarFile null and is
          // passed over quietly. Other IOExceptions reach the outer catch, which traces them.
          jarFile = new JarFile(file);
        }
        catch (ZipException ex) {

        }
        if (jarFile != null) {
          try {
            manifest = jarFile.getManifest();
          }
          finally {
            jarFile.close();
          }
          if (manifest != null) {
            if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
              Diagnostic.trace(LOG_CATEGORY,
                               "Scanning manifest from " + file);
            }
          }
        }
      }
    }
    catch (IOException ex) {
      if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
        Diagnostic.trace(LOG_CATEGORY,
                         ex.toString() + " processing modules for " + file);
      }
    }

    // This entry had no manifest from either source, or reading it failed, so it adds nothing.
    if (manifest == null) {
      return;
    }

    Attributes attributes = manifest.getMainAttributes();

    for (Iterator iterator = attributes.keySet().iterator();
         iterator.hasNext(); ) {
      Attributes.Name name = (Attributes.Name) iterator.next();

      String key = name.toString();

      // The match is case-sensitive on the name as written. For example, "Module-Editor: a.B c.D"
      // gives moduleName "Editor" and adds a.B and c.D, since substring(7) drops the seven
      // characters of "Module-".
      if (key.startsWith("Module-")) {
        String moduleName = key.substring(7);
        String value = attributes.getValue(name);

        if (value == null) {
          continue;
        }

        registerModules(value, moduleName);
      }

    }
  }

  /**
   * StringTokenizer's default delimiters split the value on spaces, tabs, newlines, carriage
   * returns and form feeds. Each token goes to modules, so a blank value adds nothing.
   */
  private void registerModules(String moduleList, String moduleName) {
    ArrayList list = (ArrayList) moduleDefinitions.get(moduleName);
    for (StringTokenizer tok = new StringTokenizer(moduleList);
         tok.hasMoreTokens(); ) {
      if (list == null) {
        list = new ArrayList();
        moduleDefinitions.put(moduleName, list);
      }
      String moduleLine = tok.nextToken();
      modules.add(moduleLine);
      if (Diagnostic.isTraceEnabled(LOG_CATEGORY)) {
        Diagnostic.trace(LOG_CATEGORY,
                         "Something here...");
      }

    }
  }

}
