package com.intellij.usageTree.impl.ui;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

/**
 * Registers a per-project RefactoringManager; the interface class is loaded lazily on first
 * request.
 */
public class RefactoringManagerSetup implements ComponentProvider {

    static Class refactoringManagerClass;

    public Class getComponentClass() {
        return (refactoringManagerClass != null ? refactoringManagerClass :
            (refactoringManagerClass = loadClass("com.intellij.usageTree.RefactoringManager")));
    }

    public Object createComponent(Project project) {
        // Called once per project, each getting its own manager and handlers.
        return new RefactoringManagerImpl(project);
    }

    static Class loadClass(String classname) {
        try {
            return Class.forName(classname);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
