/*
 * Shared constants for filtering a node's children into typed arrays. Each ArrayFactory builds
 * arrays of one PSI interface type, so a caller can cast the result to that type's array, such as
 * PsiField[], without a ClassCastException. The boolean flag sets are built by
 * BooleanArrayUtil.makeSet with size 173 and a list of element-type codes.
 * DeclarationStatementElement passes a flag set of this kind together with ELEMENT_ARRAY_FACTORY
 * to filterChildren.
 */
package com.intellij.psi.impl.source;

public interface CompositeArrayFactories {
  /**
   * Every factory here follows the same rule: count 0 returns one shared zero-length array held by
   * that factory, and any other count returns a new array whose runtime component type matches the
   * factory.
   */
  ArrayFactory ELEMENT_ARRAY_FACTORY = new ArrayFactory() {
    // Sharing one instance works because a zero-length array has no slots to write, so no caller
    // can change what another caller receives.
    private final com.intellij.psi.PsiNode[] empty = new com.intellij.psi.PsiNode[0];

    public com.intellij.psi.PsiNode[] create(int count) {
      // A negative count falls through to the array allocation and throws
      // NegativeArraySizeException.
      return count != 0 ? new com.intellij.psi.PsiNode[count] : empty;
    }
  };

  ArrayFactory CLASS_ARRAY_FACTORY = new ArrayFactory() {
    // The empty array's component type matches the non-empty case, so a zero-length result casts
    // to the same array type as a full one.
    private final com.intellij.psi.PsiNode[] empty = new com.intellij.psi.PsiClassLike[0];

    public com.intellij.psi.PsiNode[] create(int count) {
      return count != 0 ? new com.intellij.psi.PsiClassLike[count] : empty;
    }
  };

  ArrayFactory FIELD_ARRAY_FACTORY = new ArrayFactory() {
    private final com.intellij.psi.PsiNode[] empty = new com.intellij.psi.PsiField[0];

    public com.intellij.psi.PsiNode[] create(int count) {
      return count != 0 ? new com.intellij.psi.PsiField[count] : empty;
    }
  };

  ArrayFactory METHOD_ARRAY_FACTORY = new ArrayFactory() {
    private final com.intellij.psi.PsiNode[] empty = new com.intellij.psi.PsiMethod[0];

    public com.intellij.psi.PsiNode[] create(int count) {
      return count != 0 ? new com.intellij.psi.PsiMethod[count] : empty;
    }
  };

  ArrayFactory TYPE_ARRAY_FACTORY = new ArrayFactory() {
    private final com.intellij.psi.PsiNode[] empty = new com.intellij.psi.PsiClassOwner[0];

    public com.intellij.psi.PsiNode[] create(int count) {
      return count != 0 ? new com.intellij.psi.PsiClassOwner[count] : empty;
    }
  };

  ArrayFactory LIST_ARRAY_FACTORY = new ArrayFactory() {
    private final com.intellij.psi.PsiNode[] empty = new com.intellij.psi.PsiAnnotatedElement[0];

    public com.intellij.psi.PsiNode[] create(int count) {
      return count != 0 ? new com.intellij.psi.PsiAnnotatedElement[count] : empty;
    }
  };

  ArrayFactory VARIABLE_ARRAY_FACTORY = new ArrayFactory() {
    private final com.intellij.psi.PsiNode[] empty = new com.intellij.psi.PsiNameHolder[0];

    public com.intellij.psi.PsiNode[] create(int count) {
      return count != 0 ? new com.intellij.psi.PsiNameHolder[count] : empty;
    }
  };

  ArrayFactory PARAMETER_ARRAY_FACTORY = new ArrayFactory() {
    private final com.intellij.psi.PsiNode[] empty = new com.intellij.psi.PsiStatement[0];

    public com.intellij.psi.PsiNode[] create(int count) {
      return count != 0 ? new com.intellij.psi.PsiStatement[count] : empty;
    }
  };

  ArrayFactory EXPRESSION_ARRAY_FACTORY = new ArrayFactory() {
    private final com.intellij.psi.PsiNode[] empty = new com.intellij.psi.PsiExpression[0];

    public com.intellij.psi.PsiNode[] create(int count) {
      return count != 0 ? new com.intellij.psi.PsiExpression[count] : empty;
    }
  };

  ArrayFactory STATEMENT_ARRAY_FACTORY = new ArrayFactory() {
    private final com.intellij.psi.PsiNode[] empty = new com.intellij.psi.PsiThrowsHolder[0];

    public com.intellij.psi.PsiNode[] create(int count) {
      return count != 0 ? new com.intellij.psi.PsiThrowsHolder[count] : empty;
    }
  };

  /**
   * Each set marks the listed element-type codes as true in a boolean table of size 173, so
   * filterChildren can test a child's type by indexing; type codes at or above 173 would fall
   * outside the table.
   */
  boolean[] CLASS_FLAGS = com.intellij.lexer.BooleanArrayUtil.makeSet((short) 173, new short[]{119});

  boolean[] FIELD_FLAGS = com.intellij.lexer.BooleanArrayUtil.makeSet((short) 173, new short[]{127});

  boolean[] METHOD_FLAGS = com.intellij.lexer.BooleanArrayUtil.makeSet((short) 173, new short[]{128});

  boolean[] CLASS_INITIALIZER_FLAGS = com.intellij.lexer.BooleanArrayUtil.makeSet((short) 173, new short[]{130});

  boolean[] PARAMETER_FLAGS = com.intellij.lexer.BooleanArrayUtil.makeSet((short) 173, new short[]{131});

  boolean[] REFERENCE_FLAGS = com.intellij.lexer.BooleanArrayUtil.makeSet((short) 173, new short[]{
    114, 115, 117, 116
  });

  boolean[] IMPORT_FLAGS = com.intellij.lexer.BooleanArrayUtil.makeSet((short) 173, new short[]{
    122
  });

  /**
   * Called with the number of matching children, and expected to return an array of exactly that
   * length for the filter to fill.
   */
  interface ArrayFactory {
    com.intellij.psi.PsiNode[] create(int count);
  }
}
