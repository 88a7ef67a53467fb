/*
 * Supplies the BlockSupport component: it names BlockSupport as the component type, and each
 * createComponent call returns a new BlockSupportImpl without using the project.
 */
package com.intellij.psi.impl.source.block;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;
import com.intellij.psi.text.BlockSupport;

public class BlockSupportProvider implements ComponentProvider {
  public Class getComponentClass () {
    return BlockSupport.class;
  }

  public Object createComponent(Project project) {
    return new BlockSupportImpl( );
  }
}
