package com.ixrerex.core.model;

/**
 * Marks a model that is kept for the whole session and persisted under its PersistWith name.
 */
public interface StaticModel {
}
