/*
 * Holds nothing but a style enum with one constant.
 */
package com.leo.simplearcloader;

/**
 * Stand-in for the SimpleArcLoader library, which no registry serves: only the loader style that
 * the editor names. unnamed.ArcLoaderView draws the loader itself.
 */
public class SimpleArcLoader {
    public enum STYLE {
        COMPLETE_ARC
    }
}
