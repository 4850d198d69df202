// Stand-in for gotev android-upload-service 4.x (not served): how often a failed upload is retried.
package net.gotev.uploadservice.data;

public class RetryPolicyConfig {

    public final int initialWaitTimeSeconds;
    public final int maxWaitTimeSeconds;
    public final int multiplier;
    public final int defaultMaxRetries;

    public RetryPolicyConfig(int initialWaitTimeSeconds, int maxWaitTimeSeconds, int multiplier, int defaultMaxRetries) {
        this.initialWaitTimeSeconds = initialWaitTimeSeconds;
        this.maxWaitTimeSeconds = maxWaitTimeSeconds;
        this.multiplier = multiplier;
        this.defaultMaxRetries = defaultMaxRetries;
    }
}
