/*
 * Gathers the names of custom doc tags used on a PHP file's class methods, class fields and
 * top-level definitions into one set per file. collectValues builds the set through
 * methodsAndFields and getClassMethodsAndFields, and getValueExternalizer supplies the string-set
 * serializer for the stored value under KEY.
 */
package com.jetbrains.php.lang.psi.stubs.indexes;

import com.intellij.openapi.util.Conditions;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.jetbrains.php.lang.inspections.deadcode.PhpUnusedDeclarationPresentation;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class PhpDocTagNameIndex extends PhpFlatCollectionIndexBase<Set<String>> {
  @NonNls public static final ID<Boolean, Set<String>> KEY = ID.create("php.doctag.user.name");

  @Override
  @ApiStatus.Internal
  protected Set<String> collectValues(@NotNull PhpFile file) {
    Set<String> userTagNames = new HashSet<>();
    // Class methods and fields come first, then top-level definitions are appended. The HashSet
    // collapses duplicates, so a tag used on many members is stored once, and a file with no
    // declarations yields an empty set.
    StreamEx.of(methodsAndFields(file))
      .append(file.getTopLevelDefs().values())
      .flatMap(namedElement -> PhpUnusedDeclarationPresentation.getCustomDocTags(namedElement).stream())
      .forEach(userTagNames::add);
    return userTagNames;
  }

  @NotNull
  private static Stream<PhpNamedElement> methodsAndFields(@NotNull PhpFile file) {
    return StreamEx.of(PhpPsiUtil.findClasses(file, Conditions.alwaysTrue()))
      .select(PhpClassImpl.class)
      .flatMap(aClass -> getClassMethodsAndFields(aClass));
  }

  @Override
  @ApiStatus.Internal
  public @NotNull ID<Boolean, Set<String>> getName() {
    return KEY;
  }

  @Override
  @ApiStatus.Internal
  public @NotNull DataExternalizer<Set<String>> getValueExternalizer() {
    return StringSetDataExternalizer.INSTANCE;
  }

  private static Stream<PhpNamedElement> getClassMethodsAndFields(PhpClassImpl myClass) {
    // Only the class's own methods and fields are streamed, so members from parents contribute
    // nothing here.
    return Stream.concat(myClass.getOwnMethodsInternal(false).values().stream(), Arrays.stream(myClass.getOwnFields()));
  }

  @Override
  @ApiStatus.Internal
  public int getVersion() {
    // Raising this number makes the platform rebuild the stored data, so it must change whenever
    // the collected values change.
    return 6;
  }
}
