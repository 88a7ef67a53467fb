/*
 * Implements MessageProvider by passing each call on to another object that is chosen at run time
 * and reached only through reflection. Most public methods first invoke a lookup on this object
 * with the ErrorSource and a key derived by XOR. They then call the matching method on the
 * returned delegate with the caller's own arguments. getTitle, getSubtitle, getBundle and
 * formatWithArg instead take their target from a field read through ReflectionSupport. The private
 * resolveDelegate and findDelegate choose a delegate by matching the source against bindings held
 * in a registry, falling back to a stored field. Methods marked @NotNull call a static reporter
 * when the result is null.
 */
package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.ide.licensing.Binding;
import com.intellij.ide.licensing.DialogResult;
import com.intellij.ide.licensing.ErrorSource;
import com.intellij.ide.licensing.MessageProvider;
import com.intellij.ide.consent.trace.ErrorDialogReporter;
import com.intellij.ide.consent.trace.Item;
import com.intellij.licensing.model.Node2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards every message call to the provider resolved for the given source.
 * Targets are looked up reflectively by key.
 */
class ReflectiveDelegate implements MessageProvider {

  /**
   * Package-visible and final, assigned once in the constructor; no method in this class refers to
   * it by name.
   */
  final ErrorDialogReporter defaultMessages;
  /**
   * Assigned once in the constructor alongside defaultMessages and never reassigned; no method
   * here refers to it by name either.
   */
  final ProductPluginService outer;
  /**
   * Raw table filled by the static initializer, one entry per slot; decrypt reads an entry only
   * the first time its slot is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache for decrypt: a null entry means the slot has not been decoded yet, and once it
   * is filled, later requests for the same slot return the cached interned string.
   */
  private static final String[] decodedStrings;

  static {
    // Eleven slots, filled in order through index as chunks are decoded; decrypt later indexes the
    // same array by slot.
    String[] values = new String[11];
    int index = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk, given as a char literal ('*' is 42); each later length is read
    // from the char that directly follows the previous chunk.
    char chunkLength = '*';
    // Starts one before the first chunk because every read increments offset first, and that same
    // increment steps over the length char after each chunk.
    int offset = -1;
    decode:
    while (true) {
      // Key for the first source; the second source, loaded once the first runs out, is read with
      // 74 instead.
      int key = 19;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // -1 marks chunks of the first source and 0 marks chunks of the second, which decides what
      // happens after each chunk is stored.
      int part = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int position = 0;
        // each character is XORed with the key and a position-dependent mask
        do {
          int mask;
          // The mask cycles with period 7 over positions within a chunk, so position 7 reuses
          // position 0's mask; with key 19, position 0 is XORed with 19 ^ 44 = 63.
          switch (position % 7) {
            case 0:
              mask = 44;
              break;
            case 1:
              mask = 42;
              break;
            case 2:
              mask = 122;
              break;
            case 3:
              mask = 105;
              break;
            case 4:
              mask = 36;
              break;
            case 5:
              mask = 47;
              break;
            default:
              mask = 37;
              break;
          }
          // XOR is its own inverse, so applying the same key and mask to the result again would
          // restore the stored character.
          chars[position] = (char) (chars[position] ^ (key ^ mask));
          position++;
        } while (position < chars.length);
        // Interned so that equal decoded values share one String instance.
        String value = new String(chars).intern();
        // Chooses how to continue after storing a chunk: part 0 belongs to the second source, and
        // any other value to the first.
        switch (part) {
          case 0:
            // Second source: further chunks stay in the inner loop with key 74, and after the last
            // one the labelled break leaves the whole initializer loop.
            values[index++] = value;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              break;
            }
            break decode;
          default:
            // First source: further chunks restart the outer loop, which resets key to 19 and part
            // to -1.
            values[index++] = value;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              continue decode;
            }
            // When the first source runs out, the locals are rebound to the second source before
            // the inner loop reads its first chunk.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0014';
            offset = -1;
            break;
        }
        // Reached when the first source has just been rebound or when another second-source chunk
        // follows; either way the next chunk is read with key 74 and part 0.
        key = 74;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        part = 0;
      }
    }
    // The tables are published only after both sources are exhausted; decodedStrings starts with
    // all entries null, so decrypt decodes each slot on demand.
    encodedStrings = values;
    decodedStrings = new String[11];
  }

  /**
   * Stores both references without checks; nothing here rejects a null argument.
   */
  ReflectiveDelegate(ProductPluginService outer, ErrorDialogReporter defaultMessages) {
    this.outer = outer;
    this.defaultMessages = defaultMessages;
  }

  /**
   * The key arrives as two ints and is rebuilt into one long, then split again for the forwarded
   * call, so the delegate receives the halves in the same parameter positions.
   */
  @Override
  public DialogResult showLinkDialog(ErrorSource source, boolean option, int keyHigh, boolean extraOption, int keyLow) {
    try {
      // keyLow is sign-extended by the cast and then cleared above bit 31 by the shift pair; for
      // example keyHigh 1 and keyLow -1 give 0x1FFFFFFFF, not -1.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // The lookup receives its own key, the caller's key XORed with a fixed constant, while the
      // forwarded call gets the caller's key unchanged.
      long delegateKey = key ^ 0x792c9a21f717L;
      // XOR with 0 leaves the value as it is, so callKey always equals key.
      long callKey = key ^ 0L;
      // Splitting 0x1FFFFFFFF gives callKeyHigh 1 and callKeyLow -1, exactly the halves that came
      // in.
      int callKeyHigh = (int) (callKey >>> 32);
      int callKeyLow = (int) (callKey << 32 >>> 32);
      // Lookup arguments are (source, option, derived key), the same order and types that
      // findDelegate declares.
      Object[] lookupArgs = ReflectionSupport.args(source, option, delegateKey);
      // The Method is chosen from a fixed constant together with the full key, so a different key
      // can resolve a different target.
      Method lookup = ReflectionSupport.method(6885983982139128386L, key);
      Object delegate;
      try {
        // Invoked on this object, so the lookup runs with this instance's fields.
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        // Method.invoke wraps whatever the target throws; unwrapping it means callers see the
        // original exception rather than InvocationTargetException.
        throw e.getTargetException();
      }
      // The caller's arguments are forwarded in their original order, with the key halves back in
      // their original positions.
      Object[] callArgs = ReflectionSupport.args(source, option, callKeyHigh, extraOption, callKeyLow);
      Method call = ReflectionSupport.method(6649157302694480157L, key);
      try {
        return (DialogResult) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      // Every Throwable, checked or not, is passed through rethrow$ so it escapes unchanged even
      // though the interface method declares no checked exceptions.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Uses the same two-step forwarding as showLinkDialog, but the key arrives as one long, so no
   * packing is needed. The delegate's Boolean is unboxed, so a null return becomes a
   * NullPointerException here.
   */
  @Override
  public boolean confirmChoice(ErrorSource source, boolean option, long key, boolean extraOption) {
    try {
      long delegateKey = key ^ 0x629a5af0e114L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionSupport.args(source, option, delegateKey);
      Method lookup = ReflectionSupport.method(5299881633439001665L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionSupport.args(source, option, callKey, extraOption);
      Method call = ReflectionSupport.method(5322370999893687636L, key);
      try {
        return (Boolean) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Void forwarding: whatever the delegate returns is discarded, and the explicit return ends the
   * method as soon as the call succeeds.
   */
  @Override
  public void showAndBrowse(ErrorSource source, boolean option, long key, boolean extraOption) {
    try {
      long delegateKey = key ^ 0x435485a10222L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionSupport.args(source, option, delegateKey);
      Method lookup = ReflectionSupport.method(-6144361750131224713L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionSupport.args(source, option, callKey, extraOption);
      Method call = ReflectionSupport.method(-6257447156542781394L, key);
      try {
        call.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Lookup arguments here are (key, source), the order resolveDelegate declares, while the
   * forwarded call receives (source, key).
   */
  @Override
  public void showErrorDialog(ErrorSource source, long key) {
    try {
      long delegateKey = key ^ 0x48954ce4f041L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionSupport.args(delegateKey, source);
      Method lookup = ReflectionSupport.method(953076381800678856L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionSupport.args(source, callKey);
      Method call = ReflectionSupport.method(1076395848382243577L, key);
      try {
        call.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * The lookup sees only the source and the derived key; target is passed through unchanged in the
   * middle of the forwarded arguments.
   */
  @Override
  public void showThrowableDialog(ErrorSource source, ActionTarget target, long key) {
    try {
      long delegateKey = key ^ 0x7eac95b5de1aL;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionSupport.args(delegateKey, source);
      Method lookup = ReflectionSupport.method(2549380242176895891L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionSupport.args(source, target, callKey);
      Method call = ReflectionSupport.method(2557139571489984829L, key);
      try {
        call.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Uses the same packing as showLinkDialog, with node kept between the two key halves in the
   * forwarded call. The result is cast to a raw List, so element types are not checked here.
   */
  @Override
  public List buildMessageList(ErrorSource source, int keyHigh, Node2 node, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long delegateKey = key ^ 0xb370c70fa9cL;
      long callKey = key ^ 0L;
      int callKeyHigh = (int) (callKey >>> 32);
      int callKeyLow = (int) (callKey << 32 >>> 32);
      Object[] lookupArgs = ReflectionSupport.args(delegateKey, source);
      Method lookup = ReflectionSupport.method(569496759951118101L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionSupport.args(source, callKeyHigh, node, callKeyLow);
      Method call = ReflectionSupport.method(293567181072650085L, key);
      try {
        return (List) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * option goes only to the forwarded call; the lookup is given just the derived key and the
   * source.
   */
  @Override
  public String resolveMessage(ErrorSource source, boolean option, long key) {
    try {
      long delegateKey = key ^ 0x54568ae8c441L;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionSupport.args(delegateKey, source);
      Method lookup = ReflectionSupport.method(4123640469316399560L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionSupport.args(source, option, callKey);
      Method call = ReflectionSupport.method(4247170443354643905L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Here option goes to both steps: first to the lookup, then between the key halves of the
   * forwarded call.
   */
  @Override
  public String getMessageText(ErrorSource source, int keyHigh, boolean option, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long delegateKey = key ^ 0x5ed2739f974bL;
      long callKey = key ^ 0L;
      int callKeyHigh = (int) (callKey >>> 32);
      int callKeyLow = (int) (callKey << 32 >>> 32);
      Object[] lookupArgs = ReflectionSupport.args(source, option, delegateKey);
      Method lookup = ReflectionSupport.method(4599241798065379870L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionSupport.args(source, callKeyHigh, option, callKeyLow);
      Method call = ReflectionSupport.method(4575761958184500452L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * keyHigh comes first in this signature, and the forwarded arguments keep that order: high half,
   * source, option, low half.
   */
  @Override
  public String getLabel(int keyHigh, ErrorSource source, boolean option, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long delegateKey = key ^ 0xb7932454457L;
      long callKey = key ^ 0L;
      int callKeyHigh = (int) (callKey >>> 32);
      int callKeyLow = (int) (callKey << 32 >>> 32);
      Object[] lookupArgs = ReflectionSupport.args(source, option, delegateKey);
      Method lookup = ReflectionSupport.method(-1382711019225609982L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionSupport.args(callKeyHigh, source, option, callKeyLow);
      Method call = ReflectionSupport.method(-1383685608977447048L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Does not look up a delegate by source; the target comes from a field of this object, so every
   * source reaches the same object.
   */
  @Override
  public String getTitle(ErrorSource source, boolean option, long key) {
    try {
      long callKey = key ^ 0L;
      // If the field holds null, invoking an instance method on it throws NullPointerException,
      // which then passes through rethrow$.
      Object target = ReflectionSupport.field(302091983523063039L, key).get(this);
      Object[] callArgs = ReflectionSupport.args(source, option, callKey);
      Method call = ReflectionSupport.method(302736791838031478L, key);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Follows the same field-target pattern as getTitle, with its own field and method constants.
   */
  @Override
  public String getSubtitle(ErrorSource source, boolean option, long key) {
    try {
      long callKey = key ^ 0L;
      Object target = ReflectionSupport.field(-3738733771817587501L, key).get(this);
      Object[] callArgs = ReflectionSupport.args(source, option, callKey);
      Method call = ReflectionSupport.method(-3742461248772993495L, key);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Only the key is forwarded, so the result cannot depend on any source.
   */
  @Override
  public Item getBundle(long key) {
    try {
      long callKey = key ^ 0L;
      Object target = ReflectionSupport.field(-3895585346042500802L, key).get(this);
      Object[] callArgs = ReflectionSupport.args(callKey);
      Method call = ReflectionSupport.method(-3891912794263996339L, key);
      try {
        return (Item) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @NotNull
  public String getFooterText(@Nullable long key, @Nullable ErrorSource source) {
    try {
      long delegateKey = key ^ 0x32e465dca3beL;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionSupport.args(delegateKey, source);
      Method lookup = ReflectionSupport.method(6829000312476603959L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionSupport.args(callKey, source);
      Method call = ReflectionSupport.method(6829115683183518906L, key);
      String result;
      try {
        result = (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only a positive key triggers the report; with key 0 or a negative key, a null result is
      // returned as it is. The report is invoked with a null receiver, so it must resolve to a
      // static method, and it receives 0, where the other callers pass 1 to 5.
      if (key > 0L && result == null) {
        Object[] reportArgs = ReflectionSupport.args(0);
        Method report = ReflectionSupport.method(6829029795301172931L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Identical in shape to getFooterText, with its own constants, and it passes 1 to the report on
   * a null result.
   */
  @Override
  @NotNull
  public String getButtonText(@Nullable long key, @Nullable ErrorSource source) {
    try {
      long delegateKey = key ^ 0x1f2af266506cL;
      long callKey = key ^ 0L;
      Object[] lookupArgs = ReflectionSupport.args(delegateKey, source);
      Method lookup = ReflectionSupport.method(-5974211458357402139L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionSupport.args(callKey, source);
      Method call = ReflectionSupport.method(-5974482490268303738L, key);
      String result;
      try {
        result = (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && result == null) {
        Object[] reportArgs = ReflectionSupport.args(1);
        Method report = ReflectionSupport.method(-5974100066245880559L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * The forwarded call receives both key halves first and the source last.
   */
  @Override
  @NotNull
  public String getHeader(@Nullable int keyHigh, int keyLow, @Nullable ErrorSource source) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long delegateKey = key ^ 0x16a7e29ebf51L;
      long callKey = key ^ 0L;
      int callKeyHigh = (int) (callKey >>> 32);
      int callKeyLow = (int) (callKey << 32 >>> 32);
      Object[] lookupArgs = ReflectionSupport.args(delegateKey, source);
      Method lookup = ReflectionSupport.method(4767728544416598744L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionSupport.args(callKeyHigh, callKeyLow, source);
      Method call = ReflectionSupport.method(4767919055769360496L, key);
      String result;
      try {
        result = (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The test looks only at keyHigh, so keyHigh 0 with keyLow 5 skips the report even though
      // the packed key is 5.
      if (keyHigh > 0 && result == null) {
        Object[] reportArgs = ReflectionSupport.args(2);
        Method report = ReflectionSupport.method(4767819045799868972L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * text is used as it stands when the flag is set; otherwise the delegate computes the result.
   * The nested labels choose between these paths without extra boolean variables.
   */
  @Override
  @NotNull
  public String formatMessage(@Nullable ErrorSource source, @NotNull long key, @NotNull String text) {
    try {
      long delegateKey = key ^ 0x527f19efd7efL;
      long callKey = key ^ 0L;
      String flag = Environment.getFlag();
      String result;
      resolved:
      {
        delegated:
        {
          // Starts from the caller's text, so the early exit below returns it unchanged.
          result = text;
          // A non-null value from Environment.getFlag() skips delegation entirely and goes
          // straight to the final null check.
          if (flag != null) {
            break resolved;
          }
          // With no flag and non-null text, the code jumps to the delegate lookup without
          // reporting.
          if (result != null) {
            break delegated;
          }
          // Reached only when there is no flag and text is null; the report gets 3. If it returns
          // normally, control still falls through to the delegate call.
          Object[] reportArgs = ReflectionSupport.args(3);
          Method report = ReflectionSupport.method(3068348764202685074L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The delegate receives the original text, not result, although the two are the same
        // reference at this point.
        Object[] lookupArgs = ReflectionSupport.args(delegateKey, source);
        Method lookup = ReflectionSupport.method(3068106938194616934L, key);
        Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = ReflectionSupport.args(source, callKey, text);
        Method call = ReflectionSupport.method(3068561652199946723L, key);
        try {
          result = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Unlike the footer and button checks, this one uses >= 0, so key 0 also reports a null
      // result, this time with 4.
      if (key >= 0L && result == null) {
        Object[] reportArgs = ReflectionSupport.args(4);
        Method report = ReflectionSupport.method(3068348764202685074L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @NotNull
  public String formatWithArg(long key, String text) {
    try {
      long callKey = key ^ 0L;
      Object target = ReflectionSupport.field(8084098538275131646L, key).get(this);
      Object[] callArgs = ReflectionSupport.args(callKey, text);
      Method call = ReflectionSupport.method(8087808790298272324L, key);
      String result;
      try {
        result = (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && result == null) {
        Object[] reportArgs = ReflectionSupport.args(5);
        Method report = ReflectionSupport.method(8085027996031322165L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * The lookup is tried first with false; a second try with true happens only when the first
   * result is the very same reference as the comparison value.
   */
  private MessageProvider resolveDelegate(long key, ErrorSource source) {
    try {
      long lookupKey = key ^ 0x2fa4c73c55e0L;
      // Read once, before the lookup, so both later branches see the same value.
      String flag = Environment.getFlag();
      // Arguments (source, false, derived key) follow findDelegate's parameter order.
      Object[] lookupArgs = ReflectionSupport.args(source, false, lookupKey);
      Method lookup = ReflectionSupport.method(-182189649606534987L, key);
      MessageProvider delegate;
      try {
        delegate = (MessageProvider) lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object fallback = flag;
      // For a non-negative key, a set flag returns the first result at once; otherwise the
      // comparison value comes from a field of this object. For a negative key it stays the flag
      // value.
      if (key >= 0L) {
        if (fallback != null) {
          return delegate;
        }
        fallback = ReflectionSupport.field(-182375560426725962L, key).get(this);
      }
      // only a result equal to the stored fallback triggers the second lookup
      if (delegate != (ErrorDialogReporter) fallback) {
        return delegate;
      }
      // The retry reuses the same lookup constant and derived key and changes only the boolean to
      // true.
      Object[] retryArgs = ReflectionSupport.args(source, true, lookupKey);
      Method retry = ReflectionSupport.method(-182189649606534987L, key);
      try {
        return (MessageProvider) retry.invoke(this, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns the messages of the first registry environment bound to source, or a fallback read
   * from a field when source is null or nothing matches. deep selects which bindings are compared.
   */
  private MessageProvider findDelegate(ErrorSource source, boolean deep, long key) {
    try {
      // Each nested reflective call gets its own key, derived from the caller's key with a
      // different constant, and some are split into halves for int-pair parameters.
      long bindingsKey = key ^ 0x36ae44a7ab22L;
      long sourceKey = key ^ 0x4307ab8d2959L;
      int sourceKeyHigh = (int) (sourceKey >>> 32);
      int sourceKeyLow = (int) (sourceKey << 32 >>> 32);
      long messagesKey = key ^ 0x25829fb0cff6L;
      long primaryKey = key ^ 0x7fbfed72db3bL;
      int primaryKeyHigh = (int) (primaryKey >>> 32);
      int primaryKeyLow = (int) (primaryKey << 32 >>> 32);
      String flag = Environment.getFlag();
      // A null source never reaches the registry scan; it gets the same field value that an
      // exhausted scan returns.
      if (source == null) {
        return (ErrorDialogReporter) ReflectionSupport.field(-6298216183393875882L, key).get(this);
      }
      // The registry is reached in two hops: a field of this object, then a field of that object.
      Object service = ReflectionSupport.field(-6298036916967120474L, key).get(this);
      Object registry = ReflectionSupport.field(-6296604660103104316L, key).get(service);
      Object[] entriesArgs = ReflectionSupport.noArgs();
      Method entriesMethod = ReflectionSupport.method(-6297053513967362289L, key);
      Object entries;
      try {
        // The result only has to expose the method that the next lookup resolves to an Iterator.
        entries = entriesMethod.invoke(registry, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionSupport.noArgs();
      Method iteratorMethod = ReflectionSupport.method(-6102536029108653096L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass of scan examines one registry entry; continue scan moves on to the next one.
      scan:
      while (true) {
        Object[] hasNextArgs = ReflectionSupport.noArgs();
        Method hasNextMethod = ReflectionSupport.method(-6077687240755575860L, key);
        boolean matched;
        try {
          // The result of hasNext is stored in matched, which is reused afterwards for the
          // comparison outcome.
          matched = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        advance:
        while (true) {
          Object entry = null;
          boolean exhausted;
          // A true hasNext fetches the entry; false marks the scan as exhausted without fetching
          // anything.
          if (matched) {
            Object[] nextArgs = ReflectionSupport.noArgs();
            Method nextMethod = ReflectionSupport.method(-6078034417756499342L, key);
            try {
              entry = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exhausted = false;
          } else {
            exhausted = true;
          }
          pick:
          while (true) {
            // Once exhausted, the fallback field is returned for a positive key; for key 0 or a
            // negative key the flag is cleared and the loop runs again with that field value as
            // the entry.
            if (exhausted) {
              entry = (ErrorDialogReporter) ReflectionSupport.field(-6298216183393875882L, key).get(this);
              if (key > 0L) {
                return (MessageProvider) entry;
              }
              exhausted = false;
              continue;
            }
            // Every registry entry must be an Environment, otherwise this cast throws
            // ClassCastException.
            Environment environment = (Environment) entry;
            // deep true compares every binding of the environment; deep false compares only its
            // primary binding below.
            matched = deep;
            compare:
            while (true) {
              Object binding = null;
              settle:
              {
                skip:
                {
                  decide:
                  {
                    single:
                    {
                      // A negative key or a set flag skips both comparisons; matched then still
                      // holds the value of deep.
                      if (key < 0L || flag != null) {
                        break decide;
                      }
                      if (!matched) {
                        break single;
                      }
                      Object[] bindingsArgs = ReflectionSupport.args(bindingsKey);
                      Method bindingsMethod = ReflectionSupport.method(-6097443349688143209L, key);
                      Iterable bindings;
                      try {
                        // The bindings are fetched reflectively but iterated with a plain
                        // Iterator; each element is then advanced through reflective hasNext and
                        // next calls.
                        bindings = (Iterable) bindingsMethod.invoke(environment, bindingsArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Iterator bindingIterator = bindings.iterator();
                      bindingLoop:
                      while (true) {
                        Object[] hasBindingArgs = ReflectionSupport.noArgs();
                        Method hasBindingMethod = ReflectionSupport.method(-6077687240755575860L, key);
                        boolean hasBinding;
                        try {
                          hasBinding = (Boolean) hasBindingMethod.invoke(bindingIterator, hasBindingArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        boolean bindingsDone;
                        if (hasBinding) {
                          Object[] nextBindingArgs = ReflectionSupport.noArgs();
                          Method nextBindingMethod = ReflectionSupport.method(-6078034417756499342L, key);
                          try {
                            binding = nextBindingMethod.invoke(bindingIterator, nextBindingArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          bindingsDone = false;
                        } else {
                          bindingsDone = true;
                        }
                        while (true) {
                          // When the bindings run out with no flag and a non-negative key, control
                          // leaves through skip, so the primary check is not run for this
                          // environment.
                          if (bindingsDone) {
                            binding = flag;
                            if (key >= 0L) {
                              if (key >= 0L) {
                                if (binding != null) {
                                  break bindingLoop;
                                }
                                break skip;
                              }
                              break settle;
                            }
                            bindingsDone = false;
                            continue;
                          }
                          // Each binding must be a Binding; its bound ErrorSource is obtained with
                          // the key split into two ints.
                          Binding candidate = (Binding) binding;
                          Object[] boundArgs = ReflectionSupport.args(sourceKeyHigh, sourceKeyLow);
                          Method boundMethod = ReflectionSupport.method(-6093985619425158763L, key);
                          ErrorSource bound;
                          try {
                            bound = (ErrorSource) boundMethod.invoke(candidate, boundArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // Uses source.equals, so source must be non-null (checked at entry)
                          // while bound may be null.
                          matched = source.equals(bound);
                          if (flag != null) {
                            continue advance;
                          }
                          if (key <= 0L) {
                            continue compare;
                          }
                          // With a positive key, the first matching binding returns that
                          // environment's messages, and later bindings are not examined.
                          if (matched) {
                            Object[] messagesArgs = ReflectionSupport.args(messagesKey);
                            Method messagesMethod = ReflectionSupport.method(-6100422731434476481L, key);
                            try {
                              return (MessageProvider) messagesMethod.invoke(environment, messagesArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                          // With no flag, a non-matching binding goes back to bindingLoop to fetch
                          // the next binding.
                          if (flag == null) {
                            break;
                          }
                          bindingsDone = true;
                        }
                      }
                    }
                    // Shallow path: only the environment's primary object is compared, using the
                    // same bound-source method as the deep path.
                    Object[] primaryArgs = ReflectionSupport.args(primaryKeyHigh, primaryKeyLow);
                    Method primaryMethod = ReflectionSupport.method(-6097121086959503999L, key);
                    Object primary;
                    try {
                      primary = primaryMethod.invoke(environment, primaryArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] boundArgs = ReflectionSupport.args(sourceKeyHigh, sourceKeyLow);
                    Method boundMethod = ReflectionSupport.method(-6093985619425158763L, key);
                    ErrorSource bound;
                    try {
                      bound = (ErrorSource) boundMethod.invoke(primary, boundArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    matched = source.equals(bound);
                  }
                  // A match on the primary returns the environment's messages through the same
                  // call as a deep match.
                  if (matched) {
                    Object[] messagesArgs = ReflectionSupport.args(messagesKey);
                    Method messagesMethod = ReflectionSupport.method(-6100422731434476481L, key);
                    try {
                      return (MessageProvider) messagesMethod.invoke(environment, messagesArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
                // Reached after a failed comparison; with no flag, binding becomes null and the
                // scan moves on to the next entry.
                binding = flag;
              }
              // A non-null flag ends the scan early by marking it exhausted, so the fallback field
              // is used.
              if (binding != null) {
                exhausted = true;
                continue pick;
              }
              continue scan;
            }
          }
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Every path through the method ends in a throw. index 3 produces an IllegalArgumentException
   * with three format arguments, and every other index produces an IllegalStateException with two.
   */
  private static void reportNullResult(int index) {
    // Fixed key; its low 32 bits, taken by (int) key, are the salt passed to every decrypt call
    // here.
    long key = 89353993979429L;
    String flag = Environment.getFlag();
    String format;
    // Selects the format string: index 3 has its own, and every other index shares one.
    switch (index) {
      case 3:
        format = decrypt(-1494329070 + -(char) -14392, -1494329070 - 32246, (int) key);
        break;
      default:
        format = decrypt(-1494329070 + -(char) -14393, -1494329070 + -(char) -23938, (int) key);
        break;
    }
    int size = index;
    // With no flag, the array holds 3 arguments for index 3 and 2 for every other index, matching
    // the args[2] write below.
    if (flag == null) {
      switch (size) {
        case 3:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
    }
    Object[] args = new Object[size];
    // The first argument is chosen the same way as the format: index 3 versus all others.
    if (flag == null) {
      switch (index) {
        case 3:
          args[0] = decrypt(-1494329070 + -(char) -14390, -1494329070 + -(char) -27426, (int) key);
          break;
        default:
          args[0] = decrypt(-1494329070 + -(char) -14391, -1494329070 - 31187, (int) key);
          break;
      }
    }
    // With no flag, each case breaks after its own write; index 0 has no case label, so it takes
    // default.
    switch (index) {
      default:
        args[1] = decrypt(-1494329070 + -(char) -14397, 1494329070 + (char) -28006, (int) key);
        if (flag == null) {
          break;
        }
      case 1:
        args[1] = decrypt(-1494329070 + -(char) -14396, -1494329070 - 24502, (int) key);
        if (flag == null) {
          break;
        }
      case 2:
        args[1] = decrypt(-1494329070 + -(char) -14395, 1494329070 + 29642, (int) key);
        if (flag == null) {
          break;
        }
      case 3:
        args[1] = decrypt(-1494329070 + -(char) -14394, 1494329070 + 27553, (int) key);
        if (flag == null) {
          break;
        }
      case 4:
        args[1] = decrypt(-1494329070 + -(char) -14385, 1494329070 + (char) -14130, (int) key);
        if (flag == null) {
          break;
        }
      case 5:
        args[1] = decrypt(-1494329070 + -(char) -14384, 1494329070 + (char) -22940, (int) key);
        break;
    }
    // With no flag, only index 3 writes a third argument.
    switch (index) {
      default:
        if (flag == null) {
          break;
        }
      case 3:
        args[2] = decrypt(-1494329070 + -(char) -14383, -1494329070 + -(char) -21247, (int) key);
        break;
    }
    // String.format ignores extra arguments, but a format that needs more than the array holds
    // throws MissingFormatArgumentException.
    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 3:
        exception = new IllegalArgumentException(message);
        break;
      default:
        exception = new IllegalStateException(message);
        break;
    }
    throw exception;
  }

  /**
   * The index and salt select a slot, and keyPart with salt seeds the two rolling keys; the
   * decoded value is cached per slot.
   */
  private static String decrypt(int index, int keyPart, int salt) {
    // Only the low 16 bits are kept, and the result must be below 11 to index the tables,
    // otherwise ArrayIndexOutOfBoundsException is thrown.
    int slot = (index ^ salt ^ 0xffff976e) & 0xffff;
    // Decoding runs at most once per slot; later calls return the cached value regardless of
    // keyPart.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first character selects the shift from a fixed table of 256 entries;
      // byte 255 uses the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 173; break;
        case 1: shift = 89; break;
        case 2: shift = 152; break;
        case 3: shift = 127; break;
        case 4: shift = 113; break;
        case 5: shift = 43; break;
        case 6: shift = 222; break;
        case 7: shift = 211; break;
        case 8: shift = 93; break;
        case 9: shift = 209; break;
        case 10: shift = 150; break;
        case 11: shift = 25; break;
        case 12: shift = 74; break;
        case 13: shift = 73; break;
        case 14: shift = 190; break;
        case 15: shift = 154; break;
        case 16: shift = 2; break;
        case 17: shift = 4; break;
        case 18: shift = 39; break;
        case 19: shift = 199; break;
        case 20: shift = 79; break;
        case 21: shift = 16; break;
        case 22: shift = 11; break;
        case 23: shift = 68; break;
        case 24: shift = 41; break;
        case 25: shift = 115; break;
        case 26: shift = 164; break;
        case 27: shift = 188; break;
        case 28: shift = 134; break;
        case 29: shift = 45; break;
        case 30: shift = 145; break;
        case 31: shift = 49; break;
        case 32: shift = 249; break;
        case 33: shift = 194; break;
        case 34: shift = 82; break;
        case 35: shift = 66; break;
        case 36: shift = 140; break;
        case 37: shift = 143; break;
        case 38: shift = 243; break;
        case 39: shift = 148; break;
        case 40: shift = 141; break;
        case 41: shift = 138; break;
        case 42: shift = 105; break;
        case 43: shift = 238; break;
        case 44: shift = 59; break;
        case 45: shift = 204; break;
        case 46: shift = 196; break;
        case 47: shift = 8; break;
        case 48: shift = 44; break;
        case 49: shift = 31; break;
        case 50: shift = 72; break;
        case 51: shift = 162; break;
        case 52: shift = 192; break;
        case 53: shift = 22; break;
        case 54: shift = 101; break;
        case 55: shift = 54; break;
        case 56: shift = 58; break;
        case 57: shift = 253; break;
        case 58: shift = 251; break;
        case 59: shift = 191; break;
        case 60: shift = 144; break;
        case 61: shift = 102; break;
        case 62: shift = 120; break;
        case 63: shift = 206; break;
        case 64: shift = 220; break;
        case 65: shift = 187; break;
        case 66: shift = 47; break;
        case 67: shift = 17; break;
        case 68: shift = 27; break;
        case 69: shift = 136; break;
        case 70: shift = 240; break;
        case 71: shift = 233; break;
        case 72: shift = 50; break;
        case 73: shift = 171; break;
        case 74: shift = 158; break;
        case 75: shift = 161; break;
        case 76: shift = 121; break;
        case 77: shift = 246; break;
        case 78: shift = 203; break;
        case 79: shift = 170; break;
        case 80: shift = 6; break;
        case 81: shift = 198; break;
        case 82: shift = 34; break;
        case 83: shift = 90; break;
        case 84: shift = 69; break;
        case 85: shift = 241; break;
        case 86: shift = 205; break;
        case 87: shift = 38; break;
        case 88: shift = 35; break;
        case 89: shift = 128; break;
        case 90: shift = 135; break;
        case 91: shift = 70; break;
        case 92: shift = 33; break;
        case 93: shift = 234; break;
        case 94: shift = 51; break;
        case 95: shift = 189; break;
        case 96: shift = 130; break;
        case 97: shift = 159; break;
        case 98: shift = 15; break;
        case 99: shift = 40; break;
        case 100: shift = 86; break;
        case 101: shift = 108; break;
        case 102: shift = 186; break;
        case 103: shift = 183; break;
        case 104: shift = 5; break;
        case 105: shift = 19; break;
        case 106: shift = 169; break;
        case 107: shift = 92; break;
        case 108: shift = 76; break;
        case 109: shift = 18; break;
        case 110: shift = 83; break;
        case 111: shift = 216; break;
        case 112: shift = 75; break;
        case 113: shift = 254; break;
        case 114: shift = 107; break;
        case 115: shift = 104; break;
        case 116: shift = 64; break;
        case 117: shift = 56; break;
        case 118: shift = 174; break;
        case 119: shift = 157; break;
        case 120: shift = 252; break;
        case 121: shift = 250; break;
        case 122: shift = 181; break;
        case 123: shift = 118; break;
        case 124: shift = 146; break;
        case 125: shift = 46; break;
        case 126: shift = 117; break;
        case 127: shift = 236; break;
        case 128: shift = 168; break;
        case 129: shift = 1; break;
        case 130: shift = 139; break;
        case 131: shift = 212; break;
        case 132: shift = 142; break;
        case 133: shift = 167; break;
        case 134: shift = 37; break;
        case 135: shift = 176; break;
        case 136: shift = 77; break;
        case 137: shift = 99; break;
        case 138: shift = 214; break;
        case 139: shift = 197; break;
        case 140: shift = 84; break;
        case 141: shift = 100; break;
        case 142: shift = 96; break;
        case 143: shift = 177; break;
        case 144: shift = 87; break;
        case 145: shift = 202; break;
        case 146: shift = 13; break;
        case 147: shift = 229; break;
        case 148: shift = 55; break;
        case 149: shift = 62; break;
        case 150: shift = 172; break;
        case 151: shift = 29; break;
        case 152: shift = 85; break;
        case 153: shift = 245; break;
        case 154: shift = 7; break;
        case 155: shift = 156; break;
        case 156: shift = 124; break;
        case 157: shift = 179; break;
        case 158: shift = 57; break;
        case 159: shift = 218; break;
        case 160: shift = 178; break;
        case 161: shift = 110; break;
        case 162: shift = 63; break;
        case 163: shift = 132; break;
        case 164: shift = 227; break;
        case 165: shift = 200; break;
        case 166: shift = 32; break;
        case 167: shift = 97; break;
        case 168: shift = 60; break;
        case 169: shift = 20; break;
        case 170: shift = 61; break;
        case 171: shift = 160; break;
        case 172: shift = 21; break;
        case 173: shift = 80; break;
        case 174: shift = 129; break;
        case 175: shift = 131; break;
        case 176: shift = 119; break;
        case 177: shift = 255; break;
        case 178: shift = 230; break;
        case 179: shift = 14; break;
        case 180: shift = 201; break;
        case 181: shift = 226; break;
        case 182: shift = 244; break;
        case 183: shift = 195; break;
        case 184: shift = 232; break;
        case 185: shift = 193; break;
        case 186: shift = 248; break;
        case 187: shift = 78; break;
        case 188: shift = 155; break;
        case 189: shift = 36; break;
        case 190: shift = 114; break;
        case 191: shift = 219; break;
        case 192: shift = 239; break;
        case 193: shift = 94; break;
        case 194: shift = 147; break;
        case 195: shift = 165; break;
        case 196: shift = 98; break;
        case 197: shift = 24; break;
        case 198: shift = 65; break;
        case 199: shift = 207; break;
        case 200: shift = 133; break;
        case 201: shift = 125; break;
        case 202: shift = 224; break;
        case 203: shift = 26; break;
        case 204: shift = 116; break;
        case 205: shift = 221; break;
        case 206: shift = 137; break;
        case 207: shift = 122; break;
        case 208: shift = 126; break;
        case 209: shift = 185; break;
        case 210: shift = 210; break;
        case 211: shift = 9; break;
        case 212: shift = 109; break;
        case 213: shift = 242; break;
        case 214: shift = 88; break;
        case 215: shift = 3; break;
        case 216: shift = 166; break;
        case 217: shift = 223; break;
        case 218: shift = 67; break;
        case 219: shift = 175; break;
        case 220: shift = 237; break;
        case 221: shift = 153; break;
        case 222: shift = 95; break;
        case 223: shift = 52; break;
        case 224: shift = 215; break;
        case 225: shift = 103; break;
        case 226: shift = 112; break;
        case 227: shift = 235; break;
        case 228: shift = 91; break;
        case 229: shift = 123; break;
        case 230: shift = 48; break;
        case 231: shift = 151; break;
        case 232: shift = 163; break;
        case 233: shift = 225; break;
        case 234: shift = 217; break;
        case 235: shift = 53; break;
        case 236: shift = 106; break;
        case 237: shift = 111; break;
        case 238: shift = 149; break;
        case 239: shift = 208; break;
        case 240: shift = 180; break;
        case 241: shift = 247; break;
        case 242: shift = 12; break;
        case 243: shift = 228; break;
        case 244: shift = 184; break;
        case 245: shift = 213; break;
        case 246: shift = 42; break;
        case 247: shift = 10; break;
        case 248: shift = 0; break;
        case 249: shift = 28; break;
        case 250: shift = 182; break;
        case 251: shift = 23; break;
        case 252: shift = 231; break;
        case 253: shift = 81; break;
        case 254: shift = 71; break;
        default: shift = 30; break;
      }
      // Bits 0 to 7 of mix seed the even-position key and bits 8 to 15 seed the odd-position key;
      // higher bits are unused.
      int mix = keyPart ^ salt;
      // Subtraction can go below zero, so 256 is added to wrap back into 0 to 255; for example 10
      // - 30 = -20 becomes 236.
      int evenKey = (mix & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded characters
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          // The 8-bit key is rotated right by 3 and mixed with the decoded character, so each
          // output depends on all earlier positions of the same parity; for example key 1 rotates
          // to 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached in decodedStrings, so the next request for this slot skips decoding.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown unchanged
   * without a throws clause; the RuntimeException return type only lets callers write throw
   * rethrow$(...) so the compiler treats the path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
