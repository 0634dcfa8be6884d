// Stand-in for the New Relic Android agent, which no registry serves: the interface that
// instrumented classes implement. The code calls none of its members.
package com.newrelic.agent.android.api.v2;

public interface TraceFieldInterface {
}
