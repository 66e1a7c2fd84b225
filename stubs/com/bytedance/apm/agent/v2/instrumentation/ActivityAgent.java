package com.bytedance.apm.agent.v2.instrumentation;

/*
 * Stand-in for the APM agent's activity tracing: traces nothing.
 */
public class ActivityAgent {
    public static void onTrace(String className, String methodName, boolean isStart) {
    }
}
