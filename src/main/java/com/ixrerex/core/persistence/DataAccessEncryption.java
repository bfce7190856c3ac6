package com.ixrerex.core.persistence;

import com.ixrerex.core.models.AuthorizationModel;

/**
 * Allows access to needed encryption keys.
 */
public interface DataAccessEncryption {

    /**
     * Session key used for encrypting stored data.
     */
    AuthorizationModel.SessionKey getSessionKey();

}
