/*
 * Registers the archive roots of each PharRootsEntity in the workspace file index, so the index
 * treats their contents as external sources tagged with PHP-specific file set data.
 */
package com.jetbrains.php.phar;

import com.intellij.platform.workspace.storage.EntityStorage;
import com.intellij.platform.workspace.storage.url.VirtualFileUrl;
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileIndexContributor;
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileKind;
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetRegistrar;

import org.jetbrains.annotations.NotNull;

public final class PharRootsEntityWorkspaceFileIndexContributor implements WorkspaceFileIndexContributor<PharRootsEntity> {
  @Override
  public @NotNull Class<PharRootsEntity> getEntityClass() {
    return PharRootsEntity.class;
  }

  @Override
  public void registerFileSets(@NotNull PharRootsEntity entity,
                               @NotNull WorkspaceFileSetRegistrar registrar,
                               @NotNull EntityStorage storage) {
    // An entity may list several roots, and each one becomes its own file set; an entity with no
    // roots registers nothing.
    for (VirtualFileUrl root : PharRootsEntityUtil.getPharUrls(entity)) {
      registrar.registerFileSet(root, WorkspaceFileKind.EXTERNAL_SOURCE, entity, PhpWorkspaceFileSetData.INSTANCE);
    }
  }
}
