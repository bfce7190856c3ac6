// Stand-in for the Ixrerex SDK's flow result (a closed third-party SDK): success flag, ids, and one result per credential.
package com.ixrerex.sdk.result;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class IxrerexResult implements Serializable {
    private boolean success;
    private String accountId;
    private String workflowExecutionId;
    private List<String> credentialInfos;
    private Map<String, IxrerexCredentialResult> results;
    private IxrerexError error;

    /** A finished flow of the session workflowExecutionId, with no credential results. */
    public IxrerexResult(boolean success, String workflowExecutionId) {
        this.success = success;
        this.workflowExecutionId = workflowExecutionId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getWorkflowExecutionId() {
        return workflowExecutionId;
    }

    public List<String> getCredentialInfos() {
        return credentialInfos;
    }

    public IxrerexCredentialResult getResult(String credentialInfo) {
        return results == null ? null : results.get(credentialInfo);
    }

    public IxrerexError getError() {
        return error;
    }
}
