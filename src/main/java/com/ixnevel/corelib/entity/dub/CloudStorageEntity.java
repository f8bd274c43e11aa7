package com.ixnevel.corelib.entity.dub;

/**
 * A cloud storage the app may upload to.
 */
public class CloudStorageEntity {
    public int cloudWeight;
    public String cloudEndpoint;
    public String cloudStorageBucket;
    public int cloudMaxRetry;
    public String cloudStorageFilekeyRule;
    public String cloudType;
}
