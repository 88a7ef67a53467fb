package com.intellij.ide.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.common.model.Node2;
import com.intellij.ide.license.BrowserLauncher;
import com.intellij.ide.license.Context;
import com.intellij.ide.license.ContextProvider;
import com.intellij.ide.license.DialogResult;
import com.intellij.ide.confirm.FeedbackReporter;
import com.intellij.ide.license.messages.MessageSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DelegatingInvoker implements BrowserLauncher {
   final FeedbackReporter defaultMessages;
   final PluginBootstrap bootstrap;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   // Decodes the string table: two blobs of length-prefixed chunks, each chunk xor-ed with a seed and a rotating salt
   static {
      String[] strings = new String[11];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      char chunkLength = '*';
      int position = -1;
      int seed = 24;
      boolean secondBlob = false;
      while (true) {
         position++;
         char[] chars = blob.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int salt;
            switch (index % 7) {
               case 0:
                  salt = 30;
                  break;
               case 1:
                  salt = 81;
                  break;
               case 2:
                  salt = 56;
                  break;
               case 3:
                  salt = 28;
                  break;
               case 4:
                  salt = 77;
                  break;
               case 5:
                  salt = 56;
                  break;
               default:
                  salt = 94;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ salt));
            index++;
         } while (index < chars.length);
         strings[count++] = new String(chars).intern();
         if ((position += chunkLength) < blobLength) {
            chunkLength = blob.charAt(position);
            continue;
         }
         if (secondBlob) {
            break;
         }
         blob = "";
         blobLength = "".length();
         chunkLength = '\u0014';
         position = -1;
         seed = 88;
         secondBlob = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[11];
   }

   DelegatingInvoker(PluginBootstrap bootstrap, FeedbackReporter defaultMessages) {
      this.bootstrap = bootstrap;
      this.defaultMessages = defaultMessages;
   }

   @Override
   public DialogResult getResult(Context context, boolean flag, long key, boolean option) {
      try {
         long lookupKey = key ^ 0x1a3cf2c4c4aaL;
         long callKey = key ^ 0L;
         Object[] args = ReflectionHelper.args(context, flag, lookupKey);
         Method method = ReflectionHelper.findMethod(-820612161072001796L, key);
         Object delegate;
         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] delegateArgs = ReflectionHelper.args(context, flag, callKey, option);
         Method delegateMethod = ReflectionHelper.findMethod(-624444855699824821L, key);
         try {
            return (DialogResult) delegateMethod.invoke(delegate, delegateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   public boolean isAvailable(Context context, byte keyByte, boolean flag, long key, boolean option) {
      try {
         long mixedKey = (long) keyByte << 56 | key << 8 >>> 8;
         long lookupKey = mixedKey ^ 0x324268721679L;
         long callKey = mixedKey ^ 0L;
         int callByte = (int) (callKey >>> 56);
         long callArg = callKey << 8 >>> 8;
         Object[] args = ReflectionHelper.args(context, flag, lookupKey);
         Method method = ReflectionHelper.findMethod(2760620709851356719L, mixedKey);
         Object delegate;
         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] delegateArgs = ReflectionHelper.args(context, (byte) callByte, flag, callArg, option);
         Method delegateMethod = ReflectionHelper.findMethod(2747092658026318665L, mixedKey);
         try {
            return (Boolean) delegateMethod.invoke(delegate, delegateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   public void apply(Context context, boolean flag, long key, boolean option) {
      try {
         long lookupKey = key ^ 0x582d6e565630L;
         long callKey = key ^ 0L;
         Object[] args = ReflectionHelper.args(context, flag, lookupKey);
         Method method = ReflectionHelper.findMethod(7351804817890778726L, key);
         Object delegate;
         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] delegateArgs = ReflectionHelper.args(context, flag, callKey, option);
         Method delegateMethod = ReflectionHelper.findMethod(7320212229584185404L, key);
         try {
            delegateMethod.invoke(delegate, delegateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   public void clear(byte keyByte, long key, Context context) {
      try {
         long mixedKey = (long) keyByte << 56 | key << 8 >>> 8;
         long lookupKey = mixedKey ^ 0x2de1c0afe34L;
         int lookupByte = (int) (lookupKey >>> 56);
         long lookupArg = lookupKey << 8 >>> 8;
         long callKey = mixedKey ^ 0L;
         int callByte = (int) (callKey >>> 56);
         long callArg = callKey << 8 >>> 8;
         Object[] args = ReflectionHelper.args((byte) lookupByte, lookupArg, context);
         Method method = ReflectionHelper.findMethod(375182206114182229L, mixedKey);
         Object delegate;
         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] delegateArgs = ReflectionHelper.args((byte) callByte, callArg, context);
         Method delegateMethod = ReflectionHelper.findMethod(503598462462879460L, mixedKey);
         try {
            delegateMethod.invoke(delegate, delegateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   public void report(Context context, byte keyByte, long key, StoreException exception) {
      try {
         long mixedKey = (long) keyByte << 56 | key << 8 >>> 8;
         long lookupKey = mixedKey ^ 0x4d320063ce1eL;
         int lookupByte = (int) (lookupKey >>> 56);
         long lookupArg = lookupKey << 8 >>> 8;
         long callKey = mixedKey ^ 0L;
         int callByte = (int) (callKey >>> 56);
         long callArg = callKey << 8 >>> 8;
         Object[] args = ReflectionHelper.args((byte) lookupByte, lookupArg, context);
         Method method = ReflectionHelper.findMethod(3827679074354103423L, mixedKey);
         Object delegate;
         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] delegateArgs = ReflectionHelper.args(context, (byte) callByte, callArg, exception);
         Method delegateMethod = ReflectionHelper.findMethod(3819284181718313263L, mixedKey);
         try {
            delegateMethod.invoke(delegate, delegateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   public List collect(long key, Context context, Node2 node) {
      try {
         long lookupKey = key ^ 0x6806f20f456bL;
         int lookupByte = (int) (lookupKey >>> 56);
         long lookupArg = lookupKey << 8 >>> 8;
         long callKey = key ^ 0L;
         Object[] args = ReflectionHelper.args((byte) lookupByte, lookupArg, context);
         Method method = ReflectionHelper.findMethod(-4725541674107924726L, key);
         Object delegate;
         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] delegateArgs = ReflectionHelper.args(callKey, context, node);
         Method delegateMethod = ReflectionHelper.findMethod(-4783443897645734740L, key);
         try {
            return (List) delegateMethod.invoke(delegate, delegateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   public String getStatus(byte keyByte, Context context, long key, boolean flag) {
      try {
         long mixedKey = (long) keyByte << 56 | key << 8 >>> 8;
         long lookupKey = mixedKey ^ 0x343cb95ae496L;
         int lookupByte = (int) (lookupKey >>> 56);
         long lookupArg = lookupKey << 8 >>> 8;
         long callKey = mixedKey ^ 0L;
         int callByte = (int) (callKey >>> 56);
         long callArg = callKey << 8 >>> 8;
         Object[] args = ReflectionHelper.args((byte) lookupByte, lookupArg, context);
         Method method = ReflectionHelper.findMethod(2276249482694471415L, mixedKey);
         Object delegate;
         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] delegateArgs = ReflectionHelper.args((byte) callByte, context, callArg, flag);
         Method delegateMethod = ReflectionHelper.findMethod(2044597968149381321L, mixedKey);
         try {
            return (String) delegateMethod.invoke(delegate, delegateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   public String getText(Context context, long key, boolean flag) {
      try {
         long lookupKey = key ^ 0x63838c5b146dL;
         long callKey = key ^ 0L;
         Object[] args = ReflectionHelper.args(context, flag, lookupKey);
         Method method = ReflectionHelper.findMethod(2619934075589221435L, key);
         Object delegate;
         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] delegateArgs = ReflectionHelper.args(context, callKey, flag);
         Method delegateMethod = ReflectionHelper.findMethod(2596436988015072116L, key);
         try {
            return (String) delegateMethod.invoke(delegate, delegateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   public String getDetails(byte keyByte, Context context, boolean flag, long key) {
      try {
         long mixedKey = (long) keyByte << 56 | key << 8 >>> 8;
         long lookupKey = mixedKey ^ 0x2c9508639891L;
         long callKey = mixedKey ^ 0L;
         int callByte = (int) (callKey >>> 56);
         long callArg = callKey << 8 >>> 8;
         Object[] args = ReflectionHelper.args(context, flag, lookupKey);
         Method method = ReflectionHelper.findMethod(-6293869266385547065L, mixedKey);
         Object delegate;
         try {
            delegate = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] delegateArgs = ReflectionHelper.args((byte) callByte, context, flag, callArg);
         Method delegateMethod = ReflectionHelper.findMethod(-6294874700526199319L, mixedKey);
         try {
            return (String) delegateMethod.invoke(delegate, delegateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   public String getLabel(Context context, long key, boolean flag) {
      try {
         long callKey = key ^ 0L;
         Object target = ReflectionHelper.findField(-7325255668123725149L, key).get(this);
         Object[] args = ReflectionHelper.args(context, callKey, flag);
         Method method = ReflectionHelper.findMethod(-7325737216829523103L, key);
         try {
            return (String) method.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   public String getCaption(byte keyByte, Context context, long key, boolean flag) {
      try {
         long mixedKey = (long) keyByte << 56 | key << 8 >>> 8;
         long callKey = mixedKey ^ 0L;
         int callByte = (int) (callKey >>> 56);
         long callArg = callKey << 8 >>> 8;
         Object target = ReflectionHelper.findField(-3979088728334942157L, mixedKey).get(this);
         Object[] args = ReflectionHelper.args((byte) callByte, context, callArg, flag);
         Method method = ReflectionHelper.findMethod(-3979569479928995776L, mixedKey);
         try {
            return (String) method.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   public MessageSet getMessageSet(long key) {
      try {
         long callKey = key ^ 0L;
         Object target = ReflectionHelper.findField(-7786401266470184187L, key).get(this);
         Object[] args = ReflectionHelper.args(callKey);
         Method method = ReflectionHelper.findMethod(-7783338766804630853L, key);
         try {
            return (MessageSet) method.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   @NotNull
   public String getTitle(@Nullable long key, @Nullable Context context) {
      try {
         long lookupKey = key ^ 0x45313af4036eL;
         int lookupByte = (int) (lookupKey >>> 56);
         long lookupArg = lookupKey << 8 >>> 8;
         long callKey = key ^ 0L;
         try {
            Object[] args = ReflectionHelper.args((byte) lookupByte, lookupArg, context);
            Method method = ReflectionHelper.findMethod(-545307371580864241L, key);
            Object delegate;
            try {
               delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] delegateArgs = ReflectionHelper.args(callKey, context);
            Method delegateMethod = ReflectionHelper.findMethod(-545717497477171237L, key);
            String result;
            try {
               result = (String) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key > 0L && result == null) {
               Object[] failArgs = ReflectionHelper.args(0);
               Method failMethod = ReflectionHelper.findMethod(-545516808249847034L, key);
               try {
                  failMethod.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw unwrapState(e);
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   @NotNull
   public String getSubtitle(@Nullable long key, @Nullable Context context) {
      try {
         long lookupKey = key ^ 0x667c45986f91L;
         int lookupByte = (int) (lookupKey >>> 56);
         long lookupArg = lookupKey << 8 >>> 8;
         long callKey = key ^ 0L;
         try {
            Object[] args = ReflectionHelper.args((byte) lookupByte, lookupArg, context);
            Method method = ReflectionHelper.findMethod(-7741249497482058256L, key);
            Object delegate;
            try {
               delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] delegateArgs = ReflectionHelper.args(callKey, context);
            Method delegateMethod = ReflectionHelper.findMethod(-7740971423057228355L, key);
            String result;
            try {
               result = (String) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key > 0L && result == null) {
               Object[] failArgs = ReflectionHelper.args(1);
               Method failMethod = ReflectionHelper.findMethod(-7740900409967951879L, key);
               try {
                  failMethod.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw unwrapState(e);
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   @NotNull
   public String getHint(@Nullable Context context, byte keyByte, long key) {
      try {
         long mixedKey = (long) keyByte << 56 | key << 8 >>> 8;
         long lookupKey = mixedKey ^ 0x5007a8ff08aL;
         int lookupByte = (int) (lookupKey >>> 56);
         long lookupArg = lookupKey << 8 >>> 8;
         long callKey = mixedKey ^ 0L;
         int callByte = (int) (callKey >>> 56);
         long callArg = callKey << 8 >>> 8;
         try {
            Object[] args = ReflectionHelper.args((byte) lookupByte, lookupArg, context);
            Method method = ReflectionHelper.findMethod(831738648738052843L, mixedKey);
            Object delegate;
            try {
               delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] delegateArgs = ReflectionHelper.args(context, (byte) callByte, callArg);
            Method delegateMethod = ReflectionHelper.findMethod(830928411802325830L, mixedKey);
            String result;
            try {
               result = (String) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key >= 0L && result == null) {
               Object[] failArgs = ReflectionHelper.args(2);
               Method failMethod = ReflectionHelper.findMethod(831388481014505698L, mixedKey);
               try {
                  failMethod.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw unwrapState(e);
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   @NotNull
   public String getMessage(@Nullable Context context, @NotNull String text, byte keyByte, long key) {
      try {
         long mixedKey = (long) keyByte << 56 | key << 8 >>> 8;
         long lookupKey = mixedKey ^ 0x75f75a5c8c47L;
         int lookupByte = (int) (lookupKey >>> 56);
         long lookupArg = lookupKey << 8 >>> 8;
         long callKey = mixedKey ^ 0L;
         int callByte = (int) (callKey >>> 56);
         long callArg = callKey << 8 >>> 8;
         int[] guard = Guard.check();
         String result = text;
         if (guard == null) {
            try {
               if (result == null) {
                  Object[] failArgs = ReflectionHelper.args(3);
                  Method failMethod = ReflectionHelper.findMethod(8594239850204093487L, mixedKey);
                  try {
                     failMethod.invoke(null, failArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (IllegalStateException e) {
               throw unwrapState(e);
            }
            Object[] args = ReflectionHelper.args((byte) lookupByte, lookupArg, context);
            Method method = ReflectionHelper.findMethod(8595011122265703974L, mixedKey);
            Object delegate;
            try {
               delegate = method.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] delegateArgs = ReflectionHelper.args(context, text, (byte) callByte, callArg);
            Method delegateMethod = ReflectionHelper.findMethod(8594306585742123795L, mixedKey);
            try {
               result = (String) delegateMethod.invoke(delegate, delegateArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         try {
            if (key >= 0L && result == null) {
               Object[] failArgs = ReflectionHelper.args(4);
               Method failMethod = ReflectionHelper.findMethod(8594239850204093487L, mixedKey);
               try {
                  failMethod.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw unwrapState(e);
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Override
   @NotNull
   public String resolve(long key, String text) {
      try {
         long callKey = key ^ 0L;
         try {
            Object target = ReflectionHelper.findField(5842430065323301344L, key).get(this);
            Object[] args = ReflectionHelper.args(callKey, text);
            Method method = ReflectionHelper.findMethod(5843746813577414093L, key);
            String result;
            try {
               result = (String) method.invoke(target, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key >= 0L && result == null) {
               Object[] failArgs = ReflectionHelper.args(5);
               Method failMethod = ReflectionHelper.findMethod(5843363154044254844L, key);
               try {
                  failMethod.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException e) {
            throw unwrapState(e);
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   private BrowserLauncher resolveDelegate(byte keyByte, long key, Context context) {
      try {
         long mixedKey = (long) keyByte << 56 | key << 8 >>> 8;
         long lookupKey = mixedKey ^ 0x360baa92cb36L;
         int[] guard = Guard.check();
         Object[] args = ReflectionHelper.args(context, false, lookupKey);
         Method method = ReflectionHelper.findMethod(-360088267084397728L, mixedKey);
         BrowserLauncher delegate;
         try {
            delegate = (BrowserLauncher) method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object fallback = guard;
         if (keyByte >= 0) {
            if (fallback != null) {
               return delegate;
            }
            fallback = ReflectionHelper.findField(-360258766333611020L, mixedKey).get(this);
         }
         if (delegate != (FeedbackReporter) fallback) {
            return delegate;
         }
         // The lookup fell back, so look again with the flag set
         Object[] retryArgs = ReflectionHelper.args(context, true, lookupKey);
         Method retryMethod = ReflectionHelper.findMethod(-360088267084397728L, mixedKey);
         try {
            return (BrowserLauncher) retryMethod.invoke(this, retryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   private BrowserLauncher findMatchingDelegate(Context context, boolean flag, long key) {
      try {
         long providersKey = key ^ 0x5214006518dL;
         long contextKey = key ^ 0x351a082b2f25L;
         int contextByte = (int) (contextKey >>> 56);
         long contextArg = contextKey << 8 >>> 8;
         long launcherKey = key ^ 0x3bf17f88c0b5L;
         int launcherByte = (int) (launcherKey >>> 56);
         long launcherArg = launcherKey << 8 >>> 8;
         long primaryKey = key ^ 0x70a0b60e2e05L;
         int[] guard = Guard.check();
         try {
            if (context == null) {
               return (FeedbackReporter) ReflectionHelper.findField(3474013108679489730L, key).get(this);
            }
         } catch (IllegalStateException e) {
            throw unwrapState(e);
         }
         Object owner = ReflectionHelper.findField(3474104169063381190L, key).get(this);
         Object registry = ReflectionHelper.findField(3473258552103513255L, key).get(owner);
         Object[] entriesArgs = ReflectionHelper.emptyArgs();
         Method entriesMethod = ReflectionHelper.findMethod(3473350123913430636L, key);
         Object entries;
         try {
            entries = entriesMethod.invoke(registry, entriesArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] iteratorArgs = ReflectionHelper.emptyArgs();
         Method iteratorMethod = ReflectionHelper.findMethod(3738309447936896761L, key);
         Iterator iterator;
         try {
            iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         while (true) {
            Object[] hasNextArgs = ReflectionHelper.emptyArgs();
            Method hasNextMethod = ReflectionHelper.findMethod(3677730883004754400L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object candidate = null;
            boolean useDefault;
            if (hasNext) {
               Object[] nextArgs = ReflectionHelper.emptyArgs();
               Method nextMethod = ReflectionHelper.findMethod(3677228850838088422L, key);
               try {
                  candidate = nextMethod.invoke(iterator, nextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               useDefault = false;
            } else {
               useDefault = true;
            }
            while (true) {
               if (useDefault) {
                  candidate = (FeedbackReporter) ReflectionHelper.findField(3474013108679489730L, key).get(this);
                  if (key >= 0L) {
                     return (BrowserLauncher) candidate;
                  }
                  useDefault = false;
                  continue;
               }
               Guard entry = (Guard) candidate;
               boolean matches = flag;
               if (key > 0L && guard == null && matches) {
                  // Search every provider of the entry for the requested context
                  Object[] providersArgs = ReflectionHelper.args(providersKey);
                  Method providersMethod = ReflectionHelper.findMethod(3733421146146116567L, key);
                  Iterable providers;
                  try {
                     providers = (Iterable) providersMethod.invoke(entry, providersArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Iterator providerIterator = providers.iterator();
                  while (true) {
                     Object[] providerHasNextArgs = ReflectionHelper.emptyArgs();
                     Method providerHasNextMethod = ReflectionHelper.findMethod(3677730883004754400L, key);
                     boolean providerHasNext;
                     try {
                        providerHasNext = (Boolean) providerHasNextMethod.invoke(providerIterator, providerHasNextArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     if (!providerHasNext) {
                        break;
                     }
                     Object[] providerNextArgs = ReflectionHelper.emptyArgs();
                     Method providerNextMethod = ReflectionHelper.findMethod(3677228850838088422L, key);
                     Object next;
                     try {
                        next = providerNextMethod.invoke(providerIterator, providerNextArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     ContextProvider provider = (ContextProvider) next;
                     Object[] contextArgs = ReflectionHelper.args((byte) contextByte, contextArg);
                     Method contextMethod = ReflectionHelper.findMethod(3730033005202385614L, key);
                     Context providerContext;
                     try {
                        providerContext = (Context) contextMethod.invoke(provider, contextArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     if (context.equals(providerContext)) {
                        Object[] launcherArgs = ReflectionHelper.args((byte) launcherByte, launcherArg);
                        Method launcherMethod = ReflectionHelper.findMethod(3744902143152406202L, key);
                        try {
                           return (BrowserLauncher) launcherMethod.invoke(entry, launcherArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }
                  }
               } else {
                  if (key > 0L && guard == null) {
                     // Compare against the entry's primary provider only
                     Object[] primaryArgs = ReflectionHelper.args(primaryKey);
                     Method primaryMethod = ReflectionHelper.findMethod(3732602491356641036L, key);
                     Object primary;
                     try {
                        primary = primaryMethod.invoke(entry, primaryArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Object[] contextArgs = ReflectionHelper.args((byte) contextByte, contextArg);
                     Method contextMethod = ReflectionHelper.findMethod(3730033005202385614L, key);
                     Context primaryContext;
                     try {
                        primaryContext = (Context) contextMethod.invoke(primary, contextArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     matches = context.equals(primaryContext);
                  }
                  if (matches) {
                     Object[] launcherArgs = ReflectionHelper.args((byte) launcherByte, launcherArg);
                     Method launcherMethod = ReflectionHelper.findMethod(3744902143152406202L, key);
                     try {
                        return (BrowserLauncher) launcherMethod.invoke(entry, launcherArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
               }
               if (guard != null) {
                  useDefault = true;
                  continue;
               }
               break;
            }
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   // Throws the exception that reports a null argument (index 3) or a null result
   private static void failFormatted(int index) {
      long key = 96597815599850L;
      int[] guard = Guard.check();
      String format;
      try {
         switch (index) {
            case 3:
               format = decodeString(-293858940 - -5714, -293858940 - -18227, (int) key);
               break;
            default:
               format = decodeString(-293858940 - -5715, -293858940 - -18224, (int) key);
               break;
         }
      } catch (IllegalStateException e) {
         throw unwrapState(e);
      }
      int size;
      if (guard != null) {
         size = index;
      } else if (index == 3) {
         size = 3;
      } else {
         size = 2;
      }
      Object[] args = new Object[size];
      if (guard == null) {
         if (index == 3) {
            args[0] = decodeString(-293858940 - -5712, 293858940 - 8867, (int) key);
         } else {
            args[0] = decodeString(-293858940 - -5713, 293858940 - 27354, (int) key);
         }
      }
      // Without the guard only the matching case is taken; with it the cases fall through
      switch (index) {
         default:
            args[1] = decodeString(-293858940 - -5711, -293858940 - -28049, (int) key);
            if (guard == null) {
               break;
            }
         case 1:
            args[1] = decodeString(-293858940 - -5710, -293858940 - -9358, (int) key);
            if (guard == null) {
               break;
            }
         case 2:
            args[1] = decodeString(-293858940 - -5709, 293858940 - 28101, (int) key);
            if (guard == null) {
               break;
            }
         case 3:
            args[1] = decodeString(-293858940 - -5708, -293858940 - -14693, (int) key);
            if (guard == null) {
               break;
            }
         case 4:
            args[1] = decodeString(-293858940 - -5723, 293858940 - 11587, (int) key);
            if (guard == null) {
               break;
            }
         case 5:
            args[1] = decodeString(-293858940 - -5722, -293858940 - -11766, (int) key);
            break;
      }
      if (index == 3 || guard != null) {
         args[2] = decodeString(-293858940 - -5721, 293858940 + 2457, (int) key);
      }
      String message = String.format(format, args);
      RuntimeException exception;
      switch (index) {
         case 3:
            exception = new IllegalArgumentException(message);
            break;
         default:
            exception = new IllegalStateException(message);
            break;
      }
      throw exception;
   }

   private static IllegalStateException unwrapState(IllegalStateException e) {
      return e;
   }

   // Decodes and caches one entry of the string table
   private static String decodeString(int slot, int mask, int key) {
      int index = (slot ^ key ^ 0x53d) & 0xffff;
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int base;
         switch (chars[0] & 0xff) {
            case 0: base = 216; break;
            case 1: base = 174; break;
            case 2: base = 43; break;
            case 3: base = 238; break;
            case 4: base = 59; break;
            case 5: base = 37; break;
            case 6: base = 220; break;
            case 7: base = 24; break;
            case 8: base = 123; break;
            case 9: base = 146; break;
            case 10: base = 147; break;
            case 11: base = 229; break;
            case 12: base = 188; break;
            case 13: base = 166; break;
            case 14: base = 38; break;
            case 15: base = 139; break;
            case 16: base = 110; break;
            case 17: base = 132; break;
            case 18: base = 122; break;
            case 19: base = 98; break;
            case 20: base = 181; break;
            case 21: base = 8; break;
            case 22: base = 167; break;
            case 23: base = 34; break;
            case 24: base = 252; break;
            case 25: base = 150; break;
            case 26: base = 192; break;
            case 27: base = 121; break;
            case 28: base = 201; break;
            case 29: base = 25; break;
            case 30: base = 254; break;
            case 31: base = 53; break;
            case 32: base = 40; break;
            case 33: base = 175; break;
            case 34: base = 177; break;
            case 35: base = 19; break;
            case 36: base = 28; break;
            case 37: base = 80; break;
            case 38: base = 87; break;
            case 39: base = 233; break;
            case 40: base = 15; break;
            case 41: base = 142; break;
            case 42: base = 93; break;
            case 43: base = 74; break;
            case 44: base = 65; break;
            case 45: base = 54; break;
            case 46: base = 145; break;
            case 47: base = 195; break;
            case 48: base = 5; break;
            case 49: base = 171; break;
            case 50: base = 141; break;
            case 51: base = 1; break;
            case 52: base = 230; break;
            case 53: base = 22; break;
            case 54: base = 231; break;
            case 55: base = 72; break;
            case 56: base = 29; break;
            case 57: base = 213; break;
            case 58: base = 102; break;
            case 59: base = 224; break;
            case 60: base = 182; break;
            case 61: base = 14; break;
            case 62: base = 244; break;
            case 63: base = 217; break;
            case 64: base = 154; break;
            case 65: base = 200; break;
            case 66: base = 23; break;
            case 67: base = 227; break;
            case 68: base = 51; break;
            case 69: base = 129; break;
            case 70: base = 226; break;
            case 71: base = 248; break;
            case 72: base = 191; break;
            case 73: base = 13; break;
            case 74: base = 190; break;
            case 75: base = 225; break;
            case 76: base = 94; break;
            case 77: base = 162; break;
            case 78: base = 242; break;
            case 79: base = 82; break;
            case 80: base = 183; break;
            case 81: base = 77; break;
            case 82: base = 222; break;
            case 83: base = 197; break;
            case 84: base = 157; break;
            case 85: base = 130; break;
            case 86: base = 71; break;
            case 87: base = 140; break;
            case 88: base = 204; break;
            case 89: base = 31; break;
            case 90: base = 169; break;
            case 91: base = 124; break;
            case 92: base = 127; break;
            case 93: base = 149; break;
            case 94: base = 198; break;
            case 95: base = 194; break;
            case 96: base = 187; break;
            case 97: base = 218; break;
            case 98: base = 79; break;
            case 99: base = 144; break;
            case 100: base = 20; break;
            case 101: base = 70; break;
            case 102: base = 247; break;
            case 103: base = 160; break;
            case 104: base = 10; break;
            case 105: base = 75; break;
            case 106: base = 168; break;
            case 107: base = 66; break;
            case 108: base = 9; break;
            case 109: base = 253; break;
            case 110: base = 212; break;
            case 111: base = 0; break;
            case 112: base = 33; break;
            case 113: base = 2; break;
            case 114: base = 235; break;
            case 115: base = 55; break;
            case 116: base = 26; break;
            case 117: base = 61; break;
            case 118: base = 12; break;
            case 119: base = 203; break;
            case 120: base = 6; break;
            case 121: base = 237; break;
            case 122: base = 108; break;
            case 123: base = 91; break;
            case 124: base = 47; break;
            case 125: base = 36; break;
            case 126: base = 56; break;
            case 127: base = 64; break;
            case 128: base = 103; break;
            case 129: base = 241; break;
            case 130: base = 92; break;
            case 131: base = 105; break;
            case 132: base = 249; break;
            case 133: base = 250; break;
            case 134: base = 113; break;
            case 135: base = 16; break;
            case 136: base = 86; break;
            case 137: base = 136; break;
            case 138: base = 246; break;
            case 139: base = 17; break;
            case 140: base = 156; break;
            case 141: base = 109; break;
            case 142: base = 161; break;
            case 143: base = 84; break;
            case 144: base = 45; break;
            case 145: base = 151; break;
            case 146: base = 68; break;
            case 147: base = 107; break;
            case 148: base = 57; break;
            case 149: base = 184; break;
            case 150: base = 115; break;
            case 151: base = 138; break;
            case 152: base = 118; break;
            case 153: base = 30; break;
            case 154: base = 133; break;
            case 155: base = 32; break;
            case 156: base = 223; break;
            case 157: base = 205; break;
            case 158: base = 95; break;
            case 159: base = 39; break;
            case 160: base = 152; break;
            case 161: base = 125; break;
            case 162: base = 89; break;
            case 163: base = 27; break;
            case 164: base = 96; break;
            case 165: base = 46; break;
            case 166: base = 137; break;
            case 167: base = 112; break;
            case 168: base = 163; break;
            case 169: base = 119; break;
            case 170: base = 81; break;
            case 171: base = 128; break;
            case 172: base = 62; break;
            case 173: base = 209; break;
            case 174: base = 236; break;
            case 175: base = 155; break;
            case 176: base = 214; break;
            case 177: base = 176; break;
            case 178: base = 114; break;
            case 179: base = 239; break;
            case 180: base = 58; break;
            case 181: base = 219; break;
            case 182: base = 179; break;
            case 183: base = 67; break;
            case 184: base = 44; break;
            case 185: base = 232; break;
            case 186: base = 148; break;
            case 187: base = 100; break;
            case 188: base = 63; break;
            case 189: base = 206; break;
            case 190: base = 207; break;
            case 191: base = 131; break;
            case 192: base = 165; break;
            case 193: base = 173; break;
            case 194: base = 245; break;
            case 195: base = 234; break;
            case 196: base = 76; break;
            case 197: base = 88; break;
            case 198: base = 4; break;
            case 199: base = 48; break;
            case 200: base = 49; break;
            case 201: base = 185; break;
            case 202: base = 99; break;
            case 203: base = 211; break;
            case 204: base = 7; break;
            case 205: base = 41; break;
            case 206: base = 18; break;
            case 207: base = 50; break;
            case 208: base = 3; break;
            case 209: base = 134; break;
            case 210: base = 85; break;
            case 211: base = 143; break;
            case 212: base = 215; break;
            case 213: base = 228; break;
            case 214: base = 52; break;
            case 215: base = 221; break;
            case 216: base = 202; break;
            case 217: base = 21; break;
            case 218: base = 243; break;
            case 219: base = 158; break;
            case 220: base = 135; break;
            case 221: base = 90; break;
            case 222: base = 97; break;
            case 223: base = 60; break;
            case 224: base = 153; break;
            case 225: base = 170; break;
            case 226: base = 42; break;
            case 227: base = 73; break;
            case 228: base = 120; break;
            case 229: base = 159; break;
            case 230: base = 111; break;
            case 231: base = 117; break;
            case 232: base = 83; break;
            case 233: base = 106; break;
            case 234: base = 193; break;
            case 235: base = 186; break;
            case 236: base = 199; break;
            case 237: base = 210; break;
            case 238: base = 104; break;
            case 239: base = 251; break;
            case 240: base = 164; break;
            case 241: base = 172; break;
            case 242: base = 189; break;
            case 243: base = 35; break;
            case 244: base = 208; break;
            case 245: base = 126; break;
            case 246: base = 78; break;
            case 247: base = 180; break;
            case 248: base = 178; break;
            case 249: base = 196; break;
            case 250: base = 116; break;
            case 251: base = 255; break;
            case 252: base = 101; break;
            case 253: base = 240; break;
            case 254: base = 11; break;
            default: base = 69; break;
         }
         int combined = mask ^ key;
         int evenKey = (combined & 0xff) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((combined & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         decodedStrings[index] = new String(chars).intern();
      }
      return decodedStrings[index];
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
      throw (T) t;
   }

}
