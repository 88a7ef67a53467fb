/*
 * Recognises one declaration at the current token, with flags choosing which kinds are accepted.
 * IF_FLAG accepts a CLASS node started by 21 or 39, NEW_FLAG a method, DO_FLAG a field, BLOCK_FLAG
 * a local variable, and PARENS_FLAG a block started by 63, taken as a class initializer. Only
 * headers are built in detail: parameter text, method blocks and class bodies are kept as single
 * unparsed leaves, and stray header tokens go into 172 containers. A failed attempt rewinds to the
 * offset where it began and returns null, so callers such as TopLevelParser can fall back to other
 * handling. parseClause, parseTail and parseBraces are called by parseStatement in header order.
 */
package com.intellij.psi.impl.source.expression;

import com.intellij.lexer.BooleanArrayUtil;
import com.intellij.psi.impl.PsiLogger;
import com.intellij.psi.impl.source.CompositeElement;
import com.intellij.psi.impl.source.ElementFactory;
import com.intellij.psi.impl.source.ElementType;
import com.intellij.psi.impl.source.LeafElement;
import com.intellij.psi.impl.source.TreeElement;
import com.intellij.psi.impl.source.TreeLinks;
import com.intellij.util.text.CharScanner;

public class StatementParser extends ParserBase {
  public static final int IF_FLAG = 1;
  public static final int NEW_FLAG = 2;
  public static final int DO_FLAG = 4;
  public static final int BLOCK_FLAG = 8;
  public static final int PARENS_FLAG = 16;

  // every token except the ones that end the raw text after an opening token 61
  private static final boolean[] STOP_TOKENS = BooleanArrayUtil.negate(BooleanArrayUtil.makeSet((short) 173, new short[] {62, 63, 67, 64}));

  protected static TreeElement parseStatement(FilteringLexer lexer, int flags) {
    short tid = lexer.getTokenType();
    if (tid < 0) return null;
    // A cheap check on the first token rejects what no allowed kind could start, before anything
    // is built. Modifiers pass, since the real kind is known only after them.
    if (tid == 21 || tid == 39) {
      if ((flags & IF_FLAG) == 0) return null;
    } else if (tid == 63) {
      if ((flags & PARENS_FLAG) == 0) return null;
    } else if (tid == 2 || ElementType.LITERAL_SET[tid]) {
      if ((flags & (NEW_FLAG | DO_FLAG | BLOCK_FLAG)) == 0) return null;
    } else if (!ElementType.MODIFIER_SET[tid]) {
      return null;
    }

    int startOffset = ParserUtil.getOffset(lexer);

    CompositeElement result = null;
    CompositeElement current = null;
    // The modifier list is built even when empty, and it stays the first child of whatever
    // declaration is made.
    CompositeElement head = ElementFactory.createComposite(ElementType.MODIFIER_LIST);
    CompositeElement modifiers = head;
    ParserUtil.consumeWhile(modifiers, lexer, ElementType.MODIFIER_SET);

    tid = lexer.getTokenType();
    // Modifiers at the end of input form no declaration.
    if (tid < 0) {
      ParserUtil.rewind(lexer, startOffset);
      return null;
    }

    if (tid == 21 || tid == 39) {
      if ((flags & IF_FLAG) == 0) {
        ParserUtil.rewind(lexer, startOffset);
        return null;
      }
      // Children in order: modifiers, the 21 or 39 leaf, the name, the extends list, the
      // implements list, an optional 172 container and the body.
      result = ElementFactory.createComposite(ElementType.CLASS);

      TreeLinks.appendChild(result, modifiers);
      TreeLinks.appendChild(result, ParserUtil.readLeaf(lexer));
      lexer.advance();

      if (lexer.getTokenType() != 2) {
        ParserUtil.rewind(lexer, startOffset);
        return null;
      }
      TreeLinks.appendChild(result, ParserUtil.readLeaf(lexer));
      lexer.advance();

      CompositeElement extendsList = parseExtendsList(lexer);
      // Missing clauses still get empty list nodes, so every class node has the same shape.
      if (extendsList == null) extendsList = ElementFactory.createComposite(ElementType.EXTENDS_LIST);
      TreeLinks.appendChild(result, extendsList);

      CompositeElement implementsList = parseImplementsList(lexer);
      if (implementsList == null) implementsList = ElementFactory.createComposite(ElementType.IMPLEMENTS_LIST);
      TreeLinks.appendChild(result, implementsList);

      // Tokens 2, 28, 35 and 68 between the header and the body are gathered raw into a 172
      // container; the first other token ends it.
      if (lexer.getTokenType() >= 0 && lexer.getTokenType() != 63) {
        CompositeElement unparsed = ElementFactory.createComposite((short) 172);
        TreeLinks.appendChild(result, unparsed);
        loop:
        while(true) {
          switch(lexer.getTokenType()) {
            case 2:
            case 28:
            case 35:
            case 68:
              TreeLinks.appendChild(unparsed, ParserUtil.readLeaf(lexer));
              lexer.advance();
              break;

            default:
              break loop;
          }
        }
      }

      TreeElement body = parseBraces(lexer);
      if (body != null) {
        TreeLinks.appendChild(result, body);
      }

      return result;
    }
    else {
      if ((flags & (NEW_FLAG | DO_FLAG | BLOCK_FLAG | PARENS_FLAG)) == 0) {
        ParserUtil.rewind(lexer, startOffset);
        return null;
      }

      TreeElement elemType;
      if (ElementType.LITERAL_SET[tid]) {
        elemType = parseOptional(lexer);
      }
      else if (tid == 2) {
        // Saved because parseOptional reads the name as a type; if 61 follows, the name is read
        // again as the method name.
        int afterModifiersOffset = ParserUtil.getOffset(lexer);
        elemType = parseOptional(lexer);

        if (lexer.getTokenType() == 61) {
          if ((flags & NEW_FLAG) == 0) {
            ParserUtil.rewind(lexer, startOffset);
            return null;
          }

          ParserUtil.rewind(lexer, afterModifiersOffset);

          // A method with no type child: modifiers, name, then the parts parseTail adds.
          result = ElementFactory.createComposite(ElementType.METHOD);
          TreeLinks.appendChild(result, head);
          TreeLinks.appendChild(result, ParserUtil.readLeaf(lexer));
          lexer.advance();

          if (lexer.getTokenType() == 61) {
            parseTail(lexer, result);
          }
          else {
            ParserUtil.rewind(lexer, startOffset);
            return null;
          }

          return result;
        }
      }
      else if (tid == 63) {
        if ((flags & PARENS_FLAG) == 0) {
          ParserUtil.rewind(lexer, startOffset);
          return null;
        }

        CompositeElement codeBlock = parseCodeBlock(lexer);
        if (codeBlock == null) {
          ParserUtil.rewind(lexer, startOffset);
          return null;
        }

        result = ElementFactory.createComposite(ElementType.CLASS_INITIALIZER);
        TreeLinks.appendChild(result, head);
        TreeLinks.appendChild(result, codeBlock);
        return result;
      }
      else {
        ParserUtil.rewind(lexer, startOffset);
        return null;
      }

      if (lexer.getTokenType() != 2) {
        ParserUtil.rewind(lexer, startOffset);
        return null;
      }
      LeafElement leaf = ParserUtil.readLeaf(lexer);
      lexer.advance();

      // Type and name are linked after the modifier list here, because only the token after the
      // name decides which node kind gets them.
      TreeLinks.insertAfter(head, elemType);
      TreeLinks.insertAfter(elemType, leaf);

      LeafElement name = leaf;

      if (lexer.getTokenType() == 61) {
        if ((flags & NEW_FLAG) == 0) {
          ParserUtil.rewind(lexer, startOffset);
          return null;
        }

        CompositeElement method = ElementFactory.createComposite(ElementType.METHOD);
        TreeLinks.appendChild(method, head);

        parseTail(lexer, method);

        return method;
      }

      // DO_FLAG is checked first, so with both flags set the declaration is a FIELD.
      if ((flags & DO_FLAG) != 0) {
        CompositeElement field = ElementFactory.createComposite(ElementType.FIELD);
        TreeLinks.appendChild(field, head);
        result = field;
      }
      else if ((flags & BLOCK_FLAG) != 0) {
        CompositeElement localVariable = ElementFactory.createComposite(ElementType.LOCAL_VARIABLE);
        TreeLinks.appendChild(localVariable, head);
        result = localVariable;
      }
      else {
        ParserUtil.rewind(lexer, startOffset);
        return null;
      }
      current = result;

      // Each pass finishes one declarator: 65 66 pairs, an optional 70 with its initializer, then
      // a 68 that starts a new node of the same kind holding the next name. Example: 2 70 expr 68
      // 2 67 after the type yields the first node with the name, the 70 and the initializer, then
      // the 68 leaf, then a second node holding the second name and the 67 leaf.
      while (true) {
        // A 65 without 66 stays in the node, and the loop goes on to the 70 check.
        if (lexer.getTokenType() == 65) {
          TreeLinks.appendChild(current, ParserUtil.readLeaf(lexer));
          lexer.advance();
          if (lexer.getTokenType() == 66) {
            TreeLinks.appendChild(current, ParserUtil.readLeaf(lexer));
            lexer.advance();
            continue;
          }
        }
        if (lexer.getTokenType() == 70) {
          TreeLinks.appendChild(current, ParserUtil.readLeaf(lexer));
          lexer.advance();

          CompositeElement initializer = ExpressionParser.parseExpression(lexer);
          if (initializer != null) {
            TreeLinks.appendChild(current, initializer);
          }
        }

        if (lexer.getTokenType() != 68) {
          break;
        }

        LeafElement comma = ParserUtil.readLeaf(lexer);
        lexer.advance();

        TreeLinks.insertAfter(current, comma);

        // A 68 with no name after it ends the run; the 68 leaf has already been placed.
        if (lexer.getTokenType() != 2) break;
        CompositeElement decl = ElementFactory.createComposite(current.elementType);
        TreeLinks.insertAfter(comma, decl);
        TreeLinks.appendChild(decl, ParserUtil.readLeaf(lexer));
        lexer.advance();

        current = decl;
      }

      if (lexer.getTokenType() == 67) {
        TreeLinks.appendChild(current, ParserUtil.readLeaf(lexer));
        lexer.advance();
      }
      else if (lexer.getTokenType() >= 0) {
        // without a terminator, a line break inside the statement limits the reparse to the text before it
        int startStatement = lexer.getMarkedPosition();
        int tokenStart = lexer.getTokenStart();
        char[] buffer = lexer.getBuffer();
        int lineEnd = CharScanner.findLastOf(buffer, tokenStart, "\n\r");
        if (startOffset < lineEnd && lineEnd < startStatement) {
          ParserUtil.rewind(lexer, startOffset);
          int bufferEnd = lexer.getBufferEnd();
          // The nested parse sees only the text up to the line break. Afterwards the lexer is
          // reset to go on from where that parse stopped up to the old range end, and the first
          // result is dropped.
          lexer.reset(buffer, startOffset, lineEnd);
          TreeElement stmt = parseStatement(lexer, flags);
          lexer.reset(buffer, lexer.getTokenStart(), bufferEnd);
          return stmt;
        }
      }

      return result;
    }
  }

  /**
   * Parameter text from the 61 up to and including a 62, or up to the token that stopped the scan,
   * becomes one 112 leaf. Then come the throws list, a 172 container for leftover 2, 60 and 68
   * tokens, and a 67 leaf or a code block. Example: in 61 2 2 62, consumeWhile skips up to the 62,
   * so the leaf ends at that token's end.
   */
  private static void parseTail(FilteringLexer lexer, CompositeElement result) {
    PsiLogger.isDefaultEnabled(lexer.getTokenType() == 61);
    int start = lexer.getTokenStart();
    int end;
    ParserUtil.consumeWhile(null, lexer, STOP_TOKENS);

    if (lexer.getTokenType() == 62) {
      end = lexer.getTokenEnd();
      lexer.advance();
    } else {
      end = lexer.getTokenStart();
    }

    CompositeElement parameterList = ElementFactory.createComposite(ElementType.PARAMETER_LIST);
    TreeLinks.appendChild(parameterList, ElementFactory.createLeaf((short) 112, lexer.getBuffer(), start, end));
    TreeLinks.appendChild(result, parameterList);

    CompositeElement throwsList = parseThrowsList(lexer);
    // An empty THROWS_LIST is added when the clause is absent, so the method shape stays fixed.
    if (throwsList == null) throwsList = ElementFactory.createComposite(ElementType.THROWS_LIST);
    TreeLinks.appendChild(result, throwsList);

    short tid = lexer.getTokenType();
    if (tid >= 0 && tid != 67 && tid != 63) {
      CompositeElement unparsed = ElementFactory.createComposite((short) 172);
      TreeLinks.appendChild(result, unparsed);
      CompositeElement current = unparsed;
      loop:
      while(true) {
        switch(lexer.getTokenType()) {
          case 2:
          case 60:
          case 68:
            TreeLinks.appendChild(current, ParserUtil.readLeaf(lexer));
            lexer.advance();
            break;

          default:
            break loop;
        }
      }
    }

    if(lexer.getTokenType() == 67) {
      TreeLinks.appendChild(result, ParserUtil.readLeaf(lexer));
      lexer.advance();
    }
    else if (lexer.getTokenType() == 63) {
      TreeLinks.appendChild(result, parseCodeBlock(lexer));
    }
  }

  private static CompositeElement parseExtendsList(FilteringLexer lexer) {
    return parseClause(lexer, (short) 124);
  }

  private static CompositeElement parseImplementsList(FilteringLexer lexer) {
    return parseClause(lexer, (short) 125);
  }

  private static CompositeElement parseThrowsList(FilteringLexer lexer) {
    return parseClause(lexer, (short) 134);
  }

  /**
   * Maps the clause type to its keyword; when the keyword is not present, null is returned and the
   * caller puts in an empty list. After the keyword it reads comma-separated CODE_REFERENCE names
   * and stops at the first place without a name, keeping what it has, so a keyword with no names
   * still gives a clause.
   */
  private static CompositeElement parseClause(FilteringLexer lexer, short clauseType) {
    int keyword = 0;
    if (clauseType == 124) {
      keyword = 28;
    } else if(clauseType == 125) {
      keyword = 35;
    } else if (clauseType == 134) {
      keyword = 60;
    } else {
      PsiLogger.isDefaultEnabled(false);
    }

    if (lexer.getTokenType() != keyword) return null;
    CompositeElement clause = ElementFactory.createComposite(clauseType);
    TreeLinks.appendChild(clause, ParserUtil.readLeaf(lexer));
    lexer.advance();

    CompositeElement first = parseList(lexer, ElementType.CODE_REFERENCE, true);
    if (first == null) return clause;

    TreeLinks.appendChild(clause, first);
    while (lexer.getTokenType() == 68) {
      LeafElement comma = ParserUtil.readLeaf(lexer);
      lexer.advance();

      TreeLinks.appendChild(clause, comma);

      CompositeElement list = parseList(lexer, ElementType.CODE_REFERENCE, true);
      if (list == null) return clause;

      TreeLinks.appendChild(clause, list);
    }

    return clause;
  }

  /**
   * Returns the opening leaf with the raw body after it: a 110 leaf from one character after the
   * opening token's start to the closing token, then the closing leaf. Example: 63 x 63 y 64 64
   * reaches depth zero at the last 64. Unbalanced input runs to the buffer end, and no closing
   * leaf is added.
   */
  protected static TreeElement parseBraces(FilteringLexer lexer) {
    if (lexer.getTokenType() != 63) return null;

    LeafElement first = ParserUtil.readLeaf(lexer);
    lexer.advance();
    int counter = 1;
    LeafElement last = null;
    while (counter > 0) {
      short tid = lexer.getTokenType();
      if (tid < 0) break;

      if (tid == 63) {
        counter++;
      }
      else if (tid == 64) {
        counter--;
      }

      if (counter == 0) {
        last = ParserUtil.readLeaf(lexer);
      }
      lexer.advance();
    }

    TreeLinks.insertAfter(first, ElementFactory.createLeaf((short) 110, first.buffer, first.start + 1, last != null ? last.start : lexer.getBufferEnd()));

    if (last != null) {
      TreeLinks.insertAfter(first.nextSibling, last);
    }

    return first;
  }

  /**
   * Reads modifiers, a type and a name into a PARAMETER node, plus 65 66 pairs, where a 65 without
   * 66 stays in the node and ends the loop. Without both a type and a name it rewinds, so any
   * consumed modifiers are handed back too.
   */
  protected static CompositeElement parseInitializer(FilteringLexer lexer) {
    int start = ParserUtil.getOffset(lexer);

    CompositeElement modifierList = ElementFactory.createComposite(ElementType.MODIFIER_LIST);
    ParserUtil.consumeWhile(modifierList, lexer, ElementType.MODIFIER_SET);
    CompositeElement type = parseOptional(lexer);
    if (type != null && lexer.getTokenType() == 2) {
      CompositeElement parameter = ElementFactory.createComposite(ElementType.PARAMETER);
      TreeLinks.appendChild(parameter, modifierList);
      TreeLinks.appendChild(parameter, type);
      TreeLinks.appendChild(parameter, ParserUtil.readLeaf(lexer));
      lexer.advance();
      while (lexer.getTokenType() == 65) {
        TreeLinks.appendChild(parameter, ParserUtil.readLeaf(lexer));
        lexer.advance();
        if (lexer.getTokenType() == 66) {
          TreeLinks.appendChild(parameter, ParserUtil.readLeaf(lexer));
          lexer.advance();
        }
        else {
          break;
        }
      }
      return parameter;
    }
    else {
      ParserUtil.rewind(lexer, start);
      return null;
    }
  }
}
