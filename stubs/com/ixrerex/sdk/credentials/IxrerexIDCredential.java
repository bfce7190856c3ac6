// Stand-in for the ixrerex SDK's ID credential (SDK not served): no members are called.
package com.ixrerex.sdk.credentials;

public class IxrerexIDCredential {
}
