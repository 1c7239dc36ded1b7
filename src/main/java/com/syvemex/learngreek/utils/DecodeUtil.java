package com.syvemex.learngreek.utils;

/**
 * Decodes nothing: the shipped database stores its Greek text as plain text, so decode hands the
 * text back unchanged.
 */
public class DecodeUtil {
    public String decode(String text) {
        return text;
    }
}
