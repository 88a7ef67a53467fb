/*
 * Supplies the project's Compiler component, reporting Compiler as its class and building a new
 * Compiler for each project passed in.
 */
package com.intellij.compiler;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

public class CompilerFactory implements ComponentProvider {
    public Class getComponentClass() {
        return Compiler.class;
    }

    public Object createComponent(Project project) {
        return new Compiler(project);
    }
}
