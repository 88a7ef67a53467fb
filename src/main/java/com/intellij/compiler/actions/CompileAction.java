/*
 * Compiles the selected file, or the selected element if no file is selected, through the
 * project's Compiler component. update sets the label and enabled state from the same data keys,
 * and actionPerformed reads those keys again on each call, so no selection is kept between the
 * two.
 */
package com.intellij.compiler.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.compiler.Compiler;
import com.intellij.fileTypes.FileTypeManager;
import com.intellij.ide.DataManager;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;

import java.awt.event.ActionEvent;

/** 
 * Action to compile a selected item.
 */
public class CompileAction extends ActionBase {
  public void actionPerformed(ActionEvent e) {
    // The project is fetched on every call, and without one nothing is compiled.
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    if (project == null) {
      return;
    }
    final Compiler compiler = (Compiler)project.getComponent(Compiler.class);

    // A selected file wins and is passed as a one-element array; the element key is read only when
    // no file is present, and with neither nothing is compiled.
    PsiFile file = (PsiFile)DataManager.getInstance().getData("psi.File");
    if (file != null) {
      compiler.compileFiles(new PsiFile[] { file });
    }
    else {
      PsiNode element = (PsiNode)DataManager.getInstance().getData("psi.Element");
      if (element != null) {
        compiler.compile(element);
      }
    }
  }

  public void update(Object event) {
    // The plain label is reset first, so every early return below leaves "Compile" instead of a
    // description from an earlier selection.
    setText("Compile");
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    if (project == null) {
      setEnabled(false);
      return;
    }
    FileTypeManager.getInstance();
    final Compiler compiler = (Compiler)project.findComponent(Compiler.class);
    // A program that registers no such compiler offers no compile.
    if (compiler == null) {
      setEnabled(false);
      return;
    }
    PsiNode element = (PsiNode)DataManager.getInstance().getData("psi.File");
    if (element == null) {
      // With no file selected and the element flagged as expensive, the action is enabled without
      // fetching or describing the element.
      Boolean isExpensive = (Boolean)DataManager.getInstance().getData("psi.ElementExpensive");
      if (isExpensive != null && Boolean.TRUE.equals(isExpensive)) {
        setEnabled(true);
        return;
      }
      element = (PsiNode)DataManager.getInstance().getData("psi.Element");
    }
    if (element == null) {
      setEnabled(false);
      return;
    }
    // A null description disables the action; for example, a description "Foo" gives the label
    // "Compile Foo".
    String description = compiler.describe(element);
    if (description != null) {
      setText("Compile " + description);
      setEnabled(true);
    }
    else {
      setEnabled(false);
    }
  }

}
