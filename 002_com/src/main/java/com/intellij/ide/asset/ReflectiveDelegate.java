/*
 * Implements LicenseHandle by forwarding each call through Java reflection, mostly in two hops.
 * First, a method looked up from a numeric id and the caller's key is invoked on this object and
 * returns a delegate. Then a second looked-up method is invoked on that delegate with the original
 * arguments and a key derived from the caller's. Four calls skip the first hop and read their
 * target from a reflectively chosen field instead, and five String-returning calls invoke a static
 * reporting method with a small code when the result is null. findDelegate walks a collection of
 * FeedbackRuntime objects, comparing ActionRequest values to pick a handle with a stored default
 * as fallback, while decodeString and the static initializer maintain a lazily decoded string
 * table. Every method unwraps InvocationTargetException and rethrows any Throwable unchecked, so
 * callers see the callee's own exception.
 */
package com.intellij.ide.asset;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.account.agreement.store.AgreementStore;
import com.intellij.ide.core.ActionRequest;
import com.intellij.ide.core.AgreementSettings;
import com.intellij.ide.core.HandleResult;
import com.intellij.ide.core.LicenseHandle;
import com.intellij.ide.core.RequestHolder;
import com.intellij.ide.bootstrap.Descriptor;
import com.intellij.ide.bootstrap.ErrorDialogHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every public method here overrides a LicenseHandle method; the private and static members are
 * helpers for them.
 */
class ReflectiveDelegate implements LicenseHandle {
   final ErrorDialogHandler defaultMessages;
   final PluginSetLoader loader;
   /**
    * Entries produced by the static initializer; decodeString reads the first character of an
    * entry to choose its shift, and unmasks the rest using its salt and key.
    */
   private static final String[] encodedStrings;
   /**
    * Lazily filled cache parallel to encodedStrings and of the same length; a null slot means that
    * entry has not been decoded yet, and decodeString writes each slot once.
    */
   private static final String[] decodedStrings;

   /**
    * Stores both collaborators without null checks; since the fields are final, these are the only
    * values an instance ever holds.
    */
   ReflectiveDelegate(PluginSetLoader loader, ErrorDialogHandler defaultMessages) {
      this.loader = loader;
      this.defaultMessages = defaultMessages;
   }

   @Override
   public HandleResult createHandle(long key, ActionRequest request, boolean flag, boolean extraFlag) {
      try {
         // Each forwarding method follows the same pattern: XOR the caller's key with a per-method
         // constant to get the key for the first hop, which runs on this and yields a delegate,
         // then pass a key on to the second hop on that delegate. A key of 0 gives a first-hop key
         // equal to the constant itself.
         long delegateKey = key ^ 0x7ccbe558e181L;
         // XOR with 0 leaves the value unchanged, so the second hop receives exactly the key the
         // caller passed in.
         long callKey = key ^ 0L;
         // ReflectionHelper.args packs the values into the Object[] that Method.invoke needs, with
         // primitives boxed; their order must match the target's parameter order.
         Object[] args = ReflectionHelper.args(delegateKey, request, flag);
         // The lookup takes the numeric id together with the caller's raw key, not delegateKey.
         Method method = ReflectionHelper.method(3444104767075483797L, key);
         Object delegate;

         try {
            // Invoking on this means the resolved method must be declared on this class or a
            // supertype; whatever it returns becomes the receiver of the second hop.
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException lets the callee's own exception reach the
            // caller instead of the reflection wrapper.
            throw e.getTargetException();
         }

         // The second hop gets every original argument, including extraFlag, which the first hop
         // never sees.
         args = ReflectionHelper.args(callKey, request, flag, extraFlag);
         method = ReflectionHelper.method(3171320602688194000L, key);

         try {
            // The cast is checked at runtime; a result of another type raises ClassCastException,
            // which the outer catch rethrows unchanged.
            return (HandleResult)method.invoke(delegate, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // rethrowUnchecked never returns normally; the throw keyword only tells the compiler that
         // control ends here. Checked exceptions from the callee therefore escape a method that
         // declares none.
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public boolean isEnabled(ActionRequest request, long key, boolean flag, boolean extraFlag) {
      try {
         // Same two hops as createHandle, with its own XOR constant.
         long delegateKey = key ^ 0x7380d05f82c3L;
         long callKey = key ^ 0L;
         Object[] args = ReflectionHelper.args(delegateKey, request, flag);
         Method method = ReflectionHelper.method(5515190193222902743L, key);
         Object delegate;

         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The second hop takes the request before the key, unlike createHandle's second hop, so
         // the resolved target must declare its parameters in this order.
         args = ReflectionHelper.args(request, callKey, flag, extraFlag);
         method = ReflectionHelper.method(5537698515645830076L, key);

         try {
            // Unboxing the returned Boolean throws NullPointerException if the delegate returns
            // null; that exception also leaves through the outer catch.
            return (Boolean)method.invoke(delegate, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public void applyState(ActionRequest request, long key, boolean flag, boolean extraFlag) {
      try {
         // Same two hops as isEnabled, with a different constant and method ids.
         long delegateKey = key ^ 0x279d2c0f567bL;
         long callKey = key ^ 0L;
         Object[] args = ReflectionHelper.args(delegateKey, request, flag);
         Method method = ReflectionHelper.method(-7480003582078208145L, key);
         Object delegate;

         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionHelper.args(request, callKey, flag, extraFlag);
         method = ReflectionHelper.method(-7232114774327746026L, key);

         try {
            // The return value is discarded, so only the effects of the delegate call matter here.
            method.invoke(delegate, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public void setLimit(short keyPart, ActionRequest request, long key) {
      try {
         // Rebuilds one 64-bit key from two parts: keyPart fills the top 16 bits, and the low 48
         // bits come from key, whose own top 16 bits are cleared by the left-then-unsigned-right
         // shift. For keyPart 1 and key 0xFFFF000000000005 the result is 0x0001000000000005.
         long fullKey = (long)keyPart << 48 | key << 16 >>> 16;
         long delegateKey = fullKey ^ 0x1c1974244ac7L;
         long callKey = fullKey ^ 0L;
         // Splits the key back into the same two parts for the delegate, whose signature takes
         // them separately. A negative keyPart survives the round trip: -1 sign-extends, so its
         // top 16 bits after the shift are 0xFFFF, >>> 48 yields 65535, and the short cast at the
         // call gives -1 again.
         int callKeyPart = (int)(callKey >>> 48);
         long callKeyRest = callKey << 16 >>> 16;
         // In this method the first hop receives only the combined key and the request.
         Object[] args = ReflectionHelper.args(delegateKey, request);
         // fullKey, rather than either half, is what the method and field lookups receive in the
         // split-key methods.
         Method method = ReflectionHelper.method(122740466580985760L, fullKey);
         Object delegate;

         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The (short) cast narrows the int back to 16 bits, so boxing produces a Short that
         // matches the target's short parameter; Method.invoke would reject an Integer there,
         // because int to short is a narrowing conversion.
         args = ReflectionHelper.args((short)callKeyPart, request, callKeyRest);
         method = ReflectionHelper.method(179660613343310617L, fullKey);

         try {
            method.invoke(delegate, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public void setEntry(ActionRequest request, short keyPart, AssetIOException entry, long key) {
      try {
         // Same 16/48-bit key packing as setLimit.
         long fullKey = (long)keyPart << 48 | key << 16 >>> 16;
         long delegateKey = fullKey ^ 0x4c97c44af0edL;
         long callKey = fullKey ^ 0L;
         int callKeyPart = (int)(callKey >>> 48);
         long callKeyRest = callKey << 16 >>> 16;
         Object[] args = ReflectionHelper.args(delegateKey, request);
         Method method = ReflectionHelper.method(-4927396199212864118L, fullKey);
         Object delegate;

         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The argument order request, short part, entry, remaining key mirrors this method's own
         // parameter order, with the key rebuilt and then split again.
         args = ReflectionHelper.args(request, (short)callKeyPart, entry, callKeyRest);
         method = ReflectionHelper.method(-4934946229618684736L, fullKey);

         try {
            method.invoke(delegate, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public List search(ActionRequest request, long key, AgreementStore store) {
      try {
         // Only the key and the request reach the first hop; the store is passed on only to the
         // second.
         long delegateKey = key ^ 0x5e9bd6d073f7L;
         long callKey = key ^ 0L;
         Object[] args = ReflectionHelper.args(delegateKey, request);
         Method method = ReflectionHelper.method(4072464966707588752L, key);
         Object delegate;

         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionHelper.args(request, callKey, store);
         method = ReflectionHelper.method(4283360128936164179L, key);

         try {
            // The raw List returned by the delegate is handed back as is, with no copy or null
            // check here.
            return (List)method.invoke(delegate, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public String getTitle(short keyPart, ActionRequest request, long key, boolean flag) {
      try {
         // Same key packing as setLimit; the flag is withheld from the first hop.
         long fullKey = (long)keyPart << 48 | key << 16 >>> 16;
         long delegateKey = fullKey ^ 0x301fa4111fa5L;
         long callKey = fullKey ^ 0L;
         int callKeyPart = (int)(callKey >>> 48);
         long callKeyRest = callKey << 16 >>> 16;
         Object[] args = ReflectionHelper.args(delegateKey, request);
         Method method = ReflectionHelper.method(6113112899089416898L, fullKey);
         Object delegate;

         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The flag goes last in the second hop, after the split key.
         args = ReflectionHelper.args((short)callKeyPart, request, callKeyRest, flag);
         method = ReflectionHelper.method(6277222770281897840L, fullKey);

         try {
            return (String)method.invoke(delegate, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public String getName(ActionRequest request, long key, boolean flag) {
      try {
         long delegateKey = key ^ 0x663ba442a32dL;
         long callKey = key ^ 0L;
         // Unlike the split-key methods, this method passes the flag to both hops.
         Object[] args = ReflectionHelper.args(delegateKey, request, flag);
         Method method = ReflectionHelper.method(7883535728709845561L, key);
         Object delegate;

         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionHelper.args(request, callKey, flag);
         method = ReflectionHelper.method(7869002628348948866L, key);

         try {
            return (String)method.invoke(delegate, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public String getLabel(short keyPart, ActionRequest request, boolean flag, long key) {
      try {
         long fullKey = (long)keyPart << 48 | key << 16 >>> 16;
         long delegateKey = fullKey ^ 0x10a869853817L;
         long callKey = fullKey ^ 0L;
         int callKeyPart = (int)(callKey >>> 48);
         long callKeyRest = callKey << 16 >>> 16;
         // Here the first hop also receives the flag, unlike in getTitle.
         Object[] args = ReflectionHelper.args(delegateKey, request, flag);
         Method method = ReflectionHelper.method(-694249877300946685L, fullKey);
         Object delegate;

         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The flag sits between the request and the remaining key, matching this method's
         // parameter order rather than getTitle's.
         args = ReflectionHelper.args((short)callKeyPart, request, flag, callKeyRest);
         method = ReflectionHelper.method(-694055625102991706L, fullKey);

         try {
            return (String)method.invoke(delegate, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public String getText(ActionRequest request, boolean flag, long key) {
      try {
         long callKey = key ^ 0L;
         // Only one hop: the receiver is read from a field of this, chosen by numeric id and key,
         // instead of being returned by a first method call.
         Object target = ReflectionHelper.field(-2311935878666326581L, key).get(this);
         Object[] args = ReflectionHelper.args(request, flag, callKey);
         Method method = ReflectionHelper.method(-2312341214208488675L, key);

         try {
            // Method.invoke on a null target fails with NullPointerException for an instance
            // method, so the field must hold an object by the time this runs.
            return (String)method.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public String getHint(ActionRequest request, long key, boolean flag) {
      try {
         long callKey = key ^ 0L;
         // Same single hop as getText; the key and the flag are swapped in the call to follow this
         // method's parameter order.
         Object target = ReflectionHelper.field(4472373145426594864L, key).get(this);
         Object[] args = ReflectionHelper.args(request, callKey, flag);
         Method method = ReflectionHelper.method(4475559385563916502L, key);

         try {
            return (String)method.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public Descriptor getContext(long key) {
      try {
         long callKey = key ^ 0L;
         // Only the key is forwarded; the target field and the method are both resolved from ids
         // plus the key.
         Object target = ReflectionHelper.field(889021765410766455L, key).get(this);
         Object[] args = ReflectionHelper.args(callKey);
         Method method = ReflectionHelper.method(890419513706343066L, key);

         try {
            return (Descriptor)method.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   @NotNull
   public String getMessage(@Nullable ActionRequest request, long key) {
      try {
         // The request may be null here; it is forwarded to both hops without a check.
         long delegateKey = key ^ 0x5d00321fa8caL;
         long callKey = key ^ 0L;

         // The inner try catches IllegalStateException only to hand it to passThrough, which
         // returns the same instance, so the exception is rethrown unchanged; the outer catch then
         // rethrows it again unchanged.
         try {
            Object[] args = ReflectionHelper.args(delegateKey, request);
            Method method = ReflectionHelper.method(-2037510681550654035L, key);
            Object delegate;

            try {
               delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            args = ReflectionHelper.args(request, callKey);
            method = ReflectionHelper.method(-2037360800744922016L, key);
            String result;

            try {
               result = (String)method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // A null result is checked only for positive keys; for key 0 or below the result is
            // returned without this check. When checked, a static method resolved from an id is
            // invoked with the code 0.
            if (key > 0L && result == null) {
               Object[] reportArgs = ReflectionHelper.args(0);
               Method report = ReflectionHelper.method(-2037405142686747876L, key);

               try {
                  // The receiver is null, which Method.invoke accepts only when the resolved
                  // method is static.
                  report.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            // If the report call returns instead of throwing, the null result is still returned.
            return result;
         } catch (IllegalStateException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   @NotNull
   public String getTooltip(@Nullable ActionRequest request, long key) {
      try {
         // Same shape as getMessage, with its own constant and ids.
         long delegateKey = key ^ 0x8ea3f41a74bL;
         long callKey = key ^ 0L;

         try {
            Object[] args = ReflectionHelper.args(delegateKey, request);
            Method method = ReflectionHelper.method(-1425359326322230740L, key);
            Object delegate;

            try {
               delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            args = ReflectionHelper.args(request, callKey);
            method = ReflectionHelper.method(-1425085981007186153L, key);
            String result;

            try {
               result = (String)method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // Reports with code 1 instead of 0 when a positive key yields null.
            if (key > 0L && result == null) {
               Object[] reportArgs = ReflectionHelper.args(1);
               Method report = ReflectionHelper.method(-1425113050372621155L, key);

               try {
                  report.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return result;
         } catch (IllegalStateException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   @NotNull
   public String getCaption(@Nullable short keyPart, @Nullable ActionRequest request, long key) {
      try {
         // Same key packing as setLimit, even though the parameters are annotated @Nullable.
         long fullKey = (long)keyPart << 48 | key << 16 >>> 16;
         long delegateKey = fullKey ^ 0x1ad7ccbad5bdL;
         long callKey = fullKey ^ 0L;
         int callKeyPart = (int)(callKey >>> 48);
         long callKeyRest = callKey << 16 >>> 16;

         try {
            Object[] args = ReflectionHelper.args(delegateKey, request);
            Method method = ReflectionHelper.method(-7003650460167010086L, fullKey);
            Object delegate;

            try {
               delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            args = ReflectionHelper.args((short)callKeyPart, request, callKeyRest);
            method = ReflectionHelper.method(-7003306572175502279L, fullKey);
            String result;

            try {
               result = (String)method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // The null test uses the caller's raw key, not fullKey, and includes zero (>= here,
            // where getMessage uses >); the report code here is 2.
            if (key >= 0L && result == null) {
               Object[] reportArgs = ReflectionHelper.args(2);
               Method report = ReflectionHelper.method(-7003404155310092693L, fullKey);

               try {
                  report.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return result;
         } catch (IllegalStateException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   @NotNull
   public String formatMessage(@Nullable long key, @Nullable @NotNull ActionRequest request, @NotNull String text) {
      try {
         long delegateKey = key ^ 0x73f12b26552L;
         long callKey = key ^ 0L;
         // The settings array decides the path. When it is non-null, text becomes the result
         // unchanged and no delegate is called; when it is null, the delegate computes the result.
         AgreementSettings[] settings = FeedbackRuntime.currentSettings();
         String result = text;

         if (settings == null) {
            // With null settings and null text, code 3 is reported before any delegate call; if
            // the report returns, the delegate still runs and receives the null text.
            if (result == null) {
               Object[] reportArgs = ReflectionHelper.args(3);
               Method report = ReflectionHelper.method(3324207303522516612L, key);

               try {
                  report.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            Object[] args = ReflectionHelper.args(delegateKey, request);
            Method method = ReflectionHelper.method(3323961002490738741L, key);
            Object delegate;

            try {
               delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // Unlike the other second hops, this one takes the key first, then the request and the
            // text, following this method's own parameter order.
            args = ReflectionHelper.args(callKey, request, text);
            method = ReflectionHelper.method(3323832113067847829L, key);

            try {
               result = (String)method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         try {
            // Final check with code 4, through the same method id as the code-3 report. It runs on
            // both paths, so a null text with non-null settings reaches it directly.
            if (key >= 0L && result == null) {
               Object[] reportArgs = ReflectionHelper.args(4);
               Method report = ReflectionHelper.method(3324207303522516612L, key);

               try {
                  report.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return result;
         } catch (IllegalStateException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   @NotNull
   public String lookupText(String text, short keyPart, long key) {
      try {
         // Same key packing as setLimit; no first hop follows, only a field read.
         long fullKey = (long)keyPart << 48 | key << 16 >>> 16;
         long callKey = fullKey ^ 0L;
         int callKeyPart = (int)(callKey >>> 48);
         long callKeyRest = callKey << 16 >>> 16;

         try {
            // The receiver comes from a field of this, as in getText; the split key is passed on
            // after the text.
            Object target = ReflectionHelper.field(-3786006970548029100L, fullKey).get(this);
            Object[] args = ReflectionHelper.args(text, (short)callKeyPart, callKeyRest);
            Method method = ReflectionHelper.method(-3785092395723104432L, fullKey);
            String result;

            try {
               result = (String)method.invoke(target, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // The null check depends on the sign of keyPart rather than on the key, so any
            // non-negative short triggers the report, with code 5.
            if (keyPart >= 0 && result == null) {
               Object[] reportArgs = ReflectionHelper.args(5);
               Method report = ReflectionHelper.method(-3785578833290978349L, fullKey);

               try {
                  report.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return result;
         } catch (IllegalStateException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   /**
    * Tries a lookup on this first with the flag false, keeps the result unless it is the fallback
    * object, and otherwise repeats the lookup with the flag true.
    */
   private LicenseHandle resolveDelegate(long key, ActionRequest request) {
      try {
         // The lookup key is derived once and reused for both attempts.
         long lookupKey = key ^ 0x4bce2468853aL;
         AgreementSettings[] settings = FeedbackRuntime.currentSettings();
         Object[] args = ReflectionHelper.args(lookupKey, request, false);
         Method method = ReflectionHelper.method(5436086696413488174L, key);
         LicenseHandle handle;

         try {
            handle = (LicenseHandle)method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            Object fallback = settings;
            // Three cases decide the outcome. A key >= 0 with non-null settings returns the first
            // result at once. A key >= 0 with null settings compares the result against the object
            // read from a field. A negative key compares it against the settings array itself.
            if (key >= 0L) {
               if (fallback != null) {
                  return handle;
               }

               fallback = ReflectionHelper.field(5435978282978081105L, key).get(this);
            }

            // The comparison is by reference, not equals; the cast only checks the type of
            // fallback. Equality means the first attempt produced that very object, so the code
            // below retries.
            if (handle != (ErrorDialogHandler)fallback) {
               return handle;
            }
         } catch (IllegalStateException e) {
            throw passThrough(e);
         }

         // Only the default handler was found; look again with the flag set
         args = ReflectionHelper.args(lookupKey, request, true);
         // Same method id as the first attempt, now with the flag set to true.
         method = ReflectionHelper.method(5436086696413488174L, key);

         try {
            return (LicenseHandle)method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   // Walks the registered runtimes and returns the handle of the first one whose request matches;
   // falls back to the default handler when none does.
   private LicenseHandle findDelegate(long key, ActionRequest request, boolean useEntries) {
      try {
         // Four keys are derived up front with their own XOR constants: one for reading a
         // runtime's entries, one split into 16 and 48 bits for the request getter, one for
         // fetching a runtime's handle and one for its primary object.
         long entriesKey = key ^ 0xa4fe63e8eefL;
         long requestKey = key ^ 0x35b6b9d35193L;
         int requestKeyPart = (int)(requestKey >>> 48);
         long requestKeyRest = requestKey << 16 >>> 16;
         long handleKey = key ^ 0x786f01e4e9e1L;
         long primaryKey = key ^ 0x7b2cbf62252L;
         AgreementSettings[] settings = FeedbackRuntime.currentSettings();

         try {
            // A null request returns the default at once, before any equals call below could be
            // made on it.
            if (request == null) {
               return (ErrorDialogHandler)ReflectionHelper.field(-3581994767769273237L, key).get(this);
            }
         } catch (IllegalStateException e) {
            throw passThrough(e);
         }

         // The collection of runtimes is reached through two field reads, a field of this and then
         // a field of that object, followed by a no-arg call that returns the collection and
         // another no-arg call that returns its Iterator.
         Object owner = ReflectionHelper.field(-3581807124194272221L, key).get(this);
         Object registry = ReflectionHelper.field(-3580372667848609157L, key).get(owner);
         Object[] args = ReflectionHelper.noArgs();
         Method method = ReflectionHelper.method(-3580803049191606961L, key);
         Object runtimes;

         try {
            runtimes = method.invoke(registry, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         args = ReflectionHelper.noArgs();
         method = ReflectionHelper.method(-3630727151864486807L, key);
         Iterator iterator;

         try {
            iterator = (Iterator)method.invoke(runtimes, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Labelled loops carry the control flow. continue nextRuntime moves to the next element;
         // continue takeRuntime reuses whatever flag holds to decide whether to take another
         // element; checkRuntime re-tests the exhausted state.
         nextRuntime:
         while (true) {
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(-3642178171350295198L, key);
            boolean flag;

            try {
               // The result of a no-arg boolean method on the iterator decides whether an element
               // is taken; when it is false the walk treats the runtimes as exhausted.
               flag = (Boolean)method.invoke(iterator, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            takeRuntime:
            while (true) {
               Object element = null;
               boolean exhausted;
               if (flag) {
                  args = ReflectionHelper.noArgs();
                  method = ReflectionHelper.method(-3642216578713478994L, key);

                  try {
                     element = method.invoke(iterator, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  exhausted = false;
               } else {
                  exhausted = true;
               }

               checkRuntime:
               while (true) {
                  if (exhausted) {
                     // With no runtime left, the default is read from the same field as in the
                     // null-request case and returned when the key is non-negative.
                     element = (ErrorDialogHandler)ReflectionHelper.field(-3581994767769273237L, key).get(this);
                     if (key >= 0L) {
                        return (LicenseHandle)element;
                     }

                     exhausted = false;
                     continue;
                  }

                  // Elements must be FeedbackRuntime instances; any other type fails the cast with
                  // ClassCastException.
                  FeedbackRuntime runtime = (FeedbackRuntime)element;
                  // flag starts as useEntries and is overwritten by each request comparison, so
                  // within one runtime it holds either the mode or the latest match result.
                  flag = useEntries;

                  matchRuntime:
                  while (true) {
                     Object marker = null;

                     checkMarker: {
                        resetMarker: {
                           testMatch: {
                              entryScan: {
                                 // Requests are compared only when the key is >= 0 and settings is
                                 // null. Otherwise flag still holds useEntries, so a true
                                 // useEntries returns the current runtime's handle without any
                                 // comparison.
                                 if (key < 0L || settings != null) {
                                    break testMatch;
                                 }

                                 // When useEntries is false the entry scan is skipped, and only
                                 // the runtime's primary request is compared below.
                                 if (!flag) {
                                    break entryScan;
                                 }

                                 // When useEntries is true the request of each entry the runtime
                                 // yields is compared, in iteration order, and the first equal one
                                 // wins.
                                 Object[] entryArgs = ReflectionHelper.args(entriesKey);
                                 Method entryMethod = ReflectionHelper.method(-3624762929896805120L, key);
                                 Iterable entries;

                                 try {
                                    entries = (Iterable)entryMethod.invoke(runtime, entryArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }

                                 Iterator entryIterator = entries.iterator();

                                 scanEntries:
                                 while (true) {
                                    entryArgs = ReflectionHelper.noArgs();
                                    entryMethod = ReflectionHelper.method(-3642178171350295198L, key);
                                    boolean hasEntry;

                                    try {
                                       hasEntry = (Boolean)entryMethod.invoke(entryIterator, entryArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }

                                    boolean entriesDone;
                                    if (hasEntry) {
                                       entryArgs = ReflectionHelper.noArgs();
                                       entryMethod = ReflectionHelper.method(-3642216578713478994L, key);

                                       try {
                                          marker = entryMethod.invoke(entryIterator, entryArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }

                                       entriesDone = false;
                                    } else {
                                       entriesDone = true;
                                    }

                                    while (true) {
                                       if (entriesDone) {
                                          // After the last entry, marker becomes settings, which
                                          // is null on this path. For key > 0 that breaks out past
                                          // the primary check, so in entry mode the primary
                                          // request is never compared and the walk moves on to the
                                          // next runtime.
                                          marker = settings;
                                          if (key > 0L) {
                                             if (key > 0L) {
                                                if (marker != null) {
                                                   break scanEntries;
                                                }

                                                break resetMarker;
                                             }

                                             break checkMarker;
                                          }

                                          entriesDone = false;
                                          continue;
                                       }

                                       // Each entry is cast to RequestHolder; a getter called with
                                       // the split request key returns the ActionRequest to
                                       // compare against the caller's.
                                       RequestHolder holder = (RequestHolder)marker;
                                       entryArgs = ReflectionHelper.args((short)requestKeyPart, requestKeyRest);
                                       entryMethod = ReflectionHelper.method(-3620970718547607772L, key);
                                       ActionRequest entryRequest;

                                       try {
                                          entryRequest = (ActionRequest)entryMethod.invoke(holder, entryArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }

                                       // equals is called on the caller's request, which is
                                       // non-null here because null was handled at the start.
                                       flag = request.equals(entryRequest);
                                       if (settings != null) {
                                          continue takeRuntime;
                                       }

                                       if (key < 0L) {
                                          continue matchRuntime;
                                       }

                                       // The first match returns the handle obtained from the
                                       // current runtime with handleKey, which ends the whole
                                       // walk.
                                       if (flag) {
                                          entryArgs = ReflectionHelper.args(handleKey);
                                          entryMethod = ReflectionHelper.method(-3637640504753451797L, key);

                                          try {
                                             return (LicenseHandle)entryMethod.invoke(runtime, entryArgs);
                                          } catch (InvocationTargetException e) {
                                             throw e.getTargetException();
                                          }
                                       }

                                       // On no match with null settings, leave this inner loop to
                                       // read the next entry.
                                       if (settings == null) {
                                          break;
                                       }

                                       entriesDone = true;
                                    }
                                 }
                              }

                              // Primary mode: a method on the runtime returns an object, and the
                              // same request getter used for entries is called on it; that request
                              // is then compared with the caller's.
                              Object[] primaryArgs = ReflectionHelper.args(primaryKey);
                              Method primaryMethod = ReflectionHelper.method(-3625567065629690837L, key);
                              Object primary;

                              try {
                                 primary = primaryMethod.invoke(runtime, primaryArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }

                              primaryArgs = ReflectionHelper.args((short)requestKeyPart, requestKeyRest);
                              primaryMethod = ReflectionHelper.method(-3620970718547607772L, key);
                              ActionRequest primaryRequest;

                              try {
                                 primaryRequest = (ActionRequest)primaryMethod.invoke(primary, primaryArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }

                              flag = request.equals(primaryRequest);
                           }

                           // Reached either from the primary comparison or, when comparisons are
                           // skipped, with flag still equal to useEntries.
                           if (flag) {
                              Object[] handleArgs = ReflectionHelper.args(handleKey);
                              Method handleMethod = ReflectionHelper.method(-3637640504753451797L, key);

                              try {
                                 return (LicenseHandle)handleMethod.invoke(runtime, handleArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           }
                        }

                        // marker now mirrors settings. Null continues with the next runtime;
                        // non-null marks the walk exhausted, so the default is returned for a
                        // non-negative key.
                        marker = settings;
                     }

                     if (marker != null) {
                        exhausted = true;
                        continue checkRuntime;
                     }

                     continue nextRuntime;
                  }
               }
            }
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   /**
    * Builds a message from decoded table entries and always throws; index selects the exception
    * type and the entries used.
    */
   private static void throwFormatted(int index) {
      // Fixed key for decodeString; the int cast keeps only its low 32 bits.
      long key = 131320911102853L;
      AgreementSettings[] settings = FeedbackRuntime.currentSettings();

      String format;
      // Index 3 uses its own format entry; every other index shares one.
      switch (index) {
      case 3:
         format = decodeString(2008909890 + 25341, 2008909890 + 27817, (int)key);
         break;
      default:
         format = decodeString(2008909890 + 25340, -2008909890 - 4147, (int)key);
      }

      int size;
      // With null settings the argument array has three slots for index 3 and two otherwise,
      // enough for the writes below; with non-null settings its length equals index.
      if (settings != null) {
         size = index;
      } else if (index == 3) {
         size = 3;
      } else {
         size = 2;
      }

      Object[] formatArgs = new Object[size];
      // Slot 0 is filled only when settings is null, from one entry for index 3 and another for
      // every other index.
      if (settings == null) {
         switch (index) {
         case 3:
            formatArgs[0] = decodeString(2008909890 + 25339, 2008909890 + 25859, (int)key);
            break;
         default:
            formatArgs[0] = decodeString(2008909890 + 25338, 2008909890 + 18893, (int)key);
         }
      }

      // With null settings each case writes slot 1 once and breaks, so every index gets its own
      // entry. With non-null settings control falls through every later case, so the case-5 entry
      // is the last write; for example, index 2 writes slot 1 from the case 2, 3, 4 and 5 entries
      // in turn.
      switch (index) {
      default:
         formatArgs[1] = decodeString(2008909890 + 25336, -2008909890 - 19619, (int)key);
         if (settings == null) {
            break;
         }
      case 1:
         formatArgs[1] = decodeString(2008909890 + 25337, 2008909890 + 7124, (int)key);
         if (settings == null) {
            break;
         }
      case 2:
         formatArgs[1] = decodeString(2008909890 + 25334, 2008909890 + 29489, (int)key);
         if (settings == null) {
            break;
         }
      case 3:
         formatArgs[1] = decodeString(2008909890 + 25335, 2008909890 + 23362, (int)key);
         if (settings == null) {
            break;
         }
      case 4:
         formatArgs[1] = decodeString(2008909890 + 25332, -2008909890 - 24594, (int)key);
         if (settings == null) {
            break;
         }
      case 5:
         formatArgs[1] = decodeString(2008909890 + 25333, -2008909890 - 16062, (int)key);
      }

      // Slot 2 is written only when index is 3 or settings is non-null.
      if (index == 3 || settings != null) {
         formatArgs[2] = decodeString(2008909890 + 25330, -2008909890 - 25674, (int)key);
      }

      // String.format fills the decoded format with the arguments; a slot left null is printed as
      // null.
      String message = String.format(format, formatArgs);
      // Index 3 yields IllegalArgumentException; every other index yields IllegalStateException.
      switch (index) {
      case 3:
         throw new IllegalArgumentException(message);
      default:
         throw new IllegalStateException(message);
      }
   }

   /**
    * Returns its argument unchanged, so throw passThrough(e) rethrows the same
    * IllegalStateException with its original stack trace.
    */
   private static IllegalStateException passThrough(IllegalStateException e) {
      return e;
   }

   // Decodes an entry of the string table on first use and caches it
   private static String decodeString(int index, int salt, int key) {
      // The slot is index XOR key XOR a constant, cut to 16 bits; it must fall within the 11
      // entries, or the array access throws ArrayIndexOutOfBoundsException. The salt plays no part
      // in choosing the slot.
      int slot = (index ^ key ^ 0xffffe8bb) & 0xffff;
      // Decoding happens once per slot; later calls return the cached string without touching salt
      // or key.
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int shift;
         // The low byte of the first character, read before it is unmasked, selects a starting
         // shift from a fixed 256-way table, with the value 255 falling to the default.
         switch (chars[0] & 255) {
         case 0:
            shift = 161;
            break;
         case 1:
            shift = 113;
            break;
         case 2:
            shift = 139;
            break;
         case 3:
            shift = 91;
            break;
         case 4:
            shift = 187;
            break;
         case 5:
            shift = 136;
            break;
         case 6:
            shift = 118;
            break;
         case 7:
            shift = 49;
            break;
         case 8:
            shift = 44;
            break;
         case 9:
            shift = 202;
            break;
         case 10:
            shift = 81;
            break;
         case 11:
            shift = 82;
            break;
         case 12:
            shift = 170;
            break;
         case 13:
            shift = 222;
            break;
         case 14:
            shift = 40;
            break;
         case 15:
            shift = 94;
            break;
         case 16:
            shift = 122;
            break;
         case 17:
            shift = 163;
            break;
         case 18:
            shift = 57;
            break;
         case 19:
            shift = 21;
            break;
         case 20:
            shift = 3;
            break;
         case 21:
            shift = 167;
            break;
         case 22:
            shift = 50;
            break;
         case 23:
            shift = 227;
            break;
         case 24:
            shift = 51;
            break;
         case 25:
            shift = 242;
            break;
         case 26:
            shift = 72;
            break;
         case 27:
            shift = 63;
            break;
         case 28:
            shift = 2;
            break;
         case 29:
            shift = 182;
            break;
         case 30:
            shift = 100;
            break;
         case 31:
            shift = 200;
            break;
         case 32:
            shift = 23;
            break;
         case 33:
            shift = 75;
            break;
         case 34:
            shift = 99;
            break;
         case 35:
            shift = 4;
            break;
         case 36:
            shift = 177;
            break;
         case 37:
            shift = 217;
            break;
         case 38:
            shift = 140;
            break;
         case 39:
            shift = 73;
            break;
         case 40:
            shift = 38;
            break;
         case 41:
            shift = 156;
            break;
         case 42:
            shift = 198;
            break;
         case 43:
            shift = 117;
            break;
         case 44:
            shift = 235;
            break;
         case 45:
            shift = 237;
            break;
         case 46:
            shift = 153;
            break;
         case 47:
            shift = 66;
            break;
         case 48:
            shift = 34;
            break;
         case 49:
            shift = 69;
            break;
         case 50:
            shift = 60;
            break;
         case 51:
            shift = 204;
            break;
         case 52:
            shift = 212;
            break;
         case 53:
            shift = 64;
            break;
         case 54:
            shift = 220;
            break;
         case 55:
            shift = 14;
            break;
         case 56:
            shift = 166;
            break;
         case 57:
            shift = 7;
            break;
         case 58:
            shift = 125;
            break;
         case 59:
            shift = 127;
            break;
         case 60:
            shift = 148;
            break;
         case 61:
            shift = 191;
            break;
         case 62:
            shift = 246;
            break;
         case 63:
            shift = 5;
            break;
         case 64:
            shift = 97;
            break;
         case 65:
            shift = 207;
            break;
         case 66:
            shift = 120;
            break;
         case 67:
            shift = 254;
            break;
         case 68:
            shift = 87;
            break;
         case 69:
            shift = 124;
            break;
         case 70:
            shift = 25;
            break;
         case 71:
            shift = 245;
            break;
         case 72:
            shift = 197;
            break;
         case 73:
            shift = 180;
            break;
         case 74:
            shift = 134;
            break;
         case 75:
            shift = 243;
            break;
         case 76:
            shift = 26;
            break;
         case 77:
            shift = 6;
            break;
         case 78:
            shift = 185;
            break;
         case 79:
            shift = 255;
            break;
         case 80:
            shift = 231;
            break;
         case 81:
            shift = 31;
            break;
         case 82:
            shift = 145;
            break;
         case 83:
            shift = 65;
            break;
         case 84:
            shift = 144;
            break;
         case 85:
            shift = 41;
            break;
         case 86:
            shift = 248;
            break;
         case 87:
            shift = 141;
            break;
         case 88:
            shift = 184;
            break;
         case 89:
            shift = 98;
            break;
         case 90:
            shift = 126;
            break;
         case 91:
            shift = 33;
            break;
         case 92:
            shift = 178;
            break;
         case 93:
            shift = 228;
            break;
         case 94:
            shift = 169;
            break;
         case 95:
            shift = 78;
            break;
         case 96:
            shift = 109;
            break;
         case 97:
            shift = 22;
            break;
         case 98:
            shift = 241;
            break;
         case 99:
            shift = 239;
            break;
         case 100:
            shift = 149;
            break;
         case 101:
            shift = 86;
            break;
         case 102:
            shift = 181;
            break;
         case 103:
            shift = 211;
            break;
         case 104:
            shift = 102;
            break;
         case 105:
            shift = 203;
            break;
         case 106:
            shift = 42;
            break;
         case 107:
            shift = 168;
            break;
         case 108:
            shift = 59;
            break;
         case 109:
            shift = 195;
            break;
         case 110:
            shift = 30;
            break;
         case 111:
            shift = 221;
            break;
         case 112:
            shift = 37;
            break;
         case 113:
            shift = 225;
            break;
         case 114:
            shift = 29;
            break;
         case 115:
            shift = 218;
            break;
         case 116:
            shift = 176;
            break;
         case 117:
            shift = 10;
            break;
         case 118:
            shift = 183;
            break;
         case 119:
            shift = 114;
            break;
         case 120:
            shift = 24;
            break;
         case 121:
            shift = 208;
            break;
         case 122:
            shift = 133;
            break;
         case 123:
            shift = 171;
            break;
         case 124:
            shift = 219;
            break;
         case 125:
            shift = 189;
            break;
         case 126:
            shift = 209;
            break;
         case 127:
            shift = 56;
            break;
         case 128:
            shift = 17;
            break;
         case 129:
            shift = 253;
            break;
         case 130:
            shift = 18;
            break;
         case 131:
            shift = 252;
            break;
         case 132:
            shift = 110;
            break;
         case 133:
            shift = 244;
            break;
         case 134:
            shift = 53;
            break;
         case 135:
            shift = 96;
            break;
         case 136:
            shift = 112;
            break;
         case 137:
            shift = 67;
            break;
         case 138:
            shift = 103;
            break;
         case 139:
            shift = 68;
            break;
         case 140:
            shift = 28;
            break;
         case 141:
            shift = 89;
            break;
         case 142:
            shift = 8;
            break;
         case 143:
            shift = 164;
            break;
         case 144:
            shift = 76;
            break;
         case 145:
            shift = 36;
            break;
         case 146:
            shift = 95;
            break;
         case 147:
            shift = 201;
            break;
         case 148:
            shift = 215;
            break;
         case 149:
            shift = 154;
            break;
         case 150:
            shift = 84;
            break;
         case 151:
            shift = 15;
            break;
         case 152:
            shift = 119;
            break;
         case 153:
            shift = 80;
            break;
         case 154:
            shift = 150;
            break;
         case 155:
            shift = 186;
            break;
         case 156:
            shift = 173;
            break;
         case 157:
            shift = 193;
            break;
         case 158:
            shift = 35;
            break;
         case 159:
            shift = 54;
            break;
         case 160:
            shift = 111;
            break;
         case 161:
            shift = 9;
            break;
         case 162:
            shift = 233;
            break;
         case 163:
            shift = 106;
            break;
         case 164:
            shift = 236;
            break;
         case 165:
            shift = 147;
            break;
         case 166:
            shift = 224;
            break;
         case 167:
            shift = 1;
            break;
         case 168:
            shift = 32;
            break;
         case 169:
            shift = 229;
            break;
         case 170:
            shift = 83;
            break;
         case 171:
            shift = 214;
            break;
         case 172:
            shift = 0;
            break;
         case 173:
            shift = 12;
            break;
         case 174:
            shift = 234;
            break;
         case 175:
            shift = 230;
            break;
         case 176:
            shift = 174;
            break;
         case 177:
            shift = 90;
            break;
         case 178:
            shift = 55;
            break;
         case 179:
            shift = 115;
            break;
         case 180:
            shift = 62;
            break;
         case 181:
            shift = 11;
            break;
         case 182:
            shift = 45;
            break;
         case 183:
            shift = 155;
            break;
         case 184:
            shift = 47;
            break;
         case 185:
            shift = 172;
            break;
         case 186:
            shift = 101;
            break;
         case 187:
            shift = 146;
            break;
         case 188:
            shift = 190;
            break;
         case 189:
            shift = 162;
            break;
         case 190:
            shift = 27;
            break;
         case 191:
            shift = 85;
            break;
         case 192:
            shift = 58;
            break;
         case 193:
            shift = 192;
            break;
         case 194:
            shift = 48;
            break;
         case 195:
            shift = 240;
            break;
         case 196:
            shift = 152;
            break;
         case 197:
            shift = 143;
            break;
         case 198:
            shift = 70;
            break;
         case 199:
            shift = 175;
            break;
         case 200:
            shift = 135;
            break;
         case 201:
            shift = 93;
            break;
         case 202:
            shift = 165;
            break;
         case 203:
            shift = 179;
            break;
         case 204:
            shift = 104;
            break;
         case 205:
            shift = 142;
            break;
         case 206:
            shift = 210;
            break;
         case 207:
            shift = 238;
            break;
         case 208:
            shift = 250;
            break;
         case 209:
            shift = 46;
            break;
         case 210:
            shift = 205;
            break;
         case 211:
            shift = 16;
            break;
         case 212:
            shift = 132;
            break;
         case 213:
            shift = 128;
            break;
         case 214:
            shift = 199;
            break;
         case 215:
            shift = 19;
            break;
         case 216:
            shift = 196;
            break;
         case 217:
            shift = 116;
            break;
         case 218:
            shift = 158;
            break;
         case 219:
            shift = 159;
            break;
         case 220:
            shift = 77;
            break;
         case 221:
            shift = 251;
            break;
         case 222:
            shift = 74;
            break;
         case 223:
            shift = 151;
            break;
         case 224:
            shift = 71;
            break;
         case 225:
            shift = 188;
            break;
         case 226:
            shift = 213;
            break;
         case 227:
            shift = 107;
            break;
         case 228:
            shift = 92;
            break;
         case 229:
            shift = 131;
            break;
         case 230:
            shift = 121;
            break;
         case 231:
            shift = 79;
            break;
         case 232:
            shift = 61;
            break;
         case 233:
            shift = 39;
            break;
         case 234:
            shift = 137;
            break;
         case 235:
            shift = 194;
            break;
         case 236:
            shift = 20;
            break;
         case 237:
            shift = 108;
            break;
         case 238:
            shift = 130;
            break;
         case 239:
            shift = 43;
            break;
         case 240:
            shift = 52;
            break;
         case 241:
            shift = 247;
            break;
         case 242:
            shift = 138;
            break;
         case 243:
            shift = 13;
            break;
         case 244:
            shift = 157;
            break;
         case 245:
            shift = 216;
            break;
         case 246:
            shift = 232;
            break;
         case 247:
            shift = 226;
            break;
         case 248:
            shift = 249;
            break;
         case 249:
            shift = 88;
            break;
         case 250:
            shift = 160;
            break;
         case 251:
            shift = 206;
            break;
         case 252:
            shift = 105;
            break;
         case 253:
            shift = 223;
            break;
         case 254:
            shift = 129;
            break;
         default:
            shift = 123;
         }

         // salt XOR key supplies two seeds: its low byte for even positions and its second byte
         // for odd ones, each reduced by the shift modulo 256. For example, a low byte of 10 with
         // a shift of 161 gives 10 - 161 = -151, and adding 256 yields 105.
         int mixed = salt ^ key;
         int evenKey = (mixed & 255) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & '\uffff') >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions are unmasked by separate rolling keys. After each character, its
         // key is rotated right by three bits within 8 bits and XORed with the character just
         // produced, so each output depends on every earlier character of the same parity,
         // including the first.
         for (int position = 0; position < chars.length; ++position) {
            if (position % 2 == 0) {
               chars[position] = (char)(chars[position] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
            } else {
               chars[position] = (char)(chars[position] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
            }
         }

         // intern returns the canonical instance, so equal decoded strings share one object.
         decodedStrings[slot] = new String(chars).intern();
      }

      return decodedStrings[slot];
   }

   /**
    * The cast to T is unchecked and erased at runtime, so any Throwable, checked or not, is thrown
    * as is without wrapping; the RuntimeException return type is never produced and only lets
    * callers write throw.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }

   static {
      // Two packed tables of length-prefixed chunks, each chunk masked with its own key
      String[] unpacked = new String[11];
      // count indexes the next free slot of unpacked and is shared across both tables, so their
      // chunks together must number at most 11.
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // The first chunk's length is supplied directly; every later chunk's length is the character
      // stored just before it in the packed text.
      char chunkLength = '*';
      // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk and
      // later step over each length character.
      int position = -1;
      int chunkKey = 118;
      boolean secondTable = false;

      while (true) {
         position++;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         // The do-while runs its body at least once, so every chunk must hold at least one
         // character.
         do {
            int mask;
            // The mask cycles with period 7 over the position within the chunk and is combined
            // with the table's key. For example, position 8 gives 8 % 7 = 1 and mask 56, and with
            // key 118 the character there is XORed with 118 ^ 56 = 78.
            switch (index % 7) {
            case 0:
               mask = 10;
               break;
            case 1:
               mask = 56;
               break;
            case 2:
               mask = 89;
               break;
            case 3:
               mask = 2;
               break;
            case 4:
               mask = 109;
               break;
            case 5:
               mask = 40;
               break;
            default:
               mask = 5;
            }

            chars[index] = (char)(chars[index] ^ (chunkKey ^ mask));
            index++;
         } while (index < chars.length);

         // Each unmasked chunk is interned and stored in order; the result is the form that
         // decodeString later takes as input.
         unpacked[count++] = new String(chars).intern();
         // position moves past the chunk; if text remains, the character there is the next length,
         // and the loop continues.
         if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
         }

         // When a table runs out, the second table is loaded with its own initial length and key;
         // finishing the second table ends the loop.
         if (secondTable) {
            break;
         }

         packed = "";
         packedLength = "".length();
         chunkLength = '\u0014';
         position = -1;
         chunkKey = 56;
         secondTable = true;
      }

      // decodedStrings gets the same length, 11, so any slot valid in one table is valid in the
      // other.
      encodedStrings = unpacked;
      decodedStrings = new String[11];
   }
}
