package com.intellij.psi.impl.source;

import com.intellij.lexer.BooleanArrayUtil;
import com.intellij.psi.impl.PsiLogger;

public class ElementFactory {
  public static LeafElement createLeaf(short type, char[] text, int start, int end) {
    LeafElement leafElement = null;
    switch (type) {
    default:
      // Checked before the type 107 limit, so operator-set types always become KeywordElement.
      // type must be a valid index into OPERATOR_SET.
      if (ElementType.OPERATOR_SET[type]) {
        leafElement = new KeywordElement(type, text, start, end);
        break;
      }

      // Remaining types below 107 are plain Java tokens; types 107 and above fall through to a
      // bare LeafElement.
      if (type < 107) {
        leafElement = new JavaTokenElement(type, text, start, end);
        break;
      }

      leafElement = new com.intellij.psi.impl.source.LeafElement(type, text, start, end);
      break;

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

    // Types 108 to 112 share ChameleonElement, which keeps the requested type.
    case 108:
    case 109:
    case 110:
    case 111:
    case 112:
      leafElement = new ChameleonElement(type, text, start, end);
      break;

    case 171:
      leafElement = new NonJavaContent(text, start, end);
      break;
    }

    // Every fixed-type leaf class must report the same type as its case label. For example, case 2
    // requires Identifier to use type 2.
    PsiLogger.isDefaultEnabled(leafElement.elementType == type);
    return leafElement;
  }

  /**
   * Must not be used for file elements: a PsiFileImpl instance has to exist beforehand.
   */
  public static CompositeElement createComposite(short type) {
    CompositeElement element = null;
    switch (type) {
      // File elements are never built here: this logs an error and returns null, so callers must
      // handle null for type 113.
      case 113:
        PsiLogger.isCategoryEnabled("PsiFileImpl instance should be created before", false);
        return null;

      case 114:
        element = new CodeReferenceElement();
        break;

      case 115:
        element = new ResolvableReference();
        break;

      case 116:
        element = new QualifiedReferenceElement();
        break;

      case 117:
        element = new ClassRefElement();
        break;

      case 118:
        element = new PackageStatement();
        break;

      case 119:
        // Only PsiClassElement takes the type explicitly here, so any other class type routed to
        // it must also pass through the same constructor.
        element = new PsiClassElement(type);
        break;

      case 120:
        element = new AnonymousClass();
        break;

      case 121:
        element = new PsiImportListImpl();
        break;

      case 122:
        element = new ImportStatement();
        break;

      case 123:
        element = new ModifierList();
        break;

      case 124:
      case 125:
      case 134:
        // Types 124, 125 and 134 share one class; the requested type is passed through and kept.
        element = new PsiReferenceListImpl(type);
        break;

      case 126:
        element = new CodeBlock();
        break;

      case 127:
        element = new PsiFieldElement();
        break;

      case 128:
        element = new PsiMethodImpl();
        break;

      case 129:
        element = new PsiLocalVariable();
        break;

      case 130:
        element = new ClassInitializer();
        break;

      case 131:
        element = new PsiParameterImpl();
        break;

      case 132:
        element = new TypeElement();
        break;

      case 133:
        element = new ParameterList();
        break;

      case 135:
        element = new PsiReferenceExpressionImpl();
        break;

      case 136:
        element = new LiteralExpression();
        break;

      case 137:
        element = new PsiThisExpression();
        break;

      case 138:
        element = new SuperExpression();
        break;

      case 139:
        element = new ParenthesizedExpression();
        break;

      case 140:
        element = new MethodCallExpression();
        break;

      case 141:
        element = new TypeCastExpression();
        break;

      case 142:
        element = new PrefixExpression();
        break;

      case 143:
        element = new PostfixExpression();
        break;

      case 144:
        element = new BinaryExpression();
        break;

      case 145:
        element = new ConditionalExpression();
        break;

      case 146:
        element = new AssignmentExpression();
        break;

      case 147:
        element = new PsiNewExpressionImpl();
        break;

      case 148:
        element = new ArrayAccessExpression();
        break;

      case 149:
        element = new PsiArrayInitializerExpressionImpl();
        break;

      case 150:
        element = new InstanceofExpression();
        break;

      case 151:
        element = new ClassObjectAccessExpression();
        break;

      case 152:
        element = new ExpressionList();
        break;

      case 153:
        element = new PsiEmptyStatementImpl();
        break;

      case 154:
        element = new BlockStatement();
        break;

      case 155:
        element = new ExpressionStatement();
        break;

      case 156:
        element = new ExpressionListStatementElement();
        break;

      case 157:
        element = new DeclarationStatementElement();
        break;

      case 158:
        element = new PsiIfStatementImpl();
        break;

      case 159:
        element = new WhileStatement();
        break;

      case 160:
        element = new ForStatementElement();
        break;

      case 161:
        element = new DoWhileStatement();
        break;

      case 162:
        element = new SwitchStatementElement();
        break;

      case 163:
        element = new SwitchLabelStatementElement();
        break;

      case 164:
        element = new PsiBreakStatementImpl();
        break;

      case 165:
        element = new ContinueStatement();
        break;

      case 166:
        element = new PsiReturnStatementImpl();
        break;

      case 167:
        element = new ThrowStatement();
        break;

      case 168:
        element = new SynchronizedStatement();
        break;

      case 169:
        element = new TryStatementElement();
        break;

      case 170:
        element = new LabeledStatement();
        break;

      case 172:
        element = new CompositeElement(type);
        break;

      case 173:
        element = new TempElement();
        break;

      default:
        // An unknown type is logged with its constant name from ElementType, then still built as a
        // plain CompositeElement, so callers always get a node.
        PsiLogger.isCategoryEnabled("Unknown composite element type:" + BooleanArrayUtil.findFieldName(ElementType.class, type), false);
        element = new CompositeElement(type);
    }

    // Each constructor's fixed type must equal its case label. For example,
    // DeclarationStatementElement passes 157 and is created for case 157.
    PsiLogger.isDefaultEnabled(element.elementType == type);
    return element;
  }
}
