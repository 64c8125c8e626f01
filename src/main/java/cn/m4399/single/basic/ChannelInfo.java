/*
 * Holds one pay channel's id and display name as an immutable pair.
 */
package cn.m4399.single.basic;

/**
 * A pay channel: its id and the name the player knows it by.
 */
public class ChannelInfo {
    public final String id;
    public final String name;

    public ChannelInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
