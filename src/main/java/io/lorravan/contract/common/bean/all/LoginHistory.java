package io.lorravan.contract.common.bean.all;

/**
 * One login record in OutLoginHistory's list; no reader takes any of its fields yet.
 */
public class LoginHistory {
}
