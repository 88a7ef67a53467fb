/*
 * Supplies the ProjectJdkTable component: it reports the table's class and returns a new empty
 * table on each call.
 */
package com.intellij.projectRoots;

import com.intellij.application.ComponentSetup;

public class ProjectJdkTableFactory implements ComponentSetup {
  public Class getComponentClass () {
    return ProjectJdkTable.class;
  }

  public Object createComponent () {
    return new ProjectJdkTable ();
  }

}
