/*
 * A Swing action for the results popup. It runs the supplied replace-selected Runnable under
 * progress in the owning ReplaceInProject's project. The constructor stores the find and replace
 * strings only as descriptive action values.
 */
package com.intellij.usageTree.impl.replace;

import com.intellij.usageTree.impl.ProgressRunner;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReplaceSelectedAction extends AbstractAction {
  private final ReplaceInProject.ReplaceOptions treeInfo;
  private final Runnable replaceSelectedRunnable;
  private final ReplaceInProject replaceInProject;

  
  public ReplaceSelectedAction(ReplaceInProject replaceInProject, ReplaceInProject.ReplaceOptions treeInfo, Runnable replaceSelectedRunnable) {
    this.replaceInProject = replaceInProject;
    this.treeInfo = treeInfo;
    this.replaceSelectedRunnable = replaceSelectedRunnable;
    // "ShortDescription" and "LongDescription" are the string values of Action.SHORT_DESCRIPTION
    // and Action.LONG_DESCRIPTION.
    putValue( "ShortDescription", "Replace Selected" );
    putValue( "LongDescription", new StringBuffer()
      .append( "Replace seleced occurences of \"" ).append( treeInfo.getFindString() ).append( "\" to \"" ).append( treeInfo.getReplaceString() ).append( "\"" ).toString() );
    putValue( "mnemonic", new Character( 'l' ) );
  }

  public void actionPerformed( ActionEvent event ) {
    // No completion Runnable is passed, so nothing runs after the replace. The project comes from
    // the package-private field.
    ProgressRunner.runWithProgressInProject( replaceSelectedRunnable, null, "Replacing...", "Replace", false, replaceInProject.project );
  }
}
