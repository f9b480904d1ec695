/* Stand-in for the Foyo SDK's pay result (see com.foyoent.ossdk.agent.FoyoOSSDK); the channel reads nothing of it. */
package com.foyoent.ossdk.agent.model;

public class PayResult {
}
