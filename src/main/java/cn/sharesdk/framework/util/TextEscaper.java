package cn.sharesdk.framework.util;

/**
 * A uniform escaping interface.
 *
 */
public
interface TextEscaper {

    String escape(String text);

    Appendable escape(Appendable step);
}
