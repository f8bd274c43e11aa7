package com.ixnevel.corelib.entity.dub;

/**
 * The credentials of a cloud storage token.
 */
public class CredentialsEntity {
    public String accessKeyId;
    public String accessKeySecret;
    public String expiration;
    public String securityToken;
}
