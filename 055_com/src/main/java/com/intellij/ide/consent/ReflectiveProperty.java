/*
 * Implements a property node whose reads, writes and notifications reach their targets through
 * fields and methods that ReflectionHelper looks up by numeric id, each lookup keyed by a long the
 * caller supplies. Some methods take that long directly; others take it split into an int, a
 * 16-bit int and a char, and repack it into one 64-bit layout before any lookup. setValue and
 * refresh first deal with an earlier task held in a field, and initialize and refresh then invoke
 * a method with notifyListeners' argument list, differing only in its boolean. Message text comes
 * from a string table built once by the static initializer and decoded lazily per slot, and every
 * reflective failure is unwrapped and rethrown unchanged.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent2.LicenseConfig;
import com.intellij.ide.remote.ActionNode;
import com.intellij.ide.remote.ItemList;
import com.intellij.ide.remote.ItemVisitor;
import com.intellij.ide.remote.ModelException;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends AbstractActionNode and overrides initialize, isReady, refresh and fireChanged; each
 * override resolves its targets through lookups keyed by its long argument.
 */
public class ReflectiveProperty extends AbstractActionNode {
  private final boolean persistent;
  @Nullable private final String name;

  /**
   * Never null once constructed: the constructor rejects a null list before assigning it.
   */
  @NotNull
  private final ItemList<LicenseConfig> licenses;
  private boolean initialized;
  private Future<?> pendingTask;

  /**
   * encodedStrings holds the 18 raw table entries built by the static initializer; decodedStrings
   * is a cache of the same size that decodeString fills one slot at a time.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  /**
   * The null check runs before super, so a null licenses list fails in throwFormattedError(0)
   * before the base node is built; with ActionHandler.isChecked() true that failure is an
   * IllegalArgumentException.
   */
  public ReflectiveProperty(RemoteProxy proxy, @NotNull ItemList licenses, boolean persistent, @Nullable long l, @Nullable String name) {
    if (licenses == null) {
      throwFormattedError(0);
    }
    super(proxy);
    this.licenses = licenses;
    this.persistent = persistent;
    this.name = name;
  }

  @Nullable
  public String getValueText(long l) {
    try {
      // The argument passed on is the caller's key XORed with a fixed mask, while the field and
      // the method themselves are resolved with the unmodified key, so both forms of the key are
      // in play.
      long l1 = l ^ 0x7d60a20ed7aeL;
      Object target = ReflectionHelper.getField(-5077050046720076540L, l).get(this);
      Object[] os = ReflectionHelper.args(l1);
      Method method = ReflectionHelper.getMethod(-5166599766152357704L, l);
      try {
        return (String)method.invoke(target, os);
      }
      catch (InvocationTargetException e) {
        // Unwrapping the InvocationTargetException makes callers see the exception the target
        // threw rather than the reflection wrapper; the outer catch then rethrows it unchanged.
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  protected void initialize(@NotNull long l, @NotNull ItemVisitor visitor) {
    try {
      long l1 = l ^ 0x42e4a116fe98L;
      // The masked key is split into three pieces: the top 32 bits as i, bits 16 to 31 as j and
      // the low 16 bits as k. For example 0x0000000100020003 gives i = 1, j = 2, k = 3; j and k
      // always come out between 0 and 65535.
      int i = (int)(l1 >>> 32);
      int j = (int)(l1 << 32 >>> 48);
      int k = (int)(l1 << 48 >>> 48);
      try {
        // A null visitor triggers a static call with the argument 1 before the main call is made.
        if (visitor == null) {
          Object[] os = ReflectionHelper.args(1);
          Method method = ReflectionHelper.getMethod(2683265788941420707L, l);
          try {
            method.invoke(null, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException illegalargumentexception) {
        // unwrap returns the exception as is, so an IllegalArgumentException from that call is
        // rethrown with its original type.
        throw unwrap(illegalargumentexception);
      }
      // The list (int, visitor, false, int, char) has the shape of notifyListeners' parameters;
      // refresh builds the same list with true in place of false.
      Object[] os = ReflectionHelper.args(i, visitor, false, j, (char)k);
      Method method = ReflectionHelper.getMethod(2684078827676192386L, l);
      try {
        method.invoke(this, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void notifyListeners(@NotNull int i, @NotNull ItemVisitor visitor, boolean flag, int j, char c) {
    try {
      // Only the low 16 bits of j survive the packing, so j = 0x12345 contributes just 0x2345 to
      // bits 16 to 31 of the key.
      long l = (long)i << 32 | (long)j << 48 >>> 32 | (long)c << 48 >>> 48;
      long l1 = l ^ 0xd4ea5f6d5e1L;
      // The value from ActionHandler.isChecked() is read once and decides both the null-visitor
      // call and which notification path below runs.
      boolean checked = ActionHandler.isChecked();
      if (checked && visitor == null) {
        Object[] os = ReflectionHelper.args(2);
        Method method = ReflectionHelper.getMethod(-2619789999815969221L, l);
        try {
          method.invoke(null, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The visitor is asked once, with the masked key, for a boolean; a true answer ends the
      // method before the final notification pass unless the checked path asks again and gets
      // false.
      Object[] os = ReflectionHelper.args(l1);
      Method method = ReflectionHelper.getMethod(-2701952590215624960L, l);
      boolean done;
      try {
        done = (Boolean)method.invoke(visitor, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection collection;
      Consumer consumer;
      if (checked) {
        // When the visitor answered false, each element of a collection field receives a value
        // obtained from another field's object, before the listener collection is walked.
        if (!done) {
          ((Collection)ReflectionHelper.getField(-2685039090213993261L, l).get(this)).forEach(item -> {
            // The lambdas use fixed keys of their own rather than the caller's key, so their
            // lookups do not depend on l.
            try {
              long key = 64683403970178L;
              long key1 = key ^ 0x1823b625bfabL;
              Object source = ReflectionHelper.getField(410170241676605572L, key).get(this);
              Object[] sourceArgs = ReflectionHelper.args(key1);
              Method sourceMethod = ReflectionHelper.getMethod(510904984792835687L, key);
              Object value;
              try {
                value = sourceMethod.invoke(source, sourceArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] itemArgs = ReflectionHelper.args(value);
              Method itemMethod = ReflectionHelper.getMethod(335778998204248084L, key);
              try {
                itemMethod.invoke(item, itemArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            catch (Throwable throwable4) {
              throw rethrow(throwable4);
            }
          });
        }
        collection = (Collection)ReflectionHelper.getField(-2685259037742998470L, l).get(this);
        // This consumer hands each listener the visitor plus the three pieces unpacked from its
        // own fixed key, using the same split as initialize.
        consumer = listener -> {
          try {
            long key = 26786077183869L;
            long key1 = key ^ 0x623f696fec1L;
            Object[] listenerArgs = ReflectionHelper.args(visitor, (int)(key1 >>> 32), (int)(key1 << 32 >>> 48), (char)(int)(key1 << 48 >>> 48));
            Method listenerMethod = ReflectionHelper.getMethod(-8337887478923461197L, key);
            try {
              listenerMethod.invoke(listener, listenerArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (Throwable throwable4) {
            throw rethrow(throwable4);
          }
        };
        // Both branches notify every listener once; a negative j returns right after, while
        // otherwise the visitor is queried a second time and its fresh answer replaces done for
        // the check below.
        if (j < 0) {
          collection.forEach(consumer);
          return;
        }
        collection.forEach(consumer);
        os = ReflectionHelper.args(l1);
        method = ReflectionHelper.getMethod(-2701952590215624960L, l);
        try {
          done = (Boolean)method.invoke(visitor, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reaching the next step means the visitor's latest answer was false; the boolean field is
      // set to true before the final pass, so it is already set while those listeners run.
      if (done) {
        return;
      }
      ReflectionHelper.getField(-2618844097379687252L, l).setBoolean(this, true);
      collection = (Collection)ReflectionHelper.getField(-2685259037742998470L, l).get(this);
      // The last pass gives every listener the flag argument, which is false in the list
      // initialize builds and true in the list refresh builds.
      consumer = listener -> {
        try {
          long key = 123076635270507L;
          Object[] listenerArgs = ReflectionHelper.args(flag, key ^ 0x3f72b733889cL);
          Method listenerMethod = ReflectionHelper.getMethod(2188685971779174382L, key);
          try {
            listenerMethod.invoke(listener, listenerArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable throwable4) {
          throw rethrow(throwable4);
        }
      };
      collection.forEach(consumer);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @NotNull
  @Nls
  public String getDisplayName(long l) {
    try {
      // Two masks give two keys: l1 goes to the method that yields value, and l2 is split into the
      // three pieces later passed to the boolean check.
      long l1 = l ^ 0x26f25cf02e00L;
      long l2 = l ^ 0x1e542f7cd0dfL;
      int i = (int)(l2 >>> 32);
      int j = (int)(l2 << 32 >>> 48);
      int k = (int)(l2 << 48 >>> 48);
      boolean checked = ActionHandler.isChecked();
      Object[] os = ReflectionHelper.args(l1);
      Method method = ReflectionHelper.getMethod(-7527693244571255701L, l);
      String value;
      try {
        value = (String)method.invoke(this, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String result = null;
      // flagMessage starts true only when l is non-negative, isChecked() is true and value is
      // non-null; in that case no label is built and the text comes from the boolean check below.
      boolean flagMessage = l >= 0L && checked && value != null;
      if (!flagMessage) {
        String key = value;
        // For a non-negative key on the checked path, the bundle key is replaced by a field value
        // read from this.
        if (l >= 0L && checked) {
          key = (String)ReflectionHelper.getField(-7527624735119461368L, l).get(this);
        }
        String label;
        // A negative l formats with an array of one null element when checked and an empty array
        // otherwise; a non-negative checked l uses the field value itself as the label when the
        // key is non-null and falls back to a decoded table key when it is null.
        if (l < 0L) {
          label = IdeBundle.message(key, new Object[checked ? 1 : 0]);
        }
        else if (!checked) {
          label = IdeBundle.message(key, new Object[0]);
        }
        else if (key != null) {
          label = (String)ReflectionHelper.getField(-7527624735119461368L, l).get(this);
        }
        else {
          key = decodeString(-514974030 - -27191, 514974030 - (char) -9041, (int)l);
          label = IdeBundle.message(key, new Object[0]);
        }
        result = IdeBundle.message(decodeString(-514974030 - -27190, -514974030 - -(char) -17779, (int)l),
                                   new Object[] {label, decodeString(-514974030 - -27193, -514974030 - -(char) -31712, (int)l),
                                     decodeString(-514974030 - -27192, 514974030 - 28835, (int)l)});
        // flagMessage is recomputed after the label message is built: for example with l = 5 and
        // isChecked() false it becomes true, so the result just built is replaced below.
        flagMessage = l > 0L && !checked;
      }
      if (flagMessage) {
        // The three pieces of l2 go to a method whose parameter list matches isFlagSet, and its
        // boolean picks between two decoded message patterns, each filled with value.
        Object[] flagArgs = ReflectionHelper.args(i, j, (char)k);
        Method flagMethod = ReflectionHelper.getMethod(-7527516636670163614L, l);
        boolean flagSet;
        try {
          flagSet = (Boolean)flagMethod.invoke(this, flagArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flagSet) {
          result = IdeBundle.message(decodeString(-514974030 - -27195, 514974030 - (char) -20733, (int)l), new Object[] {value});
        }
        // The second pattern wins whenever the check returned false, and also whenever l is
        // non-negative and isChecked() is false; so when flagMessage came from the recomputation
        // above, the first pattern is always overwritten.
        if (!flagSet || l >= 0L && !checked) {
          result = IdeBundle.message(decodeString(-514974030 - -27194, -514974030 - -(char) -18860, (int)l), new Object[] {value});
        }
      }
      // If no message was produced for a non-negative key, a static method is called with the
      // argument 3 before null is returned.
      if (l >= 0L && result == null) {
        Object[] nullArgs = ReflectionHelper.args(3);
        Method nullMethod = ReflectionHelper.getMethod(-7526934530940569067L, l);
        try {
          nullMethod.invoke(null, nullArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public boolean isEnabled(long l) {
    try {
      long l1 = l ^ 0x1c6d48cd6219L;
      // Same pattern as getValueText, except the result is unboxed to boolean, so a null result
      // would raise NullPointerException.
      Object target = ReflectionHelper.getField(-2840933746125573092L, l).get(this);
      Object[] os = ReflectionHelper.args(l1);
      Method method = ReflectionHelper.getMethod(-2801041200544092361L, l);
      try {
        return (Boolean)method.invoke(target, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public void setValue(@NotNull String s, int i, int j, char c) {
    try {
      // The packed key yields four masked keys, one per reflective call that takes a key argument:
      // l1 to create the node, l2 to start the task, and l3 and l4 for the failure path.
      long l = (long)i << 32 | (long)j << 48 >>> 32 | (long)c << 48 >>> 48;
      long l1 = l ^ 0x1e4764fb55feL;
      long l2 = l ^ 0x4d485db59ccfL;
      long l3 = l ^ 0x410b60ee8f03L;
      long l4 = l ^ 0x611534cc5a2L;
      // shouldSkip() is read once; when it is true the earlier task is left untouched.
      boolean skip = ActionHandler.shouldSkip();
      try {
        // A null value triggers a static call with the argument 4; a ModelException from it is
        // rethrown as is through unwrap instead of reaching the failure handling further down.
        if (s == null) {
          Object[] os = ReflectionHelper.args(4);
          Method method = ReflectionHelper.getMethod(-2261116981123805951L, l);
          try {
            method.invoke(null, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (ModelException modelexception) {
        throw unwrap(modelexception);
      }
      boolean useSelf = false;
      // With j at most 0 the current object is this and so never null; with j positive the stored
      // task field is read instead, and the block is skipped when skip is true. A negative i then
      // reuses this as the node, so i = -1, j = 0 sets useSelf without touching any task.
      if (j <= 0 || !skip) {
        Object current = j > 0 ? ReflectionHelper.getField(-2261634865350418403L, l).get(this) : this;
        if (current != null) {
          if (i < 0) {
            useSelf = true;
          }
          else if (!skip) {
            // cancel the previous task unless it has already finished
            Object task = ReflectionHelper.getField(-2261634865350418403L, l).get(this);
            Object[] os = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.getMethod(-2123474616310920584L, l);
            boolean done;
            try {
              done = (Boolean)method.invoke(task, os);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!done) {
              Object running = ReflectionHelper.getField(-2261634865350418403L, l).get(this);
              Object[] os1 = ReflectionHelper.args(true);
              Method method1 = ReflectionHelper.getMethod(-2145785773561541492L, l);
              try {
                method1.invoke(running, os1);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
      }
      ModelException failure;
      try {
        Object created;
        // created is either this or whatever the provider returns for s and l1; it is cast to
        // ActionNode, and a ClassCastException from that cast is not handled as a model failure.
        if (useSelf) {
          created = this;
        }
        else {
          Object provider = ReflectionHelper.getField(-2261222722329129968L, l).get(this);
          Object[] os = ReflectionHelper.args(s, l1);
          Method method = ReflectionHelper.getMethod(-2206285881539764320L, l);
          try {
            created = method.invoke(provider, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The object returned for (l2, node) is stored in the same field that the step above
        // reads, so the next setValue or refresh call finds it there.
        ActionNode node = (ActionNode)created;
        Object[] os = ReflectionHelper.args(l2, node);
        Method method = ReflectionHelper.getMethod(-2261242534951375216L, l);
        Object task;
        try {
          task = method.invoke(this, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ReflectionHelper.getField(-2261634865350418403L, l).set(this, task);
        return;
      }
      catch (ModelException modelexception1) {
        // Because InvocationTargetException is unwrapped inside this try, a ModelException thrown
        // by any reflective call above lands here instead of escaping.
        failure = modelexception1;
      }
      // The failure and l3 go to a static method whose result is then handed, with l4, to a method
      // of this; the task field is left unchanged on this path.
      Object[] os = ReflectionHelper.args(failure, l3);
      Method method = ReflectionHelper.getMethod(-2220673767730216598L, l);
      Object error;
      try {
        error = method.invoke(null, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] os1 = ReflectionHelper.args(l4, error);
      Method method1 = ReflectionHelper.getMethod(-2261557637379856171L, l);
      try {
        method1.invoke(this, os1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public boolean isFlagSet(int i, int j, char c) {
    try {
      // The three pieces are repacked with the same layout as elsewhere and serve only as the
      // lookup key for the boolean field that is read.
      return ReflectionHelper.getField(5138609606933686126L, (long)i << 32 | (long)j << 48 >>> 32 | (long)c << 48 >>> 48).getBoolean(this);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public boolean isReady(long l) {
    try {
      // Reads a boolean field selected by the key and changes no state.
      return ReflectionHelper.getField(-882713087514112844L, l).getBoolean(this);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void refresh(long l) {
    try {
      long l1 = l ^ 0x1a00a402ccf9L;
      // Unlike initialize, refresh takes no visitor from the caller; it obtains one from a static
      // no-argument method after the task step.
      int i = (int)(l1 >>> 32);
      int j = (int)(l1 << 32 >>> 48);
      int k = (int)(l1 << 48 >>> 48);
      boolean skip = ActionHandler.shouldSkip();
      if (!skip && ReflectionHelper.getField(1683873366508738526L, l).get(this) != null) {
        // cancel the previous task unless it has already finished
        Object task = ReflectionHelper.getField(1683873366508738526L, l).get(this);
        Object[] os = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.getMethod(1532554158280965563L, l);
        boolean done;
        try {
          done = (Boolean)method.invoke(task, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!done) {
          Object running = ReflectionHelper.getField(1683873366508738526L, l).get(this);
          Object[] os1 = ReflectionHelper.args(true);
          Method method1 = ReflectionHelper.getMethod(1584138696714615631L, l);
          try {
            method1.invoke(running, os1);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] os = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.getMethod(1591175557378747235L, l);
      Object visitor;
      try {
        visitor = method.invoke(null, os);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Passing true where initialize passes false is the only difference between the argument
      // lists the two methods build.
      Object[] os1 = ReflectionHelper.args(i, visitor, true, j, (char)k);
      Method method1 = ReflectionHelper.getMethod(1683954409662151907L, l);
      try {
        method1.invoke(this, os1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  void fireChanged(long l) {
    try {
      ((Collection)ReflectionHelper.getField(6561317112389655944L, l).get(this)).forEach(listener -> {
        try {
          long key = 130279296517256L;
          Object[] os = ReflectionHelper.args(this, key ^ 0x43ee672a9aa7L);
          Method method = ReflectionHelper.getMethod(-4054311913657364709L, key);
          try {
            method.invoke(listener, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      });
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Decodes the string table read by decodeString
  static {
    // The table has exactly 18 slots, and every chunk decoded from both blocks takes the next slot
    // in order.
    String[] table = new String[18];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Each chunk length is a char: the first is given here, and each later one is the char
    // following the previous chunk, which is why offset is advanced by one before every substring.
    char chunkLength = '$';
    int offset = -1;
    int key = 32;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // Each char is XORed with the block key combined with one of seven masks chosen by its
        // position modulo 7, so the eighth char reuses the first char's mask.
        switch (pos % 7) {
          case 0: mask = 20; break;
          case 1: mask = 31; break;
          case 2: mask = 114; break;
          case 3: mask = 33; break;
          case 4: mask = 88; break;
          case 5: mask = 47; break;
          default: mask = 116; break;
        }
        chars[pos] = (char)(chars[pos] ^ (key ^ mask));
      }
      while (++pos < chars.length);
      table[count++] = new String(chars).intern();
      // When the offset passes the end of the data, the loop switches once to a second block with
      // its own first length and key 127; lastBlock makes the second end of data stop the loop.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0011';
      offset = -1;
      key = 127;
      lastBlock = true;
    }
    encodedStrings = table;
    // The cache starts empty and is filled one slot at a time by decodeString.
    decodedStrings = new String[18];
  }

  // Formats the message for the given case and throws it
  private static void throwFormattedError(int i) {
    try {
      long l = 54961800059769L;
      boolean checked = ActionHandler.isChecked();
      String s;
      // Case 3 has its own format pattern; every other case shares one.
      if (i == 3) {
        s = decodeString(-896387730 + -(char) -20926, 896387730 + 32685, (int)l);
      }
      else {
        s = decodeString(-896387730 + -(char) -20927, -896387730 + -(char) -21072, (int)l);
      }
      // With isChecked() true the argument array has 2 slots for case 3 and 3 otherwise; when it
      // is false the length equals the case number itself.
      Object aobj[] = new Object[checked ? (i == 3 ? 2 : 3) : i];
      if (checked) {
        switch (i) {
          case 1:
          case 2:
            aobj[0] = decodeString(-896387730 + -(char) -20916, -896387730 + -(char) -19662, (int)l);
            break;

          case 3:
            aobj[0] = decodeString(-896387730 + -(char) -20915, -896387730 + -(char) -30009, (int)l);
            break;

          case 4:
            aobj[0] = decodeString(-896387730 + -(char) -20914, 896387730 + 31813, (int)l);
            break;

          default:
            aobj[0] = decodeString(-896387730 + -(char) -20917, -896387730 - 20224, (int)l);
            break;
        }
      }
      // On checked calls the second slot comes from this assignment for every case but 3, and from
      // the next one for case 3.
      if (i != 3) {
        aobj[1] = decodeString(-896387730 + -(char) -20921, -896387730 + -(char) -23717, (int)l);
      }
      if (i == 3 || !checked) {
        aobj[1] = decodeString(-896387730 + -(char) -20920, -896387730 - 24221, (int)l);
      }
      // unless checked, every case falls through to the next one
      switch (i) {
        // On checked calls each case sets at most the third slot and stops: case 0 through
        // default, cases 1 and 2 with their own strings, and case 3 leaves it unset to fit its two
        // slots. Tracing throwFormattedError(0) with isChecked() true: three slots, the first from
        // the default branch, the second from the i != 3 branch, the third from default.
        default:
          aobj[2] = decodeString(-896387730 + -(char) -20919, -896387730 + -(char) -27758, (int)l);
          if (checked) {
            break;
          }
        case 1:
          aobj[2] = decodeString(-896387730 + -(char) -20918, 896387730 + (char) -19263, (int)l);
          if (checked) {
            break;
          }
        case 2:
          aobj[2] = decodeString(-896387730 + -(char) -20941, 896387730 + (char) -24071, (int)l);
          if (checked) {
            break;
          }
        case 3:
          if (checked) {
            break;
          }
        case 4:
          aobj[2] = decodeString(-896387730 + -(char) -20940, 896387730 + 18801, (int)l);
      }
      String message = String.format(s, aobj);
      RuntimeException runtimeexception;

      // Case 3 raises IllegalStateException and every other case IllegalArgumentException; the
      // outer catch passes it on unchanged through rethrow.
      switch (i) {
        case 3:
          runtimeexception = new IllegalStateException(message);
          break;

        default:
          runtimeexception = new IllegalArgumentException(message);
          break;
      }
      throw runtimeexception;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns its argument unchanged, so a caught exception thrown through it keeps its original
   * type.
   */
  private static <T extends Exception> T unwrap(T e) {
    return e;
  }

  // Throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    // The cast to T is erased at run time, so the original throwable, checked or not, is thrown as
    // is; the RuntimeException return type only lets callers write throw rethrow(e), which the
    // compiler treats as ending the method.
    throw (T)e;
  }

  // Decodes one entry of the string table and caches it
  private static String decodeString(int id, int seed, int key) {
    // The slot is the low 16 bits of id XOR key XOR a fixed mask, and it must lie between 0 and 17
    // to index the 18-entry arrays; otherwise ArrayIndexOutOfBoundsException is thrown.
    int slot = (id ^ key ^ 0x1c52) & 0xffff;
    // Each slot is decoded once; later calls return the cached interned string, so the seed and
    // key of the first call for a slot decide its text.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first, still encoded char selects a starting shift from this fixed
      // 256-way table.
      switch (chars[0] & 0xff) {
        case 0: shift = 110; break;
        case 1: shift = 53; break;
        case 2: shift = 210; break;
        case 3: shift = 62; break;
        case 4: shift = 155; break;
        case 5: shift = 6; break;
        case 6: shift = 168; break;
        case 7: shift = 106; break;
        case 8: shift = 226; break;
        case 9: shift = 32; break;
        case 10: shift = 211; break;
        case 11: shift = 73; break;
        case 12: shift = 195; break;
        case 13: shift = 69; break;
        case 14: shift = 126; break;
        case 15: shift = 10; break;
        case 16: shift = 227; break;
        case 17: shift = 196; break;
        case 18: shift = 49; break;
        case 19: shift = 84; break;
        case 20: shift = 162; break;
        case 21: shift = 232; break;
        case 22: shift = 144; break;
        case 23: shift = 30; break;
        case 24: shift = 118; break;
        case 25: shift = 182; break;
        case 26: shift = 166; break;
        case 27: shift = 138; break;
        case 28: shift = 236; break;
        case 29: shift = 25; break;
        case 30: shift = 68; break;
        case 31: shift = 11; break;
        case 32: shift = 44; break;
        case 33: shift = 135; break;
        case 34: shift = 198; break;
        case 35: shift = 59; break;
        case 36: shift = 214; break;
        case 37: shift = 178; break;
        case 38: shift = 51; break;
        case 39: shift = 161; break;
        case 40: shift = 41; break;
        case 41: shift = 88; break;
        case 42: shift = 116; break;
        case 43: shift = 253; break;
        case 44: shift = 222; break;
        case 45: shift = 203; break;
        case 46: shift = 63; break;
        case 47: shift = 152; break;
        case 48: shift = 40; break;
        case 49: shift = 1; break;
        case 50: shift = 7; break;
        case 51: shift = 248; break;
        case 52: shift = 105; break;
        case 53: shift = 151; break;
        case 54: shift = 94; break;
        case 55: shift = 81; break;
        case 56: shift = 15; break;
        case 57: shift = 170; break;
        case 58: shift = 58; break;
        case 59: shift = 85; break;
        case 60: shift = 124; break;
        case 61: shift = 207; break;
        case 62: shift = 74; break;
        case 63: shift = 159; break;
        case 64: shift = 177; break;
        case 65: shift = 35; break;
        case 66: shift = 143; break;
        case 67: shift = 134; break;
        case 68: shift = 112; break;
        case 69: shift = 123; break;
        case 70: shift = 57; break;
        case 71: shift = 23; break;
        case 72: shift = 4; break;
        case 73: shift = 78; break;
        case 74: shift = 235; break;
        case 75: shift = 225; break;
        case 76: shift = 39; break;
        case 77: shift = 243; break;
        case 78: shift = 187; break;
        case 79: shift = 8; break;
        case 80: shift = 33; break;
        case 81: shift = 52; break;
        case 82: shift = 197; break;
        case 83: shift = 16; break;
        case 84: shift = 204; break;
        case 85: shift = 228; break;
        case 86: shift = 145; break;
        case 87: shift = 202; break;
        case 88: shift = 46; break;
        case 89: shift = 102; break;
        case 90: shift = 163; break;
        case 91: shift = 103; break;
        case 92: shift = 45; break;
        case 93: shift = 199; break;
        case 94: shift = 169; break;
        case 95: shift = 28; break;
        case 96: shift = 5; break;
        case 97: shift = 108; break;
        case 98: shift = 231; break;
        case 99: shift = 13; break;
        case 100: shift = 205; break;
        case 101: shift = 219; break;
        case 102: shift = 156; break;
        case 103: shift = 213; break;
        case 104: shift = 237; break;
        case 105: shift = 29; break;
        case 106: shift = 50; break;
        case 107: shift = 60; break;
        case 108: shift = 252; break;
        case 109: shift = 121; break;
        case 110: shift = 218; break;
        case 111: shift = 160; break;
        case 112: shift = 190; break;
        case 113: shift = 2; break;
        case 114: shift = 97; break;
        case 115: shift = 245; break;
        case 116: shift = 244; break;
        case 117: shift = 82; break;
        case 118: shift = 238; break;
        case 119: shift = 180; break;
        case 120: shift = 22; break;
        case 121: shift = 9; break;
        case 122: shift = 181; break;
        case 123: shift = 36; break;
        case 124: shift = 128; break;
        case 125: shift = 67; break;
        case 126: shift = 89; break;
        case 127: shift = 217; break;
        case 128: shift = 179; break;
        case 129: shift = 191; break;
        case 130: shift = 201; break;
        case 131: shift = 87; break;
        case 132: shift = 137; break;
        case 133: shift = 3; break;
        case 134: shift = 200; break;
        case 135: shift = 167; break;
        case 136: shift = 221; break;
        case 137: shift = 0; break;
        case 138: shift = 91; break;
        case 139: shift = 54; break;
        case 140: shift = 140; break;
        case 141: shift = 115; break;
        case 142: shift = 215; break;
        case 143: shift = 147; break;
        case 144: shift = 184; break;
        case 145: shift = 64; break;
        case 146: shift = 38; break;
        case 147: shift = 122; break;
        case 148: shift = 55; break;
        case 149: shift = 90; break;
        case 150: shift = 18; break;
        case 151: shift = 83; break;
        case 152: shift = 164; break;
        case 153: shift = 241; break;
        case 154: shift = 80; break;
        case 155: shift = 92; break;
        case 156: shift = 117; break;
        case 157: shift = 37; break;
        case 158: shift = 242; break;
        case 159: shift = 247; break;
        case 160: shift = 149; break;
        case 161: shift = 188; break;
        case 162: shift = 113; break;
        case 163: shift = 56; break;
        case 164: shift = 189; break;
        case 165: shift = 193; break;
        case 166: shift = 172; break;
        case 167: shift = 130; break;
        case 168: shift = 240; break;
        case 169: shift = 208; break;
        case 170: shift = 76; break;
        case 171: shift = 120; break;
        case 172: shift = 158; break;
        case 173: shift = 98; break;
        case 174: shift = 233; break;
        case 175: shift = 254; break;
        case 176: shift = 17; break;
        case 177: shift = 66; break;
        case 178: shift = 153; break;
        case 179: shift = 27; break;
        case 180: shift = 48; break;
        case 181: shift = 192; break;
        case 182: shift = 171; break;
        case 183: shift = 223; break;
        case 184: shift = 114; break;
        case 185: shift = 24; break;
        case 186: shift = 154; break;
        case 187: shift = 14; break;
        case 188: shift = 127; break;
        case 189: shift = 175; break;
        case 190: shift = 72; break;
        case 191: shift = 75; break;
        case 192: shift = 185; break;
        case 193: shift = 216; break;
        case 194: shift = 43; break;
        case 195: shift = 71; break;
        case 196: shift = 42; break;
        case 197: shift = 176; break;
        case 198: shift = 255; break;
        case 199: shift = 132; break;
        case 200: shift = 131; break;
        case 201: shift = 157; break;
        case 202: shift = 250; break;
        case 203: shift = 77; break;
        case 204: shift = 186; break;
        case 205: shift = 249; break;
        case 206: shift = 104; break;
        case 207: shift = 209; break;
        case 208: shift = 61; break;
        case 209: shift = 111; break;
        case 210: shift = 93; break;
        case 211: shift = 70; break;
        case 212: shift = 109; break;
        case 213: shift = 246; break;
        case 214: shift = 95; break;
        case 215: shift = 229; break;
        case 216: shift = 230; break;
        case 217: shift = 148; break;
        case 218: shift = 47; break;
        case 219: shift = 206; break;
        case 220: shift = 133; break;
        case 221: shift = 165; break;
        case 222: shift = 139; break;
        case 223: shift = 107; break;
        case 224: shift = 174; break;
        case 225: shift = 65; break;
        case 226: shift = 20; break;
        case 227: shift = 129; break;
        case 228: shift = 239; break;
        case 229: shift = 234; break;
        case 230: shift = 141; break;
        case 231: shift = 220; break;
        case 232: shift = 125; break;
        case 233: shift = 142; break;
        case 234: shift = 26; break;
        case 235: shift = 86; break;
        case 236: shift = 251; break;
        case 237: shift = 183; break;
        case 238: shift = 194; break;
        case 239: shift = 173; break;
        case 240: shift = 34; break;
        case 241: shift = 224; break;
        case 242: shift = 12; break;
        case 243: shift = 79; break;
        case 244: shift = 136; break;
        case 245: shift = 96; break;
        case 246: shift = 119; break;
        case 247: shift = 150; break;
        case 248: shift = 31; break;
        case 249: shift = 101; break;
        case 250: shift = 100; break;
        case 251: shift = 99; break;
        case 252: shift = 19; break;
        case 253: shift = 21; break;
        case 254: shift = 146; break;
        default: shift = 212; break;
      }
      // Both running keys start from seed XOR key: the low byte minus shift for even positions and
      // the next byte minus shift for odd ones, each wrapped into 0 to 255. For example a low byte
      // of 10 with shift 30 gives -20, which becomes 236.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each char is decoded, the key for its parity is rotated right by 3 within a byte and
      // XORed with the decoded char, so each position depends on every earlier one of the same
      // parity; a key of 1 rotates to 32 before that XOR.
      for (int n = 0; n < chars.length; n++) {
        if (n % 2 == 0) {
          chars[n] = (char)(chars[n] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
        }
        else {
          chars[n] = (char)(chars[n] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
        }
      }
      // Interning and caching make repeat calls for a slot return the same String instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }
}
