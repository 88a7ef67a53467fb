/*
 * Implements ConfirmationResult as a forwarding proxy: each interface call first obtains a target
 * object, either by invoking a ReflectionBridge-resolved method on this proxy with the
 * ActionContext or by reading a ReflectionBridge-resolved field, and then invokes a second
 * resolved method on that target with the caller's arguments. The long hash each caller passes
 * selects both Method or Field objects, and is often XORed with a per-method constant before it is
 * handed on. resolveTarget walks a manifest of configurations to find the one whose context equals
 * the requested ActionContext, and falls back to a SupportDialogs value read from this proxy.
 * String-returning methods marked @NotNull check for a null result and then call a static failure
 * routine with a numeric code. That routine builds its message from a string table decoded lazily
 * by decrypt and filled once by the static initializer.
 */
package com.intellij.ide.dynamicplugins;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.ide.support.ActionContext;
import com.intellij.ide.support.ConfirmationResult;
import com.intellij.ide.support.Entry;
import com.intellij.ide.support.Node2;
import com.intellij.ide.consent2.FeedbackConfig;
import com.intellij.ide.consent2.SupportDialogs;
import com.intellij.licensing.ConfirmationUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps only the two final references below; every other value a call needs arrives through its
 * arguments or the static string tables, so separate calls share no mutable instance state.
 */
class DelegateProxy implements ConfirmationResult {
   /**
    * Final SupportDialogs reference taken from the constructor argument; it is the only
    * SupportDialogs-typed field this class declares.
    */
   final SupportDialogs defaultMessages;
   /**
    * Set once by the constructor; the methods below read this proxy's state through Field objects
    * returned by ReflectionBridge.field rather than by field name.
    */
   final DelegateRegistry registry;
   
   /**
    * Filled by the static initializer with 11 entries; decrypt decodes a copy of an entry via
    * toCharArray, so the stored strings are never modified.
    */
   private static final String[] encodedStrings;
   /**
    * Cache parallel to encodedStrings, where null means a slot has not been decoded yet; once a
    * slot is filled, later decrypt calls return the cached string whatever seed they pass.
    */
   private static final String[] decodedStrings;
   
   /**
    * Stores both references as given, with no null checks, so a null passed here only surfaces
    * when a reflective call reads it.
    */
   DelegateProxy(DelegateRegistry registry, SupportDialogs defaultMessages) {
      this.registry = registry;
      this.defaultMessages = defaultMessages;
   }
   
   /**
    * Two-stage dispatch: the first resolved method runs on this proxy with the context,
    * triggerMissing and a hash-derived key to produce the delegate, and the second runs on that
    * delegate with all four arguments and its result is cast to Node2. Method.invoke matches
    * arguments by position, so each pack call must list its values in the order the resolved
    * method declares them.
    */
   @Override
   public Node2 findNode(ActionContext context, long hash, boolean triggerMissing, boolean preferFresh) {
      try {
         // Only the first stage gets the hash XORed with this method's own constant, so the
         // delegate lookup receives a key that differs per interface method even when callers pass
         // the same hash.
         Object[] temp = ReflectionBridge.pack(context, triggerMissing, hash ^ 0x7b1877ff06d3L);
         Method getNodeMethod = ReflectionBridge.method(46476924411202388L, hash);

         Object delegate;
         try {
            // Method.invoke wraps anything the target throws in InvocationTargetException;
            // rethrowing getTargetException gives the caller the original exception instead of the
            // reflective wrapper.
            delegate = getNodeMethod.invoke(this, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // XOR with 0L leaves the hash unchanged, so the delegate receives exactly the value the
         // caller passed.
         temp = ReflectionBridge.pack(context, hash ^ 0L, triggerMissing, preferFresh);
         Method findNodeMethod = ReflectionBridge.method(247687402239878109L, hash);

         try {
            return (Node2)findNodeMethod.invoke(delegate, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // Catches every Throwable, including checked ones such as IllegalAccessException from the
         // reflective lookup, and rethrows the same object through sneakyThrow, because the
         // interface method declares no checked exceptions.
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * Same two-stage pattern as findNode, with hash after triggerMissing as in this signature. The
    * delegate's Boolean result is unboxed on return, so a null from the delegate becomes a
    * NullPointerException, which the outer catch passes through unchanged.
    */
   @Override
   public boolean isEnabled(ActionContext context, boolean triggerMissing, long hash, boolean preferFresh) {
      try {
         Object[] temp = ReflectionBridge.pack(context, triggerMissing, hash ^ 0x5fdf528e9c07L);
         Method getNodeMethod = ReflectionBridge.method(-7318003859581185664L, hash);

         Object delegate;
         try {
            delegate = getNodeMethod.invoke(this, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The second pack keeps this method's own parameter order, putting triggerMissing before
         // the hash and preferFresh last.
         temp = ReflectionBridge.pack(context, triggerMissing, hash ^ 0L, preferFresh);
         Method isEnabledMethod = ReflectionBridge.method(-7340551423115981016L, hash);

         try {
            return (Boolean)isEnabledMethod.invoke(delegate, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * The delegate lookup receives isEnabled in the slot where the other methods pass
    * triggerMissing. The second stage's return value is discarded because the interface method is
    * void.
    */
   @Override
   public void setEnabled(long hash, ActionContext context, boolean isEnabled, boolean preferFresh) {
      try {
         Object[] temp = ReflectionBridge.pack(context, isEnabled, hash ^ 0x6d38240d6781L);
         Method findNodeMethod = ReflectionBridge.method(7059120443176397318L, hash);

         Object delegate;
         try {
            delegate = findNodeMethod.invoke(this, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The hash leads this array, mirroring this method's signature, which takes hash as its
         // first parameter.
         temp = ReflectionBridge.pack(hash ^ 0L, context, isEnabled, preferFresh);
         Method setEnabledMethod = ReflectionBridge.method(7090741459886167628L, hash);

         try {
            setEnabledMethod.invoke(delegate, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * The signature has no long hash, so one is assembled from the three numeric arguments and then
    * used for the lookups exactly like a caller-supplied hash.
    */
   @Override
   public void applyFlags(char flags1, ActionContext context, short flags2, int currentFlags) {
      try {
         // Packs the char into bits 48 to 63, the short into bits 32 to 47 (shifting left 48 and
         // then unsigned right 16 discards its sign extension), and the int into bits 0 to 31. For
         // example, flags1 = 1, flags2 = -1 and currentFlags = -1 give 0x0001FFFFFFFFFFFF.
         long hash = (long)flags1 << 48 | (long)flags2 << 48 >>> 16 | (long)currentFlags << 32 >>> 32;
         Object[] temp = ReflectionBridge.pack(context, hash ^ 0x11e9d8c4a2f8L);
         Method findNodeMethod = ReflectionBridge.method(5763503561340372129L, hash);

         Object delegate;
         try {
            delegate = findNodeMethod.invoke(this, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Reverses the packing so the delegate receives the original three values; with
         // 0x0001FFFFFFFFFFFF this yields char 1, short -1 (0xFFFF) and int -1.
         temp = ReflectionBridge.pack((char)((int)(hash >>> 48)), context, (short)((int)(hash << 16 >>> 48)), (int)(hash << 32 >>> 32));
         Method applyFlagsMethod = ReflectionBridge.method(5491618594452269275L, hash);

         try {
            applyFlagsMethod.invoke(delegate, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * The first stage gets only the context and its key; assetEx is handed to the delegate alone,
    * after the context and before the unchanged hash.
    */
   @Override
   public void register(ActionContext context, AssetException assetEx, long hash) {
      try {
         Object[] temp = ReflectionBridge.pack(context, hash ^ 0x4c141518cf57L);
         Method findNodeMethod = ReflectionBridge.method(2473406443176864014L, hash);

         Object delegate;
         try {
            delegate = findNodeMethod.invoke(this, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         temp = ReflectionBridge.pack(context, assetEx, hash ^ 0L);
         Method registerMethod = ReflectionBridge.method(2470547571120235989L, hash);

         try {
            registerMethod.invoke(delegate, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * The filter reaches only the delegate, and the raw List the delegate returns is passed back
    * without copying or null checks.
    */
   @Override
   public List listChildren(ActionContext context, long hash, ConfirmationUtil.Filter filter) {
      try {
         Object[] temp = ReflectionBridge.pack(context, hash ^ 0x1ee65b589066L);
         Method findNodeMethod = ReflectionBridge.method(9034815672742868543L, hash);

         Object delegate;
         try {
            delegate = findNodeMethod.invoke(this, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         temp = ReflectionBridge.pack(context, hash ^ 0L, filter);
         Method listChildrenMethod = ReflectionBridge.method(9121935582174417320L, hash);

         try {
            return (List)listChildrenMethod.invoke(delegate, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * Unlike getDescription and getLabel, the delegate lookup here receives only the context and
    * its key; triggerMissing is forwarded only to the second stage.
    */
   @Override
   public String getTitle(ActionContext context, boolean triggerMissing, long hash) {
      try {
         Object[] temp = ReflectionBridge.pack(context, hash ^ 0x616a7e5459a8L);
         Method findNodeMethod = ReflectionBridge.method(-5427854117027135503L, hash);

         Object delegate;
         try {
            delegate = findNodeMethod.invoke(this, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         temp = ReflectionBridge.pack(context, triggerMissing, hash ^ 0L);
         Method getTitleMethod = ReflectionBridge.method(-5231155145173923740L, hash);

         try {
            return (String)getTitleMethod.invoke(delegate, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * Both stages receive triggerMissing. The first gets the hash XORed with this method's
    * constant, the second gets it unchanged, and the delegate's String is returned as is,
    * including null.
    */
   @Override
   public String getDescription(ActionContext context, boolean triggerMissing, long hash) {
      try {
         Object[] temp = ReflectionBridge.pack(context, triggerMissing, hash ^ 0x6e5b4158d3f2L);
         Method findNodeMethod = ReflectionBridge.method(-3061308897119723915L, hash);

         Object delegate;
         try {
            delegate = findNodeMethod.invoke(this, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         temp = ReflectionBridge.pack(context, triggerMissing, hash ^ 0L);
         Method getDescriptionMethod = ReflectionBridge.method(-3038648087155128362L, hash);

         try {
            return (String)getDescriptionMethod.invoke(delegate, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * Same shape as getDescription, with its own XOR constant and method constants; a null label
    * from the delegate is returned unchecked.
    */
   @Override
   public String getLabel(ActionContext context, boolean triggerMissing, long hash) {
      try {
         Object[] temp = ReflectionBridge.pack(context, triggerMissing, hash ^ 0xe64dd64e00bL);
         Method getNodeMethod = ReflectionBridge.method(-1838194357529498228L, hash);

         Object delegate;
         try {
            delegate = getNodeMethod.invoke(this, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         temp = ReflectionBridge.pack(context, triggerMissing, hash ^ 0L);
         Method getLabelMethod = ReflectionBridge.method(-1838088845619216958L, hash);

         try {
            return (String)getLabelMethod.invoke(delegate, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * Single-stage variant: the target is read from a field of this proxy instead of being looked
    * up by context, so the ActionContext reaches only the final call.
    */
   @Override
   public String getName(ActionContext context, boolean isEnabled, long hash) {
      try {
         Field hashField = ReflectionBridge.field(-7477395577427672445L, hash);
         // Field.get on an inaccessible field throws IllegalAccessException, a checked exception
         // that the outer catch rethrows through sneakyThrow.
         Object delegate = hashField.get(this);
         Object[] temp = ReflectionBridge.pack(context, isEnabled, hash ^ 0L);
         Method getNameMethod = ReflectionBridge.method(-7478368998950654190L, hash);

         try {
            return (String)getNameMethod.invoke(delegate, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * Field-based like getName, but with its own field and method constants; isEnabled is forwarded
    * in second position, as this signature declares it.
    */
   @Override
   public String getPath(ActionContext context, boolean isEnabled, long hash) {
      try {
         Field hashField = ReflectionBridge.field(5513488029322384954L, hash);
         Object delegate = hashField.get(this);
         Object[] temp = ReflectionBridge.pack(context, isEnabled, hash ^ 0L);
         Method getPathMethod = ReflectionBridge.method(5516400761297590001L, hash);

         try {
            return (String)getPathMethod.invoke(delegate, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * Needs no context: the target comes from a field, and the only argument forwarded is the
    * unchanged hash.
    */
   @Override
   public FeedbackConfig getSettings(long hash) {
      try {
         Field hashField = ReflectionBridge.field(6789106447982462094L, hash);
         Object delegate = hashField.get(this);
         Object[] temp = ReflectionBridge.pack(hash ^ 0L);
         Method getSettingsMethod = ReflectionBridge.method(6790015617662717253L, hash);

         try {
            return (FeedbackConfig)getSettingsMethod.invoke(delegate, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   @Override
   @NotNull
   public String getMessage(@Nullable ActionContext context, long hash) {
      try {
         try {
            Object[] temp = ReflectionBridge.pack(context, hash ^ 0x74c6f34a15L);
            Method findNodeMethod = ReflectionBridge.method(-6408338119051727796L, hash);

            Object delegate;
            try {
               delegate = findNodeMethod.invoke(this, temp);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            temp = ReflectionBridge.pack(context, hash ^ 0L);
            Method getMessageMethod = ReflectionBridge.method(-6408162918244552655L, hash);

            String msg;
            try {
               msg = (String)getMessageMethod.invoke(delegate, temp);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (hash >= 0L && msg == null) {
               temp = ReflectionBridge.pack(0);
               Method failMethod = ReflectionBridge.method(-6408551316946718728L, hash);

               try {
                  // The receiver is null because the resolved method is static; Method.invoke
                  // ignores the receiver for static methods.
                  failMethod.invoke(null, temp);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return msg;
         } catch (IllegalStateException e) {
            throw wrap(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * Mirrors getMessage with its own constants and failure code 1; the check again uses hash >= 0,
    * so a zero hash still rejects null.
    */
   @Override
   @NotNull
   public String getHint(@Nullable ActionContext context, long hash) {
      try {
         try {
            Object[] temp = ReflectionBridge.pack(context, hash ^ 0x293c0f7d1dd8L);
            Method findNodeMethod = ReflectionBridge.method(-1090949566634787967L, hash);

            Object delegate;
            try {
               delegate = findNodeMethod.invoke(this, temp);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            temp = ReflectionBridge.pack(context, hash ^ 0L);
            Method getHintMethod = ReflectionBridge.method(-1090666913088639997L, hash);

            String hint;
            try {
               hint = (String)getHintMethod.invoke(delegate, temp);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (hash >= 0L && hint == null) {
               temp = ReflectionBridge.pack(1);
               Method failMethod = ReflectionBridge.method(-1090599196084848587L, hash);

               try {
                  failMethod.invoke(null, temp);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return hint;
         } catch (IllegalStateException e) {
            throw wrap(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * The null check here requires hash > 0, so unlike getMessage and getHint a hash of exactly 0
    * returns a null tooltip without the failure call; the failure code is 2.
    */
   @Override
   @NotNull
   public String getTooltip(@Nullable ActionContext context, long hash) {
      try {
         try {
            Object[] temp = ReflectionBridge.pack(context, hash ^ 0x7e24d215fcbL);
            Method findNodeMethod = ReflectionBridge.method(-5562220450081031790L, hash);

            Object delegate;
            try {
               delegate = findNodeMethod.invoke(this, temp);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            temp = ReflectionBridge.pack(context, hash ^ 0L);
            Method tooltipMethod = ReflectionBridge.method(-5562263461084468251L, hash);

            String tooltip;
            try {
               tooltip = (String)tooltipMethod.invoke(delegate, temp);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (hash > 0L && tooltip == null) {
               temp = ReflectionBridge.pack(2);
               Method failMethod = ReflectionBridge.method(-5562430349413877210L, hash);
               
               try {
                  failMethod.invoke(null, temp);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return tooltip;
         } catch (IllegalStateException e) {
            throw wrap(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * When FeedbackUtil.isDebug() is false, no delegate is consulted and text is returned
    * unchanged. When it is true, the delegate's result replaces text, after a null text has first
    * been sent to the failure routine with code 3.
    */
   @Override
   @NotNull
   public String translate(@Nullable ActionContext context, @NotNull String text, long hash) {
      try {
         boolean debug = FeedbackUtil.isDebug();

         Object[] temp;
         String translation = text;
         if (debug) {
            // text is annotated @NotNull, but it is only checked on the debug path; code 3 is the
            // one code for which fail throws IllegalArgumentException rather than
            // IllegalStateException.
            if (translation == null) {
               temp = ReflectionBridge.pack(3);
               Method failMethod = ReflectionBridge.method(-7946283383636600495L, hash);

               try {
                  failMethod.invoke(null, temp);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            temp = ReflectionBridge.pack(context, hash ^ 0x61ae1bb47cbcL);
            Method findNodeMethod = ReflectionBridge.method(-7946491917211755803L, hash);

            Object delegate;
            try {
               delegate = findNodeMethod.invoke(this, temp);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            temp = ReflectionBridge.pack(context, text, hash ^ 0L);
            Method translateMethod = ReflectionBridge.method(-7946062022818383005L, hash);

            try {
               translation = (String)translateMethod.invoke(delegate, temp);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // The null check covers both paths: on the non-debug path translation still equals text,
         // and on the debug path it holds the delegate's result, reported with code 4 when hash >=
         // 0.
         try {
            if (hash >= 0L && translation == null) {
               temp = ReflectionBridge.pack(4);
               Method failMethod = ReflectionBridge.method(-7946283383636600495L, hash);

               try {
                  failMethod.invoke(null, temp);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return translation;
         } catch (IllegalStateException e) {
            throw wrap(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * Field-based like getName, forwarding only the key and the unchanged hash; a null message
    * raises failure code 5, but only when hash > 0.
    */
   @Override
   @NotNull
   public String getMessageForKey(String key, long hash) {
      try {
         try {
            Field hashField = ReflectionBridge.field(1174507213179865845L, hash);
            Object delegate = hashField.get(this);

            Object[] temp = ReflectionBridge.pack(key, hash ^ 0L);
            Method getMessageMethod = ReflectionBridge.method(1171479046212313600L, hash);

            String msg;
            try {
               msg = (String)getMessageMethod.invoke(delegate, temp);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (hash > 0L && msg == null) {
               temp = ReflectionBridge.pack(5);
               Method failMethod = ReflectionBridge.method(1174914435584940198L, hash);

               try {
                  failMethod.invoke(null, temp);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return msg;
         } catch (IllegalStateException e) {
            throw wrap(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * Resolves the target for a context in at most two attempts: the resolved method is called on
    * this proxy with the same argument shape as resolveTarget (context, a boolean, a key), first
    * with false and, when needed, again with true.
    */
   private ConfirmationResult findDelegate(ActionContext context, long hash) {
      try {
         // Read once per call; with debug off there is never a second attempt, whatever the first
         // attempt returned.
         boolean debug = FeedbackUtil.isDebug();

         Object[] temp = ReflectionBridge.pack(context, false, hash ^ 0x1136e86deb72L);
         Method resolveTargetMethod = ReflectionBridge.method(-1367840110529566987L, hash);

         ConfirmationResult result;
         try {
            result = (ConfirmationResult)resolveTargetMethod.invoke(this, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Retry with the fallback enabled when only the default messages were found
         if (debug && result == (SupportDialogs)ReflectionBridge.field(-1366892441280923714L, hash).get(this)) {
            // The second attempt reuses the same XOR constant and method constant, so only the
            // boolean argument differs from the first.
            temp = ReflectionBridge.pack(context, true, hash ^ 0x1136e86deb72L);
            resolveTargetMethod = ReflectionBridge.method(-1367840110529566987L, hash);

            try {
               result = (ConfirmationResult)resolveTargetMethod.invoke(this, temp);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * Searches the manifest's entries in iteration order for a configuration matching context and
    * returns that configuration's active result; when none matches, it returns the SupportDialogs
    * value read from this proxy. With debug on and hash > 0, fallbackToDefault = false compares
    * context with one context per configuration, while true scans each configuration's entry list,
    * and the first match wins in both modes.
    */
   private ConfirmationResult resolveTarget(ActionContext context, boolean fallbackToDefault, long hash) {
      try {
         // Each derived key is the hash XORed with its own constant, so the list lookup, context
         // matching, active lookup and config lookup each receive a distinct value.
         long listKey = hash ^ 0x5d3d3d2c6b31L;
         long contextKey = hash ^ 0x44ce717d846dL;
         // Splits contextKey into char, short and int parts using the same bit layout applyFlags
         // packs; for example 0x0001000200000003 gives high 1, middle 2 and low 3.
         int contextKeyHigh = (int)(contextKey >>> 48);
         int contextKeyMid = (int)(contextKey << 16 >>> 48);
         int contextKeyLow = (int)(contextKey << 32 >>> 32);
         long activeKey = hash ^ 0x324cf24e526dL;
         long configKey = hash ^ 0x307e56af551aL;
         boolean debug = FeedbackUtil.isDebug();

         try {
            // A null context returns the SupportDialogs value immediately, before any field or
            // manifest is read; the context.equals calls below rely on this check.
            if (context == null) {
               return (SupportDialogs)ReflectionBridge.field(465493262810307788L, hash).get(this);
            }
         } catch (IllegalStateException e) {
            throw wrap(e);
         }

         // Two levels of indirection: the delegate object is read from this proxy, and the
         // manifest is then read from that delegate, not from this.
         Field delegateField = ReflectionBridge.field(465447357086042338L, hash);
         Object delegate = delegateField.get(this);

         Field manifestField = ReflectionBridge.field(464024204421306515L, hash);
         Object manifest = manifestField.get(delegate);

         Object[] temp = ReflectionBridge.noArgs();
         // The manifest's entry set and its iterator are both obtained reflectively with no
         // arguments, so configurations are visited in whatever order that iterator yields.
         Method entrySetMethod = ReflectionBridge.method(464216747549710762L, hash);

         Object entries;
         try {
            entries = entrySetMethod.invoke(manifest, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         temp = ReflectionBridge.noArgs();
         Method iteratorMethod = ReflectionBridge.method(405933164260931773L, hash);

         Iterator allConfigs;
         try {
            allConfigs = (Iterator)iteratorMethod.invoke(entries, temp);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Each pass of this loop asks the manifest iterator for another configuration; control
         // only returns here by continue nextConfig, after a configuration failed to match.
         nextConfig:
         while(true) {
            temp = ReflectionBridge.noArgs();
            Method hasNextMethod = ReflectionBridge.method(381492430834410636L, hash);

            boolean hasNext;
            try {
               hasNext = (Boolean)hasNextMethod.invoke(allConfigs, temp);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            scan:
            while(true) {
               Object config = null;
               boolean check;
               // check set to true means the manifest is exhausted, so the next step takes the
               // fallback instead of a configuration.
               if (hasNext) {
                  temp = ReflectionBridge.noArgs();
                  Method nextMethod = ReflectionBridge.method(381442375539221839L, hash);

                  try {
                     config = nextMethod.invoke(allConfigs, temp);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  check = false;
               } else {
                  check = true;
               }

               pick:
               while(true) {
                  // On exhaustion a positive hash returns the SupportDialogs value. A hash of zero
                  // or less resets check and goes on with that value treated as the configuration,
                  // re-entering the matching steps.
                  if (check) {
                     config = (SupportDialogs)ReflectionBridge.field(465493262810307788L, hash).get(this);
                     if (hash > 0L) {
                        return (ConfirmationResult)config;
                     }

                     check = false;
                     continue;
                  }

                  FeedbackUtil feedback = (FeedbackUtil)config;
                  // hasNext is reused from here on: it now holds fallbackToDefault to choose
                  // between the entry-list scan and the single comparison, and later holds match
                  // results.
                  hasNext = fallbackToDefault;

                  match:
                  while(true) {
                     settle: {
                        decide: {
                           compare: {
                              single: {
                                 // With debug off or a negative hash, both comparisons are
                                 // skipped. For debug off and hash > 0, fallbackToDefault = true
                                 // then returns the first configuration's active result unchecked,
                                 // and false returns the SupportDialogs value.
                                 if (hash < 0L || !debug) {
                                    break compare;
                                 }

                                 if (!hasNext) {
                                    break single;
                                 }

                                 // Look for an entry whose context matches
                                 temp = ReflectionBridge.pack(listKey);
                                 Method entriesMethod = ReflectionBridge.method(400081440919067676L, hash);

                                 Iterable entryList;
                                 try {
                                    entryList = (Iterable)entriesMethod.invoke(feedback, temp);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }

                                 // The entry list is traversed with hasNext and next resolved
                                 // through the same method constants used for the manifest
                                 // iterator.
                                 Iterator entryIterator = entryList.iterator();
                                 while(true) {
                                    temp = ReflectionBridge.noArgs();
                                    Method entryHasNextMethod = ReflectionBridge.method(381492430834410636L, hash);

                                    boolean hasNextEntry;
                                    try {
                                       hasNextEntry = (Boolean)entryHasNextMethod.invoke(entryIterator, temp);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }

                                    if (hasNextEntry) {
                                       temp = ReflectionBridge.noArgs();
                                       Method entryNextMethod = ReflectionBridge.method(381442375539221839L, hash);

                                       Object nextEntry;
                                       try {
                                          nextEntry = entryNextMethod.invoke(entryIterator, temp);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }

                                       Entry entry = (Entry)nextEntry;
                                       temp = ReflectionBridge.pack((char)contextKeyHigh, (short)contextKeyMid, contextKeyLow);
                                       Method matchMethod = ReflectionBridge.method(396505551304657305L, hash);

                                       ActionContext entryContext;
                                       try {
                                          entryContext = (ActionContext)matchMethod.invoke(entry, temp);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }

                                       // Equality is tested as context.equals(entryContext), so it
                                       // is the requested context's equals method that decides a
                                       // match; context is known to be non-null here.
                                       hasNext = context.equals(entryContext);
                                       if (!debug) {
                                          continue scan;
                                       }

                                       if (hash <= 0L) {
                                          continue match;
                                       }

                                       // The first entry whose context matches ends the whole
                                       // search, returning the active result of the configuration
                                       // that owns the list; later entries and configurations are
                                       // not examined.
                                       if (hasNext) {
                                          temp = ReflectionBridge.pack(activeKey);
                                          Method activeMethod = ReflectionBridge.method(413130860478987589L, hash);

                                          try {
                                             return (ConfirmationResult)activeMethod.invoke(feedback, temp);
                                          } catch (InvocationTargetException e) {
                                             throw e.getTargetException();
                                          }
                                       }

                                       if (debug) {
                                          continue;
                                       }
                                    }

                                    // With the list exhausted, debug is true on this path and hash
                                    // is non-negative, so control leaves through break decide,
                                    // hasNext becomes true again, and the search continues with
                                    // the next configuration.
                                    hasNext = debug;
                                    if (hash >= 0L) {
                                       if (hash >= 0L) {
                                          if (!hasNext) {
                                             break;
                                          }

                                          break decide;
                                       }

                                       break settle;
                                    }

                                    continue scan;
                                 }
                              }

                              // Compare against the single configured context
                              temp = ReflectionBridge.pack(configKey);
                              Method configMethod = ReflectionBridge.method(400918849165886329L, hash);

                              Object activeConfig;
                              try {
                                 activeConfig = configMethod.invoke(feedback, temp);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }

                              temp = ReflectionBridge.pack((char)contextKeyHigh, (short)contextKeyMid, contextKeyLow);
                              Method matchMethod = ReflectionBridge.method(396505551304657305L, hash);

                              ActionContext currentContext;
                              try {
                                 currentContext = (ActionContext)matchMethod.invoke(activeConfig, temp);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }

                              hasNext = context.equals(currentContext);
                           }

                           // With hash zero or negative, a match never returns here; control skips
                           // to the end-of-configuration handling using the current hasNext.
                           if (hash <= 0L) {
                              break settle;
                           }

                           if (hasNext) {
                              temp = ReflectionBridge.pack(activeKey);
                              Method activeMethod = ReflectionBridge.method(413130860478987589L, hash);

                              try {
                                 return (ConfirmationResult)activeMethod.invoke(feedback, temp);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           }
                        }

                        // After a non-matching single comparison this sets hasNext to debug, so
                        // with debug on the search moves to the next configuration, and with debug
                        // off it stops and takes the SupportDialogs fallback.
                        hasNext = debug;
                     }

                     // check = true sends control back into the exhaustion branch at the top of
                     // the pick loop, which ends the search with the SupportDialogs value when
                     // hash > 0.
                     if (!hasNext) {
                        check = true;
                        continue pick;
                     }

                     continue nextConfig;
                  }
               }
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   /**
    * Builds a message with String.format from table strings chosen by code and throws it:
    * IllegalArgumentException for code 3 and IllegalStateException for every other code. Callers
    * use 0 to 5: getMessage 0, getHint 1, getTooltip 2, translate 3 and 4, getMessageForKey 5.
    */
   private static void fail(int code) {
      // Fixed value whose low 32 bits, taken by the int cast, serve as the salt for every decrypt
      // call in this method; because each index expression is constant, each branch reads the same
      // table slot on every call.
      long hash = 114703931760785L;
      boolean verbose = FeedbackUtil.isVerbose();
      String formatStr;
      // Code 3 gets its own format string; every other code shares the default one.
      switch(code) {
         case 3:
            formatStr = decrypt(1759876890 - (char)-10886, 1759876890 - (char)-25237, (int)hash);
            break;
         default:
            formatStr = decrypt(1759876890 - (char)-10887, -1759876890 - -(char)-14296, (int)hash);
            break;
      }

      // In verbose mode the argument array's length equals the code. Otherwise it is 3 for code 3,
      // which also fills index 2, and 2 for every other code.
      int formatSize = code;
      if (!verbose) {
         formatSize = code == 3 ? 3 : 2;
      }

      Object[] formatArgs = new Object[formatSize];
      // Index 0 is filled only outside verbose mode, with a choice between code 3 and all other
      // codes.
      if (!verbose) {
         switch(code) {
            case 3:
               formatArgs[0] = decrypt(1759876890 - (char)-10888, 1759876890 - (char)-15843, (int)hash);
               break;
            default:
               formatArgs[0] = decrypt(1759876890 - (char)-10889, -1759876890 - -(char)-26598, (int)hash);
               break;
         }
      }

      // In verbose mode each case falls through to the next one
      switch(code) {
         // Outside verbose mode exactly one case assigns index 1, picked by code, and default is
         // the branch taken for code 0.
         default:
            formatArgs[1] = decrypt(1759876890 - (char)-10891, -1759876890 - -(char)-16115, (int)hash);
            if (!verbose) {
               break;
            }
         case 1:
            formatArgs[1] = decrypt(1759876890 - (char)-10890, 1759876890 - (char)-6350, (int)hash);
            if (!verbose) {
               break;
            }
         case 2:
            formatArgs[1] = decrypt(1759876890 - (char)-10893, 1759876890 - (char)-10670, (int)hash);
            if (!verbose) {
               break;
            }
         case 3:
            formatArgs[1] = decrypt(1759876890 - (char)-10892, -1759876890 - -(char)-5614, (int)hash);
            if (!verbose) {
               break;
            }
         case 4:
            formatArgs[1] = decrypt(1759876890 - (char)-10895, -1759876890 - -(char)-4224, (int)hash);
            if (!verbose) {
               break;
            }
         case 5:
            formatArgs[1] = decrypt(1759876890 - (char)-10894, -1759876890 - -(char)-3657, (int)hash);
      }

      // Index 2 is written only when the array is known to have three slots outside verbose mode,
      // namely for code 3.
      if (code == 3 || verbose) {
         formatArgs[2] = decrypt(1759876890 - (char)-10897, 1759876890 - (char)-2531, (int)hash);
      }

      String message = String.format(formatStr, formatArgs);
      // The IllegalStateException cases reach the callers' catch blocks, which rethrow them
      // unchanged through wrap.
      throw code == 3 ? new IllegalArgumentException(message) : new IllegalStateException(message);
   }

   /**
    * Returns its argument, so throw wrap(e) rethrows the same exception object with its original
    * stack trace.
    */
   private static IllegalStateException wrap(IllegalStateException e) {
      return e;
   }

   // Decodes an entry of the string table on first use and caches it
   private static String decrypt(int index, int seed, int salt) {
      // The slot is index XOR salt XOR a fixed mask, kept to its low 16 bits; the seed does not
      // affect which slot is read.
      int slot = (index ^ salt ^ 0xffffa130) & 0xffff;
      String result = decodedStrings[slot];
      if (result == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int offset;
         // The low byte of the first encoded character selects an offset from a fixed table with
         // one case per byte value, and default covers 255; that first character is itself decoded
         // in the loop below like the rest.
         switch(chars[0] & 0xff) {
            case 0: offset = 252; break;
            case 1: offset = 84; break;
            case 2: offset = 202; break;
            case 3: offset = 72; break;
            case 4: offset = 153; break;
            case 5: offset = 243; break;
            case 6: offset = 43; break;
            case 7: offset = 239; break;
            case 8: offset = 184; break;
            case 9: offset = 228; break;
            case 10: offset = 174; break;
            case 11: offset = 254; break;
            case 12: offset = 109; break;
            case 13: offset = 99; break;
            case 14: offset = 25; break;
            case 15: offset = 169; break;
            case 16: offset = 182; break;
            case 17: offset = 227; break;
            case 18: offset = 95; break;
            case 19: offset = 140; break;
            case 20: offset = 225; break;
            case 21: offset = 0; break;
            case 22: offset = 126; break;
            case 23: offset = 212; break;
            case 24: offset = 148; break;
            case 25: offset = 177; break;
            case 26: offset = 134; break;
            case 27: offset = 105; break;
            case 28: offset = 224; break;
            case 29: offset = 76; break;
            case 30: offset = 163; break;
            case 31: offset = 18; break;
            case 32: offset = 23; break;
            case 33: offset = 56; break;
            case 34: offset = 85; break;
            case 35: offset = 70; break;
            case 36: offset = 75; break;
            case 37: offset = 135; break;
            case 38: offset = 190; break;
            case 39: offset = 232; break;
            case 40: offset = 50; break;
            case 41: offset = 152; break;
            case 42: offset = 53; break;
            case 43: offset = 139; break;
            case 44: offset = 38; break;
            case 45: offset = 14; break;
            case 46: offset = 121; break;
            case 47: offset = 226; break;
            case 48: offset = 47; break;
            case 49: offset = 100; break;
            case 50: offset = 247; break;
            case 51: offset = 242; break;
            case 52: offset = 178; break;
            case 53: offset = 143; break;
            case 54: offset = 123; break;
            case 55: offset = 236; break;
            case 56: offset = 255; break;
            case 57: offset = 159; break;
            case 58: offset = 197; break;
            case 59: offset = 150; break;
            case 60: offset = 79; break;
            case 61: offset = 198; break;
            case 62: offset = 244; break;
            case 63: offset = 39; break;
            case 64: offset = 207; break;
            case 65: offset = 17; break;
            case 66: offset = 5; break;
            case 67: offset = 173; break;
            case 68: offset = 168; break;
            case 69: offset = 87; break;
            case 70: offset = 28; break;
            case 71: offset = 8; break;
            case 72: offset = 77; break;
            case 73: offset = 9; break;
            case 74: offset = 112; break;
            case 75: offset = 237; break;
            case 76: offset = 138; break;
            case 77: offset = 116; break;
            case 78: offset = 61; break;
            case 79: offset = 204; break;
            case 80: offset = 215; break;
            case 81: offset = 66; break;
            case 82: offset = 37; break;
            case 83: offset = 136; break;
            case 84: offset = 120; break;
            case 85: offset = 208; break;
            case 86: offset = 59; break;
            case 87: offset = 46; break;
            case 88: offset = 97; break;
            case 89: offset = 206; break;
            case 90: offset = 92; break;
            case 91: offset = 65; break;
            case 92: offset = 104; break;
            case 93: offset = 154; break;
            case 94: offset = 36; break;
            case 95: offset = 114; break;
            case 96: offset = 128; break;
            case 97: offset = 131; break;
            case 98: offset = 33; break;
            case 99: offset = 165; break;
            case 100: offset = 101; break;
            case 101: offset = 211; break;
            case 102: offset = 54; break;
            case 103: offset = 62; break;
            case 104: offset = 209; break;
            case 105: offset = 195; break;
            case 106: offset = 42; break;
            case 107: offset = 15; break;
            case 108: offset = 192; break;
            case 109: offset = 44; break;
            case 110: offset = 132; break;
            case 111: offset = 146; break;
            case 112: offset = 203; break;
            case 113: offset = 161; break;
            case 114: offset = 22; break;
            case 115: offset = 125; break;
            case 116: offset = 93; break;
            case 117: offset = 6; break;
            case 118: offset = 81; break;
            case 119: offset = 248; break;
            case 120: offset = 167; break;
            case 121: offset = 63; break;
            case 122: offset = 122; break;
            case 123: offset = 250; break;
            case 124: offset = 155; break;
            case 125: offset = 13; break;
            case 126: offset = 220; break;
            case 127: offset = 180; break;
            case 128: offset = 41; break;
            case 129: offset = 30; break;
            case 130: offset = 118; break;
            case 131: offset = 221; break;
            case 132: offset = 210; break;
            case 133: offset = 223; break;
            case 134: offset = 222; break;
            case 135: offset = 249; break;
            case 136: offset = 170; break;
            case 137: offset = 124; break;
            case 138: offset = 218; break;
            case 139: offset = 58; break;
            case 140: offset = 251; break;
            case 141: offset = 88; break;
            case 142: offset = 176; break;
            case 143: offset = 149; break;
            case 144: offset = 102; break;
            case 145: offset = 137; break;
            case 146: offset = 49; break;
            case 147: offset = 119; break;
            case 148: offset = 16; break;
            case 149: offset = 133; break;
            case 150: offset = 82; break;
            case 151: offset = 117; break;
            case 152: offset = 1; break;
            case 153: offset = 253; break;
            case 154: offset = 71; break;
            case 155: offset = 45; break;
            case 156: offset = 7; break;
            case 157: offset = 48; break;
            case 158: offset = 147; break;
            case 159: offset = 94; break;
            case 160: offset = 60; break;
            case 161: offset = 151; break;
            case 162: offset = 26; break;
            case 163: offset = 90; break;
            case 164: offset = 188; break;
            case 165: offset = 74; break;
            case 166: offset = 55; break;
            case 167: offset = 24; break;
            case 168: offset = 230; break;
            case 169: offset = 12; break;
            case 170: offset = 103; break;
            case 171: offset = 73; break;
            case 172: offset = 181; break;
            case 173: offset = 113; break;
            case 174: offset = 32; break;
            case 175: offset = 91; break;
            case 176: offset = 35; break;
            case 177: offset = 246; break;
            case 178: offset = 196; break;
            case 179: offset = 205; break;
            case 180: offset = 166; break;
            case 181: offset = 144; break;
            case 182: offset = 111; break;
            case 183: offset = 34; break;
            case 184: offset = 141; break;
            case 185: offset = 231; break;
            case 186: offset = 67; break;
            case 187: offset = 106; break;
            case 188: offset = 19; break;
            case 189: offset = 194; break;
            case 190: offset = 160; break;
            case 191: offset = 186; break;
            case 192: offset = 129; break;
            case 193: offset = 31; break;
            case 194: offset = 98; break;
            case 195: offset = 235; break;
            case 196: offset = 238; break;
            case 197: offset = 245; break;
            case 198: offset = 78; break;
            case 199: offset = 171; break;
            case 200: offset = 199; break;
            case 201: offset = 156; break;
            case 202: offset = 172; break;
            case 203: offset = 233; break;
            case 204: offset = 175; break;
            case 205: offset = 86; break;
            case 206: offset = 20; break;
            case 207: offset = 234; break;
            case 208: offset = 216; break;
            case 209: offset = 217; break;
            case 210: offset = 164; break;
            case 211: offset = 185; break;
            case 212: offset = 183; break;
            case 213: offset = 69; break;
            case 214: offset = 40; break;
            case 215: offset = 187; break;
            case 216: offset = 162; break;
            case 217: offset = 179; break;
            case 218: offset = 240; break;
            case 219: offset = 241; break;
            case 220: offset = 10; break;
            case 221: offset = 57; break;
            case 222: offset = 201; break;
            case 223: offset = 193; break;
            case 224: offset = 157; break;
            case 225: offset = 127; break;
            case 226: offset = 83; break;
            case 227: offset = 191; break;
            case 228: offset = 110; break;
            case 229: offset = 229; break;
            case 230: offset = 80; break;
            case 231: offset = 64; break;
            case 232: offset = 89; break;
            case 233: offset = 27; break;
            case 234: offset = 29; break;
            case 235: offset = 189; break;
            case 236: offset = 130; break;
            case 237: offset = 145; break;
            case 238: offset = 4; break;
            case 239: offset = 200; break;
            case 240: offset = 11; break;
            case 241: offset = 3; break;
            case 242: offset = 21; break;
            case 243: offset = 52; break;
            case 244: offset = 68; break;
            case 245: offset = 115; break;
            case 246: offset = 108; break;
            case 247: offset = 219; break;
            case 248: offset = 214; break;
            case 249: offset = 2; break;
            case 250: offset = 107; break;
            case 251: offset = 158; break;
            case 252: offset = 51; break;
            case 253: offset = 213; break;
            case 254: offset = 142; break;
            default: offset = 96; break;
         }

         // Two starting keys come from seed XOR salt: its low byte minus the offset for even
         // positions, and its second byte minus the offset for odd positions, each wrapped into 0
         // to 255. For example, a low byte of 16 with offset 40 gives -24, and 256 is added to
         // make 232.
         int mixed = seed ^ salt;
         int evenKey = (mixed & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use separate keys, and each key changes after every character it
         // decodes, so characters must be processed strictly in order.
         for(int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ evenKey);
               // Rotates the 8-bit key right by 3 and mixes in the just-decoded character: key
               // 0x01 rotates to 0x20 before the XOR, and the mask keeps the result in one byte.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char)(chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }

         // The interned result is stored in the cache so the next call for this slot skips
         // decoding; there is no locking, so concurrent first calls may each decode the slot and
         // store their own result.
         result = (new String(chars)).intern();
         decodedStrings[slot] = result;
      }

      return result;
   }

   /**
    * Declaring throws T and casting to T, an erased type with no runtime check, lets a checked
    * Throwable escape without being declared; the RuntimeException return type lets callers write
    * throw sneakyThrow(x) so the compiler treats the call as ending the method.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Splits the packed data into length-prefixed chunks and decodes each one into the string table
   static {
      // Eleven slots, matching the size of the cache created at the end of the block; count
      // indexes them across both passes.
      String[] strings = new String[11];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // The first chunk's length comes from this initial value; every later length is read from
      // the data character just before its chunk.
      char chunkLength = '*';
      int position = -1;
      int key = 75;
      boolean secondPart = false;
      while (true) {
         // Starting from -1, this increment moves past the length character so the substring
         // begins at the chunk itself.
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The per-character mask cycles with period 7 and is combined with the pass key; with
            // key 75, index 0 uses 75 ^ 49 = 122.
            switch (index % 7) {
               case 0:
                  mask = 49;
                  break;
               case 1:
                  mask = 61;
                  break;
               case 2:
                  mask = 81;
                  break;
               case 3:
                  mask = 85;
                  break;
               case 4:
                  mask = 20;
                  break;
               case 5:
                  mask = 73;
                  break;
               default:
                  mask = 21;
                  break;
            }
            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         strings[count++] = new String(chars).intern();
         // Moves position to the next length character; when it still lies inside the data, that
         // character becomes the next chunk's length.
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }

         // Stops after the second pass; the first pass falls through to the reset below.
         if (secondPart) {
            break;
         }

         // The second pass restarts with its own data, initial length and key, while count carries
         // on, so its strings follow the first pass's strings in the table.
         data = "";
         dataLength = "".length();
         chunkLength = '\u0014';
         position = -1;
         key = 122;
         secondPart = true;
      }

      // Publishes the decoded table and creates an empty cache of equal size, which decrypt fills
      // lazily.
      encodedStrings = strings;
      decodedStrings = new String[11];
   }
}
