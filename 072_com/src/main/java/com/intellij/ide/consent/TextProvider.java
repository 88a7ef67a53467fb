/*
 * Supplies the texts of a dialog, such as hints, descriptions, summaries, date labels, headings
 * and button text. It gets them by calling the delegate, a DateService and items that service
 * hands out, all through reflective Method objects that ReflectionHelper looks up from a constant
 * together with the caller's long key. Each method derives sub-keys from that key by XOR, splits
 * some into high and low halves, and usually starts with a null guard that invokes a static
 * routine with a small integer code. Whether NotificationUtil.getStrings() returns null selects
 * between two sets of branches throughout. Fixed texts come from a static table that decodeString
 * decodes lazily and caches.
 */
package com.intellij.ide.consent;

import com.intellij.BundleBase;
import com.intellij.ide.consent.Context;
import com.intellij.ide.asset.ActionAware;
import com.intellij.ide.asset.ActionCollector;
import com.intellij.ide.asset.Entry;
import com.intellij.ide.asset.Item;
import com.intellij.ide.asset.ListenerAdapter;
import com.intellij.ide.consent.asset.ReflectionHelper;
import com.intellij.ide.asset.ValueHolder;
import com.intellij.ide.asset.Visitor;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.proxy.DateService;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached reflectively through ReflectionHelper by numeric keys.
public final class TextProvider implements DialogController {
   /**
    * Required collaborator, checked for null in the constructor before it is stored; being final,
    * it is set once per instance and never replaced afterwards.
    */
   @NotNull
   private final ActionRegistry delegate;
   /**
    * Entries produced by the static initializer, 33 slots; decodeString only reads this array and
    * never writes to it.
    */
   private static final String[] encodedStrings;
   /**
    * Lazy cache parallel to encodedStrings: a slot stays null until decodeString first decodes
    * that index, then holds the interned result for every later call.
    */
   private static final String[] decodedStrings;

   /**
    * Validates and stores the delegate; a null delegate goes to throwError with code 0, which
    * never returns normally, so no instance is built without a delegate.
    */
   public TextProvider(@NotNull long key, @NotNull ActionRegistry delegate, int keyPart) {
      // Joins key as the high 32 bits with keyPart as the low 32 bits; the
      // left-then-unsigned-right shift clears sign extension, so key 1 with keyPart -1 gives
      // 0x1FFFFFFFF rather than -1.
      long combinedKey = key << 32 | (long) keyPart << 32 >>> 32;
      if (delegate == null) {
         throwError(0);
      }
      this.delegate = delegate;
   }

   /**
    * For a positive key, reads a receiver from a field of this instance and calls a method on it
    * with the context, returning that string; for zero or negative keys the context object itself
    * is cast to String and returned. A null result under a non-negative key leads to a static call
    * with code 2, the code throwError turns into an IllegalStateException rather than an
    * IllegalArgumentException.
    */
   @Override
   @NlsSafe
   @NotNull
   public String formatText(@NotNull Context context, long key) {
      // Every failure, checked or not, leaves through the outer catch and rethrow, so callers see
      // the exception the reflective target threw rather than a wrapper around it.
      try {
         Object result = context;
         // Only positive keys reach the field-held receiver; with key zero the result is still the
         // raw context.
         if (key > 0L) {
            try {
               // Null guard: a null context is reported by invoking a static method with code 1
               // before anything dereferences it.
               if (result == null) {
                  Object[] args = ReflectionHelper.arguments(1);
                  Method method = ReflectionHelper.method(1931605144617722071L, key);
                  try {
                     // A null receiver makes Method.invoke call a static method; the return value
                     // is ignored because the guard only matters if it throws.
                     method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                     // Unwraps the reflective wrapper so the exception thrown inside the target is
                     // the one that propagates.
                     throw e.getTargetException();
                  }
               }
            } catch (IllegalArgumentException e) {
               // unwrap hands back the same IllegalArgumentException, so a failure from the guard,
               // including one Method.invoke raises for mismatched arguments, is rethrown
               // unchanged.
               throw unwrap(e);
            }
            // Reads an instance field of this object, resolved by key, to get the receiver for the
            // next call.
            Object target = ReflectionHelper.field(1932033194735724443L, key).get(this);
            Object[] args = ReflectionHelper.arguments(context);
            Method method = ReflectionHelper.method(1951839794974039160L, key);
            try {
               // The returned object replaces the context as result; it must be a String or null
               // for the cast below to succeed.
               result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // When the key is not positive, result still holds the context, so this cast applies to
         // the context object itself.
         String text = (String) result;
         // Negative keys skip this check and may return null; for key 0 a null context arrives
         // here directly and triggers code 2.
         if (key >= 0L && text == null) {
            Object[] args = ReflectionHelper.arguments(2);
            Method method = ReflectionHelper.method(1931605144617722071L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return text;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Validates the context, then calls a method on a field-held receiver with a derived key and
    * the context, returning its string or null unchanged. The raw key is used for both lookups;
    * only the value passed along to the receiver is XORed.
    */
   @Override
   @Nullable
   public String getHint(@NotNull long key, @NotNull Context context) {
      try {
         // XOR with a constant is its own inverse and maps distinct keys to distinct values, so
         // each caller key gives the receiver exactly one hint key.
         long hintKey = key ^ 0x75edb6560aeL;
         try {
            // Code 3 is passed for a null context; unlike formatText this guard runs for every key
            // sign.
            if (context == null) {
               Object[] args = ReflectionHelper.arguments(3);
               Method method = ReflectionHelper.method(-2452645031306041361L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         Object target = ReflectionHelper.field(-2452226455856373597L, key).get(this);
         Object[] args = ReflectionHelper.arguments(hintKey, context);
         Method method = ReflectionHelper.method(-2452303223767827480L, key);
         try {
            // The cast accepts null, which matches the nullable return of this method.
            return (String) method.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Decides with up to three checks whether to format one of two templates, or returns null. The
    * first check always runs; with a non-null getStrings() array, a failed first check is retried
    * by a second one for positive keys, a success formats the first template, and otherwise a
    * third check decides whether the second template is used. With a null array only the first
    * check counts.
    */
   @Override
   @Nullable
   public String getDescription(@NotNull DateService service, long key) {
      try {
         // Split into halves below because the first check takes a long high part and an int low
         // part, the parameter shape of isRecordEligible.
         long recordKey = key ^ 0x42700012dfL;
         long recordKeyHigh = recordKey >>> 32;
         int recordKeyLow = (int) (recordKey << 32 >>> 32);
         long eligibleKey = key ^ 0x166ff4fec724L;
         long messageKey = key ^ 0x284ccdb63070L;
         long itemKey = key ^ 0x1521d3256701L;
         String[] strings = NotificationUtil.getStrings();
         try {
            // Guard code 4 fires only when the getStrings() array is present and the service is
            // null; with a null array a null service reaches the calls below.
            if (strings != null && service == null) {
               Object[] args = ReflectionHelper.arguments(4);
               Method method = ReflectionHelper.method(8146798819300395798L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         // The argument shape (high, low, service) matches isRecordEligible; the result is
         // unboxed, so it must be a non-null Boolean.
         Object[] recordArgs = ReflectionHelper.arguments(recordKeyHigh, recordKeyLow, service);
         Method recordMethod = ReflectionHelper.method(8146976763273470209L, key);
         boolean eligible;
         try {
            eligible = (Boolean) recordMethod.invoke(null, recordArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (strings != null) {
            // Second chance only for positive keys; its (key, service) argument shape matches
            // isEligible.
            if (!eligible && key > 0L) {
               Object[] args = ReflectionHelper.arguments(eligibleKey, service);
               Method method = ReflectionHelper.method(8146458209231251276L, key);
               try {
                  eligible = (Boolean) method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            if (eligible) {
               // Formats the first template with no substitution arguments through a static method
               // given messageKey and returns its result directly; (int) key keeps only the key's
               // low 32 bits for decodeString.
               Object[] args = ReflectionHelper.arguments(messageKey,
                     decodeString(1975093830 + (char) -18522, 1975093830 + (char) -15962, (int) key), new Object[0]);
               Method method = ReflectionHelper.method(8298447681771373896L, key);
               try {
                  return (String) method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            // The (service, key) shape matches hasItem; this third check overwrites eligible
            // before the final test.
            Object[] args = ReflectionHelper.arguments(service, itemKey);
            Method method = ReflectionHelper.method(8146542133491147229L, key);
            try {
               eligible = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // Reached with a null array straight from the first check, or with an array after the
         // third check; both paths format the second template.
         if (eligible) {
            Object[] args = ReflectionHelper.arguments(messageKey,
                  decodeString(1975093830 + (char) -18521, 1975093830 + (char) -9804, (int) key), new Object[0]);
            Method method = ReflectionHelper.method(8298447681771373896L, key);
            try {
               return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // Null when no check passed, so callers must handle a missing description.
         return null;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Rebuilds the caller's long from its two halves, derives recordKey and asks the service for a
    * boolean through a method resolved by the rebuilt key. Guard code 5 fires only when the
    * getStrings() array is present and the service is null.
    */
   private static boolean isRecordEligible(@NotNull long keyHigh, int keyLow, @NotNull DateService service) {
      try {
         // Example: keyHigh 5 and keyLow 7 rebuild 0x500000007, the same long a caller split into
         // those halves.
         long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
         long recordKey = key ^ 0x50209621aca6L;
         String[] strings = NotificationUtil.getStrings();
         try {
            if (strings != null && service == null) {
               Object[] args = ReflectionHelper.arguments(5);
               Method method = ReflectionHelper.method(7192316906181286345L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         Object[] args = ReflectionHelper.arguments(recordKey);
         Method method = ReflectionHelper.method(7037908208765624466L, key);
         try {
            return (Boolean) method.invoke(service, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Same pattern as isRecordEligible, but the key arrives whole and the guard passes code 6; the
    * Boolean from the service method is unboxed, so it must not be null.
    */
   private static boolean isEligible(@NotNull long key, @NotNull DateService service) {
      try {
         long eligibleKey = key ^ 0x3fa8b45278bL;
         String[] strings = NotificationUtil.getStrings();
         try {
            if (strings != null && service == null) {
               Object[] args = ReflectionHelper.arguments(6);
               Method method = ReflectionHelper.method(-5320114334695289806L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         Object[] args = ReflectionHelper.arguments(eligibleKey);
         Method method = ReflectionHelper.method(-5200476210010698686L, key);
         try {
            return (Boolean) method.invoke(service, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Fetches an item from an ActionAware service and lets it run a fresh ActionCollector; the
    * answer is true only if that call returns Boolean.TRUE. With a getStrings() array present, a
    * service that is not ActionAware yields false without any call; with a null array the cast is
    * applied to every service.
    */
   private static boolean hasItem(@NotNull DateService service, long key) {
      try {
         long itemKey = key ^ 0x2987a2da6e85L;
         // Example: itemKey 0x0000000500000007 splits into high 5 and low 7; the low half keeps
         // its bits as an int, so 0xFFFFFFFF becomes -1.
         long itemKeyHigh = itemKey >>> 32;
         int itemKeyLow = (int) (itemKey << 32 >>> 32);
         long collectKey = key ^ 0x19e882a58cc4L;
         long collectKeyHigh = collectKey >>> 32;
         int collectKeyLow = (int) (collectKey << 32 >>> 32);
         String[] strings = NotificationUtil.getStrings();
         try {
            if (strings != null && service == null) {
               Object[] args = ReflectionHelper.arguments(7);
               Method method = ReflectionHelper.method(1589255534444129303L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         // With a null array the condition is true for any service, so the cast below then runs
         // unconditionally.
         if (strings == null || service instanceof ActionAware) {
            ActionAware aware = (ActionAware) service;
            Boolean expected = Boolean.TRUE;
            Object[] args = ReflectionHelper.arguments(itemKeyHigh, itemKeyLow);
            Method method = ReflectionHelper.method(1444662609625035795L, key);
            Object item;
            try {
               item = method.invoke(aware, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // A new collector per call, so no state carries over from one query to the next.
            ActionCollector collector = new ActionCollector();
            Object[] collectArgs = ReflectionHelper.arguments(collectKeyHigh, collectKeyLow, collector);
            Method collectMethod = ReflectionHelper.method(1444671692453600498L, key);
            Object collected;
            try {
               collected = collectMethod.invoke(item, collectArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // equals on Boolean.TRUE is null-safe and rejects any non-Boolean result, so a null or
            // a string from the item counts as no match.
            boolean matches = expected.equals(collected);
            // Both branches give the same answer: with no array the match is returned directly,
            // otherwise true returns here and false falls through to the final return.
            if (strings == null) {
               return matches;
            }
            if (matches) {
               return true;
            }
         }
         return false;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Builds a summary from either an item on an ActionAware service or a name from the service,
    * then formats a decoded template with it. A non-positive keyHigh returns the raw template. If
    * formatting with a getStrings() array yields null, code 9 is chosen, otherwise code 1; that
    * code goes to the same static method the entry guard uses, and message is returned only if
    * that call returns.
    */
   @Override
   @NlsSafe
   @NotNull
   public String getSummary(@NotNull DateService service, long keyHigh, int keyLow) {
      try {
         // Only keyHigh's sign drives the branching below; keyLow changes the derived keys and
         // nothing else.
         long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
         long itemKey = key ^ 0xba78f7b149cL;
         long itemKeyHigh = itemKey >>> 32;
         int itemKeyLow = (int) (itemKey << 32 >>> 32);
         long visitKey = key ^ 0x3bc8af04f6ddL;
         long visitKeyHigh = visitKey >>> 32;
         int visitKeyLow = (int) (visitKey << 32 >>> 32);
         long nameKey = key ^ 0x7e67d3148183L;
         long formatKey = key ^ 0x1f4d33322d68L;
         String[] strings = NotificationUtil.getStrings();
         try {
            if (strings != null && service == null) {
               Object[] args = ReflectionHelper.arguments(8);
               Method method = ReflectionHelper.method(7788704376377103886L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         String summary = null;
         boolean resolved = false;
         // Starts as the getStrings() array itself and stays the argument list for the name call
         // unless keyHigh is positive and the item path is not taken, in which case it becomes
         // nameKey.
         Object[] nameArgs = strings;
         if (keyHigh > 0L) {
            // The item path needs both a getStrings() array and an ActionAware service; otherwise
            // the name path below runs.
            if (strings != null && service instanceof ActionAware) {
               ActionAware aware = (ActionAware) service;
               Object[] args = ReflectionHelper.arguments(itemKeyHigh, itemKeyLow);
               Method method = ReflectionHelper.method(7932346225785589258L, key);
               Item item;
               try {
                  item = (Item) method.invoke(aware, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // The same item method is called twice with the same key halves, once with a fresh
               // Visitor and once with a fresh ValueHolder; the first result becomes detail and
               // the second the leading value.
               Object[] visitArgs = ReflectionHelper.arguments(visitKeyHigh, visitKeyLow, new Visitor());
               Method visitMethod = ReflectionHelper.method(7932425952072771307L, key);
               Object visited;
               try {
                  visited = visitMethod.invoke(item, visitArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // String.valueOf turns a null result into the four letters null, so detail is empty
               // only when the visit returned an actual empty string.
               String detail = String.valueOf(visited);
               ValueHolder holder = new ValueHolder();
               Object[] holderArgs = ReflectionHelper.arguments(visitKeyHigh, visitKeyLow, holder);
               Method holderMethod = ReflectionHelper.method(7932425952072771307L, key);
               Object held;
               try {
                  held = holderMethod.invoke(item, holderArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               String value = String.valueOf(held);
               // Example: value A with detail B gives A, then the decoded separator, then B; an
               // empty detail leaves just A.
               String suffix = StringUtil.isEmpty(detail)
                     ? ""
                     : decodeString(-1958841150 - 6092, -1958841150 - 19496, (int) key) + detail;
               summary = value + suffix;
               resolved = true;
            } else {
               nameArgs = ReflectionHelper.arguments(nameKey);
            }
         }
         // Reached when the item path did not run; the receiver is the service and the arguments
         // are whatever nameArgs holds at this point.
         if (!resolved) {
            Method method = ReflectionHelper.method(7938291963975562699L, key);
            try {
               summary = (String) method.invoke(service, nameArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // Decoded on every path; (int) key drops the key's high 32 bits before decodeString uses
         // it for both slot and seed.
         String message = decodeString(-1958841150 - 6091, -1958841150 - 4435, (int) key);
         // With keyHigh not positive the template is returned as is and the summary computed above
         // is not used.
         if (keyHigh <= 0L) {
            return message;
         }
         // Code 1 is the default; code 9 replaces it only when the array is present and the
         // formatting call returns null.
         int reason = 1;
         if (strings != null) {
            Object[] args = ReflectionHelper.arguments(formatKey, message, new Object[]{summary});
            Method method = ReflectionHelper.method(7940467585859033168L, key);
            try {
               message = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (message != null) {
               return message;
            }
            reason = 9;
         }
         // Calls the same static method as the entry guard with the chosen code; message, possibly
         // null, is returned only if that call does not throw.
         Object[] args = ReflectionHelper.arguments(reason);
         Method method = ReflectionHelper.method(7788704376377103886L, key);
         try {
            method.invoke(null, args);
            return message;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Gets two dates through static calls, compares them under rules set by the key's sign and the
    * getStrings() array, and formats one of two templates with either the first or the second
    * date. With an array and a positive key, a null first or second date returns null and the
    * comparison runs on the current time against the second date.
    */
   @Override
   @NlsSafe
   @Nullable
   public String getDateLabel(@NotNull DateService service, long key) {
      try {
         long firstKey = key ^ 0x77ff4a46efe6L;
         long secondKey = key ^ 0x426e7c671e0dL;
         long messageKey = key ^ 0x73bda149ff58L;
         String[] strings = NotificationUtil.getStrings();
         try {
            if (strings != null && service == null) {
               Object[] args = ReflectionHelper.arguments(10);
               Method method = ReflectionHelper.method(-4744711885553204162L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         // The (service, key) argument shape matches findDate and findItemDate; either date may
         // come back null.
         Object[] firstArgs = ReflectionHelper.arguments(service, firstKey);
         Method firstMethod = ReflectionHelper.method(-4744812474023932179L, key);
         Date firstDate;
         try {
            firstDate = (Date) firstMethod.invoke(null, firstArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] secondArgs = ReflectionHelper.arguments(service, secondKey);
         Method secondMethod = ReflectionHelper.method(-4744565734508598376L, key);
         Date secondDate;
         try {
            secondDate = (Date) secondMethod.invoke(null, secondArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Trace for key 5 with an array: reference starts as firstDate, becomes secondDate after
         // firstDate's null check, then is replaced by the current time, so the comparison runs on
         // now with secondDate as the argument.
         Date reference = firstDate;
         Object[] compareArgs = strings;
         if (key > 0L && strings != null) {
            if (reference == null) {
               return null;
            }
            reference = secondDate;
         }
         // Key 0 with an array skips the block above, so only firstDate is null-checked before now
         // replaces it; negative keys keep firstDate as receiver and the getStrings() array as the
         // argument list.
         if (key >= 0L) {
            if (strings != null) {
               if (reference == null) {
                  return null;
               }
               reference = new Date();
            }
            compareArgs = ReflectionHelper.arguments(secondDate);
         }
         Method compareMethod = ReflectionHelper.method(-4830599303267181808L, key);
         boolean passed;
         try {
            // Invoked on the reference date; a null reference, possible without an array, makes
            // Method.invoke throw NullPointerException for an instance method.
            passed = (Boolean) compareMethod.invoke(reference, compareArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // A passing comparison formats the first template with firstDate; otherwise the second
         // template receives secondDate.
         if (passed) {
            // DateFormatUtil.formatDate runs before the reflective call, so the chosen date is
            // already a string when the format method sees it.
            Object[] args = ReflectionHelper.arguments(messageKey,
                  decodeString(424011450 - 22522, -424011450 - -9409, (int) key),
                  new Object[]{DateFormatUtil.formatDate(firstDate)});
            Method method = ReflectionHelper.method(-4899254752722138528L, key);
            try {
               return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] args = ReflectionHelper.arguments(messageKey,
               decodeString(424011450 - 22521, -424011450 - -8000, (int) key),
               new Object[]{DateFormatUtil.formatDate(secondDate)});
         Method method = ReflectionHelper.method(-4899254752722138528L, key);
         try {
            return (String) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Asks the service for a date using the two halves of a derived key; guard code 11 fires only
    * with a getStrings() array and a null service, and the result may be null.
    */
   @Nullable
   private static Date findDate(@NotNull DateService service, long key) {
      try {
         long dateKey = key ^ 0x3af98b655819L;
         long dateKeyHigh = dateKey >>> 32;
         int dateKeyLow = (int) (dateKey << 32 >>> 32);
         String[] strings = NotificationUtil.getStrings();
         try {
            if (strings != null && service == null) {
               Object[] args = ReflectionHelper.arguments(11);
               Method method = ReflectionHelper.method(5891009935105453016L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         Object[] args = ReflectionHelper.arguments(dateKeyHigh, dateKeyLow);
         Method method = ReflectionHelper.method(5780899618864678402L, key);
         try {
            return (Date) method.invoke(service, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Reads a name from the service, wraps it with a derived key in a new Entry, and lets an item
    * from the same service run that Entry, treating the returned object as a Date. Its guard, code
    * 12, checks only the service and ignores the getStrings() array.
    */
   @Nullable
   private static Date findItemDate(@NotNull DateService service, long key) {
      try {
         long itemKey = key ^ 0x25396167d8a1L;
         long itemKeyHigh = itemKey >>> 32;
         int itemKeyLow = (int) (itemKey << 32 >>> 32);
         long nameKey = key ^ 0x405dc1d1b5dcL;
         long entryKey = key ^ 0x66e7654e94c4L;
         long visitKey = key ^ 0x155641183ae0L;
         long visitKeyHigh = visitKey >>> 32;
         int visitKeyLow = (int) (visitKey << 32 >>> 32);
         String[] strings = NotificationUtil.getStrings();
         try {
            if (service == null) {
               Object[] args = ReflectionHelper.arguments(12);
               Method method = ReflectionHelper.method(-6905663356919604685L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         Date date = null;
         // With an array, a service that is not ActionAware gets null without any call; with a
         // null array every service is cast.
         if (strings != null && !(service instanceof ActionAware)) {
            return date;
         }
         ActionAware aware = (ActionAware) service;
         Object[] args = ReflectionHelper.arguments(itemKeyHigh, itemKeyLow);
         Method method = ReflectionHelper.method(-6762027007216680393L, key);
         Item item;
         try {
            item = (Item) method.invoke(aware, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The name comes from the service itself, not from the item, and is fetched after the
         // item.
         Object[] nameArgs = ReflectionHelper.arguments(nameKey);
         Method nameMethod = ReflectionHelper.method(-6805435049605036412L, key);
         String name;
         try {
            name = (String) nameMethod.invoke(aware, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] visitArgs = ReflectionHelper.arguments(visitKeyHigh, visitKeyLow, new Entry(entryKey, name));
         Method visitMethod = ReflectionHelper.method(-6761998715105318186L, key);
         Object found;
         try {
            found = visitMethod.invoke(item, visitArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The cast fails with ClassCastException if the item returns anything other than a Date
         // or null.
         date = (Date) found;
         return date;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * One delegated call: guard code 13, then the service method resolved by key receives
    * headingKey, and its string, null included, is returned unchanged.
    */
   @Override
   @NlsSafe
   @Nullable
   public String getHeading(@NotNull long key, @NotNull DateService service) {
      try {
         long headingKey = key ^ 0x6604ab6cf3e4L;
         String[] strings = NotificationUtil.getStrings();
         try {
            if (strings != null && service == null) {
               Object[] args = ReflectionHelper.arguments(13);
               Method method = ReflectionHelper.method(-5326535042966418419L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         Object[] args = ReflectionHelper.arguments(headingKey);
         Method method = ReflectionHelper.method(-5202772104390204661L, key);
         try {
            return (String) method.invoke(service, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Asks an item from the service to run a new ListenerAdapter, turns the result into text and
    * passes it through a static formatting call. The sign of keyLow decides whether that text is
    * the template itself or the one argument of a decoded template.
    */
   @Override
   @NlsSafe
   @Nullable
   public String getSubtitle(@NotNull long keyHigh, @NotNull DateService service, int keyLow) {
      try {
         long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
         long itemKey = key ^ 0x64a4c395b7c6L;
         long itemKeyHigh = itemKey >>> 32;
         int itemKeyLow = (int) (itemKey << 32 >>> 32);
         long listenKey = key ^ 0x54cbe3ea5587L;
         long listenKeyHigh = listenKey >>> 32;
         int listenKeyLow = (int) (listenKey << 32 >>> 32);
         long formatKey = key ^ 0x704e7fdc8e32L;
         String[] strings = NotificationUtil.getStrings();
         try {
            if (strings != null && service == null) {
               Object[] args = ReflectionHelper.arguments(14);
               Method method = ReflectionHelper.method(-3509035979085023916L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         String subtitle = null;
         // Without an array this path runs for any service and casts it; with an array it needs an
         // ActionAware service.
         if (strings == null || service instanceof ActionAware) {
            ActionAware aware = (ActionAware) service;
            Object[] args = ReflectionHelper.arguments(itemKeyHigh, itemKeyLow);
            Method method = ReflectionHelper.method(-3652641544576242352L, key);
            Item item;
            try {
               item = (Item) method.invoke(aware, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] listenArgs = ReflectionHelper.arguments(listenKeyHigh, listenKeyLow, new ListenerAdapter());
            Method listenMethod = ReflectionHelper.method(-3652476045513357903L, key);
            Object found;
            try {
               found = listenMethod.invoke(item, listenArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            String text;
            // With an array a null result stays null; without one toString is called on whatever
            // came back.
            if (strings != null && found == null) {
               text = null;
            } else {
               text = found.toString();
            }
            // Without an array, a non-positive keyLow leaves subtitle null even when text was
            // found.
            if (keyLow > 0 || strings != null) {
               subtitle = text;
            }
         }
         String format = subtitle;
         Object[] formatArgs = strings;
         // Non-positive keyLow: with an array, a null subtitle returns null, else a decoded
         // template gets the subtitle as its one argument. Example without an array and keyLow 0:
         // subtitle stays null, so format is null and formatArgs holds one null.
         if (keyLow <= 0) {
            if (strings != null) {
               if (subtitle == null) {
                  return null;
               }
               format = decodeString(-942655440 - -(char) -14472, -942655440 - -32074, (int) key);
            }
            formatArgs = new Object[]{subtitle};
         }
         // For positive keyLow the text itself is the template and the getStrings() array,
         // possibly null, is the argument list.
         Object[] args = ReflectionHelper.arguments(formatKey, format, formatArgs);
         Method method = ReflectionHelper.method(-3645564729150194934L, key);
         try {
            return (String) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * When a static check on the service passes, walks from a static instance to a manager to a
    * text for the context, converts mnemonic ampersands with BundleBase.replaceMnemonicAmpersand
    * and formats a decoded template with the result; otherwise returns null.
    */
   @Override
   @Nullable
   public String getButtonText(@NotNull DateService service, @NotNull Context context, long key) {
      try {
         long checkKey = key ^ 0x47080c3e9be0L;
         long instanceKey = key ^ 0x4df117ee6d32L;
         long managerKey = key ^ 0xd8c74e63e16L;
         long textKey = key ^ 0x7ff6f34369cdL;
         long messageKey = key ^ 0x792b35766cb4L;
         try {
            // Code 15 guards the service for every key sign and whatever getStrings() returns.
            if (service == null) {
               Object[] args = ReflectionHelper.arguments(15);
               Method method = ReflectionHelper.method(3299853451847571410L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
         Object result = context;
         // Negative keys skip both the context guard, code 16, and the check; result then still
         // holds the context, which the cast below must accept as a Boolean.
         if (key >= 0L) {
            try {
               if (result == null) {
                  Object[] args = ReflectionHelper.arguments(16);
                  Method method = ReflectionHelper.method(3299853451847571410L, key);
                  try {
                     method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (IllegalArgumentException e) {
               throw unwrap(e);
            }
            // The (key, service) argument shape matches isEligible.
            Object[] args = ReflectionHelper.arguments(checkKey, service);
            Method method = ReflectionHelper.method(3299548579932896136L, key);
            try {
               result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         boolean applicable = (Boolean) result;
         if (applicable) {
            Object[] instanceArgs = ReflectionHelper.arguments(instanceKey);
            Method instanceMethod = ReflectionHelper.method(3427792826749984363L, key);
            Object instance;
            try {
               // Instance, manager and text are fetched in this order because each is the receiver
               // of the next call.
               instance = instanceMethod.invoke(null, instanceArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] managerArgs = ReflectionHelper.arguments(managerKey);
            Method managerMethod = ReflectionHelper.method(3454540808951587505L, key);
            Object manager;
            try {
               manager = managerMethod.invoke(instance, managerArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // The literal false is passed as the third argument alongside the context.
            Object[] textArgs = ReflectionHelper.arguments(textKey, context, false);
            Method textMethod = ReflectionHelper.method(3201247428525462365L, key);
            String text;
            try {
               text = (String) textMethod.invoke(manager, textArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // Mnemonic conversion runs on the raw text before formatting, so the template receives
            // the converted string.
            Object[] args = ReflectionHelper.arguments(messageKey,
                  decodeString(-1921355130 - 21847, -1921355130 - 12548, (int) key),
                  new Object[]{BundleBase.replaceMnemonicAmpersand(text)});
            Method method = ReflectionHelper.method(3453789588439816588L, key);
            try {
               return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return null;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Builds a message from a decoded format and up to three decoded arguments chosen by index,
    * then throws it: codes 2 and 9 become IllegalStateException, all others
    * IllegalArgumentException. With a getStrings() array, codes 2 and 9 get two arguments and all
    * others three.
    */
   private static void throwError(int index) {
      // Fixed key, so the same index always selects and decodes the same table entries.
      long key = 32205348275100L;
      String[] strings = NotificationUtil.getStrings();
      String format;
      switch (index) {
         case 2:
         case 9:
            format = decodeString(1683463080 + (char) -27346, 1683463080 + (char) -32281, (int) key);
            break;
         default:
            format = decodeString(1683463080 + (char) -27345, -1683463080 - 28379, (int) key);
            break;
      }
      // Without an array the length equals index; with one it is 2 for codes 2 and 9 and 3
      // otherwise.
      int size;
      if (strings == null) {
         size = index;
      } else {
         switch (index) {
            case 2:
            case 9:
               size = 2;
               break;
            default:
               size = 3;
               break;
         }
      }
      Object[] args = new Object[size];
      // Without an array args[0] stays null.
      if (strings != null) {
         switch (index) {
            case 1:
            case 3:
               args[0] = decodeString(1683463080 + (char) -27348, 1683463080 + (char) -11313, (int) key);
               break;
            case 2:
            case 9:
               args[0] = decodeString(1683463080 + (char) -27349, -1683463080 + -(char) -9369, (int) key);
               break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 15:
               args[0] = decodeString(1683463080 + (char) -27350, -1683463080 + -(char) -9226, (int) key);
               break;
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
               args[0] = decodeString(1683463080 + (char) -27351, 1683463080 + (char) -25523, (int) key);
               break;
            case 16:
               args[0] = decodeString(1683463080 + (char) -27352, -1683463080 + -(char) -16710, (int) key);
               break;
            default:
               args[0] = decodeString(1683463080 + (char) -27347, -1683463080 + -(char) -9285, (int) key);
               break;
         }
      }
      // Without the string table every later case is applied in turn
      switch (index) {
         // With an array each branch sets args[1] once and breaks: index 2 has its own entry, 9
         // another, and every other code the default one.
         default:
            args[1] = decodeString(1683463080 + (char) -27353, 1683463080 + (char) -7984, (int) key);
            if (strings != null) {
               break;
            }
         case 2:
            args[1] = decodeString(1683463080 + (char) -27354, -1683463080 + -(char) -18818, (int) key);
            if (strings != null) {
               break;
            }
         case 9:
            args[1] = decodeString(1683463080 + (char) -27355, 1683463080 + (char) -8061, (int) key);
      }
      // With an array, codes 2 and 9 break before any assignment because their array has two
      // slots; every other code sets args[2] from its own entry, with 15 and 16 sharing one.
      // Without an array the cascade ends on that shared entry.
      switch (index) {
         default:
            args[2] = decodeString(1683463080 + (char) -27356, 1683463080 + (char) -17852, (int) key);
            if (strings != null) {
               break;
            }
         case 1:
            args[2] = decodeString(1683463080 + (char) -27357, 1683463080 + (char) -17596, (int) key);
            if (strings != null) {
               break;
            }
         case 2:
         case 9:
            if (strings != null) {
               break;
            }
         case 3:
            args[2] = decodeString(1683463080 + (char) -27358, -1683463080 + -(char) -26072, (int) key);
            if (strings != null) {
               break;
            }
         case 4:
            args[2] = decodeString(1683463080 + (char) -27359, -1683463080 + -(char) -12986, (int) key);
            if (strings != null) {
               break;
            }
         case 5:
            args[2] = decodeString(1683463080 + (char) -27360, -1683463080 - 31275, (int) key);
            if (strings != null) {
               break;
            }
         case 6:
            args[2] = decodeString(1683463080 + (char) -27361, -1683463080 + -(char) -29168, (int) key);
            if (strings != null) {
               break;
            }
         case 7:
            args[2] = decodeString(1683463080 + (char) -27362, 1683463080 + 28803, (int) key);
            if (strings != null) {
               break;
            }
         case 8:
            args[2] = decodeString(1683463080 + (char) -27363, 1683463080 + (char) -27198, (int) key);
            if (strings != null) {
               break;
            }
         case 10:
            args[2] = decodeString(1683463080 + (char) -27364, 1683463080 + (char) -31783, (int) key);
            if (strings != null) {
               break;
            }
         case 11:
            args[2] = decodeString(1683463080 + (char) -27365, -1683463080 - 30728, (int) key);
            if (strings != null) {
               break;
            }
         case 12:
            args[2] = decodeString(1683463080 + (char) -27366, -1683463080 + -(char) -10150, (int) key);
            if (strings != null) {
               break;
            }
         case 13:
            args[2] = decodeString(1683463080 + (char) -27367, -1683463080 + -(char) -12622, (int) key);
            if (strings != null) {
               break;
            }
         case 14:
            args[2] = decodeString(1683463080 + (char) -27368, -1683463080 - 25778, (int) key);
            if (strings != null) {
               break;
            }
         case 15:
         case 16:
            args[2] = decodeString(1683463080 + (char) -27305, 1683463080 + (char) -11849, (int) key);
      }
      // String.format receives the array as its varargs, so each element fills one placeholder in
      // order.
      String message = String.format(format, args);
      RuntimeException exception;
      switch (index) {
         case 2:
         case 9:
            exception = new IllegalStateException(message);
            break;
         default:
            exception = new IllegalArgumentException(message);
            break;
      }
      // The method never returns normally, so callers can treat a call as the end of their path.
      throw exception;
   }

   /**
    * Returns its argument unchanged; callers write throw unwrap(e), so the original
    * IllegalArgumentException, stack trace included, is the one that propagates.
    */
   private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
      return exception;
   }

   // Decodes and caches an entry of the packed string table
   private static String decodeString(int value, int key2, int key1) {
      // The slot is the low 16 bits of value XOR key1 XOR a constant, so callers reach the same
      // slot only with the same value and key1; key2 shapes the decoding seed alone.
      int index = (value ^ key1 ^ 0x3343) & 0xffff;
      // Decoding happens once per slot; later calls return the cached interned string, so a slot
      // decoded with one seed stays fixed even if a later call passes a different key2.
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int shift;
         // The low byte of the first encoded char picks a shift, with 255 listed bytes and the
         // default covering byte 255.
         switch (chars[0] & 0xff) {
            case 0:
               shift = 201;
               break;
            case 1:
               shift = 147;
               break;
            case 2:
               shift = 5;
               break;
            case 3:
               shift = 74;
               break;
            case 4:
               shift = 56;
               break;
            case 5:
               shift = 107;
               break;
            case 6:
               shift = 53;
               break;
            case 7:
               shift = 3;
               break;
            case 8:
               shift = 51;
               break;
            case 9:
               shift = 11;
               break;
            case 10:
               shift = 205;
               break;
            case 11:
               shift = 160;
               break;
            case 12:
               shift = 229;
               break;
            case 13:
               shift = 145;
               break;
            case 14:
               shift = 60;
               break;
            case 15:
               shift = 35;
               break;
            case 16:
               shift = 170;
               break;
            case 17:
               shift = 9;
               break;
            case 18:
               shift = 103;
               break;
            case 19:
               shift = 79;
               break;
            case 20:
               shift = 247;
               break;
            case 21:
               shift = 128;
               break;
            case 22:
               shift = 135;
               break;
            case 23:
               shift = 155;
               break;
            case 24:
               shift = 164;
               break;
            case 25:
               shift = 124;
               break;
            case 26:
               shift = 154;
               break;
            case 27:
               shift = 252;
               break;
            case 28:
               shift = 190;
               break;
            case 29:
               shift = 185;
               break;
            case 30:
               shift = 125;
               break;
            case 31:
               shift = 232;
               break;
            case 32:
               shift = 104;
               break;
            case 33:
               shift = 206;
               break;
            case 34:
               shift = 111;
               break;
            case 35:
               shift = 110;
               break;
            case 36:
               shift = 80;
               break;
            case 37:
               shift = 13;
               break;
            case 38:
               shift = 131;
               break;
            case 39:
               shift = 75;
               break;
            case 40:
               shift = 93;
               break;
            case 41:
               shift = 49;
               break;
            case 42:
               shift = 14;
               break;
            case 43:
               shift = 100;
               break;
            case 44:
               shift = 97;
               break;
            case 45:
               shift = 82;
               break;
            case 46:
               shift = 171;
               break;
            case 47:
               shift = 182;
               break;
            case 48:
               shift = 168;
               break;
            case 49:
               shift = 25;
               break;
            case 50:
               shift = 57;
               break;
            case 51:
               shift = 58;
               break;
            case 52:
               shift = 144;
               break;
            case 53:
               shift = 59;
               break;
            case 54:
               shift = 17;
               break;
            case 55:
               shift = 178;
               break;
            case 56:
               shift = 228;
               break;
            case 57:
               shift = 152;
               break;
            case 58:
               shift = 91;
               break;
            case 59:
               shift = 38;
               break;
            case 60:
               shift = 65;
               break;
            case 61:
               shift = 194;
               break;
            case 62:
               shift = 150;
               break;
            case 63:
               shift = 198;
               break;
            case 64:
               shift = 119;
               break;
            case 65:
               shift = 192;
               break;
            case 66:
               shift = 174;
               break;
            case 67:
               shift = 0;
               break;
            case 68:
               shift = 215;
               break;
            case 69:
               shift = 175;
               break;
            case 70:
               shift = 118;
               break;
            case 71:
               shift = 130;
               break;
            case 72:
               shift = 210;
               break;
            case 73:
               shift = 191;
               break;
            case 74:
               shift = 136;
               break;
            case 75:
               shift = 183;
               break;
            case 76:
               shift = 204;
               break;
            case 77:
               shift = 19;
               break;
            case 78:
               shift = 200;
               break;
            case 79:
               shift = 32;
               break;
            case 80:
               shift = 177;
               break;
            case 81:
               shift = 251;
               break;
            case 82:
               shift = 52;
               break;
            case 83:
               shift = 46;
               break;
            case 84:
               shift = 218;
               break;
            case 85:
               shift = 226;
               break;
            case 86:
               shift = 105;
               break;
            case 87:
               shift = 44;
               break;
            case 88:
               shift = 234;
               break;
            case 89:
               shift = 239;
               break;
            case 90:
               shift = 40;
               break;
            case 91:
               shift = 184;
               break;
            case 92:
               shift = 181;
               break;
            case 93:
               shift = 66;
               break;
            case 94:
               shift = 221;
               break;
            case 95:
               shift = 116;
               break;
            case 96:
               shift = 213;
               break;
            case 97:
               shift = 62;
               break;
            case 98:
               shift = 73;
               break;
            case 99:
               shift = 139;
               break;
            case 100:
               shift = 180;
               break;
            case 101:
               shift = 89;
               break;
            case 102:
               shift = 209;
               break;
            case 103:
               shift = 230;
               break;
            case 104:
               shift = 50;
               break;
            case 105:
               shift = 121;
               break;
            case 106:
               shift = 248;
               break;
            case 107:
               shift = 30;
               break;
            case 108:
               shift = 43;
               break;
            case 109:
               shift = 148;
               break;
            case 110:
               shift = 67;
               break;
            case 111:
               shift = 37;
               break;
            case 112:
               shift = 22;
               break;
            case 113:
               shift = 246;
               break;
            case 114:
               shift = 225;
               break;
            case 115:
               shift = 90;
               break;
            case 116:
               shift = 159;
               break;
            case 117:
               shift = 203;
               break;
            case 118:
               shift = 86;
               break;
            case 119:
               shift = 41;
               break;
            case 120:
               shift = 28;
               break;
            case 121:
               shift = 88;
               break;
            case 122:
               shift = 133;
               break;
            case 123:
               shift = 255;
               break;
            case 124:
               shift = 199;
               break;
            case 125:
               shift = 254;
               break;
            case 126:
               shift = 179;
               break;
            case 127:
               shift = 96;
               break;
            case 128:
               shift = 142;
               break;
            case 129:
               shift = 207;
               break;
            case 130:
               shift = 27;
               break;
            case 131:
               shift = 123;
               break;
            case 132:
               shift = 95;
               break;
            case 133:
               shift = 163;
               break;
            case 134:
               shift = 172;
               break;
            case 135:
               shift = 166;
               break;
            case 136:
               shift = 253;
               break;
            case 137:
               shift = 101;
               break;
            case 138:
               shift = 132;
               break;
            case 139:
               shift = 78;
               break;
            case 140:
               shift = 71;
               break;
            case 141:
               shift = 21;
               break;
            case 142:
               shift = 69;
               break;
            case 143:
               shift = 36;
               break;
            case 144:
               shift = 126;
               break;
            case 145:
               shift = 113;
               break;
            case 146:
               shift = 143;
               break;
            case 147:
               shift = 165;
               break;
            case 148:
               shift = 94;
               break;
            case 149:
               shift = 235;
               break;
            case 150:
               shift = 29;
               break;
            case 151:
               shift = 42;
               break;
            case 152:
               shift = 167;
               break;
            case 153:
               shift = 20;
               break;
            case 154:
               shift = 83;
               break;
            case 155:
               shift = 7;
               break;
            case 156:
               shift = 197;
               break;
            case 157:
               shift = 108;
               break;
            case 158:
               shift = 2;
               break;
            case 159:
               shift = 236;
               break;
            case 160:
               shift = 211;
               break;
            case 161:
               shift = 120;
               break;
            case 162:
               shift = 173;
               break;
            case 163:
               shift = 10;
               break;
            case 164:
               shift = 47;
               break;
            case 165:
               shift = 216;
               break;
            case 166:
               shift = 55;
               break;
            case 167:
               shift = 146;
               break;
            case 168:
               shift = 223;
               break;
            case 169:
               shift = 76;
               break;
            case 170:
               shift = 45;
               break;
            case 171:
               shift = 81;
               break;
            case 172:
               shift = 12;
               break;
            case 173:
               shift = 8;
               break;
            case 174:
               shift = 6;
               break;
            case 175:
               shift = 227;
               break;
            case 176:
               shift = 63;
               break;
            case 177:
               shift = 156;
               break;
            case 178:
               shift = 162;
               break;
            case 179:
               shift = 33;
               break;
            case 180:
               shift = 188;
               break;
            case 181:
               shift = 112;
               break;
            case 182:
               shift = 195;
               break;
            case 183:
               shift = 18;
               break;
            case 184:
               shift = 196;
               break;
            case 185:
               shift = 117;
               break;
            case 186:
               shift = 151;
               break;
            case 187:
               shift = 233;
               break;
            case 188:
               shift = 106;
               break;
            case 189:
               shift = 48;
               break;
            case 190:
               shift = 16;
               break;
            case 191:
               shift = 249;
               break;
            case 192:
               shift = 134;
               break;
            case 193:
               shift = 23;
               break;
            case 194:
               shift = 109;
               break;
            case 195:
               shift = 149;
               break;
            case 196:
               shift = 153;
               break;
            case 197:
               shift = 64;
               break;
            case 198:
               shift = 189;
               break;
            case 199:
               shift = 68;
               break;
            case 200:
               shift = 202;
               break;
            case 201:
               shift = 84;
               break;
            case 202:
               shift = 70;
               break;
            case 203:
               shift = 157;
               break;
            case 204:
               shift = 15;
               break;
            case 205:
               shift = 34;
               break;
            case 206:
               shift = 129;
               break;
            case 207:
               shift = 219;
               break;
            case 208:
               shift = 26;
               break;
            case 209:
               shift = 4;
               break;
            case 210:
               shift = 250;
               break;
            case 211:
               shift = 1;
               break;
            case 212:
               shift = 54;
               break;
            case 213:
               shift = 208;
               break;
            case 214:
               shift = 102;
               break;
            case 215:
               shift = 24;
               break;
            case 216:
               shift = 224;
               break;
            case 217:
               shift = 238;
               break;
            case 218:
               shift = 187;
               break;
            case 219:
               shift = 92;
               break;
            case 220:
               shift = 243;
               break;
            case 221:
               shift = 158;
               break;
            case 222:
               shift = 85;
               break;
            case 223:
               shift = 87;
               break;
            case 224:
               shift = 169;
               break;
            case 225:
               shift = 137;
               break;
            case 226:
               shift = 138;
               break;
            case 227:
               shift = 72;
               break;
            case 228:
               shift = 99;
               break;
            case 229:
               shift = 237;
               break;
            case 230:
               shift = 214;
               break;
            case 231:
               shift = 240;
               break;
            case 232:
               shift = 242;
               break;
            case 233:
               shift = 217;
               break;
            case 234:
               shift = 186;
               break;
            case 235:
               shift = 115;
               break;
            case 236:
               shift = 122;
               break;
            case 237:
               shift = 220;
               break;
            case 238:
               shift = 231;
               break;
            case 239:
               shift = 127;
               break;
            case 240:
               shift = 241;
               break;
            case 241:
               shift = 244;
               break;
            case 242:
               shift = 161;
               break;
            case 243:
               shift = 176;
               break;
            case 244:
               shift = 31;
               break;
            case 245:
               shift = 222;
               break;
            case 246:
               shift = 114;
               break;
            case 247:
               shift = 77;
               break;
            case 248:
               shift = 98;
               break;
            case 249:
               shift = 245;
               break;
            case 250:
               shift = 140;
               break;
            case 251:
               shift = 39;
               break;
            case 252:
               shift = 212;
               break;
            case 253:
               shift = 193;
               break;
            case 254:
               shift = 141;
               break;
            default:
               shift = 61;
               break;
         }
         // The seed's low byte and its next byte, each reduced by shift modulo 256, start two
         // separate 8-bit keys for even and odd positions. Example: seed 0x1234 with shift 5 gives
         // low 0x2F and high 0x0D; with shift 201 the low byte 0x34 gives 52 minus 201 plus 256,
         // which is 107.
         int seed = key2 ^ key1;
         int low = (seed & 0xff) - shift;
         if (low < 0) {
            low += 256;
         }
         // Masking with 0xffff before shifting keeps only bits 8 to 15, so the upper half of the
         // int seed plays no part.
         int high = ((seed & 0xffff) >>> 8) - shift;
         if (high < 0) {
            high += 256;
         }
         // Each char is XORed with its parity's key, then that key is rotated right by 3 within 8
         // bits and mixed with the decoded char, so 0x01 rotates to 0x20 and every later char of
         // the same parity depends on all earlier ones.
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ low);
               low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (chars[i] ^ high);
               high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
            }
         }
         // Interning lets equal decoded strings share one instance across slots and with the rest
         // of the program.
         decodedStrings[index] = new String(chars).intern();
      }
      return decodedStrings[index];
   }

   /**
    * The cast to the type variable is unchecked and erased, so any Throwable, checked ones
    * included, is thrown without being wrapped or declared; the RuntimeException return type only
    * lets callers write throw rethrow(t) so the compiler treats the path as ending. It never
    * returns.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Unpacks the two packed parts of the string table used by decodeString
   static {
      // Fills one slot per chunk across both parts; decodeString later indexes this array by its
      // computed slot.
      String[] unpacked = new String[33];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Initial chunk length for the first part; each later chunk's length is the char just before
      // that chunk.
      char chunkLength = '\u0018';
      int position = -1;
      // Salt for the first part; the second part switches to 118.
      int salt = 100;
      boolean lastPart = false;
      while (true) {
         position++;
         // substring copies the current chunk and toCharArray gives a mutable copy that is
         // unmasked in place.
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask cycles every seven chars and each char is XORed with salt XOR mask, so char
            // 7 of a chunk uses the same value as char 0; with salt 100 and mask 27 that value is
            // 127.
            switch (index % 7) {
               case 0:
                  mask = 27;
                  break;
               case 1:
                  mask = 114;
                  break;
               case 2:
                  mask = 49;
                  break;
               case 3:
                  mask = 114;
                  break;
               case 4:
                  mask = 84;
                  break;
               case 5:
                  mask = 21;
                  break;
               default:
                  mask = 26;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (salt ^ mask));
            index++;
         } while (index < chars.length);
         // count advances once per chunk, so the chunks of both parts together must fit the 33
         // slots.
         unpacked[count++] = new String(chars).intern();
         // Skipping past the chunk lands on its successor's length char; running past the end
         // switches to the second part once, then ends the loop.
         position += chunkLength;
         if (position < packedLength) {
            chunkLength = packed.charAt(position);
         } else if (lastPart) {
            break;
         } else {
            // Resets position to -1 so the increment at the loop top starts reading at 0, sets
            // chunk length 12 and salt 118, and marks lastPart so the end of this part stops the
            // loop.
            packed = "";
            packedLength = "".length();
            chunkLength = '\f';
            position = -1;
            salt = 118;
            lastPart = true;
         }
      }
      // Publishes the unpacked entries and an empty cache of the same length; class initialization
      // completes before any method of the class runs, so decodeString never sees these fields
      // null.
      encodedStrings = unpacked;
      decodedStrings = new String[33];
   }
}
