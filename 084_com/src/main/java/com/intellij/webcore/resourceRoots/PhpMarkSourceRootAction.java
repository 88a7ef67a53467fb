/*
 * Enables marking folders as source roots, but only for modules whose type supports the Java-model
 * SOURCE root type. Any selected plain directory enables the action. Otherwise, at least one
 * selected root must not already be a SOURCE root, so the action stays off when everything
 * selected is already marked.
 */
package com.intellij.webcore.resourceRoots;

import com.intellij.ide.projectView.actions.MarkRootActionBase;
import com.intellij.ide.projectView.actions.MarkSourceRootAction;
import com.intellij.openapi.extensions.InternalIgnoreDependencyViolation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.roots.SourceFolder;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.java.JavaSourceRootType;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

@InternalIgnoreDependencyViolation
@ApiStatus.Internal
public class PhpMarkSourceRootAction extends MarkSourceRootAction {
  private final JpsModuleSourceRootType<?> myType = JavaSourceRootType.SOURCE;

  public PhpMarkSourceRootAction() {
    super(JavaSourceRootType.SOURCE);
  }

  @Override
  protected boolean isEnabled(final @NotNull MarkRootActionBase.RootsSelection selection, final @NotNull Module module) {
    final ModuleType moduleType = ModuleType.get(module);
    if (!moduleType.isSupportedRootType(myType)) return false;

    if (!selection.mySelectedDirectories.isEmpty()) {
      return true;
    }

    // Only existing roots are selected at this point. For example, two selected roots that are
    // both of SOURCE type fall through to false.
    for (SourceFolder root : selection.mySelectedRoots) {
      if (!myType.equals(root.getRootType())) return true;
    }

    return false;
  }
}
