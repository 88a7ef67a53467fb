/*
 * Connects a list of Model objects to a client session. The constructor checks the list, stores a
 * map built from it and picks its RootModel as presenter. It then applies session data and
 * registers consumers that send later model, mode and card-kind events back into this object.
 * Almost every call is resolved by ReflectionAccess from a numeric id and a 64-bit key, and keys
 * travel between methods either whole or split into an int, a byte and an int that the callee
 * packs again. handleModel publishes through a Publisher model and then sets a boolean guard
 * field, and onRefresh binds the instance again. Null arguments are reported through reportNull,
 * and each wrapped method passes failures on through rethrow with their own type.
 */
package com.intellij.ide.clientsession.actions;

import com.intellij.ide.clientsession.ClientContext;
import com.intellij.ide.clientsession.ClientInstance;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.feedback.CardKind;
import com.intellij.ide.codewithme.ClientSession;
import com.intellij.ide.clientsession.actions.Context;
import com.intellij.ide.fusLog.ClientMode;
import com.intellij.ide.clientsession.states.StateKind;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Binder built on ReflectiveBridge, whose constructor receives the context, instance, session and
 * super key parts. Its own state is two final fields assigned once during construction, plus
 * boolean instance fields read and written through ReflectionAccess ids. onRefresh overrides an
 * inherited method and can run at any time after construction. handleModel is reached through the
 * model consumer registered in the constructor.
 */
public class ModelBinder extends ReflectiveBridge implements Binder {

  /**
   * Assigned once in the constructor from the reflective call that receives the group key and the
   * model list, whose (long, List) argument shape matches groupByType. That method fills a
   * LinkedHashMap, so the map iterates in the order its entries were added.
   */
  private final Map<Context, Model> modelsByKey;
  /**
   * The first model in the constructor's list whose class is RootModel or a subclass. It is taken
   * from the search result by a call that also receives a Supplier of IllegalStateException naming
   * the client instance, and the value is cast to RootModel before it is stored.
   */
  private final RootModel presenter;

  private boolean initialized;

  /**
   * Filled by the static initializer with exactly 22 transformed chunks. Each entry is processed
   * again by decodeString the first time its slot is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings and all null at first. decodeString stores each processed entry
   * here, so the per-character work for a slot runs only once.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table; entries are decoded lazily by decodeString.
  static {
    // The table has 22 slots and count advances once per chunk, so both data strings together must
    // hold at most 22 chunks or the store into strings throws ArrayIndexOutOfBoundsException.
    String[] strings = new String[22];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk. Every later chunk's length is read from the character that
    // directly follows the previous chunk, so each data string is a run of chunks whose first
    // chunk length is given here and the rest are length-prefixed.
    char chunkLength = '\u0012';
    // offset starts at -1 so that the first increment lands on 0. After each chunk, offset +=
    // chunkLength points at the next length character, and the increment at the top of the loop
    // steps past it.
    int offset = -1;
    chunks: while (true) {
      // Mask seed for the first data string. The switch to the second string changes it to 3, so
      // chunks from the two strings are transformed with different seeds.
      int seed = 77;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // pass is -1 for every chunk of the first string, because continue chunks re-enters here. It
      // becomes 0 once the second string is loaded, and that value selects the switch arm used
      // when a chunk is finished.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int finished;
        if (charCount <= 1) {
          finished = 0;
        } else {
          finished = 1;
        }
        // Alternates between an end test (finished != 0) and the XOR step (finished == 0). The XOR
        // step sets finished back to 1, so the end test runs after every transformed character.
        while (true) {
          if (finished != 0) {
            int currentLimit = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = currentLimit;
            // position has reached the chunk length, so every character of the buffer has been
            // XORed. The result is interned and stored by the arm that pass selects.
            if (currentLimit <= position) {
              String decoded = new String(buffer).intern();
              int limitCopy = limit;
              // Arm 0 handles chunks of the second string and, when that string runs out,
              // publishes both tables and leaves the initializer. The default arm handles the
              // first string and, when it runs out, loads the second string with its own first
              // length and seed.
              switch (currentPass) {
                case 0:
                  strings[count++] = decoded;
                  // There are more characters after the chunk, so the character at the new offset
                  // is the next chunk's length, and the loop continues with that chunk.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // Both strings are consumed. Publishing the arrays only here means decodeString
                  // never sees a half-filled table from this initializer.
                  encodedStrings = strings;
                  decodedStrings = new String[22];
                  break chunks;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  // The first string is exhausted. Load the second string, whose first chunk
                  // length is 10 and has no prefix character, and whose chunks use seed 3 instead
                  // of 77.
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\n';
                  offset = -1;
                  break;
              }
              // Prepares the first chunk of the second string and sets pass to 0, so its finished
              // chunk goes through arm 0.
              seed = 3;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            finished = 0;
            continue;
          }
          int xorMask = mask;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int currentMask = xorMask;
            char original = target[targetIndex];
            int salt;
            // The key for each character combines the seed with a salt that repeats every 7
            // positions. For example, position 9 uses the salt of case 2, because 9 % 7 = 2.
            switch (position % 7) {
              case 0:
                salt = 9;
                break;
              case 1:
                salt = 116;
                break;
              case 2:
                salt = 32;
                break;
              case 3:
                salt = 97;
                break;
              case 4:
                salt = 78;
                break;
              case 5:
                salt = 38;
                break;
              default:
                salt = 39;
                break;
            }
            // XOR with (seed ^ salt) is its own inverse, so the same seed and position turn the
            // result back into the input character.
            output[outputIndex] = (char) (original ^ (currentMask ^ salt));
            position++;
            // mask is a seed (77 or 3) and never zero, so each character returns at once to the
            // end test in the outer loop.
            if (mask != 0) {
              finished = 1;
              break;
            }
            xorMask = mask;
            target = buffer;
            targetIndex = mask;
          }
        }
      }
    }
  }

  /**
   * Order matters. Null checks come first, then the super call, then the guard field is cleared,
   * then the list is checked, the map and presenter are assigned, session data is applied, and
   * consumers are registered. The map and the presenter are final and are set before any call that
   * gets this as its receiver after the check.
   */
  public ModelBinder(@NotNull int keyHigh, @NotNull byte keyMid, @NotNull ClientContext context, @NotNull int keyLow,
                     @NotNull ClientInstance instance, @NotNull ClientSession session, @NotNull List models)
      throws IllegalAccessException {
    // the three key parts are packed into one 48-bit key
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    // Each derived key is the base key XORed with a fixed constant, split by the reverse of the
    // packing where the callee takes (int, byte, int). The split takes bits 63..32, bits 31..24
    // and bits 23..0. For keyHigh 1, keyMid 2 and keyLow 3 the packed key is 0x102000003. Then k
    // >>> 32 gives 1, (k << 32) >>> 56 gives 2 and (k << 40) >>> 40 gives 3. Only the low 24 bits
    // of keyLow survive the packing.
    long superKey = key ^ 0xd9739282bcbL;
    int superHigh = (int) (superKey >>> 32);
    int superMid = (int) (superKey << 32 >>> 56);
    int superLow = (int) (superKey << 40 >>> 40);
    long checkKey = key ^ 0x2895318c763bL;
    int checkHigh = (int) (checkKey >>> 32);
    int checkMid = (int) (checkKey << 32 >>> 56);
    int checkLow = (int) (checkKey << 40 >>> 40);
    long groupKey = key ^ 0x7e71ebc9412fL;
    long findKey = key ^ 0x50d2fe1e2404L;
    int findHigh = (int) (findKey >>> 32);
    int findMid = (int) (findKey << 32 >>> 56);
    int findLow = (int) (findKey << 40 >>> 40);
    long applyKey = key ^ 0x25e89587b7b1L;
    // listenerKey and modeKey XOR the same constant, so their high, mid and low parts are equal.
    // The card-kind registration also reuses the listener parts.
    long listenerKey = key ^ 0x552050113013L;
    int listenerHigh = (int) (listenerKey >>> 32);
    int listenerMid = (int) (listenerKey << 32 >>> 56);
    int listenerLow = (int) (listenerKey << 40 >>> 40);
    long modeKey = key ^ 0x552050113013L;
    int modeHigh = (int) (modeKey >>> 32);
    int modeMid = (int) (modeKey << 32 >>> 56);
    int modeLow = (int) (modeKey << 40 >>> 40);
    // Read once per call. Many branches below test whether it is null, and the steps that visit
    // every model and run every check are the ones taken when it is null.
    ClientContext[] contexts = ActiveSessionRegistry.contexts();
    // Null arguments throw through reportNull with indices 0 to 3 (context, instance, session,
    // models). That method always throws IllegalArgumentException for these indices, so
    // construction stops before super runs.
    if (context == null) {
      reportNull(0);
    }
    if (instance == null) {
      reportNull(1);
    }
    if (session == null) {
      reportNull(2);
    }
    if (models == null) {
      reportNull(3);
    }
    // The superclass receives the context, instance, session, the three parts of superKey and an
    // ActionContext read from a static field. No field of this is assigned before this call.
    super(context, instance, superHigh, session, (byte) superMid,
          (ActionContext) ReflectionAccess.field(-2565872836852493457L, key).get(null), superLow);
    try {
      // Clears a boolean instance field before any model work. The id together with the
      // constructor key decides which field ReflectionAccess returns.
      ReflectionAccess.field(-2562488615326261411L, key).setBoolean(this, false);
      // The packed arguments (int, List, byte, int) match throwArgumentError's parameters. If the
      // target throws, getTargetException unwraps the InvocationTargetException so that the
      // target's own exception leaves the constructor, and the outer catch passes it on through
      // rethrow.
      Object[] checkArgs = ReflectionAccess.pack(checkHigh, models, (byte) checkMid, checkLow);
      Method checkMethod = ReflectionAccess.method(-2562321816655664513L, key);
      try {
        checkMethod.invoke(this, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The (long, List) arguments match groupByType. The Map that comes back becomes modelsByKey
      // before presenter is set.
      Object[] groupArgs = ReflectionAccess.pack(groupKey, models);
      Method groupMethod = ReflectionAccess.method(-2562349662173321763L, key);
      Map grouped;
      try {
        grouped = (Map) groupMethod.invoke(this, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.modelsByKey = grouped;
      // The arguments match findFirstOfType with RootModel.class. That search uses
      // isAssignableFrom, so a subclass of RootModel also qualifies, and the first match in list
      // order wins.
      Object[] findArgs = ReflectionAccess.pack(models, RootModel.class, findHigh, (byte) findMid, findLow);
      Method findMethod = ReflectionAccess.method(-2560453988834641627L, key);
      Object found;
      try {
        found = findMethod.invoke(this, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Supplier builds an IllegalStateException from a table string, String.valueOf(instance)
      // and a second table string. String.valueOf prints "null" for a null reference. The Supplier
      // is handed to a method invoked on the search result, and that method's return value becomes
      // presenter.
      Object[] orElseArgs = ReflectionAccess.pack((Supplier<IllegalStateException>) () -> {
        long lambdaKey = 24208276723418L;
        String description = String.valueOf(instance);
        return new IllegalStateException(decodeString(-1841009220 + -(char) -5786, -1841009220 - 31866, (int) lambdaKey)
                                         + description
                                         + decodeString(-1841009220 + -(char) -5784, -1841009220 + -(char) -29232,
                                                        (int) lambdaKey));
      });
      Method orElseMethod = ReflectionAccess.method(-2560518864761556944L, key);
      Object root;
      try {
        root = orElseMethod.invoke(found, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast to RootModel throws ClassCastException if the call on the search result returns
      // any other type.
      this.presenter = (RootModel) root;
      // The (long, ClientInstance, ClientSession) arguments match applyDescriptor. It runs after
      // both final fields are assigned, so code it reaches through this sees them set.
      Object[] applyArgs = ReflectionAccess.pack(applyKey, instance, session);
      Method applyMethod = ReflectionAccess.method(-2560299570178623696L, key);
      try {
        applyMethod.invoke(this, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers a Consumer<Model> through the method that the card-kind registration below also
      // uses (same id and key). Each model the consumer accepts is passed with a key to a method
      // on this whose (Model, long) shape matches handleModel.
      Object[] listenerArgs = ReflectionAccess.pack(ReflectionAccess.field(-2560389389225093308L, key).get(null),
                                                    listenerHigh, (byte) listenerMid, (Consumer<Model>) model -> {
        try {
          long lambdaKey = 109501941711679L;
          // The key passed on is built from a fixed value rather than from the constructor key. So
          // the forwarded call sees the same key no matter which key this binder was built with.
          Object[] handleArgs = ReflectionAccess.pack(model, lambdaKey ^ 0x5a3e690ad8feL);
          Method handleMethod = ReflectionAccess.method(-9103801989341506425L, lambdaKey);
          try {
            handleMethod.invoke(this, handleArgs);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          // Consumer.accept declares no checked exceptions, so any failure inside the consumer,
          // checked or not, leaves through rethrow unchanged.
          throw rethrow(thrown);
        }
      }, listenerLow);
      Method listenerMethod = ReflectionAccess.method(-2545890387817013448L, key);
      try {
        listenerMethod.invoke(this, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The list is walked with an Iterator that is fetched, tested and advanced through
      // ReflectionAccess calls. Each step resolves its Method again on every turn of the loop.
      Object[] iteratorArgs = ReflectionAccess.noArgs();
      Method iteratorMethod = ReflectionAccess.method(-2326933729309016298L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(models, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionAccess.noArgs();
        Method hasNextMethod = ReflectionAccess.method(-2326404232827929258L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionAccess.noArgs();
        Method nextMethod = ReflectionAccess.method(-2326480795984152703L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element is cast to Model. An element of any other type throws ClassCastException
        // and aborts construction.
        Model model = (Model) next;
        try {
          // Gives the current model a Consumer<ClientMode>. For each mode it receives, the
          // consumer calls a method on this with a static field value, the mode and a fixed key.
          // The consumer captures this, so the model keeps a reference to the binder for as long
          // as it holds the consumer.
          Object[] modeArgs = ReflectionAccess.pack(ReflectionAccess.field(-2555878813444828572L, key).get(null),
                                                    modeHigh, (byte) modeMid, (Consumer<ClientMode>) mode -> {
            try {
              long lambdaKey = 62411557593531L;
              Object[] args = ReflectionAccess.pack(ReflectionAccess.field(7196704144126913852L, lambdaKey).get(null),
                                                    mode, lambdaKey ^ 0x812f1522a04L);
              Method method = ReflectionAccess.method(7172829468047208399L, lambdaKey);
              try {
                method.invoke(this, args);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, modeLow);
          Method modeMethod = ReflectionAccess.method(-2556383207567253681L, key);
          try {
            modeMethod.invoke(model, modeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ClientContext[] contextsCopy = contexts;
          // When contexts is null, every model is visited. When it is non-null, a keyMid of zero
          // or below returns from the constructor here, before the card-kind registration. A
          // positive keyMid leaves the loop after the first model.
          if (keyMid <= 0) {
            if (contextsCopy != null) {
              return;
            }
            contextsCopy = contexts;
          }
          if (contextsCopy == null) {
            continue;
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        break;
      }
      // Registers a Consumer<CardKind> through the same method as the model listener. For each
      // kind it calls forEach on the captured models list and calls a method on every model with a
      // static field value, the kind and a fixed key. The list reference is captured, so changes
      // made to that list later are seen when the consumer runs.
      Object[] kindArgs = ReflectionAccess.pack(ReflectionAccess.field(-2556309301355107102L, key).get(null),
                                                listenerHigh, (byte) listenerMid,
                                                (Consumer<CardKind>) kind -> models.forEach((Consumer<Model>) listModel -> {
        try {
          long lambdaKey = 43224039401723L;
          Object[] args = ReflectionAccess.pack(ReflectionAccess.field(-6152391806804763910L, lambdaKey).get(null),
                                                kind, lambdaKey ^ 0x179e4269e344L);
          Method method = ReflectionAccess.method(-6155521139861071244L, lambdaKey);
          try {
            method.invoke(listModel, args);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }), listenerLow);
      Method kindMethod = ReflectionAccess.method(-2545890387817013448L, key);
      try {
        kindMethod.invoke(this, kindArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow passes exceptions on unchanged: the targets' own exceptions unwrapped from
      // InvocationTargetException, the IllegalArgumentException from reportNull and the
      // ClassCastExceptions from the casts above.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns normally when the model list passes its checks. Otherwise it throws an
   * IllegalStateException whose message has String.valueOf of the client instance between two
   * table strings. The constructor makes a call of this shape before the map is built, so a
   * rejected list never reaches grouping.
   */
  private void throwArgumentError(@NotNull int keyHigh, @NotNull List models, byte keyMid, int keyLow) {
    try {
      // Called with the three parts of one key, this packs that key back exactly, because the
      // split and the packing cover the same bit ranges. From the constructor, that makes key
      // equal to checkKey.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long instanceKey = key ^ 0x197958e5e755L;
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      Object value;
      resolved: {
        listPresent: {
          IllegalStateException e;
          try {
            value = models;
            if (contexts != null) {
              break resolved;
            }
            if (value != null) {
              break listPresent;
            }
          } catch (IllegalStateException e1) {
            try {
              throw unwrap(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw unwrap(e);
            }
          }
          // A null list reaches a static call with index 4, which matches reportNull's int
          // parameter and the list index used for null models.
          try {
            Object[] args = ReflectionAccess.pack(4);
            Method method = ReflectionAccess.method(-6175251686134570419L, key);
            try {
              method.invoke(null, args);
              break listPresent;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw unwrap(e);
        }
        // The client instance is fetched through a method on this with instanceKey and a static
        // field value. In this method it is only used to build error messages, through
        // String.valueOf.
        Object[] args = ReflectionAccess.pack(instanceKey, ReflectionAccess.field(-6151590977801137172L, key).get(null));
        Method method = ReflectionAccess.method(-6154484012809564853L, key);
        try {
          value = (Object) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ClientInstance instance = (ClientInstance) value;
      boolean result;
      checked: {
        IllegalStateException e;
        IllegalStateException e1;
        failed: {
          ClientContext[] contextsCopy;
          rootFound: {
            rootChecked: {
              notEmpty: {
                IllegalStateException e2;
                try {
                  // A no-argument boolean method invoked on the list. Its result is the first
                  // condition checked, and how it is used depends on keyMid and contexts.
                  Object[] args = ReflectionAccess.noArgs();
                  Method method = ReflectionAccess.method(-6249654718710745144L, key);
                  try {
                    result = (Boolean) method.invoke(models, args);
                  } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                  contextsCopy = contexts;
                  // keyMid's sign picks the path when contexts is null. If keyMid is negative, a
                  // true result throws at once, and then the list must contain a RootModel and
                  // also a Publisher. If keyMid is zero or more, a false result throws, and only
                  // the Publisher scan follows.
                  if (keyMid >= 0) {
                    break rootFound;
                  }
                  if (contextsCopy != null) {
                    break rootChecked;
                  }
                  if (!result) {
                    break notEmpty;
                  }
                } catch (IllegalStateException e3) {
                  try {
                    throw unwrap(e3);
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    throw unwrap(e2);
                  }
                }
                try {
                  String description = String.valueOf(instance);
                  // Each throw in this method builds its message the same way: a table string, the
                  // instance text and a second table string. They differ only in which string ids
                  // they use.
                  throw new IllegalStateException(decodeString(1327739100 - 30348, 1327739100 - 17993, (int) key)
                                                  + description
                                                  + decodeString(1327739100 - 30347, 1327739100 - 24933, (int) key));
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
                throw unwrap(e2);
              }
              // ContainerUtil.exists stops at the first element for which isRootModel is true. An
              // empty list gives false, and that leads to the missing-root error.
              result = ContainerUtil.exists(models, item -> isRootModel((Model) item));
            }
            try {
              if (keyMid >= 0) {
                break checked;
              }
              contextsCopy = contexts;
            } catch (IllegalStateException e2) {
              e = e2;
              break failed;
            }
          }
          hasRoot: {
            try {
              if (contextsCopy != null) {
                break checked;
              }
              if (result) {
                break hasRoot;
              }
            } catch (IllegalStateException e2) {
              e = e2;
              break failed;
            }
            try {
              String description = String.valueOf(instance);
              throw new IllegalStateException(decodeString(1327739100 - 30346, -1327739100 - -30803, (int) key)
                                              + description
                                              + decodeString(1327739100 - 30345, 1327739100 - 13158, (int) key));
            } catch (IllegalStateException e2) {
              e1 = e2;
              throw unwrap(e1);
            }
          }
          // At least one Publisher is required. isPublisher uses instanceof, so subclasses count
          // and null elements never match.
          result = ContainerUtil.exists(models, item -> isPublisher((Model) item));
          break checked;
        }
        try {
          throw unwrap(e);
        } catch (IllegalStateException e2) {
          e1 = e2;
        }
        throw unwrap(e1);
      }
      try {
        // Final gate. result holds the Publisher scan on the paths that reach it, or the first
        // boolean whenever contexts is non-null.
        if (!result) {
          String description = String.valueOf(instance);
          throw new IllegalStateException(decodeString(1327739100 - 30344, 1327739100 - 24988, (int) key)
                                          + description
                                          + decodeString(1327739100 - 30343, -1327739100 - -15718, (int) key));
        }
        return;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Copies session data into this binder for one client instance. It registers a factory that maps
   * a state and a Context to a Model, binds two groups of values, and, only when instance is the
   * session's current instance, passes session text to this and links each entry model with this
   * in both directions.
   */
  private void applyDescriptor(@NotNull long key, @NotNull ClientInstance instance, @NotNull ClientSession session) {
    try {
      long registerKey = key ^ 0x11ac865e0006L;
      long bindKey = key ^ 0x4872b73d22edL;
      long currentKey = key ^ 0x3599189f4335L;
      int currentHigh = (int) (currentKey >>> 32);
      int currentMid = (int) (currentKey << 32 >>> 56);
      int currentLow = (int) (currentKey << 40 >>> 40);
      long textKey = key ^ 0x673b149b40eL;
      long publishKey = key ^ 0x3d90f29ba4e8L;
      long defaultsKey = key ^ 0x5bfa48edea59L;
      int defaultsHigh = (int) (defaultsKey >>> 32);
      int defaultsMid = (int) (defaultsKey << 32 >>> 56);
      int defaultsLow = (int) (defaultsKey << 40 >>> 40);
      long entryKey = key ^ 0x70c8c59687a2L;
      int entryHigh = (int) (entryKey >>> 32);
      int entryMid = (int) (entryKey << 32 >>> 56);
      int entryLow = (int) (entryKey << 40 >>> 40);
      // ownEntryKey XORs the same constant as entryKey, so the two consumer registrations below
      // get identical key parts.
      long ownEntryKey = key ^ 0x70c8c59687a2L;
      int ownEntryHigh = (int) (ownEntryKey >>> 32);
      int ownEntryMid = (int) (ownEntryKey << 32 >>> 56);
      int ownEntryLow = (int) (ownEntryKey << 40 >>> 40);
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      try {
        // A null instance reaches a static call with index 5, and a null session reaches one with
        // index 6. These match reportNull's indices for instance and session.
        if (instance == null) {
          Object[] args = ReflectionAccess.pack(5);
          Method method = ReflectionAccess.method(7766198289910391751L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      registered: {
        try {
          // A key of zero or less skips both the session null check and the factory registration,
          // and goes straight to the binding step.
          if (key <= 0L) {
            break registered;
          }
          if (session == null) {
            Object[] args = ReflectionAccess.pack(6);
            Method method = ReflectionAccess.method(7766198289910391751L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        // Registers a BiFunction from ModelState and Context to Model, together with three static
        // field values. The registering method receives registerKey first.
        Object[] registerArgs = ReflectionAccess.pack(registerKey,
                                                      ReflectionAccess.field(7766051296796778741L, key).get(null),
                                                      ReflectionAccess.field(7727463175121350401L, key).get(null),
                                                      ReflectionAccess.field(7766405354677974088L, key).get(null),
                                                      (BiFunction<ModelState, Context, Model>) (state, context) -> {
          try {
            long lambdaKey = 83087506434616L;
            long lookupKey = lambdaKey ^ 0x53a19e515cd0L;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 56);
            int lookupLow = (int) (lookupKey << 40 >>> 40);
            // Looks up a value on the state with fixed key parts. When contexts is null, a
            // non-null value makes the function return the RootModel held in a field of this. A
            // null value makes it ask another field's object for the model that matches the given
            // Context. When contexts is non-null, the looked-up value itself is returned.
            ClientContext[] lambdaContexts = ActiveSessionRegistry.contexts();
            Object result;
            found: {
              absent: {
                IllegalStateException e1;
                try {
                  Object[] args = ReflectionAccess.pack(lookupHigh, (byte) lookupMid, lookupLow);
                  Method method = ReflectionAccess.method(7518544098930699448L, lambdaKey);
                  try {
                    result = (Object) method.invoke(state, args);
                  } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  if (lambdaContexts != null) {
                    break found;
                  }
                  if (result == null) {
                    break absent;
                  }
                } catch (IllegalStateException e2) {
                  try {
                    throw unwrap(e2);
                  } catch (IllegalStateException e3) {
                    e1 = e3;
                    throw unwrap(e1);
                  }
                }
                try {
                  return (RootModel) ReflectionAccess.field(7543185672542217808L, lambdaKey).get(this);
                } catch (IllegalStateException e2) {
                  e1 = e2;
                }
                throw unwrap(e1);
              }
              Object target = ReflectionAccess.field(7543081743020454292L, lambdaKey).get(this);
              Object[] args = ReflectionAccess.pack(context);
              Method method = ReflectionAccess.method(7735882312334080620L, lambdaKey);
              try {
                result = (Object) method.invoke(target, args);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
            return (Model) result;
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        Method registerMethod = ReflectionAccess.method(7766300710561060693L, key);
        try {
          registerMethod.invoke(this, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // kind and owned are read fresh on each call. The Set taken from owned is copied into a new
      // ArrayList, so the bind call gets a snapshot of its elements in the set's iteration order,
      // and later changes to the set do not reach it.
      Object kind = ReflectionAccess.field(7766373330585688347L, key).get(null);
      Object owned = ReflectionAccess.field(7765432619724894974L, key).get(this);
      Object[] keySetArgs = ReflectionAccess.noArgs();
      Method keySetMethod = ReflectionAccess.method(7565599326097562168L, key);
      Set keys;
      try {
        keys = (Set) keySetMethod.invoke(owned, keySetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bindArgs = ReflectionAccess.pack(kind, new ArrayList(keys), bindKey);
      Method bindMethod = ReflectionAccess.method(7737819701619156774L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second bind through the same method id and key as the one above. This time its first two
      // arguments are static field values instead of kind and the copied keys.
      Object[] defaultBindArgs = ReflectionAccess.pack(ReflectionAccess.field(7766405354677974088L, key).get(null),
                                                       ReflectionAccess.field(7553734767279889089L, key).get(null), bindKey);
      Method defaultBindMethod = ReflectionAccess.method(7737819701619156774L, key);
      try {
        defaultBindMethod.invoke(this, defaultBindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The session is asked for its current ClientInstance. Everything after this runs only if
      // that is the same object as instance, compared by reference, not by equals.
      Object[] currentArgs = ReflectionAccess.pack(currentHigh, (byte) currentMid, currentLow);
      Method currentMethod = ReflectionAccess.method(7731586309746534053L, key);
      ClientInstance current;
      try {
        current = (ClientInstance) currentMethod.invoke(session, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (instance == current) {
        Object[] textArgs = ReflectionAccess.pack(textKey);
        Method textMethod = ReflectionAccess.method(7731989083933113468L, key);
        String text;
        try {
          text = (String) textMethod.invoke(session, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object entries;
        resolved: {
          // With a key of zero or more, a non-null text is first passed to a method on this
          // together with a static field value, the text and an empty Option array. Then entries
          // is replaced by the result of a method on this. The text therefore only decides whether
          // that first call happens.
          try {
            entries = text;
            if (key < 0L) {
              break resolved;
            }
            if (entries != null) {
              Object[] publishArgs = ReflectionAccess.pack(publishKey,
                                                           ReflectionAccess.field(7771256361694867804L, key).get(null),
                                                           text, new Option[0]);
              Method publishMethod = ReflectionAccess.method(7720676939568131896L, key);
              try {
                publishMethod.invoke(this, publishArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
          Object[] defaultsArgs = ReflectionAccess.pack(defaultsHigh, (byte) defaultsMid, defaultsLow);
          Method defaultsMethod = ReflectionAccess.method(7765357289202782236L, key);
          try {
            entries = defaultsMethod.invoke(this, defaultsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Entries are walked with an Iterator obtained through ReflectionAccess. The method
        // returns when hasNext is false. The do-while only continues while contexts is null, so a
        // non-null contexts stops the walk after the first entry.
        Object[] iteratorArgs = ReflectionAccess.noArgs();
        Method iteratorMethod = ReflectionAccess.method(7495177194607380647L, key);
        Object source = entries;
        Iterator iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(source, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        do {
          Object[] hasNextArgs = ReflectionAccess.noArgs();
          Method hasNextMethod = ReflectionAccess.method(7496195698901437159L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            return;
          }
          Object[] nextArgs = ReflectionAccess.noArgs();
          Method nextMethod = ReflectionAccess.method(7496113908753563696L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each entry is cast to Model and linked in both directions. This object registers a
          // Consumer<ActionEntry> that calls a method on the model, and the model receives a
          // Consumer<ActionEntry> that calls a method on this. Each lambda captures the model of
          // its own iteration.
          Model model = (Model) next;
          Object[] entryArgs = ReflectionAccess.pack(ReflectionAccess.field(7771256361694867804L, key).get(null),
                                                     entryHigh, (byte) entryMid, (Consumer<ActionEntry>) entry -> {
            try {
              long lambdaKey = 94180373108700L;
              Object[] args = ReflectionAccess.pack(ReflectionAccess.field(1537734595811299282L, lambdaKey).get(null),
                                                    entry, lambdaKey ^ 0x6579b0455c63L);
              Method method = ReflectionAccess.method(1563946185608193363L, lambdaKey);
              try {
                method.invoke(model, args);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, entryLow);
          Method entryMethod = ReflectionAccess.method(7717493859715016841L, key);
          try {
            entryMethod.invoke(this, entryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] ownEntryArgs = ReflectionAccess.pack(ReflectionAccess.field(7771256361694867804L, key).get(null),
                                                        ownEntryHigh, (byte) ownEntryMid, (Consumer<ActionEntry>) entry -> {
            try {
              long lambdaKey = 136184229725362L;
              Object[] args = ReflectionAccess.pack(ReflectionAccess.field(448406149786852540L, lambdaKey).get(null),
                                                    entry, lambdaKey ^ 0x4b0a7f494f0dL);
              Method method = ReflectionAccess.method(469009317726718662L, lambdaKey);
              try {
                method.invoke(this, args);
                return;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, ownEntryLow);
          Method ownEntryMethod = ReflectionAccess.method(7725013583182539006L, key);
          try {
            ownEntryMethod.invoke(model, ownEntryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } while (contexts == null);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a new list on each call. Its first element is a value read from a field of this, and
   * after it come all the values of the object held in another field, in that object's own order.
   */
  @NotNull
  private List collectModels(int keyHigh, byte keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      Object source = ReflectionAccess.field(-9107122694020458329L, key).get(this);
      Object[] sizeArgs = ReflectionAccess.noArgs();
      Method sizeMethod = ReflectionAccess.method(-9019941382010441186L, key);
      int size;
      try {
        // size is taken from the same object whose values are added below (same field id and key).
        // So the capacity size + 1 fits the single first element plus all values; for example, 3
        // values give capacity 4 and no growth.
        size = (Integer) sizeMethod.invoke(source, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ArrayList models = new ArrayList<>(size + 1);
      try {
        Object[] addArgs = ReflectionAccess.pack(ReflectionAccess.field(-9106929703779496093L, key).get(this));
        Method addMethod = ReflectionAccess.method(-9139358385470305336L, key);
        try {
          addMethod.invoke(models, addArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object owner = ReflectionAccess.field(-9107122694020458329L, key).get(this);
        Object[] valuesArgs = ReflectionAccess.noArgs();
        Method valuesMethod = ReflectionAccess.method(-9055386089676413611L, key);
        Object values;
        try {
          values = valuesMethod.invoke(owner, valuesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addAllArgs = ReflectionAccess.pack(values);
        Method addAllMethod = ReflectionAccess.method(-9107373820576839734L, key);
        try {
          addAllMethod.invoke(models, addAllArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyMid >= 0 && models == null) {
          Object[] reportArgs = ReflectionAccess.pack(7);
          Method reportMethod = ReflectionAccess.method(-9106753672364750434L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The list is created here, so callers can add to it or remove from it without changing
        // the fields it was filled from. The elements themselves are shared, not copied.
        return models;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Binds the current client instance again. It fetches the instance through a method on this,
   * resolves it through another method on this, and binds the resolved value under a static kind
   * value with bindKey.
   */
  @Override
  public void onRefresh(long key) {
    try {
      long instanceKey = key ^ 0x7b26f0460e23L;
      long bindKey = key ^ 0x2750bb950a11L;
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      Object[] instanceArgs = ReflectionAccess.pack(instanceKey,
                                                    ReflectionAccess.field(4888458137147390618L, key).get(null));
      Method instanceMethod = ReflectionAccess.method(4891053481932727357L, key);
      Object value;
      try {
        value = instanceMethod.invoke(this, instanceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ClientInstance instance = (ClientInstance) value;
      ClientContext[] contextsCopy = contexts;
      present: {
        IllegalStateException e;
        try {
          // Returns without binding when contexts is non-null or when the instance is null.
          // Neither exit reports anything.
          if (contextsCopy != null) {
            return;
          }
          if (instance != null) {
            break present;
          }
        } catch (IllegalStateException e1) {
          try {
            throw unwrap(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw unwrap(e);
          }
        }
        try {
          return;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw unwrap(e);
      }
      // The resolved value is passed to the bind call unchanged. Only bindKey comes from the
      // caller's key.
      Object kind = ReflectionAccess.field(4882212002189871101L, key).get(null);
      Object[] resolveArgs = ReflectionAccess.pack(instance);
      Method resolveMethod = ReflectionAccess.method(4843993235323892701L, key);
      Object resolved;
      try {
        resolved = resolveMethod.invoke(this, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bindArgs = ReflectionAccess.pack(kind, resolved, bindKey);
      Method bindMethod = ReflectionAccess.method(4872381494933278682L, key);
      try {
        bindMethod.invoke(this, bindArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Publishes through the given model when it is a Publisher whose status and state allow it, then
   * sets the guard flag. Each query it makes uses a key derived from the key argument, which the
   * constructor's model consumer builds from a fixed value.
   */
  private void handleModel(Model model, long key) {
    try {
      long stateKey = key ^ 0x550ee965144cL;
      long readyKey = key ^ 0x481b33488604L;
      long skipKey = key ^ 0x324ee740c10fL;
      long listKey = key ^ 0x2199ce436d29L;
      int listHigh = (int) (listKey >>> 32);
      int listMid = (int) (listKey << 32 >>> 56);
      int listLow = (int) (listKey << 40 >>> 40);
      long publishKey = key ^ 0x3e2905694e9dL;
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      Model candidate;
      cast: {
        boolean flag;
        checked: {
          try {
            // Guard flag. On the path where contexts is null, a true value returns at once, and
            // the flag is set to true only after a publish, so publishing happens once. The field
            // is the same one written at the end (same id and key).
            flag = ReflectionAccess.field(6436297857190484607L, key).getBoolean(this);
            if (contexts != null) {
              break checked;
            }
            if (flag) {
              return;
            }
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
          try {
            candidate = model;
            if (contexts != null) {
              break cast;
            }
            // Only Publisher models go further. Any other model makes the call return quietly.
            flag = candidate instanceof Publisher;
          } catch (IllegalStateException e) {
            throw unwrap(e);
          }
        }
        if (!flag) {
          return;
        }
        candidate = model;
      }
      Publisher publisher = (Publisher) candidate;
      Object value;
      stateResolved: {
        IllegalStateException e;
        IllegalStateException e1;
        stateFailed: {
          try {
            // The model's status, queried with stateKey and a static field value, must be the same
            // object as a static Status value, compared by reference. Otherwise nothing happens.
            Object[] args = ReflectionAccess.pack(stateKey, ReflectionAccess.field(6464231288557424441L, key).get(null));
            Method method = ReflectionAccess.method(6459570220458484029L, key);
            Object status;
            try {
              status = (Object) method.invoke(model, args);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            if (status != (Status) ReflectionAccess.field(6462773525679436732L, key).get(null)) {
              return;
            }
            value = publisher;
            if (contexts != null) {
              break stateResolved;
            }
          } catch (IllegalStateException e2) {
            try {
              throw unwrap(e2);
            } catch (IllegalStateException e3) {
              e = e3;
              break stateFailed;
            }
          }
          try {
            try {
              // A static boolean check on the publisher, with readyKey. A false answer returns
              // without publishing.
              Object[] args = ReflectionAccess.pack(readyKey, value);
              Method method = ReflectionAccess.method(6437890287872780107L, key);
              boolean ready;
              try {
                ready = (Boolean) method.invoke(null, args);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              if (!ready) {
                return;
              }
            } catch (IllegalStateException e2) {
              e = e2;
              break stateFailed;
            }
            // The same query method as the status check, with a different static field value,
            // returns the ModelState used below.
            Object[] args = ReflectionAccess.pack(stateKey, ReflectionAccess.field(6464310212328054363L, key).get(null));
            Method method = ReflectionAccess.method(6459570220458484029L, key);
            try {
              value = (Object) method.invoke(model, args);
              break stateResolved;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalStateException e2) {
            e1 = e2;
            throw unwrap(e1);
          }
        }
        try {
          throw unwrap(e);
        } catch (IllegalStateException e2) {
          e1 = e2;
        }
        throw unwrap(e1);
      }
      ModelState state = (ModelState) value;
      IllegalStateException e;
      ready: {
        InvocationTargetException e1;
        invocationFailed: {
          Object current;
          evaluated: {
            IllegalStateException e2;
            IllegalStateException e3;
            evaluationFailed: {
              ClientContext[] contextsCopy;
              listed: {
                listFetched: {
                  IllegalStateException e4;
                  try {
                    current = state;
                    contextsCopy = contexts;
                    if (key < 0L) {
                      break listed;
                    }
                    if (contextsCopy != null) {
                      break listFetched;
                    }
                    // With a non-negative key and null contexts, a true answer from the state's
                    // query with skipKey ends the call without publishing.
                    Object[] args = ReflectionAccess.pack(skipKey);
                    Method method = ReflectionAccess.method(6462704707707932406L, key);
                    Object target = current;
                    boolean skip;
                    try {
                      skip = (Boolean) method.invoke(target, args);
                    } catch (InvocationTargetException e5) {
                      throw e5.getTargetException();
                    }
                    if (skip) {
                      return;
                    }
                  } catch (IllegalStateException e5) {
                    try {
                      throw unwrap(e5);
                    } catch (IllegalStateException e6) {
                      e4 = e6;
                      throw unwrap(e4);
                    }
                  }
                  try {
                    // Fetches the state's item list. For a positive key, a null list goes straight
                    // to publishing. A non-null list is asked a no-argument question, and its
                    // Boolean answer decides whether to publish.
                    Object[] args = ReflectionAccess.pack(listHigh, (byte) listMid, listLow);
                    Method method = ReflectionAccess.method(6462188542256586049L, key);
                    try {
                      current = (Object) method.invoke(state, args);
                      break listFetched;
                    } catch (InvocationTargetException e5) {
                      throw e5.getTargetException();
                    }
                  } catch (IllegalStateException e5) {
                    e4 = e5;
                  }
                  throw unwrap(e4);
                }
                try {
                  if (key <= 0L) {
                    break evaluated;
                  }
                  contextsCopy = contexts;
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break evaluationFailed;
                }
              }
              listLoaded: {
                try {
                  if (contextsCopy != null) {
                    break listLoaded;
                  }
                  if (current == null) {
                    break ready;
                  }
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break evaluationFailed;
                }
                try {
                  // The list is fetched a second time here, and this newer value is the one that
                  // gets queried.
                  Object[] args = ReflectionAccess.pack(listHigh, (byte) listMid, listLow);
                  Method method = ReflectionAccess.method(6462188542256586049L, key);
                  try {
                    current = (Object) method.invoke(state, args);
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                } catch (IllegalStateException e4) {
                  e3 = e4;
                  throw unwrap(e3);
                }
              }
              try {
                List items = (List) current;
                Object[] args = ReflectionAccess.noArgs();
                Method method = ReflectionAccess.method(6511510524363408593L, key);
                try {
                  current = method.invoke(items, args);
                  break evaluated;
                } catch (InvocationTargetException e4) {
                  e1 = e4;
                  break invocationFailed;
                }
              } catch (IllegalStateException e4) {
                e = e4;
                throw unwrap(e);
              }
            }
            try {
              throw unwrap(e2);
            } catch (IllegalStateException e4) {
              e3 = e4;
            }
            throw unwrap(e3);
          }
          try {
            boolean proceed;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              // current must hold a Boolean at this point. True goes on to publish and false
              // returns.
              proceed = (Boolean) current;
            } catch (InvocationTargetException e2) {
              e1 = e2;
              break invocationFailed;
            }
            if (proceed) {
              break ready;
            }
            return;
          } catch (IllegalStateException e2) {
            e = e2;
            throw unwrap(e);
          }
        }
        try {
          throw e1.getTargetException();
        } catch (IllegalStateException e2) {
          e = e2;
          throw unwrap(e);
        }
      }
      try {
        // Publishing is a call on the publisher with only publishKey as argument. The guard flag
        // is set only after that call returns, so if it throws the flag keeps its old value and a
        // later model event can try again.
        Object[] args = ReflectionAccess.pack(publishKey);
        Method method = ReflectionAccess.method(6432562692171014142L, key);
        try {
          method.invoke(publisher, args);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        ReflectionAccess.field(6436297857190484607L, key).setBoolean(this, true);
        return;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw unwrap(e);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns whether the holder's state is present, is not marked to skip, and has the StateKind
   * held in a static field. A null holder goes to the null report with index 8.
   */
  private static boolean hasState(@NotNull long key, @NotNull ModelHolder holder) {
    try {
      long stateKey = key ^ 0x1d15da2d9248L;
      long skipKey = key ^ 0x7a55d408470bL;
      long kindKey = key ^ 0x6982fd0beb2dL;
      int kindHigh = (int) (kindKey >>> 32);
      int kindMid = (int) (kindKey << 32 >>> 56);
      int kindLow = (int) (kindKey << 40 >>> 40);
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      Object value;
      resolved: {
        nonNull: {
          IllegalStateException e;
          try {
            value = holder;
            if (contexts != null) {
              break resolved;
            }
            if (value != null) {
              break nonNull;
            }
          } catch (IllegalStateException e1) {
            try {
              throw unwrap(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw unwrap(e);
            }
          }
          try {
            // Index 8 matches reportNull, so a null holder ends in IllegalArgumentException before
            // any state is read.
            Object[] args = ReflectionAccess.pack(8);
            Method method = ReflectionAccess.method(-2355350565940537520L, key);
            try {
              method.invoke(null, args);
              break nonNull;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw unwrap(e);
        }
        Object[] args = ReflectionAccess.pack(stateKey, ReflectionAccess.field(-2326070441912676801L, key).get(null));
        Method method = ReflectionAccess.method(-2332502871488714951L, key);
        try {
          value = (Object) method.invoke(holder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ModelState state = (ModelState) value;
      IllegalStateException e;
      IllegalStateException e1;
      failed: {
        Object current;
        Object other;
        loaded: {
          try {
            current = state;
            other = contexts;
            if (key < 0L) {
              break loaded;
            }
            if (other == null) {
              // With a non-negative key and null contexts, a missing state gives false rather than
              // an exception.
              if (current == null) {
                return false;
              }
              current = state;
            }
          } catch (IllegalStateException e2) {
            throw unwrap(e2);
          }
          try {
            other = contexts;
          } catch (IllegalStateException e2) {
            e = e2;
            break failed;
          }
        }
        IllegalStateException e2;
        compare: {
          kindLoaded: {
            try {
              if (key <= 0L) {
                break compare;
              }
              if (other != null) {
                break kindLoaded;
              }
              Object[] args = ReflectionAccess.pack(skipKey);
              Method method = ReflectionAccess.method(-2327116721428264718L, key);
              Object target = current;
              boolean skip;
              try {
                skip = (Boolean) method.invoke(target, args);
              } catch (InvocationTargetException e3) {
                throw e3.getTargetException();
              }
              // For a positive key, a state whose skipKey query returns true also gives false,
              // before its kind is read.
              if (skip) {
                return false;
              }
            } catch (IllegalStateException e3) {
              e = e3;
              break failed;
            }
            try {
              Object[] args = ReflectionAccess.pack(kindHigh, (byte) kindMid, kindLow);
              Method method = ReflectionAccess.method(-2330043094658639035L, key);
              try {
                current = (Object) method.invoke(state, args);
              } catch (InvocationTargetException e3) {
                throw e3.getTargetException();
              }
            } catch (IllegalStateException e3) {
              e1 = e3;
              throw unwrap(e1);
            }
          }
          try {
            other = ReflectionAccess.field(-2341328820321989406L, key).get(null);
          } catch (IllegalStateException e3) {
            e2 = e3;
            throw unwrap(e2);
          }
        }
        try {
          // Compares by reference against the StateKind read from a static field, so only that
          // exact instance gives true.
          if (current == (StateKind) other) {
            return true;
          }
          return false;
        } catch (IllegalStateException e3) {
          e2 = e3;
        }
        throw unwrap(e2);
      }
      try {
        throw unwrap(e);
      } catch (IllegalStateException e2) {
        e1 = e2;
      }
      throw unwrap(e1);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a LinkedHashMap in three steps. Each step finds the first model of one class
   * (LeadingModel, Publisher, TrailingModel) with a call whose arguments match findFirstOfType. A
   * consumer then hands that model, with a static field value, to a two-argument method on the
   * map.
   */
  private Map groupByType(@NotNull long key, @NotNull List models) {
    try {
      long findKey = key ^ 0x2ea315d7652bL;
      int findHigh = (int) (findKey >>> 32);
      int findMid = (int) (findKey << 32 >>> 56);
      int findLow = (int) (findKey << 40 >>> 40);
      try {
        // A null list reaches a static call with index 9, which matches reportNull, before any
        // search runs.
        if (models == null) {
          Object[] args = ReflectionAccess.pack(9);
          Method method = ReflectionAccess.method(-7108562937025653415L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      // LinkedHashMap keeps the order of first insertion, so whatever the three consumers add
      // iterates as leading, then publisher, then trailing.
      LinkedHashMap grouped = new LinkedHashMap<>();
      // All three searches use findKey's parts and differ only in the class argument. Matching
      // uses isAssignableFrom, so a single model that is an instance of two of these classes can
      // be picked by two steps.
      Object[] leadingArgs = ReflectionAccess.pack(models, LeadingModel.class, findHigh, (byte) findMid, findLow);
      Method leadingMethod = ReflectionAccess.method(-7108915689585494006L, key);
      Object leading;
      try {
        leading = leadingMethod.invoke(this, leadingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] leadingPutArgs = ReflectionAccess.pack((Consumer<Model>) model -> {
        try {
          long lambdaKey = 85491868498445L;
          Object[] args = ReflectionAccess.pack(ReflectionAccess.field(-316619428880170244L, lambdaKey).get(null), model);
          Method method = ReflectionAccess.method(-334439702566831139L, lambdaKey);
          try {
            method.invoke(grouped, args);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The same method is invoked on each of the three search results with that step's consumer,
      // so the way a result is handed to its consumer is identical for all three.
      Method leadingPutMethod = ReflectionAccess.method(-7090004918083111468L, key);
      try {
        leadingPutMethod.invoke(leading, leadingPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] publisherArgs = ReflectionAccess.pack(models, Publisher.class, findHigh, (byte) findMid, findLow);
      Method publisherMethod = ReflectionAccess.method(-7108915689585494006L, key);
      Object publisher;
      try {
        publisher = publisherMethod.invoke(this, publisherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] publisherPutArgs = ReflectionAccess.pack((Consumer<Model>) model -> {
        try {
          long lambdaKey = 137520028164826L;
          Object[] args = ReflectionAccess.pack(ReflectionAccess.field(-6675385719952338615L, lambdaKey).get(null), model);
          Method method = ReflectionAccess.method(-6661698995550084342L, lambdaKey);
          try {
            method.invoke(grouped, args);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method publisherPutMethod = ReflectionAccess.method(-7090004918083111468L, key);
      try {
        publisherPutMethod.invoke(publisher, publisherPutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] trailingArgs = ReflectionAccess.pack(models, TrailingModel.class, findHigh, (byte) findMid, findLow);
      Method trailingMethod = ReflectionAccess.method(-7108915689585494006L, key);
      Object trailing;
      try {
        trailing = trailingMethod.invoke(this, trailingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] trailingPutArgs = ReflectionAccess.pack((Consumer<Model>) model -> {
        try {
          long lambdaKey = 49579912775882L;
          Object[] args = ReflectionAccess.pack(ReflectionAccess.field(-3961969698563567739L, lambdaKey).get(null), model);
          Method method = ReflectionAccess.method(-3919059619320542950L, lambdaKey);
          try {
            method.invoke(grouped, args);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method trailingPutMethod = ReflectionAccess.method(-7090004918083111468L, key);
      try {
        trailingPutMethod.invoke(trailing, trailingPutArgs);
        return grouped;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Packs the key parts back into one key and finds the first model whose class is type or a
   * subclass. It hands that model, or null if none matches, to a static method whose result is
   * returned cast to Optional.
   */
  private Optional findFirstOfType(List models, Class type, int keyHigh, byte keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      // ContainerUtil.find scans in list order and gives null for an empty list or no match. For
      // example, with [a LeadingModel, a RootModel] and type RootModel, the second element is
      // chosen.
      Object[] args = ReflectionAccess.pack((Model) ContainerUtil.find(models,
                                                                       item -> isOfType(type, (Model) item)));
      Method method = ReflectionAccess.method(-526440912292319010L, key);
      try {
        return (Optional) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * True when the model's runtime class is type or a subtype of it; for example, type Model
   * matches every element. A null model throws NullPointerException at getClass.
   */
  private static boolean isOfType(Class type, Model model) {
    return type.isAssignableFrom(model.getClass());
  }

  private static boolean isPublisher(Model model) {
    // instanceof is false for null, so null elements never count as a Publisher in the exists
    // scans.
    return model instanceof Publisher;
  }

  private static boolean isRootModel(Model model) {
    // instanceof is false for null, so null elements never count as a RootModel.
    return model instanceof RootModel;
  }

  // Throws the error for a null argument (or, for index 7, a null return value).
  private static void reportNull(int index) {
    long key = 31837794883683L;
    ClientContext[] contexts = ActiveSessionRegistry.contexts();
    String format;
    formatChosen: {
      try {
        // One format string is used for index 7 and another for every other index.
        switch (index) {
          case 7:
            break;
          default:
            format = decodeString(797692020 - 1416, 797692020 + 208, (int) key);
            break formatChosen;
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      format = decodeString(797692020 - 1425, -797692020 - 526, (int) key);
    }
    int argCount;
    countChosen: {
      IllegalStateException e;
      try {
        // Sets how many format arguments there are. When contexts is null, index 7 gets 2 and
        // every other index gets 3. When contexts is non-null, argCount is left equal to index.
        argCount = index;
        if (contexts != null) {
          break countChosen;
        }
        switch (argCount) {
          case 7:
            argCount = 2;
            break countChosen;
          default:
            break;
        }
      } catch (IllegalStateException e1) {
        try {
          throw unwrap(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw unwrap(e);
        }
      }
      try {
        argCount = 3;
        break countChosen;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw unwrap(e);
    }
    Object[] args;
    firstArgSet: {
      IllegalStateException e;
      firstArgCase8: {
        IllegalStateException e1;
        firstArgCase7Failed: {
          firstArgCase7: {
            IllegalStateException e2;
            firstArgCase3Failed: {
              firstArgCase3: {
                IllegalStateException e3;
                firstArgCase2Failed: {
                  firstArgCase2: {
                    IllegalStateException e4;
                    firstArgCase1Failed: {
                      firstArgCase1: {
                        IllegalStateException e5;
                        firstArgDefaultFailed: {
                          try {
                            args = new Object[argCount];
                            if (contexts != null) {
                              break firstArgSet;
                            }
                            // The first argument depends on the index group: 1 and 5; 2 and 6; 3,
                            // 4 and 9; 7 alone; 8 alone. Every other index, 0 included, uses the
                            // default string. The groups follow what the callers pass: 1 and 5 for
                            // a null instance, 2 and 6 for a null session, 3, 4 and 9 for a null
                            // model list.
                            switch (index) {
                              case 1:
                              case 5:
                                break firstArgCase1;
                              case 2:
                              case 6:
                                break firstArgCase2;
                              case 3:
                              case 4:
                              case 9:
                                break firstArgCase3;
                              case 7:
                                break firstArgCase7;
                              case 8:
                                break firstArgCase8;
                              default:
                                break;
                            }
                          } catch (IllegalStateException e6) {
                            try {
                              throw unwrap(e6);
                            } catch (IllegalStateException e7) {
                              e5 = e7;
                              break firstArgDefaultFailed;
                            }
                          }
                          try {
                            try {
                              args[0] = decodeString(797692020 - 1426, 797692020 - 2036, (int) key);
                              if (contexts != null) {
                                break firstArgCase1;
                              }
                              break firstArgSet;
                            } catch (IllegalStateException e6) {
                              e5 = e6;
                            }
                          } catch (IllegalStateException e6) {
                            e4 = e6;
                            break firstArgCase1Failed;
                          }
                        }
                        try {
                          throw unwrap(e5);
                        } catch (IllegalStateException e6) {
                          e4 = e6;
                          break firstArgCase1Failed;
                        }
                      }
                      try {
                        try {
                          args[0] = decodeString(797692020 - 1427, 797692020 + 2155, (int) key);
                          if (contexts != null) {
                            break firstArgCase2;
                          }
                          break firstArgSet;
                        } catch (IllegalStateException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalStateException e5) {
                        e3 = e5;
                        break firstArgCase2Failed;
                      }
                    }
                    try {
                      throw unwrap(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break firstArgCase2Failed;
                    }
                  }
                  try {
                    try {
                      args[0] = decodeString(797692020 - 1428, -797692020 - -13086, (int) key);
                      if (contexts != null) {
                        break firstArgCase3;
                      }
                      break firstArgSet;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break firstArgCase3Failed;
                  }
                }
                try {
                  throw unwrap(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break firstArgCase3Failed;
                }
              }
              try {
                try {
                  args[0] = decodeString(797692020 - 1421, 797692020 - 15492, (int) key);
                  if (contexts != null) {
                    break firstArgCase7;
                  }
                  break firstArgSet;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break firstArgCase7Failed;
              }
            }
            try {
              throw unwrap(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break firstArgCase7Failed;
            }
          }
          try {
            try {
              args[0] = decodeString(797692020 - 1422, -797692020 - 2809, (int) key);
              if (contexts != null) {
                break firstArgCase8;
              }
              break firstArgSet;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw unwrap(e);
          }
        }
        try {
          throw unwrap(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw unwrap(e);
        }
      }
      try {
        args[0] = decodeString(797692020 - 1423, -797692020 - 3748, (int) key);
        break firstArgSet;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw unwrap(e);
    }
    secondArgSet: {
      IllegalStateException e;
      try {
        // The second argument is one string for index 7 and a shared string for every other index.
        switch (index) {
          case 7:
            break;
          default:
            args[1] = decodeString(797692020 - 1424, 797692020 + 572, (int) key);
            if (contexts != null) {
              break;
            }
            break secondArgSet;
        }
      } catch (IllegalStateException e1) {
        try {
          throw unwrap(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw unwrap(e);
        }
      }
      try {
        args[1] = decodeString(797692020 - 1401, -797692020 - -7512, (int) key);
        break secondArgSet;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw unwrap(e);
    }
    thirdArgSet: {
      IllegalStateException e;
      thirdArgCase9: {
        IllegalStateException e1;
        thirdArgCase8Failed: {
          thirdArgCase8: {
            IllegalStateException e2;
            thirdArgCase7Failed: {
              thirdArgCase7: {
                IllegalStateException e3;
                thirdArgCase5Failed: {
                  thirdArgCase5: {
                    IllegalStateException e4;
                    thirdArgCase4Failed: {
                      try {
                        // The third argument depends on the index: 4; 5 and 6; 8; 9; and a shared
                        // default for 0 to 3. When contexts is null, index 7 sets none, which fits
                        // its array of two.
                        switch (index) {
                          case 4:
                            break;
                          case 5:
                          case 6:
                            break thirdArgCase5;
                          case 7:
                            break thirdArgCase7;
                          case 8:
                            break thirdArgCase8;
                          case 9:
                            break thirdArgCase9;
                          default:
                            args[2] = decodeString(797692020 - 1402, -797692020 - -7202, (int) key);
                            if (contexts != null) {
                              break;
                            }
                            break thirdArgSet;
                        }
                      } catch (IllegalStateException e5) {
                        try {
                          throw unwrap(e5);
                        } catch (IllegalStateException e6) {
                          e4 = e6;
                          break thirdArgCase4Failed;
                        }
                      }
                      try {
                        try {
                          args[2] = decodeString(797692020 - 1403, 797692020 + 1409, (int) key);
                          if (contexts != null) {
                            break thirdArgCase5;
                          }
                          break thirdArgSet;
                        } catch (IllegalStateException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalStateException e5) {
                        e3 = e5;
                        break thirdArgCase5Failed;
                      }
                    }
                    try {
                      throw unwrap(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break thirdArgCase5Failed;
                    }
                  }
                  try {
                    try {
                      args[2] = decodeString(797692020 - 1404, -797692020 - 11526, (int) key);
                      if (contexts != null) {
                        break thirdArgCase7;
                      }
                      break thirdArgSet;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break thirdArgCase7Failed;
                  }
                }
                try {
                  throw unwrap(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break thirdArgCase7Failed;
                }
              }
              try {
                try {
                  if (contexts != null) {
                    break thirdArgCase8;
                  }
                  break thirdArgSet;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break thirdArgCase8Failed;
              }
            }
            try {
              throw unwrap(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break thirdArgCase8Failed;
            }
          }
          try {
            try {
              args[2] = decodeString(797692020 - 1397, 797692020 - 12954, (int) key);
              if (contexts != null) {
                break thirdArgCase9;
              }
              break thirdArgSet;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw unwrap(e);
          }
        }
        try {
          throw unwrap(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw unwrap(e);
        }
      }
      try {
        args[2] = decodeString(797692020 - 1398, 797692020 - 18014, (int) key);
        break thirdArgSet;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw unwrap(e);
    }
    RuntimeException error;
    errorChosen: {
      String message;
      try {
        // String.format fills in the chosen arguments. Index 7 gives an IllegalStateException and
        // every other index gives an IllegalArgumentException. Every path ends in the throw below,
        // so this method never returns normally.
        message = String.format(format, args);
        switch (index) {
          case 7:
            break;
          default:
            error = new IllegalArgumentException(message);
            break errorChosen;
        }
      } catch (IllegalStateException e1) {
        throw unwrap(e1);
      }
      error = new IllegalStateException(message);
    }
    throw error;
  }

  /**
   * Returns its argument unchanged, so each throw unwrap(e) throws that same exception object
   * again, with its stack trace intact.
   */
  private static IllegalStateException unwrap(IllegalStateException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int seed, int key) {
    // The slot index mixes id and key and keeps 16 bits. Callers must choose id and key pairs that
    // land inside the 22 slots, or the table reads throw ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0xffff9288) & 0xffff;
    // Each slot is processed once. Later calls return the cached interned string whatever seed
    // they pass, so the seed and key of the first call for a slot decide its content.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int base;
      // The low byte of the first character chooses the base offset, through a fixed 256-way
      // table.
      switch (chars[0] & 0xff) {
        case 0:
          base = 207;
          break;
        case 1:
          base = 5;
          break;
        case 2:
          base = 227;
          break;
        case 3:
          base = 97;
          break;
        case 4:
          base = 17;
          break;
        case 5:
          base = 38;
          break;
        case 6:
          base = 247;
          break;
        case 7:
          base = 98;
          break;
        case 8:
          base = 189;
          break;
        case 9:
          base = 19;
          break;
        case 10:
          base = 26;
          break;
        case 11:
          base = 116;
          break;
        case 12:
          base = 6;
          break;
        case 13:
          base = 88;
          break;
        case 14:
          base = 150;
          break;
        case 15:
          base = 194;
          break;
        case 16:
          base = 44;
          break;
        case 17:
          base = 167;
          break;
        case 18:
          base = 161;
          break;
        case 19:
          base = 234;
          break;
        case 20:
          base = 208;
          break;
        case 21:
          base = 66;
          break;
        case 22:
          base = 239;
          break;
        case 23:
          base = 100;
          break;
        case 24:
          base = 113;
          break;
        case 25:
          base = 35;
          break;
        case 26:
          base = 32;
          break;
        case 27:
          base = 37;
          break;
        case 28:
          base = 132;
          break;
        case 29:
          base = 242;
          break;
        case 30:
          base = 54;
          break;
        case 31:
          base = 179;
          break;
        case 32:
          base = 103;
          break;
        case 33:
          base = 170;
          break;
        case 34:
          base = 104;
          break;
        case 35:
          base = 123;
          break;
        case 36:
          base = 192;
          break;
        case 37:
          base = 253;
          break;
        case 38:
          base = 80;
          break;
        case 39:
          base = 21;
          break;
        case 40:
          base = 197;
          break;
        case 41:
          base = 203;
          break;
        case 42:
          base = 241;
          break;
        case 43:
          base = 137;
          break;
        case 44:
          base = 200;
          break;
        case 45:
          base = 176;
          break;
        case 46:
          base = 93;
          break;
        case 47:
          base = 138;
          break;
        case 48:
          base = 210;
          break;
        case 49:
          base = 199;
          break;
        case 50:
          base = 108;
          break;
        case 51:
          base = 79;
          break;
        case 52:
          base = 204;
          break;
        case 53:
          base = 3;
          break;
        case 54:
          base = 65;
          break;
        case 55:
          base = 135;
          break;
        case 56:
          base = 224;
          break;
        case 57:
          base = 215;
          break;
        case 58:
          base = 220;
          break;
        case 59:
          base = 101;
          break;
        case 60:
          base = 1;
          break;
        case 61:
          base = 146;
          break;
        case 62:
          base = 127;
          break;
        case 63:
          base = 140;
          break;
        case 64:
          base = 217;
          break;
        case 65:
          base = 117;
          break;
        case 66:
          base = 243;
          break;
        case 67:
          base = 99;
          break;
        case 68:
          base = 63;
          break;
        case 69:
          base = 168;
          break;
        case 70:
          base = 87;
          break;
        case 71:
          base = 186;
          break;
        case 72:
          base = 75;
          break;
        case 73:
          base = 92;
          break;
        case 74:
          base = 139;
          break;
        case 75:
          base = 144;
          break;
        case 76:
          base = 71;
          break;
        case 77:
          base = 115;
          break;
        case 78:
          base = 15;
          break;
        case 79:
          base = 130;
          break;
        case 80:
          base = 89;
          break;
        case 81:
          base = 114;
          break;
        case 82:
          base = 196;
          break;
        case 83:
          base = 158;
          break;
        case 84:
          base = 185;
          break;
        case 85:
          base = 141;
          break;
        case 86:
          base = 230;
          break;
        case 87:
          base = 195;
          break;
        case 88:
          base = 240;
          break;
        case 89:
          base = 94;
          break;
        case 90:
          base = 163;
          break;
        case 91:
          base = 213;
          break;
        case 92:
          base = 145;
          break;
        case 93:
          base = 12;
          break;
        case 94:
          base = 154;
          break;
        case 95:
          base = 40;
          break;
        case 96:
          base = 131;
          break;
        case 97:
          base = 72;
          break;
        case 98:
          base = 56;
          break;
        case 99:
          base = 143;
          break;
        case 100:
          base = 86;
          break;
        case 101:
          base = 237;
          break;
        case 102:
          base = 0;
          break;
        case 103:
          base = 11;
          break;
        case 104:
          base = 126;
          break;
        case 105:
          base = 59;
          break;
        case 106:
          base = 159;
          break;
        case 107:
          base = 152;
          break;
        case 108:
          base = 55;
          break;
        case 109:
          base = 16;
          break;
        case 110:
          base = 112;
          break;
        case 111:
          base = 4;
          break;
        case 112:
          base = 46;
          break;
        case 113:
          base = 111;
          break;
        case 114:
          base = 125;
          break;
        case 115:
          base = 169;
          break;
        case 116:
          base = 162;
          break;
        case 117:
          base = 183;
          break;
        case 118:
          base = 118;
          break;
        case 119:
          base = 221;
          break;
        case 120:
          base = 153;
          break;
        case 121:
          base = 119;
          break;
        case 122:
          base = 61;
          break;
        case 123:
          base = 73;
          break;
        case 124:
          base = 255;
          break;
        case 125:
          base = 211;
          break;
        case 126:
          base = 184;
          break;
        case 127:
          base = 30;
          break;
        case 128:
          base = 238;
          break;
        case 129:
          base = 172;
          break;
        case 130:
          base = 83;
          break;
        case 131:
          base = 142;
          break;
        case 132:
          base = 43;
          break;
        case 133:
          base = 31;
          break;
        case 134:
          base = 181;
          break;
        case 135:
          base = 24;
          break;
        case 136:
          base = 165;
          break;
        case 137:
          base = 57;
          break;
        case 138:
          base = 188;
          break;
        case 139:
          base = 67;
          break;
        case 140:
          base = 13;
          break;
        case 141:
          base = 157;
          break;
        case 142:
          base = 39;
          break;
        case 143:
          base = 10;
          break;
        case 144:
          base = 212;
          break;
        case 145:
          base = 232;
          break;
        case 146:
          base = 148;
          break;
        case 147:
          base = 218;
          break;
        case 148:
          base = 14;
          break;
        case 149:
          base = 171;
          break;
        case 150:
          base = 147;
          break;
        case 151:
          base = 235;
          break;
        case 152:
          base = 64;
          break;
        case 153:
          base = 236;
          break;
        case 154:
          base = 155;
          break;
        case 155:
          base = 250;
          break;
        case 156:
          base = 129;
          break;
        case 157:
          base = 124;
          break;
        case 158:
          base = 190;
          break;
        case 159:
          base = 2;
          break;
        case 160:
          base = 180;
          break;
        case 161:
          base = 121;
          break;
        case 162:
          base = 68;
          break;
        case 163:
          base = 107;
          break;
        case 164:
          base = 177;
          break;
        case 165:
          base = 8;
          break;
        case 166:
          base = 178;
          break;
        case 167:
          base = 166;
          break;
        case 168:
          base = 95;
          break;
        case 169:
          base = 76;
          break;
        case 170:
          base = 226;
          break;
        case 171:
          base = 205;
          break;
        case 172:
          base = 109;
          break;
        case 173:
          base = 49;
          break;
        case 174:
          base = 29;
          break;
        case 175:
          base = 136;
          break;
        case 176:
          base = 223;
          break;
        case 177:
          base = 85;
          break;
        case 178:
          base = 58;
          break;
        case 179:
          base = 198;
          break;
        case 180:
          base = 164;
          break;
        case 181:
          base = 51;
          break;
        case 182:
          base = 174;
          break;
        case 183:
          base = 244;
          break;
        case 184:
          base = 45;
          break;
        case 185:
          base = 27;
          break;
        case 186:
          base = 160;
          break;
        case 187:
          base = 246;
          break;
        case 188:
          base = 173;
          break;
        case 189:
          base = 245;
          break;
        case 190:
          base = 105;
          break;
        case 191:
          base = 34;
          break;
        case 192:
          base = 156;
          break;
        case 193:
          base = 90;
          break;
        case 194:
          base = 60;
          break;
        case 195:
          base = 128;
          break;
        case 196:
          base = 33;
          break;
        case 197:
          base = 102;
          break;
        case 198:
          base = 25;
          break;
        case 199:
          base = 229;
          break;
        case 200:
          base = 62;
          break;
        case 201:
          base = 48;
          break;
        case 202:
          base = 182;
          break;
        case 203:
          base = 233;
          break;
        case 204:
          base = 252;
          break;
        case 205:
          base = 201;
          break;
        case 206:
          base = 175;
          break;
        case 207:
          base = 42;
          break;
        case 208:
          base = 41;
          break;
        case 209:
          base = 120;
          break;
        case 210:
          base = 91;
          break;
        case 211:
          base = 254;
          break;
        case 212:
          base = 74;
          break;
        case 213:
          base = 106;
          break;
        case 214:
          base = 191;
          break;
        case 215:
          base = 110;
          break;
        case 216:
          base = 50;
          break;
        case 217:
          base = 9;
          break;
        case 218:
          base = 20;
          break;
        case 219:
          base = 216;
          break;
        case 220:
          base = 248;
          break;
        case 221:
          base = 251;
          break;
        case 222:
          base = 82;
          break;
        case 223:
          base = 149;
          break;
        case 224:
          base = 22;
          break;
        case 225:
          base = 219;
          break;
        case 226:
          base = 228;
          break;
        case 227:
          base = 78;
          break;
        case 228:
          base = 53;
          break;
        case 229:
          base = 18;
          break;
        case 230:
          base = 225;
          break;
        case 231:
          base = 151;
          break;
        case 232:
          base = 81;
          break;
        case 233:
          base = 84;
          break;
        case 234:
          base = 69;
          break;
        case 235:
          base = 206;
          break;
        case 236:
          base = 231;
          break;
        case 237:
          base = 193;
          break;
        case 238:
          base = 47;
          break;
        case 239:
          base = 28;
          break;
        case 240:
          base = 222;
          break;
        case 241:
          base = 52;
          break;
        case 242:
          base = 209;
          break;
        case 243:
          base = 122;
          break;
        case 244:
          base = 214;
          break;
        case 245:
          base = 134;
          break;
        case 246:
          base = 36;
          break;
        case 247:
          base = 202;
          break;
        case 248:
          base = 96;
          break;
        case 249:
          base = 77;
          break;
        case 250:
          base = 7;
          break;
        case 251:
          base = 70;
          break;
        case 252:
          base = 133;
          break;
        case 253:
          base = 23;
          break;
        case 254:
          base = 249;
          break;
        default:
          base = 187;
          break;
      }
      int offset = base;
      int mixed;
      // Two 8-bit masks come from seed ^ key: the low byte minus base, and the next byte minus
      // base, each wrapped into 0 to 255. For example, a low byte of 16 with base 40 gives 16 - 40
      // = -24, which becomes 232.
      int evenMask = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even positions use one mask and odd positions the other. After each character, the mask is
      // rotated right by 3 within 8 bits and XORed with the character just produced, so each
      // output depends on all earlier ones of the same parity. For example, mask 0x81 rotates to
      // 0x30, and producing character 0x41 then gives 0x71.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int charIndex = position;
        char original = chars[charIndex];
        if (parity == 0) {
          chars[charIndex] = (char) (original ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[charIndex] = (char) (original ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned, so equal results share one String instance from the JVM pool.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Callers write throw rethrow(x) so the compiler sees that path end. T is inferred as
    // RuntimeException at those sites and the cast is unchecked, so the Throwable, checked or not,
    // propagates unchanged without a throws clause.
    throw (T) thrown;
  }
}
