/*
 * Implements SettingsStore by routing nearly every operation through CodeWithMeReflection. That
 * helper returns fields and methods from a numeric id plus a per-call key, and the code then
 * reads, sets or invokes them. Each reflective call unwraps InvocationTargetException, and any
 * Throwable leaving a public method is rethrown unchanged through sneakyThrow. Several methods
 * split a long key into a high int, a middle int and a low char, and releaseHandler,
 * getRemoteService and removeListener put those parts back together. Shared state is the two
 * collections, the session, settings and handler fields, and a static string table that decode
 * reads lazily for throwError. showDialog moves work to the application executor and then to the
 * Swing event thread, so its result appears only after it returns.
 */
package com.intellij.ide.codewithme.consent;

import com.intellij.ide.codewithme.licensing.ConsentAnswer;
import com.intellij.ide.licensing.ConsentRequest;
import com.intellij.ide.licensing.ConsentSource;
import com.intellij.ide.licensing.ConsentTarget;
import com.intellij.ide.codewithme.ActionProvider;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.crypto.ConfigItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every public method takes a long key, or its three parts, and uses it both to resolve reflective
 * members and to derive further keys by XOR with fixed constants. The same call can therefore take
 * different paths for different keys.
 */
public final class RemoteSessionImpl implements SettingsStore {
  /**
   * Package-visible list of Request objects; as an ArrayList it keeps insertion order and allows
   * duplicates.
   */
  final Collection<Request> requests = new ArrayList<>();
  /**
   * Package-visible list of StringTable elements; fireEvents walks a collection field element by
   * element and treats each element as a StringTable.
   */
  final Collection<StringTable> listeners = new ArrayList<>();
  private final ConsentTarget session;
  /**
   * Not assigned by the constructor, so it starts null; releaseHandler returns early when the
   * handler-typed field it reads is null and no control flag is set.
   */
  private RemoteBaseAction handler;
  private final ConsentRequest settings;
  /**
   * Filled once by the static initializer, in the order its parts are read; decode indexes it by a
   * 16-bit slot.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a null entry means that slot has not been decoded yet,
   * and decode fills it on first use.
   */
  private static final String[] decodedStrings;

  // fills the encoded string table from two data blocks, each split into length-prefixed parts
  static {
    // Holds at most four entries; count is the next free index across both blocks.
    String[] decoded = new String[4];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The char value is used directly as the length of the first part; after that, each part's
    // length is read from the char that follows the previous part.
    char partLength = '*';
    int position = -1;
    boolean secondBlock = false;
    while (true) {
      // The first block XORs with 34 and the second with 89, so the same mask cycle yields
      // different bytes per block.
      int key = secondBlock ? 89 : 34;
      position++;
      // position was just advanced past the length char, so the part starts one char after it and
      // spans partLength chars.
      String part = data.substring(position, position + partLength);
      char[] chars = part.toCharArray();
      int length = chars.length;
      int index = 0;
      // a part of at most one char is decoded before the bound is checked
      boolean checkBound = length > 1;
      while (!checkBound || index < length) {
        int mask;
        // The mask cycles with period 7 over the index within the part, and the char is XORed with
        // key ^ mask. For example, index 0 in the first block uses 34 ^ 6 = 36, and index 1 uses
        // 34 ^ 90 = 120.
        switch (index % 7) {
          case 0: mask = 6; break;
          case 1: mask = 90; break;
          case 2: mask = 96; break;
          case 3: mask = 104; break;
          case 4: mask = 77; break;
          case 5: mask = 26; break;
          default: mask = 91; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
        checkBound = true;
      }
      // Interning makes equal decoded parts share one String instance.
      decoded[count++] = new String(chars).intern();
      // A remaining char after this part is the next length; otherwise the current block is
      // finished.
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      // Only two blocks exist, so finishing the second one ends the loop.
      if (secondBlock) {
        break;
      }
      // Resets to the second block's data and length. position goes back to -1 because the loop
      // increments it before taking the first part.
      data = "";
      dataLength = "".length();
      partLength = '\u001b';
      position = -1;
      secondBlock = true;
    }
    encodedStrings = decoded;
    // Same size as the encoded table, so every slot decode can reach has a cache entry.
    decodedStrings = new String[4];
  }

  /**
   * Stores the two references as given; neither is checked for null here.
   */
  public RemoteSessionImpl(ConsentTarget session, ConsentRequest accepted) {
    this.session = session;
    settings = accepted;
  }

  /**
   * Reads a field of this, invokes a method on it with key ^ 0x771e5f127ce8 and returns the
   * resulting future. For a positive key, a null future also triggers a static method (null
   * target) called with argument 0.
   */
  @Override
  @NotNull
  public CompletableFuture requestAsync(long key) {
    try {
      long requestKey = key ^ 0x771e5f127ce8L;
      Object target = CodeWithMeReflection.field(4084521912050428209L, key).get(this);
      Object[] data = CodeWithMeReflection.args(requestKey);
      Method method = CodeWithMeReflection.method(4085766847511620116L, key);
      CompletableFuture future;
      // Unwrapping InvocationTargetException lets the callee's own exception, not the reflection
      // wrapper, reach the outer catch, where sneakyThrow rethrows it unchanged; every later
      // invoke follows this pattern.
      try {
        future = (CompletableFuture) method.invoke(target, data);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The fallback runs only when key > 0, so for zero or negative keys a null future is
      // returned as is.
      if (key > 0L && future == null) {
        Object[] failData = CodeWithMeReflection.args(0);
        Method failMethod = CodeWithMeReflection.method(4084735170142430152L, key);
        try {
          failMethod.invoke(null, failData);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return future;
    } catch (Throwable thrown) {
      // The return type lets this be written as a throw, so no return statement is needed after
      // the catch.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs in this order: a release step on this, resolution of a String name from prefixPattern,
   * creation of a ConsentSource, wrapping it in a SessionAction stored in a field, wiring two
   * sub-objects of that action, and a start call. Each later step reads the stored action back, so
   * the store must come first.
   */
  @Override
  public void bind(ConfigItem prefixPattern, long key) {
    try {
      // Splits the derived key into the top 32 bits, bits 16 to 31 and bits 0 to 15. For
      // 0x0000123456789ABC this gives high 0x1234, middle 0x5678 and low 0x9ABC, and the unsigned
      // shifts keep middle and low in 0..65535.
      long releaseKey = key ^ 0x312f7effbf00L;
      int releaseHigh = (int) (releaseKey >>> 32);
      int releaseMiddle = (int) (releaseKey << 32 >>> 48);
      int releaseLow = (int) (releaseKey << 48 >>> 48);
      long nameKey = key ^ 0x2f5ff0261ddeL;
      long createKey = key ^ 0x9924ceca02eL;
      long startKey = key ^ 0x7b14b987992L;
      // A non-null control flag changes which branch runs below; a null prefixPattern alone does
      // not skip the name call here.
      String marker = SessionState.controlFlag();
      // The release method is called on this with the same (int, int, char) shape that
      // releaseHandler accepts.
      Object[] releaseData = CodeWithMeReflection.args(releaseHigh, releaseMiddle, (char) releaseLow);
      Method releaseMethod = CodeWithMeReflection.method(-3755228679235108954L, key);
      try {
        releaseMethod.invoke(this, releaseData);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = prefixPattern;
      // With a negative key the name call is skipped and value is still prefixPattern, so a null
      // prefixPattern yields a null name.
      if (key >= 0L && (marker != null || value != null)) {
        Object[] nameData = CodeWithMeReflection.args(nameKey);
        Method nameMethod = CodeWithMeReflection.method(-3754639103038360602L, key);
        try {
          value = nameMethod.invoke(prefixPattern, nameData);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String name = (String) value;
      Object tmp_other = CodeWithMeReflection.field(-3754572239298733445L, key).get(this);
      Object tmp_other2 = CodeWithMeReflection.field(-3754496389251003431L, key).get(this);
      Object[] tmp_data2 = CodeWithMeReflection.noArgs();
      Method tmp_method2 = CodeWithMeReflection.method(-3755203794885995261L, key);
      Object tmp_ret2;
      try {
        tmp_ret2 = tmp_method2.invoke(null, tmp_data2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The create call gets createKey, the resolved name, a second field of this and the result
      // of a no-argument static call, and runs on the first field as target.
      Object[] tmp_data3 = CodeWithMeReflection.args(createKey, name, tmp_other2, tmp_ret2);
      Method tmp_method3 = CodeWithMeReflection.method(-3819731850438418288L, key);
      ConsentSource source;
      try {
        source = (ConsentSource) tmp_method3.invoke(tmp_other, tmp_data3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The action takes both this and the new source, so it can reach back into this session.
      SessionAction action = new SessionAction(this, source);
      // Stored before use. The following lines read the field back instead of using the local, so
      // they act on whatever the field holds at that moment.
      CodeWithMeReflection.field(-3753963018748697993L, key).set(this, action);
      Object tmp_other3 = CodeWithMeReflection.field(-3753963018748697993L, key).get(this);
      // Two different sub-objects of the action each receive a field of this through the same
      // method id, in this order.
      Object tmp_other4 = CodeWithMeReflection.field(-3754698925689061582L, key).get(tmp_other3);
      Object[] tmp_arr = CodeWithMeReflection.args(CodeWithMeReflection.field(-3755330829353892318L,
          key).get(this));
      Method tmp_method_6 = CodeWithMeReflection.method(-3753923823774725228L, key);
      try {
        tmp_method_6.invoke(tmp_other4, tmp_arr);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object tmp_other5 = CodeWithMeReflection.field(-3753963018748697993L, key).get(this);
      Object tmp_other6 = CodeWithMeReflection.field(-3754777903642787111L, key).get(tmp_other5);
      Object[] tmp_arr2 = CodeWithMeReflection.args(CodeWithMeReflection.field(-3755403702414692223L,
          key).get(this));
      Method tmp_method2_6 = CodeWithMeReflection.method(-3753923823774725228L, key);
      try {
        tmp_method2_6.invoke(tmp_other6, tmp_arr2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object tmp_other7 = CodeWithMeReflection.field(-3753963018748697993L, key).get(this);
      // The start call comes last, after both sub-objects have been wired.
      Object[] startData = CodeWithMeReflection.args(startKey);
      Method startMethod = CodeWithMeReflection.method(-3753878411468265668L, key);
      try {
        startMethod.invoke(tmp_other7, startData);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns as soon as the task is handed to the application executor. The task builds a
   * ConsentSource, waits for an answer, and then moves to the Swing event thread, where it builds
   * a ConsentDialog and stores it in a field of this.
   */
  @Override
  public void showDialog(long key, @Nullable boolean flag, @Nullable String text) {
    try {
      // The release key is split into the same three parts as in bind, and a method of this is
      // called with them before anything is scheduled.
      long releaseKey = key ^ 0x4e8ec555eed6L;
      Object[] releaseData = CodeWithMeReflection.args((int) (releaseKey >>> 32), (int) (releaseKey << 32 >>> 48),
          (char) (int) (releaseKey << 48 >>> 48));
      Method releaseMethod = CodeWithMeReflection.method(-7335025927040094608L, key);
      try {
        releaseMethod.invoke(this, releaseData);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The executor call happens through a reflective method on this service, with the Runnable
      // as its single argument.
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // waits for the answer in the background, then shows the dialog on the event thread
      Object[] taskData = CodeWithMeReflection.args((Runnable) () -> {
        try {
          // The background task uses a fixed key rather than the caller's key, so its reflective
          // lookups do not depend on the argument of showDialog.
          long taskKey = 42177457162187L;
          long createKey = taskKey ^ 0x6698f0502c8cL;
          Object tmp_other = CodeWithMeReflection.field(344298617005577561L, taskKey).get(this);
          Object tmp_other2 = CodeWithMeReflection.field(344381169619289339L, taskKey).get(this);
          Object[] tmp_data = CodeWithMeReflection.noArgs();
          Method tmp_method = CodeWithMeReflection.method(342541573761260065L, taskKey);
          Object tmp_ret;
          try {
            tmp_ret = tmp_method.invoke(null, tmp_data);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The first argument is a literal null, and the create key sits in third position,
          // unlike the argument order used in bind.
          Object[] createData = CodeWithMeReflection.args(null, tmp_other2, createKey, tmp_ret);
          Method createMethod = CodeWithMeReflection.method(344413958149442048L, taskKey);
          ConsentSource source;
          try {
            source = (ConsentSource) createMethod.invoke(tmp_other, createData);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The wait is bounded by 1000 ms, and the result is cast to ConsentAnswer before the
          // answer is handed to the event thread.
          Object[] waitData = CodeWithMeReflection.args(1000L, TimeUnit.MILLISECONDS);
          Method waitMethod = CodeWithMeReflection.method(479251975482461561L, taskKey);
          Object result;
          try {
            result = waitMethod.invoke(source, waitData);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ConsentAnswer answer = (ConsentAnswer) result;
          // Swing components must be created on the event thread, so the dialog is built inside
          // invokeLater after the background wait.
          SwingUtilities.invokeLater(() -> {
            try {
              long uiKey = 31272461220665L;
              long dialogKey = uiKey ^ 0x55993a3f4a02L;
              long firstKey = uiKey ^ 0x18282a7b8a42L;
              long secondKey = uiKey ^ 0x61a34ddf4411L;
              // flag and text are the caller's arguments, captured by both lambdas; answer is the
              // value from the wait above.
              ConsentDialog dialog = new ConsentDialog(dialogKey, this, answer, flag, text);
              // As in bind, two sub-objects of the dialog each receive a field of this through one
              // shared method id.
              Object tmp_other3 = CodeWithMeReflection.field(4050071563714743522L, uiKey).get(dialog);
              Object[] tmp_arr = CodeWithMeReflection.args(CodeWithMeReflection.field(4049436560207787506L,
                  uiKey).get(this));
              Method tmp_method3 = CodeWithMeReflection.method(4050844595513980996L, uiKey);
              try {
                tmp_method3.invoke(tmp_other3, tmp_arr);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object tmp_other4 = CodeWithMeReflection.field(4049940006800797961L, uiKey).get(dialog);
              Object[] tmp_arr2 = CodeWithMeReflection.args(CodeWithMeReflection.field(4049368987098760017L,
                  uiKey).get(this));
              Method tmp_method4 = CodeWithMeReflection.method(4050844595513980996L, uiKey);
              try {
                tmp_method4.invoke(tmp_other4, tmp_arr2);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Two calls on the dialog with keys derived from the fixed UI key; their order is
              // kept as written.
              Object[] firstData = CodeWithMeReflection.args(firstKey);
              Method firstMethod = CodeWithMeReflection.method(4050566836021443189L, uiKey);
              try {
                firstMethod.invoke(dialog, firstData);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] secondData = CodeWithMeReflection.args(secondKey);
              Method secondMethod = CodeWithMeReflection.method(4050666842180086361L, uiKey);
              try {
                secondMethod.invoke(dialog, secondData);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The dialog is stored in this only after both calls on it have finished.
              CodeWithMeReflection.field(4050742808857022887L, uiKey).set(this, dialog);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method submitMethod = CodeWithMeReflection.method(-7423509524593896615L, key);
      try {
        submitMethod.invoke(appExecutorService, taskData);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes a key split into three parts, so the parts can be passed as int, int and char. With no
   * control flag it first wires the current handler's two sub-objects and asks the handler whether
   * it is already released. The release method on the handler runs last.
   */
  private void releaseHandler(int keyHigh, int keyMiddle, char keyLow) {
    try {
      // Rebuilds the 64-bit key: high goes to bits 32 to 63, middle is masked to 16 bits at 16 to
      // 31, and low fills 0 to 15. Parts 0x1234, 0x5678 and 0x9ABC give 0x0000123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0xfc969a49b96L;
      long releaseKey = key ^ 0x1f11c585575L;
      // The flag decides whether the null guard, the wiring and the released check run. When it is
      // non-null, only the final release call remains.
      String marker = SessionState.controlFlag();
      RemoteBaseAction current = (RemoteBaseAction) CodeWithMeReflection.field(8423718848313187703L, key).get(this);
      if (marker == null) {
        // With no flag and no handler there is nothing to release, so the method ends without any
        // call.
        if (current == null) {
          return;
        }
        // The handler field is read again here instead of using current, and current is reread
        // afterwards, so later steps see the field's present value.
        Object tmp_other = CodeWithMeReflection.field(8423718848313187703L, key).get(this);
        Object tmp_other2 = CodeWithMeReflection.field(8423015631971713074L, key).get(tmp_other);
        Object[] tmp_param1 = CodeWithMeReflection.args(CodeWithMeReflection.field(8422386262621976866L,
            key).get(this));
        Method tmp_method = CodeWithMeReflection.method(8423959355128225837L, key);
        try {
          tmp_method.invoke(tmp_other2, tmp_param1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object tmp_other3 = CodeWithMeReflection.field(8423718848313187703L, key).get(this);
        Object tmp_other4 = CodeWithMeReflection.field(8422971881201434073L, key).get(tmp_other3);
        Object[] tmp_param2 = CodeWithMeReflection.args(CodeWithMeReflection.field(8422313038108757889L,
            key).get(this));
        Method tmp_method2 = CodeWithMeReflection.method(8423959355128225837L, key);
        try {
          tmp_method2.invoke(tmp_other4, tmp_param2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        current = (RemoteBaseAction) CodeWithMeReflection.field(8423718848313187703L, key).get(this);
      }
      // A negative middle part ends the call before the check and release steps.
      if (keyMiddle < 0) {
        return;
      }
      if (marker == null) {
        Object[] checkData = CodeWithMeReflection.args(checkKey);
        Method checkMethod = CodeWithMeReflection.method(8423487024264338558L, key);
        boolean released;
        try {
          // The check result is unboxed from Boolean, and a true result means the handler needs no
          // further release.
          released = (Boolean) checkMethod.invoke(current, checkData);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (released) {
          return;
        }
        // Reread once more after the check, so the release targets the field's present value.
        current = (RemoteBaseAction) CodeWithMeReflection.field(8423718848313187703L, key).get(this);
      }
      // releaseKey is key ^ 0x1f11c585575, a value distinct from the check key.
      Object[] releaseData = CodeWithMeReflection.args(releaseKey);
      Method releaseMethod = CodeWithMeReflection.method(8423549268459769389L, key);
      try {
        releaseMethod.invoke(current, releaseData);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * First invokes an event method on one field of this with key ^ 0x6d7ea92c797d. It then walks a
   * collection field of this and gives each element its own freshly computed state.
   */
  @Override
  public void fireEvents(long key) {
    try {
      long eventKey = key ^ 0x6d7ea92c797dL;
      Object tmp_other = CodeWithMeReflection.field(6720878793379663067L, key).get(this);
      Object[] tmp_data = CodeWithMeReflection.args(eventKey);
      Method tmp_method = CodeWithMeReflection.method(6668898602209637914L, key);
      try {
        tmp_method.invoke(tmp_other, tmp_data);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((Collection) CodeWithMeReflection.field(6719983442968072322L, key).get(this))
          .forEach((Consumer<StringTable>) listener -> {
        try {
          // Each listener call uses this fixed key, not the caller's key.
          long listenerKey = 43942579622344L;
          Object[] stateData = CodeWithMeReflection.args(listenerKey ^ 0x68b95acba9f0L);
          Method stateMethod = CodeWithMeReflection.method(5969659559871792104L, listenerKey);
          Object state;
          try {
            // The state is computed once per listener inside the loop, so each listener may see a
            // different value if the state changes between calls.
            state = stateMethod.invoke(this, stateData);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The state object is passed to the listener as the single argument of the notify call.
          Object[] notifyData = CodeWithMeReflection.args(state);
          Method notifyMethod = CodeWithMeReflection.method(5969588317145209142L, listenerKey);
          try {
            notifyMethod.invoke(listener, notifyData);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gets a service object through a method of this that takes three key parts, reads a String from
   * it, and maps null to one static SessionState field and any other value to another. The fields
   * are static, so they are read with a null target.
   */
  @Override
  public SessionState getState(long key) {
    try {
      long serviceKey = key ^ 0x65580e6c1742L;
      // Same three-part split as in bind, here taken from key ^ 0x65580e6c1742.
      int serviceHigh = (int) (serviceKey >>> 32);
      int serviceMiddle = (int) (serviceKey << 32 >>> 48);
      int serviceLow = (int) (serviceKey << 48 >>> 48);
      Object[] serviceData = CodeWithMeReflection.args(serviceHigh, serviceMiddle, (char) serviceLow);
      Method serviceMethod = CodeWithMeReflection.method(-345284568851967098L, key);
      Object service;
      try {
        service = serviceMethod.invoke(this, serviceData);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueData = CodeWithMeReflection.noArgs();
      Method valueMethod = CodeWithMeReflection.method(-456987137448079136L, key);
      String value;
      try {
        value = (String) valueMethod.invoke(service, valueData);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only null or non-null matters; the String's content is never examined.
      if (value == null) {
        return (SessionState) CodeWithMeReflection.field(-397227128949900594L, key).get(null);
      }
      return (SessionState) CodeWithMeReflection.field(-397250918252002997L, key).get(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reassembles the key, asks a field of this for an ActionProvider with key ^ 0xea89fb0739f, and
   * returns that provider.
   */
  @Override
  @NotNull
  public ActionProvider getRemoteService(int keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long serviceKey = key ^ 0xea89fb0739fL;
      Object tmp_other = CodeWithMeReflection.field(-1407870149815271960L, key).get(this);
      Object[] tmp_data = CodeWithMeReflection.args(serviceKey);
      Method tmp_method = CodeWithMeReflection.method(-1227849007782039190L, key);
      ActionProvider provider;
      try {
        provider = (ActionProvider) tmp_method.invoke(tmp_other, tmp_data);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The static fallback with argument 1 runs only for a positive high part, so with high <= 0
      // a null provider is returned unchanged.
      if (keyHigh > 0 && provider == null) {
        Object[] failData = CodeWithMeReflection.args(1);
        Method failMethod = CodeWithMeReflection.method(-1407662432510232815L, key);
        try {
          failMethod.invoke(null, failData);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return provider;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes request as the single argument to a method on a field of this. No null or duplicate
   * check is made here.
   */
  @Override
  public void addRequest(long key, Request request) {
    try {
      Object tmp_other = CodeWithMeReflection.field(1206423962364308445L, key).get(this);
      Object[] tmp_data = CodeWithMeReflection.args(request);
      Method tmp_method = CodeWithMeReflection.method(1268669210504256001L, key);
      try {
        tmp_method.invoke(tmp_other, tmp_data);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Mirrors addRequest with a different field id and method id; the argument order puts request
   * before key.
   */
  @Override
  public void removeRequest(Request request, long key) {
    try {
      Object tmp_other = CodeWithMeReflection.field(-5053591860310916419L, key).get(this);
      Object[] tmp_data = CodeWithMeReflection.args(request);
      Method tmp_method = CodeWithMeReflection.method(-5130269491297674616L, key);
      try {
        tmp_method.invoke(tmp_other, tmp_data);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes listener as the single argument to a method on a field of this.
   */
  @Override
  public void addListener(StringTable listener, long key) {
    try {
      Object tmp_other = CodeWithMeReflection.field(-2535967712245919474L, key).get(this);
      Object[] tmp_data = CodeWithMeReflection.args(listener);
      Method tmp_method = CodeWithMeReflection.method(-2455851952702417295L, key);
      try {
        tmp_method.invoke(tmp_other, tmp_data);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes the key in three parts and rebuilds it as releaseHandler does before resolving the field
   * and method.
   */
  @Override
  public void removeListener(StringTable listener, int keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object tmp_other = CodeWithMeReflection.field(-3213261334537838936L, key).get(this);
      Object[] tmp_data = CodeWithMeReflection.args(listener);
      Method tmp_method = CodeWithMeReflection.method(-3279774457454530498L, key);
      try {
        tmp_method.invoke(tmp_other, tmp_data);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // throws an IllegalStateException whose message depends on the given kind
  private static void throwError(int kind) {
    long key = 124180776030326L;
    // When the control flag is non-null, the second format argument is never set and stays null.
    String marker = SessionState.controlFlag();
    // Index and seed are constant int expressions, and the key is the low 32 bits of the fixed
    // long.
    String format = decode(-386656500 - -(char) -16106, -386656500 - -(char) -30431, (int) key);
    Object[] arguments = new Object[2];
    arguments[0] = decode(-386656500 - -(char) -16105, 386656500 - (char) -18485, (int) key);
    if (marker == null) {
      // Kind 1 selects one table entry and any other kind selects another, so only 1 is told
      // apart.
      if (kind == 1) {
        arguments[1] = decode(-386656500 - -(char) -16107, 386656500 - (char) -10486, (int) key);
      } else {
        arguments[1] = decode(-386656500 - -(char) -16108, -386656500 - -(char) -15671, (int) key);
      }
    }
    // The message is formatted only after the table lookups, so a failing lookup raises before the
    // IllegalStateException is thrown.
    String errorMsg = String.format(format, arguments);
    throw new IllegalStateException(errorMsg);
  }

  // decodes an entry of the string table on first use and caches it
  private static String decode(int index, int seed, int key) {
    // Only the low 16 bits of index ^ key ^ 0xffffc854 choose the slot; the upper bits do not
    // matter.
    int slot = (index ^ key ^ 0xffffc854) & 0xffff;
    // Decoding runs once per slot, and later calls return the cached interned value.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a subtraction amount from this table; default
      // covers the value 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 53; break;
        case 1: shift = 24; break;
        case 2: shift = 37; break;
        case 3: shift = 102; break;
        case 4: shift = 51; break;
        case 5: shift = 114; break;
        case 6: shift = 213; break;
        case 7: shift = 212; break;
        case 8: shift = 32; break;
        case 9: shift = 14; break;
        case 10: shift = 38; break;
        case 11: shift = 127; break;
        case 12: shift = 137; break;
        case 13: shift = 132; break;
        case 14: shift = 68; break;
        case 15: shift = 86; break;
        case 16: shift = 195; break;
        case 17: shift = 19; break;
        case 18: shift = 126; break;
        case 19: shift = 33; break;
        case 20: shift = 7; break;
        case 21: shift = 13; break;
        case 22: shift = 5; break;
        case 23: shift = 81; break;
        case 24: shift = 46; break;
        case 25: shift = 98; break;
        case 26: shift = 243; break;
        case 27: shift = 218; break;
        case 28: shift = 88; break;
        case 29: shift = 254; break;
        case 30: shift = 211; break;
        case 31: shift = 220; break;
        case 32: shift = 133; break;
        case 33: shift = 174; break;
        case 34: shift = 150; break;
        case 35: shift = 177; break;
        case 36: shift = 159; break;
        case 37: shift = 226; break;
        case 38: shift = 94; break;
        case 39: shift = 64; break;
        case 40: shift = 27; break;
        case 41: shift = 170; break;
        case 42: shift = 148; break;
        case 43: shift = 105; break;
        case 44: shift = 59; break;
        case 45: shift = 153; break;
        case 46: shift = 63; break;
        case 47: shift = 151; break;
        case 48: shift = 15; break;
        case 49: shift = 45; break;
        case 50: shift = 198; break;
        case 51: shift = 179; break;
        case 52: shift = 83; break;
        case 53: shift = 22; break;
        case 54: shift = 109; break;
        case 55: shift = 178; break;
        case 56: shift = 66; break;
        case 57: shift = 250; break;
        case 58: shift = 140; break;
        case 59: shift = 47; break;
        case 60: shift = 117; break;
        case 61: shift = 237; break;
        case 62: shift = 58; break;
        case 63: shift = 232; break;
        case 64: shift = 201; break;
        case 65: shift = 61; break;
        case 66: shift = 197; break;
        case 67: shift = 196; break;
        case 68: shift = 164; break;
        case 69: shift = 224; break;
        case 70: shift = 103; break;
        case 71: shift = 215; break;
        case 72: shift = 186; break;
        case 73: shift = 157; break;
        case 74: shift = 41; break;
        case 75: shift = 112; break;
        case 76: shift = 84; break;
        case 77: shift = 48; break;
        case 78: shift = 209; break;
        case 79: shift = 230; break;
        case 80: shift = 171; break;
        case 81: shift = 0; break;
        case 82: shift = 181; break;
        case 83: shift = 204; break;
        case 84: shift = 165; break;
        case 85: shift = 101; break;
        case 86: shift = 125; break;
        case 87: shift = 115; break;
        case 88: shift = 130; break;
        case 89: shift = 12; break;
        case 90: shift = 91; break;
        case 91: shift = 121; break;
        case 92: shift = 104; break;
        case 93: shift = 214; break;
        case 94: shift = 34; break;
        case 95: shift = 236; break;
        case 96: shift = 43; break;
        case 97: shift = 20; break;
        case 98: shift = 158; break;
        case 99: shift = 4; break;
        case 100: shift = 162; break;
        case 101: shift = 23; break;
        case 102: shift = 188; break;
        case 103: shift = 29; break;
        case 104: shift = 69; break;
        case 105: shift = 72; break;
        case 106: shift = 128; break;
        case 107: shift = 167; break;
        case 108: shift = 31; break;
        case 109: shift = 252; break;
        case 110: shift = 21; break;
        case 111: shift = 71; break;
        case 112: shift = 123; break;
        case 113: shift = 207; break;
        case 114: shift = 1; break;
        case 115: shift = 241; break;
        case 116: shift = 166; break;
        case 117: shift = 93; break;
        case 118: shift = 42; break;
        case 119: shift = 73; break;
        case 120: shift = 67; break;
        case 121: shift = 182; break;
        case 122: shift = 50; break;
        case 123: shift = 2; break;
        case 124: shift = 192; break;
        case 125: shift = 113; break;
        case 126: shift = 180; break;
        case 127: shift = 138; break;
        case 128: shift = 108; break;
        case 129: shift = 80; break;
        case 130: shift = 8; break;
        case 131: shift = 142; break;
        case 132: shift = 129; break;
        case 133: shift = 124; break;
        case 134: shift = 193; break;
        case 135: shift = 52; break;
        case 136: shift = 248; break;
        case 137: shift = 118; break;
        case 138: shift = 219; break;
        case 139: shift = 206; break;
        case 140: shift = 200; break;
        case 141: shift = 82; break;
        case 142: shift = 175; break;
        case 143: shift = 244; break;
        case 144: shift = 154; break;
        case 145: shift = 6; break;
        case 146: shift = 233; break;
        case 147: shift = 25; break;
        case 148: shift = 247; break;
        case 149: shift = 26; break;
        case 150: shift = 190; break;
        case 151: shift = 146; break;
        case 152: shift = 40; break;
        case 153: shift = 173; break;
        case 154: shift = 141; break;
        case 155: shift = 119; break;
        case 156: shift = 122; break;
        case 157: shift = 36; break;
        case 158: shift = 203; break;
        case 159: shift = 144; break;
        case 160: shift = 17; break;
        case 161: shift = 107; break;
        case 162: shift = 223; break;
        case 163: shift = 28; break;
        case 164: shift = 222; break;
        case 165: shift = 74; break;
        case 166: shift = 111; break;
        case 167: shift = 255; break;
        case 168: shift = 184; break;
        case 169: shift = 30; break;
        case 170: shift = 110; break;
        case 171: shift = 191; break;
        case 172: shift = 56; break;
        case 173: shift = 155; break;
        case 174: shift = 97; break;
        case 175: shift = 65; break;
        case 176: shift = 202; break;
        case 177: shift = 253; break;
        case 178: shift = 79; break;
        case 179: shift = 92; break;
        case 180: shift = 70; break;
        case 181: shift = 106; break;
        case 182: shift = 120; break;
        case 183: shift = 176; break;
        case 184: shift = 217; break;
        case 185: shift = 90; break;
        case 186: shift = 205; break;
        case 187: shift = 10; break;
        case 188: shift = 78; break;
        case 189: shift = 246; break;
        case 190: shift = 227; break;
        case 191: shift = 131; break;
        case 192: shift = 100; break;
        case 193: shift = 183; break;
        case 194: shift = 77; break;
        case 195: shift = 35; break;
        case 196: shift = 135; break;
        case 197: shift = 189; break;
        case 198: shift = 57; break;
        case 199: shift = 44; break;
        case 200: shift = 85; break;
        case 201: shift = 9; break;
        case 202: shift = 16; break;
        case 203: shift = 116; break;
        case 204: shift = 11; break;
        case 205: shift = 235; break;
        case 206: shift = 161; break;
        case 207: shift = 234; break;
        case 208: shift = 96; break;
        case 209: shift = 156; break;
        case 210: shift = 54; break;
        case 211: shift = 238; break;
        case 212: shift = 55; break;
        case 213: shift = 242; break;
        case 214: shift = 3; break;
        case 215: shift = 225; break;
        case 216: shift = 251; break;
        case 217: shift = 239; break;
        case 218: shift = 95; break;
        case 219: shift = 231; break;
        case 220: shift = 185; break;
        case 221: shift = 172; break;
        case 222: shift = 221; break;
        case 223: shift = 194; break;
        case 224: shift = 160; break;
        case 225: shift = 87; break;
        case 226: shift = 240; break;
        case 227: shift = 76; break;
        case 228: shift = 89; break;
        case 229: shift = 199; break;
        case 230: shift = 228; break;
        case 231: shift = 139; break;
        case 232: shift = 39; break;
        case 233: shift = 245; break;
        case 234: shift = 168; break;
        case 235: shift = 145; break;
        case 236: shift = 163; break;
        case 237: shift = 134; break;
        case 238: shift = 216; break;
        case 239: shift = 49; break;
        case 240: shift = 210; break;
        case 241: shift = 152; break;
        case 242: shift = 249; break;
        case 243: shift = 208; break;
        case 244: shift = 143; break;
        case 245: shift = 60; break;
        case 246: shift = 149; break;
        case 247: shift = 18; break;
        case 248: shift = 99; break;
        case 249: shift = 229; break;
        case 250: shift = 136; break;
        case 251: shift = 187; break;
        case 252: shift = 169; break;
        case 253: shift = 147; break;
        case 254: shift = 62; break;
        default: shift = 75; break;
      }
      // seed and key are combined first, so the same slot gives different output for different
      // seeds.
      int mixed = seed ^ key;
      // The low byte minus the shift wraps into 0..255. For example, a low byte of 16 with shift
      // 53 gives -37, which becomes 219.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key comes from bits 8 to 15 of the mixed value, and the same shift is
      // applied with the same wrap.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each char depends on the earlier
      // chars of its own parity and must be processed front to back.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          // The running key rotates right by 3 within 8 bits and absorbs the decoded char. For key
          // 0x81, the rotation gives 0x1030, and XOR with 0x41 then masking gives 0x71.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The cache entry is written only after the whole char array is processed.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Throws the given Throwable unchanged. The unchecked cast is erased, so checked exceptions pass
   * through without a throws clause, and the declared RuntimeException return type lets callers
   * write throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
