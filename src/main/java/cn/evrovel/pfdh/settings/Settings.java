/*
 * A single global mutable flag, off by default and writable from anywhere.
 */
package cn.evrovel.pfdh.settings;

public class Settings {
    public static boolean enabled = false;
}
