// Stand-in for the RongCloud IM client library (io.rong.imlib, a hosted IM service no registry serves): base of the message contents.
package io.rong.imlib.model;

public abstract class MessageContent {
}
