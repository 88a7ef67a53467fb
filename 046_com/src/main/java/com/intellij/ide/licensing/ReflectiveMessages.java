/*
 * Implements ErrorUi by forwarding each call, through reflection, to another ErrorUi picked per
 * call: either the ErrorDialogs value held in a field or the one offered by a registered extension
 * whose model is owned by the given EventSink. Most public methods first invoke a resolver on this
 * object, with arguments shaped like findDelegate's or resolveDelegate's parameters, and then
 * invoke the matching operation on the object it returns; a few read a field and call on its value
 * directly. Each method takes a long key, passed whole or split into three ints, and XORs it with
 * a per-method constant to derive the keys it passes on; ReflectionHelper also takes that key,
 * together with a constant, to pick each Method or Field. When a @NotNull result comes back null,
 * a static reporting method is invoked; it formats a message from a lazily decoded string table
 * and throws. Exceptions raised inside reflective targets are unwrapped and rethrown without being
 * declared.
 */
package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.account.consent.ConsentEvent;
import com.intellij.ide.licensing.ChoiceResult;
import com.intellij.ide.licensing.EventSink;
import com.intellij.ide.licensing.ErrorUi;
import com.intellij.ide.licensing.ExitModel;
import com.intellij.ide.licensing.ui.ErrorDialogs;
import com.intellij.ide.licensing.ui.MessageGroup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Package-private, so only code in this package constructs it; it keeps no per-call state, and
 * every method works only from its arguments and the two instance fields.
 */
class ReflectiveMessages implements ErrorUi {
  /**
   * Set once by the constructor. findDelegate and resolveDelegate cast their reflective field
   * reads to this same type, and findDelegate compares a lookup result against such a value by
   * reference.
   */
  final ErrorDialogs defaultMessages;
  /**
   * Stored by the constructor. Nothing in this class names it directly, so any use goes through a
   * ReflectionHelper.field read.
   */
  final PluginRegistry registry;
  /**
   * Filled once by the static initializer with 11 encoded entries; decodeString reads a slot here
   * only the first time that slot is asked for.
   */
  private static final String[] encodedStrings;
  /**
   * Cache that runs parallel to encodedStrings. A slot stays null until decodeString decodes it,
   * after which the interned result is returned for every later request.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks two chunks of records into the 11-entry table. Each record is a run of characters
    // whose length is either given up front (for the first record of a chunk) or read from the
    // character just before it.
    String[] decoded = new String[11];
    int encodedIdx = 0;
    String chunk = "";
    int chunkLen = "".length();
    char dataLen = '*';
    // Starts at -1 because the loop increments pos before each read, so the first substring begins
    // at index 0.
    int pos = -1;
    boolean secondChunk = false;
    while (true) {
      // Each chunk has its own key, and the key is combined with the per-position mask below.
      // Switching chunks therefore changes every mask value, not just the first one.
      int key = secondChunk ? 69 : 85;
      pos++;
      // Takes exactly dataLen characters starting at pos. The chunk has to hold that many
      // characters, or substring throws StringIndexOutOfBoundsException.
      String buffer = chunk.substring(pos, pos + dataLen);
      char[] data = buffer.toCharArray();
      int p = 0;
      // the first character is always processed, the rest only while in range
      do {
        int mask;
        // The mask repeats every 7 positions and is XORed with the chunk key. For example,
        // position 8 gives 8 % 7 = 1, so mask 43; with key 85 that yields 85 ^ 43 = 126, and 126
        // is XORed into that character.
        switch (p % 7) {
          case 0:
            mask = 96;
            break;
          case 1:
            mask = 43;
            break;
          case 2:
            mask = 125;
            break;
          case 3:
            mask = 27;
            break;
          case 4:
            mask = 24;
            break;
          case 5:
            mask = 60;
            break;
          default:
            mask = 8;
            break;
        }
        // XOR with the same value undoes itself, so applying this twice to a character gives back
        // the character it started as.
        data[p] = (char) (data[p] ^ (key ^ mask));
        p++;
      } while (p < data.length);
      // Interning lets equal entries share a single String instance. encodedIdx rises once per
      // record, so the two chunks together must hold at most 11 records.
      decoded[encodedIdx++] = new String(data).intern();
      // Moves past the record just read. If the chunk has more data, the next character is the
      // following record's length; the pos++ at the top of the loop then steps over that length
      // character.
      if ((pos += dataLen) < chunkLen) {
        dataLen = chunk.charAt(pos);
        continue;
      }
      // The second chunk is the last one, so running out of it ends the initializer.
      if (secondChunk) {
        break;
      }
      chunk = "";
      chunkLen = "".length();
      dataLen = '\u0014';
      pos = -1;
      secondChunk = true;
    }
    // Assigned only after the loop completes, so a partially filled table is never published.
    encodedStrings = decoded;
    // Same size as the encoded table, so every index decodeString accepts for one array is valid
    // for the other.
    decodedStrings = new String[11];
  }

  /**
   * Both arguments are stored as given; neither is checked for null here.
   */
  ReflectiveMessages(PluginRegistry registry, ErrorDialogs defaultMessages) {
    this.registry = registry;
    this.defaultMessages = defaultMessages;
  }

  /**
   * Two-stage dispatch: a resolver is invoked on this to obtain a delegate, then the matching
   * operation is invoked on that delegate, with the delegate's result returned. The other
   * delegating methods follow the same pattern.
   */
  @Override
  public ChoiceResult askAndBrowse(EventSink model, boolean b, long l, boolean confirm) {
    try {
      // The resolver receives the caller's key XORed with this method's own constant, so each
      // interface method hands the resolver a different key value.
      long delegateKey = l ^ 0xdfd0d8b0781L;
      // XOR with zero leaves the value unchanged, so the delegate receives exactly the key the
      // caller passed.
      long callKey = l ^ 0L;
      // The argument order (sink, key, flag) matches resolveDelegate's parameter list, not the
      // order of this method's own parameters.
      Object[] delegateArgs = ReflectionHelper.args(model, delegateKey, b);
      // The Method is chosen by ReflectionHelper from a fixed constant plus the caller's key. The
      // constant differs per call site, which keeps the resolver lookup separate from the target
      // lookup below.
      Method delegateMethod = ReflectionHelper.method(-2949696730805224310L, l);
      Object delegate;
      try {
        // Invoked on this, so the resolver runs against this instance's fields.
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException ex) {
        // Unwraps the reflective wrapper so the caller sees the exception the target actually
        // threw, not an InvocationTargetException.
        throw ex.getTargetException();
      }
      // The argument order passed to the delegate differs from both this method's order and the
      // resolver's order, and it must match the target method's own parameter list.
      Object[] callArgs = ReflectionHelper.args(model, b, callKey, confirm);
      Method callMethod = ReflectionHelper.method(-3109279411018870482L, l);
      try {
        return (ChoiceResult) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      // Sends any Throwable, checked or not, up unchanged; the throw keyword only tells the
      // compiler that this path ends here.
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Same two-stage dispatch as askAndBrowse; the boxed Boolean returned by the delegate is unboxed
   * here, so a null result would throw NullPointerException.
   */
  @Override
  public boolean confirmChoice(EventSink actionObj, boolean flag, boolean flag1, long id) {
    try {
      long delegateKey = id ^ 0x221649b9d671L;
      long callKey = id ^ 0L;
      // The resolver sees only flag; flag1 is passed on only to the delegate.
      Object[] delegateArgs = ReflectionHelper.args(actionObj, delegateKey, flag);
      Method delegateMethod = ReflectionHelper.method(495604423050653050L, id);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Sink and both flags go to the delegate with the unchanged key last.
      Object[] callArgs = ReflectionHelper.args(actionObj, flag, flag1, callKey);
      Method callMethod = ReflectionHelper.method(482030805019541032L, id);
      try {
        return (Boolean) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Dispatch with no result: the delegate's return value, if any, is discarded.
   */
  @Override
  public void showMessage(long id, EventSink actionObj, boolean flag, boolean label) {
    try {
      long delegateKey = id ^ 0x32540c75aea7L;
      long callKey = id ^ 0L;
      Object[] delegateArgs = ReflectionHelper.args(actionObj, delegateKey, flag);
      Method delegateMethod = ReflectionHelper.method(9094647651831879084L, id);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Here the unchanged key goes first, ahead of the sink and both flags.
      Object[] callArgs = ReflectionHelper.args(callKey, actionObj, flag, label);
      Method callMethod = ReflectionHelper.method(9054178597597991943L, id);
      try {
        callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Uses the three-int resolver form. The derived key is split into pieces that findDelegate
   * recombines into the same long.
   */
  @Override
  public void showError(long id, EventSink actionObj) {
    try {
      long delegateKey = id ^ 0x24b4d698dffeL;
      // Top 32 bits of the derived key. For 0x123456789ABC this gives 0x1234.
      int keyHigh = (int) (delegateKey >>> 32);
      // Shifting left 32 and then right 48 without sign isolates bits 16 to 31; for 0x123456789ABC
      // this gives 0x5678.
      int keyMiddle = (int) (delegateKey << 32 >>> 48);
      // The low 16 bits; for 0x123456789ABC this gives 0x9ABC. findDelegate rebuilds
      // 0x123456789ABC exactly, because each piece is masked to its own bit range when recombined.
      int keyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = id ^ 0L;
      // The order (high, middle, sink, low) matches findDelegate's (id, action, prefix, kind)
      // parameters.
      Object[] delegateArgs = ReflectionHelper.args(keyHigh, keyMiddle, actionObj, keyLow);
      Method delegateMethod = ReflectionHelper.method(6967871601853820450L, id);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Only the unchanged key and the sink go to the delegate.
      Object[] callArgs = ReflectionHelper.args(callKey, actionObj);
      Method callMethod = ReflectionHelper.method(7168343771947590121L, id);
      try {
        callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Same three-int resolver form as showError, with the cause exception passed along unchanged to
   * the delegate.
   */
  @Override
  public void showErrorWithCause(long x, EventSink m, TicketListenerException e) {
    try {
      long delegateKey = x ^ 0x3f5a9baa8cc0L;
      int keyHigh = (int) (delegateKey >>> 32);
      int keyMiddle = (int) (delegateKey << 32 >>> 48);
      int keyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = x ^ 0L;
      // The resolver never sees the cause; only the sink and the split key take part in choosing
      // the delegate.
      Object[] delegateArgs = ReflectionHelper.args(keyHigh, keyMiddle, m, keyLow);
      Method delegateMethod = ReflectionHelper.method(3714556701588143388L, x);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The cause is appended after the sink, so the delegate can report it.
      Object[] callArgs = ReflectionHelper.args(callKey, m, e);
      Method callMethod = ReflectionHelper.method(3716188106457861022L, x);
      try {
        callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Three-int resolver form; the consent event is used only by the delegate and plays no part in
   * choosing it.
   */
  @Override
  public List buildEntries(EventSink action, ConsentEvent consent, long flags) {
    try {
      long delegateKey = flags ^ 0x5c8173e0b64fL;
      int keyHigh = (int) (delegateKey >>> 32);
      int keyMiddle = (int) (delegateKey << 32 >>> 48);
      int keyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = flags ^ 0L;
      // The sink takes findDelegate's prefix slot, which is then passed on to the second-stage
      // lookup there.
      Object[] delegateArgs = ReflectionHelper.args(keyHigh, keyMiddle, action, keyLow);
      Method delegateMethod = ReflectionHelper.method(649541408901760915L, flags);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The delegate's List comes back raw and is returned without a check on its element type.
      Object[] callArgs = ReflectionHelper.args(action, consent, callKey);
      Method callMethod = ReflectionHelper.method(789811610541432563L, flags);
      try {
        return (List) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Three-int resolver form; the verbose flag affects only the delegate call.
   */
  @Override
  public String describe(EventSink aAction, long aContext, boolean aVerbose) {
    try {
      long delegateKey = aContext ^ 0x1bbcb68477d0L;
      int keyHigh = (int) (delegateKey >>> 32);
      int keyMiddle = (int) (delegateKey << 32 >>> 48);
      int keyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = aContext ^ 0L;
      Object[] delegateArgs = ReflectionHelper.args(keyHigh, keyMiddle, aAction, keyLow);
      Method delegateMethod = ReflectionHelper.method(-3991063082739972596L, aContext);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The unchanged key sits between the sink and the flag in this target's parameter order.
      Object[] callArgs = ReflectionHelper.args(aAction, callKey, aVerbose);
      Method callMethod = ReflectionHelper.method(-3794906780036529843L, aContext);
      try {
        return (String) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Direct resolver form; the same verbose flag goes both to the resolver (as its last argument)
   * and to the delegate.
   */
  @Override
  public String getLabel(long aLabel, EventSink aAction, boolean aVerbose) {
    try {
      long delegateKey = aLabel ^ 0x79f60e118b9cL;
      long callKey = aLabel ^ 0L;
      // Passing aVerbose here means the flag also takes part in choosing the delegate, not just in
      // building the label.
      Object[] delegateArgs = ReflectionHelper.args(aAction, delegateKey, aVerbose);
      Method delegateMethod = ReflectionHelper.method(6561153637746454679L, aLabel);
      Object delegate;
      try {
        delegate = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The key goes first here, unlike the resolver call just above.
      Object[] callArgs = ReflectionHelper.args(callKey, aAction, aVerbose);
      Method callMethod = ReflectionHelper.method(6583774188620430357L, aLabel);
      try {
        return (String) callMethod.invoke(delegate, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * The caller supplies the key already split into three ints; it is reassembled first so that
   * ReflectionHelper and the XOR see a single long.
   */
  @Override
  public String getText(EventSink aActionInfo, int aParama, int aParamb, int aParamc, boolean aPrimary) {
    try {
      // Places aParama in bits 32 and up, aParamb in bits 16 to 31 and aParamc in bits 0 to 15.
      // For example, (0x1234, 0x5678, 0x9ABC) gives 0x123456789ABC; only the low 16 bits of the
      // last two ints count.
      long aText = (long) aParama << 32 | (long) aParamb << 48 >>> 32 | (long) aParamc << 48 >>> 48;
      long delegateKey = aText ^ 0x3ca264d1d59L;
      long callKey = aText ^ 0L;
      // The unchanged key is split again because the target method takes it as three ints, just as
      // this method does.
      int callHigh = (int) (callKey >>> 32);
      int callMiddle = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      Object[] delegateArgs = ReflectionHelper.args(aActionInfo, delegateKey, aPrimary);
      Method delegateMethod = ReflectionHelper.method(-3618470481516091822L, aText);
      Object dialogs;
      try {
        dialogs = delegateMethod.invoke(this, delegateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The sink goes first, then the three key pieces, with the primary flag last.
      Object[] callArgs = ReflectionHelper.args(aActionInfo, callHigh, callMiddle, callLow, aPrimary);
      Method callMethod = ReflectionHelper.method(-3617733692260792744L, aText);
      try {
        return (String) callMethod.invoke(dialogs, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * No resolver step: the target object is read straight from a field of this, so the title never
   * depends on the sink.
   */
  @Override
  public String getTitle(EventSink aTitleText, boolean aFallback, int aParama, int aParamb, int aParamc) {
    try {
      long aTitle = (long) aParama << 32 | (long) aParamb << 48 >>> 32 | (long) aParamc << 48 >>> 48;
      long callKey = aTitle ^ 0L;
      int callHigh = (int) (callKey >>> 32);
      int callMiddle = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      // ReflectionHelper.field picks the Field from a constant and the key; get(this) reads the
      // value from this instance.
      Object target = ReflectionHelper.field(2863457086731546616L, aTitle).get(this);
      Object[] callArgs = ReflectionHelper.args(aTitleText, aFallback, callHigh, callMiddle, callLow);
      Method callMethod = ReflectionHelper.method(2864210291793681673L, aTitle);
      try {
        return (String) callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Field-and-call form like getTitle; which object receives the call does not depend on the sink
   * or the variant flag.
   */
  @Override
  public String getMessage(EventSink actionInfo, boolean variant, long ctx) {
    try {
      long callKey = ctx ^ 0L;
      // The object read here is the receiver of the call below; if it were null, invoke would
      // throw NullPointerException.
      Object target = ReflectionHelper.field(-258648643493907412L, ctx).get(this);
      Object[] callArgs = ReflectionHelper.args(actionInfo, variant, callKey);
      Method callMethod = ReflectionHelper.method(-257888168360530230L, ctx);
      try {
        return (String) callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Field-and-call form whose only argument is the unchanged key.
   */
  @Override
  public MessageGroup getHandler(long code) {
    try {
      long callKey = code ^ 0L;
      Object target = ReflectionHelper.field(-2698385187960614200L, code).get(this);
      // The single argument is the key itself, boxed by the helper.
      Object[] callArgs = ReflectionHelper.args(callKey);
      Method callMethod = ReflectionHelper.method(-2702082596285396117L, code);
      try {
        return (MessageGroup) callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  @NotNull
  public String getFooter(@Nullable long aDSMapping, @Nullable EventSink aBrowser) {
    try {
      long delegateKey = aDSMapping ^ 0x3bc8e4048f93L;
      int keyHigh = (int) (delegateKey >>> 32);
      int keyMiddle = (int) (delegateKey << 32 >>> 48);
      int keyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = aDSMapping ^ 0L;
      // The inner try exists only to catch IllegalStateException and pass it straight back out.
      try {
        Object[] delegateArgs = ReflectionHelper.args(keyHigh, keyMiddle, aBrowser, keyLow);
        Method delegateMethod = ReflectionHelper.method(3521750251219926607L, aDSMapping);
        Object delegate;
        try {
          delegate = delegateMethod.invoke(this, delegateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] callArgs = ReflectionHelper.args(callKey, aBrowser);
        Method callMethod = ReflectionHelper.method(3520782865440523344L, aDSMapping);
        String footer;
        try {
          footer = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The null check applies only to non-negative keys; for a negative key a null footer is
        // returned as it came.
        if (aDSMapping >= 0L && footer == null) {
          // Code 0 selects the message that the reporting method formats, and it is thrown as
          // IllegalStateException because it is not 3.
          Object[] failArgs = ReflectionHelper.args(0);
          Method failMethod = ReflectionHelper.method(3520891590276276227L, aDSMapping);
          try {
            // The null receiver means a static method is invoked; the argument list matches
            // fail(int).
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return footer;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Same resolve, call and null-check shape as getFooter, but the check uses a strictly positive
   * key and code 1.
   */
  @Override
  @NotNull
  public String getDetail(@Nullable EventSink aIntentType, long aStringCode) {
    try {
      long delegateKey = aStringCode ^ 0x2c4a82261d24L;
      int keyHigh = (int) (delegateKey >>> 32);
      int keyMiddle = (int) (delegateKey << 32 >>> 48);
      int keyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = aStringCode ^ 0L;
      try {
        Object[] delegateArgs = ReflectionHelper.args(keyHigh, keyMiddle, aIntentType, keyLow);
        Method delegateMethod = ReflectionHelper.method(-6743908773033038600L, aStringCode);
        Object delegate;
        try {
          delegate = delegateMethod.invoke(this, delegateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] callArgs = ReflectionHelper.args(aIntentType, callKey);
        Method callMethod = ReflectionHelper.method(-6743036551752688394L, aStringCode);
        String detail;
        try {
          detail = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // With key 0 a null detail is returned without a report, unlike getFooter, which also
        // reports for 0.
        if (aStringCode > 0L && detail == null) {
          Object[] failArgs = ReflectionHelper.args(1);
          Method failMethod = ReflectionHelper.method(-6743102789344202060L, aStringCode);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return detail;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Takes the key in three pieces as getText does, resolves through the three-int form, and
   * null-checks with code 2.
   */
  @Override
  @NotNull
  public String getNote(@Nullable EventSink aIntentType, int aParama, int aParamb, int aParamc) {
    try {
      // Rebuilt with the same bit layout as in getText, so the XOR and both lookups work on one
      // long.
      long aStringCode = (long) aParama << 32 | (long) aParamb << 48 >>> 32 | (long) aParamc << 48 >>> 48;
      long delegateKey = aStringCode ^ 0xe687a47747aL;
      int keyHigh = (int) (delegateKey >>> 32);
      int keyMiddle = (int) (delegateKey << 32 >>> 48);
      int keyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = aStringCode ^ 0L;
      int callHigh = (int) (callKey >>> 32);
      int callMiddle = (int) (callKey << 32 >>> 48);
      int callLow = (int) (callKey << 48 >>> 48);
      try {
        Object[] delegateArgs = ReflectionHelper.args(keyHigh, keyMiddle, aIntentType, keyLow);
        Method delegateMethod = ReflectionHelper.method(-3803588328199502426L, aStringCode);
        Object delegate;
        try {
          delegate = delegateMethod.invoke(this, delegateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] callArgs = ReflectionHelper.args(aIntentType, callHigh, callMiddle, callLow);
        Method callMethod = ReflectionHelper.method(-3804353557520948957L, aStringCode);
        String note;
        try {
          note = (String) callMethod.invoke(delegate, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Only the high piece is tested: a positive aParama means the rebuilt key is positive, and
        // only then is a null note reported.
        if (aParama > 0 && note == null) {
          Object[] failArgs = ReflectionHelper.args(2);
          Method failMethod = ReflectionHelper.method(-3803978593297490966L, aStringCode);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return note;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * The resolver step runs only when FeatureFlags.isActive() is true; otherwise the incoming
   * message passes straight to the final null check.
   */
  @Override
  @NotNull
  public String formatMessage(@Nullable long aStringId, @Nullable EventSink aMapping, @NotNull String aMessage) {
    try {
      long delegateKey = aStringId ^ 0x515df7e7e361L;
      int keyHigh = (int) (delegateKey >>> 32);
      int keyMiddle = (int) (delegateKey << 32 >>> 48);
      int keyLow = (int) (delegateKey << 48 >>> 48);
      long callKey = aStringId ^ 0L;
      // Read once before any work, so both the pre-check and the delegate call see the same value
      // for the whole call.
      boolean state = FeatureFlags.isActive();
      String message = aMessage;
      try {
        if (state) {
          // Code 3 is the one case in which the reporting method throws IllegalArgumentException,
          // which marks a null argument rather than a null result.
          if (message == null) {
            Object[] failArgs = ReflectionHelper.args(3);
            Method failMethod = ReflectionHelper.method(6642478128556969201L, aStringId);
            try {
              failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          Object[] delegateArgs = ReflectionHelper.args(keyHigh, keyMiddle, aMapping, keyLow);
          Method delegateMethod = ReflectionHelper.method(6642158147915502269L, aStringId);
          Object delegate;
          try {
            delegate = delegateMethod.invoke(this, delegateArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The original aMessage is passed, not the local copy, though at this point the two are
          // the same reference.
          Object[] callArgs = ReflectionHelper.args(callKey, aMapping, aMessage);
          Method callMethod = ReflectionHelper.method(6642570652856670649L, aStringId);
          try {
            message = (String) callMethod.invoke(delegate, callArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // Code 4 reports a null coming out of the delegate; both reports use the same lookup
        // constant and differ only in their code.
        if (aStringId >= 0L && message == null) {
          Object[] failArgs = ReflectionHelper.args(4);
          Method failMethod = ReflectionHelper.method(6642478128556969201L, aStringId);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return message;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Field-and-call form like getMessage, followed by a null check for non-negative keys that uses
   * code 5.
   */
  @Override
  @NotNull
  public String localize(String aMessage, long aStringId) {
    try {
      long callKey = aStringId ^ 0L;
      try {
        // The whole body sits in the inner try, so an IllegalStateException from the field read is
        // also passed through unchanged.
        Object target = ReflectionHelper.field(-5594871477111621090L, aStringId).get(this);
        Object[] callArgs = ReflectionHelper.args(aMessage, callKey);
        Method callMethod = ReflectionHelper.method(-5596171115669557727L, aStringId);
        String result;
        try {
          result = (String) callMethod.invoke(target, callArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // As in getFooter, a negative key lets a null result through without a report.
        if (aStringId >= 0L && result == null) {
          Object[] failArgs = ReflectionHelper.args(5);
          Method failMethod = ReflectionHelper.method(-5595568278318980473L, aStringId);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Rebuilds the long key and looks up a delegate with the legacy flag off. When the flag is
   * active and that lookup returns the default dialogs instance, it looks up a second time with
   * the legacy flag on.
   */
  private ErrorUi findDelegate(int id, int action, EventSink prefix, int kind) {
    try {
      long key = (long) id << 32 | (long) action << 48 >>> 32 | (long) kind << 48 >>> 48;
      long lookupKey = key ^ 0x1c3161046fddL;
      boolean enabled = FeatureFlags.isActive();
      // The argument shape (sink, key, false) matches resolveDelegate's parameters, so the first
      // lookup takes resolveDelegate's single-model path.
      Object[] lookupArgs = ReflectionHelper.args(prefix, lookupKey, false);
      Method lookupMethod = ReflectionHelper.method(-4662206653683837738L, key);
      ErrorUi delegate;
      try {
        delegate = (ErrorUi) lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // With the flag inactive, the first lookup result is final whether or not it is the default.
      if (!enabled) {
        return delegate;
      }
      // Compared by reference: only the very instance read from the field counts as the default,
      // and an equal but different object does not.
      if (delegate != (ErrorDialogs) ReflectionHelper.field(-4662340849235462391L, key).get(this)) {
        return delegate;
      }
      // the first lookup gave the default instance: look up again with the flag set
      Object[] retryArgs = ReflectionHelper.args(prefix, lookupKey, true);
      Method retryMethod = ReflectionHelper.method(-4662206653683837738L, key);
      try {
        return (ErrorUi) retryMethod.invoke(this, retryArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Picks the ErrorUi for a sink by walking the registered extensions and returning the first one
   * whose model's owner equals the sink. It falls back to the default dialogs field when the sink
   * is null or no extension matches.
   */
  private ErrorUi resolveDelegate(EventSink actionObj, long aCookie, boolean aLegacy) {
    try {
      // Each derived key serves one kind of call: listing models, reading an owner, obtaining the
      // UI, or reading the single model. The list and single keys are passed as three ints.
      long listKey = aCookie ^ 0x67a4e1f3b239L;
      int listHigh = (int) (listKey >>> 32);
      int listMiddle = (int) (listKey << 32 >>> 48);
      int listLow = (int) (listKey << 48 >>> 48);
      long ownerKey = aCookie ^ 0xd4ed0f858aaL;
      long uiKey = aCookie ^ 0x1501b0330f7fL;
      long singleKey = aCookie ^ 0x482296d98531L;
      int singleHigh = (int) (singleKey >>> 32);
      int singleMiddle = (int) (singleKey << 32 >>> 48);
      int singleLow = (int) (singleKey << 48 >>> 48);
      boolean enabled = FeatureFlags.isActive();
      // A null sink skips every extension, and the default is returned before any reflective
      // lookup of extensions.
      if (actionObj == null) {
        return (ErrorDialogs) ReflectionHelper.field(-3417926992991708972L, aCookie).get(this);
      }
      // Two field reads in a row: one on this, then one on the object it returns, reach the holder
      // whose no-argument method yields the extensions.
      Object delegateHolder = ReflectionHelper.field(-3417870385931261573L, aCookie).get(this);
      Object holderObj = ReflectionHelper.field(-3416971601068518896L, aCookie).get(delegateHolder);
      Object[] extensionsArgs = ReflectionHelper.noArgs();
      // The extensions object only needs a no-argument method that returns an Iterator, which is
      // invoked next.
      Method extensionsMethod = ReflectionHelper.method(-3416854901569555827L, aCookie);
      Object extensions;
      try {
        extensions = extensionsMethod.invoke(holderObj, extensionsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      // hasNext and next are also looked up reflectively, with the same constants for the outer
      // and inner iterators.
      Method iteratorMethod = ReflectionHelper.method(-3222821093215329058L, aCookie);
      Iterator it;
      try {
        it = (Iterator) iteratorMethod.invoke(extensions, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      nextExtension:
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-3193350613047377946L, aCookie);
        // holds the iterator state first and the match result later on
        boolean result;
        try {
          result = (Boolean) hasNextMethod.invoke(it, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        retry:
        while (true) {
          Object candidate = null;
          boolean exhausted;
          // An empty or finished iterator marks the search exhausted, which leads to the default
          // below.
          if (result) {
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(-3193299709395968262L, aCookie);
            try {
              candidate = nextMethod.invoke(it, nextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            exhausted = false;
          } else {
            exhausted = true;
          }
          select:
          while (true) {
            // For a positive key, running out of extensions returns the default dialogs value.
            // With a non-positive key the loop goes on using that value as the candidate.
            if (exhausted) {
              candidate = (ErrorDialogs) ReflectionHelper.field(-3417926992991708972L, aCookie).get(this);
              if (aCookie > 0L) {
                return (ErrorUi) candidate;
              }
              exhausted = false;
              continue;
            }
            // Each extension must be a FeatureFlags, or this cast throws ClassCastException.
            FeatureFlags extension = (FeatureFlags) candidate;
            // The legacy flag chooses between checking every listed model (true) and checking the
            // single model (false).
            result = aLegacy;
            match:
            while (true) {
              matchDone:
              {
                noMatch:
                {
                  compare:
                  {
                    listed:
                    {
                      // A non-positive key or an inactive flag skips the owner comparison. In that
                      // case, with a positive key and the legacy flag on, the first extension's UI
                      // is returned without any owner check.
                      if (aCookie <= 0L || !enabled) {
                        break compare;
                      }
                      if (!result) {
                        break listed;
                      }
                      // the extension lists several models: look for one owned by the sink
                      Object[] listArgs = ReflectionHelper.args(listHigh, listMiddle, listLow);
                      Method listMethod = ReflectionHelper.method(-3213068733104269794L, aCookie);
                      Iterable models;
                      try {
                        models = (Iterable) listMethod.invoke(extension, listArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      // The list is walked with its own iterator, separate from the extension
                      // iterator, so leaving early does not move the outer walk.
                      Iterator modelIt = models.iterator();
                      while (true) {
                        Object[] modelHasNextArgs = ReflectionHelper.noArgs();
                        Method modelHasNextMethod = ReflectionHelper.method(-3193350613047377946L, aCookie);
                        boolean more;
                        try {
                          more = (Boolean) modelHasNextMethod.invoke(modelIt, modelHasNextArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        if (more) {
                          Object[] modelNextArgs = ReflectionHelper.noArgs();
                          Method modelNextMethod = ReflectionHelper.method(-3193299709395968262L, aCookie);
                          Object next;
                          try {
                            next = modelNextMethod.invoke(modelIt, modelNextArgs);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          // Each listed entry must be an ExitModel, since its owner is read next.
                          ExitModel model = (ExitModel) next;
                          Object[] ownerArgs = ReflectionHelper.args(ownerKey);
                          Method ownerMethod = ReflectionHelper.method(-3214298371755282582L, aCookie);
                          EventSink owner;
                          try {
                            owner = (EventSink) ownerMethod.invoke(model, ownerArgs);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          result = actionObj.equals(owner);
                          if (!enabled) {
                            continue retry;
                          }
                          if (aCookie <= 0L) {
                            continue match;
                          }
                          // The first listed model owned by the sink decides the result: that
                          // extension's UI is returned and no other extension is examined.
                          if (result) {
                            Object[] uiArgs = ReflectionHelper.args(uiKey);
                            Method uiMethod = ReflectionHelper.method(-3215643644072371680L, aCookie);
                            try {
                              return (ErrorUi) uiMethod.invoke(extension, uiArgs);
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                          }
                          // While the flag is active, a non-matching model just moves on to the
                          // next one in the list.
                          if (enabled) {
                            continue;
                          }
                        }
                        result = enabled;
                        if (aCookie > 0L) {
                          if (aCookie > 0L) {
                            if (!result) {
                              break;
                            }
                            break noMatch;
                          }
                          break matchDone;
                        }
                        continue retry;
                      }
                    }
                    // the extension has a single model
                    Object[] singleArgs = ReflectionHelper.args(singleHigh, singleMiddle, singleLow);
                    // Single-model path: exactly one model is read from the extension, and its
                    // owner is compared with the sink.
                    Method singleMethod = ReflectionHelper.method(-3212225875319777922L, aCookie);
                    Object singleModel;
                    try {
                      singleModel = singleMethod.invoke(extension, singleArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] ownerArgs = ReflectionHelper.args(ownerKey);
                    Method ownerMethod = ReflectionHelper.method(-3214298371755282582L, aCookie);
                    EventSink owner;
                    try {
                      owner = (EventSink) ownerMethod.invoke(singleModel, ownerArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    result = actionObj.equals(owner);
                  }
                  if (aCookie < 0L) {
                    break matchDone;
                  }
                  // For a positive key, a sink that owns the model returns that extension's UI at
                  // once.
                  if (result) {
                    Object[] uiArgs = ReflectionHelper.args(uiKey);
                    Method uiMethod = ReflectionHelper.method(-3215643644072371680L, aCookie);
                    try {
                      return (ErrorUi) uiMethod.invoke(extension, uiArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  }
                }
                result = enabled;
              }
              if (!result) {
                exhausted = true;
                continue select;
              }
              continue nextExtension;
            }
          }
        }
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Builds an error message from decoded strings and always throws: code 3 gives
   * IllegalArgumentException, and every other code gives IllegalStateException.
   */
  private static void fail(int msg) {
    long recovery = 127608991708897L;
    boolean state = FeatureFlags.isStrict();
    String rawFormat;
    // Code 3 takes its own format string; every other code shares the second one.
    switch (msg) {
      case 3:
        rawFormat = decodeString(1218295650 + (char) -201, 1218426720 - (char) -18279, (int) recovery);
        break;
      default:
        rawFormat = decodeString(1218295650 + (char) -202, -1218295650 + -(char) -9899, (int) recovery);
    }
    // When not strict, the argument count is 3 for code 3 and 2 otherwise, so it fits the format
    // chosen above.
    int rawArgs = msg;
    if (!state) {
      switch (msg) {
        case 3:
          rawArgs = 3;
          break;
        default:
          rawArgs = 2;
      }
    }
    // For example, with code 2 and strict mode off the array has two slots: args[0] comes from the
    // default branch and args[1] from the case 2 branch, which then stops.
    Object[] args = new Object[rawArgs];
    // The first argument is filled only when not strict; code 3 has its own entry here.
    if (!state) {
      switch (msg) {
        case 3:
          args[0] = decodeString(1218295650 + (char) -199, 1218426720 - (char) -2768, (int) recovery);
          break;
        default:
          args[0] = decodeString(1218295650 + (char) -200, -1218426720 - -(char) -1970, (int) recovery);
      }
    }
    // with the state flag set each case falls through to the next one
    switch (msg) {
      default:
        args[1] = decodeString(1218295650 + (char) -198, 1218426720 - (char) -14295, (int) recovery);
        if (!state) {
          break;
        }
      case 1:
        args[1] = decodeString(1218295650 + (char) -197, 1218295650 + (char) -9113, (int) recovery);
        if (!state) {
          break;
        }
      case 2:
        args[1] = decodeString(1218295650 + (char) -196, 1218426720 - (char) -16342, (int) recovery);
        if (!state) {
          break;
        }
      case 3:
        args[1] = decodeString(1218295650 + (char) -195, 1218426720 - (char) -11133, (int) recovery);
        if (!state) {
          break;
        }
      case 4:
        args[1] = decodeString(1218295650 + (char) -210, -1218426720 - -(char) -13731, (int) recovery);
        if (!state) {
          break;
        }
      case 5:
        args[1] = decodeString(1218295650 + (char) -209, 1218295650 + (char) -6098, (int) recovery);
    }
    // Only code 3 gets a third argument when not strict; for other codes the default branch stops
    // before writing args[2].
    switch (msg) {
      default:
        if (!state) {
          break;
        }
      case 3:
        args[2] = decodeString(1218295650 + (char) -208, 1218426720 - (char) -8349, (int) recovery);
    }
    // String.format ignores any extra arguments and throws if the format asks for more than the
    // array holds.
    String message = String.format(rawFormat, args);
    RuntimeException error;
    // The type of exception carries the kind of failure: callers check arguments with code 3 and
    // results with the other codes.
    switch (msg) {
      case 3:
        error = new IllegalArgumentException(message);
        break;
      default:
        error = new IllegalStateException(message);
    }
    throw error;
  }

  /**
   * Returns the same instance, so callers can write throw passThrough(e) and keep the exception
   * and its stack trace unchanged.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  /**
   * Decodes one table entry on first use and caches it. Because of the cache, position and seed
   * alone pick the slot, while key and seed shape the decoding only on the first call for that
   * slot.
   */
  private static String decodeString(int position, int key, int seed) {
    // The slot is chosen from position and seed; the result has to fall within the 11 entries, or
    // the array access throws ArrayIndexOutOfBoundsException.
    int index = (position ^ seed ^ 0x4079) & 0xFFFF;
    // A cached slot returns at once, even if the key differs from the one used when it was first
    // decoded.
    if (decodedStrings[index] == null) {
      char[] array = encodedStrings[index].toCharArray();
      int init;
      // Only the low byte of the first encoded character counts here; all 256 values map to some
      // starting value, with the default branch covering 255.
      switch (array[0] & 0xFF) {
        case 0: {
          init = 0x59;
          break;
        }
        case 1: {
          init = 0x9D;
          break;
        }
        case 2: {
          init = 0xBD;
          break;
        }
        case 3: {
          init = 0x51;
          break;
        }
        case 4: {
          init = 0xBE;
          break;
        }
        case 5: {
          init = 0x72;
          break;
        }
        case 6: {
          init = 0x97;
          break;
        }
        case 7: {
          init = 0x7E;
          break;
        }
        case 8: {
          init = 0xEB;
          break;
        }
        case 9: {
          init = 0x43;
          break;
        }
        case 10: {
          init = 0xF3;
          break;
        }
        case 11: {
          init = 0x65;
          break;
        }
        case 12: {
          init = 0x94;
          break;
        }
        case 13: {
          init = 0xA5;
          break;
        }
        case 14: {
          init = 0x5B;
          break;
        }
        case 15: {
          init = 0x39;
          break;
        }
        case 16: {
          init = 0xC2;
          break;
        }
        case 17: {
          init = 0x92;
          break;
        }
        case 18: {
          init = 0xBC;
          break;
        }
        case 19: {
          init = 0x2B;
          break;
        }
        case 20: {
          init = 0x2D;
          break;
        }
        case 21: {
          init = 0x0F;
          break;
        }
        case 22: {
          init = 0xC8;
          break;
        }
        case 23: {
          init = 0x79;
          break;
        }
        case 24: {
          init = 0x4C;
          break;
        }
        case 25: {
          init = 0xCE;
          break;
        }
        case 26: {
          init = 0xD8;
          break;
        }
        case 27: {
          init = 0x1D;
          break;
        }
        case 28: {
          init = 0x22;
          break;
        }
        case 29: {
          init = 0x96;
          break;
        }
        case 30: {
          init = 0xAF;
          break;
        }
        case 31: {
          init = 0x20;
          break;
        }
        case 32: {
          init = 0x90;
          break;
        }
        case 33: {
          init = 0xDB;
          break;
        }
        case 34: {
          init = 0xE3;
          break;
        }
        case 35: {
          init = 0x9F;
          break;
        }
        case 36: {
          init = 0xA4;
          break;
        }
        case 37: {
          init = 0xD5;
          break;
        }
        case 38: {
          init = 0x30;
          break;
        }
        case 39: {
          init = 0x0B;
          break;
        }
        case 40: {
          init = 0x5E;
          break;
        }
        case 41: {
          init = 0x80;
          break;
        }
        case 42: {
          init = 0xAC;
          break;
        }
        case 43: {
          init = 0xC9;
          break;
        }
        case 44: {
          init = 0x4D;
          break;
        }
        case 45: {
          init = 0xE5;
          break;
        }
        case 46: {
          init = 0x0E;
          break;
        }
        case 47: {
          init = 0x0C;
          break;
        }
        case 48: {
          init = 0xDC;
          break;
        }
        case 49: {
          init = 0xBB;
          break;
        }
        case 50: {
          init = 0x10;
          break;
        }
        case 51: {
          init = 0xDE;
          break;
        }
        case 52: {
          init = 0xC1;
          break;
        }
        case 53: {
          init = 0xD3;
          break;
        }
        case 54: {
          init = 0xB9;
          break;
        }
        case 55: {
          init = 0x35;
          break;
        }
        case 56: {
          init = 0xCA;
          break;
        }
        case 57: {
          init = 0xF0;
          break;
        }
        case 58: {
          init = 0x00;
          break;
        }
        case 59: {
          init = 0x38;
          break;
        }
        case 60: {
          init = 0x1A;
          break;
        }
        case 61: {
          init = 0xC3;
          break;
        }
        case 62: {
          init = 0xF8;
          break;
        }
        case 63: {
          init = 0x3D;
          break;
        }
        case 64: {
          init = 0xF5;
          break;
        }
        case 65: {
          init = 0x73;
          break;
        }
        case 66: {
          init = 0x63;
          break;
        }
        case 67: {
          init = 0x18;
          break;
        }
        case 68: {
          init = 0xB6;
          break;
        }
        case 69: {
          init = 0xBA;
          break;
        }
        case 70: {
          init = 0xFD;
          break;
        }
        case 71: {
          init = 0x82;
          break;
        }
        case 72: {
          init = 0xA1;
          break;
        }
        case 73: {
          init = 0x8A;
          break;
        }
        case 74: {
          init = 0xFA;
          break;
        }
        case 75: {
          init = 0x4A;
          break;
        }
        case 76: {
          init = 0x34;
          break;
        }
        case 77: {
          init = 0x41;
          break;
        }
        case 78: {
          init = 0xA0;
          break;
        }
        case 79: {
          init = 0x91;
          break;
        }
        case 80: {
          init = 0xCF;
          break;
        }
        case 81: {
          init = 0xE9;
          break;
        }
        case 82: {
          init = 0x44;
          break;
        }
        case 83: {
          init = 0x2E;
          break;
        }
        case 84: {
          init = 0x05;
          break;
        }
        case 85: {
          init = 0x7A;
          break;
        }
        case 86: {
          init = 0x77;
          break;
        }
        case 87: {
          init = 0xD6;
          break;
        }
        case 88: {
          init = 0x4E;
          break;
        }
        case 89: {
          init = 0x61;
          break;
        }
        case 90: {
          init = 0xCB;
          break;
        }
        case 91: {
          init = 0x9B;
          break;
        }
        case 92: {
          init = 0xB1;
          break;
        }
        case 93: {
          init = 0x21;
          break;
        }
        case 94: {
          init = 0xEF;
          break;
        }
        case 95: {
          init = 0xD0;
          break;
        }
        case 96: {
          init = 0xE0;
          break;
        }
        case 97: {
          init = 0x0D;
          break;
        }
        case 98: {
          init = 0x17;
          break;
        }
        case 99: {
          init = 0x37;
          break;
        }
        case 100: {
          init = 0xCD;
          break;
        }
        case 101: {
          init = 0x9A;
          break;
        }
        case 102: {
          init = 0x7F;
          break;
        }
        case 103: {
          init = 0x76;
          break;
        }
        case 104: {
          init = 0x8C;
          break;
        }
        case 105: {
          init = 0xD2;
          break;
        }
        case 106: {
          init = 0x8D;
          break;
        }
        case 107: {
          init = 0x42;
          break;
        }
        case 108: {
          init = 0xB8;
          break;
        }
        case 109: {
          init = 0x66;
          break;
        }
        case 110: {
          init = 0x1F;
          break;
        }
        case 111: {
          init = 0x31;
          break;
        }
        case 112: {
          init = 0x49;
          break;
        }
        case 113: {
          init = 0x1C;
          break;
        }
        case 114: {
          init = 0x6E;
          break;
        }
        case 115: {
          init = 0x19;
          break;
        }
        case 116: {
          init = 0x29;
          break;
        }
        case 117: {
          init = 0x64;
          break;
        }
        case 118: {
          init = 0x7B;
          break;
        }
        case 119: {
          init = 0x5D;
          break;
        }
        case 120: {
          init = 0x6C;
          break;
        }
        case 121: {
          init = 0x03;
          break;
        }
        case 122: {
          init = 0xAB;
          break;
        }
        case 123: {
          init = 0x26;
          break;
        }
        case 124: {
          init = 0x56;
          break;
        }
        case 125: {
          init = 0x0A;
          break;
        }
        case 126: {
          init = 0xDA;
          break;
        }
        case 127: {
          init = 0x87;
          break;
        }
        case 128: {
          init = 0xCC;
          break;
        }
        case 129: {
          init = 0x46;
          break;
        }
        case 130: {
          init = 0x7D;
          break;
        }
        case 131: {
          init = 0x25;
          break;
        }
        case 132: {
          init = 0x67;
          break;
        }
        case 133: {
          init = 0xF4;
          break;
        }
        case 134: {
          init = 0x6F;
          break;
        }
        case 135: {
          init = 0xAE;
          break;
        }
        case 136: {
          init = 0x81;
          break;
        }
        case 137: {
          init = 0xF1;
          break;
        }
        case 138: {
          init = 0x02;
          break;
        }
        case 139: {
          init = 0x16;
          break;
        }
        case 140: {
          init = 0x4B;
          break;
        }
        case 141: {
          init = 0xD4;
          break;
        }
        case 142: {
          init = 0x5A;
          break;
        }
        case 143: {
          init = 0x2F;
          break;
        }
        case 144: {
          init = 0xF9;
          break;
        }
        case 145: {
          init = 0x6A;
          break;
        }
        case 146: {
          init = 0x93;
          break;
        }
        case 147: {
          init = 0xC6;
          break;
        }
        case 148: {
          init = 0xA7;
          break;
        }
        case 149: {
          init = 0x12;
          break;
        }
        case 150: {
          init = 0x4F;
          break;
        }
        case 151: {
          init = 0xBF;
          break;
        }
        case 152: {
          init = 0x84;
          break;
        }
        case 153: {
          init = 0x01;
          break;
        }
        case 154: {
          init = 0xF7;
          break;
        }
        case 155: {
          init = 0x3B;
          break;
        }
        case 156: {
          init = 0x68;
          break;
        }
        case 157: {
          init = 0x1B;
          break;
        }
        case 158: {
          init = 0x48;
          break;
        }
        case 159: {
          init = 0x23;
          break;
        }
        case 160: {
          init = 0xC4;
          break;
        }
        case 161: {
          init = 0x57;
          break;
        }
        case 162: {
          init = 0x08;
          break;
        }
        case 163: {
          init = 0x74;
          break;
        }
        case 164: {
          init = 0xD1;
          break;
        }
        case 165: {
          init = 0xB2;
          break;
        }
        case 166: {
          init = 0x98;
          break;
        }
        case 167: {
          init = 0x70;
          break;
        }
        case 168: {
          init = 0xED;
          break;
        }
        case 169: {
          init = 0x3F;
          break;
        }
        case 170: {
          init = 0xE2;
          break;
        }
        case 171: {
          init = 0x2C;
          break;
        }
        case 172: {
          init = 0xD9;
          break;
        }
        case 173: {
          init = 0xA3;
          break;
        }
        case 174: {
          init = 0x7C;
          break;
        }
        case 175: {
          init = 0x69;
          break;
        }
        case 176: {
          init = 0xEE;
          break;
        }
        case 177: {
          init = 0xDF;
          break;
        }
        case 178: {
          init = 0x95;
          break;
        }
        case 179: {
          init = 0x60;
          break;
        }
        case 180: {
          init = 0x06;
          break;
        }
        case 181: {
          init = 0xFF;
          break;
        }
        case 182: {
          init = 0x99;
          break;
        }
        case 183: {
          init = 0x8B;
          break;
        }
        case 184: {
          init = 0xA2;
          break;
        }
        case 185: {
          init = 0x2A;
          break;
        }
        case 186: {
          init = 0x9C;
          break;
        }
        case 187: {
          init = 0x5C;
          break;
        }
        case 188: {
          init = 0xE4;
          break;
        }
        case 189: {
          init = 0xB0;
          break;
        }
        case 190: {
          init = 0x8F;
          break;
        }
        case 191: {
          init = 0x62;
          break;
        }
        case 192: {
          init = 0x11;
          break;
        }
        case 193: {
          init = 0x55;
          break;
        }
        case 194: {
          init = 0x36;
          break;
        }
        case 195: {
          init = 0x1E;
          break;
        }
        case 196: {
          init = 0x45;
          break;
        }
        case 197: {
          init = 0x53;
          break;
        }
        case 198: {
          init = 0xB3;
          break;
        }
        case 199: {
          init = 0x6D;
          break;
        }
        case 200: {
          init = 0x04;
          break;
        }
        case 201: {
          init = 0xC7;
          break;
        }
        case 202: {
          init = 0x8E;
          break;
        }
        case 203: {
          init = 0x07;
          break;
        }
        case 204: {
          init = 0x9E;
          break;
        }
        case 205: {
          init = 0x71;
          break;
        }
        case 206: {
          init = 0x40;
          break;
        }
        case 207: {
          init = 0xAD;
          break;
        }
        case 208: {
          init = 0xA8;
          break;
        }
        case 209: {
          init = 0x88;
          break;
        }
        case 210: {
          init = 0x32;
          break;
        }
        case 211: {
          init = 0x28;
          break;
        }
        case 212: {
          init = 0x14;
          break;
        }
        case 213: {
          init = 0x5F;
          break;
        }
        case 214: {
          init = 0x47;
          break;
        }
        case 215: {
          init = 0xFE;
          break;
        }
        case 216: {
          init = 0x27;
          break;
        }
        case 217: {
          init = 0xB5;
          break;
        }
        case 218: {
          init = 0xF6;
          break;
        }
        case 219: {
          init = 0x24;
          break;
        }
        case 220: {
          init = 0xF2;
          break;
        }
        case 221: {
          init = 0xE1;
          break;
        }
        case 222: {
          init = 0x3A;
          break;
        }
        case 223: {
          init = 0xA9;
          break;
        }
        case 224: {
          init = 0xDD;
          break;
        }
        case 225: {
          init = 0x75;
          break;
        }
        case 226: {
          init = 0xAA;
          break;
        }
        case 227: {
          init = 0xE8;
          break;
        }
        case 228: {
          init = 0xC5;
          break;
        }
        case 229: {
          init = 0xEC;
          break;
        }
        case 230: {
          init = 0x58;
          break;
        }
        case 231: {
          init = 0x09;
          break;
        }
        case 232: {
          init = 0x13;
          break;
        }
        case 233: {
          init = 0x85;
          break;
        }
        case 234: {
          init = 0x3E;
          break;
        }
        case 235: {
          init = 0xFC;
          break;
        }
        case 236: {
          init = 0x6B;
          break;
        }
        case 237: {
          init = 0x78;
          break;
        }
        case 238: {
          init = 0xFB;
          break;
        }
        case 239: {
          init = 0x15;
          break;
        }
        case 240: {
          init = 0xA6;
          break;
        }
        case 241: {
          init = 0xEA;
          break;
        }
        case 242: {
          init = 0x86;
          break;
        }
        case 243: {
          init = 0xB4;
          break;
        }
        case 244: {
          init = 0xE6;
          break;
        }
        case 245: {
          init = 0xE7;
          break;
        }
        case 246: {
          init = 0x50;
          break;
        }
        case 247: {
          init = 0x89;
          break;
        }
        case 248: {
          init = 0x83;
          break;
        }
        case 249: {
          init = 0xD7;
          break;
        }
        case 250: {
          init = 0xC0;
          break;
        }
        case 251: {
          init = 0x3C;
          break;
        }
        case 252: {
          init = 0x33;
          break;
        }
        case 253: {
          init = 0x52;
          break;
        }
        case 254: {
          init = 0x54;
          break;
        }
        default: {
          init = 0xB7;
          break;
        }
      }
      // This starting value is taken away from both key bytes, so it shifts both character streams
      // below.
      int m = init;
      // Only the low 16 bits of key ^ seed are used: one byte seeds the even positions and the
      // next byte seeds the odd ones.
      int pm = key ^ seed;
      // The subtraction is wrapped into 0..255. For example, a low byte of 0x10 with a starting
      // value of 0x59 gives 16 - 89 = -73, and adding 256 makes it 183.
      int m1 = (pm & 0xFF) - m;
      if (m1 < 0) m1 += 256;
      int m2 = ((pm & 0xFFFF) >>> 8) - m;
      if (m2 < 0) m2 += 256;
      // Even and odd positions each use their own running mask, so each half of the string depends
      // only on its own earlier characters.
      for (int pos = 0; pos < array.length; pos++) {
        if (pos % 2 == 0) {
          array[pos] = (char) (array[pos] ^ m1);
          // Rotates the byte right by 3, then mixes in the character just decoded. For example,
          // 0x01 rotated becomes 0x20, and XOR with a decoded character c gives the next
          // even-position mask.
          m1 = ((m1 >>> 3 | m1 << 5) ^ array[pos]) & 0xFF;
        } else {
          array[pos] = (char) (array[pos] ^ m2);
          m2 = ((m2 >>> 3 | m2 << 5) ^ array[pos]) & 0xFF;
        }
      }
      // Interned and stored so that later calls return the same instance without decoding again.
      decodedStrings[index] = new String(array).intern();
    }
    // The result is always read back from the cache, whether it was just filled or already
    // present.
    return decodedStrings[index];
  }

  /**
   * The cast to the type variable is unchecked and erased, so the original Throwable is thrown as
   * it is. Callers write throw rethrowUnchecked(t) so the compiler treats the path as ending, and
   * T is inferred as RuntimeException, so no checked exception is declared.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
