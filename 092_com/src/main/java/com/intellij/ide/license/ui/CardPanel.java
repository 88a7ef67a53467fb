package com.intellij.ide.license.ui;

import com.intellij.ide.license.Application2;
import com.intellij.ide.feedback.CardKind;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.app.support.BannerPlacement;
import com.intellij.ide.actionsupport.ComponentType;
import com.intellij.ide.actionsupport.LayoutContext;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends ConfigGate<LayoutContext> {
   @NotNull
   private final T panel;
   @NotNull
   private final JComponent component;
   @Nullable
   private final JComponent secondary;
   @Nullable
   private final Consumer<ComponentType<CardKind>> listener;
   private final boolean enabled;
   private static final String[] strings;
   private static final String[] stringCache;

   // Unpacks the encoded string table used by decode(int, int, int).
   static {
      String[] decoded = new String[17];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\n';
      int pos = -1;
      outer:
      while (true) {
         int key = 31;
         pos++;
         String chunk = data.substring(pos, pos + chunkLength);
         int phase = -1;
         while (true) {
            char[] chars = chunk.toCharArray();
            int length = chars.length;
            int j = 0;
            do {
               int mask;
               switch (j % 7) {
                  case 0:
                     mask = 96;
                     break;
                  case 1:
                     mask = 92;
                     break;
                  case 2:
                     mask = 125;
                     break;
                  case 3:
                     mask = 45;
                     break;
                  case 4:
                     mask = 24;
                     break;
                  case 5:
                     mask = 22;
                     break;
                  default:
                     mask = 26;
                     break;
               }
               chars[j] = (char) (chars[j] ^ (key ^ mask));
               j++;
            } while (j < length);
            String value = new String(chars).intern();
            switch (phase) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                     chunkLength = data.charAt(pos);
                     break;
                  }
                  strings = decoded;
                  stringCache = new String[17];
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                     chunkLength = data.charAt(pos);
                     continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0006';
                  pos = -1;
                  break;
            }
            key = 69;
            pos++;
            chunk = data.substring(pos, pos + chunkLength);
            phase = 0;
         }
      }
   }

   CardPanel(@NotNull byte keyHigh, @NotNull BannerPlacement placement, @NotNull LayoutContext context, @NotNull JBPanel panel, @NotNull @Nullable JComponent component, @Nullable JComponent secondary, @Nullable Consumer listener, int keyMid, int keyLow, boolean enabled) {
      long key = ((long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40) ^ 0x392a0d37f3e9L;
      if (placement == null) {
         failWithMessage(0);
      }

      if (context == null) {
         failWithMessage(1);
      }

      if (panel == null) {
         failWithMessage(2);
      }

      if (component == null) {
         failWithMessage(3);
      }

      super(key, context);
      this.panel = (T) panel;
      this.component = component;
      this.secondary = secondary;
      this.listener = listener;
      this.enabled = enabled;
   }

   @NotNull
   JBPanel getPanel(long key) {
      try {
         try {
            JBPanel result = (JBPanel) ReflectionHelper.field(4809627797860742663L, key).get(this);
            if (key >= 0L && result == null) {
               Object[] args = ReflectionHelper.toArgs(4);
               Method method = ReflectionHelper.method(4805577102951572106L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   @Override
   void buildLayout(byte keyHigh, int keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
         long handlerKey = key ^ 0x2fba56ebdbeeL;
         Application2[] flags = ConfigGate.flags();
         CardLayout layout = new CardLayout();
         CardPanel owner;
         try {
            resolved: {
               extras: {
                  setLayout(layout);
                  add(((CardKind) ReflectionHelper.field(-8750812773377447795L, key).get(null)).name(),
                        (JBPanel) ReflectionHelper.field(-9205619836876770169L, key).get(this));
                  owner = this;
                  if (flags != null) {
                     break resolved;
                  }

                  if (!ReflectionHelper.field(-9205561758697460608L, key).getBoolean(owner)) {
                     break extras;
                  }

                  JComponent extra = (JComponent) ReflectionHelper.field(-9205480689851570890L, key).get(this);
                  if (keyLow >= 0 && flags == null) {
                     if (extra != (JBPanel) ReflectionHelper.field(-9205619836876770169L, key).get(this)) {
                        add(((CardKind) ReflectionHelper.field(-8750739303350641839L, key).get(null)).name(),
                              (JComponent) ReflectionHelper.field(-9205480689851570890L, key).get(this));
                     }

                     owner = this;
                     if (keyMid <= 0) {
                        return;
                     }

                     if (flags != null) {
                        break resolved;
                     }

                     extra = (JComponent) ReflectionHelper.field(-9205382879820402345L, key).get(owner);
                  }

                  if (keyMid > 0 && extra != null) {
                     add(decode(-1062715560 + -(char) -577, 1062715560 + (char) -13294, (int) key),
                           (JComponent) ReflectionHelper.field(-9205382879820402345L, key).get(this));
                  }
               }

               owner = this;
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }

         LayoutContext context = (LayoutContext) ReflectionHelper.field(-8731287165688057747L, key).get(owner);
         Object[] args = ReflectionHelper.toArgs(handlerKey, ReflectionHelper.field(-8734089457793316461L, key).get(null),
               (Consumer<ComponentType>) event -> {
            try {
               long eventKey = 75306217924596L;
               long checkKey = eventKey ^ 0x194494e868b9L;
               int checkHigh = (int) (checkKey >>> 56);
               int checkMid = (int) (checkKey << 8 >>> 32);
               int checkLow = (int) (checkKey << 40 >>> 40);
               long showKey = eventKey ^ 0xeddca611054L;
               int showHigh = (int) (showKey >>> 56);
               int showMid = (int) (showKey << 8 >>> 32);
               int showLow = (int) (showKey << 40 >>> 40);
               long kindKey = eventKey ^ 0x1635a695299cL;
               int kindHigh = (int) (kindKey >>> 56);
               int kindMid = (int) (kindKey << 8 >>> 32);
               int kindLow = (int) (kindKey << 40 >>> 40);
               Application2[] eventFlags = ConfigGate.flags();
               handled: {
                  Object kindValue;
                  kindResolved: {
                     fallback: {
                        kindValue = event;
                        if (eventFlags != null) {
                           break kindResolved;
                        }

                        Object[] checkArgs = ReflectionHelper.toArgs((byte) checkHigh, checkMid, checkLow);
                        Method check = ReflectionHelper.method(7296484528616727705L, eventKey);
                        boolean matches;
                        try {
                           matches = (Boolean) check.invoke(kindValue, checkArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        if (!matches) {
                           break fallback;
                        }

                        CardPanel target = this;
                        if (eventFlags == null) {
                           if ((JComponent) ReflectionHelper.field(7188736260747383467L, eventKey).get(target) != null) {
                              Object[] showArgs = ReflectionHelper.toArgs((byte) showHigh, showMid, this, showLow, layout,
                                    decode(1738643550 + 2566, -1738643550 - 19084, (int) eventKey),
                                    ReflectionHelper.field(7188736260747383467L, eventKey).get(this),
                                    ReflectionHelper.field(7188636550868766588L, eventKey).getBoolean(this));
                              Method show = ReflectionHelper.method(7191239176336034770L, eventKey);
                              try {
                                 show.invoke(null, showArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }

                              if (eventFlags == null) {
                                 break handled;
                              }
                           }

                           target = this;
                        }

                        String cardName = ((CardKind) ReflectionHelper.field(7310101566342826865L, eventKey).get(null)).name();
                        JBPanel mainPanel = (JBPanel) ReflectionHelper.field(7188726910014019451L, eventKey).get(this);
                        boolean useCardLayout = ReflectionHelper.field(7188636550868766588L, eventKey).getBoolean(this);
                        Object[] showArgs = ReflectionHelper.toArgs((byte) showHigh, showMid, target, showLow, layout, cardName, mainPanel, useCardLayout);
                        Method show = ReflectionHelper.method(7191239176336034770L, eventKey);
                        try {
                           show.invoke(null, showArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        if (eventFlags != null) {
                           break fallback;
                        }

                        break handled;
                     }

                     Object[] kindArgs = ReflectionHelper.toArgs((byte) kindHigh, kindMid, kindLow);
                     Method kindGetter = ReflectionHelper.method(7295886650330166423L, eventKey);
                     try {
                        kindValue = kindGetter.invoke(event, kindArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }

                  CardKind kind = (CardKind) kindValue;
                  if (kind == null) {
                     break handled;
                  }

                  switch (((int[]) ReflectionHelper.field(7191156653420666285L, eventKey).get(null))[kind.ordinal()]) {
                     case 1: {
                        Object[] showArgs = ReflectionHelper.toArgs((byte) showHigh, showMid, this, showLow, layout,
                              ((CardKind) ReflectionHelper.field(7310101566342826865L, eventKey).get(null)).name(),
                              ReflectionHelper.field(7188726910014019451L, eventKey).get(this),
                              ReflectionHelper.field(7188636550868766588L, eventKey).getBoolean(this));
                        Method show = ReflectionHelper.method(7191239176336034770L, eventKey);
                        try {
                           show.invoke(null, showArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        if (eventFlags == null) {
                           break handled;
                        }
                     }
                     case 2: {
                        CardPanel target = this;
                        if (eventFlags == null) {
                           if ((JComponent) ReflectionHelper.field(7188867144705836746L, eventKey).get(target)
                                 != (JBPanel) ReflectionHelper.field(7188726910014019451L, eventKey).get(this)) {
                              Object[] showArgs = ReflectionHelper.toArgs((byte) showHigh, showMid, this, showLow, layout,
                                    ((CardKind) ReflectionHelper.field(7310270690559178925L, eventKey).get(null)).name(),
                                    ReflectionHelper.field(7188867144705836746L, eventKey).get(this),
                                    ReflectionHelper.field(7188636550868766588L, eventKey).getBoolean(this));
                              Method show = ReflectionHelper.method(7191239176336034770L, eventKey);
                              try {
                                 show.invoke(null, showArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }

                              if (eventFlags == null) {
                                 break handled;
                              }
                           }

                           target = this;
                        }

                        String cardName = ((CardKind) ReflectionHelper.field(7310101566342826865L, eventKey).get(null)).name();
                        JBPanel mainPanel = (JBPanel) ReflectionHelper.field(7188726910014019451L, eventKey).get(this);
                        boolean useCardLayout = ReflectionHelper.field(7188636550868766588L, eventKey).getBoolean(this);
                        Object[] showArgs = ReflectionHelper.toArgs((byte) showHigh, showMid, target, showLow, layout, cardName, mainPanel, useCardLayout);
                        Method show = ReflectionHelper.method(7191239176336034770L, eventKey);
                        try {
                           show.invoke(null, showArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        break handled;
                     }
                     default:
                        break handled;
                  }
               }

               Consumer consumer = (Consumer) ReflectionHelper.field(7191381971325023947L, eventKey).get(this);
               if (eventFlags == null) {
                  if (consumer == null) {
                     return;
                  }

                  consumer = (Consumer) ReflectionHelper.field(7191381971325023947L, eventKey).get(this);
               }

               Object[] acceptArgs = ReflectionHelper.toArgs(event);
               Method accept = ReflectionHelper.method(7353740423009688322L, eventKey);
               try {
                  accept.invoke(consumer, acceptArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable undeclared$) {
               throw rethrow$(undeclared$);
            }
         });
         Method method = ReflectionHelper.method(-8744999786623158556L, key);
         try {
            method.invoke(context, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   private static void showCard(@NotNull byte keyHigh, @NotNull int keyMid, @NotNull JComponent container, @NotNull int keyLow, @NotNull CardLayout layout, @NotNull String name, @NotNull JComponent card, boolean useCardLayout) {
      try {
         long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
         Application2[] flags = ConfigGate.flags();
         try {
            if (container == null) {
               Object[] args = ReflectionHelper.toArgs(5);
               Method method = ReflectionHelper.method(8329583164845773730L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            if (keyHigh >= 0 && layout == null) {
               Object[] args = ReflectionHelper.toArgs(6);
               Method method = ReflectionHelper.method(8329583164845773730L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            if (keyMid >= 0 && name == null) {
               Object[] args = ReflectionHelper.toArgs(7);
               Method method = ReflectionHelper.method(8329583164845773730L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            if (keyLow >= 0 && card == null) {
               Object[] args = ReflectionHelper.toArgs(8);
               Method method = ReflectionHelper.method(8329583164845773730L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            if (keyLow < 0) {
               return;
            }

            if (useCardLayout) {
               layout.show(container, name);
               if (flags == null) {
                  return;
               }
            }

            container.removeAll();
            container.add(name, card);
            container.revalidate();
            container.repaint();
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Throws for a null argument, or for a null result when index is 4.
   private static void failWithMessage(int index) {
      long key = 126832783103045L;
      Application2[] flags = ConfigGate.flags();
      String format;
      switch (index) {
         case 4:
            format = decode(1896058620 + (char) -15653, 1896058620 + (char) -27095, (int) key);
            break;
         default:
            format = decode(1896058620 + (char) -15654, 1896058620 + (char) -7401, (int) key);
            break;
      }

      int size = index;
      if (flags == null) {
         switch (size) {
            case 4:
               size = 2;
               break;
            default:
               size = 3;
               break;
         }
      }

      Object[] args = new Object[size];
      if (flags == null) {
         switch (index) {
            default:
               args[0] = decode(1896058620 + (char) -15660, -1896058620 + -(char) -24408, (int) key);
               if (flags == null) {
                  break;
               }
            case 1:
               args[0] = decode(1896058620 + (char) -15659, -1896058620 + -(char) -30259, (int) key);
               if (flags == null) {
                  break;
               }
            case 2:
               args[0] = decode(1896058620 + (char) -15658, -1896058620 + -(char) -29070, (int) key);
               if (flags == null) {
                  break;
               }
            case 3:
               args[0] = decode(1896058620 + (char) -15657, -1896058620 + -(char) -27661, (int) key);
               if (flags == null) {
                  break;
               }
            case 4:
               args[0] = decode(1896058620 + (char) -15648, 1896058620 + (char) -20874, (int) key);
               if (flags == null) {
                  break;
               }
            case 5:
               args[0] = decode(1896058620 + (char) -15647, 1896058620 + (char) -4514, (int) key);
               if (flags == null) {
                  break;
               }
            case 6:
               args[0] = decode(1896058620 + (char) -15646, -1896058620 + -(char) -16313, (int) key);
               if (flags == null) {
                  break;
               }
            case 7:
               args[0] = decode(1896058620 + (char) -15645, 1896058620 + 29548, (int) key);
               if (flags == null) {
                  break;
               }
            case 8:
               args[0] = decode(1896058620 + (char) -15652, -1896058620 + -(char) -8177, (int) key);
         }
      }

      switch (index) {
         default:
            args[1] = decode(1896058620 + (char) -15651, -1896058620 + -(char) -15645, (int) key);
            if (flags == null) {
               break;
            }
         case 4:
            args[1] = decode(1896058620 + (char) -15650, 1896058620 + (char) -7777, (int) key);
      }

      switch (index) {
         default:
            args[2] = decode(1896058620 + (char) -15649, 1896058620 + 31837, (int) key);
            if (flags == null) {
               break;
            }
         case 4:
            if (flags == null) {
               break;
            }
         case 5:
         case 6:
         case 7:
         case 8:
            args[2] = decode(1896058620 + (char) -15672, -1896058620 + -(char) -22241, (int) key);
      }

      RuntimeException error;
      try {
         String message = String.format(format, args);
         switch (index) {
            case 4:
               error = new IllegalStateException(message);
               break;
            default:
               error = new IllegalArgumentException(message);
               break;
         }
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }

      throw error;
   }

   private static IllegalArgumentException passThrough(IllegalArgumentException e) {
      return e;
   }

   // Returns the string for the given key, decoding and caching it on first use.
   private static String decode(int first, int second, int salt) {
      int index = (first ^ salt ^ 0xffffc591) & 0xffff;
      if (stringCache[index] == null) {
         char[] chars = strings[index].toCharArray();
         int seed;
         switch (chars[0] & 0xff) {
            case 0: seed = 92; break;
            case 1: seed = 218; break;
            case 2: seed = 18; break;
            case 3: seed = 142; break;
            case 4: seed = 38; break;
            case 5: seed = 93; break;
            case 6: seed = 144; break;
            case 7: seed = 106; break;
            case 8: seed = 155; break;
            case 9: seed = 205; break;
            case 10: seed = 244; break;
            case 11: seed = 116; break;
            case 12: seed = 252; break;
            case 13: seed = 254; break;
            case 14: seed = 215; break;
            case 15: seed = 77; break;
            case 16: seed = 61; break;
            case 17: seed = 149; break;
            case 18: seed = 112; break;
            case 19: seed = 4; break;
            case 20: seed = 10; break;
            case 21: seed = 20; break;
            case 22: seed = 35; break;
            case 23: seed = 25; break;
            case 24: seed = 225; break;
            case 25: seed = 1; break;
            case 26: seed = 143; break;
            case 27: seed = 84; break;
            case 28: seed = 67; break;
            case 29: seed = 34; break;
            case 30: seed = 188; break;
            case 31: seed = 179; break;
            case 32: seed = 230; break;
            case 33: seed = 145; break;
            case 34: seed = 248; break;
            case 35: seed = 115; break;
            case 36: seed = 127; break;
            case 37: seed = 195; break;
            case 38: seed = 189; break;
            case 39: seed = 203; break;
            case 40: seed = 109; break;
            case 41: seed = 139; break;
            case 42: seed = 103; break;
            case 43: seed = 59; break;
            case 44: seed = 174; break;
            case 45: seed = 222; break;
            case 46: seed = 193; break;
            case 47: seed = 62; break;
            case 48: seed = 86; break;
            case 49: seed = 42; break;
            case 50: seed = 246; break;
            case 51: seed = 44; break;
            case 52: seed = 46; break;
            case 53: seed = 130; break;
            case 54: seed = 166; break;
            case 55: seed = 6; break;
            case 56: seed = 173; break;
            case 57: seed = 75; break;
            case 58: seed = 70; break;
            case 59: seed = 232; break;
            case 60: seed = 52; break;
            case 61: seed = 242; break;
            case 62: seed = 120; break;
            case 63: seed = 157; break;
            case 64: seed = 233; break;
            case 65: seed = 9; break;
            case 66: seed = 224; break;
            case 67: seed = 186; break;
            case 68: seed = 27; break;
            case 69: seed = 190; break;
            case 70: seed = 94; break;
            case 71: seed = 132; break;
            case 72: seed = 16; break;
            case 73: seed = 212; break;
            case 74: seed = 240; break;
            case 75: seed = 170; break;
            case 76: seed = 197; break;
            case 77: seed = 40; break;
            case 78: seed = 50; break;
            case 79: seed = 39; break;
            case 80: seed = 202; break;
            case 81: seed = 249; break;
            case 82: seed = 54; break;
            case 83: seed = 234; break;
            case 84: seed = 210; break;
            case 85: seed = 23; break;
            case 86: seed = 19; break;
            case 87: seed = 216; break;
            case 88: seed = 22; break;
            case 89: seed = 45; break;
            case 90: seed = 125; break;
            case 91: seed = 136; break;
            case 92: seed = 239; break;
            case 93: seed = 191; break;
            case 94: seed = 172; break;
            case 95: seed = 87; break;
            case 96: seed = 211; break;
            case 97: seed = 227; break;
            case 98: seed = 41; break;
            case 99: seed = 117; break;
            case 100: seed = 154; break;
            case 101: seed = 158; break;
            case 102: seed = 161; break;
            case 103: seed = 226; break;
            case 104: seed = 0; break;
            case 105: seed = 21; break;
            case 106: seed = 187; break;
            case 107: seed = 185; break;
            case 108: seed = 138; break;
            case 109: seed = 33; break;
            case 110: seed = 113; break;
            case 111: seed = 162; break;
            case 112: seed = 181; break;
            case 113: seed = 85; break;
            case 114: seed = 171; break;
            case 115: seed = 55; break;
            case 116: seed = 31; break;
            case 117: seed = 15; break;
            case 118: seed = 48; break;
            case 119: seed = 53; break;
            case 120: seed = 217; break;
            case 121: seed = 137; break;
            case 122: seed = 237; break;
            case 123: seed = 24; break;
            case 124: seed = 28; break;
            case 125: seed = 12; break;
            case 126: seed = 128; break;
            case 127: seed = 198; break;
            case 128: seed = 153; break;
            case 129: seed = 69; break;
            case 130: seed = 63; break;
            case 131: seed = 241; break;
            case 132: seed = 56; break;
            case 133: seed = 7; break;
            case 134: seed = 201; break;
            case 135: seed = 43; break;
            case 136: seed = 14; break;
            case 137: seed = 221; break;
            case 138: seed = 17; break;
            case 139: seed = 3; break;
            case 140: seed = 148; break;
            case 141: seed = 49; break;
            case 142: seed = 81; break;
            case 143: seed = 176; break;
            case 144: seed = 223; break;
            case 145: seed = 124; break;
            case 146: seed = 159; break;
            case 147: seed = 79; break;
            case 148: seed = 165; break;
            case 149: seed = 255; break;
            case 150: seed = 168; break;
            case 151: seed = 64; break;
            case 152: seed = 11; break;
            case 153: seed = 134; break;
            case 154: seed = 107; break;
            case 155: seed = 90; break;
            case 156: seed = 192; break;
            case 157: seed = 164; break;
            case 158: seed = 250; break;
            case 159: seed = 36; break;
            case 160: seed = 213; break;
            case 161: seed = 167; break;
            case 162: seed = 60; break;
            case 163: seed = 89; break;
            case 164: seed = 122; break;
            case 165: seed = 118; break;
            case 166: seed = 229; break;
            case 167: seed = 245; break;
            case 168: seed = 247; break;
            case 169: seed = 74; break;
            case 170: seed = 175; break;
            case 171: seed = 110; break;
            case 172: seed = 76; break;
            case 173: seed = 123; break;
            case 174: seed = 204; break;
            case 175: seed = 72; break;
            case 176: seed = 51; break;
            case 177: seed = 129; break;
            case 178: seed = 111; break;
            case 179: seed = 32; break;
            case 180: seed = 100; break;
            case 181: seed = 68; break;
            case 182: seed = 219; break;
            case 183: seed = 152; break;
            case 184: seed = 119; break;
            case 185: seed = 208; break;
            case 186: seed = 102; break;
            case 187: seed = 73; break;
            case 188: seed = 146; break;
            case 189: seed = 30; break;
            case 190: seed = 121; break;
            case 191: seed = 238; break;
            case 192: seed = 82; break;
            case 193: seed = 2; break;
            case 194: seed = 101; break;
            case 195: seed = 206; break;
            case 196: seed = 8; break;
            case 197: seed = 183; break;
            case 198: seed = 253; break;
            case 199: seed = 57; break;
            case 200: seed = 231; break;
            case 201: seed = 180; break;
            case 202: seed = 147; break;
            case 203: seed = 91; break;
            case 204: seed = 96; break;
            case 205: seed = 169; break;
            case 206: seed = 200; break;
            case 207: seed = 71; break;
            case 208: seed = 236; break;
            case 209: seed = 151; break;
            case 210: seed = 126; break;
            case 211: seed = 26; break;
            case 212: seed = 99; break;
            case 213: seed = 95; break;
            case 214: seed = 114; break;
            case 215: seed = 209; break;
            case 216: seed = 83; break;
            case 217: seed = 80; break;
            case 218: seed = 207; break;
            case 219: seed = 140; break;
            case 220: seed = 135; break;
            case 221: seed = 184; break;
            case 222: seed = 182; break;
            case 223: seed = 65; break;
            case 224: seed = 105; break;
            case 225: seed = 194; break;
            case 226: seed = 196; break;
            case 227: seed = 97; break;
            case 228: seed = 58; break;
            case 229: seed = 160; break;
            case 230: seed = 66; break;
            case 231: seed = 37; break;
            case 232: seed = 104; break;
            case 233: seed = 88; break;
            case 234: seed = 141; break;
            case 235: seed = 235; break;
            case 236: seed = 98; break;
            case 237: seed = 178; break;
            case 238: seed = 47; break;
            case 239: seed = 220; break;
            case 240: seed = 29; break;
            case 241: seed = 13; break;
            case 242: seed = 156; break;
            case 243: seed = 133; break;
            case 244: seed = 251; break;
            case 245: seed = 5; break;
            case 246: seed = 177; break;
            case 247: seed = 150; break;
            case 248: seed = 108; break;
            case 249: seed = 243; break;
            case 250: seed = 228; break;
            case 251: seed = 131; break;
            case 252: seed = 199; break;
            case 253: seed = 214; break;
            case 254: seed = 163; break;
            default: seed = 78; break;
         }

         int mixed;
         int evenKey = ((mixed = second ^ salt) & 0xff) - seed;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - seed;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (i % 2 == 0) {
               chars[i] = (char) (c ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }

         stringCache[index] = new String(chars).intern();
      }

      return stringCache[index];
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
