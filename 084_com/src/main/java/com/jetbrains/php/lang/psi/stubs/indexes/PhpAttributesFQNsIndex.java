/*
 * Builds a content-dependent file index of class FQNs with no values, so a key's presence is the
 * whole result. The indexer comes from PhpClassFqnIndex.getClassDataIndex, which is given getFQN
 * to make the key and hasRootAttribute as the class test. It uses the same PHP input filter as
 * PhpConstantNameIndex.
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
import com.jetbrains.php.lang.inspections.attributes.PhpClassCantBeUsedAsAttributeInspection;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class PhpAttributesFQNsIndex extends FileBasedIndexExtension<String, Void> {
  @NonNls public static final ID<String, Void> KEY = ID.create("php.class.attributes.name");

  @Override
  public @ApiStatus.Internal @NotNull DataIndexer<String, Void, FileContent> getIndexer() {
    return PhpClassFqnIndex.getClassDataIndex(PhpNamedElement::getFQN, PhpAttributesFQNsIndex::hasRootAttribute);
  }

  @ApiStatus.Internal
  public static boolean hasRootAttribute(@NotNull PhpClass aClass) {
    // limit(1) stops the stream after the first root attribute. A class with none yields a count
    // of 0, so the result is false.
    return PhpClassCantBeUsedAsAttributeInspection.rootAttributes(aClass).limit(1).count() > 0;
  }

  @ApiStatus.Internal
  @Override
  public @NotNull DataExternalizer<Void> getValueExternalizer() {
    // Values are Void, so nothing is written per key.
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
    // Raise this when the indexer or key format changes, so that stored entries are rebuilt.
    return 1;
  }
}
