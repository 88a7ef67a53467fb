/*
 * Copies an object's public fields to and from DOM "option" elements by reflection, so a target
 * can be saved and restored. writeExternal emits one option per public, non-static int, char,
 * boolean, String, Color or DOMExternalizable field. readExternal walks the option children and
 * sets each named field, recursing into nested DOMExternalizable values through a "value" child.
 * Both methods dereference target directly, so it must be set first, through the constructor or
 * setTarget.
 */
package com.intellij.util;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DomFieldSerializer implements DOMExternalizable
{
    public DomFieldSerializer(Object  obj)
    {
        target = obj;
    }

    public DomFieldSerializer() {
        target = null;
    }



    public void setTarget(Object  obj)
    {
        target = obj;
    }

    public Object getTarget()
    {
        return target;
    }

    public void writeExternal(Node node) throws UtilException
    {
        Document doc = node.getOwnerDocument();
        // getDeclaredFields covers only the target's own class, so inherited public fields are not
        // written.
        Field fields[] = target.getClass().getDeclaredFields();
        for(int i = 0; i < fields.length; i++)
        {
            Field f = fields[i];
            if (f.getName().indexOf('$') >= 0) continue;
            int flags = f.getModifiers();
            // only public, non-static fields are written
            if ((flags & Modifier.PUBLIC) == 0 || (flags & Modifier.STATIC) != 0) {
                continue;
            }
            String res = null;
            Class fieldClass = f.getType();
            try {
                // Primitives other than int, char and boolean, such as long or double, produce no
                // option at all.
                if (fieldClass.isPrimitive()) {
                    if (fieldClass.equals(Integer.TYPE)) {
                        res = Integer.toString(f.getInt(target));
                    } else if (fieldClass.equals(Character.TYPE)) {
                        res = "" + f.getChar(target);
                    } else if (fieldClass.equals(Boolean.TYPE)) {
                        boolean b = f.getBoolean(target);
                        res = b ? "true" : "false";
                    } else {
                        continue;
                    }
                } else if (fieldClass.equals(String.class)) {
                    // A null String leaves the option without a value attribute, which
                    // readExternal turns back into null.
                    res = (String)f.get(target);
                } else if (fieldClass.equals(Color.class)) {
                    Color c = (Color)f.get(target);
                    if (c != null) {
                        // The alpha byte is masked off and hex is written without leading zeros:
                        // red 0xFF0000 gives "ff0000", blue 0x0000FF gives just "ff".
                        res = Integer.toString(c.getRGB() & 0xFFFFFF, 16);
                    }
                } else if (DOMExternalizable.class.isAssignableFrom(fieldClass)) {
                    // A null nested value still gets a bare option with no "value" child, and
                    // readExternal reads it back as null.
                    Element option = doc.createElement("option");
                    node.appendChild(option);
                    option.setAttribute("name", f.getName());
                    DOMExternalizable obj = (DOMExternalizable)f.get(target);
                    if (obj != null) {
                        Element valueNode = doc.createElement("value");
                        option.appendChild(valueNode);
                        obj.writeExternal(valueNode);
                    }
                    continue;
                } else {
                    continue;
                }
            }
            catch (IllegalAccessException ex) {
                continue;
            }
            // Only int, char, boolean, String and Color fields reach this point; the other cases
            // have already continued.
            Element option = doc.createElement("option");
            node.appendChild(option);
            option.setAttribute("name", f.getName());
            if (res != null) {
                option.setAttribute("value", res);
            }
        }
    }

    public void readExternal(Node node) throws OptionFormatException
    {
        // Only direct "option" children are read; text and other elements are ignored.
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()){
            if (child instanceof Element && "option".equals(child.getNodeName())){

                String fieldName = ((Element)child).getAttribute("name");
                // A missing name attribute makes getAttribute return an empty string, which then
                // matches no field.
                if (fieldName == null) {
                    throw new OptionFormatException();
                }

                try {
                    // An option that names no declared field raises NoSuchFieldException, which
                    // the empty catch swallows, so unknown options are skipped. A non-public field
                    // is found but cannot be set, which raises IllegalAccessException.
                    Field f = target.getClass().getDeclaredField(fieldName);

                    Class fieldClass = f.getType();
                    String value = null;
                    // getAttributeNode tells an absent value (null) apart from an empty one, so an
                    // absent value means null for String and Color.
                    Attr attr = ((Element)child).getAttributeNode("value");
                    if (attr != null) {
                        value = attr.getValue();
                    }

                    if (fieldClass.isPrimitive()) {
                        if (value == null) {
                            throw new OptionFormatException();
                        }
                        if (fieldClass.equals(Integer.TYPE)) {
                            try {
                                f.setInt(target, Integer.parseInt(value));
                            }
                            catch (NumberFormatException ex) {
                                throw new OptionFormatException();
                            }
                        } else if (fieldClass.equals(Character.TYPE)) {
                            // The value must be exactly one character, matching the one-character
                            // string that writeExternal produces.
                            if (value.length() != 1) {
                                throw new OptionFormatException();
                            }
                            f.setChar(target, value.charAt(0));
                        } else if (fieldClass.equals(Boolean.TYPE)) {
                            // Only the exact lowercase strings are accepted; "TRUE" or "1" is
                            // rejected.
                            if (value.equals("true")) {
                                f.setBoolean(target, true);
                            }
                            else if (value.equals("false")) {
                                f.setBoolean(target, false);
                            }
                            else
                                throw new OptionFormatException();
                        } else
                            throw new OptionFormatException();
                    } else if (fieldClass.equals(String.class)) {
                        f.set(target, value);
                    } else if (fieldClass.equals(Color.class)) {
                        if (value != null) {
                            try {
                                // For example, "ff0000" parses to 16711680, giving an opaque red
                                // Color.
                                int rgb = Integer.parseInt(value, 16);
                                f.set(target, new Color(rgb));
                            }
                            catch (NumberFormatException ex) {
                                System.out.println("value=" + value);
                                throw new OptionFormatException();
                            }
                        } else {
                            f.set(target, null);
                        }
                    } else {
                        if (DOMExternalizable.class.isAssignableFrom(fieldClass)) {

                            DOMExternalizable ext = null;
                            // The first "value" child is used. If there is none, ext stays null
                            // and the field is cleared. newInstance needs an accessible
                            // no-argument constructor, otherwise an OptionFormatException is
                            // thrown.
                            for (Node valueChild = child.getFirstChild(); valueChild != null; valueChild = valueChild.getNextSibling()){
                                if (valueChild instanceof Element && "value".equals(valueChild.getNodeName())){
                                    ext = (DOMExternalizable) fieldClass.newInstance();
                                    ext.readExternal(valueChild);
                                    break;
                                }
                            }
                            f.set(target, ext);
                        } else {
                            throw new OptionFormatException();
                        }
                    }
                } catch (NoSuchFieldException ex) {
                } catch (SecurityException ex) {
                    throw new OptionFormatException();
                } catch (IllegalAccessException ex) {
                    throw new OptionFormatException();
                } catch (InstantiationException e) {
                    throw new OptionFormatException();
                }

            }
        }
    }




    /**
     * The object whose fields are written and read; both directions use its runtime class.
     */
    private Object  target;
}
