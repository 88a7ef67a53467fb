/*
 * Maps PHP members to one of three diagram visibility levels and ranks those levels by their
 * position in one shared static array. The level list, the element lookup and the comparator all
 * read that array, so its order (public, protected, private) sets both the ranking and the choices
 * the diagram offers.
 */
package com.intellij.php.uml;

import com.intellij.diagram.AbstractUmlVisibilityManager;
import com.intellij.diagram.VisibilityLevel;
import com.intellij.uml.utils.DiagramBundle;
import com.intellij.util.ArrayUtil;
import com.jetbrains.php.lang.psi.elements.PhpElementWithModifier;
import com.jetbrains.php.lang.psi.elements.PhpModifier;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpUmlVisibilityManager extends AbstractUmlVisibilityManager {

  /**
   * The last level carries an extra label from the diagram bundle, so private is the level that
   * shows every member.
   */
  private static final VisibilityLevel[] levels =
    {new VisibilityLevel(PhpModifier.Access.PUBLIC.toString()), new VisibilityLevel(PhpModifier.Access.PROTECTED.toString()),
      new VisibilityLevel(PhpModifier.Access.PRIVATE.toString(), DiagramBundle.message("visibility.level.all"))};

  @Override
  public VisibilityLevel @NotNull [] getVisibilityLevels() {
    return levels;
  }

  @Override
  public VisibilityLevel getVisibilityLevel(@Nullable Object element) {
    return doGetVisibilityLevel(element);
  }

  /**
   * Returns null for anything that is not a PHP element with a modifier, or whose modifier reports
   * none of the three access kinds.
   */
  static @Nullable VisibilityLevel doGetVisibilityLevel(final @Nullable Object element) {
    if (element instanceof PhpElementWithModifier) {
      PhpModifier modifier = ((PhpElementWithModifier)element).getModifier();
      if (modifier.isPublic()) return levels[0];
      if (modifier.isProtected()) return levels[1];
      if (modifier.isPrivate()) return levels[2];
    }
    return null;
  }

  static final Comparator<VisibilityLevel> COMPARATOR = (o1, o2) -> {
    int ind1 = ArrayUtil.indexOf(levels, o1);
    int ind2 = ArrayUtil.indexOf(levels, o2);

    // Known levels rank by index, e.g. public (0) against private (2) gives -2. A level missing
    // from the array has index -1 and sorts after every known level, and two missing levels
    // compare equal.
    return ind1 == ind2 ? 0 : ind1 < 0 ? 1 : ind2 < 0 ? -1 : ind1 - ind2;
  };

  @Override
  public @NotNull Comparator<VisibilityLevel> getComparator() {
    return COMPARATOR;
  }
}
