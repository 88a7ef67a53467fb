/*
 * File-based index that maps interface fully qualified names to no value, so a lookup only shows
 * which files declare an interface with that name. The indexer comes from PhpClassFqnIndex, keyed
 * by FQN and filtered to interfaces. The input filter is shared with PhpConstantNameIndex.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;
import com.intellij.util.io.VoidDataExternalizer;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class PhpInterfaceFqnIndex extends FileBasedIndexExtension<String, Void> {
  @NonNls
  public static final ID<String, Void> KEY = ID.create("php.interface.fqn");

  @Override
  @ApiStatus.Internal
  public @NotNull ID<String, Void> getName() {
    return KEY;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull DataIndexer<String, Void, FileContent> getIndexer() {
    // Reuses the shared class indexer: each class is keyed by getFQN, and only those for which
    // isInterface returns true are kept.
    return PhpClassFqnIndex.getClassDataIndex(PhpNamedElement::getFQN, PhpClass::isInterface);
  }

  @Override
  @ApiStatus.Internal
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull DataExternalizer<Void> getValueExternalizer() {
    // Void values carry no stored data, so only the presence of a key in a file is recorded.
    return VoidDataExternalizer.INSTANCE;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @Override
  @ApiStatus.Internal
  public boolean dependsOnFileContent() {
    // Returning true makes the platform pass parsed file content to the indexer, which it needs to
    // find class declarations.
    return true;
  }

  @Override
  @ApiStatus.Internal
  public int getVersion() {
    // The platform rebuilds this index when the version number changes, so raise it whenever the
    // indexer or key format changes.
    return 0;
  }
}
