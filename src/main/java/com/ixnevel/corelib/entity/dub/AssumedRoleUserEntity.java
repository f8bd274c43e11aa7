package com.ixnevel.corelib.entity.dub;

/**
 * The role of a cloud storage token.
 */
public class AssumedRoleUserEntity {
    public String assumedRoleId;
    public String arn;
}
