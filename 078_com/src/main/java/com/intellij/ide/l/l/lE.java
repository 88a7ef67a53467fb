/*
 * Implements the _h contract on top of lh for one node tree. The constructor records a name, node,
 * description and provider, asks the outer _y for a handler, derives a root node from it, and
 * hands each of the outer instance's handlers, with its key, to calls on this instance. Lookups
 * then branch on whether the requested node equals the root, falling back to a per-node handler
 * found by key. Tokens travel either as one long or as a long plus a char, packed and split with
 * 16-bit shifts. Reflective calls unwrap InvocationTargetException, and method bodies end in
 * rethrow so checked throwables escape undeclared.
 */
package com.intellij.ide.l.l;

import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.p;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

public class lE extends lh implements com.intellij.ide.l.b._h {
  /**
   * Display name as passed to the constructor; it is stored without any check.
   */
  @NlsSafe
  private final String b;
  /**
   * Node passed to the constructor, kept apart from the root node in p_2, which is derived
   * separately from a handler.
   */
  private final com.intellij.ide.l.G n;
  /**
   * A null argument makes the constructor throw through t(0) before the superclass constructor
   * runs, so a constructed instance never holds null here.
   */
  @NotNull
  private final com.intellij.ide.l.b.e F;
  /**
   * Provider passed to the constructor, stored as given.
   */
  private final com.intellij.ide.l.n y;
  /**
   * Root node resolved in the constructor; it is null when the outer instance yields a null
   * handler and the _L.l_20() result is null.
   */
  private final com.intellij.ide.l.G p_2;
  /**
   * Starts empty; as a HashMap keyed by G, its lookups depend on G's equals and hashCode.
   */
  private final Map<com.intellij.ide.l.G, _H> V = new HashMap<>();
  /**
   * Starts empty; an ArrayList keeps insertion order and accepts duplicates.
   */
  private final List<com.intellij.ide.l.G> O = new ArrayList<>();
  /**
   * Enclosing _y instance; it is assigned before the superclass constructor call, so it is already
   * set while lh's constructor runs.
   */
  final _y this$0;
  /**
   * Source entries for decryptString, published by the static initializer only when its second
   * pass finishes.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of decoded text; a null slot means decryptString has not yet decoded that
   * entry.
   */
  private static final String[] decodedStrings;

  // Fills the encrypted string table; entries are decrypted on demand by decryptString.
  static {
    // Collects decoded parts in order; count is the next free index, so at most eight parts fit.
    String[] decoded = new String[8];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    // Length of the first part; after each part the next length is read from the source char at
    // the advanced position, so each part is preceded by its own length.
    char partLength = '>';
    int position = -1;
    parts: while (true) {
      // Base key for the first pass; the second pass uses 123 instead.
      int xorKey = 58;
      position++;
      String part = source.substring(position, position + partLength);
      // -1 marks the first pass and reaches the default branch of the switch below; stage 0 marks
      // the second pass, whose completion publishes the table.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = part.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = xorKey;
        int checkEnd;
        // One-char parts go straight to the XOR step; longer parts first visit the end check,
        // which fails at index 0 and then drops into the XOR step as well.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int savedLimit = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = savedLimit;
            // Once the index reaches the part length, the buffer holds the decoded part and is
            // interned before it is stored.
            if (savedLimit <= charIndex) {
              String value = new String(buffer).intern();
              int limitCopy = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // Advancing position by partLength skips past the current part; if source
                  // remains, the char found there becomes the next part's length.
                  if ((position += partLength) < sourceLength) {
                    partLength = source.charAt(position);
                    break;
                  }
                  // Second pass finished: the filled array becomes encodedStrings and a fresh
                  // eight-slot cache is created before the outer loop is left.
                  encodedStrings = decoded;
                  decodedStrings = new String[8];
                  break parts;
                default:
                  decoded[count++] = value;
                  if ((position += partLength) < sourceLength) {
                    partLength = source.charAt(position);
                    continue parts;
                  }
                  // First pass exhausted: source, length and position are reset so the code below
                  // starts the second pass with key 123 and stage 0.
                  source = "";
                  sourceLength = "".length();
                  partLength = '\u001a';
                  position = -1;
                  break;
              }
              xorKey = 123;
              position++;
              part = source.substring(position, position + partLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int keyValue = key;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int keyPart = keyValue;
            char encoded = target[targetIndex];
            int mask;
            // The mask cycles with period seven over the char index, so index 0 uses 64, index 6
            // uses 27 and index 7 uses 64 again; each char is XORed with key ^ mask.
            switch (charIndex % 7) {
              case 0:
                mask = 64;
                break;
              case 1:
                mask = 75;
                break;
              case 2:
                mask = 72;
                break;
              case 3:
                mask = 71;
                break;
              case 4:
                mask = 40;
                break;
              case 5:
                mask = 79;
                break;
              default:
                mask = 27;
                break;
            }
            output[outputIndex] = (char) (encoded ^ (keyPart ^ mask));
            charIndex++;
            // After one char is XORed, control returns to the end check before the next char is
            // processed.
            if (key != 0) {
              checkEnd = 1;
              break;
            }
            keyValue = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }

  /**
   * Rejects a null description, records the arguments, resolves the root node from a handler the
   * outer instance returns, then walks the outer instance's handlers, passing each with its key to
   * putMethod and passing non-root keys to addMethod. It returns once the handler iterator reports
   * no further element.
   */
  public lE(_y outer, String name, @NotNull com.intellij.ide.l.G node, long token,
      com.intellij.ide.l.b.@NlsContexts.DetailedDescription e description,
      @NlsContexts.DetailedDescription com.intellij.ide.l.n provider, char tokenChar, String label) {
    // Packs the pair into one long: token shifted left 16 bits, ORed with the char, which the
    // double shift keeps as the low 16 bits only. For token 1 and char 2 the packed key is
    // 0x10002.
    long key = token << 16 | (long) tokenChar << 48 >>> 48;
    // Each derived key is the packed key XORed with a fixed constant; handlerSeed is split back
    // into its upper bits and a low 16-bit char because the call it feeds takes a long and a char.
    long handlerSeed = key ^ 0x95a959f8a4aL;
    long handlerKey = handlerSeed >>> 16;
    int handlerChar = (int) (handlerSeed << 48 >>> 48);
    long nodeKey = key ^ 0x2f719ebe8a8eL;
    // The branches below test only whether this array is null; with null, the full registration
    // path runs.
    int[] flags = _L.l_20();
    // Enforces the @NotNull contract on description before any field is assigned; t never returns
    // normally.
    if (description == null) {
      t(0);
    }
    // Set before super so the outer reference is already present during lh construction.
    this$0 = outer;
    super(outer, label);
    try {
      this.b = name;
      n = node;
      F = description;
      this.y = provider;
      // Obtains a handler by invoking the method from p.d on the outer instance with the split key
      // pair; an exception thrown inside that method is unwrapped and rethrown as itself.
      Object[] handlerArgs = p.a(handlerKey, (char) handlerChar);
      Method handlerMethod = p.d(6026381530830910235L, key);
      _H handler;
      try {
        handler = (_H) handlerMethod.invoke(outer, handlerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      com.intellij.ide.l.G root;
      // With a null _L.l_20() result and a null handler the root becomes null; otherwise keyMethod
      // is invoked on the handler and its result is cast to G.
      resolveRoot: {
        Object value;
        InvocationTargetException failure;
        readKey: {
          try {
            value = handler;
            if (tokenChar < '\0') {
              break readKey;
            }
            if (flags == null) {
              if (value == null) {
                root = null;
                break resolveRoot;
              }
              value = handler;
            }
          } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
          }
          Object[] keyArgs = p.a(nodeKey);
          Method keyMethod = p.d(5784479999756163682L, key);
          Object target = value;
          try {
            value = keyMethod.invoke(target, keyArgs);
          } catch (InvocationTargetException ex) {
            failure = ex;
            throw failure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          root = (com.intellij.ide.l.G) value;
          break resolveRoot;
        } catch (InvocationTargetException ex) {
          failure = ex;
        }
        throw failure.getTargetException();
      }
      p_2 = root;
      // Reads a value from the outer instance and walks it with an Iterator obtained reflectively;
      // the walk ends with a return once hasNext yields false.
      Object handlers = p.c(5789574011107563780L, key).get(outer);
      Object[] iteratorArgs = p.d();
      Method iteratorMethod = p.d(5827277667565795128L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // A continue in a do-while jumps to the condition, so a non-null _L.l_20() result ends the
      // walk after the first entry.
      do {
        Object[] hasNextArgs = p.d();
        Method hasNextMethod = p.d(5826296805059056264L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = p.d();
        Method nextMethod = p.d(5826363957434638225L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Each entry is cast to _H and its key is taken with the same keyMethod used for the root
        // above.
        _H entry = (_H) next;
        Object[] keyArgs = p.a(nodeKey);
        Method keyMethod = p.d(5784479999756163682L, key);
        com.intellij.ide.l.G entryKey;
        try {
          entryKey = (com.intellij.ide.l.G) keyMethod.invoke(entry, keyArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        IllegalArgumentException failure;
        try {
          // Hands the key and the entry to putMethod on a value read from this instance; entries
          // with equal keys go through the same call in iteration order.
          Object byKey = p.c(6032863205714570328L, key).get(this);
          Object[] putArgs = p.a(entryKey, entry);
          Method putMethod = p.d(5770820325577223702L, key);
          try {
            putMethod.invoke(byKey, putArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Compares the entry key with a node read from this instance; an equal key, or a
          // non-null _L.l_20() result, skips the addMethod call below.
          boolean isRoot = entryKey.equals((com.intellij.ide.l.G) p.c(6032972448569750833L,
              key).get(this));
          if (flags != null || isRoot) {
            continue;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          // Non-root keys go to addMethod on a second value read from this instance; its Boolean
          // result is unboxed and discarded.
          Object ordered = p.c(6033034908037851843L, key).get(this);
          Object[] addArgs = p.a(entryKey);
          Method addMethod = p.d(5824144295826230360L, key);
          try {
            ((Boolean) addMethod.invoke(ordered, addArgs)).booleanValue();
            continue;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      } while (flags == null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean l() {
    return true;
  }

  /**
   * Returns a G read from this instance when it is non-null, or unconditionally when the _L.l_20()
   * result is non-null; otherwise it invokes a method on this with the token split into
   * fallbackKey and fallbackChar. Nothing here stores the computed value back.
   */
  @Override
  public com.intellij.ide.l.G t(long token) {
    try {
      long fallbackSeed = token ^ 0x5dd236cf4c23L;
      // Splitting reverses the packing used elsewhere: for a fallbackSeed of 0x10002, fallbackKey
      // is 1 and fallbackChar is 2.
      long fallbackKey = fallbackSeed >>> 16;
      int fallbackChar = (int) (fallbackSeed << 48 >>> 48);
      int[] flags = _L.l_20();
      com.intellij.ide.l.G cached = (com.intellij.ide.l.G) p.c(-8499959362977515296L, token)
          .get(this);
      int[] flagsCopy = flags;
      com.intellij.ide.l.G result;
      try {
        result = cached;
        if (flagsCopy != null) {
          return result;
        }
        if (result != null) {
          return cached;
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      Object[] args = p.a(fallbackKey, (char) fallbackChar);
      Method method = p.d(-8500313087079916173L, token);
      try {
        result = (com.intellij.ide.l.G) method.invoke(this, args);
        return result;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the e value read from this instance. When token is non-negative and the value is null,
   * a static method is first invoked with 1; if that call returns normally, the null value is
   * returned.
   */
  @Override
  @NotNull
  public com.intellij.ide.l.b.e l_4(long token) {
    try {
      try {
        com.intellij.ide.l.b.e value = (com.intellij.ide.l.b.e) p.c(8897626973755490247L,
            token).get(this);
        if (token >= 0L && value == null) {
          Object[] reportArgs = p.a(1);
          Method reportMethod = p.d(8897707114743819035L, token);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a G from this instance, giving p.c the packed form of token and tokenChar as its second
   * argument.
   */
  @Override
  public com.intellij.ide.l.G l(long token, char tokenChar) {
    try {
      return (com.intellij.ide.l.G) p.c(-4167382215300915038L,
          token << 16 | (long) tokenChar << 48 >>> 48).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes a value read from this instance to a static method and returns the result cast to a raw
   * Collection, so element types are not checked here.
   */
  @Override
  public Collection l_6(long token) {
    try {
      Object[] args = p.a(p.c(-4722679865432520945L, token).get(this));
      Method method = p.d(-4782396622485697638L, token);
      try {
        return (Collection) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a B for a node. If the node equals the root returned by a method on this, the result
   * comes from bindingMethod on a value read from this instance. Otherwise the node's handler is
   * looked up with getMethod: an empty lookup gives null, and a found handler gives a B built from
   * the node, the handler's child, true, bindingKey and a flag read from the handler's state.
   */
  @Override
  public com.intellij.ide.l.B l(long token, char tokenChar, com.intellij.ide.l.G node) {
    try {
      // Packs the token and char as the constructor does; the XOR constants derive one key per
      // reflective call, and rootSeed and flagSeed are split back into long and char pairs.
      long key = token << 16 | (long) tokenChar << 48 >>> 48;
      long rootSeed = key ^ 0x6bf42d4a6553L;
      long rootKey = rootSeed >>> 16;
      int rootChar = (int) (rootSeed << 48 >>> 48);
      long rootBindingKey = key ^ 0x4f6488f9fa64L;
      long childKey = key ^ 0xcf681237121L;
      long stateKey = key ^ 0x4f109bb5de0bL;
      long flagSeed = key ^ 0x185d52c3ef40L;
      long flagKey = flagSeed >>> 16;
      int flagChar = (int) (flagSeed << 48 >>> 48);
      long bindingKey = key ^ 0x63309a77783eL;
      int[] flags = _L.l_20();
      Object value;
      resolved: {
        notRoot: {
          IllegalArgumentException failure;
          try {
            value = node;
            if (flags != null) {
              break resolved;
            }
            Object[] rootArgs = p.a(rootKey, (char) rootChar);
            Method rootMethod = p.d(-6667328084146228221L, key);
            com.intellij.ide.l.G root;
            try {
              root = (com.intellij.ide.l.G) rootMethod.invoke(this, rootArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // Here value is the node itself, so node.equals(root) selects the root branch; a null
            // node throws NullPointerException at this call.
            if (!value.equals(root)) {
              break notRoot;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object rootHandler = p.c(-6667130548488193577L, key).get(this);
            Object[] bindingArgs = p.a(rootBindingKey);
            Method bindingMethod = p.d(-6667423981201251674L, key);
            try {
              return (com.intellij.ide.l.B) bindingMethod.invoke(rootHandler, bindingArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        Object byKey = p.c(-6667168695561954152L, key).get(this);
        Object[] getArgs = p.a(node);
        Method getMethod = p.d(-6850344811494119119L, key);
        try {
          value = (Object) getMethod.invoke(byKey, getArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      _H handler = (_H) value;
      try {
        // A null handler means the lookup found nothing for this node, which is answered with null
        // rather than an exception.
        if (handler != null) {
          Object[] childArgs = p.a(childKey);
          Method childMethod = p.d(-6876269248678090837L, key);
          com.intellij.ide.l.Q child;
          try {
            child = (com.intellij.ide.l.Q) childMethod.invoke(handler, childArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] stateArgs = p.a(stateKey);
          Method stateMethod = p.d(-6869171133178923805L, key);
          Object state;
          try {
            state = stateMethod.invoke(handler, stateArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The flag comes from a two-step chain: stateMethod on the handler yields a state, then
          // flagMethod on that state with the split pair yields a Boolean that is unboxed, so a
          // null answer would throw.
          Object[] flagArgs = p.a(flagKey, (char) flagChar);
          Method flagMethod = p.d(-6869259582782614644L, key);
          boolean flag;
          try {
            flag = (Boolean) flagMethod.invoke(state, flagArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return new com.intellij.ide.l.B(node, child, true, bindingKey, flag);
        }
        return null;
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Answers a yes/no question about a node: the root gives false, a node with no handler gives
   * false when token is positive, and otherwise the answer is the Boolean that checkMethod returns
   * on the handler.
   */
  @Override
  public boolean l(long token, com.intellij.ide.l.G node) {
    try {
      // Two split pairs are derived, one for the root query and one for the check on the handler.
      long rootSeed = token ^ 0x3c8f36550aa0L;
      long rootKey = rootSeed >>> 16;
      int rootChar = (int) (rootSeed << 48 >>> 48);
      long checkSeed = token ^ 0x7748ed9f0118L;
      long checkKey = checkSeed >>> 16;
      int checkChar = (int) (checkSeed << 48 >>> 48);
      int[] flags = _L.l_20();
      Object value;
      resolved: {
        notRoot: {
          IllegalArgumentException failure;
          try {
            value = node;
            if (flags != null) {
              break resolved;
            }
            Object[] rootArgs = p.a(rootKey, (char) rootChar);
            Method rootMethod = p.d(-3707672962541478928L, token);
            com.intellij.ide.l.G root;
            try {
              root = (com.intellij.ide.l.G) rootMethod.invoke(this, rootArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!value.equals(root)) {
              break notRoot;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          // For the root node the answer is false without consulting any handler.
          try {
            return false;
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        Object byKey = p.c(-3708113829457841301L, token).get(this);
        Object[] getArgs = p.a(node);
        Method getMethod = p.d(-3522385781380577598L, token);
        try {
          value = (Object) getMethod.invoke(byKey, getArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      _H handler = (_H) value;
      InvocationTargetException invokeError;
      IllegalArgumentException failure;
      invokeFailed: {
        Object result;
        boolean answer;
        readResult: {
          try {
            result = handler;
            // A non-positive token skips the null test, so checkMethod is then invoked on whatever
            // the lookup returned.
            if (token <= 0L) {
              break readResult;
            }
            if (flags == null) {
              if (result == null) {
                answer = false;
                return answer;
              }
              result = handler;
            }
          } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
          }
          try {
            Object[] checkArgs = p.a(checkKey, (char) checkChar);
            Method checkMethod = p.d(-3505807505704647170L, token);
            Object target = result;
            try {
              result = checkMethod.invoke(target, checkArgs);
            } catch (InvocationTargetException ex) {
              invokeError = ex;
              break invokeFailed;
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
            throw passThrough(failure);
          }
        }
        try {
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            // The invoked result is unboxed here; a null result would throw NullPointerException.
            answer = (Boolean) result;
          } catch (InvocationTargetException ex) {
            invokeError = ex;
            break invokeFailed;
          }
          if (flags != null) {
            return answer;
          }
          // Collapses the Boolean into the primitive return, which is true only when checkMethod
          // answered true.
          if (!answer) {
            answer = false;
            return answer;
          }
          return true;
        } catch (IllegalArgumentException ex) {
          failure = ex;
          throw passThrough(failure);
        }
      }
      try {
        throw invokeError.getTargetException();
      } catch (IllegalArgumentException ex) {
        failure = ex;
      }
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a node's children. The node's group is looked up in a value read from this instance;
   * for a positive token, a missing group yields the list from a static no-argument method, and a
   * present group yields childrenMethod's result on it. A non-negative token with a null result
   * first invokes a static method with 2.
   */
  @Override
  @NotNull
  public Collection l(com.intellij.ide.l.G node, long token) {
    try {
      long childrenKey = token ^ 0x29246d032fc2L;
      int[] flags = _L.l_20();
      Object groups = p.c(-291515494679280619L, token).get(this);
      Object[] getArgs = p.a(node);
      Method getMethod = p.d(-548437608036716100L, token);
      Object found;
      try {
        found = getMethod.invoke(groups, getArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Cast to __; it is null when the lookup finds nothing for the node.
      __ group = (__) found;
      int[] flagsCopy = flags;
      Collection children;
      collected: {
        Object value;
        InvocationTargetException invokeError;
        readChildren: {
          fromGroup: {
            try {
              value = group;
              if (token <= 0L) {
                break readChildren;
              }
              if (flagsCopy != null) {
                break fromGroup;
              }
              if (value != null) {
                value = group;
                break fromGroup;
              }
            } catch (IllegalArgumentException ex) {
              throw passThrough(ex);
            }
            Object[] defaultArgs = p.d();
            Method defaultMethod = p.d(-556822766194966229L, token);
            try {
              children = (List) defaultMethod.invoke(null, defaultArgs);
              break collected;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          Object[] childrenArgs = p.a(childrenKey);
          Method childrenMethod = p.d(-572190544944413434L, token);
          Object target = value;
          try {
            value = childrenMethod.invoke(target, childrenArgs);
          } catch (InvocationTargetException ex) {
            invokeError = ex;
            throw invokeError.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          children = (Collection) value;
          break collected;
        } catch (InvocationTargetException ex) {
          invokeError = ex;
        }
        throw invokeError.getTargetException();
      }
      try {
        // Mirrors the null handling in l_4, passing 2 instead of 1.
        if (token >= 0L && children == null) {
          Object[] reportArgs = p.a(2);
          Method reportMethod = p.d(-290944821029966954L, token);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return children;
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Applies a child Q to a node and returns the B computed afterwards for that node. With a
   * positive token and no handler for the node, the apply steps are skipped. An la child must pass
   * three checks on a manager value; when all pass, the manager is refreshed and the child is not
   * applied. Other children are merged or replaced against the handler; if the outcome reports a
   * change, the handler takes the child, the manager is notified and refreshed, and the root may
   * first write a history record.
   */
  @Override
  public com.intellij.ide.l.B l(com.intellij.ide.l.G node, long token, com.intellij.ide.l.Q child) {
    try {
      // All keys below come from token XORed with a fixed constant; the values named with Seed are
      // split into a long and a char for calls taking that pair, and the rest are passed whole.
      long rootSeed = token ^ 0x6d3ffc6a37daL;
      long rootKey = rootSeed >>> 16;
      int rootChar = (int) (rootSeed << 48 >>> 48);
      long enabledKey = token ^ 0x7374c326e92bL;
      long idKey = token ^ 0x79dd2c11ca06L;
      long buildKey = token ^ 0x218fa3e6eaf5L;
      long refreshSeed = token ^ 0x3840934d3e5L;
      long refreshKey = refreshSeed >>> 16;
      int refreshChar = (int) (refreshSeed << 48 >>> 48);
      long stateKey = token ^ 0x122210021401L;
      long mergeSeed = token ^ 0x38ffc43130f2L;
      long mergeKey = mergeSeed >>> 16;
      int mergeChar = (int) (mergeSeed << 48 >>> 48);
      long replaceKey = token ^ 0x22cb7da03c91L;
      long changedKey = token ^ 0x7742385bf196L;
      long recordKey = token ^ 0x597fd8768907L;
      long applyKey = token ^ 0x552b356d614aL;
      long notifyKey = token ^ 0x15c2a712d91dL;
      long resultSeed = token ^ 0x6cbd1205289L;
      long resultKey = resultSeed >>> 16;
      int resultChar = (int) (resultSeed << 48 >>> 48);
      int[] flags = _L.l_20();
      Object[] rootArgs = p.a(rootKey, (char) rootChar);
      Method rootMethod = p.d(-1012779241166985590L, token);
      com.intellij.ide.l.G root;
      try {
        root = (com.intellij.ide.l.G) rootMethod.invoke(this, rootArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Computed once up front; isRoot later picks merge or replace for non-la children and gates
      // the history record.
      boolean isRoot = node.equals(root);
      int[] flagsCopy = flags;
      Object byKey = p.c(-1013182722542367215L, token).get(this);
      Object[] getArgs = p.a(node);
      Method getMethod = p.d(-979628045619709000L, token);
      Object found;
      try {
        found = getMethod.invoke(byKey, getArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Cast to _H; it may be null, which the first check below handles.
      _H handler = (_H) found;
      Object target;
      InvocationTargetException invokeError;
      done: {
        delegate: {
          finish: {
            boolean merge;
            apply: {
              IllegalArgumentException refreshError;
              IllegalArgumentException finalError;
              refreshFailed: {
                IllegalArgumentException dateError;
                dateFailed: {
                  IllegalArgumentException idCheckError;
                  idCheckFailed: {
                    IllegalArgumentException idError;
                    idFailed: {
                      IllegalArgumentException enabledCheckError;
                      enabledCheckFailed: {
                        IllegalArgumentException enabledError;
                        enabledFailed: {
                          IllegalArgumentException checkError;
                          checkFailed: {
                            IllegalArgumentException accessError;
                            accessFailed: {
                              try {
                                // Without a handler there is nothing to apply, so control jumps to
                                // finish and only the final B is computed.
                                if (token > 0L && handler == null) {
                                  break finish;
                                }
                                // An la child takes the gated path below; with a non-null
                                // _L.l_20() result or a non-positive token the gates are skipped
                                // and this value picks merge or replace directly.
                                merge = child instanceof la;
                                if (token <= 0L || flagsCopy != null || token <= 0L) {
                                  break apply;
                                }
                              } catch (IllegalArgumentException caught) {
                                try {
                                  throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                  accessError = rethrown;
                                  break accessFailed;
                                }
                              }
                              checks: {
                                try {
                                  try {
                                    // Non-la children leave the checks with merge set to isRoot,
                                    // so the root node merges and other nodes replace.
                                    if (!merge) {
                                      break checks;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    accessError = caught;
                                    break accessFailed;
                                  }
                                  target = this;
                                  if (flagsCopy != null) {
                                    break delegate;
                                  }
                                } catch (IllegalArgumentException caught) {
                                  checkError = caught;
                                  break checkFailed;
                                }
                                try {
                                  try {
                                    // First gate: enabledMethod on the manager value must answer
                                    // true, otherwise the apply steps are skipped.
                                    Object manager = p.c(-1013135245155439778L, token).get(target);
                                    Object[] enabledArgs = p.a(enabledKey);
                                    Method enabledMethod = p.d(-990702703104121650L, token);
                                    boolean passed;
                                    try {
                                      passed = (Boolean) enabledMethod.invoke(manager, enabledArgs);
                                    } catch (InvocationTargetException failure) {
                                      throw failure.getTargetException();
                                    }
                                    if (!passed) {
                                      break finish;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    enabledError = caught;
                                    break enabledFailed;
                                  }
                                  target = this;
                                  if (flagsCopy != null) {
                                    break delegate;
                                  }
                                } catch (IllegalArgumentException caught) {
                                  enabledCheckError = caught;
                                  break enabledCheckFailed;
                                }
                                try {
                                  try {
                                    // Second gate: the node's id, taken with idMethod, must be
                                    // accepted by knownMethod on the manager.
                                    Object manager = p.c(-1013135245155439778L, token).get(target);
                                    Object[] idArgs = p.a(idKey);
                                    Method idMethod = p.d(-989416209623441297L, token);
                                    Object nodeId;
                                    try {
                                      nodeId = idMethod.invoke(node, idArgs);
                                    } catch (InvocationTargetException failure) {
                                      throw failure.getTargetException();
                                    }
                                    Object[] knownArgs = p.a(nodeId);
                                    Method knownMethod = p.d(-1015628958576322043L, token);
                                    boolean passed;
                                    try {
                                      passed = (Boolean) knownMethod.invoke(manager, knownArgs);
                                    } catch (InvocationTargetException failure) {
                                      throw failure.getTargetException();
                                    }
                                    if (!passed) {
                                      break finish;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    idError = caught;
                                    break idFailed;
                                  }
                                  target = this;
                                  if (token < 0L) {
                                    break done;
                                  }
                                  if (flagsCopy != null) {
                                    break delegate;
                                  }
                                } catch (IllegalArgumentException caught) {
                                  idCheckError = caught;
                                  break idCheckFailed;
                                }
                                try {
                                  try {
                                    Object manager = p.c(-1013135245155439778L, token).get(target);
                                    // Third gate: dateMethod receives the handler, buildKey and
                                    // the application's build time from ApplicationInfoImpl,
                                    // converted to a Date through its epoch milliseconds.
                                    Object[] dateArgs = p.a(handler, buildKey,
                                        new Date(ApplicationInfoImpl.getShadowInstance()
                                            .getBuildTime().toInstant()
                                            .toEpochMilli()));
                                    Method dateMethod = p.d(-1015305815254735562L, token);
                                    boolean passed;
                                    try {
                                      passed = (Boolean) dateMethod.invoke(manager, dateArgs);
                                    } catch (InvocationTargetException failure) {
                                      throw failure.getTargetException();
                                    }
                                    if (!passed) {
                                      break finish;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    dateError = caught;
                                    break dateFailed;
                                  }
                                  // With all three gates passed, the manager is refreshed and,
                                  // when the _L.l_20() result is null, control goes to finish
                                  // without merging or replacing the la child.
                                  Object manager = p.c(-1013135245155439778L, token).get(this);
                                  Object[] refreshArgs = p.a(refreshKey, (char) refreshChar);
                                  Method refreshMethod = p.d(-999655526782033909L, token);
                                  try {
                                    refreshMethod.invoke(manager, refreshArgs);
                                  } catch (InvocationTargetException failure) {
                                    throw failure.getTargetException();
                                  }
                                  if (flagsCopy == null) {
                                    break finish;
                                  }
                                } catch (IllegalArgumentException caught) {
                                  refreshError = caught;
                                  break refreshFailed;
                                }
                              }
                              try {
                                // Reached by non-la children on the gated path.
                                merge = isRoot;
                                break apply;
                              } catch (IllegalArgumentException caught) {
                                finalError = caught;
                                throw passThrough(finalError);
                              }
                            }
                            // Each caught IllegalArgumentException travels down this cascade of
                            // labeled blocks and is finally rethrown unchanged, since passThrough
                            // returns its argument.
                            try {
                              throw passThrough(accessError);
                            } catch (IllegalArgumentException caught) {
                              checkError = caught;
                            }
                          }
                          try {
                            throw passThrough(checkError);
                          } catch (IllegalArgumentException caught) {
                            enabledError = caught;
                          }
                        }
                        try {
                          throw passThrough(enabledError);
                        } catch (IllegalArgumentException caught) {
                          enabledCheckError = caught;
                        }
                      }
                      try {
                        throw passThrough(enabledCheckError);
                      } catch (IllegalArgumentException caught) {
                        idError = caught;
                      }
                    }
                    try {
                      throw passThrough(idError);
                    } catch (IllegalArgumentException caught) {
                      idCheckError = caught;
                    }
                  }
                  try {
                    throw passThrough(idCheckError);
                  } catch (IllegalArgumentException caught) {
                    dateError = caught;
                  }
                }
                try {
                  throw passThrough(dateError);
                } catch (IllegalArgumentException caught) {
                  refreshError = caught;
                }
              }
              try {
                throw passThrough(refreshError);
              } catch (IllegalArgumentException caught) {
                finalError = caught;
              }
              throw passThrough(finalError);
            }
            Q merged;
            computed: {
              try {
                // Merge path: the handler's state, the split merge pair and the child go to
                // mergeMethod on the manager.
                if (merge) {
                  Object manager = p.c(-1013135245155439778L, token).get(this);
                  Object[] stateArgs = p.a(stateKey);
                  Method stateMethod = p.d(-1000283768127133217L, token);
                  Object state;
                  try {
                    state = stateMethod.invoke(handler, stateArgs);
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                  Object[] mergeArgs = p.a(state, mergeKey, (char) mergeChar, child);
                  Method mergeMethod = p.d(-1014647965607360113L, token);
                  try {
                    merged = (Q) mergeMethod.invoke(manager, mergeArgs);
                    break computed;
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                }
              } catch (IllegalArgumentException caught) {
                throw passThrough(caught);
              }
              // Replace path: replaceMethod on the manager receives the handler, replaceKey, the
              // child and null.
              Object manager = p.c(-1013135245155439778L, token).get(this);
              Object[] replaceArgs = p.a(handler, replaceKey, child, null);
              Method replaceMethod = p.d(-998943130613229582L, token);
              try {
                merged = (Q) replaceMethod.invoke(manager, replaceArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            }
            Q result = merged;
            Object[] changedArgs = p.a(changedKey);
            Method changedMethod = p.d(-1006423885886202049L, token);
            boolean changed;
            try {
              // changedMethod on the outcome decides whether any follow-up runs; an unchanged
              // outcome goes straight to computing the returned B.
              changed = (Boolean) changedMethod.invoke(result, changedArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            if (changed) {
              Object[] originArgs = p.d();
              // origin is read from the child before branching, because the root's history record
              // needs it.
              Method originMethod = p.d(-967355457165501383L, token);
              com.intellij.jbaccount.F.O origin;
              try {
                origin = (com.intellij.jbaccount.F.O) originMethod.invoke(child, originArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              refresh: {
                notifyChange: {
                  applyChild: {
                    IllegalArgumentException recordError;
                    IllegalArgumentException lastError;
                    recordFailed: {
                      IllegalArgumentException stateError;
                      stateFailed: {
                        try {
                          if (token <= 0L) {
                            break finish;
                          }
                          if (flagsCopy != null) {
                            break refresh;
                          }
                          // Non-root nodes skip the history step and go directly to applying the
                          // child.
                          if (!isRoot) {
                            break applyChild;
                          }
                        } catch (IllegalArgumentException caught) {
                          try {
                            throw passThrough(caught);
                          } catch (IllegalArgumentException rethrown) {
                            stateError = rethrown;
                            break stateFailed;
                          }
                        }
                        try {
                          try {
                            if (token <= 0L) {
                              break notifyChange;
                            }
                            // The record is written only when the outcome is the same reference as
                            // a static value read through p.c with a null receiver and origin is
                            // non-null; every other case goes straight to applying the child.
                            if (result != (Q) p.c(-1002758151353492511L, token).get(null)) {
                              break applyChild;
                            }
                          } catch (IllegalArgumentException caught) {
                            stateError = caught;
                            break stateFailed;
                          }
                          if (token < 0L) {
                            break notifyChange;
                          }
                          if (origin == null) {
                            break applyChild;
                          }
                        } catch (IllegalArgumentException caught) {
                          recordError = caught;
                          break recordFailed;
                        }
                        try {
                          Object manager = p.c(-1013135245155439778L, token).get(this);
                          // history is a value read from the manager; it receives recordKey, the
                          // node id, origin and the current time.
                          Object history = p.c(-1003357279191851857L, token).get(manager);
                          Object[] idArgs = p.a(idKey);
                          Method idMethod = p.d(-989416209623441297L, token);
                          Object nodeId;
                          try {
                            nodeId = idMethod.invoke(node, idArgs);
                          } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                          }
                          Object[] recordArgs = p.a(recordKey, nodeId, origin, new Date());
                          Method recordMethod = p.d(-1007870153086846245L, token);
                          try {
                            recordMethod.invoke(history, recordArgs);
                            break applyChild;
                          } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                          }
                        } catch (IllegalArgumentException caught) {
                          lastError = caught;
                          throw passThrough(lastError);
                        }
                      }
                      try {
                        throw passThrough(stateError);
                      } catch (IllegalArgumentException caught) {
                        recordError = caught;
                      }
                    }
                    try {
                      throw passThrough(recordError);
                    } catch (IllegalArgumentException caught) {
                      lastError = caught;
                    }
                    throw passThrough(lastError);
                  }
                  // applyMethod on the handler takes the child and true; it runs for root and
                  // non-root nodes once a change is reported.
                  Object[] applyArgs = p.a(applyKey, child, true);
                  Method applyMethod = p.d(-993340265740395071L, token);
                  try {
                    applyMethod.invoke(handler, applyArgs);
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                }
                Object manager = p.c(-1013135245155439778L, token).get(this);
                // The manager is notified with true and null after the child is applied and before
                // the refresh.
                Object[] notifyArgs = p.a(notifyKey, true, null);
                Method notifyMethod = p.d(-1003574517612694925L, token);
                try {
                  notifyMethod.invoke(manager, notifyArgs);
                } catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
              }
              // The refresh runs last on the changed path; with a non-null _L.l_20() result it is
              // reached directly, skipping apply and notify.
              Object manager = p.c(-1013135245155439778L, token).get(this);
              Object[] refreshArgs = p.a(refreshKey, (char) refreshChar);
              Method refreshMethod = p.d(-999655526782033909L, token);
              try {
                refreshMethod.invoke(manager, refreshArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            }
          }
          // Paths that skip or finish the apply steps converge here with target set to this.
          target = this;
        }
        // The returned B comes from a method invoked on this with the split result pair and the
        // node, so it reflects any apply done above.
        Object[] resultArgs = p.a(resultKey, (char) resultChar, node);
        Method resultMethod = p.d(-1012723306811180818L, token);
        Object receiver = target;
        try {
          target = resultMethod.invoke(receiver, resultArgs);
        } catch (InvocationTargetException ex) {
          invokeError = ex;
          throw invokeError.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (com.intellij.ide.l.B) target;
      } catch (InvocationTargetException ex) {
        invokeError = ex;
      }
      throw invokeError.getTargetException();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns display text for a node. For the root it is a String read from this instance; other
   * nodes take it from textMethod on their handler's state. If that text is null, or a positive
   * token finds no handler, the text comes from fallbackMethod invoked on the node itself.
   */
  @Override
  public String l_7(com.intellij.ide.l.G node, long token) {
    try {
      long rootSeed = token ^ 0x501d1e9ee64eL;
      long rootKey = rootSeed >>> 16;
      int rootChar = (int) (rootSeed << 48 >>> 48);
      long stateKey = token ^ 0x74f9a8615d16L;
      long textSeed = token ^ 0x22b2d6cb085fL;
      long textKey = textSeed >>> 16;
      int textChar = (int) (textSeed << 48 >>> 48);
      long fallbackKey = token ^ 0x7c6fb46c80f4L;
      int[] flags = _L.l_20();
      String text = null;
      int[] flagsCopy = flags;
      resolved: {
        Object value;
        fromHandler: {
          notRoot: {
            try {
              value = node;
              if (flagsCopy != null) {
                break fromHandler;
              }
              Object[] rootArgs = p.a(rootKey, (char) rootChar);
              Method rootMethod = p.d(2334517755001108254L, token);
              com.intellij.ide.l.G root;
              try {
                root = (com.intellij.ide.l.G) rootMethod.invoke(this, rootArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!value.equals(root)) {
                break notRoot;
              }
            } catch (IllegalArgumentException ex) {
              throw passThrough(ex);
            }
            // The root's text is read directly from this instance and skips the handler chain; a
            // null value still reaches the node fallback below.
            text = (String) p.c(2334819019284957153L, token).get(this);
            break resolved;
          }
          Object byKey = p.c(2334076871978278789L, token).get(this);
          Object[] getArgs = p.a(node);
          Method getMethod = p.d(2590577322690570796L, token);
          try {
            value = (Object) getMethod.invoke(byKey, getArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        _H handler = (_H) value;
        Object state;
        readState: {
          try {
            state = handler;
            // A non-positive token skips the null test on the handler.
            if (token <= 0L) {
              break readState;
            }
            if (flagsCopy == null) {
              if (state == null) {
                // A missing handler leaves text null, which routes to the node fallback below.
                break resolved;
              }
              state = handler;
            }
          } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
          }
          Object[] stateArgs = p.a(stateKey);
          Method stateMethod = p.d(2573515638258808830L, token);
          Object target = state;
          try {
            state = stateMethod.invoke(target, stateArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] textArgs = p.a(textKey, (char) textChar);
        Method textMethod = p.d(2573720244297531190L, token);
        Object target = state;
        try {
          text = (String) textMethod.invoke(target, textArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      String result;
      try {
        result = text;
        if (flagsCopy != null) {
          return result;
        }
        // Non-null text is returned as is; only null text falls back to the node.
        if (result != null) {
          return text;
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      Object[] fallbackArgs = p.a(fallbackKey);
      Method fallbackMethod = p.d(2533376752389959258L, token);
      try {
        result = (String) fallbackMethod.invoke(node, fallbackArgs);
        return result;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Processes a node's children, obtained by invoking a method on this with the node and
   * childrenKey, in two passes. The first pass invokes disposeMethod on each child, ignoring any
   * throwable. The second, on a fresh iterator, detaches each child, reads its state, and with a
   * positive token removes the first child whose state answers false to activeMethod through
   * removeMethod on this, then stops. A release call on a value read from this instance runs on
   * normal exit and before a failure is rethrown.
   */
  @Override
  public void l_8(com.intellij.ide.l.G node, long token) {
    try {
      long childrenKey = token ^ 0x323ebb2bcccdL;
      long disposeSeed = token ^ 0x3a4836f3511bL;
      long disposeKey = disposeSeed >>> 16;
      int disposeChar = (int) (disposeSeed << 48 >>> 48);
      long detachKey = token ^ 0x2bba0f88989aL;
      long activeKey = token ^ 0x448aa6b589b5L;
      long removeKey = token ^ 0x15a39479c6c9L;
      long releaseSeed = token ^ 0x16279d4d152cL;
      long releaseKey = releaseSeed >>> 16;
      int releaseChar = (int) (releaseSeed << 48 >>> 48);
      int[] flags = _L.l_20();
      disposed: {
        try {
          Object[] childrenArgs = p.a(node, childrenKey);
          Method childrenMethod = p.d(3979028392968654680L, token);
          Collection children;
          try {
            children = (Collection) childrenMethod.invoke(this, childrenArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Collection childList = children;
          Object[] iteratorArgs = p.d();
          Method iteratorMethod = p.d(3772819237852103612L, token);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(childList, iteratorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // First pass: each round takes one element and disposes it; when hasNext answers false,
          // exhausted is set and control moves on to restarting the iteration.
          while (true) {
            Object current = iterator;
            Object[] hasNextArgs = p.d();
            Method hasNextMethod = p.d(3772684985473480200L, token);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(current, hasNextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object element = null;
            int exhausted;
            if (hasNext) {
              Object source = iterator;
              Object[] nextArgs = p.d();
              Method nextMethod = p.d(3772618132721941265L, token);
              try {
                element = nextMethod.invoke(source, nextArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              exhausted = 0;
            } else {
              exhausted = 1;
            }
            while (true) {
              Object hasMore = null;
              int checkNext;
              iterated: {
                if (exhausted == 0) {
                  com.intellij.ide.l.Q childNode = (com.intellij.ide.l.Q) element;
                  disposeFailed: {
                    try {
                      Object[] disposeArgs = p.a(disposeKey, (char) disposeChar);
                      Method disposeMethod = p.d(3812571424116159677L, token);
                      try {
                        disposeMethod.invoke(childNode, disposeArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    } catch (Throwable ignored) {
                      break disposeFailed;
                    }
                    hasMore = flags;
                    if (token <= 0L) {
                      checkNext = 1;
                      break iterated;
                    }
                    if (hasMore != null) {
                      checkNext = 0;
                      break iterated;
                    }
                  }
                  if (flags != null) {
                    exhausted = 1;
                    continue;
                  }
                  // Leaves the inner loop so the outer loop fetches the next child.
                  break;
                }
                // The same collection is iterated again from its first element for the second
                // pass.
                Object[] restartArgs = p.d();
                Method restartMethod = p.d(3772819237852103612L, token);
                try {
                  element = (Iterator) restartMethod.invoke(childList, restartArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (token <= 0L) {
                  exhausted = 0;
                  continue;
                }
                iterator = element;
                checkNext = 0;
              }
              // With checkNext 0 the loop asks hasNext and stores the answer in hasMore, then with
              // checkNext 1 it acts on that answer.
              while (true) {
                InvocationTargetException invokeError;
                if (checkNext != 0) {
                  boolean more;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    more = (Boolean) hasMore;
                  } catch (InvocationTargetException ex) {
                    invokeError = ex;
                    throw invokeError.getTargetException();
                  }
                  if (more) {
                    Object cursor = iterator;
                    Object[] takeArgs = p.d();
                    Method takeMethod = p.d(3772618132721941265L, token);
                    Object nextValue;
                    try {
                      nextValue = takeMethod.invoke(cursor, takeArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    com.intellij.ide.l.Q childNode = (com.intellij.ide.l.Q) nextValue;
                    // Each child is detached before its state is read.
                    Object[] detachArgs = p.a(detachKey);
                    Method detachMethod = p.d(3801839878077736534L, token);
                    try {
                      detachMethod.invoke(childNode, detachArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] stateArgs = p.d();
                    Method stateMethod = p.d(3772423251639442160L, token);
                    com.intellij.jbaccount.F.O state;
                    try {
                      state = (com.intellij.jbaccount.F.O) stateMethod.invoke(childNode, stateArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Throwable error;
                    failed: {
                      nextChild: {
                        Throwable checkError;
                        checkFailed: {
                          InvocationTargetException targetError;
                          invokeFailed: {
                            Object stateValue;
                            hasState: {
                              readState: {
                                stateReady: {
                                  Throwable pending;
                                  try {
                                    if (flags != null) {
                                      return;
                                    }
                                    try {
                                      stateValue = state;
                                      if (token > 0L) {
                                        if (flags == null) {
                                          // A null state skips the active check, and that child is
                                          // not removed.
                                          if (stateValue != null) {
                                            break stateReady;
                                          }
                                          break nextChild;
                                        }
                                        break readState;
                                      }
                                      break hasState;
                                    } catch (Throwable inner) {
                                      pending = inner;
                                    }
                                  } catch (Throwable caught) {
                                    try {
                                      throw passThrough(caught);
                                    } catch (Throwable rethrown) {
                                      pending = rethrown;
                                    }
                                  }
                                  throw passThrough(pending);
                                }
                                stateValue = state;
                              }
                              try {
                                Object[] activeArgs = p.a(activeKey);
                                Method activeMethod = p.d(3779962810676422945L, token);
                                Object stateTarget = stateValue;
                                try {
                                  stateValue = activeMethod.invoke(stateTarget, activeArgs);
                                } catch (InvocationTargetException ex) {
                                  targetError = ex;
                                  break invokeFailed;
                                }
                              } catch (Throwable caught) {
                                checkError = caught;
                                break checkFailed;
                              }
                            }
                            try {
                              boolean active;
                              try {
                                if (false) {
                                  throw (InvocationTargetException) null;
                                }
                                active = (Boolean) stateValue;
                              } catch (InvocationTargetException ex) {
                                targetError = ex;
                                break invokeFailed;
                              }
                              // A state answering false gets the child removed through a method on
                              // this; with a positive token and a null _L.l_20() result the loop
                              // then ends, so that path removes at most one child per call.
                              if (!active) {
                                try {
                                  Object[] removeArgs = p.a(node, removeKey, childNode);
                                  Method removeMethod = p.d(3978934025638651269L, token);
                                  try {
                                    removeMethod.invoke(this, removeArgs);
                                  } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                  }
                                  if (token > 0L) {
                                    if (flags != null) {
                                      break nextChild;
                                    }
                                    break;
                                  }
                                  return;
                                } catch (Throwable caught) {
                                  error = caught;
                                  break failed;
                                }
                              }
                              // Active children are kept and the loop moves on to the next hasNext
                              // check.
                              break nextChild;
                            } catch (Throwable caught) {
                              checkError = caught;
                              break checkFailed;
                            }
                          }
                          try {
                            throw targetError.getTargetException();
                          } catch (Throwable caught) {
                            checkError = caught;
                          }
                        }
                        try {
                          throw passThrough(checkError);
                        } catch (Throwable rethrown) {
                          error = rethrown;
                          break failed;
                        }
                      }
                      try {
                        if (flags != null) {
                          break;
                        }
                        checkNext = 0;
                        continue;
                      } catch (Throwable caught) {
                        error = caught;
                      }
                    }
                    throw passThrough(error);
                  }
                  // Iterator exhausted: the loop ends and control falls through to the release
                  // step.
                  break;
                }
                Object cursor = iterator;
                Object[] moreArgs = p.d();
                Method moreMethod = p.d(3772684985473480200L, token);
                try {
                  hasMore = moreMethod.invoke(cursor, moreArgs);
                  checkNext = 1;
                  continue;
                } catch (InvocationTargetException ex) {
                  invokeError = ex;
                }
                throw invokeError.getTargetException();
              }
              break disposed;
            }
          }
        } catch (Throwable failure) {
          // Acts like a finally block: the release runs and then the original failure is rethrown;
          // an exception from the release itself would replace it.
          Object releaseTarget = p.c(3979365124802424215L, token).get(this);
          Object[] releaseArgs = p.a(releaseKey, (char) releaseChar);
          Method releaseMethod = p.d(3812744842696419010L, token);
          try {
            releaseMethod.invoke(releaseTarget, releaseArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          throw failure;
        }
      }
      // Normal-path release with the same target and key pair as the failure path.
      Object releaseTarget = p.c(3979365124802424215L, token).get(this);
      Object[] releaseArgs = p.a(releaseKey, (char) releaseChar);
      Method releaseMethod = p.d(3812744842696419010L, token);
      try {
        releaseMethod.invoke(releaseTarget, releaseArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * When finishStartup is true and StartupUtil.isInitialStart is present and not yet completed, it
   * is completed with false. Then, whatever finishStartup was, runDeferredStartup is passed as a
   * Runnable to a method invoked on the application executor service. A non-null _L.l_20() result
   * returns before either step.
   */
  @Override
  public void l(long token, char tokenChar, boolean finishStartup) {
    try {
      long key = token << 16 | (long) tokenChar << 48 >>> 48;
      int[] flags = _L.l_20();
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      int[] flagsCopy = flags;
      schedule: {
        IllegalArgumentException firstError;
        IllegalArgumentException secondError;
        failed: {
          try {
            if (flagsCopy != null) {
              return;
            }
            if (!finishStartup) {
              break schedule;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException rethrown) {
              firstError = rethrown;
              break failed;
            }
          }
          CompletableDeferred deferred;
          readDeferred: {
            try {
              try {
                deferred = isInitialStart;
                // A non-positive token skips the null test on the deferred value.
                if (token <= 0L || flagsCopy != null) {
                  break readDeferred;
                }
              } catch (IllegalArgumentException ex) {
                firstError = ex;
                break failed;
              }
              if (deferred == null) {
                break schedule;
              }
            } catch (IllegalArgumentException ex) {
              secondError = ex;
              throw passThrough(secondError);
            }
            deferred = isInitialStart;
          }
          IllegalArgumentException completeError;
          try {
            boolean completed = deferred.isCompleted();
            // An already completed deferred is left untouched.
            if (flagsCopy != null || completed) {
              break schedule;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException rethrown) {
              completeError = rethrown;
              throw passThrough(completeError);
            }
          }
          try {
            // Completing with false resolves callers awaiting isInitialStart with that value.
            isInitialStart.complete(false);
            break schedule;
          } catch (IllegalArgumentException ex) {
            completeError = ex;
          }
          throw passThrough(completeError);
        }
        try {
          throw passThrough(firstError);
        } catch (IllegalArgumentException ex) {
          secondError = ex;
        }
        throw passThrough(secondError);
      }
      // The Runnable goes to a method invoked on the executor service that AppExecutorUtil
      // provides.
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] args = p.a((Runnable) this::runDeferredStartup);
      Method method = p.d(-4279688245323456715L, key);
      try {
        method.invoke(appExecutorService, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Calls beginMethod on the outer instance and startMethod on its result, then asks the outer
   * instance for entries matching matchesEntry and filters them; a non-empty result triggers a
   * reset and skips the rest. Otherwise a handler whose state reports ready ends the work, while a
   * missing or not-ready handler leaves a static fallback to decide whether onStartupComplete is
   * scheduled on the outer instance. A release call on the outer instance ends both the normal and
   * the failure path.
   */
  private void runDeferredStartup() {
    try {
      // The seed is a fixed constant, so the keys derived below are the same on each call.
      long seed = 110018500881565L;
      long beginKey = seed ^ 0x6c4f0436b3efL;
      long startKey = seed ^ 0x19f03e88f008L;
      long matchKey = seed ^ 0x24aefdc640L;
      long filterKey = seed ^ 0xf4a83905163L;
      long resetKey = seed ^ 0x6e5ab300c431L;
      long handlerSeed = seed ^ 0x660d4d18375eL;
      long handlerKey = handlerSeed >>> 16;
      int handlerChar = (int) (handlerSeed << 48 >>> 48);
      long stateKey = seed ^ 0x5c3d437a93dfL;
      long readyKey = seed ^ 0x675cbdd2625L;
      long fallbackKey = seed ^ 0x3955437d878fL;
      long scheduleKey = seed ^ 0x2bda7d1dc542L;
      long releaseKey = seed ^ 0x18f732b2cd32L;
      int[] flags = _L.l_20();
      // beginMethod is invoked on the outer reference and startMethod on its result, in that
      // order, before any check.
      Object outerRef = p.c(-1248188437081885693L, seed).get(this);
      Object[] beginArgs = p.a(beginKey);
      Method beginMethod = p.d(-1335190893816820169L, seed);
      Object started;
      try {
        started = beginMethod.invoke(outerRef, beginArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] startArgs = p.a(startKey);
      Method startMethod = p.d(-1335267448199932725L, seed);
      int[] flagsCopy;
      try {
        startMethod.invoke(started, startArgs);
        flagsCopy = flags;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      release: {
        try {
          _y host;
          resolved: {
            IllegalArgumentException failure;
            failed: {
              checked: {
                IllegalArgumentException pending;
                try {
                  host = (_y) p.c(-1248188437081885693L, seed).get(this);
                  if (flagsCopy != null) {
                    break resolved;
                  }
                  try {
                    Object outerHost = p.c(-1248188437081885693L, seed).get(this);
                    // matchMethod receives false and matchesEntry as a Predicate over O values;
                    // its result is then passed to filterMethod on the outer host.
                    Object[] matchArgs = p.a(matchKey, false,
                        (Predicate<com.intellij.jbaccount.F.O>) lE::matchesEntry);
                    Method matchMethod = p.d(-1346712984140862162L, seed);
                    Object matches;
                    try {
                      matches = matchMethod.invoke(outerHost, matchArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] filterArgs = p.a(filterKey, matches);
                    Method filterMethod = p.d(-1348879910026688089L, seed);
                    _y hostRef = host;
                    Object filtered;
                    try {
                      filtered = filterMethod.invoke(hostRef, filterArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] emptyArgs = p.d();
                    Method emptyMethod = p.d(-1342302154916151257L, seed);
                    boolean isEmpty;
                    try {
                      isEmpty = (Boolean) emptyMethod.invoke(filtered, emptyArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    // A non-empty filter result resets through the outer instance and, with a null
                    // _L.l_20() result, jumps to release without checking the handler or
                    // scheduling anything.
                    if (!isEmpty) {
                      try {
                        Object resetTarget = p.c(-1248188437081885693L, seed).get(this);
                        Object[] resetArgs = p.a(resetKey);
                        Method resetMethod = p.d(-1335108882566593487L, seed);
                        try {
                          resetMethod.invoke(resetTarget, resetArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        if (flagsCopy == null) {
                          break release;
                        }
                      } catch (IllegalArgumentException ex) {
                        failure = ex;
                        break failed;
                      }
                    }
                    break checked;
                  } catch (IllegalArgumentException ex) {
                    pending = ex;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw passThrough(ex);
                  } catch (IllegalArgumentException rethrown) {
                    pending = rethrown;
                  }
                }
                try {
                  throw passThrough(pending);
                } catch (IllegalArgumentException ex) {
                  failure = ex;
                  break failed;
                }
              }
              try {
                // Empty filter result: the outer instance is read again to serve as host for the
                // handler query.
                host = (_y) p.c(-1248188437081885693L, seed).get(this);
                break resolved;
              } catch (IllegalArgumentException ex) {
                failure = ex;
              }
            }
            throw passThrough(failure);
          }
          Object[] handlerArgs = p.a(handlerKey, (char) handlerChar);
          Method handlerMethod = p.d(-1245688102146470385L, seed);
          _y hostRef = host;
          _H handler;
          try {
            handler = (_H) handlerMethod.invoke(hostRef, handlerArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          boolean ready;
          decided: {
            IllegalArgumentException failure;
            checkFailed: {
              noHandler: {
                _H current;
                try {
                  current = handler;
                  if (flagsCopy == null) {
                    // Without a handler the state check is skipped and the static fallback below
                    // decides.
                    if (current == null) {
                      break noHandler;
                    }
                    current = handler;
                  }
                } catch (IllegalArgumentException ex) {
                  throw passThrough(ex);
                }
                try {
                  Object[] stateArgs = p.a(stateKey);
                  Method stateMethod = p.d(-1333102794020751049L, seed);
                  _H target = current;
                  Object state;
                  try {
                    state = stateMethod.invoke(target, stateArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] readyArgs = p.a(readyKey);
                  Method readyMethod = p.d(-1247602023644070841L, seed);
                  try {
                    ready = (Boolean) readyMethod.invoke(state, readyArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (flagsCopy != null) {
                    break decided;
                  }
                  try {
                    // A ready handler state ends the work here: control goes to release and
                    // onStartupComplete is not scheduled.
                    if (ready) {
                      break release;
                    }
                  } catch (IllegalArgumentException ex) {
                    failure = ex;
                    break checkFailed;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw passThrough(ex);
                  } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    break checkFailed;
                  }
                }
              }
              // Reached with no handler or a handler state that is not ready; the fallback's
              // Boolean becomes ready.
              try {
                Object[] fallbackArgs = p.a(fallbackKey);
                Method fallbackMethod = p.d(-1247384732405060342L, seed);
                try {
                  ready = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
                  break decided;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                failure = ex;
              }
            }
            throw passThrough(failure);
          }
          try {
            // On the path with a null _L.l_20() result, only a true fallback answer schedules
            // onStartupComplete, passed as a Runnable to a method on the outer instance.
            if (ready) {
              Object scheduleTarget = p.c(-1248188437081885693L, seed).get(this);
              Object[] scheduleArgs = p.a(scheduleKey, (Runnable) this::onStartupComplete);
              Method scheduleMethod = p.d(-1252097665332225537L, seed);
              try {
                scheduleMethod.invoke(scheduleTarget, scheduleArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
          } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
          }
        } catch (Throwable error) {
          // The failure path mirrors the final release and then rethrows the original error.
          Object releaseTarget = p.c(-1248188437081885693L, seed).get(this);
          Object[] releaseArgs = p.a(p.c(-1247976675580031514L, seed).get(this), releaseKey);
          Method releaseMethod = p.d(-1246252271420299935L, seed);
          try {
            releaseMethod.invoke(releaseTarget, releaseArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          throw error;
        }
      }
      Object releaseTarget = p.c(-1248188437081885693L, seed).get(this);
      Object[] releaseArgs = p.a(p.c(-1247976675580031514L, seed).get(this), releaseKey);
      Method releaseMethod = p.d(-1246252271420299935L, seed);
      try {
        releaseMethod.invoke(releaseTarget, releaseArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Invokes one method on a value read from this instance with a key derived from a fixed seed; it
   * takes no input and returns nothing.
   */
  private void onStartupComplete() {
    try {
      long seed = 48488028842134L;
      long actionKey = seed ^ 0x4cee6f561866L;
      Object target = p.c(3073358389891182600L, seed).get(this);
      Object[] args = p.a(actionKey);
      Method method = p.d(3073077975843197466L, seed);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Accepts any candidate that is not an E; an E is accepted only when checkMethod on it answers
   * true, so a plain O gives true and an E whose check answers false gives false. With a non-null
   * _L.l_20() result, the instanceof test or the check's answer is returned directly instead.
   */
  private static boolean matchesEntry(com.intellij.jbaccount.F.O candidate) {
    try {
      long seed = 2632089769520L;
      long checkKey = seed ^ 0x8597227cee1L;
      int[] flags = _L.l_20();
      boolean matches;
      accepted: {
        try {
          matches = candidate instanceof E;
          if (flags != null) {
            return matches;
          }
          if (!matches) {
            // Non-E candidates leave the block and reach the true return.
            break accepted;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        E entry = (E) candidate;
        try {
          Object[] checkArgs = p.a(checkKey);
          Method checkMethod = p.d(-7494226506062229451L, seed);
          try {
            matches = (Boolean) checkMethod.invoke(entry, checkArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (flags != null) {
            return matches;
          }
          if (!matches) {
            return false;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
      }
      matches = true;
      return matches;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws for a null argument (kind 0) or a null result (kinds 1 and 2).
  private static void t(int kind) {
    // The seed is a fixed constant that decryptString mixes with the two ints computed at each
    // call to choose a table slot.
    try {
      long seed = 55679812427250L;
      int[] flags = _L.l_20();
      String format;
      pickFormat: {
        try {
          // Kinds 1 and 2 share one format string; any other kind, including 0, uses the other
          // one.
          switch (kind) {
            case 1:
            case 2:
              break;
            default:
              format = decryptString(-143652720 - -(char) -6430, 143652720 - (char) -13076, (int) seed);
              break pickFormat;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        format = decryptString(-143652720 - -(char) -6429, -143652720 - -(char) -10581, (int) seed);
      }
      int argCount;
      sized: {
        IllegalArgumentException failure;
        try {
          argCount = kind;
          if (flags != null) {
            break sized;
          }
          // Kinds 1 and 2 format two arguments; any other kind formats three.
          switch (argCount) {
            case 1:
            case 2:
              argCount = 2;
              break sized;
            default:
              break;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw passThrough(ex);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          argCount = 3;
          break sized;
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      Object[] args;
      firstArg: {
        IllegalArgumentException failure;
        resultArg: {
          IllegalArgumentException pending;
          firstFailed: {
            try {
              args = new Object[argCount];
              if (flags != null) {
                break firstArg;
              }
              // Kinds 1 and 2 take the same first argument; kind 2 differs from kind 1 only in its
              // second argument.
              switch (kind) {
                case 1:
                case 2:
                  break resultArg;
                default:
                  break;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              } catch (IllegalArgumentException rethrown) {
                pending = rethrown;
                break firstFailed;
              }
            }
            try {
              try {
                args[0] = decryptString(-143652720 - -(char) -6432, -143652720 - -(char) -3936, (int) seed);
                if (flags != null) {
                  break resultArg;
                }
                break firstArg;
              } catch (IllegalArgumentException ex) {
                pending = ex;
              }
            } catch (IllegalArgumentException ex) {
              failure = ex;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(pending);
          } catch (IllegalArgumentException ex) {
            failure = ex;
            throw passThrough(failure);
          }
        }
        try {
          args[0] = decryptString(-143652720 - -(char) -6431, 143652720 - (char) -21105, (int) seed);
          break firstArg;
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      secondArg: {
        IllegalArgumentException failure;
        secondResult: {
          IllegalArgumentException pending;
          secondFailed: {
            try {
              switch (kind) {
                case 1:
                  break;
                case 2:
                  break secondResult;
                default:
                  args[1] = decryptString(-143652720 - -(char) -6426, -143652720 - -(char) -7949, (int) seed);
                  if (flags != null) {
                    break;
                  }
                  break secondArg;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw passThrough(ex);
              } catch (IllegalArgumentException rethrown) {
                pending = rethrown;
                break secondFailed;
              }
            }
            try {
              try {
                args[1] = decryptString(-143652720 - -(char) -6425, 143652720 - (char) -32063, (int) seed);
                if (flags != null) {
                  break secondResult;
                }
                break secondArg;
              } catch (IllegalArgumentException ex) {
                pending = ex;
              }
            } catch (IllegalArgumentException ex) {
              failure = ex;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(pending);
          } catch (IllegalArgumentException ex) {
            failure = ex;
            throw passThrough(failure);
          }
        }
        try {
          args[1] = decryptString(-143652720 - -(char) -6428, 143652720 - (char) -25717, (int) seed);
          break secondArg;
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      try {
        // Only the three-argument kinds receive a third argument.
        switch (kind) {
          case 1:
          case 2:
            break;
          default:
            args[2] = decryptString(-143652720 - -(char) -6427, 143652720 - (char) -32069, (int) seed);
            break;
        }
      } catch (IllegalArgumentException ex) {
        try {
          throw passThrough(ex);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
      RuntimeException error;
      built: {
        String message;
        try {
          // With a non-null _L.l_20() result, argCount was set to kind, so the array size follows
          // kind rather than the two-or-three rule.
          message = String.format(format, args);
          // Kinds 1 and 2 raise IllegalStateException and any other kind IllegalArgumentException;
          // every path ends in a throw, so a call to t never returns normally.
          switch (kind) {
            case 1:
            case 2:
              break;
            default:
              error = new IllegalArgumentException(message);
              break built;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        error = new IllegalStateException(message);
      }
      throw error;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Hands back the same throwable, so throwing its result rethrows the original.
   */
  private static Throwable passThrough(Throwable error) {
    return error;
  }

  // Decrypts one entry of the string table and caches the result.
  private static String decryptString(int salt, int keyBits, int seed) {
    // The slot is the low 16 bits of salt ^ seed ^ 0x3280 and indexes both tables; once a slot is
    // filled, later calls return the cached string without decoding again.
    int slot = (salt ^ seed ^ 0x3280) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks an offset from this table; that first char is
      // then decoded by the loop below like the others.
      switch (chars[0] & 0xff) {
        case 0: shift = 0; break;
        case 1: shift = 49; break;
        case 2: shift = 98; break;
        case 3: shift = 8; break;
        case 4: shift = 77; break;
        case 5: shift = 155; break;
        case 6: shift = 243; break;
        case 7: shift = 126; break;
        case 8: shift = 168; break;
        case 9: shift = 247; break;
        case 10: shift = 205; break;
        case 11: shift = 73; break;
        case 12: shift = 2; break;
        case 13: shift = 31; break;
        case 14: shift = 10; break;
        case 15: shift = 40; break;
        case 16: shift = 221; break;
        case 17: shift = 251; break;
        case 18: shift = 128; break;
        case 19: shift = 61; break;
        case 20: shift = 14; break;
        case 21: shift = 4; break;
        case 22: shift = 122; break;
        case 23: shift = 158; break;
        case 24: shift = 170; break;
        case 25: shift = 115; break;
        case 26: shift = 25; break;
        case 27: shift = 159; break;
        case 28: shift = 184; break;
        case 29: shift = 68; break;
        case 30: shift = 54; break;
        case 31: shift = 165; break;
        case 32: shift = 62; break;
        case 33: shift = 47; break;
        case 34: shift = 9; break;
        case 35: shift = 150; break;
        case 36: shift = 204; break;
        case 37: shift = 26; break;
        case 38: shift = 121; break;
        case 39: shift = 138; break;
        case 40: shift = 250; break;
        case 41: shift = 30; break;
        case 42: shift = 58; break;
        case 43: shift = 114; break;
        case 44: shift = 130; break;
        case 45: shift = 169; break;
        case 46: shift = 37; break;
        case 47: shift = 190; break;
        case 48: shift = 89; break;
        case 49: shift = 183; break;
        case 50: shift = 78; break;
        case 51: shift = 88; break;
        case 52: shift = 171; break;
        case 53: shift = 19; break;
        case 54: shift = 149; break;
        case 55: shift = 177; break;
        case 56: shift = 63; break;
        case 57: shift = 28; break;
        case 58: shift = 79; break;
        case 59: shift = 194; break;
        case 60: shift = 93; break;
        case 61: shift = 141; break;
        case 62: shift = 82; break;
        case 63: shift = 213; break;
        case 64: shift = 218; break;
        case 65: shift = 212; break;
        case 66: shift = 108; break;
        case 67: shift = 55; break;
        case 68: shift = 76; break;
        case 69: shift = 53; break;
        case 70: shift = 46; break;
        case 71: shift = 81; break;
        case 72: shift = 191; break;
        case 73: shift = 5; break;
        case 74: shift = 160; break;
        case 75: shift = 129; break;
        case 76: shift = 84; break;
        case 77: shift = 96; break;
        case 78: shift = 174; break;
        case 79: shift = 145; break;
        case 80: shift = 1; break;
        case 81: shift = 139; break;
        case 82: shift = 43; break;
        case 83: shift = 102; break;
        case 84: shift = 202; break;
        case 85: shift = 117; break;
        case 86: shift = 219; break;
        case 87: shift = 222; break;
        case 88: shift = 113; break;
        case 89: shift = 182; break;
        case 90: shift = 208; break;
        case 91: shift = 107; break;
        case 92: shift = 110; break;
        case 93: shift = 189; break;
        case 94: shift = 173; break;
        case 95: shift = 94; break;
        case 96: shift = 103; break;
        case 97: shift = 181; break;
        case 98: shift = 144; break;
        case 99: shift = 135; break;
        case 100: shift = 230; break;
        case 101: shift = 154; break;
        case 102: shift = 80; break;
        case 103: shift = 233; break;
        case 104: shift = 41; break;
        case 105: shift = 185; break;
        case 106: shift = 56; break;
        case 107: shift = 179; break;
        case 108: shift = 35; break;
        case 109: shift = 203; break;
        case 110: shift = 143; break;
        case 111: shift = 86; break;
        case 112: shift = 175; break;
        case 113: shift = 7; break;
        case 114: shift = 151; break;
        case 115: shift = 104; break;
        case 116: shift = 59; break;
        case 117: shift = 156; break;
        case 118: shift = 148; break;
        case 119: shift = 75; break;
        case 120: shift = 3; break;
        case 121: shift = 106; break;
        case 122: shift = 69; break;
        case 123: shift = 199; break;
        case 124: shift = 142; break;
        case 125: shift = 236; break;
        case 126: shift = 188; break;
        case 127: shift = 132; break;
        case 128: shift = 91; break;
        case 129: shift = 157; break;
        case 130: shift = 245; break;
        case 131: shift = 192; break;
        case 132: shift = 147; break;
        case 133: shift = 13; break;
        case 134: shift = 24; break;
        case 135: shift = 224; break;
        case 136: shift = 29; break;
        case 137: shift = 198; break;
        case 138: shift = 252; break;
        case 139: shift = 214; break;
        case 140: shift = 38; break;
        case 141: shift = 164; break;
        case 142: shift = 33; break;
        case 143: shift = 131; break;
        case 144: shift = 44; break;
        case 145: shift = 200; break;
        case 146: shift = 228; break;
        case 147: shift = 225; break;
        case 148: shift = 72; break;
        case 149: shift = 21; break;
        case 150: shift = 70; break;
        case 151: shift = 6; break;
        case 152: shift = 52; break;
        case 153: shift = 51; break;
        case 154: shift = 180; break;
        case 155: shift = 118; break;
        case 156: shift = 105; break;
        case 157: shift = 166; break;
        case 158: shift = 178; break;
        case 159: shift = 249; break;
        case 160: shift = 123; break;
        case 161: shift = 92; break;
        case 162: shift = 237; break;
        case 163: shift = 32; break;
        case 164: shift = 99; break;
        case 165: shift = 65; break;
        case 166: shift = 11; break;
        case 167: shift = 109; break;
        case 168: shift = 97; break;
        case 169: shift = 23; break;
        case 170: shift = 34; break;
        case 171: shift = 71; break;
        case 172: shift = 66; break;
        case 173: shift = 196; break;
        case 174: shift = 231; break;
        case 175: shift = 101; break;
        case 176: shift = 95; break;
        case 177: shift = 235; break;
        case 178: shift = 60; break;
        case 179: shift = 207; break;
        case 180: shift = 197; break;
        case 181: shift = 167; break;
        case 182: shift = 229; break;
        case 183: shift = 17; break;
        case 184: shift = 162; break;
        case 185: shift = 12; break;
        case 186: shift = 125; break;
        case 187: shift = 50; break;
        case 188: shift = 18; break;
        case 189: shift = 215; break;
        case 190: shift = 57; break;
        case 191: shift = 253; break;
        case 192: shift = 232; break;
        case 193: shift = 36; break;
        case 194: shift = 227; break;
        case 195: shift = 140; break;
        case 196: shift = 186; break;
        case 197: shift = 116; break;
        case 198: shift = 48; break;
        case 199: shift = 161; break;
        case 200: shift = 153; break;
        case 201: shift = 193; break;
        case 202: shift = 124; break;
        case 203: shift = 134; break;
        case 204: shift = 240; break;
        case 205: shift = 172; break;
        case 206: shift = 241; break;
        case 207: shift = 239; break;
        case 208: shift = 244; break;
        case 209: shift = 216; break;
        case 210: shift = 119; break;
        case 211: shift = 16; break;
        case 212: shift = 67; break;
        case 213: shift = 136; break;
        case 214: shift = 242; break;
        case 215: shift = 176; break;
        case 216: shift = 20; break;
        case 217: shift = 226; break;
        case 218: shift = 90; break;
        case 219: shift = 112; break;
        case 220: shift = 206; break;
        case 221: shift = 195; break;
        case 222: shift = 100; break;
        case 223: shift = 163; break;
        case 224: shift = 137; break;
        case 225: shift = 248; break;
        case 226: shift = 133; break;
        case 227: shift = 223; break;
        case 228: shift = 187; break;
        case 229: shift = 85; break;
        case 230: shift = 152; break;
        case 231: shift = 87; break;
        case 232: shift = 146; break;
        case 233: shift = 217; break;
        case 234: shift = 220; break;
        case 235: shift = 238; break;
        case 236: shift = 127; break;
        case 237: shift = 201; break;
        case 238: shift = 45; break;
        case 239: shift = 120; break;
        case 240: shift = 22; break;
        case 241: shift = 210; break;
        case 242: shift = 15; break;
        case 243: shift = 254; break;
        case 244: shift = 64; break;
        case 245: shift = 39; break;
        case 246: shift = 234; break;
        case 247: shift = 111; break;
        case 248: shift = 246; break;
        case 249: shift = 42; break;
        case 250: shift = 74; break;
        case 251: shift = 83; break;
        case 252: shift = 209; break;
        case 253: shift = 27; break;
        case 254: shift = 211; break;
        default: shift = 255; break;
      }
      int offset = shift;
      int mixed;
      // evenKey starts as the low byte of keyBits ^ seed minus the offset, and oddKey as the next
      // byte minus the offset, each brought into 0..255 by adding 256 when negative; a byte of
      // 0x10 with an offset of 0x20 gives -16, then 240.
      int evenKey = ((mixed = keyBits ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys; after each char, its key is rotated
      // right by three within a byte and XORed with the decoded char, so a key of 0x12 rotates to
      // 0x42 before that XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning makes equal decoded texts share one String instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as is; T is
    // inferred as RuntimeException at call sites, which lets checked exceptions escape undeclared,
    // and callers write throw rethrow(x) so the compiler sees a throw.
    throw (T) thrown;
  }
}
