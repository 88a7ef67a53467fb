/*
 * Pairs a virtual file with a writable property map. The type property decides which path list a
 * root belongs to, and the external property keeps the root out of ProjectPaths. TypedProperties
 * also keeps the type in a field for quick lookup, while still storing it in the map so it is
 * enumerated and saved like any other property.
 */
package com.intellij.projectRoots;

import com.intellij.util.properties.PropertyMap;
import com.intellij.util.properties.WritableProperties;
import com.intellij.vfs.VirtualFile;

public class ProjectRoot {
  public static final String TYPE_KEY = "type";
  public static final String PROJECT_FILES_KEY = "projectFiles";

  public static final String SOURCE_PATH_KEY = "sourcePathEntry";
  public static final String CLASS_PATH_KEY = "classPathEntry";
  public static final String JAVADOC_PATH_KEY = "javadocPathEntry";

  public static final String OUTPUT_PATH_KEY = "outputPath";
  public static final String JDK_HOME_KEY = "jdkHome";

  public static final String EXTERNAL_KEY = "external";

  private VirtualFile file;
  private WritableProperties properties;
  
  public ProjectRoot(VirtualFile file) {
    properties = new TypedProperties ();
    this.file = file;
  }
  
  public VirtualFile getFile () {
    return file;
  }
  
  public WritableProperties getProperties () {
    return properties;
  }

  private static class TypedProperties extends PropertyMap {
    private String type = null;
    public String getProperty(String name) {
      if (name == TYPE_KEY) { // only strings from constant pool must be accepted
        return type;
      }
      else {
        return super.getProperty(name);
      }
    }

    public void setProperty(String name, String value) {
      if (name.equals(TYPE_KEY)) {
        type = value;
      }
      // Every property, the type included, also goes into the map, so getKeys and writeExternal
      // see it.
      super.setProperty(name, value);
    }
  }

}
