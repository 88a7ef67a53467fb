/*
 * Builds a NodeSource over Entry2 objects keyed by CacheKey, and fills that map in the constructor
 * by iterating a collection read from the owning Entry. Nearly every field read and method call
 * goes through the Field and Method objects that CodeWithMeReflection returns for a constant plus
 * a long key. An InvocationTargetException is replaced by its cause, and most methods rethrow any
 * Throwable unchecked through sneakyThrow. The lookup methods fetch the node's Entry2 first and
 * pick a separate result when it is missing. scheduleRefresh runs refreshAll on the application
 * executor, and error messages are built from a string table unpacked by the static initializer
 * and decoded on demand by decodeString.
 */
package com.intellij.ide.license;

import com.intellij.ide.contextstore.CacheContext;
import com.intellij.ide.contextstore.CacheKey;
import com.intellij.ide.contextstore.Connection;
import com.intellij.ide.contextstore.Element2;
import com.intellij.ide.errors.EntryKind;
import com.intellij.ide.errors.NodeSource;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.remote.call.ButtonState;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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

/**
 * Extends AbstractCache, passing the owner and traceOpName to its constructor, and answers the
 * NodeSource queries for one node. Each public method takes a long key, and every reflective
 * lookup in its body is resolved with that key. Some methods also XOR the key with a constant to
 * get keys for the calls they make. The String[] from Entry.getFlags() is read at the start of
 * most methods, and its null or non-null value picks the branch at many points below.
 */
final class NodeProxy extends AbstractCache implements NodeSource {
   private final CacheKey node;
   /**
    * Kind passed to the constructor; a null value makes the constructor throw before any field is
    * assigned, so a constructed instance holds a non-null kind.
    */
   @NotNull
   private final EntryKind state;
   /**
    * Context object passed to the constructor, stored as given, including null.
    */
   private final CacheContext wrapper;
   /**
    * Starts empty for every instance; HashMap is unsynchronized and allows a null key, so a null
    * CacheKey is a valid key.
    */
   private final Map<CacheKey, Entry2> entries = new HashMap<>();
   /**
    * Owning Entry, assigned before the constructor reads from the owner reflectively, so it is set
    * even if the later steps throw.
    */
   final Entry owner;
   /**
    * Packed table the static initializer fills; decodeString indexes it by slot, so a slot outside
    * its length throws ArrayIndexOutOfBoundsException.
    */
   private static final String[] encodedStrings;
   /**
    * Cache of decoded strings, parallel to encodedStrings; a null slot means that string has not
    * been decoded yet.
    */
   private static final String[] decodedStrings;

   // Unpacks the encoded string table; entries are decoded lazily by decodeString.
   static {
      // Holds up to eight unpacked strings; a ninth would overflow this array.
      String[] values = new String[8];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Length of the first chunk; after each chunk, the char right after it gives the length of
      // the next one.
      char chunkLength = '>';
      int offset = -1;
      outer:
      while (true) {
         // Seed used for every chunk of the first packed run; the second run switches to seed 3.
         int seed = 77;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int nextMode = -1;
         while (true) {
            int mode = nextMode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int chunkSeed = seed;
            int checkEnd;
            // A one-char or empty chunk skips the XOR pass and is stored as it is.
            if (charCount <= 1) {
               checkEnd = 0;
            } else {
               checkEnd = 1;
            }
            while (true) {
               if (checkEnd != 0) {
                  if (charCount <= index) {
                     // The finished chunk is interned, so equal strings share one instance.
                     String value = new String(chars).intern();
                     // Mode -1 (default) handles chunks of the first run, and mode 0 handles those
                     // of the second run, set up below.
                     switch (mode) {
                        case 0:
                           values[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           // Only the end of the second run publishes the arrays; decodedStrings
                           // is created with the same length of eight.
                           encodedStrings = values;
                           decodedStrings = new String[8];
                           break outer;
                        default:
                           values[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue outer;
                           }
                           // The end of the first run resets offset and length to start the second
                           // run, with its first chunk length set here.
                           packed = "";
                           packedLength = "".length();
                           chunkLength = '\u001a';
                           offset = -1;
                           break;
                     }
                     seed = 3;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     nextMode = 0;
                     break;
                  }
                  checkEnd = 0;
                  continue;
               }
               int mixSeed = chunkSeed;
               int position = index;
               while (true) {
                  char original = chars[position];
                  int salt;
                  // The salt cycles through seven constants by index mod 7, so chars 0 and 7 of a
                  // chunk get the same salt.
                  switch (index % 7) {
                     case 0:
                        salt = 79;
                        break;
                     case 1:
                        salt = 27;
                        break;
                     case 2:
                        salt = 112;
                        break;
                     case 3:
                        salt = 108;
                        break;
                     case 4:
                        salt = 46;
                        break;
                     case 5:
                        salt = 114;
                        break;
                     default:
                        salt = 111;
                        break;
                  }
                  // Each char is XORed with the chunk seed XOR the salt; applying the same XOR
                  // again gives back the input.
                  chars[position] = (char) (original ^ (mixSeed ^ salt));
                  index++;
                  if (chunkSeed != 0) {
                     checkEnd = 1;
                     break;
                  }
                  mixSeed = chunkSeed;
                  position = chunkSeed;
               }
            }
         }
      }
   }

   NodeProxy(Entry owner, @NotNull CacheKey node, EntryKind state, @NlsContexts.DetailedDescription long key,
         @NlsContexts.DetailedDescription CacheContext wrapper, String traceOpName) {
      // Computes the key passed to each entry's key method, then stops with an
      // IllegalArgumentException when state is null, because throwIllegalArgument always throws.
      super(owner, traceOpName);
      long entryKey = key ^ 0x3ebc1edc9e09L;
      String[] flags = Entry.getFlags();
      if (state == null) {
         // Ordinal 0 takes the default branch of throwIllegalArgument, which throws
         // IllegalArgumentException and never returns.
         throwIllegalArgument(0);
      }
      this.owner = owner;
      try {
         this.node = node;
         this.state = state;
         this.wrapper = wrapper;
         // Reads a field of the owner and iterates it with iterator, hasNext and next calls made
         // through Method.invoke.
         Object subtrees = CodeWithMeReflection.field(-5233409292861481530L, key).get(owner);
         Object[] iteratorArgs = CodeWithMeReflection.noArgs();
         Method iteratorMethod = CodeWithMeReflection.method(-5196534403453878081L, key);
         Iterator iterator;
         try {
            iterator = (Iterator) iteratorMethod.invoke(subtrees, iteratorArgs);
         } catch (InvocationTargetException e) {
            // Throws the exception the invoked method threw, not the reflection wrapper, so
            // callers see the real cause.
            throw e.getTargetException();
         }
         // Runs again while flags is null and returns from the constructor once hasNext reports
         // false; an empty collection leaves the map with no entries.
         do {
            Object[] hasNextArgs = CodeWithMeReflection.noArgs();
            Method hasNextMethod = CodeWithMeReflection.method(-5198115312609431867L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (!hasNext) {
               return;
            }
            Object[] nextArgs = CodeWithMeReflection.noArgs();
            Method nextMethod = CodeWithMeReflection.method(-5198064396195203148L, key);
            Object next;
            try {
               next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Entry2 entry = (Entry2) next;
            // Reads a field of this for each element, and for each element puts the entry under
            // the key returned by the call on that entry that takes entryKey.
            Object entryMap = CodeWithMeReflection.field(-5434522537930625633L, key).get(this);
            Object[] keyArgs = CodeWithMeReflection.args(entryKey);
            Method keyMethod = CodeWithMeReflection.method(-5234625546587999533L, key);
            Object entryNodeKey;
            try {
               entryNodeKey = keyMethod.invoke(entry, keyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] putArgs = CodeWithMeReflection.args(entryNodeKey, entry);
            Method putMethod = CodeWithMeReflection.method(-5248520657711531096L, key);
            try {
               // If two entries give the same key, the later one replaces the earlier one in the
               // map.
               putMethod.invoke(entryMap, putArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } while (flags == null);
      } catch (Throwable undeclared) {
         // Rethrows any failure, checked or not, without wrapping, so this constructor can throw
         // checked exceptions it does not declare.
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public CacheKey getNode(long key) {
      try {
         // Key passed to the fallback method below when the stored value is null.
         long nodeKey = key ^ 0x5a3ecf2b4ea8L;
         String[] flags = Entry.getFlags();
         CacheKey cached = (CacheKey) CodeWithMeReflection.field(8959379979543967671L, key).get(this);
         CacheKey result;
         try {
            result = cached;
            // A non-null flags array returns the stored value directly, even when it is null.
            if (flags != null) {
               return result;
            }
            // A stored value is returned as is; only a null one makes the reflective call below.
            if (result != null) {
               return cached;
            }
         } catch (IllegalArgumentException e) {
            // unwrap returns its argument, so this rethrows the same IllegalArgumentException.
            throw unwrap(e);
         }
         Object[] resolveArgs = CodeWithMeReflection.args(nodeKey);
         Method resolveMethod = CodeWithMeReflection.method(8959619530591874019L, key);
         try {
            // The fallback result is returned without being stored here, so each call with a null
            // stored value repeats the call.
            result = (CacheKey) resolveMethod.invoke(this, resolveArgs);
            return result;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   @NotNull
   public EntryKind getState(long key) {
      try {
         try {
            // Reads the stored kind through a reflective field lookup.
            EntryKind kind = (EntryKind) CodeWithMeReflection.field(-6222018956766956121L, key).get(this);
            // For a positive key, a null kind triggers a static call with the argument 1. For a
            // zero or negative key, null is returned despite the @NotNull annotation.
            if (key > 0L && kind == null) {
               Object[] errorArgs = CodeWithMeReflection.args(1);
               Method errorMethod = CodeWithMeReflection.method(-6222378410463054374L, key);
               try {
                  errorMethod.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return kind;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public CacheKey getParentNode(long key) {
      // No parent is reported for any key.
      return null;
   }

   @Override
   public Collection getEntries(long key) {
      try {
         // Calls a no-argument method on a field value of this, and passes that result to a static
         // method whose return value is the Collection returned here.
         Object entryMap = CodeWithMeReflection.field(-8261580079835032493L, key).get(this);
         Object[] valuesArgs = CodeWithMeReflection.noArgs();
         Method valuesMethod = CodeWithMeReflection.method(-8161521760196532610L, key);
         Object values;
         try {
            values = valuesMethod.invoke(entryMap, valuesArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] copyArgs = CodeWithMeReflection.args(values);
         Method copyMethod = CodeWithMeReflection.method(-8161608305574836055L, key);
         try {
            return (Collection) copyMethod.invoke(null, copyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public Connection createEntry(long key, CacheKey node) {
      try {
         // The XORed key is split into three parts: bits 48 to 63, bits 16 to 47, and bits 0 to
         // 15. For example, 0x0001_2345_6789_ABCD gives 0x0001, 0x23456789 and 0xABCD, and
         // scheduleRefresh rebuilds such a long from the same three parts.
         long elementKey = key ^ 0x16ef0fc77f24L;
         int elementHigh = (int) (elementKey >>> 48);
         int elementMid = (int) (elementKey << 16 >>> 32);
         int elementLow = (int) (elementKey << 48 >>> 48);
         // Keys passed to the context and flag calls and to the Connection, each derived from the
         // caller's key by its own XOR constant.
         long contextKey = key ^ 0x4a731e0bab3L;
         long flagKey = key ^ 0x4316d32ee057L;
         long connectionKey = key ^ 0x3fef5d6455b8L;
         // Looks the node up in a map field; a node with no entry gives null.
         Object entryMap = CodeWithMeReflection.field(-409841872714128572L, key).get(this);
         Object[] getArgs = CodeWithMeReflection.args(node);
         Method getMethod = CodeWithMeReflection.method(-438711464589644290L, key);
         Object found;
         try {
            found = getMethod.invoke(entryMap, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Entry2 entry = (Entry2) found;
         try {
            if (entry != null) {
               // The high part is narrowed to char, which keeps all 16 bits because it came from a
               // shift right by 48.
               Object[] elementArgs = CodeWithMeReflection.args((char) elementHigh, elementMid, elementLow);
               Method elementMethod = CodeWithMeReflection.method(-451251084727515721L, key);
               Element2 element;
               try {
                  element = (Element2) elementMethod.invoke(entry, elementArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] contextArgs = CodeWithMeReflection.args(contextKey);
               Method contextMethod = CodeWithMeReflection.method(-453405644920010744L, key);
               Object context;
               try {
                  // The flag comes from a second object, returned by a call on the entry, not from
                  // the entry itself.
                  context = contextMethod.invoke(entry, contextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] flagArgs = CodeWithMeReflection.args(flagKey);
               Method flagMethod = CodeWithMeReflection.method(-452987756165803754L, key);
               boolean flag;
               try {
                  flag = (Boolean) flagMethod.invoke(context, flagArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // Builds the Connection with a constant true in its third position and the flag
               // read above in its last.
               return new Connection(node, element, true, connectionKey, flag);
            }
            // No entry for the node means no connection.
            return null;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public boolean isAttached(CacheKey node, long key) {
      try {
         // Argument for the boolean check on the entry when the key is not negative.
         long attachedKey = key ^ 0x4643cc8b8a1eL;
         String[] flags = Entry.getFlags();
         Object entryMap = CodeWithMeReflection.field(-9072875929164096739L, key).get(this);
         Object[] getArgs = CodeWithMeReflection.args(node);
         Method getMethod = CodeWithMeReflection.method(-9101709244678384217L, key);
         Object found;
         try {
            found = getMethod.invoke(entryMap, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Entry2 entry = (Entry2) found;
         Entry2 target;
         Object[] attachedArgs;
         boolean attached;
         check:
         {
            try {
               target = entry;
               attachedArgs = flags;
               // A negative key skips the missing-entry check, and the flags array becomes the
               // argument list of the call below.
               if (key < 0L) {
                  break check;
               }
               if (attachedArgs == null) {
                  // With no flags and no entry for the node, the result is false without any
                  // further call.
                  if (target == null) {
                     return false;
                  }
               }
            } catch (IllegalArgumentException e) {
               throw unwrap(e);
            }
            try {
               attachedArgs = CodeWithMeReflection.args(attachedKey);
            } catch (IllegalArgumentException e) {
               throw unwrap(e);
            }
         }
         try {
            Method attachedMethod = CodeWithMeReflection.method(-9084700846168894706L, key);
            try {
               // The result is the boolean returned by the method invoked on the entry.
               attached = (Boolean) attachedMethod.invoke(target, attachedArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flags != null) {
               return attached;
            }
            // With flags null, the result is the check result unchanged; the two branches only
            // restate it.
            if (!attached) {
               return false;
            }
            return true;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   @NotNull
   public Collection collectItems(long key, CacheKey node) {
      try {
         // Argument for the item call on the container when the key is not negative.
         long itemsKey = key ^ 0x1138dfc4b272L;
         String[] flags = Entry.getFlags();
         Object entryMap = CodeWithMeReflection.field(7133376474676509685L, key).get(this);
         Object[] getArgs = CodeWithMeReflection.args(node);
         Method getMethod = CodeWithMeReflection.method(7014436545177171279L, key);
         Object found;
         try {
            found = getMethod.invoke(entryMap, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The map value is cast to Container here, while other methods cast values from a map
         // field to Entry2.
         Container container = (Container) found;
         Collection items;
         resolved:
         {
            Container source;
            Object[] itemsArgs;
            fromContainer:
            {
               withKey:
               {
                  try {
                     source = container;
                     itemsArgs = flags;
                     // A negative key goes straight to the item call, with the flags array as its
                     // argument list and the container as its target even if null.
                     if (key < 0L) {
                        break fromContainer;
                     }
                     // When flags is non-null or the container exists, the item call gets the
                     // derived key as its only argument.
                     if (itemsArgs != null) {
                        break withKey;
                     }
                     if (source != null) {
                        break withKey;
                     }
                  } catch (IllegalArgumentException e) {
                     throw unwrap(e);
                  }
                  // Reached only when flags is null and there is no container; the items are then
                  // the List returned by a static no-argument method.
                  Object[] emptyArgs = CodeWithMeReflection.noArgs();
                  Method emptyMethod = CodeWithMeReflection.method(7018396776496522960L, key);
                  try {
                     items = (List) emptyMethod.invoke(null, emptyArgs);
                     break resolved;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               itemsArgs = CodeWithMeReflection.args(itemsKey);
            }
            Method itemsMethod = CodeWithMeReflection.method(7006533030575845570L, key);
            try {
               items = (Collection) itemsMethod.invoke(source, itemsArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         try {
            // For a positive key, a null collection triggers a static call with the argument 2
            // before it is returned.
            if (key > 0L && items == null) {
               Object[] errorArgs = CodeWithMeReflection.args(2);
               Method errorMethod = CodeWithMeReflection.method(7133679600142057088L, key);
               try {
                  errorMethod.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return items;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public String describeNode(CacheKey node) {
      try {
         // This method takes no key argument, so it uses a fixed key for all its reflective
         // lookups and derived keys.
         long key = 122113452829546L;
         long contextKey = key ^ 0x16e092532982L;
         long nameKey = key ^ 0x1b3d0184623eL;
         long fallbackKey = key ^ 0x23d19536b635L;
         // Stays null unless an entry exists for the node and its name call is reached.
         String description = null;
         String[] flags = Entry.getFlags();
         Object entryMap = CodeWithMeReflection.field(7601760316312563829L, key).get(this);
         Object[] getArgs = CodeWithMeReflection.args(node);
         Method getMethod = CodeWithMeReflection.method(7699027227740847823L, key);
         Object found;
         try {
            found = getMethod.invoke(entryMap, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Entry2 entry = (Entry2) found;
         lookup:
         {
            Entry2 target;
            try {
               target = entry;
               // With flags null, a missing entry skips the lookup, so the fallback below supplies
               // the result.
               if (flags == null) {
                  if (target == null) {
                     break lookup;
                  }
               }
            } catch (IllegalArgumentException e) {
               throw unwrap(e);
            }
            // The name comes from a second object, returned by a call on the entry with
            // contextKey, not from the entry itself.
            Object[] contextArgs = CodeWithMeReflection.args(contextKey);
            Method contextMethod = CodeWithMeReflection.method(7675329692119948089L, key);
            Object context;
            try {
               context = contextMethod.invoke(target, contextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] nameArgs = CodeWithMeReflection.args(nameKey);
            Method nameMethod = CodeWithMeReflection.method(7675765656592234331L, key);
            try {
               description = (String) nameMethod.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         String result;
         try {
            result = description;
            // A non-null flags array returns the looked-up value, even when null.
            if (flags != null) {
               return result;
            }
            if (result != null) {
               return description;
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         // When there is no entry, or the entry gives a null name, the result comes from a call on
         // the node itself with fallbackKey.
         Object[] fallbackArgs = CodeWithMeReflection.args(fallbackKey);
         Method fallbackMethod = CodeWithMeReflection.method(7704807685909465051L, key);
         try {
            result = (String) fallbackMethod.invoke(node, fallbackArgs);
            return result;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public Connection attachEntry(CacheKey node, long key, Element2 element) {
      try {
         // Derived keys for the attach, check, bind, update, commit and connect calls; the check
         // key is split into three parts the same way as in createEntry.
         long attachKey = key ^ 0x4dce56f926a3L;
         long checkKey = key ^ 0x60f3fb4f92cL;
         int checkHigh = (int) (checkKey >>> 48);
         int checkMid = (int) (checkKey << 16 >>> 32);
         int checkLow = (int) (checkKey << 48 >>> 48);
         long bindKey = key ^ 0x1827ab468fd3L;
         long updateKey = key ^ 0xcac4d45a538L;
         long commitKey = key ^ 0x44af14f124f3L;
         long connectKey = key ^ 0x77c438fd8803L;
         String[] flags = Entry.getFlags();
         Object entryMap = CodeWithMeReflection.field(8236104297376820039L, key).get(this);
         Object[] getArgs = CodeWithMeReflection.args(node);
         Method getMethod = CodeWithMeReflection.method(8208397440408331773L, key);
         Object found;
         try {
            found = getMethod.invoke(entryMap, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The entry for the node decides whether the attach steps run at all.
         Entry2 entry = (Entry2) found;
         NodeProxy self;
         Object[] connectArgs;
         connect:
         {
            prepare:
            {
               update:
               {
                  try {
                     // A missing entry skips the attach steps and goes straight to building the
                     // connection with connectKey and node.
                     if (entry == null) {
                        break update;
                     }
                     self = this;
                     connectArgs = flags;
                     // A negative key skips the attach steps and invokes the connect method with
                     // the flags array as its argument list.
                     if (key < 0L) {
                        break connect;
                     }
                     // A non-null flags array also skips the attach steps, but the connect call
                     // still gets connectKey and node.
                     if (connectArgs != null) {
                        break prepare;
                     }
                  } catch (IllegalArgumentException e) {
                     throw unwrap(e);
                  }
                  // Reads a field of this and passes the entry, the element and a null last
                  // argument to a call on that field value.
                  Object cache = CodeWithMeReflection.field(8236217540012303349L, key).get(self);
                  Object[] attachArgs = CodeWithMeReflection.args(attachKey, entry, element, null);
                  Method attachMethod = CodeWithMeReflection.method(8194062607126846244L, key);
                  AttachResult result;
                  try {
                     result = (AttachResult) attachMethod.invoke(cache, attachArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  try {
                     Object[] checkArgs = CodeWithMeReflection.args((char) checkHigh, checkMid, checkLow);
                     Method checkMethod = CodeWithMeReflection.method(8181672477612465662L, key);
                     boolean changed;
                     try {
                        // The returned object's boolean check decides whether the three follow-up
                        // calls run.
                        changed = (Boolean) checkMethod.invoke(result, checkArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     // When the check is true, the entry first gets the element with true. Then
                     // the same field is read again for each of two calls, the first with true and
                     // a null argument and the second with commitKey, in that order.
                     if (changed) {
                        Object[] bindArgs = CodeWithMeReflection.args(bindKey, element, true);
                        Method bindMethod = CodeWithMeReflection.method(8241159202525615339L, key);
                        try {
                           bindMethod.invoke(entry, bindArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object updateTarget = CodeWithMeReflection.field(8236217540012303349L, key).get(this);
                        Object[] updateArgs = CodeWithMeReflection.args(updateKey, true, null);
                        Method updateMethod = CodeWithMeReflection.method(8194322946001651758L, key);
                        try {
                           updateMethod.invoke(updateTarget, updateArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object commitTarget = CodeWithMeReflection.field(8236217540012303349L, key).get(this);
                        Object[] commitArgs = CodeWithMeReflection.args(commitKey);
                        Method commitMethod = CodeWithMeReflection.method(8193368559654462762L, key);
                        try {
                           commitMethod.invoke(commitTarget, commitArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }
                  } catch (IllegalArgumentException e) {
                     throw unwrap(e);
                  }
               }
               self = this;
            }
            connectArgs = CodeWithMeReflection.args(connectKey, node);
         }
         Method connectMethod = CodeWithMeReflection.method(8236480742496914685L, key);
         try {
            // Each path that reaches here ends in the same connect method on this; only its
            // argument list differs.
            return (Connection) connectMethod.invoke(self, connectArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public void removeNode(long key, CacheKey node) {
      try {
         // Derived keys for the collect, remove, detach, state, attach and release calls; the
         // remove key is split into three parts the same way as in createEntry.
         long collectKey = key ^ 0x54cf5afc9ef6L;
         long removeKey = key ^ 0x1272aa64608L;
         int removeHigh = (int) (removeKey >>> 48);
         int removeMid = (int) (removeKey << 16 >>> 32);
         int removeLow = (int) (removeKey << 48 >>> 48);
         long detachKey = key ^ 0x121f4b0e1e16L;
         long stateKey = key ^ 0x23bdcece342L;
         long attachKey = key ^ 0x9eb9ef28e44L;
         long releaseKey = key ^ 0x4d448a03aab7L;
         String[] flags = Entry.getFlags();
         // Gets the items by calling a method on this with collectKey and node; the items are
         // walked twice below, each pass with its own iterator.
         Object[] collectArgs = CodeWithMeReflection.args(collectKey, node);
         Method collectMethod = CodeWithMeReflection.method(-285675805381644322L, key);
         Collection items;
         try {
            items = (Collection) collectMethod.invoke(this, collectArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         body:
         {
            try {
               Object[] iteratorArgs = CodeWithMeReflection.noArgs();
               Method iteratorMethod = CodeWithMeReflection.method(-53629096548437006L, key);
               Object iterator;
               try {
                  iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // The first pass: each element gets the removal call with the split key, and the
               // loop goes on until hasNext reports false.
               while (true) {
                  Object[] hasNextArgs = CodeWithMeReflection.noArgs();
                  Method hasNextMethod = CodeWithMeReflection.method(-53854143207758247L, key);
                  boolean hasNext;
                  try {
                     hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object item = null;
                  int restart;
                  if (hasNext) {
                     Object[] nextArgs = CodeWithMeReflection.noArgs();
                     Method nextMethod = CodeWithMeReflection.method(-53764330966761688L, key);
                     try {
                        item = nextMethod.invoke(iterator, nextArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     restart = 0;
                  } else {
                     restart = 1;
                  }
                  while (true) {
                     Object pending = null;
                     int phase;
                     select:
                     {
                        if (restart == 0) {
                           Element2 element = (Element2) item;
                           removal:
                           {
                              try {
                                 Object[] removeArgs = CodeWithMeReflection.args((char) removeHigh, removeMid, removeLow);
                                 Method removeMethod = CodeWithMeReflection.method(-4094366819957790L, key);
                                 try {
                                    removeMethod.invoke(element, removeArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                              } catch (Throwable e) {
                                 // a failed removal does not stop the sweep
                                 break removal;
                              }
                              // After a successful removal, a negative key sends control to the
                              // second pass's next-step branch with the flags array as its pending
                              // value.
                              pending = flags;
                              if (key < 0L) {
                                 phase = 1;
                                 break select;
                              }
                              if (pending != null) {
                                 phase = 0;
                                 break select;
                              }
                           }
                           if (flags != null) {
                              restart = 1;
                              continue;
                           }
                           // With flags null, control returns to the outer loop for the next
                           // element.
                           break;
                        }
                        // Once the first pass runs out of elements, a fresh iterator is taken from
                        // the same items for the second pass.
                        Object[] restartArgs = CodeWithMeReflection.noArgs();
                        Method restartMethod = CodeWithMeReflection.method(-53629096548437006L, key);
                        try {
                           item = (Iterator) restartMethod.invoke(items, restartArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        // A zero or negative key treats the fresh iterator as the current item and
                        // repeats the removal branch; only a positive key moves on to the second
                        // pass.
                        if (key <= 0L) {
                           restart = 0;
                           continue;
                        }
                        iterator = item;
                        phase = 0;
                     }
                     // Phase 0 asks the iterator for hasNext, and phase 1 handles the element it
                     // reported; a false hasNext ends the sweep.
                     while (true) {
                        if (phase != 0) {
                           boolean hasMore = (Boolean) pending;
                           if (hasMore) {
                              Object[] nextArgs = CodeWithMeReflection.noArgs();
                              Method nextMethod = CodeWithMeReflection.method(-53764330966761688L, key);
                              Object next;
                              try {
                                 next = nextMethod.invoke(iterator, nextArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              Element2 element = (Element2) next;
                              Object[] detachArgs = CodeWithMeReflection.args(detachKey);
                              Method detachMethod = CodeWithMeReflection.method(-15022401876415543L, key);
                              try {
                                 // Each element in the second pass gets the detach call before its
                                 // ButtonState is read.
                                 detachMethod.invoke(element, detachArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              Object[] buttonStateArgs = CodeWithMeReflection.noArgs();
                              Method buttonStateMethod = CodeWithMeReflection.method(-53580677019223783L, key);
                              ButtonState buttonState;
                              try {
                                 buttonState = (ButtonState) buttonStateMethod.invoke(element, buttonStateArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              if (flags != null) {
                                 return;
                              }
                              proceed:
                              {
                                 // For a positive key with flags null, a null ButtonState skips
                                 // the validity check and the sweep moves on to the next element.
                                 ButtonState checked = buttonState;
                                 Object[] validArgs = flags;
                                 if (key > 0L) {
                                    if (validArgs == null && checked == null) {
                                       break proceed;
                                    }
                                    validArgs = CodeWithMeReflection.args(stateKey);
                                 }
                                 Method validMethod = CodeWithMeReflection.method(-28470790454354857L, key);
                                 boolean valid;
                                 try {
                                    // The validity check runs on the ButtonState with stateKey
                                    // when the key is positive, and with the flags array as its
                                    // argument list otherwise.
                                    valid = (Boolean) validMethod.invoke(checked, validArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 if (!valid) {
                                    // put the element back and stop
                                    Object[] attachArgs = CodeWithMeReflection.args(node, attachKey, element);
                                    // The reattach call on this takes node, attachKey and element
                                    // in that order.
                                    Method attachMethod = CodeWithMeReflection.method(-285615746162680986L, key);
                                    try {
                                       attachMethod.invoke(this, attachArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                    // With a non-negative key and flags null, the sweep stops
                                    // after the reattach and the release call below still runs.
                                    if (key >= 0L) {
                                       if (flags != null) {
                                          break proceed;
                                       }
                                       break;
                                    }
                                    return;
                                 }
                              }
                              if (flags != null) {
                                 break;
                              }
                              // A valid state goes back to phase 0 to ask for the next element.
                              phase = 0;
                              continue;
                           }
                           break;
                        }
                        Object[] moreArgs = CodeWithMeReflection.noArgs();
                        Method moreMethod = CodeWithMeReflection.method(-53854143207758247L, key);
                        try {
                           pending = moreMethod.invoke(iterator, moreArgs);
                           phase = 1;
                           continue;
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }
                     break body;
                  }
               }
            } catch (Throwable e) {
               // Failure path: the release call runs on a field value with releaseKey, then the
               // original exception is rethrown unchanged.
               Object releaseTarget = CodeWithMeReflection.field(-285725841072788047L, key).get(this);
               Object[] releaseArgs = CodeWithMeReflection.args(releaseKey);
               Method releaseMethod = CodeWithMeReflection.method(-4300598283572370L, key);
               try {
                  releaseMethod.invoke(releaseTarget, releaseArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               throw e;
            }
         }
         // Normal path: the same release call runs once the sweep ends.
         Object releaseTarget = CodeWithMeReflection.field(-285725841072788047L, key).get(this);
         Object[] releaseArgs = CodeWithMeReflection.args(releaseKey);
         Method releaseMethod = CodeWithMeReflection.method(-4300598283572370L, key);
         try {
            releaseMethod.invoke(releaseTarget, releaseArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   public void scheduleRefresh(char keyHigh, boolean sync, int keyMid, int keyLow) {
      try {
         // Rebuilds a long from three parts: the char shifted to bits 48 to 63, the int shifted
         // into bits 16 to 47 with its sign bits cleared by the shift left by 32, and the low 16
         // bits of the last int. Parts 0x0001, 0x23456789 and 0xABCD give 0x0001_2345_6789_ABCD.
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
         // The task captures only sync, so refreshAll gets the caller's value when it runs later.
         Object[] submitArgs = CodeWithMeReflection.args((Runnable) () -> refreshAll(sync));
         Method submitMethod = CodeWithMeReflection.method(-6230730407106541441L, key);
         try {
            // The task is handed to the application executor service and this method returns
            // without waiting for it; any failure inside the task stays with the executor.
            submitMethod.invoke(appExecutorService, submitArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   private void refreshAll(boolean sync) {
      try {
         // This method takes no key argument, so it uses a fixed key for all its reflective
         // lookups and derived keys.
         long key = 108507132827187L;
         long lockKey = key ^ 0x2b2c4151ef48L;
         long acquireKey = key ^ 0x1f982d94f647L;
         long syncKey = key ^ 0x4692a91a9cdL;
         long filterKey = key ^ 0x648fdfea4353L;
         long collectKey = key ^ 0x199cd05d1762L;
         long refreshKey = key ^ 0x5ac3c9550112L;
         long finishKey = key ^ 0x6641b0699f8cL;
         int finishHigh = (int) (finishKey >>> 48);
         int finishMid = (int) (finishKey << 16 >>> 32);
         int finishLow = (int) (finishKey << 48 >>> 48);
         String[] flags = Entry.getFlags();
         // Every field read in this method uses the same constant, so each read returns the
         // current value of that one field of this.
         Object ownerRef = CodeWithMeReflection.field(-7771097408155843170L, key).get(this);
         Object[] lockArgs = CodeWithMeReflection.args(lockKey);
         // Before the main work, two calls are made in order on a value read from that field: the
         // first returns an object, and the second is called on that object with acquireKey.
         Method lockMethod = CodeWithMeReflection.method(-7510998497805256450L, key);
         Object lock;
         try {
            lock = lockMethod.invoke(ownerRef, lockArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] acquireArgs = CodeWithMeReflection.args(acquireKey);
         Method acquireMethod = CodeWithMeReflection.method(-7511310178488059351L, key);
         try {
            acquireMethod.invoke(lock, acquireArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Entry target;
         NodeProxy self;
         done:
         {
            Throwable failure;
            failed:
            {
               boolean updated;
               check:
               {
                  try {
                     // With sync true and flags null, only a call on the field value with syncKey
                     // is made, and the method returns right after it.
                     updated = sync;
                     if (flags != null) {
                        break check;
                     }
                     if (updated) {
                        Object syncTarget = CodeWithMeReflection.field(-7771097408155843170L, key).get(this);
                        Object[] syncArgs = CodeWithMeReflection.args(syncKey);
                        Method syncMethod = CodeWithMeReflection.method(-7494772984165987550L, key);
                        try {
                           syncMethod.invoke(syncTarget, syncArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        if (flags == null) {
                           return;
                        }
                     }
                  } catch (IllegalArgumentException e) {
                     throw unwrap(e);
                  }
                  try {
                     try {
                        target = (Entry) CodeWithMeReflection.field(-7771097408155843170L, key).get(this);
                        self = this;
                        if (flags != null) {
                           break done;
                        }
                        // The field value gets filterKey, false and the isCompatible predicate,
                        // and its result is passed with collectKey to a call on the Entry read
                        // from the field.
                        Object filterTarget = CodeWithMeReflection.field(-7771097408155843170L, key).get(self);
                        Object[] filterArgs = CodeWithMeReflection.args(filterKey, false,
                              (Predicate<ButtonState>) NodeProxy::isCompatible);
                        Method filterMethod = CodeWithMeReflection.method(-7506518241390547387L, key);
                        Object filtered;
                        try {
                           filtered = filterMethod.invoke(filterTarget, filterArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] collectArgs = CodeWithMeReflection.args(filtered, collectKey);
                        Method collectMethod = CodeWithMeReflection.method(-7506092684398957901L, key);
                        Object collected;
                        try {
                           collected = collectMethod.invoke(target, collectArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] emptyArgs = CodeWithMeReflection.noArgs();
                        Method emptyMethod = CodeWithMeReflection.method(-7494366856563986192L, key);
                        try {
                           // The boolean from a no-argument call on the collected result decides
                           // whether the refresh call below runs.
                           updated = (Boolean) emptyMethod.invoke(collected, emptyArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                     }
                  } catch (Throwable e) {
                     // Any failure in the filter or collect steps is saved, the closing call below
                     // is made, and then the failure is rethrown.
                     failure = e;
                     break failed;
                  }
               }
               try {
                  try {
                     // The refresh call with refreshKey runs only when the boolean above is false.
                     if (!updated) {
                        Object refreshTarget = CodeWithMeReflection.field(-7771097408155843170L, key).get(this);
                        Object[] refreshArgs = CodeWithMeReflection.args(refreshKey);
                        Method refreshMethod = CodeWithMeReflection.method(-7511176362451004739L, key);
                        try {
                           refreshMethod.invoke(refreshTarget, refreshArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }
                  } catch (IllegalArgumentException e) {
                     throw unwrap(e);
                  }
               } catch (Throwable e) {
                  // A failure in the refresh call takes the same path as one in the filter step:
                  // the closing call runs, then the failure is rethrown.
                  failure = e;
                  break failed;
               }
               target = (Entry) CodeWithMeReflection.field(-7771097408155843170L, key).get(this);
               self = this;
               break done;
            }
            // Closing call on the failure path: it takes the split finishKey parts with the value
            // of a second field placed between the middle and low parts.
            Object finishTarget = CodeWithMeReflection.field(-7771097408155843170L, key).get(this);
            Object[] finishArgs = CodeWithMeReflection.args((char) finishHigh, finishMid,
                  CodeWithMeReflection.field(-7771693287261091736L, key).get(this), finishLow);
            Method finishMethod = CodeWithMeReflection.method(-7766035209022551501L, key);
            try {
               finishMethod.invoke(finishTarget, finishArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            throw failure;
         }
         // Closing call on the normal path, with the same arguments, made on the field value read
         // just before.
         Object[] finishArgs = CodeWithMeReflection.args((char) finishHigh, finishMid,
               CodeWithMeReflection.field(-7771693287261091736L, key).get(self), finishLow);
         Method finishMethod = CodeWithMeReflection.method(-7766035209022551501L, key);
         try {
            finishMethod.invoke(target, finishArgs);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Predicate used by refreshAll's filter call. A ButtonState that is not a PlainEntry, including
    * null, passes. A PlainEntry passes only if its reflective check with the split key returns
    * true.
    */
   private static boolean isCompatible(ButtonState buttonState) {
      try {
         long key = 88317211603910L;
         long checkKey = key ^ 0x2c8e244d1024L;
         int checkHigh = (int) (checkKey >>> 48);
         int checkMid = (int) (checkKey << 16 >>> 32);
         int checkLow = (int) (checkKey << 48 >>> 48);
         String[] flags = Entry.getFlags();
         try {
            boolean compatible = buttonState instanceof PlainEntry;
            // A non-null flags array returns the instanceof result, reversing the outcome for
            // non-PlainEntry states.
            if (flags != null) {
               return compatible;
            }
            if (!compatible) {
               return true;
            }
            PlainEntry entry = (PlainEntry) buttonState;
            Object[] checkArgs = CodeWithMeReflection.args((char) checkHigh, checkMid, checkLow);
            Method checkMethod = CodeWithMeReflection.method(8222455511796103039L, key);
            try {
               compatible = (Boolean) checkMethod.invoke(entry, checkArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            return compatible;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Always throws. Ordinals 1 and 2 give an IllegalStateException built from one format string
    * with two arguments. Any other ordinal, such as the constructor's 0, gives an
    * IllegalArgumentException built from a different format string with three arguments.
    */
   private static void throwIllegalArgument(int ordinal) {
      try {
         // Fixed key whose low 32 bits are passed as the third argument to every decodeString call
         // here.
         long key = 120063397979182L;
         String[] flags = Entry.getFlags();
         String format;
         pickFormat:
         {
            try {
               switch (ordinal) {
                  case 1:
                  case 2:
                     break;
                  default:
                     format = decodeString(1882165200 + 6412, -1882165200 - 23466, (int) key);
                     break pickFormat;
               }
            } catch (IllegalArgumentException e) {
               throw unwrap(e);
            }
            // Ordinals 1 and 2 fall through to this format string; every other ordinal takes the
            // one chosen above.
            format = decodeString(1882165200 + 6413, -1882165200 - 28558, (int) key);
         }
         int size;
         pickSize:
         {
            try {
               // Array size matches the format: two arguments for ordinals 1 and 2 and three
               // otherwise, unless flags is non-null, which keeps the ordinal as the size.
               size = ordinal;
               if (flags != null) {
                  break pickSize;
               }
               switch (size) {
                  case 1:
                  case 2:
                     size = 2;
                     break pickSize;
                  default:
                     break;
               }
            } catch (IllegalArgumentException e) {
               throw unwrap(e);
            }
            size = 3;
         }
         Object[] formatArgs;
         firstArg:
         {
            otherFirstArg:
            {
               try {
                  formatArgs = new Object[size];
                  if (flags != null) {
                     break firstArg;
                  }
                  switch (ordinal) {
                     case 1:
                     case 2:
                        break otherFirstArg;
                     default:
                        break;
                  }
               } catch (IllegalArgumentException e) {
                  throw unwrap(e);
               }
               try {
                  // First argument for any ordinal other than 1 or 2.
                  formatArgs[0] = decodeString(1882165200 + 6414, 1882165200 + 20846, (int) key);
                  if (flags != null) {
                     break otherFirstArg;
                  }
                  break firstArg;
               } catch (IllegalArgumentException e) {
                  throw unwrap(e);
               }
            }
            try {
               // First argument for ordinals 1 and 2.
               formatArgs[0] = decodeString(1882165200 + 6415, -1882165200 - 28516, (int) key);
            } catch (IllegalArgumentException e) {
               throw unwrap(e);
            }
         }
         secondArg:
         {
            thirdFormSecondArg:
            {
               try {
                  // Second argument: ordinal 1 takes the middle string, ordinal 2 the last one,
                  // and any other ordinal the first.
                  switch (ordinal) {
                     case 1:
                        break;
                     case 2:
                        break thirdFormSecondArg;
                     default:
                        formatArgs[1] = decodeString(1882165200 + 6408, 1882165200 + 2663, (int) key);
                        if (flags != null) {
                           break;
                        }
                        break secondArg;
                  }
               } catch (IllegalArgumentException e) {
                  throw unwrap(e);
               }
               try {
                  formatArgs[1] = decodeString(1882165200 + 6409, 1882165200 + 7659, (int) key);
                  if (flags != null) {
                     break thirdFormSecondArg;
                  }
                  break secondArg;
               } catch (IllegalArgumentException e) {
                  throw unwrap(e);
               }
            }
            try {
               formatArgs[1] = decodeString(1882165200 + 6410, 1882165200 + 16632, (int) key);
            } catch (IllegalArgumentException e) {
               throw unwrap(e);
            }
         }
         try {
            switch (ordinal) {
               case 1:
               case 2:
                  break;
               default:
                  // Only the three-argument form fills the third slot.
                  formatArgs[2] = decodeString(1882165200 + 6411, -1882165200 - 18558, (int) key);
                  break;
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         RuntimeException failure;
         build:
         {
            String message;
            try {
               // String.format fills the format with the decoded arguments; a format that expects
               // more arguments than given would throw here instead.
               message = String.format(format, formatArgs);
               switch (ordinal) {
                  case 1:
                  case 2:
                     break;
                  default:
                     failure = new IllegalArgumentException(message);
                     break build;
               }
            } catch (IllegalArgumentException e) {
               throw unwrap(e);
            }
            // Ordinals 1 and 2 reach this line; the other ordinals have already left the block
            // with the IllegalArgumentException.
            failure = new IllegalStateException(message);
         }
         throw failure;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Returns its argument unchanged, so every throw unwrap(e) above rethrows the caught exception.
    */
   private static Throwable unwrap(Throwable ex) {
      return ex;
   }

   // Decodes the string at the slot derived from key1 and key3 once and caches it.
   private static String decodeString(int key1, int key2, int key3) {
      // Slot is the low 16 bits of key1 XOR key3 XOR a constant; it must fall within the
      // eight-entry tables or the lookup throws ArrayIndexOutOfBoundsException.
      int slot = (key1 ^ key3 ^ '\u4cf2') & '\uffff';
      // Decodes each slot once; later calls return the cached string. The check is not
      // synchronized, so concurrent first calls may each decode and store the same slot.
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int seed;
         // The low byte of the first packed char selects the seed from a 256-case table, with the
         // default covering 255.
         switch (chars[0] & 255) {
         case 0:
            seed = 178;
            break;
         case 1:
            seed = 89;
            break;
         case 2:
            seed = 4;
            break;
         case 3:
            seed = 21;
            break;
         case 4:
            seed = 53;
            break;
         case 5:
            seed = 129;
            break;
         case 6:
            seed = 14;
            break;
         case 7:
            seed = 97;
            break;
         case 8:
            seed = 66;
            break;
         case 9:
            seed = 113;
            break;
         case 10:
            seed = 23;
            break;
         case 11:
            seed = 122;
            break;
         case 12:
            seed = 109;
            break;
         case 13:
            seed = 188;
            break;
         case 14:
            seed = 204;
            break;
         case 15:
            seed = 135;
            break;
         case 16:
            seed = 166;
            break;
         case 17:
            seed = 157;
            break;
         case 18:
            seed = 155;
            break;
         case 19:
            seed = 20;
            break;
         case 20:
            seed = 41;
            break;
         case 21:
            seed = 27;
            break;
         case 22:
            seed = 17;
            break;
         case 23:
            seed = 16;
            break;
         case 24:
            seed = 153;
            break;
         case 25:
            seed = 151;
            break;
         case 26:
            seed = 50;
            break;
         case 27:
            seed = 214;
            break;
         case 28:
            seed = 152;
            break;
         case 29:
            seed = 54;
            break;
         case 30:
            seed = 185;
            break;
         case 31:
            seed = 30;
            break;
         case 32:
            seed = 182;
            break;
         case 33:
            seed = 43;
            break;
         case 34:
            seed = 77;
            break;
         case 35:
            seed = 186;
            break;
         case 36:
            seed = 167;
            break;
         case 37:
            seed = 216;
            break;
         case 38:
            seed = 5;
            break;
         case 39:
            seed = 86;
            break;
         case 40:
            seed = 141;
            break;
         case 41:
            seed = 140;
            break;
         case 42:
            seed = 124;
            break;
         case 43:
            seed = 190;
            break;
         case 44:
            seed = 32;
            break;
         case 45:
            seed = 239;
            break;
         case 46:
            seed = 22;
            break;
         case 47:
            seed = 218;
            break;
         case 48:
            seed = 71;
            break;
         case 49:
            seed = 252;
            break;
         case 50:
            seed = 101;
            break;
         case 51:
            seed = 98;
            break;
         case 52:
            seed = 64;
            break;
         case 53:
            seed = 138;
            break;
         case 54:
            seed = 9;
            break;
         case 55:
            seed = 131;
            break;
         case 56:
            seed = 68;
            break;
         case 57:
            seed = 200;
            break;
         case 58:
            seed = 247;
            break;
         case 59:
            seed = 63;
            break;
         case 60:
            seed = 67;
            break;
         case 61:
            seed = 208;
            break;
         case 62:
            seed = 171;
            break;
         case 63:
            seed = 35;
            break;
         case 64:
            seed = 38;
            break;
         case 65:
            seed = 2;
            break;
         case 66:
            seed = 210;
            break;
         case 67:
            seed = 127;
            break;
         case 68:
            seed = 219;
            break;
         case 69:
            seed = 107;
            break;
         case 70:
            seed = 195;
            break;
         case 71:
            seed = 46;
            break;
         case 72:
            seed = 209;
            break;
         case 73:
            seed = 207;
            break;
         case 74:
            seed = 159;
            break;
         case 75:
            seed = 48;
            break;
         case 76:
            seed = 81;
            break;
         case 77:
            seed = 6;
            break;
         case 78:
            seed = 134;
            break;
         case 79:
            seed = 91;
            break;
         case 80:
            seed = 34;
            break;
         case 81:
            seed = 87;
            break;
         case 82:
            seed = 73;
            break;
         case 83:
            seed = 241;
            break;
         case 84:
            seed = 37;
            break;
         case 85:
            seed = 105;
            break;
         case 86:
            seed = 236;
            break;
         case 87:
            seed = 57;
            break;
         case 88:
            seed = 106;
            break;
         case 89:
            seed = 76;
            break;
         case 90:
            seed = 93;
            break;
         case 91:
            seed = 55;
            break;
         case 92:
            seed = 223;
            break;
         case 93:
            seed = 212;
            break;
         case 94:
            seed = 49;
            break;
         case 95:
            seed = 248;
            break;
         case 96:
            seed = 52;
            break;
         case 97:
            seed = 115;
            break;
         case 98:
            seed = 187;
            break;
         case 99:
            seed = 90;
            break;
         case 100:
            seed = 197;
            break;
         case 101:
            seed = 108;
            break;
         case 102:
            seed = 125;
            break;
         case 103:
            seed = 126;
            break;
         case 104:
            seed = 174;
            break;
         case 105:
            seed = 7;
            break;
         case 106:
            seed = 116;
            break;
         case 107:
            seed = 215;
            break;
         case 108:
            seed = 217;
            break;
         case 109:
            seed = 8;
            break;
         case 110:
            seed = 95;
            break;
         case 111:
            seed = 246;
            break;
         case 112:
            seed = 78;
            break;
         case 113:
            seed = 117;
            break;
         case 114:
            seed = 111;
            break;
         case 115:
            seed = 165;
            break;
         case 116:
            seed = 205;
            break;
         case 117:
            seed = 160;
            break;
         case 118:
            seed = 235;
            break;
         case 119:
            seed = 227;
            break;
         case 120:
            seed = 143;
            break;
         case 121:
            seed = 184;
            break;
         case 122:
            seed = 45;
            break;
         case 123:
            seed = 142;
            break;
         case 124:
            seed = 251;
            break;
         case 125:
            seed = 224;
            break;
         case 126:
            seed = 42;
            break;
         case 127:
            seed = 232;
            break;
         case 128:
            seed = 33;
            break;
         case 129:
            seed = 249;
            break;
         case 130:
            seed = 201;
            break;
         case 131:
            seed = 202;
            break;
         case 132:
            seed = 146;
            break;
         case 133:
            seed = 92;
            break;
         case 134:
            seed = 242;
            break;
         case 135:
            seed = 82;
            break;
         case 136:
            seed = 1;
            break;
         case 137:
            seed = 29;
            break;
         case 138:
            seed = 18;
            break;
         case 139:
            seed = 56;
            break;
         case 140:
            seed = 196;
            break;
         case 141:
            seed = 120;
            break;
         case 142:
            seed = 221;
            break;
         case 143:
            seed = 244;
            break;
         case 144:
            seed = 99;
            break;
         case 145:
            seed = 148;
            break;
         case 146:
            seed = 226;
            break;
         case 147:
            seed = 231;
            break;
         case 148:
            seed = 170;
            break;
         case 149:
            seed = 145;
            break;
         case 150:
            seed = 164;
            break;
         case 151:
            seed = 213;
            break;
         case 152:
            seed = 149;
            break;
         case 153:
            seed = 59;
            break;
         case 154:
            seed = 69;
            break;
         case 155:
            seed = 85;
            break;
         case 156:
            seed = 158;
            break;
         case 157:
            seed = 238;
            break;
         case 158:
            seed = 51;
            break;
         case 159:
            seed = 254;
            break;
         case 160:
            seed = 39;
            break;
         case 161:
            seed = 128;
            break;
         case 162:
            seed = 172;
            break;
         case 163:
            seed = 230;
            break;
         case 164:
            seed = 130;
            break;
         case 165:
            seed = 162;
            break;
         case 166:
            seed = 47;
            break;
         case 167:
            seed = 24;
            break;
         case 168:
            seed = 191;
            break;
         case 169:
            seed = 198;
            break;
         case 170:
            seed = 225;
            break;
         case 171:
            seed = 74;
            break;
         case 172:
            seed = 181;
            break;
         case 173:
            seed = 60;
            break;
         case 174:
            seed = 13;
            break;
         case 175:
            seed = 222;
            break;
         case 176:
            seed = 96;
            break;
         case 177:
            seed = 147;
            break;
         case 178:
            seed = 28;
            break;
         case 179:
            seed = 25;
            break;
         case 180:
            seed = 179;
            break;
         case 181:
            seed = 26;
            break;
         case 182:
            seed = 136;
            break;
         case 183:
            seed = 103;
            break;
         case 184:
            seed = 144;
            break;
         case 185:
            seed = 180;
            break;
         case 186:
            seed = 176;
            break;
         case 187:
            seed = 243;
            break;
         case 188:
            seed = 156;
            break;
         case 189:
            seed = 65;
            break;
         case 190:
            seed = 234;
            break;
         case 191:
            seed = 19;
            break;
         case 192:
            seed = 119;
            break;
         case 193:
            seed = 40;
            break;
         case 194:
            seed = 61;
            break;
         case 195:
            seed = 0;
            break;
         case 196:
            seed = 11;
            break;
         case 197:
            seed = 237;
            break;
         case 198:
            seed = 220;
            break;
         case 199:
            seed = 154;
            break;
         case 200:
            seed = 10;
            break;
         case 201:
            seed = 163;
            break;
         case 202:
            seed = 36;
            break;
         case 203:
            seed = 175;
            break;
         case 204:
            seed = 240;
            break;
         case 205:
            seed = 79;
            break;
         case 206:
            seed = 250;
            break;
         case 207:
            seed = 169;
            break;
         case 208:
            seed = 104;
            break;
         case 209:
            seed = 3;
            break;
         case 210:
            seed = 199;
            break;
         case 211:
            seed = 177;
            break;
         case 212:
            seed = 173;
            break;
         case 213:
            seed = 118;
            break;
         case 214:
            seed = 229;
            break;
         case 215:
            seed = 161;
            break;
         case 216:
            seed = 94;
            break;
         case 217:
            seed = 62;
            break;
         case 218:
            seed = 193;
            break;
         case 219:
            seed = 206;
            break;
         case 220:
            seed = 102;
            break;
         case 221:
            seed = 44;
            break;
         case 222:
            seed = 137;
            break;
         case 223:
            seed = 83;
            break;
         case 224:
            seed = 123;
            break;
         case 225:
            seed = 194;
            break;
         case 226:
            seed = 110;
            break;
         case 227:
            seed = 228;
            break;
         case 228:
            seed = 121;
            break;
         case 229:
            seed = 211;
            break;
         case 230:
            seed = 114;
            break;
         case 231:
            seed = 139;
            break;
         case 232:
            seed = 192;
            break;
         case 233:
            seed = 80;
            break;
         case 234:
            seed = 189;
            break;
         case 235:
            seed = 203;
            break;
         case 236:
            seed = 133;
            break;
         case 237:
            seed = 168;
            break;
         case 238:
            seed = 183;
            break;
         case 239:
            seed = 72;
            break;
         case 240:
            seed = 31;
            break;
         case 241:
            seed = 233;
            break;
         case 242:
            seed = 75;
            break;
         case 243:
            seed = 245;
            break;
         case 244:
            seed = 12;
            break;
         case 245:
            seed = 15;
            break;
         case 246:
            seed = 84;
            break;
         case 247:
            seed = 112;
            break;
         case 248:
            seed = 70;
            break;
         case 249:
            seed = 255;
            break;
         case 250:
            seed = 88;
            break;
         case 251:
            seed = 58;
            break;
         case 252:
            seed = 100;
            break;
         case 253:
            seed = 253;
            break;
         case 254:
            seed = 132;
            break;
         default:
            seed = 150;
         }

         // Two starting keys come from the two low bytes of key2 XOR key3, each minus the seed and
         // wrapped into 0 to 255. For example, a low byte of 10 and a seed of 20 give 10 - 20 =
         // -10, plus 256 = 246.
         int mixed = key2 ^ key3;
         int evenKey = (mixed & 255) - seed;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & '\uffff') >>> 8) - seed;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even positions use evenKey and odd positions use oddKey, so the two interleaved runs
         // are decoded independently.
         for (int i = 0; i < chars.length; ++i) {
            switch (i % 2) {
            case 0:
               chars[i] ^= evenKey;
               // After each char, its key is rotated right by 3 within 8 bits and XORed with the
               // decoded char, so each char depends on the ones before it at the same parity and
               // the loop must run in order. For example, a key of 1 rotates to 0x20 before the
               // XOR.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
               break;
            default:
               chars[i] ^= oddKey;
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
            }
         }

         // The decoded string is interned before caching, so repeat calls return the same
         // instance.
         decodedStrings[slot] = new String(chars).intern();
      }

      return decodedStrings[slot];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the throwable is thrown as is. Callers write
      // throw sneakyThrow(x) so the compiler sees the statement end, even though no
      // RuntimeException is ever returned.
      throw (T) thrown;
   }
}
