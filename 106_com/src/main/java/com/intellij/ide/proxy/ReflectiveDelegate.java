/*
 * Wraps another DialogElement and forwards most calls to it through ReflectionHelper. A long key,
 * together with a constant, selects a field and a method; the field is read from this instance,
 * arguments are built with ReflectionHelper.args, and the method is invoked reflectively.
 * InvocationTargetException is unwrapped to its cause, and every caught Throwable is rethrown
 * unchanged through rethrowUnchecked. Static state is shared by all instances: a token that gates
 * several branches, and a string table that the static initializer fills and decodeString decodes
 * lazily for the messages built in throwFailure.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.dialogs.Options;
import com.intellij.ide.internal.dialogs.model.ButtonElement;
import com.intellij.ide.internal.dialogs.model.CheckBoxElement;
import com.intellij.ide.internal.dialogs.model.ComboBoxElement;
import com.intellij.ide.internal.dialogs.model.CommentElement;
import com.intellij.ide.internal.dialogs.model.DialogElement;
import com.intellij.ide.internal.dialogs.model.GroupElement;
import com.intellij.ide.internal.dialogs.model.LabelElement;
import com.intellij.ide.internal.dialogs.model.LinkElement;
import com.intellij.ide.internal.dialogs.model.PanelElement;
import com.intellij.ide.internal.dialogs.model.PropertyBinding;
import com.intellij.ide.internal.dialogs.model.PropertyKey;
import com.intellij.ide.internal.dialogs.model.RadioButtonElement;
import com.intellij.ide.internal.dialogs.model.RowElement;
import com.intellij.ide.internal.dialogs.model.TextAreaElement;
import com.intellij.ide.internal.dialogs.model.TextFieldElement;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.statistics.events.ResultHandler;
import com.intellij.ide.statistics.events.ResultPanel;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReflectiveDelegate<M extends DialogElement> implements DialogElement {
  /**
   * The wrapped element, fixed at construction; the reflective calls read their targets from
   * fields of this object rather than using this field directly.
   */
  protected final M delegate;
  /**
   * Shared by every instance and set through setToken; resolveHandler, currentActionEvent and
   * throwFailure each compare it to null to decide which branches run.
   */
  private static String token;
  /**
   * Holds the four encoded entries produced by the static initializer, indexed by the slot that
   * decodeString computes.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings; an entry stays null until decodeString first decodes that
   * slot.
   */
  private static final String[] decodedStrings;

  // Decodes the string table: each section is a run of XOR-masked chunks, every chunk after the first
  // being prefixed by its length.
  static {
    // The table has room for four entries, and count is the next free slot, advanced once per
    // decoded chunk.
    String[] strings = new String[4];
    int count = 0;
    String data = "";
    int length = ""
      .length();
    char chunkLength = '*';
    // Assigns the token during class initialization, so it is set before any static method of this
    // class can read it.
    setToken("");
    // Each section has its own XOR key, which is combined with a position mask for every
    // character.
    int xorKey = 78;
    boolean lastSection = false;
    // Starts at -1 because the loop increments offset before reading, so the first chunk begins at
    // 0 and each later chunk begins just after its length character.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by character position, so positions 0 and 7 share a
        // mask; each character is XORed with xorKey ^ mask.
        switch (index % 7) {
          case 0: mask = 59; break;
          case 1: mask = 88; break;
          case 2: mask = 85; break;
          case 3: mask = 5; break;
          case 4: mask = 27; break;
          case 5: mask = 2; break;
          default: mask = 41; break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // After this step, offset points at the length character of the next chunk, if there is one,
      // and the offset++ at the top of the loop skips past it.
      offset += chunkLength;
      if (offset < length) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // The loop runs over two sections: when the first section's data is used up, it switches to
      // the second with a new key and starting length, and when the second is used up, it stops.
      if (lastSection) {
        break;
      }
      data = "";
      length = ""
        .length();
      chunkLength = '\t';
      offset = -1;
      xorKey = 21;
      lastSection = true;
    }
    // The static finals are assigned only after the loop completes; decodedStrings starts empty
    // and is filled on demand.
    encodedStrings = strings;
    decodedStrings = new String[4];
  }

  /**
   * Stores the delegate as given, with no null check.
   */
  protected ReflectiveDelegate(M delegate) {
    this.delegate = delegate;
  }

  /**
   * Reads the field selected by the constant and key from this instance and casts it to
   * DialogElement; a lookup, access or cast failure is rethrown unchanged.
   */
  public DialogElement resolveDelegate(long key) {
    try {
      return (DialogElement)ReflectionHelper.getField(-6362894244891966200L, key).get(this);
    }
    catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  /**
   * The key is not used. EventQueue.getCurrentEvent gives the event being dispatched on the
   * calling thread, or null. With a non-null token, anything other than an ActionEvent yields
   * null; with a null token, the type test is skipped and the event is cast directly.
   */
  @Nullable
  protected ActionEvent currentActionEvent(long key) {
    String token = getToken();
    AWTEvent current = EventQueue.getCurrentEvent();

    if (token != null && !(current instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent)current;
  }

  /**
   * Reads the target from a field, invokes the selected method on it with arguments built from
   * outcomeKey, and returns the resulting Options. For a non-negative key, a null outcome first
   * triggers a static hook called with arguments built from 0. With a negative key, a null outcome
   * is returned without the hook.
   */
  @Override
  @NotNull
  public Options invokeOutcome(long key) {
    try {
      // XOR with 0 leaves the key unchanged, so outcomeKey always equals key.
      long outcomeKey = key ^ 0L;
      try {
        Object target = ReflectionHelper.getField(-7359675680700990617L, key).get(this);
        Object[] args = ReflectionHelper.args(outcomeKey);
        Method method = ReflectionHelper.getMethod(-7392615658533164848L, key);
        Options outcome;
        try {
          // Unwrapping InvocationTargetException lets callers see the invoked method's own
          // exception instead of the reflective wrapper.
          outcome = (Options)method.invoke(target, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && outcome == null) {
          // A missing outcome is reported through a static hook.
          Object[] failureArgs = ReflectionHelper.args(0);
          Method failure = ReflectionHelper.getMethod(-7458792064997954149L, key);
          try {
            failure.invoke(null, failureArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return outcome;
      }
      catch (MatchException e) {
        // unwrap returns the same instance, so the MatchException is rethrown as is; the outer
        // catch then passes it through rethrowUnchecked unchanged.
        throw unwrap(e);
      }
    }
    catch (Throwable cause) {
      // rethrowUnchecked never returns; writing throw before it only tells the compiler that this
      // path ends here.
      throw rethrowUnchecked(cause);
    }
  }

  @NotNull
  protected ResultPanel invokeResultPanel(long key) {
    try {
      // Unlike invokeOutcome, the forwarded key differs from key by this XOR constant.
      long outcomeKey = key ^ 0x619dce79f259L;
      ResultPanel panel;
      try {
        // Maps the ordinal of each Options constant to a case below.
        int[] switchMap = (int[])ReflectionHelper.getField(7648440274113841685L, key).get(null);
        Object[] args = ReflectionHelper.args(outcomeKey);
        Method method = ReflectionHelper.getMethod(7648501442513419918L, key);
        Options outcome;
        try {
          outcome = (Options)method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        switch (switchMap[outcome.ordinal()]) {
          case 1:
            panel = (ResultPanel)ReflectionHelper.getField(7852939933864892724L, key).get(null);
            break;
          case 2:
            panel = (ResultPanel)ReflectionHelper.getField(7901855810793820195L, key).get(null);
            break;
          default:
            // Any other map entry, such as an ordinal with no case, raises MatchException, which
            // is passed on by the catch below.
            throw new MatchException(null, null);
        }
      }
      catch (MatchException e) {
        throw unwrap(e);
      }
      // A static field can hold null, so for a non-negative key a null panel triggers the failure
      // hook, here with arguments built from 1; a negative key returns the null as is.
      if (key >= 0L && panel == null) {
        Object[] failureArgs = ReflectionHelper.args(1);
        Method failure = ReflectionHelper.getMethod(7648358736136937410L, key);
        try {
          failure.invoke(null, failureArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    }
    catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  @Nullable
  public ResultHandler invokeHandler(long key) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x324d8b9ec088L,
                                            ReflectionHelper.getField(-4807253974372818957L, key).get(this));
      Method method = ReflectionHelper.getMethod(-4806025038333699386L, key);
      try {
        return (ResultHandler)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  // Each element kind maps to a fixed handler; container kinds resolve the handler of one of their children.
  @Nullable
  protected static ResultHandler resolveHandler(@Nullable long key, @Nullable DialogElement delegate) {
    try {
      // childKey is passed to the child lookup, and vector, which equals key, is passed to the
      // final static resolve call.
      long childKey = key ^ 0x78eb5df60868L;
      long vector = key ^ 0L;
      String token = getToken();

      // Each step returns a handler stored in a static field if the current kind test matched, and
      // otherwise computes the next test. For a positive key and a non-null token, the order is
      // Button, Link, TextField, TextArea, CheckBox, RadioButton, ComboBox, Label, Comment, then
      // Panel. With a null token, no kind after ButtonElement is ever tested.
      boolean isInteractive = delegate instanceof ButtonElement;
      if (token != null) {
        if (isInteractive) {
          return (ResultHandler)ReflectionHelper.getField(8965623603531134968L, key).get(null);
        }
        isInteractive = delegate instanceof LinkElement;
      }
      if (key >= 0L && token != null) {
        if (isInteractive) {
          return (ResultHandler)ReflectionHelper.getField(8865034565931310923L, key).get(null);
        }
        isInteractive = delegate instanceof TextFieldElement;
      }
      // This step and the one guarded the same way below need a strictly positive key, so with key
      // 0 some tests are skipped and a kind can reach a later branch than it would with a positive
      // key.
      if (key > 0L && token != null) {
        if (isInteractive) {
          return (ResultHandler)ReflectionHelper.getField(8865176826543260978L, key).get(null);
        }
        isInteractive = delegate instanceof TextAreaElement;
      }
      if (key >= 0L && token != null) {
        if (isInteractive) {
          // TextFieldElement and TextAreaElement return the same handler field, as LabelElement
          // and CommentElement do below.
          return (ResultHandler)ReflectionHelper.getField(8865176826543260978L, key).get(null);
        }
        isInteractive = delegate instanceof CheckBoxElement;
      }
      if (key >= 0L && token != null) {
        if (isInteractive) {
          return (ResultHandler)ReflectionHelper.getField(8966561463312511121L, key).get(null);
        }
        isInteractive = delegate instanceof RadioButtonElement;
      }
      if (key >= 0L && token != null) {
        if (isInteractive) {
          return (ResultHandler)ReflectionHelper.getField(8864928006468193146L, key).get(null);
        }
        isInteractive = delegate instanceof ComboBoxElement;
      }
      if (key >= 0L && token != null) {
        if (isInteractive) {
          return (ResultHandler)ReflectionHelper.getField(8965593240241787564L, key).get(null);
        }
        isInteractive = delegate instanceof LabelElement;
      }
      if (key >= 0L && token != null) {
        if (isInteractive) {
          return (ResultHandler)ReflectionHelper.getField(8843242667326609623L, key).get(null);
        }
        isInteractive = delegate instanceof CommentElement;
      }
      if (key > 0L && token != null) {
        if (isInteractive) {
          return (ResultHandler)ReflectionHelper.getField(8843242667326609623L, key).get(null);
        }
        isInteractive = delegate instanceof PanelElement;
      }

      // Chooses which static field supplies the argument for fetching a child: for a positive key
      // and non-null token, Panel takes the first, Group the second and Row the third, and any
      // other kind returns null.
      long childField;
      select:
      {
        last:
        {
          if (key >= 0L) {
            if (token != null) {
              if (isInteractive) {
                childField = 8916249804500086094L;
                break select;
              }
              isInteractive = delegate instanceof GroupElement;
            }
            if (key <= 0L) {
              break last;
            }
          }
          if (token == null) {
            break last;
          }
          if (isInteractive) {
            childField = 8809260425895980469L;
            break select;
          }
          if (key <= 0L) {
            // Reached only with a negative key and a non-null token when the delegate is not a
            // LinkElement; the delegate itself is cast to ResultHandler, so this cast throws
            // unless the delegate implements it.
            return (ResultHandler)(Object)delegate;
          }
          isInteractive = delegate instanceof RowElement;
        }
        if (!isInteractive) {
          return null;
        }
        childField = 8908711209432852995L;
      }

      // The chosen static field value, together with childKey, is passed to a method invoked on
      // the delegate to fetch the child element.
      Object[] args = ReflectionHelper.args(childKey, ReflectionHelper.getField(childField, key).get(null));
      Method method = ReflectionHelper.getMethod(8922492016681283009L, key);
      Object child;
      try {
        child = method.invoke(delegate, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The child is cast to DialogElement before it is handed to the static resolve method, so a
      // child of any other type fails here with ClassCastException.
      Object[] resolveArgs = ReflectionHelper.args(vector, (DialogElement)child);
      Method resolve = ReflectionHelper.getMethod(9062830133850823246L, key);
      try {
        return (ResultHandler)resolve.invoke(null, resolveArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  @Override
  public void invokeVoid(long key, PropertyKey value, Object tag) {
    try {
      long forwardedKey = key ^ 0L;
      Object target = ReflectionHelper.getField(-1812038299857517472L, key).get(this);
      Object[] args = ReflectionHelper.args(forwardedKey, value, tag);
      Method method = ReflectionHelper.getMethod(-2248284123520610007L, key);
      try {
        method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  @Override
  public Object invokeReturn(long key, PropertyKey value) {
    try {
      long forwardedKey = key ^ 0L;
      Object target = ReflectionHelper.getField(8478441210183456531L, key).get(this);
      Object[] args = ReflectionHelper.args(forwardedKey, value);
      Method method = ReflectionHelper.getMethod(8339390923401979305L, key);
      try {
        return method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  @Override
  public PropertyBinding invokeWithFunction(PropertyKey from, PropertyKey to, Function t0, long key) {
    try {
      long forwardedKey = key ^ 0L;
      Object target = ReflectionHelper.getField(-437969307305305258L, key).get(this);
      Object[] args = ReflectionHelper.args(from, to, t0, forwardedKey);
      Method method = ReflectionHelper.getMethod(-555226108686342856L, key);
      try {
        return (PropertyBinding)method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  // The key arrives split into an int, an int and a short; it is reassembled and forwarded split the same way.
  @Override
  public PropertyBinding invokeWithBiFunction(PropertyKey from, PropertyKey to, int t0, PropertyKey dimension, BiFunction t1,
                                              int key, short generation) {
    try {
      // Packs t0 into the top 32 bits, the low 16 bits of key into bits 16 to 31, and the low 16
      // bits of generation into bits 0 to 15. For example, t0=1, key=2 and generation=3 give
      // 0x0000000100020003, which unpacks to high=1, middle=2, low=3. Only 16 bits of key survive:
      // key=-1 unpacks as middle=65535, while generation=-1 unpacks as low=65535 and is restored
      // to -1 by the short cast.
      long packedKey = (long)t0 << 32 | (long)key << 48 >>> 32 | (long)generation << 48 >>> 48;
      long forwardedKey = packedKey ^ 0L;
      int high = (int)(forwardedKey >>> 32);
      int middle = (int)(forwardedKey << 32 >>> 48);
      int low = (int)(forwardedKey << 48 >>> 48);
      // The field and method lookups use the packed key, which equals forwardedKey because the XOR
      // is with 0.
      Object target = ReflectionHelper.getField(-4130329048639462380L, packedKey).get(this);
      Object[] args = ReflectionHelper.args(from, to, high, dimension, t1, middle, (short)low);
      Method method = ReflectionHelper.getMethod(-4104731816588563713L, packedKey);
      try {
        return (PropertyBinding)method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  @Override
  public PropertyBinding invokeWithConsumerHead(int from, PropertyKey to, int t0, Consumer dimension, short key) {
    try {
      long packedKey = (long)from << 32 | (long)t0 << 48 >>> 32 | (long)key << 48 >>> 48;
      long forwardedKey = packedKey ^ 0L;
      int high = (int)(forwardedKey >>> 32);
      int middle = (int)(forwardedKey << 32 >>> 48);
      int low = (int)(forwardedKey << 48 >>> 48);
      Object target = ReflectionHelper.getField(2077570906400947823L, packedKey).get(this);
      Object[] args = ReflectionHelper.args(high, to, middle, dimension, (short)low);
      Method method = ReflectionHelper.getMethod(1929117513126688867L, packedKey);
      try {
        return (PropertyBinding)method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  @Override
  public PropertyBinding invokeWithConsumer(PropertyKey from, PropertyKey to, int t0, Consumer dimension, int key, short generation) {
    try {
      long packedKey = (long)t0 << 32 | (long)key << 48 >>> 32 | (long)generation << 48 >>> 48;
      long forwardedKey = packedKey ^ 0L;
      int high = (int)(forwardedKey >>> 32);
      int middle = (int)(forwardedKey << 32 >>> 48);
      int low = (int)(forwardedKey << 48 >>> 48);
      Object target = ReflectionHelper.getField(8868793922646809006L, packedKey).get(this);
      Object[] args = ReflectionHelper.args(from, to, high, dimension, middle, (short)low);
      Method method = ReflectionHelper.getMethod(9039629556336993772L, packedKey);
      try {
        return (PropertyBinding)method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable cause) {
      throw rethrowUnchecked(cause);
    }
  }

  /**
   * Always ends by throwing IllegalStateException, with a message formatted from decoded table
   * entries. Generation 1 selects one entry for the second format argument and every other value
   * selects another; with a null token, that argument stays null.
   */
  private static void throwFailure(int generation) {
    final long key = 132628362328410L;
    String token = getToken();
    // Casting the long constant to int keeps only its low 32 bits, and that value is passed as the
    // key to every decodeString call here.
    String format = decodeString(227799660 - 12344, -227799660 - -23026, (int)key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decodeString(227799660 - 12343, 227799660 + 3027, (int)key);
    if (token != null) {
      switch (generation) {
        case 1:
          formatArgs[1] = decodeString(227799660 - 12341, -227799660 - -2951, (int)key);
          break;
        default:
          formatArgs[1] = decodeString(227799660 - 12342, 227799660 - 7684, (int)key);
          break;
      }
    }
    throw new IllegalStateException(String.format(format, formatArgs));
  }

  /**
   * Replaces the value that every instance's gates read from then on.
   */
  public static void setToken(String value) {
    token = value;
  }

  public static String getToken() {
    return token;
  }

  /**
   * Returns its argument unchanged, so callers rethrow the original MatchException.
   */
  private static MatchException unwrap(MatchException e) {
    return e;
  }

  // Decodes and caches an entry of the string table; the first character selects the seed of the XOR stream.
  private static String decodeString(int low, int high, int key) {
    // The slot is derived from low and key and masked to 16 bits; it must fall within the
    // four-entry table, or the array access throws.
    int mask = (low ^ key ^ 0xffffbb6e) & 0xffff;
    // Each slot is decoded once; later calls return the cached string whatever high they pass, so
    // only the first call's high affects the result.
    if (decodedStrings[mask] == null) {
      char[] temp = encodedStrings[mask].toCharArray();
      int kernel = temp[0];
      // The low byte of the first encoded character is mapped through this fixed substitution
      // table to the kernel value.
      switch (kernel & 255) {
        case 0: kernel = 82; break;
        case 1: kernel = 197; break;
        case 2: kernel = 220; break;
        case 3: kernel = 13; break;
        case 4: kernel = 166; break;
        case 5: kernel = 67; break;
        case 6: kernel = 243; break;
        case 7: kernel = 201; break;
        case 8: kernel = 202; break;
        case 9: kernel = 230; break;
        case 10: kernel = 54; break;
        case 11: kernel = 215; break;
        case 12: kernel = 96; break;
        case 13: kernel = 144; break;
        case 14: kernel = 172; break;
        case 15: kernel = 156; break;
        case 16: kernel = 225; break;
        case 17: kernel = 151; break;
        case 18: kernel = 181; break;
        case 19: kernel = 179; break;
        case 20: kernel = 223; break;
        case 21: kernel = 30; break;
        case 22: kernel = 195; break;
        case 23: kernel = 186; break;
        case 24: kernel = 46; break;
        case 25: kernel = 114; break;
        case 26: kernel = 60; break;
        case 27: kernel = 218; break;
        case 28: kernel = 49; break;
        case 29: kernel = 75; break;
        case 30: kernel = 185; break;
        case 31: kernel = 26; break;
        case 32: kernel = 167; break;
        case 33: kernel = 42; break;
        case 34: kernel = 180; break;
        case 35: kernel = 174; break;
        case 36: kernel = 47; break;
        case 37: kernel = 104; break;
        case 38: kernel = 119; break;
        case 39: kernel = 255; break;
        case 40: kernel = 98; break;
        case 41: kernel = 210; break;
        case 42: kernel = 102; break;
        case 43: kernel = 236; break;
        case 44: kernel = 70; break;
        case 45: kernel = 149; break;
        case 46: kernel = 158; break;
        case 47: kernel = 123; break;
        case 48: kernel = 184; break;
        case 49: kernel = 207; break;
        case 50: kernel = 69; break;
        case 51: kernel = 90; break;
        case 52: kernel = 14; break;
        case 53: kernel = 191; break;
        case 54: kernel = 65; break;
        case 55: kernel = 71; break;
        case 56: kernel = 178; break;
        case 57: kernel = 142; break;
        case 58: kernel = 28; break;
        case 59: kernel = 97; break;
        case 60: kernel = 162; break;
        case 61: kernel = 222; break;
        case 62: kernel = 20; break;
        case 63: kernel = 159; break;
        case 64: kernel = 206; break;
        case 65: kernel = 238; break;
        case 66: kernel = 17; break;
        case 67: kernel = 74; break;
        case 68: kernel = 10; break;
        case 69: kernel = 1; break;
        case 70: kernel = 231; break;
        case 71: kernel = 88; break;
        case 72: kernel = 50; break;
        case 73: kernel = 212; break;
        case 74: kernel = 145; break;
        case 75: kernel = 117; break;
        case 76: kernel = 94; break;
        case 77: kernel = 141; break;
        case 78: kernel = 170; break;
        case 79: kernel = 103; break;
        case 80: kernel = 57; break;
        case 81: kernel = 124; break;
        case 82: kernel = 77; break;
        case 83: kernel = 41; break;
        case 84: kernel = 157; break;
        case 85: kernel = 24; break;
        case 86: kernel = 85; break;
        case 87: kernel = 250; break;
        case 88: kernel = 213; break;
        case 89: kernel = 140; break;
        case 90: kernel = 53; break;
        case 91: kernel = 127; break;
        case 92: kernel = 229; break;
        case 93: kernel = 87; break;
        case 94: kernel = 134; break;
        case 95: kernel = 61; break;
        case 96: kernel = 118; break;
        case 97: kernel = 113; break;
        case 98: kernel = 23; break;
        case 99: kernel = 137; break;
        case 100: kernel = 112; break;
        case 101: kernel = 165; break;
        case 102: kernel = 99; break;
        case 103: kernel = 239; break;
        case 104: kernel = 219; break;
        case 105: kernel = 7; break;
        case 106: kernel = 189; break;
        case 107: kernel = 233; break;
        case 108: kernel = 107; break;
        case 109: kernel = 51; break;
        case 110: kernel = 121; break;
        case 111: kernel = 58; break;
        case 112: kernel = 173; break;
        case 113: kernel = 2; break;
        case 114: kernel = 33; break;
        case 115: kernel = 63; break;
        case 116: kernel = 6; break;
        case 117: kernel = 12; break;
        case 118: kernel = 136; break;
        case 119: kernel = 168; break;
        case 120: kernel = 115; break;
        case 121: kernel = 29; break;
        case 122: kernel = 19; break;
        case 123: kernel = 16; break;
        case 124: kernel = 108; break;
        case 125: kernel = 66; break;
        case 126: kernel = 83; break;
        case 127: kernel = 56; break;
        case 128: kernel = 234; break;
        case 129: kernel = 187; break;
        case 130: kernel = 92; break;
        case 131: kernel = 251; break;
        case 132: kernel = 27; break;
        case 133: kernel = 146; break;
        case 134: kernel = 204; break;
        case 135: kernel = 248; break;
        case 136: kernel = 241; break;
        case 137: kernel = 105; break;
        case 138: kernel = 150; break;
        case 139: kernel = 120; break;
        case 140: kernel = 111; break;
        case 141: kernel = 21; break;
        case 142: kernel = 246; break;
        case 143: kernel = 135; break;
        case 144: kernel = 9; break;
        case 145: kernel = 138; break;
        case 146: kernel = 55; break;
        case 147: kernel = 40; break;
        case 148: kernel = 196; break;
        case 149: kernel = 232; break;
        case 150: kernel = 109; break;
        case 151: kernel = 125; break;
        case 152: kernel = 133; break;
        case 153: kernel = 101; break;
        case 154: kernel = 59; break;
        case 155: kernel = 31; break;
        case 156: kernel = 106; break;
        case 157: kernel = 183; break;
        case 158: kernel = 0; break;
        case 159: kernel = 52; break;
        case 160: kernel = 8; break;
        case 161: kernel = 79; break;
        case 162: kernel = 249; break;
        case 163: kernel = 84; break;
        case 164: kernel = 62; break;
        case 165: kernel = 73; break;
        case 166: kernel = 171; break;
        case 167: kernel = 155; break;
        case 168: kernel = 216; break;
        case 169: kernel = 161; break;
        case 170: kernel = 39; break;
        case 171: kernel = 91; break;
        case 172: kernel = 208; break;
        case 173: kernel = 64; break;
        case 174: kernel = 38; break;
        case 175: kernel = 11; break;
        case 176: kernel = 45; break;
        case 177: kernel = 128; break;
        case 178: kernel = 153; break;
        case 179: kernel = 76; break;
        case 180: kernel = 160; break;
        case 181: kernel = 147; break;
        case 182: kernel = 95; break;
        case 183: kernel = 214; break;
        case 184: kernel = 25; break;
        case 185: kernel = 169; break;
        case 186: kernel = 152; break;
        case 187: kernel = 198; break;
        case 188: kernel = 192; break;
        case 189: kernel = 209; break;
        case 190: kernel = 32; break;
        case 191: kernel = 43; break;
        case 192: kernel = 100; break;
        case 193: kernel = 247; break;
        case 194: kernel = 164; break;
        case 195: kernel = 5; break;
        case 196: kernel = 22; break;
        case 197: kernel = 86; break;
        case 198: kernel = 194; break;
        case 199: kernel = 110; break;
        case 200: kernel = 130; break;
        case 201: kernel = 200; break;
        case 202: kernel = 224; break;
        case 203: kernel = 89; break;
        case 204: kernel = 211; break;
        case 205: kernel = 34; break;
        case 206: kernel = 205; break;
        case 207: kernel = 81; break;
        case 208: kernel = 3; break;
        case 209: kernel = 240; break;
        case 210: kernel = 4; break;
        case 211: kernel = 188; break;
        case 212: kernel = 193; break;
        case 213: kernel = 44; break;
        case 214: kernel = 15; break;
        case 215: kernel = 217; break;
        case 216: kernel = 36; break;
        case 217: kernel = 182; break;
        case 218: kernel = 190; break;
        case 219: kernel = 148; break;
        case 220: kernel = 163; break;
        case 221: kernel = 35; break;
        case 222: kernel = 199; break;
        case 223: kernel = 122; break;
        case 224: kernel = 139; break;
        case 225: kernel = 228; break;
        case 226: kernel = 48; break;
        case 227: kernel = 203; break;
        case 228: kernel = 227; break;
        case 229: kernel = 131; break;
        case 230: kernel = 154; break;
        case 231: kernel = 252; break;
        case 232: kernel = 245; break;
        case 233: kernel = 78; break;
        case 234: kernel = 68; break;
        case 235: kernel = 237; break;
        case 236: kernel = 175; break;
        case 237: kernel = 221; break;
        case 238: kernel = 129; break;
        case 239: kernel = 116; break;
        case 240: kernel = 80; break;
        case 241: kernel = 177; break;
        case 242: kernel = 176; break;
        case 243: kernel = 244; break;
        case 244: kernel = 253; break;
        case 245: kernel = 18; break;
        case 246: kernel = 226; break;
        case 247: kernel = 254; break;
        case 248: kernel = 143; break;
        case 249: kernel = 37; break;
        case 250: kernel = 72; break;
        case 251: kernel = 242; break;
        case 252: kernel = 132; break;
        case 253: kernel = 235; break;
        case 254: kernel = 93; break;
        default: kernel = 126; break;
      }
      // Both streams start from the seed minus the kernel, modulo 256: checkA from the low byte
      // and checkB from the second byte. For example, a low byte of 10 with kernel 20 gives -10,
      // which wraps to 246.
      int seed = high ^ key;
      int checkA = (seed & 0xff) - kernel;
      if (checkA < 0) {
        checkA += 256;
      }
      int checkB = ((seed & 0xffff) >>> 8) - kernel;
      if (checkB < 0) {
        checkB += 256;
      }
      // Even positions, including the first character, use checkA and odd positions use checkB.
      // After each character, that stream is rotated right by 3 within 8 bits and XORed with the
      // decoded character, so every output depends on all earlier characters at the same parity.
      for (int index = 0; index < temp.length; index++) {
        if (index % 2 == 0) {
          temp[index] = (char)(temp[index] ^ checkA);
          checkA = ((checkA >>> 3 | checkA << 5) ^ temp[index]) & 0xff;
        }
        else {
          temp[index] = (char)(temp[index] ^ checkB);
          checkB = ((checkB >>> 3 | checkB << 5) ^ temp[index]) & 0xff;
        }
      }
      decodedStrings[mask] = new String(temp).intern();
    }
    return decodedStrings[mask];
  }

  /**
   * At the call sites T is inferred as RuntimeException, and the cast is erased, so checked
   * exceptions propagate without being declared or wrapped. The method never returns normally; its
   * RuntimeException return type only lets callers write throw before the call.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
