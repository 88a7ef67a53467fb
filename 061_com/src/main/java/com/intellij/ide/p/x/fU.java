/*
 * Builds user-facing strings for node (q) and component (M) objects, each public method returning
 * a String or null. Most outside work goes through java.lang.reflect: a Method from vi.d is
 * invoked with an Object[] from vi.a, any InvocationTargetException is unwrapped to its cause, and
 * every Throwable leaves unchecked through rethrow. Message text comes from a static table that
 * the static initializer fills into a. The a(...) method turns each entry into a String on first
 * use and caches it in b, and the result is usually handed with a derived key to a reflective
 * formatter. Most methods pack a char, int and short into one 64-bit key and XOR it with per-call
 * constants to get sub-keys. They branch on the sign of the key or its parts, and on whether
 * fW.f() returns null.
 */
package com.intellij.ide.p.x;

import com.intellij.BundleBase;
import com.intellij.ide.model.f5;
import com.intellij.ide.model.pr;
import com.intellij.ide.model.vi;
import com.intellij.ide.model.xS;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance carries only the handler given to its constructor; the table text lives in static
 * arrays that all instances share.
 */
public final class fU implements J {
  @NotNull
  private final a f;
  // encoded string table and the cache of decoded entries
  private static final String[] a;
  /**
   * Same indexing as a: b[i] stays null until a(...) first handles a[i], after which the interned
   * result is reused. It is created with 33 slots, so every index a(...) computes must be below
   * 33.
   */
  private static final String[] b;

  static {
    // Holds up to 33 chunks; count advances once per stored chunk, so the data must yield at most
    // 33 chunks in total or the store throws ArrayIndexOutOfBoundsException.
    String[] decoded = new String[33];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk is 24 characters long. Each later length is read from the single character
    // after the previous chunk, so the data interleaves one length character with each chunk body.
    char chunkLength = '\u0018';
    int offset = -1;
    chunks:
    while (true) {
      // Chunks of the first data string are unmasked with salt 5; chunks of the second string use
      // salt 44, set further down.
      int salt = 5;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // pass stays -1 for the first data string, which selects the default branch below that moves
      // on to the second string; pass 0 marks the second string, whose end publishes the tables.
      int pass = -1;
      while (true) {
        int mode = pass;
        char[] chars = chunk.toCharArray();
        int position = 0;
        int limit = chars.length;
        int mask = salt;
        int checking;
        if (chars.length <= 1) {
          checking = 0;
        }
        else {
          checking = 1;
        }
        // Alternates between the end test and unmasking one character. Each trip through the inner
        // loop XORs chars[position] and advances position, until position reaches the chunk
        // length.
        while (true) {
          if (checking != 0) {
            if (limit <= position) {
              String value = new String(chars).intern();
              // Both modes store the finished chunk and, if data remains, read the next length
              // character; they differ only once the current data string is used up.
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // a and a fresh all-null b are assigned here, when the second string runs out,
                  // and nowhere else, so the class initializer completes with both arrays in
                  // place.
                  a = decoded;
                  b = new String[33];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  // The first string is used up, so processing switches to the second data string,
                  // whose first chunk is 12 characters long; offset restarts at -1 so the
                  // increment below lands on index 0.
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\f';
                  offset = -1;
                  break;
              }
              // From here on, chunks use salt 44 and pass 0, so the end of each chunk takes case
              // 0.
              salt = 44;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checking = 0;
            continue;
          }
          int key = mask;
          int index = position;
          while (true) {
            char current = chars[index];
            int shift;
            // The position-dependent constant repeats every 7 characters, and a character's mask
            // is salt ^ constant. For example, position 0 with salt 5 gives 5 ^ 27 = 30, and
            // position 7 reuses the same 30.
            switch (position % 7) {
              case 0:
                shift = 27;
                break;
              case 1:
                shift = 30;
                break;
              case 2:
                shift = 55;
                break;
              case 3:
                shift = 81;
                break;
              case 4:
                shift = 110;
                break;
              case 5:
                shift = 112;
                break;
              default:
                shift = 102;
                break;
            }
            // XOR with a fixed mask is its own inverse, so the same mask applied twice gives back
            // the starting character.
            chars[index] = (char)(current ^ (key ^ shift));
            position++;
            // mask holds the salt, which is 5 or 44 and so never zero, so exactly one character is
            // processed before control returns to the end test.
            if (mask != 0) {
              checking = 1;
              break;
            }
            key = mask;
            index = mask;
          }
        }
      }
    }
  }

  /**
   * Combines the three key parts into one 64-bit key in the same layout the public methods use,
   * and stores the handler.
   */
  public fU(@NotNull char keyHigh, int keyMiddle, @NotNull a handler, short keyLow) {
    // Example: keyHigh 1, keyMiddle 2, keyLow 3 packs to 0x0001000000020003. The >>> 16 after <<
    // 32 keeps a negative int out of the top 16 bits, and << 48 >>> 48 keeps only the short's low
    // 16 bits, so keyLow -1 contributes 0xFFFF.
    long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    this.f = handler;
  }

  /**
   * For a positive key, vi.c supplies a member whose get reads a value from this instance. That
   * value is the target of a Method from vi.d, called with the Object[] that vi.a built from
   * component. For zero or a negative key no call is made, and component itself is cast and
   * returned.
   */
  @Override
  @NlsSafe
  @NotNull
  public String p(@NotNull long key, @NotNull com.intellij.ide.p.M component) {
    try {
      Object result = component;
      if (key > 0L) {
        // members are resolved reflectively from the key
        Object handler = vi.c(-2194809625698834605L, key).get(this);
        Object[] args = vi.a(component);
        Method method = vi.d(-2279689745334543918L, key);
        try {
          result = method.invoke(handler, args);
        }
        catch (InvocationTargetException e) {
          // Unwrapping InvocationTargetException lets the caller see the target's own exception
          // instead of the reflection wrapper; the outer catch then passes it through rethrow
          // unchanged.
          throw e.getTargetException();
        }
      }
      return (String)result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @Nullable
  public String f(@NotNull com.intellij.ide.p.M component, char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      // The delegate's sub-key is the packed key XOR a fixed constant, split back with the inverse
      // shifts. key >>> 48 gives the top 16 bits, key << 16 >>> 32 gives bits 16-47 and key << 48
      // >>> 48 gives the low 16 bits. Because XOR with a constant is reversible, each key maps to
      // exactly one sub-key.
      long delegateKey = key ^ 0x1caf68d17e2cL;
      int delegateHigh = (int)(delegateKey >>> 48);
      int delegateMiddle = (int)(delegateKey << 16 >>> 32);
      int delegateLow = (int)(delegateKey << 48 >>> 48);
      // The target value and the Method are both looked up with the full packed key; only the
      // argument array carries the sub-key parts.
      Object handler = vi.c(469547544589107293L, key).get(this);
      Object[] args = vi.a((char)delegateHigh, component, delegateMiddle, (short)delegateLow);
      Method method = vi.d(469740116222723253L, key);
      try {
        return (String)method.invoke(handler, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs up to three boolean checks on node, each a static reflective call with its own
   * XOR-derived sub-key, and turns the outcome into a formatted table entry or null. For a
   * positive key and a non-null fW.f() result, a pass on the first or second check returns one
   * entry. A pass on only the third returns a different entry, and no pass returns null. With a
   * null fW.f() result, only the first check runs, and a pass yields that third-check entry.
   */
  @Override
  @Nullable
  public String p(@NotNull com.intellij.f.x.q node, long key) {
    try {
      long firstKey = key ^ 0x45a450ee2794L;
      long secondKey = key ^ 0x5d05006700b2L;
      long messageKey = key ^ 0x7afc8ca12ed7L;
      long thirdKey = key ^ 0x780014084c03L;
      // fW.f() is read once here, so every branch below tests the same array.
      com.intellij.ide.p.e[] guard = fW.f();
      int flag;
      checked:
      {
        matched:
        {
          com.intellij.ide.p.e[] current;
          lastCheck:
          {
            secondCheck:
            {
              Object[] args = vi.a(firstKey, node);
              Method method = vi.d(2581650332286615561L, key);
              try {
                flag = ((Boolean)method.invoke(null, args)).booleanValue() ? 1 : 0;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              current = guard;
              // A negative key skips the second check and goes straight to the null test before
              // the third; a zero key runs the second check but then leaves before the third.
              if (key < 0L) {
                break lastCheck;
              }
              if (current == null) {
                break secondCheck;
              }
              if (flag != 0) {
                break matched;
              }
              args = vi.a(secondKey, node);
              method = vi.d(2581582072541984832L, key);
              try {
                flag = ((Boolean)method.invoke(null, args)).booleanValue() ? 1 : 0;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (key <= 0L) {
              break checked;
            }
            current = guard;
          }
          if (current == null) {
            break checked;
          }
          if (flag != 0) {
            break matched;
          }
          Object[] args = vi.a(node, thirdKey);
          Method method = vi.d(2581243296852321978L, key);
          try {
            flag = ((Boolean)method.invoke(null, args)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break checked;
        }
        // The matched branch has its own id and seed pair. Its formatter Method id matches the one
        // at the end of the method, so both paths make the same call with messageKey and an empty
        // argument array.
        Object[] args = vi.a(a(-903989790 - -(char)-14152, -903989790 - -(char)-31324, (int)key), messageKey,
                             new Object[0]);
        Method method = vi.d(2447208851801970165L, key);
        try {
          return (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a non-negative key, a zero flag means no check passed and gives null; otherwise flag
      // is replaced by a fixed id one above the matched branch's id, so it selects a different
      // slot in a. For a negative key, the raw flag 0 or 1 is used as the id as it stands.
      if (key >= 0L) {
        if (flag == 0) {
          return null;
        }
        flag = -903989790 - -(char)-14151;
      }
      Object[] args = vi.a(a(flag, 903989790 - 19949, (int)key), messageKey, new Object[0]);
      Method method = vi.d(2447208851801970165L, key);
      try {
        return (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Splits the derived check key into char, int and short and passes them to a Method called on
   * node itself, returning its Boolean result unboxed.
   */
  private static boolean f_3(@NotNull long key, @NotNull com.intellij.f.x.q node) {
    try {
      long checkKey = key ^ 0x53f1431d5f45L;
      int checkHigh = (int)(checkKey >>> 48);
      int checkMiddle = (int)(checkKey << 16 >>> 32);
      int checkLow = (int)(checkKey << 48 >>> 48);
      Object[] args = vi.a((char)checkHigh, checkMiddle, (short)checkLow);
      Method method = vi.d(449416143955326544L, key);
      try {
        return (Boolean)method.invoke(node, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Works like f_3, but passes the derived key as one long instead of three parts.
   */
  private static boolean p(@NotNull long key, @NotNull com.intellij.f.x.q node) {
    try {
      long checkKey = key ^ 0x33f3ba4bea34L;
      Object[] args = vi.a(checkKey);
      Method method = vi.d(2494977390395675693L, key);
      try {
        return (Boolean)method.invoke(node, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reports whether a state object read from node answers Boolean.TRUE when asked with a new f5
   * and the split check key. With a non-null fW.f() result, a node that is not an fN returns false
   * without any call. Boolean.TRUE.equals makes a null or non-Boolean answer count as false
   * instead of throwing.
   */
  private static boolean x(@NotNull com.intellij.f.x.q node, long key) {
    try {
      long stateKey = key ^ 0x652037900da8L;
      long checkKey = key ^ 0x374b04f359acL;
      int checkHigh = (int)(checkKey >>> 48);
      int checkMiddle = (int)(checkKey << 16 >>> 32);
      int checkLow = (int)(checkKey << 48 >>> 48);
      com.intellij.ide.p.e[] guard = fW.f();
      boolean equals;
      notMatched:
      {
        if (guard != null && !(node instanceof com.intellij.ide.p.p.fN)) {
          break notMatched;
        }
        com.intellij.ide.p.p.fN holder = (com.intellij.ide.p.p.fN)node;
        Boolean expected = Boolean.TRUE;
        Object[] stateArgs = vi.a(stateKey);
        Method stateMethod = vi.d(7913571040811385438L, key);
        Object state;
        try {
          state = stateMethod.invoke(holder, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        f5 flag = new f5();
        Object[] flagArgs = vi.a((char)checkHigh, checkMiddle, flag, (short)checkLow);
        Method flagMethod = vi.d(7913662248831920261L, key);
        Object value;
        try {
          value = flagMethod.invoke(state, flagArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        equals = expected.equals(value);
        // Without the fW.f() array the comparison result is returned directly; with it, only a
        // true result returns here, and everything else falls through to false below.
        if (guard == null) {
          return equals;
        }
        if (equals) {
          return true;
        }
      }
      equals = false;
      return equals;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a label for node and may wrap it in a table message. With a non-negative keyMiddle and
   * a non-null fW.f() result, an fN node's text is a title plus suffix from its state object, and
   * any other node's text comes from a method called on node with nameKey. keyLow then picks the
   * result. A non-negative keyLow returns the table entry alone; a negative one, with the array
   * present, passes the entry, messageKey and the text to the reflective formatter.
   */
  @Override
  @NlsSafe
  @NotNull
  public String q(@NotNull com.intellij.f.x.q node, char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long stateKey = key ^ 0x81b507c846eL;
      long textKey = key ^ 0x5a70631fd06aL;
      int textHigh = (int)(textKey >>> 48);
      int textMiddle = (int)(textKey << 16 >>> 32);
      int textLow = (int)(textKey << 48 >>> 48);
      long nameKey = key ^ 0x160fe336529cL;
      long messageKey = key ^ 0x6fc7ff45eb12L;
      com.intellij.ide.p.e[] guard = fW.f();
      String text;
      resolved:
      {
        Object[] args;
        byName:
        {
          named:
          {
            notHolder:
            {
              args = guard;
              if (keyMiddle < 0) {
                break byName;
              }
              if (args == null) {
                break named;
              }
              if (!(node instanceof com.intellij.ide.p.p.fN)) {
                break notHolder;
              }
              com.intellij.ide.p.p.fN holder = (com.intellij.ide.p.p.fN)node;
              Object[] stateArgs = vi.a(stateKey);
              Method method = vi.d(-2011759020262749288L, key);
              xS state;
              try {
                state = (xS)method.invoke(holder, stateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // detail and title come from the same Method id on state, differing only in the
              // object passed between the key parts: a new P here, a new pr below. String.valueOf
              // turns a null answer into the text "null" instead of failing.
              Object[] detailArgs = vi.a((char)textHigh, textMiddle, new com.intellij.ide.model.P(), (short)textLow);
              Method detailMethod = vi.d(-2011819476317167293L, key);
              Object detailValue;
              try {
                detailValue = detailMethod.invoke(state, detailArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              String detail = String.valueOf(detailValue);
              pr builder = new pr();
              String title;
              String suffix;
              suffixDone:
              {
                emptySuffix:
                {
                  Object[] titleArgs = vi.a((char)textHigh, textMiddle, builder, (short)textLow);
                  Method titleMethod = vi.d(-2011819476317167293L, key);
                  Object titleValue;
                  try {
                    titleValue = titleMethod.invoke(state, titleArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  title = String.valueOf(titleValue);
                  suffix = detail;
                  if (guard == null) {
                    break suffixDone;
                  }
                  // An empty detail adds nothing, so title T gives just T. A non-empty detail D is
                  // appended after a separator entry from the table, giving T + entry + D.
                  if (StringUtil.isEmpty(suffix)) {
                    break emptySuffix;
                  }
                  suffix = a(-1174780410 - 2729, 1174780410 + 5649, (int)key) + detail;
                  break suffixDone;
                }
                suffix = "";
              }
              text = title + suffix;
              // Reaching this point requires a non-null fW.f() result, so the composed text is
              // kept and the name call below is skipped.
              if (keyMiddle <= 0 || guard != null) {
                break resolved;
              }
            }
          }
          // Nodes that are not fN, and any node when fW.f() returned null, get their text from a
          // method called on node with nameKey.
          args = vi.a(nameKey);
        }
        Method method = vi.d(-2005279849002427110L, key);
        try {
          text = (String)method.invoke(node, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The result entry is taken from the table before keyLow is tested, so a non-negative keyLow
      // returns the bare entry and the computed text goes unused.
      String result = a(-1174780410 - 2730, 1174780410 - 13479, (int)key);
      if (keyLow >= 0) {
        return result;
      }
      if (guard != null) {
        Object[] formatArgs = new Object[]{text};
        Object[] args = vi.a(result, messageKey, formatArgs);
        Method method = vi.d(-2003206524939415504L, key);
        try {
          result = (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Describes a date range for node as a table message, using two static reflective calls that
   * return a start and an end Date, each with its own sub-key. With a positive key and a non-null
   * fW.f() result, a missing start or end returns null, and the current time is compared with end.
   * A true comparison returns one entry formatted with start; otherwise another entry is formatted
   * with end. With a null fW.f() result, start is compared with end instead.
   */
  @Override
  @NlsSafe
  @Nullable
  public String f(@NotNull long key, @NotNull com.intellij.f.x.q node) {
    try {
      long startKey = key ^ 0xdaa0e54f830L;
      long endKey = key ^ 0x598159ca9a8L;
      long messageKey = key ^ 0x74c34dac45beL;
      com.intellij.ide.p.e[] guard = fW.f();
      Object[] startArgs = vi.a(node, startKey);
      Method startMethod = vi.d(5240606933385992184L, key);
      Date start;
      try {
        start = (Date)startMethod.invoke(null, startArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] endArgs = vi.a(endKey, node);
      Method endMethod = vi.d(5240522784422529617L, key);
      Date end;
      try {
        end = (Date)endMethod.invoke(null, endArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date compared;
      Object[] args;
      compareArgs:
      {
        compared = start;
        args = guard;
        // A negative key skips both null checks and invokes the comparison on start, passing the
        // fW.f() array as the argument list.
        if (key < 0L) {
          break compareArgs;
        }
        if (args != null) {
          if (compared == null) {
            return null;
          }
          compared = end;
        }
        args = guard;
      }
      withArgs:
      {
        withNow:
        {
          if (key < 0L) {
            break withArgs;
          }
          if (args == null) {
            break withNow;
          }
          if (compared == null) {
            return null;
          }
          // A new Date holds the current time, so the same node can give a different message from
          // one call to the next.
          compared = new Date();
        }
        args = vi.a(end);
      }
      Method compareMethod = vi.d(5362447121364545706L, key);
      int flag;
      try {
        flag = ((Boolean)compareMethod.invoke(compared, args)).booleanValue() ? 1 : 0;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The two message entries use ids 185857260 - 24309 and 185857260 - 24310, which differ by
      // one and so select different slots in a; both go through the same formatter Method id with
      // messageKey.
      int index = flag;
      if (key > 0L) {
        if (index != 0) {
          Object[] messageArgs = vi.a(a(185857260 - 24309, 185857260 - 15401, (int)key), messageKey,
                                      new Object[]{DateFormatUtil.formatDate(start)});
          Method messageMethod = vi.d(5377075045737987740L, key);
          try {
            return (String)messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        index = 185857260 - 24310;
      }
      Object[] messageArgs = vi.a(a(index, 185857260 + 1045, (int)key), messageKey,
                                  new Object[]{DateFormatUtil.formatDate(end)});
      Method messageMethod = vi.d(5377075045737987740L, key);
      try {
        return (String)messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads a Date from node through a reflective call with one derived key; the result may be null,
   * as the annotation states.
   */
  @Nullable
  private static Date f(@NotNull com.intellij.f.x.q node, long key) {
    try {
      long dateKey = key ^ 0x5be9ac137569L;
      Object[] args = vi.a(dateKey);
      Method method = vi.d(-5660298811836905223L, key);
      try {
        return (Date)method.invoke(node, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads a Date from an fN node's state object. It fetches the state and a string from the
   * holder, wraps that string with decoderKey in a new A, and passes the A between the split
   * date-key parts. With a non-null fW.f() result, a node that is not fN returns null before any
   * call.
   */
  @Nullable
  private static Date p_3(@NotNull long key, @NotNull com.intellij.f.x.q node) {
    try {
      long stateKey = key ^ 0x1687f709836aL;
      long saltKey = key ^ 0x508b5e668ef4L;
      long decoderKey = key ^ 0x590a94968618L;
      long dateKey = key ^ 0x44ecc46ad76eL;
      int dateHigh = (int)(dateKey >>> 48);
      int dateMiddle = (int)(dateKey << 16 >>> 32);
      int dateLow = (int)(dateKey << 48 >>> 48);
      com.intellij.ide.p.e[] guard = fW.f();
      Date date = null;
      if (guard != null && !(node instanceof com.intellij.ide.p.p.fN)) {
        return date;
      }
      com.intellij.ide.p.p.fN holder = (com.intellij.ide.p.p.fN)node;
      Object[] stateArgs = vi.a(stateKey);
      Method stateMethod = vi.d(-2084932118886478692L, key);
      xS state;
      try {
        state = (xS)stateMethod.invoke(holder, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] saltArgs = vi.a(saltKey);
      Method saltMethod = vi.d(-2254521506075276549L, key);
      String salt;
      try {
        salt = (String)saltMethod.invoke(holder, saltArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dateArgs = vi.a((char)dateHigh, dateMiddle, new com.intellij.ide.model.A(salt, decoderKey), (short)dateLow);
      Method dateMethod = vi.d(-2085014599344445881L, key);
      Object value;
      try {
        value = dateMethod.invoke(state, dateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      date = (Date)value;
      return date;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the String that a method called on node with one derived key produces; the three key
   * parts use the same packing as the other methods.
   */
  @Override
  @NlsSafe
  @Nullable
  public String x(@NotNull char keyHigh, int keyMiddle, short keyLow, @NotNull com.intellij.f.x.q node) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long nameKey = key ^ 0x433e36db4bacL;
      Object[] args = vi.a(nameKey);
      Method method = vi.d(1007698264134962859L, key);
      try {
        return (String)method.invoke(node, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Formats a value read from an fN node's state into a table message. With a non-null fW.f()
   * result, a node that is not fN or a null state answer returns null. Otherwise the answer's
   * toString becomes the only format argument of a table entry. A negative keyLow instead passes
   * the value itself as the format and the fW.f() array as the arguments.
   */
  @Override
  @NlsSafe
  @Nullable
  public String b(@NotNull char keyHigh, int keyMiddle, short keyLow, @NotNull com.intellij.f.x.q node) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long stateKey = key ^ 0x64a659a93310L;
      long valueKey = key ^ 0x36cd6aca6714L;
      int valueHigh = (int)(valueKey >>> 48);
      int valueMiddle = (int)(valueKey << 16 >>> 32);
      int valueLow = (int)(valueKey << 48 >>> 48);
      long messageKey = key ^ 0x37af6905c6cL;
      com.intellij.ide.p.e[] guard = fW.f();
      String value;
      resolved:
      {
        missing:
        {
          if (guard != null && !(node instanceof com.intellij.ide.p.p.fN)) {
            break missing;
          }
          com.intellij.ide.p.p.fN holder = (com.intellij.ide.p.p.fN)node;
          Object[] stateArgs = vi.a(stateKey);
          Method stateMethod = vi.d(6010800723809844454L, key);
          xS state;
          try {
            state = (xS)stateMethod.invoke(holder, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] valueArgs = vi.a((char)valueHigh, valueMiddle, new com.intellij.ide.p.p.f7(), (short)valueLow);
          Method valueMethod = vi.d(6010889766968661565L, key);
          Object raw;
          try {
            raw = valueMethod.invoke(state, valueArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String text;
          // The null test applies only when fW.f() returned an array; a null answer then moves on
          // as a null value and ends as a null result below.
          if (guard != null && raw == null) {
            text = null;
          }
          else {
            text = raw.toString();
          }
          value = text;
          if (keyMiddle <= 0 || guard != null) {
            break resolved;
          }
        }
        value = null;
      }
      String format;
      Object[] formatArgs;
      call:
      {
        wrap:
        {
          format = value;
          formatArgs = guard;
          if (keyLow < 0) {
            break call;
          }
          if (formatArgs == null) {
            break wrap;
          }
          // A null value returns here, before any table entry is looked up.
          if (format == null) {
            return null;
          }
          format = a(-1339011120 + -(char)-15447, 1339011120 + (char)-25013, (int)key);
        }
        formatArgs = new Object[]{value};
      }
      Object[] args = vi.a(format, messageKey, formatArgs);
      Method method = vi.d(6002527521556948814L, key);
      try {
        return (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a message from component's text when a check on node passes. For a positive key the
   * check is a static reflective call with checkKey; for any other key, component itself is cast
   * to Boolean. On true, three calls run in a chain: a static call with the first split key, a
   * call on its result with the second, and a call on that result with component, false and
   * textKey. On false the result is null.
   */
  @Override
  @Nullable
  public String f(@NotNull com.intellij.f.x.q node, @NotNull com.intellij.ide.p.M component, long key) {
    try {
      long checkKey = key ^ 0x525cc39c9e2bL;
      long firstKey = key ^ 0x211fccbbde0dL;
      int firstHigh = (int)(firstKey >>> 48);
      int firstMiddle = (int)(firstKey << 16 >>> 32);
      int firstLow = (int)(firstKey << 48 >>> 48);
      long secondKey = key ^ 0x5eb7c3c9798bL;
      int secondHigh = (int)(secondKey >>> 48);
      int secondMiddle = (int)(secondKey << 16 >>> 32);
      int secondLow = (int)(secondKey << 48 >>> 48);
      long textKey = key ^ 0x1dd06886a67eL;
      long messageKey = key ^ 0x75a54f5ab04eL;
      Object enabled = component;
      if (key > 0L) {
        Object[] args = vi.a(checkKey, node);
        Method method = vi.d(-4806870848606951719L, key);
        try {
          enabled = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if ((Boolean)enabled) {
        Object[] firstArgs = vi.a((char)firstHigh, firstMiddle, (short)firstLow);
        Method firstMethod = vi.d(-4678982497940747303L, key);
        Object first;
        try {
          first = firstMethod.invoke(null, firstArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = vi.a((char)secondHigh, secondMiddle, (short)secondLow);
        Method secondMethod = vi.d(-4651766838353344894L, key);
        Object second;
        try {
          second = secondMethod.invoke(first, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = vi.a(component, false, textKey);
        Method textMethod = vi.d(-4833462929116952614L, key);
        String text;
        try {
          text = (String)textMethod.invoke(second, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // BundleBase.replaceMnemonicAmpersand processes the ampersand mnemonic marker in text
        // before the text becomes the single format argument of the table entry.
        Object[] messageArgs = vi.a(a(166065690 - (char)-27114, -166065690 - -(char)-2720, (int)key), messageKey,
                                    new Object[]{BundleBase.replaceMnemonicAmpersand(text)});
        Method messageMethod = vi.d(-4652442552821970068L, key);
        try {
          return (String)messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // decodes an entry of the string table on first use and caches it
  private static String a(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0xffffdee9 are kept; if id ^ key has low bits 0xdee9, the
    // index is 0. Only indexes 0-32 exist in a and b, so each caller's id and low key bits must
    // combine into that range.
    int index = (id ^ key ^ 0xffffdee9) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int offset;
      // The offset is chosen from this fixed table by the low byte of the entry's first stored
      // character. That character is itself unmasked by the loop below, so the choice depends on
      // its stored form.
      switch (chars[0] & 0xff) {
        case 0: offset = 220; break;
        case 1: offset = 108; break;
        case 2: offset = 65; break;
        case 3: offset = 68; break;
        case 4: offset = 183; break;
        case 5: offset = 208; break;
        case 6: offset = 157; break;
        case 7: offset = 180; break;
        case 8: offset = 101; break;
        case 9: offset = 30; break;
        case 10: offset = 160; break;
        case 11: offset = 132; break;
        case 12: offset = 133; break;
        case 13: offset = 52; break;
        case 14: offset = 163; break;
        case 15: offset = 25; break;
        case 16: offset = 81; break;
        case 17: offset = 29; break;
        case 18: offset = 168; break;
        case 19: offset = 181; break;
        case 20: offset = 46; break;
        case 21: offset = 137; break;
        case 22: offset = 88; break;
        case 23: offset = 198; break;
        case 24: offset = 249; break;
        case 25: offset = 100; break;
        case 26: offset = 79; break;
        case 27: offset = 104; break;
        case 28: offset = 197; break;
        case 29: offset = 200; break;
        case 30: offset = 213; break;
        case 31: offset = 80; break;
        case 32: offset = 10; break;
        case 33: offset = 60; break;
        case 34: offset = 86; break;
        case 35: offset = 28; break;
        case 36: offset = 13; break;
        case 37: offset = 102; break;
        case 38: offset = 12; break;
        case 39: offset = 175; break;
        case 40: offset = 136; break;
        case 41: offset = 40; break;
        case 42: offset = 5; break;
        case 43: offset = 189; break;
        case 44: offset = 9; break;
        case 45: offset = 114; break;
        case 46: offset = 98; break;
        case 47: offset = 155; break;
        case 48: offset = 230; break;
        case 49: offset = 158; break;
        case 50: offset = 210; break;
        case 51: offset = 169; break;
        case 52: offset = 130; break;
        case 53: offset = 143; break;
        case 54: offset = 48; break;
        case 55: offset = 32; break;
        case 56: offset = 99; break;
        case 57: offset = 76; break;
        case 58: offset = 218; break;
        case 59: offset = 203; break;
        case 60: offset = 204; break;
        case 61: offset = 111; break;
        case 62: offset = 253; break;
        case 63: offset = 8; break;
        case 64: offset = 135; break;
        case 65: offset = 63; break;
        case 66: offset = 120; break;
        case 67: offset = 165; break;
        case 68: offset = 219; break;
        case 69: offset = 116; break;
        case 70: offset = 209; break;
        case 71: offset = 156; break;
        case 72: offset = 184; break;
        case 73: offset = 227; break;
        case 74: offset = 191; break;
        case 75: offset = 123; break;
        case 76: offset = 172; break;
        case 77: offset = 243; break;
        case 78: offset = 205; break;
        case 79: offset = 89; break;
        case 80: offset = 126; break;
        case 81: offset = 201; break;
        case 82: offset = 97; break;
        case 83: offset = 109; break;
        case 84: offset = 247; break;
        case 85: offset = 72; break;
        case 86: offset = 245; break;
        case 87: offset = 6; break;
        case 88: offset = 37; break;
        case 89: offset = 142; break;
        case 90: offset = 170; break;
        case 91: offset = 207; break;
        case 92: offset = 179; break;
        case 93: offset = 231; break;
        case 94: offset = 212; break;
        case 95: offset = 251; break;
        case 96: offset = 11; break;
        case 97: offset = 2; break;
        case 98: offset = 236; break;
        case 99: offset = 127; break;
        case 100: offset = 154; break;
        case 101: offset = 196; break;
        case 102: offset = 224; break;
        case 103: offset = 187; break;
        case 104: offset = 171; break;
        case 105: offset = 215; break;
        case 106: offset = 61; break;
        case 107: offset = 87; break;
        case 108: offset = 93; break;
        case 109: offset = 147; break;
        case 110: offset = 146; break;
        case 111: offset = 167; break;
        case 112: offset = 240; break;
        case 113: offset = 71; break;
        case 114: offset = 138; break;
        case 115: offset = 115; break;
        case 116: offset = 117; break;
        case 117: offset = 90; break;
        case 118: offset = 15; break;
        case 119: offset = 19; break;
        case 120: offset = 20; break;
        case 121: offset = 162; break;
        case 122: offset = 145; break;
        case 123: offset = 16; break;
        case 124: offset = 216; break;
        case 125: offset = 241; break;
        case 126: offset = 125; break;
        case 127: offset = 223; break;
        case 128: offset = 237; break;
        case 129: offset = 129; break;
        case 130: offset = 118; break;
        case 131: offset = 17; break;
        case 132: offset = 27; break;
        case 133: offset = 161; break;
        case 134: offset = 64; break;
        case 135: offset = 194; break;
        case 136: offset = 24; break;
        case 137: offset = 232; break;
        case 138: offset = 107; break;
        case 139: offset = 55; break;
        case 140: offset = 18; break;
        case 141: offset = 105; break;
        case 142: offset = 228; break;
        case 143: offset = 43; break;
        case 144: offset = 113; break;
        case 145: offset = 177; break;
        case 146: offset = 42; break;
        case 147: offset = 53; break;
        case 148: offset = 141; break;
        case 149: offset = 235; break;
        case 150: offset = 186; break;
        case 151: offset = 229; break;
        case 152: offset = 69; break;
        case 153: offset = 144; break;
        case 154: offset = 214; break;
        case 155: offset = 217; break;
        case 156: offset = 234; break;
        case 157: offset = 238; break;
        case 158: offset = 57; break;
        case 159: offset = 91; break;
        case 160: offset = 50; break;
        case 161: offset = 188; break;
        case 162: offset = 78; break;
        case 163: offset = 121; break;
        case 164: offset = 56; break;
        case 165: offset = 255; break;
        case 166: offset = 7; break;
        case 167: offset = 159; break;
        case 168: offset = 176; break;
        case 169: offset = 51; break;
        case 170: offset = 252; break;
        case 171: offset = 152; break;
        case 172: offset = 124; break;
        case 173: offset = 174; break;
        case 174: offset = 248; break;
        case 175: offset = 4; break;
        case 176: offset = 45; break;
        case 177: offset = 178; break;
        case 178: offset = 49; break;
        case 179: offset = 58; break;
        case 180: offset = 67; break;
        case 181: offset = 148; break;
        case 182: offset = 44; break;
        case 183: offset = 36; break;
        case 184: offset = 92; break;
        case 185: offset = 206; break;
        case 186: offset = 131; break;
        case 187: offset = 173; break;
        case 188: offset = 21; break;
        case 189: offset = 54; break;
        case 190: offset = 75; break;
        case 191: offset = 239; break;
        case 192: offset = 83; break;
        case 193: offset = 112; break;
        case 194: offset = 106; break;
        case 195: offset = 242; break;
        case 196: offset = 150; break;
        case 197: offset = 151; break;
        case 198: offset = 110; break;
        case 199: offset = 41; break;
        case 200: offset = 33; break;
        case 201: offset = 1; break;
        case 202: offset = 128; break;
        case 203: offset = 73; break;
        case 204: offset = 246; break;
        case 205: offset = 185; break;
        case 206: offset = 190; break;
        case 207: offset = 254; break;
        case 208: offset = 250; break;
        case 209: offset = 202; break;
        case 210: offset = 211; break;
        case 211: offset = 195; break;
        case 212: offset = 66; break;
        case 213: offset = 59; break;
        case 214: offset = 244; break;
        case 215: offset = 31; break;
        case 216: offset = 26; break;
        case 217: offset = 233; break;
        case 218: offset = 47; break;
        case 219: offset = 85; break;
        case 220: offset = 95; break;
        case 221: offset = 192; break;
        case 222: offset = 221; break;
        case 223: offset = 35; break;
        case 224: offset = 225; break;
        case 225: offset = 22; break;
        case 226: offset = 103; break;
        case 227: offset = 62; break;
        case 228: offset = 23; break;
        case 229: offset = 84; break;
        case 230: offset = 38; break;
        case 231: offset = 77; break;
        case 232: offset = 166; break;
        case 233: offset = 119; break;
        case 234: offset = 149; break;
        case 235: offset = 199; break;
        case 236: offset = 122; break;
        case 237: offset = 193; break;
        case 238: offset = 94; break;
        case 239: offset = 14; break;
        case 240: offset = 70; break;
        case 241: offset = 182; break;
        case 242: offset = 226; break;
        case 243: offset = 140; break;
        case 244: offset = 74; break;
        case 245: offset = 34; break;
        case 246: offset = 164; break;
        case 247: offset = 82; break;
        case 248: offset = 153; break;
        case 249: offset = 134; break;
        case 250: offset = 222; break;
        case 251: offset = 96; break;
        case 252: offset = 39; break;
        case 253: offset = 139; break;
        case 254: offset = 0; break;
        default: offset = 3; break;
      }
      int mixed;
      // Two starting masks come from seed ^ key: its low byte and its second byte, each minus
      // offset and wrapped into 0-255. Example: low byte 16 with offset 30 gives 16 - 30 = -14,
      // plus 256 = 242.
      int even = ((mixed = seed ^ key) & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      // Even positions use one running mask and odd positions the other. After each character, its
      // mask is rotated right by 3 within 8 bits and XORed with the character just produced; for
      // example, mask 1 rotates to 32. Each output therefore depends on every earlier character of
      // the same parity.
      for (int j = 0; j < chars.length; j++) {
        char c = chars[j];
        if (j % 2 == 0) {
          chars[j] = (char)(c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char)(c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[j]) & 0xff;
        }
      }
      // Interning and caching mean later calls with the same index return the identical String
      // without repeating the work. The seed and key of the first call fix the cached text for
      // that index.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked Throwable leave without a throws clause, because T is
    // inferred as an unchecked type at each call site. The method never returns normally; callers
    // write throw rethrow(t) only so the compiler sees the branch end.
    throw (T)thrown;
  }
}
