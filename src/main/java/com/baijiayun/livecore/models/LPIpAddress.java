package com.baijiayun.livecore.models;

/** A media server's address, with the tag that the room gives the server. */
public class LPIpAddress {
    public final String ipAddr;
    public final int port;
    /**
     * Not final, unlike the address: it can be set after construction.
     */
    public String tag;

    public LPIpAddress(String ipAddr, int port) {
        this.ipAddr = ipAddr;
        this.port = port;
    }

    /** "ip:port". */
    public String getAll() {
        return ipAddr + ":" + port;
    }
}
