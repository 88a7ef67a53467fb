/*
 * Pair of start and end offsets fixed at construction. Length is end minus start, so a span from 3
 * to 7 has length 4.
 */
package com.intellij.util.text;

public class TextSpan{

    private int start;
    private int end;

    public TextSpan(int start, int end){
        this.start = start;
        this.end = end;
    }
    
    public final int getStart(){
        return start;
    }
    
    public final int getEnd(){
        return end;
    }

    public final int getLength(){
        return end - start;
    }
    
}
