/*
 * Indexes each PHP file by the short names of all classes it declares, with no value per key,
 * using the same factory as PhpClassFqnIndex.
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
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class PhpClassNameIndex extends FileBasedIndexExtension<String, Void> {
  @NonNls public static final ID<String, Void> KEY = ID.create("php.class.name");

  @ApiStatus.Internal
  @Override
  public @NotNull DataIndexer<String, Void, FileContent> getIndexer() {
    // The predicate accepts every class, so traits and interfaces are included, unlike in
    // PhpClassFqnIndex. Two classes with the same short name in one file produce a single key.
    return PhpClassFqnIndex.getClassDataIndex(PhpNamedElement::getName, aClass -> true);
  }

  @ApiStatus.Internal
  @Override
  public @NotNull DataExternalizer<Void> getValueExternalizer() {
    return VoidDataExternalizer.INSTANCE;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    return PhpConstantNameIndex.PHP_INPUT_FILTER;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull ID<String, Void> getName() {
    return KEY;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @ApiStatus.Internal
  @Override
  public boolean dependsOnFileContent() {
    return true;
  }

  @ApiStatus.Internal
  @Override
  public int getVersion() {
    // Must be raised whenever the indexer's output changes, so that stored data is rebuilt.
    return 7;
  }
}
