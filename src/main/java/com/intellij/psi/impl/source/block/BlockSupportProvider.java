package com.intellij.psi.impl.source.block;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

public class BlockSupportProvider implements ComponentProvider {
  static Class blockSupportClass;
  
  public Class getComponentClass () {
    // The interface class is loaded on first request and kept in the static field.
    return blockSupportClass == null ? (blockSupportClass = loadClass("com.intellij.psi.text.BlockSupport")) : blockSupportClass;
  }

  public Object createComponent(Project project) {
    return new BlockSupportImpl( );
  }

  static Class loadClass (String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      // Rethrown as an unchecked error so callers need not declare the checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
