/*
 * Implements a remote consent action that works almost entirely through CodeWithMeReflection,
 * which looks up field handles and Method objects from long keys combined with the caller's long
 * argument. Each instance method invokes what it looks up, unwraps InvocationTargetException to
 * its cause, and rethrows any Throwable unchecked through sneakyThrow. getTitle builds a localized
 * title from IdeBundle keys that decodeString produces. setText and update first cancel a pending
 * Future when it is not done. setText then starts a new task or reports a RemoteCallException, and
 * update and applyAction hand a value to a method with propagateChange's argument shape. The
 * static initializer fills encodedStrings once, and decodeString decodes entries from it lazily
 * into decodedStrings.
 */
package com.intellij.ide.codewithme.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.codewithme.ActionProvider;
import com.intellij.ide.licensing.ConsentResult;
import com.intellij.ide.licensing.ConsentSource;
import com.intellij.ide.licensing.RemoteCallException;
import com.intellij.ide.licensing.RemoteFieldRef;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a required model reference, an auto-refresh flag and an optional label, set once in the
 * constructor, plus two mutable slots: an initialized flag and a pending task. RemoteBaseAction
 * supplies the session and the overridden hooks applyAction, isPresent, update and fireListeners.
 * Callers pass a long argument to every method. Each method XORs that value with its own constants
 * to get secondary values, and the reflective lookups also receive it, so callers must pass the
 * value these lookups expect.
 */
public class ReflectiveRemoteProxy extends RemoteBaseAction {

  /**
   * Must be non-null. The constructor reports a null reference through throwFormatted before it
   * assigns any field.
   */
  private final @NotNull RemoteFieldRef<ActionProvider> model;
  /**
   * Stored as given by the constructor and final afterwards. No method in this class reads it by
   * name.
   */
  private final boolean autoRefresh;
  /**
   * Optional text supplied at construction. A null value is stored unchanged.
   */
  private final @Nullable String label;
  /**
   * Mutable flag that no method here touches by name. Its default is false until something sets
   * it.
   */
  private boolean initialized;
  /**
   * Typed as Future. setText and update each read a Future-typed field through a reflective
   * handle, cancel it with true when it reports not done, and setText stores its newly created
   * task back through the same key.
   */
  private Future<?> pendingTask;
  /**
   * Filled exactly once by the static initializer with 18 entries. decodeString indexes it by
   * slot.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, with 18 null slots at start. decodeString fills a slot on
   * its first request and then returns the interned string from it.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table that decodeString reads from.
  static {
    // Entries are appended in order through count. The array size of 18 must cover every segment
    // of both packed strings, or the store throws ArrayIndexOutOfBoundsException.
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Holds the length of the next segment. The packed text encodes each segment's length as a
    // single char placed just before it, and this is the starting length for the first string.
    char segmentLength = '$';
    // Starts at -1 so that the pre-increment in the substring call lands on index 0 for the first
    // segment.
    int position = -1;
    outer:
    while (true) {
      // Reset on every pass through the outer loop, so each segment of the first packed string
      // uses this key. Segments of the second string switch to the key set further down.
      int key = 107;
      // The pre-increment steps past the length char just read, and the end index is position plus
      // that length. A length that runs past the text throws StringIndexOutOfBoundsException.
      String segment = packed.substring(++position, position + segmentLength);
      // -1 marks the first packed string and 0 marks the second. The branch below uses it to
      // decide whether the input is finished or must switch strings.
      int stage = -1;
      while (true) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
          int mix;
          // The XOR operand cycles with period 7 over the char index. For example, index 9 gives 9
          // % 7 = 2 and uses 46, and index 12 gives 5 and uses 1. The cycle restarts at 0 for
          // every segment.
          switch (index % 7) {
            case 0:
              mix = 50;
              break;
            case 1:
              mix = 55;
              break;
            case 2:
              mix = 46;
              break;
            case 3:
              mix = 93;
              break;
            case 4:
              mix = 24;
              break;
            case 5:
              mix = 1;
              break;
            default:
              mix = 46;
              break;
          }
          // Each char is XORed with key ^ mix. XOR is its own inverse, so applying the same key
          // and cycle to the output gives the input back.
          chars[index] = (char) (chars[index] ^ (key ^ mix));
          index++;
        } while (index < chars.length);
        // Interning makes later equality checks against literal strings work by identity as well.
        String value = new String(chars).intern();
        // Second-string path. It stores the value, advances past the segment, and stops everything
        // once position reaches the end. Otherwise it reads the next length and loops back to the
        // substring at the bottom.
        if (stage == 0) {
          strings[count++] = value;
          if ((position += segmentLength) >= packedLength) {
            break outer;
          }
          segmentLength = packed.charAt(position);
        } else {
          // First-string path. If data remains, it reads the next length and restarts the outer
          // loop, which resets the key to 107. Otherwise it falls through and switches to the
          // second packed string.
          strings[count++] = value;
          if ((position += segmentLength) < packedLength) {
            segmentLength = packed.charAt(position);
            continue outer;
          }
          // Switching strings resets the text, its length, the first segment length (17) and
          // position (-1). The code below then reads the second string's first segment with key
          // 106.
          packed = "";
          packedLength = "".length();
          segmentLength = '\u0011';
          position = -1;
        }
        key = 106;
        segment = packed.substring(++position, position + segmentLength);
        stage = 0;
      }
    }
    // The static fields are assigned only after the loops end, so decodeString never sees a partly
    // built table.
    encodedStrings = strings;
    decodedStrings = new String[18];
  }

  /**
   * The first argument is not used here. A null modelRef reaches throwFormatted with code 0, which
   * always throws IllegalArgumentException, so an instance never holds a null model. The
   * autoRefresh and label values are stored exactly as passed.
   */
  public ReflectiveRemoteProxy(long L, @NotNull RemoteSessionImpl remoteSession, @NotNull RemoteFieldRef modelRef, @Nullable boolean autoRefresh, @Nullable String label) {
    if (modelRef == null) {
      throwFormatted(0);
    }
    // The base class receives the session only after the null check, so a rejected model never
    // constructs the superclass state.
    super(remoteSession);
    this.model = modelRef;
    this.autoRefresh = autoRefresh;
    this.label = label;
  }

  /**
   * Reads an object from a reflectively located field of this, then calls a located method on it.
   * The only argument is L XOR a constant, and the String it returns comes back unchanged,
   * including null.
   */
  public @Nullable String getDelegateText(long L) {
    try {
      // The same lookup-invoke pattern appears throughout. The field and method keys are passed
      // together with the raw L, while the method arguments use L XOR a per-method constant.
      long L1 = L ^ 0x57D37012ADE2L;
      Object target = CodeWithMeReflection.field(2508121759630593130L, L).get(this);
      Object[] args = CodeWithMeReflection.args(L1);
      Method method = CodeWithMeReflection.method(2487417276931635498L, L);
      try {
        return (String) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException lets callers see the exception the target raised
        // rather than the reflection wrapper.
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // sneakyThrow throws its argument unchanged, so checked exceptions escape even though the
      // signature declares none.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void applyAction(@NotNull long L, @NotNull ConsentResult consent) {
    try {
      long L1 = L ^ 0x707582303C07L;
      try {
        if (consent == null) {
          Object[] args = CodeWithMeReflection.args(1);
          Method method = CodeWithMeReflection.method(3648901555635213299L, L);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        // unwrap returns its argument, so the IllegalArgumentException from the null check
        // propagates unchanged, and the invocation below is skipped.
        throw unwrap(e);
      }
      Object[] args = CodeWithMeReflection.args(consent, L1, false);
      Method method = CodeWithMeReflection.method(3648634698647266580L, L);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Tests the consent against three values unpacked from L1 and notifies listener collections held
   * in reflectively located fields. It can return early, which skips the final notification. When
   * the consent is rejected, a boolean field is set to true and every StateListener in the
   * collection is told the enabled value.
   */
  private void propagateChange(@NotNull final ConsentResult consent, long L, boolean enabled) {
    try {
      long L1 = L ^ 0x608275BCB32CL;
      // L1 is split into three parts: the high 32 bits, bits 16 to 31, and bits 0 to 15. For L1 =
      // 0x0000000100020003 this gives consentId 1, text 2 and mgr 3. The same split recurs in
      // isSupported, setText and the listener lambdas.
      int consentId = (int) (L1 >>> 32);
      int text = (int) (L1 << 32 >>> 48);
      int mgr = (int) (L1 << 48 >>> 48);
      // The marker controls most branches below. The null path is the one that performs the checks
      // and notifications.
      String marker = CardType.current();
      try {
        // The null-consent check runs only when the marker is null, and it uses code 2.
        if (marker == null && consent == null) {
          Object[] args = CodeWithMeReflection.args(2);
          Method method = CodeWithMeReflection.method(1055233007481384948L, L);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // The boolean result from the consent decides whether the SimpleEventListener pass runs and
      // whether the method returns early.
      Object[] checkArgs = CodeWithMeReflection.args(consentId, text, (char) mgr);
      Method checkMethod = CodeWithMeReflection.method(638854048975623857L, L);
      boolean accepted;
      try {
        accepted = (Boolean) checkMethod.invoke(consent, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object listeners;
      collected:
      {
        // With a null marker, a rejected consent first notifies each SimpleEventListener, and then
        // each StateListener is notified unconditionally.
        if (marker == null) {
          if (!accepted) {
            ((Collection) CodeWithMeReflection.field(704174518851665171L, L).get(this))
              .forEach((Consumer<SimpleEventListener>) listener -> {
                try {
                  // The lambda uses its own fixed key instead of L, because the lambda does not
                  // capture L. The value it passes to each listener is fetched again for every
                  // listener.
                  long key = 138482968005745L;
                  long argKey = key ^ 0x32BD630F7449L;
                  Object source = CodeWithMeReflection.field(-8638066453757267394L, key).get(this);
                  Object[] sourceArgs = CodeWithMeReflection.args(argKey);
                  Method sourceMethod = CodeWithMeReflection.method(-8196900253644392481L, key);
                  Object value;
                  try {
                    value = sourceMethod.invoke(source, sourceArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] listenerArgs = CodeWithMeReflection.args(value);
                  Method listenerMethod = CodeWithMeReflection.method(-8115091846746094449L, key);
                  try {
                    listenerMethod.invoke(listener, listenerArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
          }
          ((Collection) CodeWithMeReflection.field(704042197303492856L, L).get(this))
            .forEach((Consumer<StateListener>) listener -> {
              try {
                // Each StateListener receives the three parts of a fixed constant plus the
                // consent. The split is the same as for L1 above.
                long key = 59384082970931L;
                long argKey = key ^ 0x57DE07AC9A3FL;
                Object[] listenerArgs = CodeWithMeReflection.args((int) (argKey >>> 32),
                  (int) (argKey << 32 >>> 48), (char) (int) (argKey << 48 >>> 48), consent);
                Method listenerMethod = CodeWithMeReflection.method(-4801687040132978307L, key);
                try {
                  listenerMethod.invoke(listener, listenerArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          listeners = marker;
          // When L is not positive the recheck is skipped, and the code leaves the block with
          // listeners still holding the marker's value.
          if (L <= 0L) {
            break collected;
          }
          // After the listeners have run, the consent is asked again with the same three values. A
          // listener that changed the state can therefore turn the result to accepted and cause an
          // early return.
          Object[] recheckArgs = CodeWithMeReflection.args(consentId, text, (char) mgr);
          Method recheckMethod = CodeWithMeReflection.method(638854048975623857L, L);
          try {
            accepted = (Boolean) recheckMethod.invoke(consent, recheckArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // An accepted consent ends the method here, and the state field and the final notification
        // are left untouched.
        if (accepted) {
          return;
        }
        // Marks the rejected state through a boolean field before it notifies listeners, so any
        // listener that reads the field sees true.
        CodeWithMeReflection.field(1055442589331317025L, L).setBoolean(this, true);
        listeners = CodeWithMeReflection.field(704042197303492856L, L).get(this);
      }
      ((Collection) listeners).forEach((Consumer<StateListener>) listener -> {
        try {
          long key = 113666470528203L;
          Object[] listenerArgs = CodeWithMeReflection.args(enabled, key ^ 0x672E1CABF271L);
          Method listenerMethod = CodeWithMeReflection.method(4658085153256358511L, key);
          try {
            listenerMethod.invoke(listener, listenerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @Nls
  public String getTitle(long L) {
    try {
      // l is the argument for the name lookup and l2 is the argument for the request check below.
      long l = L ^ 0x26F360E789C8L;
      long l2 = L ^ 0x4393A67268D9L;
      String marker = CardType.current();
      Object[] nameArgs = CodeWithMeReflection.args(l);
      Method nameMethod = CodeWithMeReflection.method(-6123654325997215436L, L);
      String name;
      try {
        name = (String) nameMethod.invoke(this, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String result;
      resolved:
      {
        // Set only when L > 0, the marker is null and a name exists. It skips the composed message
        // and goes directly to the request check.
        boolean checkRequest = false;
        String key = name;
        if (L > 0L && marker == null) {
          if (name != null) {
            checkRequest = true;
          }
          else {
            // With no name, the key falls back to a String field. The branch below uses this
            // field's value again as the text when it is non-null.
            key = (String) CodeWithMeReflection.field(-6123564465027626239L, L).get(this);
          }
        }
        if (!checkRequest) {
          String text;
          // Text selection: a non-null marker formats the current key. Otherwise a null key uses a
          // decoded default message, and a non-null key uses the field's raw string without
          // formatting.
          if (marker != null) {
            text = IdeBundle.message(key, new Object[0]);
          }
          else if (key == null) {
            text = IdeBundle.message(decodeString(-1809683490 - -9634, -1809683490 - -14850, (int) L), new Object[0]);
          }
          else {
            text = (String) CodeWithMeReflection.field(-6123564465027626239L, L).get(this);
          }
          // The composed message takes the chosen text plus two decoded arguments. It becomes the
          // result only when L > 0 and the marker is null. A non-null marker falls through to the
          // request check.
          String message = IdeBundle.message(decodeString(-1809683490 - -9635, -1809683490 - -19634, (int) L),
            new Object[]{text, decodeString(-1809683490 - -9636, 1809683490 - 11076, (int) L),
              decodeString(-1809683490 - -9637, 1809683490 - 19305, (int) L)});
          if (L < 0L) {
            result = marker;
            break resolved;
          }
          if (marker == null) {
            result = message;
            break resolved;
          }
        }
        // The boolean from this call chooses between the two name-based messages below. Both use
        // the name as their only parameter.
        Object[] requestArgs = CodeWithMeReflection.args(l2);
        Method requestMethod = CodeWithMeReflection.method(-6123556254637008029L, L);
        boolean requested;
        try {
          requested = (Boolean) requestMethod.invoke(this, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (requested) {
          String message = IdeBundle.message(decodeString(-1809683490 - -9638, 1809683490 - 13178, (int) L), new Object[]{name});
          if (L < 0L) {
            result = marker;
            break resolved;
          }
          if (marker == null) {
            result = message;
            break resolved;
          }
        }
        // Fallback when the request check is false, or when the marker is non-null on the branches
        // above.
        result = IdeBundle.message(decodeString(-1809683490 - -9639, -1809683490 - -12610, (int) L), new Object[]{name});
      }
      try {
        // A null result with positive L triggers a static call with code 3, the code for which
        // throwFormatted throws IllegalStateException rather than IllegalArgumentException.
        if (L > 0L && result == null) {
          Object[] args = CodeWithMeReflection.args(3);
          Method method = CodeWithMeReflection.method(-6122989491632584106L, L);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a provider from a field and asks it, through a located method, for a boolean. It passes
   * the three parts of L XOR a constant, split as in propagateChange.
   */
  public boolean isSupported(long L) {
    try {
      long L1 = L ^ 0x48EEFF367283L;
      Object provider = CodeWithMeReflection.field(8882459485530936800L, L).get(this);
      Object[] args = CodeWithMeReflection.args((int) (L1 >>> 32), (int) (L1 << 32 >>> 48), (char) (int) (L1 << 48 >>> 48));
      Method method = CodeWithMeReflection.method(8939433698339143970L, L);
      try {
        return (Boolean) method.invoke(provider, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Starts a remote request with the given text and keeps the task built from its result in a
   * Future field. Before that, it cancels the task stored there when that task reports not done. A
   * RemoteCallException from the request or from task creation skips the store. The exception is
   * then turned into an error object by a static call and passed to a reporting method on this.
   */
  public void setText(@NotNull String string, long L) {
    try {
      // Four derived values: l is the request argument, l2 the task-creation argument, l3 is split
      // into three parts for the error conversion, and l4 is the reporting argument.
      long l = L ^ 0x4F587F296BA0L;
      long l2 = L ^ 0x6CD0A4CCE1A4L;
      long l3 = L ^ 0x3C6F59E320ADL;
      int n = (int) (l3 >>> 32);
      int n2 = (int) (l3 << 32 >>> 48);
      int n3 = (int) (l3 << 48 >>> 48);
      long l4 = L ^ 0x2D95B877B83CL;
      String marker = CardType.current();
      try {
        // A null text triggers the static check with code 4. That code makes throwFormatted throw
        // IllegalArgumentException.
        if (string == null) {
          Object[] args = CodeWithMeReflection.args(4);
          Method method = CodeWithMeReflection.method(-8457851134508897329L, L);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (RemoteCallException e) {
        throw unwrap(e);
      }
      RemoteCallException failure;
      handled:
      {
        Object value = this;
        create:
        {
          request:
          {
            // The main path needs L > 0 and a null marker. It reads the Future field, cancels the
            // old task when needed, and then goes on to the request with value reset to this.
            if (L >= 0L) {
              if (marker != null) {
                break request;
              }
              // This handle uses the same key as the store at the end, so it reads the task stored
              // by the previous setText call. Before any store, it holds whatever the field starts
              // with.
              value = CodeWithMeReflection.field(-8458207144318184742L, L).get(value);
            }
            if ((Future) value != null) {
              value = this;
              if (L <= 0L) {
                break create;
              }
              if (marker != null) {
                break request;
              }
              // Cancel the previous task if it is still running.
              Object task = CodeWithMeReflection.field(-8458207144318184742L, L).get(value);
              Object[] doneArgs = CodeWithMeReflection.noArgs();
              Method doneMethod = CodeWithMeReflection.method(-8097656048765126075L, L);
              boolean finished;
              try {
                // The check result is read before cancelling. A task that has already finished is
                // left alone and simply replaced below.
                finished = (Boolean) doneMethod.invoke(task, doneArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!finished) {
                // The field is read again rather than reusing task. Both reads use the same key
                // and L, so they return the same handle.
                Object current = CodeWithMeReflection.field(-8458207144318184742L, L).get(this);
                Object[] cancelArgs = CodeWithMeReflection.args(true);
                Method cancelMethod = CodeWithMeReflection.method(-8099465427017300008L, L);
                try {
                  cancelMethod.invoke(current, cancelArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            value = this;
          }
          // The request goes to an object read from a field of this, with l and the text as
          // arguments. Its return value is later cast to ConsentSource.
          Object owner = CodeWithMeReflection.field(-8457780118114393029L, L).get(value);
          Object[] requestArgs = CodeWithMeReflection.args(l, string);
          Method requestMethod = CodeWithMeReflection.method(-8227992587211731629L, L);
          try {
            value = requestMethod.invoke(owner, requestArgs);
          }
          catch (InvocationTargetException e) {
            try {
              throw e.getTargetException();
            }
            catch (RemoteCallException cause) {
              failure = cause;
              break handled;
            }
          }
        }
        try {
          // The cast throws ClassCastException if the request returns something other than a
          // ConsentSource or null.
          ConsentSource source = (ConsentSource) value;
          Object[] taskArgs = CodeWithMeReflection.args(source, l2);
          Method taskMethod = CodeWithMeReflection.method(-8458028877026662634L, L);
          Object task;
          try {
            task = taskMethod.invoke(this, taskArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Storing the new task under the same key lets the next setText or update call find and
          // cancel it.
          CodeWithMeReflection.field(-8458207144318184742L, L).set(this, task);
          return;
        }
        catch (RemoteCallException e) {
          failure = e;
        }
      }
      // The error conversion receives the failure plus the three parts of l3. Its result goes to
      // the reporting call with l4.
      Object[] errorArgs = CodeWithMeReflection.args(failure, n, n2, (char) n3);
      Method errorMethod = CodeWithMeReflection.method(-8226335646740017370L, L);
      Object error;
      try {
        error = errorMethod.invoke(null, errorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = CodeWithMeReflection.args(l4, error);
      Method reportMethod = CodeWithMeReflection.method(-8458313013096884443L, L);
      try {
        reportMethod.invoke(this, reportArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a boolean field of this through a reflective handle. The field's default is false until
   * something writes it.
   */
  public boolean isSelected(long L) {
    try {
      return CodeWithMeReflection.field(-4333514537019480943L, L).getBoolean(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isPresent(long L) {
    // Reads a boolean field through a handle with a different key than isSelected, so the two
    // results are independent.
    try {
      return CodeWithMeReflection.field(-1724163625197140074L, L).getBoolean(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void update(long L) {
    try {
      long L2 = L ^ 0x2B187D6C2854L;
      String strL = CardType.current();
      Object value;
      resolved:
      {
        // The Future field is read only when the marker is null. A non-null marker skips the
        // cancellation and goes straight to the fetch.
        if (strL == null && (Future) CodeWithMeReflection.field(2806058755443523253L, L).get(this) != null) {
          value = strL;
          if (L <= 0L) {
            break resolved;
          }
          // Cancel the previous task if it is still running.
          Object task = CodeWithMeReflection.field(2806058755443523253L, L).get(this);
          Object[] doneArgs = CodeWithMeReflection.noArgs();
          Method doneMethod = CodeWithMeReflection.method(2589620648135628330L, L);
          boolean finished;
          try {
            finished = (Boolean) doneMethod.invoke(task, doneArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The cancel call runs only when the check reports false. Its argument true is the same
          // one setText passes.
          if (!finished) {
            Object current = CodeWithMeReflection.field(2806058755443523253L, L).get(this);
            Object[] cancelArgs = CodeWithMeReflection.args(true);
            Method cancelMethod = CodeWithMeReflection.method(2591713709516139447L, L);
            try {
              cancelMethod.invoke(current, cancelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        Object[] sourceArgs = CodeWithMeReflection.noArgs();
        Method sourceMethod = CodeWithMeReflection.method(2318343902071789897L, L);
        try {
          value = sourceMethod.invoke(null, sourceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The argument shape matches the call in applyAction, except that true is passed here
      // instead of false.
      Object[] args = CodeWithMeReflection.args(value, L2, true);
      Method method = CodeWithMeReflection.method(2806259890880049479L, L);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void fireListeners(long l) {
    try {
      ((Collection) CodeWithMeReflection.field(-5587174028961203381L, l).get(this))
        .forEach((Consumer<StateListener>) listener -> {
          try {
            // The listener arguments are split from the same fixed key on every call, so they do
            // not depend on l.
            long key = 33034509159584L;
            long argKey = key ^ 0x5DF72E8DEA5FL;
            Object[] args = CodeWithMeReflection.args((int) (argKey >>> 32), (int) (argKey << 32 >>> 48), this,
              (char) (int) (argKey << 48 >>> 48));
            Method method = CodeWithMeReflection.method(634818551205843205L, key);
            try {
              method.invoke(listener, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds the message for the given check code and throws it as an argument or state error.
  private static void throwFormatted(int code) {
    // A fixed key is passed as the third decodeString argument. The messages this method builds
    // therefore do not depend on any caller value.
    long key = 140540378996157L;
    String marker = CardType.current();
    String format;
    if (code == 3) {
      format = decodeString(459138210 - 338, 459138210 + 3327, (int) key);
    }
    else {
      format = decodeString(459138210 - 337, -459138210 - -9760, (int) key);
    }
    // With a null marker, code 3 gets two parameters and every other code gets three. For code 4,
    // params[0] comes from case 4, params[1] from the non-3 assignment, and params[2] from case 4
    // in the last switch.
    int size;
    if (marker != null) {
      size = code;
    }
    else if (code == 3) {
      size = 2;
    }
    else {
      size = 3;
    }
    Object[] params = new Object[size];
    if (marker == null) {
      // Codes 1 and 2 share the first parameter. Codes other than 1 to 4, including the
      // constructor's 0, use the default entry.
      switch (code) {
        case 1:
        case 2:
          params[0] = decodeString(459138210 - 324, 459138210 - 23150, (int) key);
          break;
        case 3:
          params[0] = decodeString(459138210 - 325, 459138210 - 20689, (int) key);
          break;
        case 4:
          params[0] = decodeString(459138210 - 326, 459138210 - 4813, (int) key);
          break;
        default:
          params[0] = decodeString(459138210 - 323, -459138210 - -17246, (int) key);
          break;
      }
    }
    // Codes other than 3 take their second parameter from here. The next check gives code 3 a
    // different second parameter.
    if (code != 3) {
      params[1] = decodeString(459138210 - 327, -459138210 - 1440, (int) key);
    }
    if (code == 3 || marker != null) {
      params[1] = decodeString(459138210 - 328, 459138210 - 9452, (int) key);
    }
    // With a null marker, each case breaks after setting params[2]. Code 3 sets nothing, which
    // matches its two-element array. A non-null marker lets the cases fall through, and each later
    // case overwrites params[2].
    switch (code) {
      default:
        params[2] = decodeString(459138210 - 329, -459138210 - -3239, (int) key);
        if (marker == null) {
          break;
        }
      case 1:
        params[2] = decodeString(459138210 - 330, 459138210 - 24233, (int) key);
        if (marker == null) {
          break;
        }
      case 2:
        params[2] = decodeString(459138210 - 347, 459138210 - 20156, (int) key);
        if (marker == null) {
          break;
        }
      case 3:
        if (marker == null) {
          break;
        }
      case 4:
        params[2] = decodeString(459138210 - 348, 459138210 - 20768, (int) key);
    }
    // String.format fills the decoded format with params. The array is passed as the varargs array
    // itself, not wrapped as a single argument.
    String message = String.format(format, params);
    // Code 3 is the only code that throws IllegalStateException. Every other code throws
    // IllegalArgumentException.
    if (code == 3) {
      throw new IllegalStateException(message);
    }
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged. Callers write throw unwrap(e), so the caught exception
   * propagates as it was.
   */
  private static Exception unwrap(Exception exception) {
    return exception;
  }

  /**
   * Returns the string for a slot, computed from n and n3, and decodes it only on the first
   * request. Later requests return the cached value whatever n2 is, so the first caller's n2 and
   * n3 fix the result.
   */
  private static String decodeString(int n, int n2, int n3) {
    // The slot is (n ^ n3 ^ 0x3EEA) masked to 16 bits. It must come out between 0 and 17, or the
    // array access throws ArrayIndexOutOfBoundsException.
    int slot = (n ^ n3 ^ 0x3EEA) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      char[] car = encodedStrings[slot].toCharArray();
      // The low byte of the first encoded char selects a mask through the table below. Cases 0 to
      // 254 are listed, and the default covers 255.
      int mask = 0xFF & car[0];
      switch (mask) {
        case 0: {
          mask = 152;
          break;
        }
        case 1: {
          mask = 21;
          break;
        }
        case 2: {
          mask = 209;
          break;
        }
        case 3: {
          mask = 188;
          break;
        }
        case 4: {
          mask = 126;
          break;
        }
        case 5: {
          mask = 139;
          break;
        }
        case 6: {
          mask = 211;
          break;
        }
        case 7: {
          mask = 201;
          break;
        }
        case 8: {
          mask = 148;
          break;
        }
        case 9: {
          mask = 83;
          break;
        }
        case 10: {
          mask = 178;
          break;
        }
        case 11: {
          mask = 204;
          break;
        }
        case 12: {
          mask = 219;
          break;
        }
        case 13: {
          mask = 88;
          break;
        }
        case 14: {
          mask = 111;
          break;
        }
        case 15: {
          mask = 249;
          break;
        }
        case 16: {
          mask = 32;
          break;
        }
        case 17: {
          mask = 30;
          break;
        }
        case 18: {
          mask = 238;
          break;
        }
        case 19: {
          mask = 35;
          break;
        }
        case 20: {
          mask = 190;
          break;
        }
        case 21: {
          mask = 94;
          break;
        }
        case 22: {
          mask = 71;
          break;
        }
        case 23: {
          mask = 146;
          break;
        }
        case 24: {
          mask = 200;
          break;
        }
        case 25: {
          mask = 199;
          break;
        }
        case 26: {
          mask = 115;
          break;
        }
        case 27: {
          mask = 247;
          break;
        }
        case 28: {
          mask = 118;
          break;
        }
        case 29: {
          mask = 153;
          break;
        }
        case 30: {
          mask = 225;
          break;
        }
        case 31: {
          mask = 31;
          break;
        }
        case 32: {
          mask = 125;
          break;
        }
        case 33: {
          mask = 116;
          break;
        }
        case 34: {
          mask = 137;
          break;
        }
        case 35: {
          mask = 173;
          break;
        }
        case 36: {
          mask = 48;
          break;
        }
        case 37: {
          mask = 138;
          break;
        }
        case 38: {
          mask = 62;
          break;
        }
        case 39: {
          mask = 51;
          break;
        }
        case 40: {
          mask = 13;
          break;
        }
        case 41: {
          mask = 34;
          break;
        }
        case 42: {
          mask = 69;
          break;
        }
        case 43: {
          mask = 181;
          break;
        }
        case 44: {
          mask = 129;
          break;
        }
        case 45: {
          mask = 234;
          break;
        }
        case 46: {
          mask = 255;
          break;
        }
        case 47: {
          mask = 100;
          break;
        }
        case 48: {
          mask = 233;
          break;
        }
        case 49: {
          mask = 245;
          break;
        }
        case 50: {
          mask = 68;
          break;
        }
        case 51: {
          mask = 81;
          break;
        }
        case 52: {
          mask = 122;
          break;
        }
        case 53: {
          mask = 10;
          break;
        }
        case 54: {
          mask = 25;
          break;
        }
        case 55: {
          mask = 65;
          break;
        }
        case 56: {
          mask = 187;
          break;
        }
        case 57: {
          mask = 243;
          break;
        }
        case 58: {
          mask = 171;
          break;
        }
        case 59: {
          mask = 41;
          break;
        }
        case 60: {
          mask = 203;
          break;
        }
        case 61: {
          mask = 132;
          break;
        }
        case 62: {
          mask = 45;
          break;
        }
        case 63: {
          mask = 157;
          break;
        }
        case 64: {
          mask = 184;
          break;
        }
        case 65: {
          mask = 98;
          break;
        }
        case 66: {
          mask = 172;
          break;
        }
        case 67: {
          mask = 159;
          break;
        }
        case 68: {
          mask = 96;
          break;
        }
        case 69: {
          mask = 63;
          break;
        }
        case 70: {
          mask = 50;
          break;
        }
        case 71: {
          mask = 165;
          break;
        }
        case 72: {
          mask = 24;
          break;
        }
        case 73: {
          mask = 244;
          break;
        }
        case 74: {
          mask = 49;
          break;
        }
        case 75: {
          mask = 176;
          break;
        }
        case 76: {
          mask = 240;
          break;
        }
        case 77: {
          mask = 38;
          break;
        }
        case 78: {
          mask = 154;
          break;
        }
        case 79: {
          mask = 84;
          break;
        }
        case 80: {
          mask = 72;
          break;
        }
        case 81: {
          mask = 44;
          break;
        }
        case 82: {
          mask = 192;
          break;
        }
        case 83: {
          mask = 248;
          break;
        }
        case 84: {
          mask = 206;
          break;
        }
        case 85: {
          mask = 77;
          break;
        }
        case 86: {
          mask = 78;
          break;
        }
        case 87: {
          mask = 205;
          break;
        }
        case 88: {
          mask = 231;
          break;
        }
        case 89: {
          mask = 37;
          break;
        }
        case 90: {
          mask = 237;
          break;
        }
        case 91: {
          mask = 15;
          break;
        }
        case 92: {
          mask = 230;
          break;
        }
        case 93: {
          mask = 104;
          break;
        }
        case 94: {
          mask = 18;
          break;
        }
        case 95: {
          mask = 64;
          break;
        }
        case 96: {
          mask = 11;
          break;
        }
        case 97: {
          mask = 120;
          break;
        }
        case 98: {
          mask = 254;
          break;
        }
        case 99: {
          mask = 164;
          break;
        }
        case 100: {
          mask = 92;
          break;
        }
        case 101: {
          mask = 39;
          break;
        }
        case 102: {
          mask = 57;
          break;
        }
        case 103: {
          mask = 147;
          break;
        }
        case 104: {
          mask = 235;
          break;
        }
        case 105: {
          mask = 141;
          break;
        }
        case 106: {
          mask = 9;
          break;
        }
        case 107: {
          mask = 185;
          break;
        }
        case 108: {
          mask = 23;
          break;
        }
        case 109: {
          mask = 27;
          break;
        }
        case 110: {
          mask = 250;
          break;
        }
        case 111: {
          mask = 20;
          break;
        }
        case 112: {
          mask = 217;
          break;
        }
        case 113: {
          mask = 53;
          break;
        }
        case 114: {
          mask = 14;
          break;
        }
        case 115: {
          mask = 90;
          break;
        }
        case 116: {
          mask = 28;
          break;
        }
        case 117: {
          mask = 36;
          break;
        }
        case 118: {
          mask = 253;
          break;
        }
        case 119: {
          mask = 251;
          break;
        }
        case 120: {
          mask = 85;
          break;
        }
        case 121: {
          mask = 241;
          break;
        }
        case 122: {
          mask = 93;
          break;
        }
        case 123: {
          mask = 162;
          break;
        }
        case 124: {
          mask = 29;
          break;
        }
        case 125: {
          mask = 169;
          break;
        }
        case 126: {
          mask = 232;
          break;
        }
        case 127: {
          mask = 4;
          break;
        }
        case 128: {
          mask = 99;
          break;
        }
        case 129: {
          mask = 86;
          break;
        }
        case 130: {
          mask = 6;
          break;
        }
        case 131: {
          mask = 220;
          break;
        }
        case 132: {
          mask = 128;
          break;
        }
        case 133: {
          mask = 56;
          break;
        }
        case 134: {
          mask = 160;
          break;
        }
        case 135: {
          mask = 1;
          break;
        }
        case 136: {
          mask = 8;
          break;
        }
        case 137: {
          mask = 158;
          break;
        }
        case 138: {
          mask = 221;
          break;
        }
        case 139: {
          mask = 189;
          break;
        }
        case 140: {
          mask = 73;
          break;
        }
        case 141: {
          mask = 252;
          break;
        }
        case 142: {
          mask = 179;
          break;
        }
        case 143: {
          mask = 195;
          break;
        }
        case 144: {
          mask = 60;
          break;
        }
        case 145: {
          mask = 2;
          break;
        }
        case 146: {
          mask = 95;
          break;
        }
        case 147: {
          mask = 19;
          break;
        }
        case 148: {
          mask = 54;
          break;
        }
        case 149: {
          mask = 183;
          break;
        }
        case 150: {
          mask = 101;
          break;
        }
        case 151: {
          mask = 121;
          break;
        }
        case 152: {
          mask = 123;
          break;
        }
        case 153: {
          mask = 82;
          break;
        }
        case 154: {
          mask = 182;
          break;
        }
        case 155: {
          mask = 26;
          break;
        }
        case 156: {
          mask = 70;
          break;
        }
        case 157: {
          mask = 212;
          break;
        }
        case 158: {
          mask = 229;
          break;
        }
        case 159: {
          mask = 142;
          break;
        }
        case 160: {
          mask = 222;
          break;
        }
        case 161: {
          mask = 119;
          break;
        }
        case 162: {
          mask = 194;
          break;
        }
        case 163: {
          mask = 180;
          break;
        }
        case 164: {
          mask = 228;
          break;
        }
        case 165: {
          mask = 151;
          break;
        }
        case 166: {
          mask = 103;
          break;
        }
        case 167: {
          mask = 144;
          break;
        }
        case 168: {
          mask = 47;
          break;
        }
        case 169: {
          mask = 197;
          break;
        }
        case 170: {
          mask = 149;
          break;
        }
        case 171: {
          mask = 150;
          break;
        }
        case 172: {
          mask = 42;
          break;
        }
        case 173: {
          mask = 207;
          break;
        }
        case 174: {
          mask = 66;
          break;
        }
        case 175: {
          mask = 155;
          break;
        }
        case 176: {
          mask = 79;
          break;
        }
        case 177: {
          mask = 113;
          break;
        }
        case 178: {
          mask = 166;
          break;
        }
        case 179: {
          mask = 136;
          break;
        }
        case 180: {
          mask = 174;
          break;
        }
        case 181: {
          mask = 17;
          break;
        }
        case 182: {
          mask = 134;
          break;
        }
        case 183: {
          mask = 246;
          break;
        }
        case 184: {
          mask = 135;
          break;
        }
        case 185: {
          mask = 191;
          break;
        }
        case 186: {
          mask = 215;
          break;
        }
        case 187: {
          mask = 75;
          break;
        }
        case 188: {
          mask = 127;
          break;
        }
        case 189: {
          mask = 117;
          break;
        }
        case 190: {
          mask = 43;
          break;
        }
        case 191: {
          mask = 224;
          break;
        }
        case 192: {
          mask = 80;
          break;
        }
        case 193: {
          mask = 202;
          break;
        }
        case 194: {
          mask = 89;
          break;
        }
        case 195: {
          mask = 163;
          break;
        }
        case 196: {
          mask = 156;
          break;
        }
        case 197: {
          mask = 218;
          break;
        }
        case 198: {
          mask = 58;
          break;
        }
        case 199: {
          mask = 67;
          break;
        }
        case 200: {
          mask = 193;
          break;
        }
        case 201: {
          mask = 33;
          break;
        }
        case 202: {
          mask = 3;
          break;
        }
        case 203: {
          mask = 186;
          break;
        }
        case 204: {
          mask = 109;
          break;
        }
        case 205: {
          mask = 102;
          break;
        }
        case 206: {
          mask = 196;
          break;
        }
        case 207: {
          mask = 106;
          break;
        }
        case 208: {
          mask = 168;
          break;
        }
        case 209: {
          mask = 7;
          break;
        }
        case 210: {
          mask = 114;
          break;
        }
        case 211: {
          mask = 210;
          break;
        }
        case 212: {
          mask = 133;
          break;
        }
        case 213: {
          mask = 145;
          break;
        }
        case 214: {
          mask = 16;
          break;
        }
        case 215: {
          mask = 130;
          break;
        }
        case 216: {
          mask = 223;
          break;
        }
        case 217: {
          mask = 198;
          break;
        }
        case 218: {
          mask = 22;
          break;
        }
        case 219: {
          mask = 12;
          break;
        }
        case 220: {
          mask = 110;
          break;
        }
        case 221: {
          mask = 5;
          break;
        }
        case 222: {
          mask = 131;
          break;
        }
        case 223: {
          mask = 161;
          break;
        }
        case 224: {
          mask = 97;
          break;
        }
        case 225: {
          mask = 208;
          break;
        }
        case 226: {
          mask = 91;
          break;
        }
        case 227: {
          mask = 242;
          break;
        }
        case 228: {
          mask = 175;
          break;
        }
        case 229: {
          mask = 108;
          break;
        }
        case 230: {
          mask = 177;
          break;
        }
        case 231: {
          mask = 55;
          break;
        }
        case 232: {
          mask = 61;
          break;
        }
        case 233: {
          mask = 59;
          break;
        }
        case 234: {
          mask = 74;
          break;
        }
        case 235: {
          mask = 107;
          break;
        }
        case 236: {
          mask = 112;
          break;
        }
        case 237: {
          mask = 105;
          break;
        }
        case 238: {
          mask = 124;
          break;
        }
        case 239: {
          mask = 46;
          break;
        }
        case 240: {
          mask = 227;
          break;
        }
        case 241: {
          mask = 40;
          break;
        }
        case 242: {
          mask = 236;
          break;
        }
        case 243: {
          mask = 76;
          break;
        }
        case 244: {
          mask = 167;
          break;
        }
        case 245: {
          mask = 214;
          break;
        }
        case 246: {
          mask = 213;
          break;
        }
        case 247: {
          mask = 170;
          break;
        }
        case 248: {
          mask = 226;
          break;
        }
        case 249: {
          mask = 87;
          break;
        }
        case 250: {
          mask = 239;
          break;
        }
        case 251: {
          mask = 0;
          break;
        }
        case 252: {
          mask = 143;
          break;
        }
        case 253: {
          mask = 52;
          break;
        }
        case 254: {
          mask = 216;
          break;
        }
        default: {
          mask = 140;
        }
      }
      // seed combines n2 and n3. Each key is one byte of seed minus the mask, brought back into 0
      // to 255. For example, a low byte of 10 with mask 30 gives -20, then 236.
      int seed = n2 ^ n3;
      int evenKey = (seed & 0xFF) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xFFFF) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd indices use separate running keys, and index 0 is decoded too. After each
      // char, its key becomes the decoded char XOR the key rotated right by 3 within 8 bits. For
      // example, a key of 1 rotates to 32. Each output therefore depends on every earlier char of
      // the same parity.
      for (int index = 0; index < car.length; ++index) {
        if (index % 2 == 0) {
          car[index] = (char)(car[index] ^ evenKey);
          evenKey = 255 & (car[index] ^ (evenKey >>> 3 | evenKey << 5));
        } else {
          car[index] = (char)(car[index] ^ oddKey);
          oddKey = 255 & (car[index] ^ (oddKey >>> 3 | oddKey << 5));
        }
      }
      // The cache has no locking. Two threads can both decode an empty slot, but they compute the
      // same input and store equal interned strings.
      decodedStrings[slot] = new String(car).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
