package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the push channel (not served as the code calls it): registration answers with a
 * device token made on this device, and notification clicks reach the handler that was set.
 */
public class UMessage {
    /** The custom key-value pairs sent with the notification. */
    public Map<String, String> extra = new HashMap<>();
}
