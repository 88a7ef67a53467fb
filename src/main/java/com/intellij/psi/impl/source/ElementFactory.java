/*
 * Maps numeric element types to concrete tree node classes for the parser. createLeaf builds token
 * leaves from a slice of a character buffer, and createComposite builds empty composite nodes for
 * each known composite type. Both finish by checking that the new node's elementType equals the
 * requested type, so each constructor must store the type it is given.
 */
package com.intellij.psi.impl.source;

import com.intellij.lexer.BooleanArrayUtil;
import com.intellij.psi.impl.PsiLogger;

public class ElementFactory {
  /**
   * The text slice runs from start to end in the buffer and is handed unchanged to the leaf
   * constructor.
   */
  public static LeafElement createLeaf(short type, char[] text, int start, int end) {
    LeafElement leafElement = null;
    switch (type) {
    default:
      // Indexing OPERATOR_SET with the type throws ArrayIndexOutOfBoundsException for a negative
      // type or one beyond the set's length.
      if (ElementType.OPERATOR_SET[type]) {
        leafElement = new KeywordElement(type, text, start, end);
        break;
      }

      // Reached only by a type that matches no explicit case and is not in OPERATOR_SET; for
      // example type 6 becomes a JavaTokenElement, whereas a type such as 150 that is in neither
      // becomes a plain LeafElement.
      if (type < 107) {
        leafElement = new JavaTokenElement(type, text, start, end);
        break;
      }

      leafElement = new com.intellij.psi.impl.source.LeafElement(type, text, start, end);
      break;

    // Type 1 gives whitespace, 2 an identifier, 3 and 4 a comment that keeps its type, and 5 a doc
    // comment.
    case 1:
      leafElement = new PsiWhiteSpace(text, start, end);
      break;

    case 2:
      leafElement = new Identifier(text, start, end);
      break;

    case 3:
    case 4:
      leafElement = new CommentElement(type, text, start, end);
      break;

    case 5:
      leafElement = new DocCommentElement(text, start, end);
      break;

    // Types 108 through 112 all share ChameleonElement, which receives the type so the check after
    // the switch still holds.
    case 108:
    case 109:
    case 110:
    case 111:
    case 112:
      leafElement = new ChameleonElement(type, text, start, end);
      break;

    case ElementType.NON_JAVA_CONTENT:
      leafElement = new NonJavaContent(text, start, end);
      break;
    }

    // Every branch above assigns leafElement, so the check reads a non-null node.
    PsiLogger.isDefaultEnabled(leafElement.elementType == type);
    return leafElement;
  }

  /**
   * Must not be used for file elements: a PsiFileImpl instance has to exist beforehand.
   */
  public static CompositeElement createComposite(short type) {
    // The FILE case logs through PsiLogger.isCategoryEnabled and returns null, so callers must
    // build a PsiFileImpl themselves and get no node here.
    CompositeElement element = null;
    switch (type) {
      case ElementType.FILE:
        PsiLogger.isCategoryEnabled("PsiFileImpl instance should be created before", false);
        return null;

      case ElementType.CODE_REFERENCE:
        element = new CodeReferenceElement();
        break;

      case ElementType.PACKAGE_REFERENCE:
        element = new ResolvableReference();
        break;

      case ElementType.QUALIFIED_REFERENCE:
        element = new QualifiedReferenceElement();
        break;

      case ElementType.CLASS_REFERENCE:
        element = new ClassRefElement();
        break;

      case ElementType.PACKAGE_STATEMENT:
        element = new PackageStatement();
        break;

      // PsiClassElement and PsiReferenceListImpl take the type as an argument; the other
      // constructors fix their own type, which the final check compares with the request.
      case ElementType.CLASS:
        element = new PsiClassElement(type);
        break;

      case ElementType.ANONYMOUS_CLASS:
        element = new AnonymousClass();
        break;

      case ElementType.IMPORT_LIST:
        element = new PsiImportListImpl();
        break;

      case ElementType.IMPORT_STATEMENT:
        element = new ImportStatement();
        break;

      case ElementType.MODIFIER_LIST:
        element = new ModifierList();
        break;

      // Extends, implements and throws lists share one class and are told apart only by the type
      // passed in.
      case ElementType.EXTENDS_LIST:
      case ElementType.IMPLEMENTS_LIST:
      case ElementType.THROWS_LIST:
        element = new PsiReferenceListImpl(type);
        break;

      case ElementType.CODE_BLOCK:
        element = new CodeBlock();
        break;

      case ElementType.FIELD:
        element = new PsiFieldElement();
        break;

      case ElementType.METHOD:
        element = new PsiMethodImpl();
        break;

      case ElementType.LOCAL_VARIABLE:
        element = new PsiLocalVariable();
        break;

      case ElementType.CLASS_INITIALIZER:
        element = new ClassInitializer();
        break;

      case ElementType.PARAMETER:
        element = new PsiParameterImpl();
        break;

      case ElementType.TYPE:
        element = new TypeElement();
        break;

      case ElementType.PARAMETER_LIST:
        element = new ParameterList();
        break;

      case ElementType.REFERENCE_EXPRESSION:
        element = new PsiReferenceExpressionImpl();
        break;

      case ElementType.LITERAL_EXPRESSION:
        element = new LiteralExpression();
        break;

      case ElementType.THIS_EXPRESSION:
        element = new PsiThisExpression();
        break;

      case ElementType.SUPER_EXPRESSION:
        element = new SuperExpression();
        break;

      case ElementType.PARENTHESIZED_EXPRESSION:
        element = new ParenthesizedExpression();
        break;

      case ElementType.METHOD_CALL_EXPRESSION:
        element = new MethodCallExpression();
        break;

      case ElementType.TYPE_CAST_EXPRESSION:
        element = new TypeCastExpression();
        break;

      case ElementType.PREFIX_EXPRESSION:
        element = new PrefixExpression();
        break;

      case ElementType.POSTFIX_EXPRESSION:
        element = new PostfixExpression();
        break;

      case ElementType.BINARY_EXPRESSION:
        element = new BinaryExpression();
        break;

      case ElementType.CONDITIONAL_EXPRESSION:
        element = new ConditionalExpression();
        break;

      case ElementType.ASSIGNMENT_EXPRESSION:
        element = new AssignmentExpression();
        break;

      case ElementType.NEW_EXPRESSION:
        element = new PsiNewExpressionImpl();
        break;

      case ElementType.ARRAY_ACCESS_EXPRESSION:
        element = new ArrayAccessExpression();
        break;

      case ElementType.ARRAY_INITIALIZER_EXPRESSION:
        element = new PsiArrayInitializerExpressionImpl();
        break;

      case ElementType.INSTANCE_OF_EXPRESSION:
        element = new InstanceofExpression();
        break;

      case ElementType.CLASS_OBJECT_ACCESS_EXPRESSION:
        element = new ClassObjectAccessExpression();
        break;

      case ElementType.EXPRESSION_LIST:
        element = new ExpressionList();
        break;

      case ElementType.EMPTY_STATEMENT:
        element = new PsiEmptyStatementImpl();
        break;

      case ElementType.BLOCK_STATEMENT:
        element = new BlockStatement();
        break;

      case ElementType.EXPRESSION_STATEMENT:
        element = new ExpressionStatement();
        break;

      case ElementType.EXPRESSION_LIST_STATEMENT:
        element = new ExpressionListStatementElement();
        break;

      case ElementType.DECLARATION_STATEMENT:
        element = new DeclarationStatementElement();
        break;

      case ElementType.IF_STATEMENT:
        element = new PsiIfStatementImpl();
        break;

      case ElementType.WHILE_STATEMENT:
        element = new WhileStatement();
        break;

      case ElementType.FOR_STATEMENT:
        element = new ForStatementElement();
        break;

      case ElementType.DO_WHILE_STATEMENT:
        element = new DoWhileStatement();
        break;

      case ElementType.SWITCH_STATEMENT:
        element = new SwitchStatementElement();
        break;

      case ElementType.SWITCH_LABEL_STATEMENT:
        element = new SwitchLabelStatementElement();
        break;

      case ElementType.BREAK_STATEMENT:
        element = new PsiBreakStatementImpl();
        break;

      case ElementType.CONTINUE_STATEMENT:
        element = new ContinueStatement();
        break;

      case ElementType.RETURN_STATEMENT:
        element = new PsiReturnStatementImpl();
        break;

      case ElementType.THROW_STATEMENT:
        element = new ThrowStatement();
        break;

      case ElementType.SYNCHRONIZED_STATEMENT:
        element = new SynchronizedStatement();
        break;

      case ElementType.TRY_STATEMENT:
        element = new TryStatementElement();
        break;

      case ElementType.LABELED_STATEMENT:
        element = new LabeledStatement();
        break;

      // Type 172 gets a generic CompositeElement without the unknown-type log that the default
      // branch writes.
      case 172:
        element = new CompositeElement(type);
        break;

      case ElementType.TEMP_ELEMENT:
        element = new TempElement();
        break;

      // An unrecognised type is logged by its field name, looked up through reflection on
      // ElementType, and then still gets a generic CompositeElement, so parsing continues rather
      // than returning null.
      default:
        PsiLogger.isCategoryEnabled("Unknown composite element type:" + BooleanArrayUtil.findFieldName(ElementType.class, type), false);
        element = new CompositeElement(type);
    }

    PsiLogger.isDefaultEnabled(element.elementType == type);
    return element;
  }
}
