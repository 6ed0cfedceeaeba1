/*
 * Stand-in for the report SDK's callback type (com.milavia.report.sdk.FunReportCallback). The app
 * only carries it in FunReportConfig and never sets one, so it declares no members.
 */
package com.milavia.report.sdk;

public interface FunReportCallback {
}
