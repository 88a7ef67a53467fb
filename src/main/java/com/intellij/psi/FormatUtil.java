package com.intellij.psi;

/**
 * Text of elements for hints and lookup lists. Each part shows only when its option bit is set.
 */
public class FormatUtil {
  /**
   * Parameter parts.
   */
  public static final int SHOW_TYPE = 1;
  public static final int SHOW_NAME = 2;
  /**
   * Modifiers the element has without writing them (e.g. public in an interface) are shown too.
   */
  public static final int SHOW_MODIFIERS = 64;
  public static final int SHOW_PARAMETERS = 256;
  public static final int SHOW_FQ_NAME = 8192;

  private static final String[] MODIFIERS = {
    PsiModifierConstants.PUBLIC, PsiModifierConstants.PROTECTED, PsiModifierConstants.PRIVATE,
    PsiModifierConstants.STATIC, PsiModifierConstants.ABSTRACT, PsiModifierConstants.FINAL,
    PsiModifierConstants.NATIVE, PsiModifierConstants.SYNCHRONIZED, PsiModifierConstants.TRANSIENT,
    PsiModifierConstants.VOLATILE};

  public static String formatMethod(PsiMethod method, int options) {
    return formatMethod(method, options, SHOW_TYPE | SHOW_NAME);
  }

  /**
   * With SHOW_MODIFIERS the method's modifiers, with SHOW_PARAMETERS its parameter list, e.g.
   * "(int n, String s)"; parameterOptions tells which parts of each parameter show.
   */
  public static String formatMethod(PsiMethod method, int options, int parameterOptions) {
    StringBuffer buffer = new StringBuffer();
    if ((options & SHOW_MODIFIERS) != 0) buffer.append(formatModifiers(method.getModifierList(), options));
    if ((options & SHOW_PARAMETERS) != 0) {
      buffer.append('(');
      PsiAnnotatedElement[] parameters = method.getParameterList().getParameters();
      for (int i = 0; i < parameters.length; i++) {
        if (i > 0) buffer.append(", ");
        buffer.append(formatVariable(parameters[i], parameterOptions));
      }
      buffer.append(')');
    }
    return buffer.toString();
  }

  public static String formatModifiers(PsiClassLike aClass, int options) {
    return formatModifiers(aClass.getModifierList(), options);
  }

  public static String formatModifiers(PsiTypeHolder variable, int options) {
    return formatModifiers(variable.getModifierListOf(), options);
  }

  private static String formatModifiers(PsiModifierList list, int options) {
    if (list == null) return "";
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < MODIFIERS.length; i++) {
      boolean has = (options & SHOW_MODIFIERS) != 0 ? list.hasModifier(MODIFIERS[i]) : list.hasExplicitModifier(MODIFIERS[i]);
      if (has) {
        if (buffer.length() > 0) buffer.append(' ');
        buffer.append(MODIFIERS[i]);
      }
    }
    return buffer.toString();
  }

  private static String formatVariable(PsiTypeHolder variable, int options) {
    StringBuffer buffer = new StringBuffer();
    if ((options & SHOW_TYPE) != 0) buffer.append(variable.getThrowsType().getName());
    if ((options & SHOW_NAME) != 0 && variable.getTypeName() != null) {
      if (buffer.length() > 0) buffer.append(' ');
      buffer.append(variable.getTypeName().getName());
    }
    return buffer.toString();
  }

  /**
   * The name of a reference; with SHOW_FQ_NAME the qualified name of the class it resolves to.
   */
  public static String formatParameter(PsiNameHolder reference, int options) {
    if ((options & SHOW_FQ_NAME) != 0) {
      PsiNode target = reference.getNameIdentifier();
      if (target instanceof PsiClassLike && ((PsiClassLike)target).getQualifiedName() != null) {
        return ((PsiClassLike)target).getQualifiedName();
      }
    }
    return reference.getNameString();
  }
}
