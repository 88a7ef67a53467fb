/*
 * Represents a list item whose label, readiness and display text come from an account loader, and
 * which tracks a background task and a collection of listeners. Almost every member reaches its
 * fields and collaborator methods through ReflectionHelper lookups that take fixed long constants
 * and the caller's key. Each lookup is called through java.lang.reflect.Method, and
 * InvocationTargetException is unwrapped so the callee's own exception surfaces. Any Throwable is
 * passed through rethrow, which lets checked exceptions escape undeclared. setTitle and start both
 * check the stored task and, if it is unfinished, invoke a method on it with true before starting
 * new work. Message keys for IdeBundle come from decode, which lazily fills a cache from a table
 * unpacked when the class loads.
 */
package com.intellij.ide.actions;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.model.AccountInfoResult;
import com.intellij.ide.model.AccountHolder;
import com.intellij.ide.model.ProcessingException;
import com.intellij.ide.model.ReflectionHelper;
import com.intellij.ide.dialog.AccountData;
import com.intellij.ide.model.AccountLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each public method takes a long key, passes it to every ReflectionHelper lookup and mixes it by
 * XOR into derived keys handed to callees. Its sign also picks branches in notifyListeners,
 * getDisplayName and setTitle.
 */
public class ReflectiveItem extends BaseItem {
  @NotNull
  private final AccountLoader<AccountData> items;
  /**
   * Set once from the constructor argument. isVisible reads a boolean through a reflective field
   * lookup rather than by name.
   */
  private final boolean visible;
  @Nullable
  private final String description;
  /**
   * Never assigned by name. notifyListeners sets a boolean field to true reflectively, and
   * isInitialized reads one the same way.
   */
  private boolean initialized;
  /**
   * Never used by name. setTitle and start read a field reflectively, cast it to Future, and
   * replace or cancel that value.
   */
  private Future<?> task;
  /**
   * Holds the 18 entries unpacked by the static initializer, in the order they were produced.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, with the same length. Each slot stays null until decode
   * first asks for that index.
   */
  private static final String[] decodedStrings;

  // unpacks the string table once when the class is loaded
  static {
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk. Each later chunk length is read from the packed text, from the
    // char just before that chunk.
    char partLength = '$';
    int index = -1;
    int xorKey = 65;
    boolean lastBlock = false;
    // Walks the first packed block chunk by chunk. It then reloads the second block with its own
    // first length and xorKey, sets lastBlock, and stops when that block is used up.
    while (true) {
      index++;
      String part = packed.substring(index, index + partLength);
      char[] chars = part.toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with period 7 over positions within a chunk. For example, pos 8 gives 8
        // % 7 = 1, so mask 65; combined with xorKey 65 that is 65 ^ 65 = 0, so that char is left
        // unchanged.
        switch (pos % 7) {
        case 0:
          mask = 119;
          break;
        case 1:
          mask = 65;
          break;
        case 2:
          mask = 117;
          break;
        case 3:
          mask = 92;
          break;
        case 4:
          mask = 124;
          break;
        case 5:
          mask = 80;
          break;
        default:
          mask = 21;
          break;
        }
        chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
        pos++;
      } while (pos < chars.length);
      // Chunks are stored in the order they are produced, so strings[i] is the i-th chunk across
      // both blocks. That order is the index decode later uses.
      strings[count++] = new String(chars).intern();
      // Moves index past the chunk. If text remains, the char at the new index is the next chunk
      // length, and the increment at the top of the loop then skips over that char.
      if ((index += partLength) < packedLength) {
        partLength = packed.charAt(index);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      partLength = '\u0011';
      index = -1;
      xorKey = 70;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[18];
  }

  /**
   * The key argument is not stored. The loader, flag and optional description are kept as given,
   * and the parent is handed to BaseItem.
   */
  public ReflectiveItem(ConsentListener parent, long key, @NotNull AccountLoader items, boolean visible, @Nullable String description) {
    super(parent);
    this.items = items;
    this.visible = visible;
    this.description = description;
  }

  /**
   * Reads an object from a field chosen by the key, then calls a key-selected method on it. The
   * arguments are built from key ^ 0x50be5526a439, and the result is cast to String, which may be
   * null.
   */
  @Nullable
  public String getLabel(long key) {
    try {
      long labelKey = key ^ 0x50be5526a439L;
      Object source = ReflectionHelper.field(-5424520726069530712L, key).get(this);
      Object[] labelArgs = ReflectionHelper.args(labelKey);
      Method getter = ReflectionHelper.method(-5475459899243964660L, key);
      try {
        return (String) getter.invoke(source, labelArgs);
      } catch (InvocationTargetException ex) {
        // Rethrows the callee's real exception instead of the reflective wrapper, so callers see
        // the same exception a direct call would raise.
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      // rethrow never returns. The throw keyword here only tells the compiler this path ends.
      throw rethrow(t);
    }
  }

  @Override
  protected void attach(@NotNull AccountHolder data, long key) {
    try {
      long notifyKey = key ^ 0x5a4bcab2c42L;
      Object[] notifyArgs = ReflectionHelper.args(data, notifyKey, false);
      Method notify = ReflectionHelper.method(251566599374145777L, key);
      try {
        notify.invoke(this, notifyArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void notifyListeners(@NotNull AccountHolder data, long key, boolean forceNotify) {
    try {
      // The derived key is split into three parts for the check call. For checkKey
      // 0x0001_00000002_0003: the top 16 bits give 1, (<< 16 >>> 32) keeps bits 16 to 47 and gives
      // 2, and (<< 48 >>> 48) keeps the low 16 bits and gives 3.
      long checkKey = key ^ 0x7a6d780c461bL;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMid = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      // When the flag is set, the entry refresh, the listener pass and the re-check are all
      // skipped. ready then keeps the value from the first check.
      boolean bypass = FlowFlags.isBypassed();
      Object[] checkArgs = ReflectionHelper.args((char) checkHigh, checkMid, (short) checkLow);
      Method check = ReflectionHelper.method(3082469730525789494L, key);
      boolean ready;
      try {
        // A null Boolean result would fail on unboxing here. The callee is expected to return a
        // value.
        ready = (Boolean) check.invoke(data, checkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (!bypass) {
        // Runs only when the first check reports not ready. Each entry of a reflectively read
        // collection receives a value fetched fresh for that entry.
        if (!ready) {
          ((Collection<?>) ReflectionHelper.field(2934835066862184773L, key).get(this)).forEach(entry -> {
            try {
              // Lambdas use fixed keys of their own, not the enclosing key. Their derived
              // arguments therefore do not depend on the caller.
              long lambdaKey = 136207960961904L;
              long sourceKey = lambdaKey ^ 0x7c8a767f131fL;
              // Same three-way split as checkKey: 16 high bits as a char, 32 middle bits as an
              // int, 16 low bits as a short.
              int high = (int) (sourceKey >>> 48);
              int mid = (int) (sourceKey << 16 >>> 32);
              int low = (int) (sourceKey << 48 >>> 48);
              Object source = ReflectionHelper.field(-579411409673630657L, lambdaKey).get(this);
              Object[] sourceArgs = ReflectionHelper.args((char) high, mid, (short) low);
              Method sourceGetter = ReflectionHelper.method(-1016691235767479129L, lambdaKey);
              Object value;
              try {
                value = sourceGetter.invoke(source, sourceArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] valueArgs = ReflectionHelper.args(value);
              Method apply = ReflectionHelper.method(-1120475079091646755L, lambdaKey);
              try {
                apply.invoke(entry, valueArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
        }
        // Every listener is given the holder and a fixed derived key, whatever the readiness
        // result.
        Collection<?> listeners = (Collection<?>) ReflectionHelper.field(2934759981119498138L, key).get(this);
        listeners.forEach(listener -> {
          try {
            long lambdaKey = 44461604194951L;
            Object[] listenerArgs = ReflectionHelper.args(data, lambdaKey ^ 0x13d929271513L);
            Method handler = ReflectionHelper.method(-3602703705352039749L, lambdaKey);
            try {
              handler.invoke(listener, listenerArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        // A negative key returns right after the listener pass. It skips the re-check, the boolean
        // write and the final notification.
        if (key < 0L) {
          return;
        }
        // Repeats the first check with the same split arguments, so the listener pass may have
        // changed the holder's readiness.
        Object[] recheckArgs = ReflectionHelper.args((char) checkHigh, checkMid, (short) checkLow);
        Method recheck = ReflectionHelper.method(3082469730525789494L, key);
        try {
          ready = (Boolean) recheck.invoke(data, recheckArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // A ready holder ends the call here. Otherwise a boolean field is set to true and each
      // listener is notified again.
      if (ready) {
        return;
      }
      // The boolean is written before listeners run, so a listener reading it during notification
      // already sees true.
      ReflectionHelper.field(3404553893035565637L, key).setBoolean(this, true);
      ((Collection<?>) ReflectionHelper.field(2934759981119498138L, key).get(this)).forEach(listener -> {
        try {
          long lambdaKey = 72446796404685L;
          long notifyKey = lambdaKey ^ 0x447d9537758dL;
          // The argument order is char, int, forceNotify, short. The three parts come from the
          // same split of notifyKey.
          Object[] notifyArgs = ReflectionHelper.args((char) (int) (notifyKey >>> 48), (int) (notifyKey << 16 >>> 32), forceNotify,
              (short) (int) (notifyKey << 48 >>> 48));
          Method handler = ReflectionHelper.method(-7833387055324648884L, lambdaKey);
          try {
            handler.invoke(listener, notifyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  @Nls
  public String getDisplayName(long key) {
    // Chooses between several bundle messages. A normal call with a non-negative key, no bypass
    // and a non-null label skips the first block, and the flag from a key-selected method picks
    // the message.
    try {
      long labelKey = key ^ 0x74dfcbb31af6L;
      // Used only once the first block is passed, to fetch the flag that decides between the last
      // two messages.
      long flagKey = key ^ 0x74ec156db644L;
      boolean bypass = FlowFlags.isBypassed();
      Object[] labelArgs = ReflectionHelper.args(labelKey);
      Method labelGetter = ReflectionHelper.method(-5887312393262514035L, key);
      String label;
      try {
        label = (String) labelGetter.invoke(this, labelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String display;
      // the chosen text depends on the call key, the flow flag and whether a label is present
      if (key < 0L || bypass || label == null) {
        String text;
        if (key < 0L) {
          // With a negative key, the argument array holds one null element when bypass is set and
          // none otherwise. The label is used as the message key.
          text = IdeBundle.message(label, new Object[bypass ? 1 : 0]);
        } else if (bypass) {
          text = IdeBundle.message(label, new Object[0]);
        } else {
          // Reached only for a non-negative key, no bypass and a null label. A non-null string
          // field is preferred; otherwise a decoded bundle key gives the text.
          String fallbackName = (String) ReflectionHelper.field(-5887233873722924182L, key).get(this);
          text = fallbackName != null
              ? (String) ReflectionHelper.field(-5887233873722924182L, key).get(this)
              : IdeBundle.message(decode(672126960 - (char) -15532, 672126960 - (char) -22670, (int) key), new Object[0]);
        }
        // Wraps the chosen text together with two further decoded strings into one message. The
        // cookie for decode is the low 32 bits of key.
        display = IdeBundle.message(decode(672126960 - (char) -15533, -672126960 - -23200, (int) key),
            new Object[]{text, decode(672126960 - (char) -15534, -672126960 - -(char) -32423, (int) key),
                decode(672126960 - (char) -15535, 672126960 - (char) -25486, (int) key)});
        // With bypass and a non-negative key, this display is computed but dropped. Control then
        // falls through to the flag check below.
        if (key < 0L || !bypass) {
          return display;
        }
      }
      Object[] flagArgs = ReflectionHelper.args(flagKey);
      Method flagGetter = ReflectionHelper.method(-5887123674360075741L, key);
      boolean flag;
      try {
        flag = (Boolean) flagGetter.invoke(this, flagArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (flag) {
        // Flag message with the label as its only argument. For a positive key with bypass set, it
        // too is dropped in favour of the last message.
        display = IdeBundle.message(decode(672126960 - (char) -15528, -672126960 - -27596, (int) key), new Object[]{label});
        if (key <= 0L || !bypass) {
          return display;
        }
      }
      // Final message, taken when the flag is false, or when the flag is true but the bypass path
      // carries on past it.
      return IdeBundle.message(decode(672126960 - (char) -15529, 672126960 - (char) -25448, (int) key), new Object[]{label});
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks an object read from a key-selected field for a Boolean, passing key ^ 0x260ae67e70e5. The
   * result is unboxed directly.
   */
  public boolean isReady(long key) {
    try {
      long readyKey = key ^ 0x260ae67e70e5L;
      Object source = ReflectionHelper.field(-1655008236993646056L, key).get(this);
      Object[] readyArgs = ReflectionHelper.args(readyKey);
      Method readyCheck = ReflectionHelper.method(-1248948698186106273L, key);
      try {
        return (Boolean) readyCheck.invoke(source, readyArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Loads an AccountInfoResult from a loader object using the error string and a derived key. The
   * result is handed to a key-selected method on this, and its return value is stored as the new
   * task.
   */
  public void setTitle(@NotNull String error, long key) {
    try {
      long loadKey = key ^ 0x29bab45297c5L;
      long applyKey = key ^ 0xaadfc84c796L;
      long failureKey = key ^ 0x1ebc8d939aa0L;
      long fallbackKey = key ^ 0x69126f3d4f2eL;
      // Read once at entry. With a non-negative key and the flag off, the task check is skipped
      // and loading starts at once.
      boolean enabled = FlowFlags.isEnabled();
      Object current = this;
      boolean skipLoad = false;
      // a task that is still running is cancelled before loading again
      if (key < 0L || enabled) {
        if (key >= 0L) {
          // For a non-negative key, current becomes the stored task. It is set back to this below
          // once found non-null.
          current = ReflectionHelper.field(5499619759090707300L, key).get(current);
        }
        if ((Future<?>) current != null) {
          current = this;
          if (key < 0L) {
            skipLoad = true;
          } else {
            Object running = ReflectionHelper.field(5499619759090707300L, key).get(current);
            Object[] doneArgs = ReflectionHelper.noArgs();
            Method doneCheck = ReflectionHelper.method(5283008370645819146L, key);
            boolean done;
            try {
              // The done check runs on the task read just before it. Only an unfinished task gets
              // the extra call with true.
              done = (Boolean) doneCheck.invoke(running, doneArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!done) {
              Object pending = ReflectionHelper.field(5499619759090707300L, key).get(this);
              Object[] cancelArgs = ReflectionHelper.args(true);
              Method cancel = ReflectionHelper.method(5275459250945011913L, key);
              try {
                cancel.invoke(pending, cancelArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
          }
        }
      }
      ProcessingException failure;
      try {
        if (!skipLoad) {
          Object loader = ReflectionHelper.field(5499482894964971330L, key).get(this);
          // Loader arguments are the derived load key followed by the error string, in that order.
          Object[] loadArgs = ReflectionHelper.args(loadKey, error);
          Method load = ReflectionHelper.method(5284453699331363651L, key);
          try {
            current = load.invoke(loader, loadArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        AccountInfoResult loaded = (AccountInfoResult) current;
        Object[] applyArgs = ReflectionHelper.args(applyKey, loaded);
        Method apply = ReflectionHelper.method(5499588587903639325L, key);
        Object newTask;
        try {
          newTask = apply.invoke(this, applyArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The value returned by the apply method replaces the stored task. A later setTitle or
        // start will check this new value.
        ReflectionHelper.field(5499619759090707300L, key).set(this, newTask);
        return;
      } catch (ProcessingException ex) {
        // Only ProcessingException is caught here. Any other failure from loading or applying goes
        // straight to the outer handler and rethrow.
        failure = ex;
      }
      // a processing failure is handed to the failure handler instead of being thrown
      Object[] failureArgs = ReflectionHelper.args(failureKey, failure);
      Method wrapFailure = ReflectionHelper.method(5472469982362941799L, key);
      Object fallback;
      try {
        // Called with a null receiver, so the selected method is static. Its result becomes the
        // fallback passed to the method after it.
        fallback = wrapFailure.invoke(null, failureArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.args(fallback, fallbackKey);
      Method applyFallback = ReflectionHelper.method(5499817768471330697L, key);
      try {
        applyFallback.invoke(this, fallbackArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isInitialized(long key) {
    try {
      // Returns a boolean field read reflectively. It fails through rethrow if the lookup or
      // access throws.
      return ReflectionHelper.field(1731803438209263682L, key).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isVisible(long key) {
    try {
      // Same pattern as isInitialized, but with a different field constant.
      return ReflectionHelper.field(-5287462748617802779L, key).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void start(long key) {
    try {
      // Derived key for the refresh call. The refresh method receives the state object, this key
      // and true.
      long refreshKey = key ^ 0x2c95c37836a5L;
      // Skipped when the bypass flag is set. An existing task is then left running while refresh
      // still proceeds.
      if (!FlowFlags.isBypassed()
          && (Future<?>) ReflectionHelper.field(1845300655262826157L, key).get(this) != null) {
        Object running = ReflectionHelper.field(1845300655262826157L, key).get(this);
        Object[] doneArgs = ReflectionHelper.noArgs();
        Method doneCheck = ReflectionHelper.method(2060471855305460419L, key);
        boolean done;
        try {
          done = (Boolean) doneCheck.invoke(running, doneArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!done) {
          Object pending = ReflectionHelper.field(1845300655262826157L, key).get(this);
          Object[] cancelArgs = ReflectionHelper.args(true);
          Method cancel = ReflectionHelper.method(2089514233473426688L, key);
          try {
            cancel.invoke(pending, cancelArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      Object[] stateArgs = ReflectionHelper.noArgs();
      Method stateGetter = ReflectionHelper.method(2175980930118062803L, key);
      Object state;
      try {
        // Null receiver, so the state comes from a static no-argument method.
        state = stateGetter.invoke(null, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] refreshArgs = ReflectionHelper.args(state, refreshKey, true);
      Method refresh = ReflectionHelper.method(1844953351089787414L, key);
      try {
        refresh.invoke(this, refreshArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  void dispatchEvent(long key) {
    // Each listener in a reflectively read collection receives a fixed derived key and this item,
    // in collection iteration order.
    try {
      ((Collection<?>) ReflectionHelper.field(5869645088970415701L, key).get(this)).forEach(listener -> {
        try {
          long lambdaKey = 84418805252452L;
          Object[] eventArgs = ReflectionHelper.args(lambdaKey ^ 0x7c9c18d621e1L, this);
          Method handler = ReflectionHelper.method(5035945327293443044L, lambdaKey);
          try {
            handler.invoke(listener, eventArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the cached entry, decoding it on first use. The index is the low 16 bits of n ^ cookie
   * ^ 0xffffbe56, and d ^ cookie seeds the two rolling keys.
   */
  private static String decode(int n, int d, int cookie) {

    char key = (char) ((n ^ cookie ^ 0xffffbe56) & 0xffff);
    if (decodedStrings[key] == null) {
      char[] c = encodedStrings[key].toCharArray();
      byte byteKey;
      // The low byte of the entry's first char selects one mask byte from this fixed table, which
      // has one case per byte value plus the default.
      switch (c[0] & 0xff) {

      case 0:
        byteKey = (byte) 0xd6;
        break;
      case 1:
        byteKey = (byte) 0x50;
        break;
      case 2:
        byteKey = (byte) 0xbe;
        break;
      case 3:
        byteKey = (byte) 0x13;
        break;
      case 4:
        byteKey = (byte) 0x66;
        break;
      case 5:
        byteKey = (byte) 0x01;
        break;
      case 6:
        byteKey = (byte) 0x71;
        break;
      case 7:
        byteKey = (byte) 0xaa;
        break;
      case 8:
        byteKey = (byte) 0x72;
        break;
      case 9:
        byteKey = (byte) 0x41;
        break;
      case 10:
        byteKey = (byte) 0x18;
        break;
      case 11:
        byteKey = (byte) 0xc8;
        break;
      case 12:
        byteKey = (byte) 0xf9;
        break;
      case 13:
        byteKey = (byte) 0x84;
        break;
      case 14:
        byteKey = (byte) 0xde;
        break;
      case 15:
        byteKey = (byte) 0x95;
        break;
      case 16:
        byteKey = (byte) 0xac;
        break;
      case 17:
        byteKey = (byte) 0xb3;
        break;
      case 18:
        byteKey = (byte) 0x4e;
        break;
      case 19:
        byteKey = (byte) 0x7d;
        break;
      case 20:
        byteKey = (byte) 0x21;
        break;
      case 21:
        byteKey = (byte) 0x26;
        break;
      case 22:
        byteKey = (byte) 0xab;
        break;
      case 23:
        byteKey = (byte) 0xd4;
        break;
      case 24:
        byteKey = (byte) 0x4b;
        break;
      case 25:
        byteKey = (byte) 0x44;
        break;
      case 26:
        byteKey = (byte) 0x8d;
        break;
      case 27:
        byteKey = (byte) 0x9a;
        break;
      case 28:
        byteKey = (byte) 0x51;
        break;
      case 29:
        byteKey = (byte) 0x03;
        break;
      case 30:
        byteKey = (byte) 0xa2;
        break;
      case 31:
        byteKey = (byte) 0x88;
        break;
      case 32:
        byteKey = (byte) 0x73;
        break;
      case 33:
        byteKey = (byte) 0x3b;
        break;
      case 34:
        byteKey = (byte) 0x3c;
        break;
      case 35:
        byteKey = (byte) 0xd2;
        break;
      case 36:
        byteKey = (byte) 0xe7;
        break;
      case 37:
        byteKey = (byte) 0x7f;
        break;
      case 38:
        byteKey = (byte) 0xe9;
        break;
      case 39:
        byteKey = (byte) 0x77;
        break;
      case 40:
        byteKey = (byte) 0x79;
        break;
      case 41:
        byteKey = (byte) 0xa1;
        break;
      case 42:
        byteKey = (byte) 0xd9;
        break;
      case 43:
        byteKey = (byte) 0x2b;
        break;
      case 44:
        byteKey = (byte) 0xfc;
        break;
      case 45:
        byteKey = (byte) 0x76;
        break;
      case 46:
        byteKey = (byte) 0x6a;
        break;
      case 47:
        byteKey = (byte) 0x00;
        break;
      case 48:
        byteKey = (byte) 0xfe;
        break;
      case 49:
        byteKey = (byte) 0x57;
        break;
      case 50:
        byteKey = (byte) 0x35;
        break;
      case 51:
        byteKey = (byte) 0x9d;
        break;
      case 52:
        byteKey = (byte) 0xe0;
        break;
      case 53:
        byteKey = (byte) 0x11;
        break;
      case 54:
        byteKey = (byte) 0xfb;
        break;
      case 55:
        byteKey = (byte) 0x3f;
        break;
      case 56:
        byteKey = (byte) 0xbd;
        break;
      case 57:
        byteKey = (byte) 0xb9;
        break;
      case 58:
        byteKey = (byte) 0x0d;
        break;
      case 59:
        byteKey = (byte) 0x16;
        break;
      case 60:
        byteKey = (byte) 0x9e;
        break;
      case 61:
        byteKey = (byte) 0x3d;
        break;
      case 62:
        byteKey = (byte) 0x7b;
        break;
      case 63:
        byteKey = (byte) 0x2e;
        break;
      case 64:
        byteKey = (byte) 0xf4;
        break;
      case 65:
        byteKey = (byte) 0x5b;
        break;
      case 66:
        byteKey = (byte) 0xf6;
        break;
      case 67:
        byteKey = (byte) 0x48;
        break;
      case 68:
        byteKey = (byte) 0x52;
        break;
      case 69:
        byteKey = (byte) 0x4c;
        break;
      case 70:
        byteKey = (byte) 0xfa;
        break;
      case 71:
        byteKey = (byte) 0xff;
        break;
      case 72:
        byteKey = (byte) 0x37;
        break;
      case 73:
        byteKey = (byte) 0x33;
        break;
      case 74:
        byteKey = (byte) 0xe8;
        break;
      case 75:
        byteKey = (byte) 0xdc;
        break;
      case 76:
        byteKey = (byte) 0x45;
        break;
      case 77:
        byteKey = (byte) 0x4d;
        break;
      case 78:
        byteKey = (byte) 0xe4;
        break;
      case 79:
        byteKey = (byte) 0x0e;
        break;
      case 80:
        byteKey = (byte) 0xae;
        break;
      case 81:
        byteKey = (byte) 0x6c;
        break;
      case 82:
        byteKey = (byte) 0xfd;
        break;
      case 83:
        byteKey = (byte) 0xf7;
        break;
      case 84:
        byteKey = (byte) 0x64;
        break;
      case 85:
        byteKey = (byte) 0x61;
        break;
      case 86:
        byteKey = (byte) 0xcb;
        break;
      case 87:
        byteKey = (byte) 0xc4;
        break;
      case 88:
        byteKey = (byte) 0xed;
        break;
      case 89:
        byteKey = (byte) 0x8c;
        break;
      case 90:
        byteKey = (byte) 0xcc;
        break;
      case 91:
        byteKey = (byte) 0xdb;
        break;
      case 92:
        byteKey = (byte) 0xe2;
        break;
      case 93:
        byteKey = (byte) 0xd1;
        break;
      case 94:
        byteKey = (byte) 0x12;
        break;
      case 95:
        byteKey = (byte) 0xaf;
        break;
      case 96:
        byteKey = (byte) 0xb2;
        break;
      case 97:
        byteKey = (byte) 0xd5;
        break;
      case 98:
        byteKey = (byte) 0x54;
        break;
      case 99:
        byteKey = (byte) 0xea;
        break;
      case 100:
        byteKey = (byte) 0x7a;
        break;
      case 101:
        byteKey = (byte) 0xa7;
        break;
      case 102:
        byteKey = (byte) 0x36;
        break;
      case 103:
        byteKey = (byte) 0x87;
        break;
      case 104:
        byteKey = (byte) 0x78;
        break;
      case 105:
        byteKey = (byte) 0x47;
        break;
      case 106:
        byteKey = (byte) 0xf8;
        break;
      case 107:
        byteKey = (byte) 0x1b;
        break;
      case 108:
        byteKey = (byte) 0x8b;
        break;
      case 109:
        byteKey = (byte) 0x29;
        break;
      case 110:
        byteKey = (byte) 0x7e;
        break;
      case 111:
        byteKey = (byte) 0xf5;
        break;
      case 112:
        byteKey = (byte) 0xc0;
        break;
      case 113:
        byteKey = (byte) 0x3a;
        break;
      case 114:
        byteKey = (byte) 0xbb;
        break;
      case 115:
        byteKey = (byte) 0xca;
        break;
      case 116:
        byteKey = (byte) 0x40;
        break;
      case 117:
        byteKey = (byte) 0xa5;
        break;
      case 118:
        byteKey = (byte) 0x31;
        break;
      case 119:
        byteKey = (byte) 0x0f;
        break;
      case 120:
        byteKey = (byte) 0x5f;
        break;
      case 121:
        byteKey = (byte) 0xba;
        break;
      case 122:
        byteKey = (byte) 0xbf;
        break;
      case 123:
        byteKey = (byte) 0xe6;
        break;
      case 124:
        byteKey = (byte) 0x8a;
        break;
      case 125:
        byteKey = (byte) 0xa6;
        break;
      case 126:
        byteKey = (byte) 0xc6;
        break;
      case 127:
        byteKey = (byte) 0x04;
        break;
      case 128:
        byteKey = (byte) 0x49;
        break;
      case 129:
        byteKey = (byte) 0x1f;
        break;
      case 130:
        byteKey = (byte) 0x30;
        break;
      case 131:
        byteKey = (byte) 0x20;
        break;
      case 132:
        byteKey = (byte) 0xd3;
        break;
      case 133:
        byteKey = (byte) 0x65;
        break;
      case 134:
        byteKey = (byte) 0x32;
        break;
      case 135:
        byteKey = (byte) 0x55;
        break;
      case 136:
        byteKey = (byte) 0xb6;
        break;
      case 137:
        byteKey = (byte) 0xdd;
        break;
      case 138:
        byteKey = (byte) 0x63;
        break;
      case 139:
        byteKey = (byte) 0x53;
        break;
      case 140:
        byteKey = (byte) 0xb7;
        break;
      case 141:
        byteKey = (byte) 0x2a;
        break;
      case 142:
        byteKey = (byte) 0xa8;
        break;
      case 143:
        byteKey = (byte) 0xd0;
        break;
      case 144:
        byteKey = (byte) 0x2d;
        break;
      case 145:
        byteKey = (byte) 0x34;
        break;
      case 146:
        byteKey = (byte) 0xc3;
        break;
      case 147:
        byteKey = (byte) 0x4a;
        break;
      case 148:
        byteKey = (byte) 0x82;
        break;
      case 149:
        byteKey = (byte) 0x06;
        break;
      case 150:
        byteKey = (byte) 0xec;
        break;
      case 151:
        byteKey = (byte) 0x4f;
        break;
      case 152:
        byteKey = (byte) 0x3e;
        break;
      case 153:
        byteKey = (byte) 0x39;
        break;
      case 154:
        byteKey = (byte) 0x60;
        break;
      case 155:
        byteKey = (byte) 0x59;
        break;
      case 156:
        byteKey = (byte) 0x97;
        break;
      case 157:
        byteKey = (byte) 0xe3;
        break;
      case 158:
        byteKey = (byte) 0x09;
        break;
      case 159:
        byteKey = (byte) 0xcf;
        break;
      case 160:
        byteKey = (byte) 0x81;
        break;
      case 161:
        byteKey = (byte) 0x10;
        break;
      case 162:
        byteKey = (byte) 0x24;
        break;
      case 163:
        byteKey = (byte) 0xc1;
        break;
      case 164:
        byteKey = (byte) 0xb1;
        break;
      case 165:
        byteKey = (byte) 0x91;
        break;
      case 166:
        byteKey = (byte) 0x27;
        break;
      case 167:
        byteKey = (byte) 0xef;
        break;
      case 168:
        byteKey = (byte) 0x25;
        break;
      case 169:
        byteKey = (byte) 0x8e;
        break;
      case 170:
        byteKey = (byte) 0x5c;
        break;
      case 171:
        byteKey = (byte) 0x89;
        break;
      case 172:
        byteKey = (byte) 0x15;
        break;
      case 173:
        byteKey = (byte) 0xce;
        break;
      case 174:
        byteKey = (byte) 0xd7;
        break;
      case 175:
        byteKey = (byte) 0x5e;
        break;
      case 176:
        byteKey = (byte) 0x0b;
        break;
      case 177:
        byteKey = (byte) 0xb4;
        break;
      case 178:
        byteKey = (byte) 0x38;
        break;
      case 179:
        byteKey = (byte) 0x62;
        break;
      case 180:
        byteKey = (byte) 0xee;
        break;
      case 181:
        byteKey = (byte) 0xf0;
        break;
      case 182:
        byteKey = (byte) 0x6d;
        break;
      case 183:
        byteKey = (byte) 0x75;
        break;
      case 184:
        byteKey = (byte) 0x42;
        break;
      case 185:
        byteKey = (byte) 0xa0;
        break;
      case 186:
        byteKey = (byte) 0x02;
        break;
      case 187:
        byteKey = (byte) 0xc9;
        break;
      case 188:
        byteKey = (byte) 0xc7;
        break;
      case 189:
        byteKey = (byte) 0xbc;
        break;
      case 190:
        byteKey = (byte) 0x99;
        break;
      case 191:
        byteKey = (byte) 0xc5;
        break;
      case 192:
        byteKey = (byte) 0xa9;
        break;
      case 193:
        byteKey = (byte) 0xe1;
        break;
      case 194:
        byteKey = (byte) 0x22;
        break;
      case 195:
        byteKey = (byte) 0x2f;
        break;
      case 196:
        byteKey = (byte) 0xa4;
        break;
      case 197:
        byteKey = (byte) 0x90;
        break;
      case 198:
        byteKey = (byte) 0x19;
        break;
      case 199:
        byteKey = (byte) 0x1d;
        break;
      case 200:
        byteKey = (byte) 0xdf;
        break;
      case 201:
        byteKey = (byte) 0x74;
        break;
      case 202:
        byteKey = (byte) 0x70;
        break;
      case 203:
        byteKey = (byte) 0x92;
        break;
      case 204:
        byteKey = (byte) 0x80;
        break;
      case 205:
        byteKey = (byte) 0xf1;
        break;
      case 206:
        byteKey = (byte) 0x83;
        break;
      case 207:
        byteKey = (byte) 0x14;
        break;
      case 208:
        byteKey = (byte) 0x28;
        break;
      case 209:
        byteKey = (byte) 0x2c;
        break;
      case 210:
        byteKey = (byte) 0x5a;
        break;
      case 211:
        byteKey = (byte) 0x94;
        break;
      case 212:
        byteKey = (byte) 0x98;
        break;
      case 213:
        byteKey = (byte) 0xe5;
        break;
      case 214:
        byteKey = (byte) 0x1a;
        break;
      case 215:
        byteKey = (byte) 0x8f;
        break;
      case 216:
        byteKey = (byte) 0x7c;
        break;
      case 217:
        byteKey = (byte) 0x67;
        break;
      case 218:
        byteKey = (byte) 0x69;
        break;
      case 219:
        byteKey = (byte) 0x6f;
        break;
      case 220:
        byteKey = (byte) 0x0a;
        break;
      case 221:
        byteKey = (byte) 0xd8;
        break;
      case 222:
        byteKey = (byte) 0xf2;
        break;
      case 223:
        byteKey = (byte) 0xf3;
        break;
      case 224:
        byteKey = (byte) 0x43;
        break;
      case 225:
        byteKey = (byte) 0x85;
        break;
      case 226:
        byteKey = (byte) 0x96;
        break;
      case 227:
        byteKey = (byte) 0x08;
        break;
      case 228:
        byteKey = (byte) 0x68;
        break;
      case 229:
        byteKey = (byte) 0xa3;
        break;
      case 230:
        byteKey = (byte) 0xad;
        break;
      case 231:
        byteKey = (byte) 0x5d;
        break;
      case 232:
        byteKey = (byte) 0x58;
        break;
      case 233:
        byteKey = (byte) 0xda;
        break;
      case 234:
        byteKey = (byte) 0xc2;
        break;
      case 235:
        byteKey = (byte) 0x6e;
        break;
      case 236:
        byteKey = (byte) 0x86;
        break;
      case 237:
        byteKey = (byte) 0x6b;
        break;
      case 238:
        byteKey = (byte) 0x23;
        break;
      case 239:
        byteKey = (byte) 0x46;
        break;
      case 240:
        byteKey = (byte) 0x05;
        break;
      case 241:
        byteKey = (byte) 0x9b;
        break;
      case 242:
        byteKey = (byte) 0xb8;
        break;
      case 243:
        byteKey = (byte) 0x93;
        break;
      case 244:
        byteKey = (byte) 0x9f;
        break;
      case 245:
        byteKey = (byte) 0x17;
        break;
      case 246:
        byteKey = (byte) 0x56;
        break;
      case 247:
        byteKey = (byte) 0xb0;
        break;
      case 248:
        byteKey = (byte) 0xb5;
        break;
      case 249:
        byteKey = (byte) 0x0c;
        break;
      case 250:
        byteKey = (byte) 0x9c;
        break;
      case 251:
        byteKey = (byte) 0x1e;
        break;
      case 252:
        byteKey = (byte) 0x1c;
        break;
      case 253:
        byteKey = (byte) 0x07;
        break;
      case 254:
        byteKey = (byte) 0xcd;
        break;
      default:
        byteKey = (byte) 0xeb;
        break;
      }
      // Each starting key is a byte of d ^ cookie minus the mask, wrapped into 0 to 255. For
      // example, a low byte of 0x10 with mask 0x20 gives 16 - 32 = -16, and adding 256 makes 240.
      int mask = byteKey & 0xff;
      int mixed = d ^ cookie;
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Takes bits 8 to 15 of mixed as the odd-position starting key, wrapped the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys
      for (int i = 0; i < c.length; i++) {
        if (i % 2 == 0) {
          c[i] = (char) (c[i] ^ evenKey);
          // The next key rotates the current 8-bit key right by 3 and XORs it with the
          // just-decoded char. Each position therefore depends on the output before it.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ c[i]) & 0xff;
        } else {
          c[i] = (char) (c[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ c[i]) & 0xff;
        }
      }
      // Interned and cached, so repeated calls with the same index return the same String without
      // decoding again.
      decodedStrings[key] = new String(c).intern();
    }

    return decodedStrings[key];
  }

  /**
   * T is inferred as RuntimeException at each call site, so any Throwable, checked or not, is
   * thrown unchanged. The return type exists only so callers can write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
