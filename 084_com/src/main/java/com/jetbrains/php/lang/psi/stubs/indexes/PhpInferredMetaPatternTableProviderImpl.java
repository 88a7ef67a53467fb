/*
 * Gives each project a map from string keys to PhpMetaTypeMappingsTable, built from the inferred
 * meta pattern mapping index and cached on the project. getTable builds the map through
 * PhpMetaTableProviderImpl.getMetaTable. The cache stays valid until that index's modification
 * stamp changes.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.indexing.FileBasedIndex;
import com.jetbrains.php.lang.psi.resolve.types.PhpMetaTypeMappingsTable;

import java.util.Map;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpInferredMetaPatternTableProviderImpl implements PhpMetaTableProvider {
  @Override
  public @NotNull Map<String, PhpMetaTypeMappingsTable> getTable(@NotNull Project project) {
    // The value is cached on the project, so repeated calls reuse one map; the supplier lambda
    // rebuilds it only when the cached value is missing or out of date.
    return CachedValuesManager.getManager(project).getCachedValue(
      project,
      () -> CachedValueProvider.Result.create(
        PhpMetaTableProviderImpl.getMetaTable(project, PhpInferredMetaPatternMappingIndex.KEY),
        getModificationTracker(project))
    );
  }

  private static @NotNull ModificationTracker getModificationTracker(@NotNull Project project) {
    // The stamp is read on each cache check, so any update to this index makes the next getTable
    // call rebuild the table.
    return () -> FileBasedIndex.getInstance().getIndexModificationStamp(PhpInferredMetaPatternMappingIndex.KEY, project);
  }
}
