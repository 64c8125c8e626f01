/*
 * Looks up resource ids by name and type in the application's package at run time, then reads
 * strings, formatted strings and colors through them.
 */
package cn.m4399.single.support;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the application's package.
 */
public class StringRes {
    /**
     * An unknown name gives id 0, and reading id 0 throws Resources.NotFoundException; getOrEmpty
     * avoids that for strings.
     */
    public static String get(String name) {
        return AppContext.get().getString(getStringId(name));
    }

    /**
     * Gives "" where there is no such string.
     */
    public static String getOrEmpty(String name) {
        int id = getStringId(name);
        return id == 0 ? "" : AppContext.get().getString(id);
    }

    public static String format(String name, Object... args) {
        return format(getStringId(name), args);
    }

    public static String format(int id, Object... args) {
        // args fill the string's format placeholders, as with String.format.
        return AppContext.get().getString(id, args);
    }

    public static int getStringId(String name) {
        return identifier(name, "string");
    }

    public static int id(String name) {
        return identifier(name, "id");
    }

    public static int layout(String name) {
        return identifier(name, "layout");
    }

    public static int color(String name) {
        return AppContext.get().getResources().getColor(identifier(name, "color"));
    }

    private static int identifier(String name, String type) {
        Context context = AppContext.get();
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
