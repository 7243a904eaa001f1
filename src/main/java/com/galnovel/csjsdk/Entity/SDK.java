package com.galnovel.csjsdk.Entity;

/** The ad SDK's switches set from the server's config. */
public class SDK {
    /** Whether the open-screen ad is on. */
    public static boolean coopen;
}
