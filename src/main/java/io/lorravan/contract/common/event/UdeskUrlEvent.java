package io.lorravan.contract.common.event;

/**
 * Posted by UrlConfigManager after the CMS link map has been fetched, so screens can read the
 * links again.
 */
public class UdeskUrlEvent {
}
