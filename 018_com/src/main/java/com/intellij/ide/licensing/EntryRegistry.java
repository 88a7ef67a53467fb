/*
 * Keeps ClientWrapper objects obtained from a FeatureFlags owner and serves requests over them:
 * finding keys and context, listing, creating, checking, describing and attaching entries, and
 * refreshing them directly or through the application executor. The constructor fills the registry
 * once by iterating a collection reached through the owner. Later methods look up a wrapper or
 * binding by ActionInfo and call into it. Member access goes through Method and field handles that
 * CodeWithMeReflection returns for a numeric id and a long seed, and extra arguments are that seed
 * XORed with constants. Failures are rethrown undeclared, and raiseError builds its messages from
 * decodeString.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ActionInfo;
import com.intellij.ide.licensing.Cache;
import com.intellij.ide.licensing.EntryComponent;
import com.intellij.ide.licensing.EntryDescriptor;
import com.intellij.ide.codewithme.ActionText;
import com.intellij.ide.codewithme.ApplicationContext;
import com.intellij.license.assets.Asset;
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

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

/**
 * Implements the BaseEntryRegistry and ApplicationContext contracts; the owner and the trailing
 * constructor string go to the base class before any field of this class is set.
 */
final class EntryRegistry extends BaseEntryRegistry implements ApplicationContext {
  private final ActionInfo key;

  /**
   * Required: the constructor calls raiseError(0) when the argument is null, and that call always
   * throws, so this field is never assigned null by the constructor.
   */
  @NotNull
  private final ActionText context;

  private final EntryDescriptor descriptor;

  /**
   * A plain HashMap keyed by ActionInfo; it does not guard itself against concurrent modification.
   */
  private final Map<ActionInfo, ClientWrapper> entries = new HashMap<>();

  /**
   * The FeatureFlags owner passed to the constructor, which is also handed to the base class.
   */
  final FeatureFlags outer;

  /**
   * Filled once by the static initializer and read by decodeString at the slot it computes; the
   * entries here are still in their masked form.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache that parallels encodedStrings: decodeString stores each decoded, interned
   * value here on first use so later calls skip the work. It has eight slots, so every id
   * decodeString computes must fall in 0..7.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table that decodeString reads from.
  static {
    // Both passes append to this one array, and count carries across them, so its eight slots
    // bound the total number of records.
    String[] decoded = new String[8];
    int count = 0;
    // Records are laid out as a length character followed by that many characters; the first
    // record's length is preset in chunkLength, and offset starts at -1 so the increment below
    // lands on index 0.
    String source = "";
    int sourceLength = ""
        .length();
    char chunkLength = '>';
    int offset = -1;
    decode: while (true) {
      // XOR mask for the first pass; the reset at the end of the first pass switches to 85.
      int mask = 48;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      // Stage -1 sends the end of the first pass to the default branch, which loads the second
      // source; the second pass runs with stage 0, whose branch publishes the arrays and leaves
      // the loop.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorMask = mask;
        int checkEnd;
        // Chunks longer than one character start at the end check; shorter ones go straight to the
        // XOR step.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int remaining = limit;
            // Every character of the chunk has been unmasked once position reaches limit.
            if (remaining <= position) {
              String value = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // Moves past the chunk; if input remains, the character there is the next
                  // record's length, and the offset++ at the top of the next iteration skips over
                  // it.
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  // Reached only after the second pass has consumed its source, so the table is
                  // published exactly once and holds everything both passes read.
                  encodedStrings = decoded;
                  decodedStrings = new String[8];
                  break decode;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue decode;
                  }
                  // Swaps in the second source with its own preset first length, then falls
                  // through to the code below, which sets the second mask and stage 0.
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u001a';
                  offset = -1;
                  break;
              }
              mask = 85;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xor = xorMask;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] current = target;
            int at = index;
            int base = xor;
            char original = target[index];
            int salt;
            // The salt cycles through seven values by position, so position 8 uses the same salt
            // as position 1; combined with the pass mask, it forms the XOR key for each character.
            switch (position % 7) {
              case 0:
                salt = 13;
                break;
              case 1:
                salt = 126;
                break;
              case 2:
                salt = 114;
                break;
              case 3:
                salt = 124;
                break;
              case 4:
                salt = 122;
                break;
              case 5:
                salt = 106;
                break;
              default:
                salt = 44;
                break;
            }
            // Example: on the first pass, the character at position 1 is XORed with 48 ^ 126,
            // which is 78.
            current[at] = (char) (original ^ (base ^ salt));
            position++;
            // Both pass masks are non-zero, so this branch is always taken after one character,
            // and control returns to the end check.
            if (xorMask != 0) {
              checkEnd = 1;
              break;
            }
            xor = xorMask;
            target = buffer;
            index = xorMask;
          }
        }
      }
    }
  }

  /**
   * Rebuilds the seed for every lookup from keyHigh, keyMid and keyLow and requires a non-null
   * context. After storing the fields, it iterates an object read from a field of outer. For each
   * element it obtains a value from the wrapper using keyArg, then passes that value and the
   * wrapper to a method on an object read from this instance.
   */
  EntryRegistry(FeatureFlags outer, @NotNull ActionInfo key, int keyHigh, @NlsContexts.DetailedDescription ActionText context, int keyMid,
      char keyLow, @NlsContexts.DetailedDescription EntryDescriptor descriptor, String str) {
    super(outer, str);
    // keyHigh fills bits 32 to 63, the low 16 bits of keyMid fill bits 16 to 31, and the low 16
    // bits of keyLow fill bits 0 to 15. For example, keyHigh 1, keyMid 2 and keyLow 3 give
    // 0x0000000100020003; attachEntry and runRefresh split values back into such triples.
    long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // The argument for the per-wrapper call below is derived from the seed rather than passed in.
    long keyArg = seed ^ 0x3fc012750081L;
    // Read once; when set, the do-while below ends after the first element instead of draining the
    // iterator.
    boolean stop = FeatureFlags.isEnabled();
    // raiseError(0) takes its default branches and throws an IllegalArgumentException, so
    // construction stops before any field is assigned.
    if (context == null) {
      raiseError(0);
    }
    this.outer = outer;
    try {
      this.key = key;
      this.context = context;
      this.descriptor = descriptor;
      Object source = CodeWithMeReflection.field(-2080959810941271148L, seed).get(outer);
      Object[] args = CodeWithMeReflection.noArgs();
      Method iteratorMethod = CodeWithMeReflection.method(-2030982709115888972L, seed);
      Iterator iterator;
      try {
        // Method.invoke wraps anything the target throws in InvocationTargetException; rethrowing
        // the target keeps the original exception type visible to callers, and the same pattern
        // follows every invoke in this class.
        iterator = (Iterator) iteratorMethod.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      do {
        Object[] hasNextArgs = CodeWithMeReflection.noArgs();
        Method hasNextMethod = CodeWithMeReflection.method(-2030087824332169750L, seed);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Normal exit: an exhausted iterator ends construction, so an iterator with no elements
        // leaves nothing added.
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = CodeWithMeReflection.noArgs();
        Method nextMethod = CodeWithMeReflection.method(-2030053422666893279L, seed);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Every element is cast to ClientWrapper, so an element of another type fails construction
        // with a ClassCastException, which rethrow passes on.
        ClientWrapper value = (ClientWrapper) next;
        Object map = CodeWithMeReflection.field(-2065662520739106276L, seed).get(this);
        Object[] keyArgs = CodeWithMeReflection.args(keyArg);
        // Each wrapper supplies the value it is passed along with, computed from keyArg; the call
        // in putMethod then receives that value and the wrapper, in that order.
        Method keyMethod = CodeWithMeReflection.method(-2084497443283969174L, seed);
        Object wrapperKey;
        try {
          wrapperKey = keyMethod.invoke(value, keyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] putArgs = CodeWithMeReflection.args(wrapperKey, value);
        Method putMethod = CodeWithMeReflection.method(-2030919292694434136L, seed);
        try {
          putMethod.invoke(map, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (!stop);
    } catch (Throwable t) {
      // Checked and unchecked failures alike leave through rethrow without being wrapped again.
      throw rethrow(t);
    }
  }

  /**
   * Returns an ActionInfo read from a field of this registry, or computes one through a call on
   * this object when that read yields null. The index serves both as the lookup seed and, XORed
   * with a constant, as the argument of that call.
   */
  @Override
  public ActionInfo findKey(long index) {
    try {
      long resolveArg = index ^ 0x1cbbdb4a19b7L;
      boolean flag = FeatureFlags.isEnabled();
      ActionInfo current = (ActionInfo) CodeWithMeReflection.field(2792028158911460721L, index)
          .get(this);
      boolean shortcut = flag;
      ActionInfo result;
      try {
        result = current;
        // When the flag is set, the stored value is returned as is, null included, and no call is
        // made.
        if (shortcut) {
          return result;
        }
        if (result != null) {
          return current;
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // Reached only with the flag clear and the stored value null; the call's result is returned
      // without being stored.
      Object[] args = CodeWithMeReflection.args(resolveArg);
      Method method = CodeWithMeReflection.method(2791950694940043799L, index);
      try {
        result = (ActionInfo) method.invoke(this, args);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the ActionText read from a field of this registry. For a non-negative index, a null
   * value first triggers a static call with argument 1; a negative index skips that check and
   * returns whatever was read.
   */
  @Override
  @NotNull
  public ActionText getContext(long index) {
    try {
      try {
        ActionText context = (ActionText) CodeWithMeReflection.field(3393981255151785163L,
            index).get(this);
        if (index >= 0L && context == null) {
          Object[] args = CodeWithMeReflection.args(1);
          Method method = CodeWithMeReflection.method(3393502607880295528L, index);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return context;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Ignores its index and returns null on every call.
   */
  @Override
  public ActionInfo getKey(long index) {
    return null;
  }

  /**
   * Builds its seed from the three parameters in the same way as the constructor. It takes a
   * result from a no-argument call on an object held by this registry, passes that result to a
   * static call, and returns what the static call produces as a Collection.
   */
  @Override
  public Collection collectItems(int depth, int endIndex, char itemType) {
    try {
      long seed = (long) depth << 32 | (long) endIndex << 48 >>> 32 | (long) itemType << 48 >>> 48;
      Object map = CodeWithMeReflection.field(-5431503490546424362L, seed).get(this);
      Object[] args = CodeWithMeReflection.noArgs();
      Method keysMethod = CodeWithMeReflection.method(-5413308680876158488L, seed);
      Object keys;
      try {
        keys = keysMethod.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyArgs = CodeWithMeReflection.args(keys);
      Method copyMethod = CodeWithMeReflection.method(-5413194089259856688L, seed);
      try {
        return (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up item through a call on an object held by this registry; a miss returns null. On a
   * hit, it asks the wrapper for an EntryComponent and for an options object, and asks the options
   * for a boolean. It then builds a Cache from item, a key derived from index, the component, true
   * and that boolean.
   */
  @Override
  public Cache createEntry(long index, ActionInfo item) {
    try {
      // All four derived values are index XORed with different constants, so a single long drives
      // both the lookups and the arguments.
      long componentArg = index ^ 0x21b5958093efL;
      long optionsArg = index ^ 0x185992c7e1b6L;
      long flagArg = index ^ 0x502ac2b4b9ebL;
      long cacheKey = index ^ 0x7f9e050b7570L;
      Object wrappers = CodeWithMeReflection.field(-5447090091713845983L, index).get(this);
      Object[] args = CodeWithMeReflection.args(item);
      Method getMethod = CodeWithMeReflection.method(-5415456521262842580L, index);
      Object found;
      try {
        found = getMethod.invoke(wrappers, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ClientWrapper client = (ClientWrapper) found;
      try {
        if (client != null) {
          Object[] componentArgs = CodeWithMeReflection.args(componentArg);
          Method componentMethod = CodeWithMeReflection.method(-5469335483244079813L, index);
          EntryComponent component;
          try {
            component = (EntryComponent) componentMethod.invoke(client, componentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] optionsArgs = CodeWithMeReflection.args(optionsArg);
          Method optionsMethod = CodeWithMeReflection.method(-5471578147034526214L, index);
          Object options;
          try {
            options = optionsMethod.invoke(client, optionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] flagArgs = CodeWithMeReflection.args(flagArg);
          Method flagMethod = CodeWithMeReflection.method(-5471108391860214882L, index);
          boolean enabled;
          try {
            enabled = (Boolean) flagMethod.invoke(options, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A new Cache is built on every call and nothing here keeps it, so repeated calls for
          // one item yield distinct objects.
          return new Cache(item, cacheKey, component, true, enabled);
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up the wrapper for key and, when one exists, returns the boolean that a call on that
   * wrapper reports for checkArg. The seed is packed from depth, endIndex and itemType as in the
   * constructor.
   */
  @Override
  public boolean containsEntry(int depth, int endIndex, ActionInfo key, char itemType) {
    try {
      long seed = (long) depth << 32 | (long) endIndex << 48 >>> 32 | (long) itemType << 48 >>> 48;
      long checkArg = seed ^ 0x6d4992270d0aL;
      boolean flag = FeatureFlags.isEnabled();
      Object wrappers = CodeWithMeReflection.field(625537107884251623L, seed).get(this);
      Object[] args = CodeWithMeReflection.args(key);
      Method getMethod = CodeWithMeReflection.method(584966818717925866L, seed);
      Object found;
      try {
        found = getMethod.invoke(wrappers, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ClientWrapper handle = (ClientWrapper) found;
      boolean shortcut = flag;
      InvocationTargetException invocationError;
      IllegalArgumentException argumentError;
      failed: {
        Object value;
        boolean isEntryForSubject;
        checked: {
          try {
            value = handle;
            if (endIndex < 0) {
              break checked;
            }
            // With the flag clear, a missing wrapper answers false without any call.
            if (!shortcut) {
              if (value == null) {
                isEntryForSubject = false;
                return isEntryForSubject;
              }
              value = handle;
            }
          } catch (IllegalArgumentException ex) {
            throw unwrap(ex);
          }
          try {
            Object[] checkArgs = CodeWithMeReflection.args(checkArg);
            Method checkMethod = CodeWithMeReflection.method(637134731238424693L, seed);
            Object receiver = value;
            try {
              // The wrapper's answer is the result: the branches after this call return true
              // exactly when it returned true.
              value = checkMethod.invoke(receiver, checkArgs);
            } catch (InvocationTargetException ex) {
              invocationError = ex;
              // A failure inside the call is carried out of the labeled block and rethrown as its
              // target exception after it.
              break failed;
            }
          } catch (IllegalArgumentException ex) {
            argumentError = ex;
            throw unwrap(argumentError);
          }
        }
        try {
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            isEntryForSubject = (Boolean) value;
          } catch (InvocationTargetException ex) {
            invocationError = ex;
            break failed;
          }
          if (shortcut) {
            return isEntryForSubject;
          }
          if (!isEntryForSubject) {
            isEntryForSubject = false;
            return isEntryForSubject;
          }
          return true;
        } catch (IllegalArgumentException ex) {
          argumentError = ex;
          throw unwrap(argumentError);
        }
      }
      try {
        throw invocationError.getTargetException();
      } catch (IllegalArgumentException ex) {
        argumentError = ex;
      }
      throw unwrap(argumentError);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up item as a HandlerBinding and returns the Collection that a call on that binding
   * produces. When there is no binding and the flag is clear, it instead returns the List from a
   * static no-argument call. For a positive key, a null collection triggers a static call with
   * argument 2 before the value is returned.
   */
  @Override
  @NotNull
  public Collection listEntries(long key, ActionInfo item) {
    try {
      long bindingArg = key ^ 0x4652e4cc674L;
      boolean flag = FeatureFlags.isEnabled();
      Object bindings = CodeWithMeReflection.field(7487537938207700640L, key).get(this);
      Object[] args = CodeWithMeReflection.args(item);
      Method getMethod = CodeWithMeReflection.method(7447113759945387693L, key);
      Object found;
      try {
        found = getMethod.invoke(bindings, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HandlerBinding binding = (HandlerBinding) found;
      boolean shortcut = flag;
      Collection collection;
      resolved: {
        Object value;
        InvocationTargetException invocationError;
        converted: {
          present: {
            try {
              value = binding;
              if (key <= 0L) {
                break converted;
              }
              // With the flag set, the binding is called without a null test.
              if (shortcut) {
                break present;
              }
              if (value != null) {
                value = binding;
                break present;
              }
            } catch (IllegalArgumentException ex) {
              throw unwrap(ex);
            }
            // No binding and the flag clear: the fallback list replaces the binding call.
            Object[] emptyArgs = CodeWithMeReflection.noArgs();
            Method emptyMethod = CodeWithMeReflection.method(7465063577267947260L, key);
            try {
              collection = (List) emptyMethod.invoke(null, emptyArgs);
              break resolved;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          // bindingArg is key XORed with a constant, so the same key drives both the lookups and
          // this argument.
          Object[] listArgs = CodeWithMeReflection.args(bindingArg);
          Method listMethod = CodeWithMeReflection.method(7472865508558628158L, key);
          Object receiver = value;
          try {
            value = listMethod.invoke(receiver, listArgs);
          } catch (InvocationTargetException ex) {
            invocationError = ex;
            throw invocationError.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          collection = (Collection) value;
          break resolved;
        } catch (InvocationTargetException ex) {
          invocationError = ex;
        }
        throw invocationError.getTargetException();
      }
      try {
        // Only positive keys get this check; for key <= 0, the value is returned unchecked.
        if (key > 0L && collection == null) {
          Object[] errorArgs = CodeWithMeReflection.args(2);
          Method errorMethod = CodeWithMeReflection.method(7488965371523849374L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return collection;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Produces a String for key: the text obtained through the registered wrapper when there is one,
   * otherwise, with the flag set, the result of a fallback call on key itself. The seed is a fixed
   * constant, so no lookup depends on the arguments.
   */
  @Override
  public String describeKey(ActionInfo key) {
    try {
      long seed = 16055432411349L;
      long nameArg = seed ^ 0x7f14f8e62cd8L;
      long textArg = seed ^ 0x47061111c111L;
      long fallbackArg = seed ^ 0x2d408e17d0d6L;
      boolean k = FeatureFlags.isActive();
      String description = null;
      boolean shortcut = k;
      Object wrappers = CodeWithMeReflection.field(8720775541784406095L, seed).get(this);
      Object[] args = CodeWithMeReflection.args(key);
      Method getMethod = CodeWithMeReflection.method(8770207980494778434L, seed);
      Object found;
      try {
        found = getMethod.invoke(wrappers, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ClientWrapper uh = (ClientWrapper) found;
      lookup: {
        ClientWrapper current;
        try {
          current = uh;
          // A missing wrapper is tolerated only with the flag set; it leaves description null so
          // that the fallback below runs.
          if (shortcut) {
            if (current == null) {
              break lookup;
            }
            current = uh;
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        // Two calls in sequence: the wrapper yields an intermediate object, and that object yields
        // the text.
        Object[] nameArgs = CodeWithMeReflection.args(nameArg);
        Method nameMethod = CodeWithMeReflection.method(8754834841907118228L, seed);
        ClientWrapper receiver = current;
        Object name;
        try {
          name = nameMethod.invoke(receiver, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = CodeWithMeReflection.args(textArg);
        Method textMethod = CodeWithMeReflection.method(8754590608283663225L, seed);
        try {
          description = (String) textMethod.invoke(name, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result;
      try {
        result = description;
        // With the flag clear, the text is returned as obtained and no fallback is tried.
        if (!shortcut) {
          return result;
        }
        if (result != null) {
          return description;
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // Reached only with the flag set and no text, either because no wrapper was found or because
      // the text call returned null.
      Object[] fallbackArgs = CodeWithMeReflection.args(fallbackArg);
      Method fallbackMethod = CodeWithMeReflection.method(8743388768537083951L, seed);
      try {
        result = (String) fallbackMethod.invoke(key, fallbackArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the Cache produced by a call on this registry with item. Before that, when the flag is
   * set and a wrapper is registered, it obtains a SessionState through an owner object. If that
   * state accepts, it passes options to the wrapper and runs two follow-up calls on the owner.
   * timeout is the lookup seed, and every argument below is timeout XORed with a constant.
   */
  @Override
  public Cache attachEntry(ActionInfo item, long timeout, EntryComponent options) {
    try {
      long sessionArg = timeout ^ 0x7aa38b577ef8L;
      long checkKey = timeout ^ 0xdc228a7dda0L;
      // checkKey is split into the triple form the constructor packs: bits 32 to 63, bits 16 to 31
      // and bits 0 to 15. For example, 0x0000000100020003 splits into 1, 2 and 3, and notifyKey is
      // split the same way.
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long attachArg = timeout ^ 0x4507578d7921L;
      long notifyKey = timeout ^ 0x19ac2bf5755eL;
      int notifyHigh = (int) (notifyKey >>> 32);
      int notifyMid = (int) (notifyKey << 32 >>> 48);
      int notifyLow = (int) (notifyKey << 48 >>> 48);
      long updateArg = timeout ^ 0xdbd27c854f5L;
      long createArg = timeout ^ 0x74be1202535aL;
      boolean k = FeatureFlags.isActive();
      Object wrappers = CodeWithMeReflection.field(-1787233241764530565L, timeout).get(this);
      Object[] args = CodeWithMeReflection.args(item);
      Method getMethod = CodeWithMeReflection.method(-1764819231401283978L, timeout);
      Object found;
      try {
        found = getMethod.invoke(wrappers, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ClientWrapper client = (ClientWrapper) found;
      boolean shortcut = k;
      Object value;
      InvocationTargetException invocationError;
      done: {
        create: {
          attach: {
            try {
              // No wrapper: the session steps are skipped, and the item goes straight to the
              // create call.
              if (client == null) {
                break attach;
              }
              value = this;
              if (timeout < 0L) {
                break done;
              }
              // With the flag clear, the session steps are skipped even when a wrapper exists.
              if (!shortcut) {
                break create;
              }
            } catch (IllegalArgumentException ex) {
              throw unwrap(ex);
            }
            // The owner field is read again before each of the three owner calls rather than held
            // in a local.
            Object owner = CodeWithMeReflection.field(-1787204622943896721L, timeout).get(value);
            Object[] sessionArgs = CodeWithMeReflection.args(client, sessionArg, options, null);
            Method sessionMethod = CodeWithMeReflection.method(-1780552897959209828L, timeout);
            SessionState state;
            try {
              // The wrapper, sessionArg and options go in, with null as the fourth argument.
              state = (SessionState) sessionMethod.invoke(owner, sessionArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            try {
              Object[] checkArgs = CodeWithMeReflection.args(checkHigh, checkMid, (char) checkLow);
              Method checkMethod = CodeWithMeReflection.method(-1771220130078421865L, timeout);
              boolean accepted;
              try {
                accepted = (Boolean) checkMethod.invoke(state, checkArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // A rejection skips the attach, notify and update calls but still falls through to
              // the create call below.
              if (accepted) {
                Object[] attachArgs = CodeWithMeReflection.args(attachArg, options, true);
                Method attachMethod = CodeWithMeReflection.method(-1791699147476408681L, timeout);
                try {
                  // The trailing true here, and the true followed by null in the notify call, are
                  // fixed arguments.
                  attachMethod.invoke(client, attachArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object notifyTarget = CodeWithMeReflection.field(-1787204622943896721L, timeout).get(this);
                Object[] notifyArgs = CodeWithMeReflection.args(notifyHigh, notifyMid, (char) notifyLow, true, null);
                Method notifyMethod = CodeWithMeReflection.method(-1767407128937972406L, timeout);
                try {
                  notifyMethod.invoke(notifyTarget, notifyArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object updateTarget = CodeWithMeReflection.field(-1787204622943896721L, timeout).get(this);
                Object[] updateArgs = CodeWithMeReflection.args(updateArg);
                Method updateMethod = CodeWithMeReflection.method(-1780719190028438577L, timeout);
                try {
                  updateMethod.invoke(updateTarget, updateArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            } catch (IllegalArgumentException ex) {
              throw unwrap(ex);
            }
          }
          value = this;
        }
        // Every path that reaches this line calls create on this registry with createArg and item,
        // and that call's result is what gets returned.
        Object[] createArgs = CodeWithMeReflection.args(createArg, item);
        Method createMethod = CodeWithMeReflection.method(-1786363510031320288L, timeout);
        Object receiver = value;
        try {
          value = createMethod.invoke(receiver, createArgs);
        } catch (InvocationTargetException ex) {
          invocationError = ex;
          throw invocationError.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (Cache) value;
      } catch (InvocationTargetException ex) {
        invocationError = ex;
      }
      throw invocationError.getTargetException();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs two passes over the collection that a call on this registry returns for item. Afterward,
   * it runs a release call on a lock object held by this registry, whether the scan ends normally
   * or by throwing. The comments below trace the usual case: a positive timeout with the flag
   * clear at entry.
   */
  @Override
  public void refreshEntries(long timeout, ActionInfo item) {
    try {
      long listArg = timeout ^ 0x6d4351847d64L;
      long prepareArg = timeout ^ 0x58e1143b8a12L;
      long loadArg = timeout ^ 0x61c885d07336L;
      long validArg = timeout ^ 0x30386e40e308L;
      long detachArg = timeout ^ 0x1832d7ffdbfL;
      long unlockArg = timeout ^ 0xc3e0ab7a94aL;
      boolean flag = FeatureFlags.isEnabled();
      // listArg and item go to a method on this registry; the collection it returns is walked once
      // per pass.
      Object[] listArgs = CodeWithMeReflection.args(listArg, item);
      Method listMethod = CodeWithMeReflection.method(1913434786553662049L, timeout);
      Collection collection;
      boolean shortcut;
      try {
        collection = (Collection) listMethod.invoke(this, listArgs);
        shortcut = flag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scan: {
        try {
          Object[] iteratorArgs = CodeWithMeReflection.noArgs();
          Method iteratorMethod = CodeWithMeReflection.method(1873912782175310398L, timeout);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(collection, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object current = iterator;
            Object[] hasNextArgs = CodeWithMeReflection.noArgs();
            Method hasNextMethod = CodeWithMeReflection.method(1876767763258745906L, timeout);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(current, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object element = null;
            int phase;
            // Phase 0 handles one element of the first pass; phase 1 means the first iterator is
            // exhausted and the second pass begins.
            if (hasNext) {
              Object source = iterator;
              Object[] nextArgs = CodeWithMeReflection.noArgs();
              Method nextMethod = CodeWithMeReflection.method(1876873622475981305L, timeout);
              try {
                element = nextMethod.invoke(source, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              phase = 0;
            } else {
              phase = 1;
            }
            while (true) {
              boolean pending = false;
              int state;
              step: {
                if (phase == 0) {
                  EntryComponent component = (EntryComponent) element;
                  prepared: {
                    try {
                      Object[] prepareArgs = CodeWithMeReflection.args(prepareArg);
                      Method prepareMethod = CodeWithMeReflection.method(1943157300555324081L, timeout);
                      try {
                        // First pass: each component receives the prepare call.
                        prepareMethod.invoke(component, prepareArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable ignored) {
                      break prepared;
                    }
                    pending = shortcut;
                    if (timeout <= 0L) {
                      state = 1;
                      break step;
                    }
                    if (pending) {
                      state = 0;
                      break step;
                    }
                  }
                  if (shortcut) {
                    phase = 1;
                    continue;
                  }
                  // With the flag clear, this leaves the inner loop so that the outer loop fetches
                  // the next element; the first pass therefore visits every element before the
                  // second pass starts.
                  break;
                }
                // Second pass: a fresh iterator is taken from the same collection, so the elements
                // are seen again from the start.
                Object[] restartArgs = CodeWithMeReflection.noArgs();
                Method restartMethod = CodeWithMeReflection.method(1873912782175310398L, timeout);
                try {
                  element = (Iterator) restartMethod.invoke(collection, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (timeout <= 0L) {
                  phase = 0;
                  continue;
                }
                // From here on, state 0 means "ask hasNext" and state 1 means "process the next
                // element if pending is true".
                iterator = element;
                state = 0;
              }
              while (true) {
                if (state != 0) {
                  if (pending) {
                    Object source = iterator;
                    Object[] nextArgs = CodeWithMeReflection.noArgs();
                    Method nextMethod = CodeWithMeReflection.method(1876873622475981305L, timeout);
                    Object next;
                    try {
                      next = nextMethod.invoke(source, nextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    EntryComponent component = (EntryComponent) next;
                    Object[] loadArgs = CodeWithMeReflection.args(loadArg);
                    Method loadMethod = CodeWithMeReflection.method(1932302658805893244L, timeout);
                    try {
                      // Each component receives the load call and is then asked for its Asset.
                      loadMethod.invoke(component, loadArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] assetArgs = CodeWithMeReflection.noArgs();
                    Method assetMethod = CodeWithMeReflection.method(1932618799666945990L, timeout);
                    Asset asset;
                    try {
                      asset = (Asset) assetMethod.invoke(component, assetArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Throwable failure;
                    failed: {
                      skipped: {
                        Throwable nestedFailure;
                        wrapped: {
                          InvocationTargetException invocationFailure;
                          invoked: {
                            Object value;
                            converted: {
                              checked: {
                                present: {
                                  Throwable caught;
                                  try {
                                    if (shortcut) {
                                      // With the flag set, the method returns at this point.
                                      return;
                                    }
                                    try {
                                      value = asset;
                                      if (timeout > 0L) {
                                        if (!shortcut) {
                                          // A null asset skips the validity call and moves on to
                                          // the next component.
                                          if (value != null) {
                                            break present;
                                          }
                                          break skipped;
                                        }
                                        break checked;
                                      }
                                      break converted;
                                    } catch (Throwable ex) {
                                      caught = ex;
                                    }
                                  } catch (Throwable ex) {
                                    try {
                                      throw unwrap(ex);
                                    } catch (Throwable rethrown) {
                                      caught = rethrown;
                                    }
                                  }
                                  throw unwrap(caught);
                                }
                                value = asset;
                              }
                              try {
                                Object[] validArgs = CodeWithMeReflection.args(validArg);
                                Method validMethod = CodeWithMeReflection.method(1883855966287625559L,
                                    timeout);
                                Object receiver = value;
                                try {
                                  // The asset's boolean answer decides whether the component is
                                  // kept.
                                  value = validMethod.invoke(receiver, validArgs);
                                } catch (InvocationTargetException ex) {
                                  invocationFailure = ex;
                                  break invoked;
                                }
                              } catch (Throwable ex) {
                                nestedFailure = ex;
                                break wrapped;
                              }
                            }
                            try {
                              boolean valid;
                              try {
                                if (false) {
                                  throw (InvocationTargetException) null;
                                }
                                valid = (Boolean) value;
                              } catch (InvocationTargetException ex) {
                                invocationFailure = ex;
                                break invoked;
                              }
                              // An invalid asset makes this registry detach the component from
                              // item, using detachArg.
                              if (!valid) {
                                try {
                                  Object[] detachArgs = CodeWithMeReflection.args(item,
                                      detachArg, component);
                                  Method detachMethod = CodeWithMeReflection.method(1912390035675724281L,
                                      timeout);
                                  try {
                                    detachMethod.invoke(this, detachArgs);
                                  } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                  }
                                  if (!shortcut) {
                                    // With the flag clear, this break leaves the second-pass loop,
                                    // so the scan ends after the first detached component and
                                    // later components are not checked.
                                    break;
                                  }
                                } catch (Throwable ex) {
                                  failure = ex;
                                  break failed;
                                }
                              }
                              break skipped;
                            } catch (Throwable ex) {
                              nestedFailure = ex;
                              break wrapped;
                            }
                          }
                          try {
                            throw invocationFailure.getTargetException();
                          } catch (Throwable ex) {
                            nestedFailure = ex;
                          }
                        }
                        try {
                          throw unwrap(nestedFailure);
                        } catch (Throwable ex) {
                          failure = ex;
                          break failed;
                        }
                      }
                      try {
                        if (shortcut) {
                          break;
                        }
                        // A valid or null asset returns the loop to the hasNext step for the next
                        // component.
                        state = 0;
                        continue;
                      } catch (Throwable ex) {
                        failure = ex;
                      }
                    }
                    throw unwrap(failure);
                  }
                  // pending false means the second iterator is exhausted, which ends the scan.
                  break;
                }
                // The hasNext answer is kept in pending, and state 1 then takes the next element
                // or finishes.
                Object source = iterator;
                Object[] hasMoreArgs = CodeWithMeReflection.noArgs();
                Method hasMoreMethod = CodeWithMeReflection.method(1876767763258745906L, timeout);
                try {
                  pending = (Boolean) hasMoreMethod.invoke(source, hasMoreArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                state = 1;
              }
              break scan;
            }
          }
        } catch (Throwable e) {
          // Runs the same release call as the normal path before rethrowing, so it acts as a
          // finally block for the scan.
          Object lock = CodeWithMeReflection.field(1913347450266044112L, timeout).get(this);
          Object[] unlockArgs = CodeWithMeReflection.args(unlockArg);
          Method unlockMethod = CodeWithMeReflection.method(1942912740731244144L, timeout);
          try {
            unlockMethod.invoke(lock, unlockArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          throw e;
        }
      }
      // Release after the scan completes normally.
      Object lock = CodeWithMeReflection.field(1913347450266044112L, timeout).get(this);
      Object[] unlockArgs = CodeWithMeReflection.args(unlockArg);
      Method unlockMethod = CodeWithMeReflection.method(1942912740731244144L, timeout);
      try {
        unlockMethod.invoke(lock, unlockArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Passes a Runnable that calls runRefresh(identityCheck) to a method of the application-wide
   * ExecutorService from AppExecutorUtil. That method is found by id, and timeout is used only as
   * the seed for that lookup.
   */
  @Override
  public void scheduleRefresh(boolean identityCheck, long timeout) {
    try {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The lambda captures identityCheck and this registry; runRefresh uses its own fixed seed,
      // so timeout never reaches it.
      Object[] args = CodeWithMeReflection.args((Runnable) () -> runRefresh(identityCheck));
      Method method = CodeWithMeReflection.method(8831136007420637485L, timeout);
      try {
        method.invoke(appExecutorService, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Makes the call held in lockMethod on a state obtained from the owner field, then branches on
   * the flag and identityCheck. With both set, it makes one reset call on the owner and returns.
   * Otherwise, refreshed becomes identityCheck (flag clear) or the answer of a check on collected
   * and filtered assets (flag set); a false value triggers the clear call, and the finish call
   * runs last.
   */
  private void runRefresh(boolean identityCheck) {
    try {
      // A fixed seed: every handle and argument in this method is the same on each call.
      long seed = 95641484576248L;
      long stateArg = seed ^ 0x6bc648c9c31dL;
      long lockArg = seed ^ 0x5677d9d186ebL;
      long resetArg = seed ^ 0xe9ad770b68fL;
      long collectKey = seed ^ 0x523925385647L;
      int collectHigh = (int) (collectKey >>> 32);
      int collectMid = (int) (collectKey << 32 >>> 48);
      int collectLow = (int) (collectKey << 48 >>> 48);
      long filterKey = seed ^ 0x70f8a93b9870L;
      int filterHigh = (int) (filterKey >>> 32);
      int filterMid = (int) (filterKey << 32 >>> 48);
      int filterLow = (int) (filterKey << 48 >>> 48);
      long clearArg = seed ^ 0x7868d02ebdbeL;
      long finishArg = seed ^ 0x5f0f4ddec074L;
      boolean k = FeatureFlags.isActive();
      Object owner = CodeWithMeReflection.field(-4311113313897211786L, seed).get(this);
      Object[] stateArgs = CodeWithMeReflection.args(stateArg);
      Method stateMethod = CodeWithMeReflection.method(-4299626385057831425L, seed);
      Object state;
      try {
        state = stateMethod.invoke(owner, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lockArgs = CodeWithMeReflection.args(lockArg);
      // This call precedes every other step; the finish call at the end passes another field of
      // this registry together with finishArg.
      Method lockMethod = CodeWithMeReflection.method(-4299444213742140170L, seed);
      boolean z;
      try {
        lockMethod.invoke(state, lockArgs);
        z = k;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      FeatureFlags ym;
      EntryRegistry self;
      finish: {
        Throwable failure;
        failed: {
          boolean refreshed;
          verify: {
            reload: {
              IllegalArgumentException argumentError;
              try {
                refreshed = identityCheck;
                // Flag clear: collection and filtering are skipped, and refreshed keeps the value
                // of identityCheck, so false leads straight to the clear call.
                if (!z) {
                  break verify;
                }
                try {
                  // Flag set with identityCheck: the owner is reset and the method returns at
                  // once, skipping the clear and finish calls below.
                  if (refreshed) {
                    Object target = CodeWithMeReflection.field(-4311113313897211786L, seed)
                        .get(this);
                    Object[] resetArgs = CodeWithMeReflection.args(resetArg);
                    Method resetMethod = CodeWithMeReflection.method(-4285503277251707507L, seed);
                    try {
                      resetMethod.invoke(target, resetArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    if (z) {
                      return;
                    }
                  }
                  break reload;
                } catch (IllegalArgumentException ex) {
                  argumentError = ex;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw unwrap(ex);
                } catch (IllegalArgumentException rethrown) {
                  argumentError = rethrown;
                }
              }
              throw unwrap(argumentError);
            }
            try {
              try {
                ym = (FeatureFlags) CodeWithMeReflection.field(-4311113313897211786L, seed).get(this);
                self = this;
                if (!z) {
                  break finish;
                }
                Object target = CodeWithMeReflection.field(-4311113313897211786L, seed).get(self);
                // isManaged is passed as a Predicate<Asset>, together with the triple split from
                // collectKey and false.
                Object[] collectArgs = CodeWithMeReflection.args(collectHigh, collectMid, (char) collectLow, false,
                    (Predicate<Asset>) EntryRegistry::isManaged);
                Method collectMethod = CodeWithMeReflection.method(-4295973342212153773L, seed);
                Object collected;
                try {
                  collected = collectMethod.invoke(target, collectArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // The collected value goes in as the second argument, between the high and middle
                // parts of filterKey.
                Object[] filterArgs = CodeWithMeReflection.args(filterHigh, collected, filterMid, (char) filterLow);
                Method filterMethod = CodeWithMeReflection.method(-4298515820484929347L, seed);
                FeatureFlags receiver = ym;
                Object filtered;
                try {
                  filtered = filterMethod.invoke(receiver, filterArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] checkArgs = CodeWithMeReflection.noArgs();
                Method checkMethod = CodeWithMeReflection.method(-4285640503554859667L, seed);
                try {
                  // The filtered result answers a no-argument boolean call; false here leads to
                  // the clear call, just as a clear flag with false identityCheck does.
                  refreshed = (Boolean) checkMethod.invoke(filtered, checkArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                throw unwrap(ex);
              }
            } catch (Throwable ex) {
              failure = ex;
              break failed;
            }
          }
          try {
            try {
              // Runs whenever refreshed is false, on both flag paths.
              if (!refreshed) {
                Object target = CodeWithMeReflection.field(-4311113313897211786L, seed).get(this);
                Object[] clearArgs = CodeWithMeReflection.args(clearArg);
                Method clearMethod = CodeWithMeReflection.method(-4299275291924678929L, seed);
                try {
                  clearMethod.invoke(target, clearArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            } catch (IllegalArgumentException ex) {
              throw unwrap(ex);
            }
          } catch (Throwable ex) {
            failure = ex;
            break failed;
          }
          ym = (FeatureFlags) CodeWithMeReflection.field(-4311113313897211786L, seed).get(this);
          self = this;
          break finish;
        }
        // Failure path: a failure in the collect, filter, check or clear steps still runs the
        // finish call before the original throwable is rethrown.
        Object target = CodeWithMeReflection.field(-4311113313897211786L, seed).get(this);
        Object[] finishArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-4310903973052153208L,
            seed).get(this), finishArg);
        Method finishMethod = CodeWithMeReflection.method(-4309698792953875346L, seed);
        try {
          finishMethod.invoke(target, finishArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        throw failure;
      }
      // The finish call on the normal path, with the same arguments as on the failure path.
      Object[] finishArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-4310903973052153208L,
          seed).get(self), finishArg);
      Method finishMethod = CodeWithMeReflection.method(-4309698792953875346L, seed);
      FeatureFlags receiver = ym;
      try {
        finishMethod.invoke(receiver, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Decides which assets the collect call in runRefresh keeps. With the flag clear, the answer is
   * simply whether candidate is a ListNode. With the flag set, assets that are not ListNodes pass,
   * and a ListNode passes only if a call on it, given the triple split from checkKey, returns
   * true.
   */
  private static boolean isManaged(Asset candidate) {
    try {
      long seed = 22589598394838L;
      long checkKey = seed ^ 0x13d8d7ca498eL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      boolean k = FeatureFlags.isActive();
      IllegalArgumentException error;
      IllegalArgumentException finalError;
      failed: {
        boolean z;
        try {
          // A null candidate is not a ListNode, so it yields false with the flag clear and true
          // with the flag set.
          z = candidate instanceof ListNode;
          if (!k) {
            return z;
          }
          if (!z) {
            z = true;
            return z;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw unwrap(ex);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            break failed;
          }
        }
        try {
          try {
            ListNode node = (ListNode) candidate;
            Object[] args = CodeWithMeReflection.args(checkHigh, checkMid, (char) checkLow);
            Method method = CodeWithMeReflection.method(-1709718362699853035L, seed);
            try {
              z = (Boolean) method.invoke(node, args);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!k) {
              return z;
            }
          } catch (IllegalArgumentException ex) {
            error = ex;
            break failed;
          }
          if (z) {
            z = true;
            return z;
          }
          return false;
        } catch (IllegalArgumentException ex) {
          finalError = ex;
          throw unwrap(finalError);
        }
      }
      try {
        throw unwrap(error);
      } catch (IllegalArgumentException ex) {
        finalError = ex;
      }
      throw unwrap(finalError);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Always ends by throwing: it picks a format string and two or three arguments from the decoded
   * table according to i, formats them with String.format, and throws the result. With the flag
   * clear, an i of 1 or 2 gives an IllegalStateException with two arguments, and any other i gives
   * an IllegalArgumentException with three; the constructor's null-context check uses i = 0.
   */
  private static void raiseError(int i) {
    try {
      // With this fixed seed, the eight decodeString calls below land on slots 0 to 7; see
      // decodeString for the arithmetic.
      long seed = 133118029362086L;
      boolean flag = FeatureFlags.isEnabled();
      String format;
      chooseFormat: {
        try {
          switch (i) {
            case 1:
            case 2:
              break;
            default:
              // The format comes from slot 0 for any i other than 1 or 2; for 1 or 2, control
              // falls out of the switch to slot 1.
              format = decodeString(187036890 - 7745, 187036890 - 19092, (int) seed);
              break chooseFormat;
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        format = decodeString(187036890 - 7746, -187036890 - -26038, (int) seed);
      }
      int argCount;
      countArgs: {
        IllegalArgumentException error;
        try {
          argCount = i;
          if (flag) {
            break countArgs;
          }
          // With the flag clear, an i of 1 or 2 gives two arguments, and every other value gives
          // three.
          switch (argCount) {
            case 1:
            case 2:
              argCount = 2;
              break countArgs;
            default:
              break;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw unwrap(e);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw unwrap(error);
          }
        }
        try {
          argCount = 3;
          break countArgs;
        } catch (IllegalArgumentException e) {
          error = e;
        }
        throw unwrap(error);
      }
      Object[] arginations;
      firstArg: {
        IllegalArgumentException error;
        firstAlternate: {
          IllegalArgumentException pendingError;
          firstWrapped: {
            try {
              arginations = new Object[argCount];
              if (flag) {
                break firstArg;
              }
              // First argument: slot 3 for an i of 1 or 2, slot 2 otherwise.
              switch (i) {
                case 1:
                case 2:
                  break firstAlternate;
                default:
                  break;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw unwrap(e);
              } catch (IllegalArgumentException rethrown) {
                pendingError = rethrown;
                break firstWrapped;
              }
            }
            try {
              try {
                arginations[0] = decodeString(187036890 - 7743, -187036890 - -28172, (int) seed);
                if (flag) {
                  break firstAlternate;
                }
                break firstArg;
              } catch (IllegalArgumentException e) {
                pendingError = e;
              }
            } catch (IllegalArgumentException e) {
              error = e;
              throw unwrap(error);
            }
          }
          try {
            throw unwrap(pendingError);
          } catch (IllegalArgumentException e) {
            error = e;
            throw unwrap(error);
          }
        }
        try {
          arginations[0] = decodeString(187036890 - 7744, 187036890 - 9047, (int) seed);
          break firstArg;
        } catch (IllegalArgumentException e) {
          error = e;
        }
        throw unwrap(error);
      }
      secondArg: {
        IllegalArgumentException error;
        secondAlternate: {
          IllegalArgumentException pendingError;
          secondWrapped: {
            try {
              // Second argument: slot 5 for i = 1, slot 6 for i = 2, and slot 4 for any other i.
              switch (i) {
                case 1:
                  break;
                case 2:
                  break secondAlternate;
                default:
                  arginations[1] = decodeString(187036890 - 7741, -187036890 - -19489, (int) seed);
                  if (flag) {
                    break;
                  }
                  break secondArg;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw unwrap(e);
              } catch (IllegalArgumentException rethrown) {
                pendingError = rethrown;
                break secondWrapped;
              }
            }
            try {
              try {
                arginations[1] = decodeString(187036890 - 7742, 187036890 - 25996, (int) seed);
                if (flag) {
                  break secondAlternate;
                }
                break secondArg;
              } catch (IllegalArgumentException e) {
                pendingError = e;
              }
            } catch (IllegalArgumentException e) {
              error = e;
              throw unwrap(error);
            }
          }
          try {
            throw unwrap(pendingError);
          } catch (IllegalArgumentException e) {
            error = e;
            throw unwrap(error);
          }
        }
        try {
          arginations[1] = decodeString(187036890 - 7739, -187036890 - -23849, (int) seed);
          break secondArg;
        } catch (IllegalArgumentException e) {
          error = e;
        }
        throw unwrap(error);
      }
      // Only the three-argument case gets a third value, taken from slot 7.
      try {
        switch (i) {
          case 1:
          case 2:
            break;
          default:
            arginations[2] = decodeString(187036890 - 7740, -187036890 - -2057, (int) seed);
            break;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException rethrown) {
          throw unwrap(rethrown);
        }
      }
      RuntimeException exception;
      build: {
        String message;
        try {
          // String.format receives the array as its varargs, so each element fills one format
          // specifier in order.
          message = String.format(format, arginations);
          switch (i) {
            case 1:
            case 2:
              break;
            default:
              // i = 0, as used by the constructor, takes this branch.
              exception = new IllegalArgumentException(message);
              break build;
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Identity: returns its argument unchanged, so throw unwrap(e) rethrows e itself.
   */
  private static Throwable unwrap(Throwable e) {
    return e;
  }

  /**
   * Returns the string for one slot, decoding it from encodedStrings on the first request and
   * serving the cached copy afterward. key and index choose the slot, while length and index
   * choose the starting keys.
   */
  private static String decodeString(int key, int length, int index) {
    // Only the low 16 bits count. Example from raiseError: index is the low half of
    // 133118029362086, whose low 16 bits are 0x73A6, and key 187036890 - 7745 has the low bits
    // 0xD699. 0xD699 ^ 0x73A6 ^ 0xA53F is 0, so it uses slot 0; the other seven keys used there
    // land on slots 1 to 7.
    int id = (key ^ index ^ 0xffffa53f) & 0xffff;
    // A null slot has not been decoded yet; once filled, a slot is reused and not decoded again.
    if (decodedStrings[id] == null) {
      char[] cArray = encodedStrings[id].toCharArray();
      // The low byte of the first character selects a shift from a fixed 256-way table; that
      // character is itself decoded in the loop below and stays part of the result.
      int shift = switch (cArray[0] & 0xff) {
        case 0 -> 172;
        case 1 -> 168;
        case 2 -> 95;
        case 3 -> 114;
        case 4 -> 226;
        case 5 -> 151;
        case 6 -> 154;
        case 7 -> 190;
        case 8 -> 173;
        case 9 -> 12;
        case 10 -> 22;
        case 11 -> 230;
        case 12 -> 78;
        case 13 -> 16;
        case 14 -> 4;
        case 15 -> 131;
        case 16 -> 50;
        case 17 -> 90;
        case 18 -> 101;
        case 19 -> 98;
        case 20 -> 211;
        case 21 -> 130;
        case 22 -> 225;
        case 23 -> 239;
        case 24 -> 65;
        case 25 -> 138;
        case 26 -> 122;
        case 27 -> 251;
        case 28 -> 197;
        case 29 -> 217;
        case 30 -> 8;
        case 31 -> 236;
        case 32 -> 86;
        case 33 -> 178;
        case 34 -> 34;
        case 35 -> 165;
        case 36 -> 69;
        case 37 -> 135;
        case 38 -> 59;
        case 39 -> 185;
        case 40 -> 5;
        case 41 -> 253;
        case 42 -> 61;
        case 43 -> 33;
        case 44 -> 74;
        case 45 -> 9;
        case 46 -> 89;
        case 47 -> 46;
        case 48 -> 60;
        case 49 -> 167;
        case 50 -> 110;
        case 51 -> 62;
        case 52 -> 66;
        case 53 -> 252;
        case 54 -> 144;
        case 55 -> 118;
        case 56 -> 202;
        case 57 -> 152;
        case 58 -> 171;
        case 59 -> 255;
        case 60 -> 75;
        case 61 -> 115;
        case 62 -> 106;
        case 63 -> 68;
        case 64 -> 242;
        case 65 -> 235;
        case 66 -> 228;
        case 67 -> 182;
        case 68 -> 149;
        case 69 -> 104;
        case 70 -> 84;
        case 71 -> 71;
        case 72 -> 15;
        case 73 -> 11;
        case 74 -> 19;
        case 75 -> 210;
        case 76 -> 189;
        case 77 -> 120;
        case 78 -> 112;
        case 79 -> 128;
        case 80 -> 53;
        case 81 -> 232;
        case 82 -> 145;
        case 83 -> 254;
        case 84 -> 181;
        case 85 -> 143;
        case 86 -> 146;
        case 87 -> 160;
        case 88 -> 41;
        case 89 -> 243;
        case 90 -> 121;
        case 91 -> 233;
        case 92 -> 215;
        case 93 -> 70;
        case 94 -> 93;
        case 95 -> 123;
        case 96 -> 127;
        case 97 -> 209;
        case 98 -> 213;
        case 99 -> 224;
        case 100 -> 229;
        case 101 -> 2;
        case 102 -> 156;
        case 103 -> 31;
        case 104 -> 24;
        case 105 -> 25;
        case 106 -> 227;
        case 107 -> 170;
        case 108 -> 176;
        case 109 -> 48;
        case 110 -> 179;
        case 111 -> 169;
        case 112 -> 109;
        case 113 -> 183;
        case 114 -> 244;
        case 115 -> 220;
        case 116 -> 216;
        case 117 -> 132;
        case 118 -> 196;
        case 119 -> 231;
        case 120 -> 159;
        case 121 -> 100;
        case 122 -> 248;
        case 123 -> 77;
        case 124 -> 206;
        case 125 -> 249;
        case 126 -> 14;
        case 127 -> 208;
        case 128 -> 83;
        case 129 -> 207;
        case 130 -> 194;
        case 131 -> 64;
        case 132 -> 10;
        case 133 -> 129;
        case 134 -> 23;
        case 135 -> 187;
        case 136 -> 201;
        case 137 -> 193;
        case 138 -> 43;
        case 139 -> 162;
        case 140 -> 180;
        case 141 -> 38;
        case 142 -> 234;
        case 143 -> 76;
        case 144 -> 188;
        case 145 -> 82;
        case 146 -> 1;
        case 147 -> 134;
        case 148 -> 37;
        case 149 -> 0;
        case 150 -> 103;
        case 151 -> 32;
        case 152 -> 55;
        case 153 -> 200;
        case 154 -> 246;
        case 155 -> 113;
        case 156 -> 81;
        case 157 -> 26;
        case 158 -> 85;
        case 159 -> 119;
        case 160 -> 166;
        case 161 -> 13;
        case 162 -> 79;
        case 163 -> 111;
        case 164 -> 108;
        case 165 -> 6;
        case 166 -> 57;
        case 167 -> 153;
        case 168 -> 204;
        case 169 -> 44;
        case 170 -> 17;
        case 171 -> 174;
        case 172 -> 107;
        case 173 -> 177;
        case 174 -> 124;
        case 175 -> 214;
        case 176 -> 99;
        case 177 -> 240;
        case 178 -> 161;
        case 179 -> 88;
        case 180 -> 250;
        case 181 -> 155;
        case 182 -> 92;
        case 183 -> 91;
        case 184 -> 245;
        case 185 -> 27;
        case 186 -> 139;
        case 187 -> 221;
        case 188 -> 147;
        case 189 -> 199;
        case 190 -> 94;
        case 191 -> 47;
        case 192 -> 73;
        case 193 -> 96;
        case 194 -> 241;
        case 195 -> 102;
        case 196 -> 198;
        case 197 -> 148;
        case 198 -> 222;
        case 199 -> 163;
        case 200 -> 54;
        case 201 -> 247;
        case 202 -> 56;
        case 203 -> 72;
        case 204 -> 137;
        case 205 -> 186;
        case 206 -> 45;
        case 207 -> 237;
        case 208 -> 191;
        case 209 -> 116;
        case 210 -> 157;
        case 211 -> 39;
        case 212 -> 40;
        case 213 -> 51;
        case 214 -> 28;
        case 215 -> 205;
        case 216 -> 150;
        case 217 -> 3;
        case 218 -> 133;
        case 219 -> 7;
        case 220 -> 35;
        case 221 -> 58;
        case 222 -> 158;
        case 223 -> 218;
        case 224 -> 49;
        case 225 -> 80;
        case 226 -> 142;
        case 227 -> 29;
        case 228 -> 195;
        case 229 -> 18;
        case 230 -> 63;
        case 231 -> 105;
        case 232 -> 117;
        case 233 -> 126;
        case 234 -> 192;
        case 235 -> 238;
        case 236 -> 87;
        case 237 -> 136;
        case 238 -> 30;
        case 239 -> 125;
        case 240 -> 21;
        case 241 -> 36;
        case 242 -> 175;
        case 243 -> 97;
        case 244 -> 20;
        case 245 -> 140;
        case 246 -> 141;
        case 247 -> 219;
        case 248 -> 212;
        case 249 -> 67;
        case 250 -> 203;
        case 251 -> 42;
        case 252 -> 52;
        case 253 -> 184;
        case 254 -> 164;
        default -> 223;
      };
      // length is not a length here: after XOR with index, its low byte seeds the key for even
      // positions and its next byte seeds the key for odd positions.
      int mix = length ^ index;
      // The subtraction is wrapped into 0..255; for example, a low byte of 10 with a shift of 12
      // gives -2, which is corrected to 254.
      int evenKey = (mix & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mix & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate running keys.
      for (int pos = 0; pos < cArray.length; pos++) {
        int index2 = pos % 2;
        char c = cArray[pos];
        if (index2 == 0) {
          cArray[pos] = (char) (c ^ evenKey);
          // After each character, its key is rotated right by three bits within a byte and XORed
          // with the decoded character, so each character depends on all earlier characters of the
          // same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cArray[pos]) & 0xff;
        } else {
          cArray[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cArray[pos]) & 0xff;
        }
      }

      // Interning makes equal decoded strings share one instance.
      decodedStrings[id] = new String(cArray).intern();
    }

    return decodedStrings[id];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // Java erases the unchecked cast to T, so any Throwable can be thrown here without a throws
    // clause. The RuntimeException return type exists only so that callers can write throw
    // rethrow(t); the method never returns.
    throw (T) t;
  }
}
