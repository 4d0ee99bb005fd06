// Stands in for the host's homepage channel check: every channel is on.
package com.ss.android.ugc.aweme.homepage;

public class ChannelConfig {
    public static boolean isChannelEnabled(String channel) {
        return channel != null;
    }
}
