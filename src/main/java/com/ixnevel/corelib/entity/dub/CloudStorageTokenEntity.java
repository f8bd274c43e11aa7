/*
 * Groups the request id, the assumed role and the credentials in one answer.
 */
package com.ixnevel.corelib.entity.dub;

/**
 * A cloud storage's token.
 */
public class CloudStorageTokenEntity {
    public String requestId;
    public AssumedRoleUserEntity assumedRoleUser;
    public CredentialsEntity credentials;
}
