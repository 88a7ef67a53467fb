/*
 * Provider that builds a new RefactoringManagerImpl for each project it is given, keyed by the
 * RefactoringManager interface class.
 */
package com.intellij.usageTree.impl.ui;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;
import com.intellij.usageTree.RefactoringManager;

/**
 * Registers a per-project RefactoringManager.
 */
public class RefactoringManagerSetup implements ComponentProvider {

    public Class getComponentClass() {
        return RefactoringManager.class;
    }

    public Object createComponent(Project project) {
        return new RefactoringManagerImpl(project);
    }
}
