/*
 * Reports PHP field accesses on a class that resolves but whose field name does not resolve, and
 * offers two quick fixes that edit that class: inserting a real field declaration, or adding an
 * @property tag to the class doc comment. The visitor decides whether fixes are offered by
 * resolving the class from the reference and checking that its file is in the project. Each fix
 * resolves the class again from the reference and builds new PSI by parsing a small text snippet
 * through the element factory. It then inserts that PSI at a chosen anchor, opens the file and
 * reformats the result.
 */
package com.jetbrains.php.lang.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.ide.DataManager;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.intentions.PhpCodeUtil;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocPropertyTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.MemberReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpUndefinedFieldInspection extends PhpInspection {
  public static final String ADD_PROPERTY_FIX_NAME = "Add @property";
  private static final AddFieldDeclarationQuickFix ADD_FIELD_FIX = new AddFieldDeclarationQuickFix();
  private static final AddPropertyQuickFix ADD_PROPERTY_FIX = new AddPropertyQuickFix();

  /**
   * Both fixes keep no state, so the same two instances are handed to every reported problem.
   */
  private static final LocalQuickFix[] FIXES = new LocalQuickFix[]{
    ADD_FIELD_FIX,
    ADD_PROPERTY_FIX
  };

  @NotNull
  public String[] getGroupPath() {
    return GROUP_PATH_GENERAL;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return "Undefined field";
  }

  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    PhpElementVisitor visitor = new PhpElementVisitor() {

      @Override
      public void visitPhpFieldReference(FieldReference reference) {

        ASTNode nameNode = reference.getNameNode();
        if (nameNode == null) {
          return;
        }
        PhpReference classReference = reference.getClassReference();
        // Reported only when the class reference resolves to at least one target and the field
        // resolves to none. For example, $user->nick is reported when $user's class is known but
        // declares no nick; if the class itself cannot be resolved, nothing is reported.
        if (classReference != null && classReference.multiResolve(false).length > 0 && reference.multiResolve(false).length == 0) {
          LocalQuickFix[] fixes = LocalQuickFix.EMPTY_ARRAY;

          // When the class cannot be resolved or lies outside the project, the problem is still
          // registered but with no fixes.
          if (isClassQuickFixApplicable(holder.getProject(), nameNode.getPsi())) {
            fixes = FIXES;
          }

          // The name node is highlighted, and #ref is replaced by its text in the message.
          holder.registerProblem(nameNode.getPsi(), "Undefined field #ref", fixes);
        }
      }
    };

    return visitor;
  }

  private static class AddFieldDeclarationQuickFix extends PhpQuickFixBase {

    public AddFieldDeclarationQuickFix() {
    }

    @Override
    @NotNull
    public String getName() {
      return "Add field";
    }

    @NotNull
    public String getFamilyName() {
      return "create";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      Editor editor = PlatformDataKeys.EDITOR.getData(DataManager.getInstance().getDataContext());
      PsiElement element = descriptor.getPsiElement();
      // With strict set to false, the element itself counts if it is a MemberReference. The
      // descriptor element is the name node, so this normally yields the enclosing reference.
      final MemberReference reference = (MemberReference) PsiTreeUtil.getParentOfType(element, MemberReference.class, false);
      if (reference == null) return;
      boolean staticRef = reference.getReferenceType().isStatic();
      final PhpClass klass = resolveClass(reference, true);

      if (klass != null) {
        String fieldName = element.getText();

        // The field is obtained by parsing a throwaway class, for example "class c { public
        // $count;}". A name without a leading dollar gets one, so "count" becomes "$count". Static
        // references produce a static declaration instead of a public one.
        Field field = PhpPsiElementFactory.createFromText(klass.getProject(), Field.class, "class c { " + (staticRef ? "static " : "public ") +
            (fieldName.startsWith("$") ? fieldName : "$" + fieldName) + ";}");

        insertField(project, editor, klass, field);
      }
    }
  }

  /**
   * Returns null after showing an error dialog when the class file is not in the project. The
   * inserted element is the Field's parent, the whole declaration statement. It is placed after
   * the last explicit field's parent if one exists, else before the first own method, else before
   * the class's last child.
   */
  @Nullable
  private static PsiElement insertField(Project project, Editor editor, PhpClass klass, Field field) {
      if (!ModuleUtil.projectContainsFile(project, klass.getContainingFile().getVirtualFile(), false)) {
          Messages.showErrorDialog(project, "The original class " + klass.getName() + " does not belong to the project\n" + "and can not be modified.",
                                   "Quick Fix Error");
          return null;
      }

      PsiElement inserted = null;
      PsiElement newElement = field.getParent();
      PsiElement lastField = findLastExplicitlyDeclaredField(klass);
      if (lastField != null) {
          // The new declaration is added inside that last field's parent, after its last child.
          inserted = lastField.addAfter(newElement, lastField.getLastChild());
      } else {
          Method[] methods = klass.getOwnMethods();
          if (methods.length > 0) {
              PsiElement firstMethod = methods[0];

              // A non-writable first method leaves inserted null, so the fallback below is used.
              if (firstMethod.isWritable()) {
                  // One whitespace sibling is skipped. If a doc comment sits right before the
                  // method, it becomes the anchor, so the field lands above the comment instead of
                  // between the comment and its method.
                  PsiElement prevElement = firstMethod.getPrevSibling();
                  if (prevElement != null && prevElement instanceof PsiWhiteSpace) {
                      prevElement = prevElement.getPrevSibling();
                  }
                  PsiElement anchorElement = firstMethod;
                  if (prevElement != null && prevElement.getNode().getElementType() == PhpTokenTypes.DOC_COMMENT) {
                      anchorElement = prevElement;
                  }

                  inserted = klass.addBefore(newElement, anchorElement);
              }
          }
      }

      if (inserted == null) {
          inserted = klass.addBefore(newElement, klass.getLastChild());
      }

      // The file is opened first and reformatted afterwards, both on the element that was actually
      // inserted.
      PhpCodeUtil.openRelatedFile(project, inserted);
      reformat(inserted);

      return inserted;
  }

  @Nullable
  public static PsiElement findLastExplicitlyDeclaredField(PhpClass c) {
      Field[] fields = c.getOwnFields();
      for (int i = fields.length; i > 0; i--) {
          PsiElement lastField = fields[i -1].getParent();

          if (lastField.isWritable() && !(lastField instanceof PhpDocTag) && !(lastField instanceof FieldReference)) {
              return lastField;
          }
      }

      return null;
  }

  private static void reformat(PsiElement element) {
      // The offset is captured before the document is unblocked, because the element is found
      // again by position afterwards.
      int pos = element.getTextOffset();
      PsiFile file = element.getContainingFile();

      CodeStyleManager codeStyleManager = CodeStyleManager.getInstance(element.getProject());

      PsiDocumentManager docManager = PsiDocumentManager.getInstance(element.getProject());
      Document doc = docManager.getDocument(element.getContainingFile());
      // PSI edits leave the document blocked, and postponed operations must finish before the
      // formatter can work on the text.
      docManager.doPostponedOperationsAndUnblockDocument(doc);

      if (file == null) {
          file = element.getContainingFile();
      }
      // The leaf at the saved offset and its parent node are passed to the formatter as the newly
      // added region.
      PsiElement elementToReformat = file.findElementAt(pos);
      codeStyleManager.reformatNewlyAddedElement(elementToReformat.getParent().getNode(), elementToReformat.getNode());
  }


  private static class AddPropertyQuickFix extends PhpQuickFixBase {

    private AddPropertyQuickFix() {
    }

    @Override
    @NotNull
    public String getName() {
      return ADD_PROPERTY_FIX_NAME;
    }

    @NotNull
    public String getFamilyName() {
      return "create";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      Editor editor = PlatformDataKeys.EDITOR.getData(DataManager.getInstance().getDataContext());
      PsiElement element = descriptor.getPsiElement();
      final MemberReference reference = (MemberReference) PsiTreeUtil.getParentOfType(element, MemberReference.class, false);
      if (reference == null) {
        return;
      }
      final PhpClass klass = resolveClass(reference, true);

      if (klass != null) {
        PhpDocComment comment = klass.getDocComment();
        PsiElement inserted = null;
        PsiElement toReformat = null;

        // Without a class doc comment, a full comment is parsed and inserted before the class's
        // first child. For $o->count = 5 this yields "@property int count".
        if (comment == null) {
          comment = PhpPsiElementFactory.createFromText(klass.getProject(), PhpDocComment.class,
                                                        "/**\n* @property " + getRefType(reference) + " " + reference.getName() +
                                                            "\n*/ class c { }");

          if (comment != null) {
            inserted = klass.addBefore(comment, klass.getFirstChild());
            toReformat = inserted;
          }
        } else {
          List<PhpDocPropertyTag> propTags = comment.getPropertyTags();

          // The snippet puts no space between the asterisk and @property, so the parsed tag's
          // previous sibling is that asterisk. It is copied separately so that the new line keeps
          // its leading asterisk.
          PsiElement property = PhpPsiElementFactory.createFromText(klass.getProject(), PhpDocTag.class,
                                                        "/**\n*@property " + getRefType(reference) + " " + reference.getName() +
                                                            "\n*/ class c { }");

          PsiElement asterisk = property.getPrevSibling();

          // Without any @property tags, the anchor moves one sibling back from the first doc tag,
          // and one more if that sibling is whitespace. With no tags at all, the anchor is the
          // comment's last child. The asterisk is then added before the inserted tag.
          if (propTags.size() == 0) {
            PsiElement anchor = findFirstDocTag(comment);

            if (anchor != null) {
              anchor = anchor.getPrevSibling();
              if (anchor instanceof PsiWhiteSpace) {
                anchor = anchor.getPrevSibling();
              }
            } else {
              anchor = comment.getLastChild();
            }

            inserted = comment.addBefore(property, anchor);
            comment.addBefore(asterisk, inserted);
          } else {
            // With existing @property tags, the asterisk and the new tag go right after the last
            // one, so the property tags stay together.
            PsiElement lastTag = propTags.get(propTags.size() - 1);
            PsiElement newAsterisk = comment.addAfter(asterisk, lastTag);
            inserted = comment.addAfter(property, newAsterisk);
          }

          // The whole comment is reformatted, not only the new tag.
          toReformat = comment;
        }

        // inserted stays null when parsing the new comment fails, and then nothing is opened or
        // reformatted.
        if (inserted != null) {
          PhpCodeUtil.openRelatedFile(project, inserted);
          reformat(toReformat);
        }
      }
    }

    @Nullable
    private static PsiElement findFirstDocTag(PhpDocComment comment) {
      PsiElement child = comment.getFirstChild();

      if (child == null) {
        return null;
      }
      ASTNode childNode = child.getNode();

      while (childNode != null) {
        if (childNode.getElementType() == PhpDocElementTypes.phpDocTag) {
          return childNode.getPsi();
        }
        childNode = childNode.getTreeNext();
      }
      return null;
    }
  }

  /**
   * Guesses a doc type from an assignment whose expression is the reference's direct parent, using
   * the assigned value. An integer literal gives int, a float literal gives float, any other
   * number gives number, and a string gives string. new Baz() gives the text of the class
   * reference's first child, "Baz", and a variable gives its resolved type string. Every other
   * case gives mixed.
   */
  private static String getRefType(MemberReference ref) {
    String defaultType = "mixed";
    PsiElement parent = ref.getParent();
    if (parent == null) {
        return defaultType;
    }
    ASTNode parentNode = parent.getNode();

    if (parentNode != null && parentNode.getElementType() == PhpElementTypes.ASSIGNMENT_EXPRESSION) {
        AssignmentExpression assignmentExpr = (AssignmentExpression) parent;
        PsiElement value = assignmentExpr.getValue();

        if (value == null) {
            return defaultType;
        }
        ASTNode valueNode = value.getNode();
        if (valueNode == null) {
            return defaultType;
        }
        IElementType valueKind = valueNode.getElementType();

        if (valueKind == PhpElementTypes.NUMBER) {
            IElementType numberElementType = valueNode.getFirstChildNode().getElementType();
            if (numberElementType == PhpTokenTypes.INTEGER_LITERAL) {
                return "int";
            } else if (numberElementType == PhpTokenTypes.FLOAT_LITERAL) {
                return "float";
            } else {
                return "number";
            }
        } else if (valueKind == PhpElementTypes.STRING) {
            return "string";
        } else if (valueKind == PhpElementTypes.NEW_EXPRESSION) {
            PsiElement classRef = PhpPsiUtil.getChildOfType(value, PhpElementTypes.CLASS_REFERENCE);
            if (classRef != null) {
                PsiElement identifier = classRef.getFirstChild();
                if (identifier != null) {
                    return identifier.getText();
                }
            }
        } else if (valueKind == PhpElementTypes.VARIABLE) {
            Variable variable = (Variable) valueNode.getPsi();
            PhpType varType = variable.getType();

            // A variable whose type cannot be rendered yields null here and falls back to mixed.
            String typeString = varType.toStringResolved();

            if (typeString == null) {
                return defaultType;
            }

            return typeString;
        }

        return defaultType;
    } else {
      return defaultType;
    }
  }

  /**
   * Applies the same conditions the fixes depend on: an enclosing member reference, a resolved
   * class, and a class file that belongs to the project. Classes in files outside the project get
   * no fixes.
   */
  private static boolean isClassQuickFixApplicable(Project project, PsiElement element) {
    final MemberReference reference = (MemberReference) PsiTreeUtil.getParentOfType(element, MemberReference.class, false);
    if (reference == null) {
      return false;
    }


    final PhpClass klass = PhpQuickFixBase.resolveClass(reference, true);

    if (klass == null) {
      return false;
    }


    if (!ModuleUtil.projectContainsFile(project, klass.getContainingFile().getVirtualFile(), false)) {
      return false;
    }

    return true;
  }

}
