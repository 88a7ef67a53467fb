package com.jetbrains.php.lang.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Service for obtaining, inferring and processing data for PHP fields.
 * It's a set of methods for working with PHP fields.
 *
 * @see Field
 * @see PhpFieldSupportService#getInstance()
 */
@ApiStatus.Internal
public interface PhpFieldSupportService {

  /**
   * May return null, so callers need their own presentation for the field.
   */
  @Nullable
  ItemPresentation getPresentation(@NotNull Field field);

  /**
   * Never null, so a field without a PhpDoc type still yields a PhpType value rather than null.
   */
  @NotNull
  PhpType getDocType(@NotNull Field field);

  @NotNull
  Collection<PhpDocTag> getDocTags(@NotNull Field field);

  /**
   * Accepts a null doc comment, for fields without PhpDoc, and still returns a non-null
   * collection.
   */
  @NotNull
  Collection<PhpDocTag> customDocTags(@Nullable PhpDocComment field);

  /**
   * Returns an immutable unfiltered list of all PhpDocTags associated with @var and normalized from the doc comment of this field
   *
   * @param field reference field
   * @return list of PhpDocTag
   */
  @NotNull
  Collection<? extends PhpDocTag> nativeVarDocTags(@NotNull Field field);

  boolean isVirtualProperty(@NotNull Field field);

  /**
   * The boolean reports whether the type update took effect, so callers must check it.
   */
  boolean updateType(@NotNull Field field, @NotNull PhpType type);

  /**
   * Checks to see if a native type-like language construct is mapped to another element.
   *
   * @param element the php named element to check
   * @return the map type representation of the element, or null if no map type is associated with it
   */
  @Nullable
  PhpType getLanguageMapType(@NotNull PhpNamedElement element);
  /**
   * Retrieves the PhpFieldSupportService.
   *
   * @return The instance of the PhpFieldSupportService service.
   */
  static @NotNull PhpFieldSupportService getInstance() {
    // The lookup is application-wide, so a single instance serves every open project.
    return ApplicationManager.getApplication().getService(PhpFieldSupportService.class);
  }
}
