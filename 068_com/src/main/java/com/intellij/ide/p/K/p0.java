/*
 * Keeps NB values keyed by A for one bb and answers queries about them. The constructor passes
 * each NB from an iterator of the bb, with the key that NB reports, to a method on a value read
 * from this; the query methods find the NB for a given A and read handles, names or flags from it.
 * Most calls are reflective: st supplies each Method and readable value, st.a packs the arguments,
 * and an InvocationTargetException is unwrapped before rethrow$ passes the cause on unchecked.
 * Long arguments are XORed with constants to derive per-call keys, often split into a top byte and
 * the low 56 bits. p_8 releases a context's handles and adds back the first one failing a node
 * check, p(boolean, long) hands clearPages to the application executor, and b builds null-check
 * errors from lazily decoded strings.
 */
package com.intellij.ide.p.K;

import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through the reflective lookup tables of st.
final class p0 extends ph implements com.intellij.ide.p.s.p2 {
  /**
   * The A passed to the constructor as context, fixed for the life of the object.
   */
  private final com.intellij.ide.p.A K;
  /**
   * The host passed to the constructor; the constructor calls b(0) when it is null, and b always
   * throws, so no object is ever built with a null host.
   */
  @NotNull
  private final com.intellij.ide.confirm.S F;
  /**
   * The reader passed to the constructor, stored as given; the parameter carries no null check, so
   * it may be null.
   */
  private final com.intellij.ide.p.T s;

  /**
   * Mutable map from A to NB; as a HashMap it holds at most one NB per key, so putting a second NB
   * under an equal A replaces the first, and looking up an absent A yields null.
   */
  private final Map<com.intellij.ide.p.A, NB> N = new HashMap<>();

  /**
   * The bb handed to the constructor as parseState, which is also passed to the superclass
   * constructor before this field is set.
   */
  final bb this$0;

  /**
   * Packed source strings produced by the static initializer, in eight slots; decodeString reads a
   * slot the first time its index is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded strings with the same eight slots as encodedStrings; a null slot means not
   * yet decoded, and once filled the slot is returned as is on later requests.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table: two packed sources, each split into length-prefixed segments.
  static {
    // Room for eight segments; count is the next free slot and grows by one per segment, so the
    // two packed sources together must hold at most eight segments.
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first segment; each later length is read from the character that follows the
    // previous segment.
    char segmentLength = '>';
    int pos = -1;
    // The key for the first source; the second source switches to 104.
    int key = 54;
    // Set once the second source is loaded, so the loop ends when that source runs out instead of
    // reloading.
    boolean secondPart = false;
    while (true) {
      pos++;
      // pos starts at -1 and is incremented first, so it steps over the length character and
      // points at the first char of the segment; the segment spans segmentLength chars.
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles through seven fixed values by position within the segment, so positions
        // 0, 7, 14 and so on share one mask.
        switch (j % 7) {
          case 0:
            mask = 125;
            break;
          case 1:
            mask = 105;
            break;
          case 2:
            mask = 90;
            break;
          case 3:
            mask = 86;
            break;
          case 4:
            mask = 49;
            break;
          case 5:
            mask = 42;
            break;
          default:
            mask = 107;
            break;
        }
        // Each char is XORed with key XOR mask; XOR is its own inverse, so applying the same step
        // again would restore the packed form.
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      // Interning makes equal unpacked strings share one instance.
      strings[count++] = new String(chars).intern();
      // After moving past the segment, if chars remain in this source the next char is the next
      // segment's length; pos is not advanced past it here, because the next iteration's pos++
      // does that.
      if ((pos += segmentLength) < packedLength) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      // Only the end of the second source ends the loop; the end of the first falls through to
      // load the second.
      if (secondPart) {
        break;
      }
      // Loads the second source with its own first-segment length and key, resetting pos to -1 for
      // the same pre-increment.
      packed = "";
      packedLength = ""
        .length();
      segmentLength = '\u001a';
      pos = -1;
      key = 104;
      secondPart = true;
    }
    // decodedStrings starts all null, so every slot is decoded on first use.
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  /**
   * Rejects a null host through b(0), stores the arguments, then walks an Iterator obtained
   * reflectively from a value read off parseState. Each element is cast to NB, asked for its key
   * with entryKey, and the key and NB are passed to a method on a value read from this.
   * Construction ends when the iterator reports no more elements, or after the first element when
   * bb.N_3() returned non-null, because the loop repeats only while flags is null. Any exception
   * from a reflective call surfaces unwrapped through rethrow$.
   */
  p0(byte n, @NotNull bb parseState, @NotNull final com.intellij.ide.p.A context,
     @NotNull final com.intellij.ide.p.s.@NlsContexts.DetailedDescription S host,
     @NlsContexts.DetailedDescription final com.intellij.ide.p.T reader, final long offset, String contentString) {
    super(parseState, contentString);
    // Packs the byte into the top 8 bits above the low 56 bits of offset: for n = 1 and offset = 5
    // the key is 0x0100000000000005. offset << 8 >>> 8 clears offset's own top byte, and only n's
    // low 8 bits survive the shift by 56 even when n is negative.
    long key = (long) n << 56 | offset << 8 >>> 8;
    // Derived key passed to each NB when asking it for the key it is passed on with.
    long entryKey = key ^ 0x2a0ee081c5b6L;
    // Only whether this array is null matters below; its contents are never read in this class.
    int[] flags = bb.N_3();
    // Checked before any field of this class is assigned, so b throws and none of them is set.
    if (host == null) {
      b(0);
    }
    this$0 = parseState;
    K = context;
    F = host;
    this.s = reader;
    try {
      // The Iterator comes from a value read off parseState rather than from this, so what is
      // passed on reflects parseState's contents at construction time.
      Object assets = st.c(-6935359688126063065L, key).get(parseState);
      Object[] iteratorArgs = st.d();
      Method iteratorMethod = st.d(-6976032415744801299L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(assets, iteratorArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the caller sees the invoked method's own exception,
        // which rethrow$ then lets through unchanged; every reflective call below repeats this
        // pattern.
        throw e.getTargetException();
      }
      // The do-while tests flags only after an element is processed, so with flags non-null
      // exactly one element is handled, unless the iterator is empty from the start.
      do {
        Object[] hasNextArgs = st.d();
        Method hasNextMethod = st.d(-6976709844944960060L, key);
        boolean hasMore;
        try {
          hasMore = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The normal exit: once the iterator's Boolean method reports false, the constructor
        // returns with all elements processed.
        if (!hasMore) {
          return;
        }
        Object[] nextArgs = st.d();
        Method nextMethod = st.d(-6977070104774506814L, key);
        Object element;
        try {
          element = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element must be an NB; any other type raises ClassCastException, which propagates
        // out of the constructor.
        NB session = (NB) element;
        // Read again for each element rather than once before the loop.
        Object entries = st.c(-7201464411807769151L, key).get(this);
        Object[] keyArgs = st.a(entryKey);
        Method keyMethod = st.d(-6934444349768793633L, key);
        Object sessionKey;
        try {
          sessionKey = keyMethod.invoke(session, keyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Argument order is the key first and the NB second.
        Object[] storeArgs = st.a(sessionKey, session);
        Method storeMethod = st.d(-6972053807341915602L, key);
        try {
          storeMethod.invoke(entries, storeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flags == null);
    } catch (Throwable undeclared$) {
      // Everything thrown inside, checked or not, leaves through rethrow$ without being wrapped.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns the A read from this when it is non-null, otherwise the result of a method on this
   * called with the derived key split back into its byte and 56-bit parts. When bb.N_3() returns
   * non-null the read value is returned even if it is null, so the fallback runs only when flags
   * is null and the read value is null.
   */
  @Override
  public com.intellij.ide.p.A b_3(final long offset) {
    try {
      // offset XOR a constant gives the key that is then split; for a key of 0x0100000000000005,
      // keyHigh is 1 and keyLow is 5, the reverse of the packing in the constructor.
      long key = offset ^ 0x7a713adeeaa5L;
      int keyHigh = (int) (key >>> 56);
      long keyLow = key << 8 >>> 8;
      int[] flags = bb.N_3();
      com.intellij.ide.p.A source = (com.intellij.ide.p.A) st.c(-6087876622699080359L, offset).get(this);
      if (flags != null || source != null) {
        return source;
      }
      // (byte) keyHigh keeps the top byte's bits: a keyHigh of 200 becomes the byte -56, whose low
      // 8 bits are still 200.
      Object[] fallbackArgs = st.a((byte) keyHigh, keyLow);
      Method fallback = st.d(-6088748767152536032L, offset);
      try {
        // A null returned by the fallback is passed back as is.
        return (com.intellij.ide.p.A) fallback.invoke(this, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.confirm.S p_3(final long offset) {
    try {
      com.intellij.ide.confirm.S holder = (com.intellij.ide.confirm.S) st.c(1352035925865822826L, offset).get(this);
      if (offset >= 0L && holder == null) {
        Object[] checkArgs = st.a(1);
        Method nullCheck = st.d(1351116360297704699L, offset);
        try {
          nullCheck.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // If the static call throws, this line is not reached, so a null reaches the caller only
      // when the check was skipped.
      return holder;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Always returns null, whatever the byte and offset.
   */
  @Override
  public com.intellij.ide.p.A p_4(byte n, long offset) {
    return null;
  }

  /**
   * Reads a value from this, calls a no-argument method on it, and passes that result to a static
   * method whose return is cast to Collection; both methods are chosen by ids fixed in the code
   * and keyed by offset.
   */
  @Override
  public Collection p_5(long offset) {
    try {
      Object entries = st.c(-7428875116595668695L, offset).get(this);
      Object[] valuesArgs = st.d();
      Method valuesMethod = st.d(-7244354781119232123L, offset);
      Object values;
      try {
        values = valuesMethod.invoke(entries, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = st.a(values);
      Method wrapMethod = st.d(-7266189993591263674L, offset);
      try {
        // Invoking with a null receiver means the looked-up method is static.
        return (Collection) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Builds a P for the NB found under context, or returns null when none is found. From the NB it
   * takes a q handle, using the split handle key, and a state object; from the state it takes a
   * Boolean flag. The P is created from context, a derived info key, that handle, true and the
   * flag.
   */
  @Override
  public com.intellij.ide.p.P p_6(com.intellij.ide.p.A context, long offset) {
    try {
      // Four keys come from one offset, each XORed with its own constant, so each downstream call
      // gets a distinct value; only handleKey is split into byte and 56-bit parts.
      long handleKey = offset ^ 0x2359645faccdL;
      int handleHigh = (int) (handleKey >>> 56);
      long handleLow = handleKey << 8 >>> 8;
      long stateKey = offset ^ 0x72a66c17972dL;
      long flagKey = offset ^ 0x6c1eeafbccd1L;
      long infoKey = offset ^ 0x125f94f1d3d3L;
      // The value read from this is queried with context as the only argument, and the result is
      // treated as an NB or null.
      Object entries = st.c(-2413061809889616051L, offset).get(this);
      Object[] lookupArgs = st.a(context);
      Method lookup = st.d(-2513961539987689718L, offset);
      Object found;
      try {
        found = lookup.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NB session = (NB) found;
      // A null lookup result skips all three reflective calls and yields null.
      if (session != null) {
        Object[] handleArgs = st.a((byte) handleHigh, handleLow);
        Method handleMethod = st.d(-2491966338799751894L, offset);
        com.intellij.ide.p.q handle;
        try {
          handle = (com.intellij.ide.p.q) handleMethod.invoke(session, handleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] stateArgs = st.a(stateKey);
        Method stateMethod = st.d(-2493528826970746440L, offset);
        Object state;
        try {
          state = stateMethod.invoke(session, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] flagArgs = st.a(flagKey);
        Method flagMethod = st.d(-2487375636807007598L, offset);
        boolean flag;
        try {
          // The state's method must return a non-null Boolean, since the cast value is unboxed
          // into flag.
          flag = (Boolean) flagMethod.invoke(state, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The fourth argument is always true here; only the last one varies, taken from the state.
        return new com.intellij.ide.p.P(context, infoKey, handle, true, flag);
      }
      return null;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Looks up the NB for context and, for a positive offset, answers with the Boolean a method on
   * that NB returns, or with false when no NB is found and bb.N_3() returned null.
   */
  @Override
  public boolean p_7(long offset, com.intellij.ide.p.A context) {
    try {
      // Key handed to the NB's check method; derived from offset, so it changes with each offset.
      long key = offset ^ 0x3c4d93352e65L;
      int[] flags = bb.N_3();
      Object entries = st.c(4583634441687744082L, offset).get(this);
      Object[] lookupArgs = st.a(context);
      Method lookup = st.d(4324545672552828437L, offset);
      Object found;
      try {
        found = lookup.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NB session = (NB) found;
      Object result = session;
      if (offset > 0L) {
        // An absent context answers false without any call on the NB.
        if (flags == null && session == null) {
          return false;
        }
        Object[] checkArgs = st.a(key);
        Method checkMethod = st.d(4352823128170241868L, offset);
        try {
          result = checkMethod.invoke(session, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a positive offset, result holds the Boolean returned by the NB's check method.
      return (Boolean) result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @NotNull
  public Collection p(com.intellij.ide.p.A context, long offset) {
    try {
      // For a key whose top byte is 3, keyHigh is 3 and the list call receives byte 3, with keyLow
      // carrying the remaining 56 bits.
      long key = offset ^ 0xfe4c203b87cL;
      int keyHigh = (int) (key >>> 56);
      long keyLow = key << 8 >>> 8;
      int[] flags = bb.N_3();
      Object entries = st.c(-5448761960456211028L, offset).get(this);
      Object[] lookupArgs = st.a(context);
      Method lookup = st.d(-5188829015428479509L, offset);
      Object found;
      try {
        found = lookup.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Cast to Nq here, not NB as in the other lookups.
      Nq pages = (Nq) found;
      Object result = pages;
      if (offset > 0L) {
        if (flags == null && pages == null) {
          Object[] emptyArgs = st.d();
          Method emptyMethod = st.d(-5221524477019070781L, offset);
          try {
            result = (List) emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] listArgs = st.a((byte) keyHigh, keyLow);
          Method listMethod = st.d(-5207753563725497255L, offset);
          try {
            result = listMethod.invoke(pages, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Both branches produce a value that is cast to Collection here.
      Collection collection = (Collection) result;
      if (offset > 0L && collection == null) {
        Object[] checkArgs = st.a(2);
        Method nullCheck = st.d(-5448465553387894184L, offset);
        try {
          nullCheck.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return collection;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns a name for context: first the String read from the info object of the NB found under
   * context, then, when that is null, the String a method on context itself returns with the split
   * fallback key. The fixed l takes the place of an offset argument, so the derived keys are the
   * same on every call.
   */
  @Override
  public String b(final com.intellij.ide.p.A context) {
    try {
      long l = 38749726965610L;
      long infoKey = l ^ 0x7e844f60b48cL;
      long nameKey = l ^ 0x50648a94ba33L;
      long fallbackKey = l ^ 0x12a32e46fd0aL;
      int fallbackHigh = (int) (fallbackKey >>> 56);
      long fallbackLow = fallbackKey << 8 >>> 8;
      int[] flags = bb.N_3();
      String name = null;
      Object entries = st.c(-206574923873714964L, l).get(this);
      Object[] lookupArgs = st.a(context);
      Method lookup = st.d(-90756513068675925L, l);
      Object found;
      try {
        found = lookup.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NB session = (NB) found;
      // With flags null, a missing NB skips both calls and leaves name null, which sends control
      // to the fallback.
      if (flags != null || session != null) {
        Object[] infoArgs = st.a(infoKey);
        Method infoMethod = st.d(-88883849500462567L, l);
        Object info;
        try {
          info = infoMethod.invoke(session, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = st.a(nameKey);
        Method nameMethod = st.d(-81378554802070014L, l);
        try {
          name = (String) nameMethod.invoke(info, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A non-null name from the NB wins; context is asked only when the NB gave none.
      if (flags != null || name != null) {
        return name;
      }
      // The fallback key is split like the others: its top byte goes as a byte and its low 56 bits
      // as a long.
      Object[] fallbackArgs = st.a((byte) fallbackHigh, fallbackLow);
      Method fallback = st.d(-76690398977884799L, l);
      try {
        // context is the receiver of this call, so it must be non-null whenever the fallback runs.
        return (String) fallback.invoke(context, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Adds handle for context and returns the resulting P. When an NB is found under context and
   * flags is null, a value read from this is asked to add the NB and handle; if the returned br
   * reports valid, the NB accepts the handle and two further methods run on that same read value.
   * Whether or not any of that ran, the result comes from a lookup method on this called with
   * context and a derived key.
   */
  @Override
  public com.intellij.ide.p.P p(com.intellij.ide.p.A context, com.intellij.ide.p.q handle, byte n, long offset) {
    try {
      // Same packing as the constructor: n in the top byte above the low 56 bits of offset; every
      // key below is derived from this packed key, not from offset alone.
      long key = (long) n << 56 | offset << 8 >>> 8;
      long addKey = key ^ 0xfeb1586d0aL;
      int addHigh = (int) (addKey >>> 56);
      long addLow = addKey << 8 >>> 8;
      long validKey = key ^ 0x4408c61cd6f6L;
      long acceptKey = key ^ 0x786c24e167ccL;
      long modifyKey = key ^ 0x73f9490c2270L;
      long notifyKey = key ^ 0x79db1240e10aL;
      long findKey = key ^ 0x30025a71c828L;
      int[] flags = bb.N_3();
      Object entries = st.c(1633440057581246309L, key).get(this);
      Object[] lookupArgs = st.a(context);
      Method lookup = st.d(1528036727803602722L, key);
      Object found;
      try {
        found = lookup.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NB session = (NB) found;
      Object target = this;
      // With no NB for context, nothing is added and control goes straight to the final lookup.
      if (session != null) {
        if (n < 0) {
          return (com.intellij.ide.p.P) target;
        }
        // bb.N_3() returning non-null also skips the add and its follow-up calls.
        if (flags == null) {
          Object root = st.c(1633495297531051912L, key).get(target);
          // Argument order: the byte part of addKey, the NB, the handle, null, then the 56-bit
          // part.
          Object[] addArgs = st.a((byte) addHigh, session, handle, null, addLow);
          Method addMethod = st.d(1536727207515656399L, key);
          br added;
          try {
            added = (br) addMethod.invoke(root, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] validArgs = st.a(validKey);
          Method validMethod = st.d(1542723615360219881L, key);
          boolean valid;
          try {
            // Validity gates the rest; when the br reports false, the NB and the read value get
            // none of the three follow-up calls.
            valid = (Boolean) validMethod.invoke(added, validArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (valid) {
            Object[] acceptArgs = st.a(acceptKey, handle, true);
            Method acceptMethod = st.d(1535148715121666365L, key);
            try {
              // The NB receives the derived key, the handle and true.
              acceptMethod.invoke(session, acceptArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Re-reads the value through the same id as the add call, once for each follow-up
            // call, instead of reusing root.
            Object modifyTarget = st.c(1633495297531051912L, key).get(this);
            Object[] modifyArgs = st.a(modifyKey, true, null);
            Method modifyMethod = st.d(1540263368853288138L, key);
            try {
              modifyMethod.invoke(modifyTarget, modifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Runs last, after the NB accepted the handle and the previous call on the read value
            // returned.
            Object notifyTarget = st.c(1633495297531051912L, key).get(this);
            Object[] notifyArgs = st.a(notifyKey);
            Method notifyMethod = st.d(1536308499078435590L, key);
            try {
              notifyMethod.invoke(notifyTarget, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      // Every path that gets past the n < 0 check reaches this call, so the returned P reflects
      // the state after any add.
      Object[] findArgs = st.a(context, findKey);
      Method findMethod = st.d(1633198935281786036L, key);
      Object result;
      try {
        result = findMethod.invoke(target, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The method's result is cast to P, so that method must return a P or null.
      return (com.intellij.ide.p.P) result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Releases every handle listed for context, then walks the same collection again and passes the
   * first handle whose node check reports false, with context and a split key, to a method on
   * this. The handles come from a method on this called with context. Handles with a null node are
   * skipped, and a failed release is swallowed so one handle cannot stop the rest. Leaving through
   * break outer or an exception first calls a finish method on a value read from this; the return
   * statements inside the loops leave without that call.
   */
  @Override
  public void p_8(long offset, com.intellij.ide.p.A context) {
    try {
      // Each step gets its own key from offset; the prepare, check and add calls take theirs split
      // into a byte and a 56-bit part.
      long collectKey = offset ^ 0x40560002e446L;
      long releaseKey = offset ^ 0x547a049a59d3L;
      long prepareKey = offset ^ 0x5c78068b1af2L;
      int prepareHigh = (int) (prepareKey >>> 56);
      long prepareLow = prepareKey << 8 >>> 8;
      long checkKey = offset ^ 0x6d69226127a8L;
      int checkHigh = (int) (checkKey >>> 56);
      long checkLow = checkKey << 8 >>> 8;
      long addKey = offset ^ 0x7e985b5c468fL;
      int addHigh = (int) (addKey >>> 56);
      long addLow = addKey << 8 >>> 8;
      long finishKey = offset ^ 0x743491ca785L;
      int[] flags = bb.N_3();
      Object[] collectArgs = st.a(context, collectKey);
      Method collectMethod = st.d(5775015131451351987L, offset);
      Collection collection;
      try {
        collection = (Collection) collectMethod.invoke(this, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This try acts as a finally: the catch below calls the same finish method and rethrows, and
      // the code after the try repeats that call on the normal exit.
      try {
        Object[] iteratorArgs = st.d();
        Method iteratorMethod = st.d(6047893328654208758L, offset);
        Object iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(collection, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // outer is re-entered through continue outer for each element of the first pass; break
        // outer leaves both passes at once.
        outer:
        while (true) {
          // first pass: release every handle, ignoring failures
          Object[] hasNextArgs = st.d();
          Method hasNextMethod = st.d(5982652301705939439L, offset);
          boolean hasMore;
          try {
            hasMore = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // exhausted records that the first pass has run out, which sends the inner loop to fetch
          // a fresh iterator.
          Object element = null;
          boolean exhausted;
          if (hasMore) {
            Object[] nextArgs = st.d();
            Method nextMethod = st.d(5982872103222102761L, offset);
            try {
              element = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exhausted = false;
          } else {
            exhausted = true;
          }
          Object pending;
          boolean checked;
          while (true) {
            pending = null;
            if (!exhausted) {
              com.intellij.ide.p.q handle = (com.intellij.ide.p.q) element;
              boolean released = true;
              // Any Throwable from the release, including unwrapped target exceptions, is caught
              // and only clears released.
              try {
                Object[] releaseArgs = st.a(releaseKey);
                Method releaseMethod = st.d(6033104264466183763L, offset);
                try {
                  releaseMethod.invoke(handle, releaseArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable ignored) {
                released = false;
              }
              // With a positive offset and flags null, a successful release neither breaks nor
              // exits; control reaches continue outer and the next element.
              if (released) {
                pending = flags;
                if (offset < 0L) {
                  checked = true;
                  break;
                }
                if (pending != null) {
                  checked = false;
                  break;
                }
              }
              if (flags != null) {
                exhausted = true;
                continue;
              }
              // Moves on to the next element of the first pass, whether or not the release
              // succeeded.
              continue outer;
            }
            // A second iterator from the same collection, obtained through the same method id as
            // the first, so the second pass starts again from the first handle.
            Object[] restartArgs = st.d();
            Method restartMethod = st.d(6047893328654208758L, offset);
            try {
              element = (Iterator) restartMethod.invoke(collection, restartArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (offset < 0L) {
              exhausted = false;
              continue;
            }
            // The new iterator replaces the spent one; checked false makes the second pass ask
            // whether an element remains before reading one.
            iterator = element;
            checked = false;
            break;
          }
          // second pass: add the first handle whose node is missing its check
          while (true) {
            // pending receives the iterator's Boolean, and checked marks it as fresh so the next
            // round tests it instead of asking again.
            if (!checked) {
              Object[] hasNextArgs2 = st.d();
              Method hasNextMethod2 = st.d(5982652301705939439L, offset);
              try {
                pending = hasNextMethod2.invoke(iterator, hasNextArgs2);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              checked = true;
              continue;
            }
            // When the second pass runs out without a failing check, control leaves both loops and
            // reaches the finish call.
            if (!(Boolean) pending) {
              break outer;
            }
            Object[] nextArgs = st.d();
            Method nextMethod = st.d(5982872103222102761L, offset);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.intellij.ide.p.q handle = (com.intellij.ide.p.q) next;
            // Each handle is prepared before its node is read, so the node comes from the prepared
            // handle.
            Object[] prepareArgs = st.a((byte) prepareHigh, prepareLow);
            Method prepareMethod = st.d(6051980548058845209L, offset);
            try {
              prepareMethod.invoke(handle, prepareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] nodeArgs = st.d();
            Method nodeMethod = st.d(6044173671684947793L, offset);
            com.intellij.p.s.N node;
            try {
              node = (com.intellij.p.s.N) nodeMethod.invoke(handle, nodeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A non-null flags array ends the method here, before the check and without the finish
            // call.
            if (flags != null) {
              return;
            }
            Object state = node;
            if (offset > 0L) {
              // A handle with a null node is skipped; checked false fetches the next one.
              if (state == null) {
                checked = false;
                continue;
              }
              Object[] checkArgs = st.a((byte) checkHigh, checkLow);
              Method checkMethod = st.d(6042719312790418150L, offset);
              try {
                state = checkMethod.invoke(state, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Only a false check leads to the add; a true one moves on to the next handle.
            if (!(Boolean) state) {
              Object[] addArgs = st.a(context, handle, (byte) addHigh, addLow);
              Method addMethod = st.d(5774929302812487150L, offset);
              try {
                addMethod.invoke(this, addArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // For positive offsets the add is followed by break outer, so at most one handle is
              // added per call and the finish call still runs.
              if (offset > 0L) {
                break outer;
              }
              return;
            }
            checked = false;
          }
        }
      } catch (Throwable e) {
        // The finish call runs before the caught Throwable is rethrown; if the finish call throws,
        // its exception replaces the original.
        Object tracker = st.c(5774786569165060359L, offset).get(this);
        Object[] finishArgs = st.a(finishKey);
        Method finishMethod = st.d(6043108221666170249L, offset);
        try {
          finishMethod.invoke(tracker, finishArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        // Rethrows the original Throwable, which the outer catch passes through rethrow$.
        throw e;
      }
      // Normal exit, reached through break outer.
      Object tracker = st.c(5774786569165060359L, offset).get(this);
      Object[] finishArgs = st.a(finishKey);
      Method finishMethod = st.d(6043108221666170249L, offset);
      try {
        finishMethod.invoke(tracker, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Hands a Runnable that calls clearPages(skipScan) to a method of the executor from
   * AppExecutorUtil.getAppExecutorService(), chosen reflectively by offset; this method does not
   * call clearPages directly.
   */
  @Override
  public void p(boolean skipScan, long offset) {
    try {
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      // The lambda captures skipScan, so clearPages sees the value given to this call.
      Object[] runArgs = st.a((Runnable) () -> clearPages(skipScan));
      Method runMethod = st.d(-3012434684485736370L, offset);
      try {
        runMethod.invoke(executor, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Clears a cache obtained from a value read from this, then takes a quick path or scans. With
   * flags null and skipScan true it calls one more method on that value and returns. Otherwise
   * that value yields a result filtered with isPageEntry, which is passed to a store method on the
   * value cast to bb; when the stored result's Boolean is false, one more method runs. The scan
   * path ends with a finish call, on normal exit and on exceptions alike.
   */
  private void clearPages(final boolean skipScan) {
    try {
      // A fixed seed instead of an offset parameter, so the derived keys are identical on every
      // run.
      long l = 55297245229963L;
      long cacheKey = l ^ 0x6a788d9fe328L;
      long clearKey = l ^ 0x6994cc0daa3bL;
      long quickKey = l ^ 0x6436d32677c9L;
      int quickHigh = (int) (quickKey >>> 56);
      long quickLow = quickKey << 8 >>> 8;
      long dropKey = l ^ 0x5eadcb178518L;
      long storeKey = l ^ 0x777d67bed5dcL;
      long missingKey = l ^ 0x7c94b1771e8eL;
      long finishKey = l ^ 0x75cd5c58547fL;
      int[] flags = bb.N_3();
      // Every read in this method uses this same id except the first argument of the finish calls,
      // so all calls act on one value read from this.
      Object owner = st.c(-5637528146552006432L, l).get(this);
      Object[] cacheArgs = st.a(cacheKey);
      Method cacheMethod = st.d(-5605219380098194730L, l);
      Object cache;
      try {
        cache = cacheMethod.invoke(owner, cacheArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clearArgs = st.a(clearKey);
      Method clearMethod = st.d(-5605109143739525534L, l);
      try {
        // The clear runs before skipScan is examined, so it happens on both paths.
        clearMethod.invoke(cache, clearArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // found starts as skipScan; when flags is non-null no scan runs, so found stays skipScan and
      // decides whether the last call below happens.
      boolean found = skipScan;
      if (flags == null && skipScan) {
        Object quickTarget = st.c(-5637528146552006432L, l).get(this);
        Object[] quickArgs = st.a((byte) quickHigh, quickLow);
        Method quickMethod = st.d(-5614133128803094686L, l);
        try {
          quickMethod.invoke(quickTarget, quickArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The quick path returns before the try, so it skips the finish call.
        return;
      }
      try {
        if (flags == null) {
          bb outer = (bb) st.c(-5637528146552006432L, l).get(this);
          Object source = st.c(-5637528146552006432L, l).get(this);
          // isPageEntry is passed as the Predicate, together with dropKey and false.
          Object[] dropArgs = st.a(dropKey, false, (Predicate<com.intellij.p.s.N>) p0::isPageEntry);
          Method dropMethod = st.d(-5618187711022083166L, l);
          Object dropped;
          try {
            dropped = dropMethod.invoke(source, dropArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] storeArgs = st.a(dropped, storeKey);
          Method storeMethod = st.d(-5608379237270146925L, l);
          Object stored;
          try {
            stored = storeMethod.invoke(outer, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] foundArgs = st.d();
          Method foundMethod = st.d(-5600410820276732050L, l);
          try {
            // The stored result must supply a Boolean through a no-argument method; that value
            // becomes found.
            found = (Boolean) foundMethod.invoke(stored, foundArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A false found, from the scan or from skipScan when flags is non-null, triggers this
        // call.
        if (!found) {
          Object missingTarget = st.c(-5637528146552006432L, l).get(this);
          Object[] missingArgs = st.a(missingKey);
          Method missingMethod = st.d(-5600311312765403345L, l);
          try {
            missingMethod.invoke(missingTarget, missingArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable e) {
        // As in p_8, the finish call runs before the exception is rethrown.
        Object finishTarget = st.c(-5637528146552006432L, l).get(this);
        Object[] finishArgs = st.a(st.c(-5637793502762324506L, l).get(this), finishKey);
        Method finishMethod = st.d(-5618043428574683324L, l);
        try {
          finishMethod.invoke(finishTarget, finishArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        throw e;
      }
      // Normal exit of the scan path; the finish call receives the value read through the second
      // id first and finishKey second.
      bb outer = (bb) st.c(-5637528146552006432L, l).get(this);
      Object[] finishArgs = st.a(st.c(-5637793502762324506L, l).get(this), finishKey);
      Method finishMethod = st.d(-5618043428574683324L, l);
      try {
        finishMethod.invoke(outer, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Predicate used by clearPages. With flags null, a node that is not an o yields true, and an o
   * yields the Boolean its check method returns. When bb.N_3() returns non-null the result is
   * simply whether the node is an o. A null node is not an o, so with flags null it yields true.
   */
  private static boolean isPageEntry(com.intellij.p.s.N node) {
    try {
      long l = 108747734219078L;
      long key = l ^ 0x3a6f786c2498L;
      int[] flags = bb.N_3();
      boolean matches = node instanceof o;
      if (flags != null) {
        return matches;
      }
      if (!matches) {
        return true;
      }
      o page = (o) node;
      Object[] checkArgs = st.a(key);
      Method checkMethod = st.d(8706558956152754788L, l);
      try {
        return (Boolean) checkMethod.invoke(page, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Throws for a null value passed to or returned from a checked member; index 1 and 2 are return values.
  private static void b(int index) {
    try {
      long l = 4704359826680L;
      int[] flags = bb.N_3();
      // Indices 1 and 2 select an IllegalStateException with a two-slot argument array; any other
      // index selects an IllegalArgumentException with three slots.
      boolean returnCheck = index == 1 || index == 2;
      String format;
      if (returnCheck) {
        // Every decodeString call in this method passes constant arguments, so each call site
        // always yields the same cached string.
        format = decodeString(-1370598990 + -(char) -28732, 1370598990 + (char) -12542, (int) l);
      } else {
        format = decodeString(-1370598990 + -(char) -28733, -1370598990 + -(char) -13230, (int) l);
      }
      int size;
      if (flags != null) {
        size = index;
      } else {
        // When flags is non-null the array is sized by index instead, and args[0] is left null.
        size = returnCheck ? 2 : 3;
      }
      Object[] args = new Object[size];
      if (flags == null) {
        if (returnCheck) {
          args[0] = decodeString(-1370598990 + -(char) -28730, 1370598990 + (char) -31464, (int) l);
        } else {
          args[0] = decodeString(-1370598990 + -(char) -28731, -1370598990 + -(char) -28024, (int) l);
        }
      }
      // Index 1 with flags null and index 2 differ only in which string goes into args[1]; the
      // default branch covers the argument checks, index 0 among them.
      switch (index) {
        case 1:
          args[1] = decodeString(-1370598990 + -(char) -28728, 1370598990 + (char) -25752, (int) l);
          if (flags != null) {
            args[1] = decodeString(-1370598990 + -(char) -28727, -1370598990 + -(char) -27232, (int) l);
          }
          break;
        case 2:
          args[1] = decodeString(-1370598990 + -(char) -28727, -1370598990 + -(char) -27232, (int) l);
          break;
        default:
          args[1] = decodeString(-1370598990 + -(char) -28729, 1370598990 + (char) -13774, (int) l);
          if (flags != null) {
            args[1] = decodeString(-1370598990 + -(char) -28728, 1370598990 + (char) -25752, (int) l);
            args[1] = decodeString(-1370598990 + -(char) -28727, -1370598990 + -(char) -27232, (int) l);
          }
          break;
      }
      // Argument checks fill the third slot; return checks have only two.
      if (!returnCheck) {
        args[2] = decodeString(-1370598990 + -(char) -28726, -1370598990 + -(char) -19449, (int) l);
      }
      String message;
      try {
        // String.format throws IllegalFormatException, a subclass of IllegalArgumentException,
        // when format and arguments do not match; unwrap passes it on unchanged.
        message = String.format(format, args);
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      RuntimeException error;
      // The same formatted message goes into either exception type.
      if (returnCheck) {
        error = new IllegalStateException(message);
      } else {
        error = new IllegalArgumentException(message);
      }
      throw error;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns its argument unchanged.
   */
  private static Throwable unwrap(Throwable e) {
    return e;
  }

  /**
   * Returns the string for a slot, decoding it once and caching it. The slot is the low 16 bits of
   * cacheIndex XOR key2 XOR a constant. key1 XOR key2 gives two start keys, one from its low byte
   * and one from its second byte, each reduced by a shift chosen from the low byte of the slot's
   * first char. Even and odd positions are then decoded with their own rolling key.
   */
  private static String decodeString(int cacheIndex, int key1, int key2) {
    // & 0xffff keeps the index in 0..65535, so with arrays of eight only argument combinations
    // landing in 0..7 are usable.
    int idx = (cacheIndex ^ key2 ^ 0xffff8517) & 0xffff;
    // A filled slot is returned without decoding again.
    if (decodedStrings[idx] == null) {
      char[] chars = encodedStrings[idx].toCharArray();
      int shift;
      // Only the low byte of the first char selects the shift; the default branch covers 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 194;
          break;
        case 1:
          shift = 255;
          break;
        case 2:
          shift = 253;
          break;
        case 3:
          shift = 99;
          break;
        case 4:
          shift = 233;
          break;
        case 5:
          shift = 242;
          break;
        case 6:
          shift = 10;
          break;
        case 7:
          shift = 159;
          break;
        case 8:
          shift = 165;
          break;
        case 9:
          shift = 4;
          break;
        case 10:
          shift = 25;
          break;
        case 11:
          shift = 30;
          break;
        case 12:
          shift = 218;
          break;
        case 13:
          shift = 35;
          break;
        case 14:
          shift = 196;
          break;
        case 15:
          shift = 90;
          break;
        case 16:
          shift = 62;
          break;
        case 17:
          shift = 154;
          break;
        case 18:
          shift = 236;
          break;
        case 19:
          shift = 208;
          break;
        case 20:
          shift = 147;
          break;
        case 21:
          shift = 178;
          break;
        case 22:
          shift = 199;
          break;
        case 23:
          shift = 230;
          break;
        case 24:
          shift = 179;
          break;
        case 25:
          shift = 67;
          break;
        case 26:
          shift = 14;
          break;
        case 27:
          shift = 174;
          break;
        case 28:
          shift = 250;
          break;
        case 29:
          shift = 53;
          break;
        case 30:
          shift = 81;
          break;
        case 31:
          shift = 158;
          break;
        case 32:
          shift = 123;
          break;
        case 33:
          shift = 42;
          break;
        case 34:
          shift = 74;
          break;
        case 35:
          shift = 41;
          break;
        case 36:
          shift = 116;
          break;
        case 37:
          shift = 192;
          break;
        case 38:
          shift = 113;
          break;
        case 39:
          shift = 103;
          break;
        case 40:
          shift = 109;
          break;
        case 41:
          shift = 50;
          break;
        case 42:
          shift = 239;
          break;
        case 43:
          shift = 173;
          break;
        case 44:
          shift = 3;
          break;
        case 45:
          shift = 60;
          break;
        case 46:
          shift = 44;
          break;
        case 47:
          shift = 28;
          break;
        case 48:
          shift = 204;
          break;
        case 49:
          shift = 203;
          break;
        case 50:
          shift = 122;
          break;
        case 51:
          shift = 33;
          break;
        case 52:
          shift = 31;
          break;
        case 53:
          shift = 206;
          break;
        case 54:
          shift = 225;
          break;
        case 55:
          shift = 112;
          break;
        case 56:
          shift = 119;
          break;
        case 57:
          shift = 249;
          break;
        case 58:
          shift = 77;
          break;
        case 59:
          shift = 79;
          break;
        case 60:
          shift = 20;
          break;
        case 61:
          shift = 185;
          break;
        case 62:
          shift = 124;
          break;
        case 63:
          shift = 163;
          break;
        case 64:
          shift = 2;
          break;
        case 65:
          shift = 127;
          break;
        case 66:
          shift = 76;
          break;
        case 67:
          shift = 83;
          break;
        case 68:
          shift = 12;
          break;
        case 69:
          shift = 188;
          break;
        case 70:
          shift = 241;
          break;
        case 71:
          shift = 78;
          break;
        case 72:
          shift = 91;
          break;
        case 73:
          shift = 186;
          break;
        case 74:
          shift = 216;
          break;
        case 75:
          shift = 228;
          break;
        case 76:
          shift = 27;
          break;
        case 77:
          shift = 61;
          break;
        case 78:
          shift = 137;
          break;
        case 79:
          shift = 200;
          break;
        case 80:
          shift = 160;
          break;
        case 81:
          shift = 86;
          break;
        case 82:
          shift = 227;
          break;
        case 83:
          shift = 59;
          break;
        case 84:
          shift = 149;
          break;
        case 85:
          shift = 72;
          break;
        case 86:
          shift = 70;
          break;
        case 87:
          shift = 47;
          break;
        case 88:
          shift = 111;
          break;
        case 89:
          shift = 240;
          break;
        case 90:
          shift = 237;
          break;
        case 91:
          shift = 89;
          break;
        case 92:
          shift = 121;
          break;
        case 93:
          shift = 9;
          break;
        case 94:
          shift = 220;
          break;
        case 95:
          shift = 170;
          break;
        case 96:
          shift = 224;
          break;
        case 97:
          shift = 155;
          break;
        case 98:
          shift = 207;
          break;
        case 99:
          shift = 93;
          break;
        case 100:
          shift = 18;
          break;
        case 101:
          shift = 211;
          break;
        case 102:
          shift = 189;
          break;
        case 103:
          shift = 84;
          break;
        case 104:
          shift = 246;
          break;
        case 105:
          shift = 215;
          break;
        case 106:
          shift = 252;
          break;
        case 107:
          shift = 190;
          break;
        case 108:
          shift = 143;
          break;
        case 109:
          shift = 172;
          break;
        case 110:
          shift = 182;
          break;
        case 111:
          shift = 232;
          break;
        case 112:
          shift = 56;
          break;
        case 113:
          shift = 180;
          break;
        case 114:
          shift = 213;
          break;
        case 115:
          shift = 151;
          break;
        case 116:
          shift = 39;
          break;
        case 117:
          shift = 169;
          break;
        case 118:
          shift = 97;
          break;
        case 119:
          shift = 118;
          break;
        case 120:
          shift = 96;
          break;
        case 121:
          shift = 43;
          break;
        case 122:
          shift = 136;
          break;
        case 123:
          shift = 45;
          break;
        case 124:
          shift = 7;
          break;
        case 125:
          shift = 5;
          break;
        case 126:
          shift = 146;
          break;
        case 127:
          shift = 247;
          break;
        case 128:
          shift = 34;
          break;
        case 129:
          shift = 210;
          break;
        case 130:
          shift = 148;
          break;
        case 131:
          shift = 66;
          break;
        case 132:
          shift = 201;
          break;
        case 133:
          shift = 8;
          break;
        case 134:
          shift = 22;
          break;
        case 135:
          shift = 1;
          break;
        case 136:
          shift = 222;
          break;
        case 137:
          shift = 0;
          break;
        case 138:
          shift = 131;
          break;
        case 139:
          shift = 71;
          break;
        case 140:
          shift = 125;
          break;
        case 141:
          shift = 129;
          break;
        case 142:
          shift = 171;
          break;
        case 143:
          shift = 251;
          break;
        case 144:
          shift = 145;
          break;
        case 145:
          shift = 197;
          break;
        case 146:
          shift = 128;
          break;
        case 147:
          shift = 117;
          break;
        case 148:
          shift = 51;
          break;
        case 149:
          shift = 152;
          break;
        case 150:
          shift = 95;
          break;
        case 151:
          shift = 75;
          break;
        case 152:
          shift = 181;
          break;
        case 153:
          shift = 212;
          break;
        case 154:
          shift = 219;
          break;
        case 155:
          shift = 238;
          break;
        case 156:
          shift = 58;
          break;
        case 157:
          shift = 64;
          break;
        case 158:
          shift = 234;
          break;
        case 159:
          shift = 65;
          break;
        case 160:
          shift = 6;
          break;
        case 161:
          shift = 94;
          break;
        case 162:
          shift = 221;
          break;
        case 163:
          shift = 139;
          break;
        case 164:
          shift = 73;
          break;
        case 165:
          shift = 162;
          break;
        case 166:
          shift = 135;
          break;
        case 167:
          shift = 11;
          break;
        case 168:
          shift = 37;
          break;
        case 169:
          shift = 57;
          break;
        case 170:
          shift = 205;
          break;
        case 171:
          shift = 195;
          break;
        case 172:
          shift = 80;
          break;
        case 173:
          shift = 187;
          break;
        case 174:
          shift = 88;
          break;
        case 175:
          shift = 198;
          break;
        case 176:
          shift = 161;
          break;
        case 177:
          shift = 85;
          break;
        case 178:
          shift = 82;
          break;
        case 179:
          shift = 36;
          break;
        case 180:
          shift = 63;
          break;
        case 181:
          shift = 98;
          break;
        case 182:
          shift = 141;
          break;
        case 183:
          shift = 191;
          break;
        case 184:
          shift = 223;
          break;
        case 185:
          shift = 235;
          break;
        case 186:
          shift = 87;
          break;
        case 187:
          shift = 24;
          break;
        case 188:
          shift = 217;
          break;
        case 189:
          shift = 248;
          break;
        case 190:
          shift = 21;
          break;
        case 191:
          shift = 156;
          break;
        case 192:
          shift = 115;
          break;
        case 193:
          shift = 183;
          break;
        case 194:
          shift = 110;
          break;
        case 195:
          shift = 23;
          break;
        case 196:
          shift = 107;
          break;
        case 197:
          shift = 106;
          break;
        case 198:
          shift = 100;
          break;
        case 199:
          shift = 133;
          break;
        case 200:
          shift = 176;
          break;
        case 201:
          shift = 52;
          break;
        case 202:
          shift = 130;
          break;
        case 203:
          shift = 243;
          break;
        case 204:
          shift = 54;
          break;
        case 205:
          shift = 193;
          break;
        case 206:
          shift = 167;
          break;
        case 207:
          shift = 166;
          break;
        case 208:
          shift = 69;
          break;
        case 209:
          shift = 120;
          break;
        case 210:
          shift = 175;
          break;
        case 211:
          shift = 144;
          break;
        case 212:
          shift = 48;
          break;
        case 213:
          shift = 104;
          break;
        case 214:
          shift = 231;
          break;
        case 215:
          shift = 108;
          break;
        case 216:
          shift = 16;
          break;
        case 217:
          shift = 150;
          break;
        case 218:
          shift = 101;
          break;
        case 219:
          shift = 245;
          break;
        case 220:
          shift = 105;
          break;
        case 221:
          shift = 153;
          break;
        case 222:
          shift = 68;
          break;
        case 223:
          shift = 226;
          break;
        case 224:
          shift = 184;
          break;
        case 225:
          shift = 13;
          break;
        case 226:
          shift = 32;
          break;
        case 227:
          shift = 214;
          break;
        case 228:
          shift = 168;
          break;
        case 229:
          shift = 29;
          break;
        case 230:
          shift = 102;
          break;
        case 231:
          shift = 229;
          break;
        case 232:
          shift = 209;
          break;
        case 233:
          shift = 132;
          break;
        case 234:
          shift = 244;
          break;
        case 235:
          shift = 15;
          break;
        case 236:
          shift = 46;
          break;
        case 237:
          shift = 142;
          break;
        case 238:
          shift = 92;
          break;
        case 239:
          shift = 55;
          break;
        case 240:
          shift = 202;
          break;
        case 241:
          shift = 114;
          break;
        case 242:
          shift = 19;
          break;
        case 243:
          shift = 38;
          break;
        case 244:
          shift = 157;
          break;
        case 245:
          shift = 49;
          break;
        case 246:
          shift = 138;
          break;
        case 247:
          shift = 126;
          break;
        case 248:
          shift = 40;
          break;
        case 249:
          shift = 254;
          break;
        case 250:
          shift = 177;
          break;
        case 251:
          shift = 134;
          break;
        case 252:
          shift = 17;
          break;
        case 253:
          shift = 164;
          break;
        case 254:
          shift = 140;
          break;
        default:
          shift = 26;
          break;
      }
      int mixed = key1 ^ key2;
      // Subtracting the shift and adding 256 when negative keeps the key in 0..255: a low byte of
      // 10 with a shift of 26 gives 10 - 26 = -16, stored as 240.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // (mixed & 0xffff) >>> 8 takes bits 8 to 15 as the start key for odd positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // The first char is decoded too, after it has chosen the shift.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and XORed with the char just decoded: a
          // key of 1 rotates to 32, since 1 >>> 3 is 0 and 1 << 5 is 32, so each key depends on
          // every earlier decoded char of its half.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned so that equal strings in different slots share one instance.
      decodedStrings[idx] = new String(chars).intern();
    }
    return decodedStrings[idx];
  }

  /**
   * Throws any Throwable without declaring it: the cast to T is unchecked and erased, so nothing
   * is checked at run time and the original object propagates. The RuntimeException return type
   * lets callers write throw rethrow$(e), telling the compiler that the path ends there.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
