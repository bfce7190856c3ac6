/*
 * A set of plain data holders, each a nested static class with public mutable fields that its
 * constructor sets directly from its arguments, with no validation or conversion. Callers can
 * build any of them without a DataHolders instance and can reassign the fields afterwards. Two of
 * the holders pair an OkHttp WebSocket with a boolean. Five of the classes declare no fields and
 * act only as distinct types.
 */
package io.lorravan.contract.share;

import okhttp3.WebSocket;

public class DataHolders {

  /**
   * The constructor stores f in first and s in second, so the argument order decides which value
   * ends up in which field.
   */
  public static class PairText {
    public String first;
    public String second;

    public PairText(String f, String s) {
      this.first = f;
      this.second = s;
    }
  }

  /**
   * Start and end are stored exactly as given; nothing checks that start is less than or equal to
   * end, or that they lie within text.
   */
  public static class RangeText {
    public int start;
    public int end;
    public String text;

    public RangeText(int start, int end, String text) {
      this.start = start;
      this.end = end;
      this.text = text;
    }
  }

  /**
   * The constructor takes count, text and total in that order, and nothing links count to total.
   */
  public static class CountedText {
    public int count;
    public String text;
    public int total;

    public CountedText(int count, String text, int total) {
      this.count = count;
      this.text = text;
      this.total = total;
    }
  }

  public static class TextHolder {
    public String text;

    public TextHolder(String text) {
      this.text = text;
    }
  }

  public static class NamedCount {
    public String name;
    public int count;

    public NamedCount(String name, int count) {
      this.name = name;
      this.count = count;
    }
  }

  /**
   * The constructor arguments map in order: t to title, c to content, s to signed.
   */
  public static class ContractDraft {
    public String title;
    public String content;
    public boolean signed;

    public ContractDraft(String t, String c, boolean s) {
      this.title = t;
      this.content = c;
      this.signed = s;
    }
  }


  public static class UrlHolder {
    public String url;

    public UrlHolder(String url) {
      this.url = url;
    }
  }


  public static class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean f) {
      this.flag = f;
    }
  }

  public static class NameHolder {
    public String name;

    public NameHolder(String name) {
      this.name = name;
    }
  }

  /**
   * Pairs a WebSocket value with a separate active flag; the two are not kept consistent here.
   */
  public static class StatusHolder {
    public WebSocket status;
    public boolean active;

    public StatusHolder(WebSocket s, boolean a) {
      this.status = s;
      this.active = a;
    }
  }

  public static class IndexedLabel {
    public int index;
    public String label;

    public IndexedLabel(int i, String l) {
      this.index = i;
      this.label = l;
    }
  }

  public static class IndexedText {
    public int index;
    public String text;

    public IndexedText(int i, String t) {
      this.index = i;
      this.text = t;
    }
  }

  public static class TitleHolder {
    public String title;

    public TitleHolder(String title) {
      this.title = title;
    }
  }

  public static class LabelHolder {
    public String label;

    public LabelHolder(String label) {
      this.label = label;
    }
  }

  /**
   * This has the same shape as IndexedLabel, but the string is stored in a field named caption
   * instead of label.
   */
  public static class IdLabel {
    public int index;
    public String caption;

    public IdLabel(int index, String caption) {
      this.index = index;
      this.caption = caption;
    }
  }

  /**
   * The four values are independent: for example, enabled false with visible true is stored as
   * given.
   */
  public static class PermissionState {
    public boolean enabled;
    public boolean visible;
    public boolean cancelable;
    public String title;

    public PermissionState(boolean enabled, boolean visible, boolean cancelable, String title) {
      this.enabled = enabled;
      this.visible = visible;
      this.cancelable = cancelable;
      this.title = title;
    }
  }

  /**
   * The arguments map positionally, c to contractNo, a to partyA, b to partyB and d to date; date
   * stays a String and is never parsed.
   */
  public static class ContractInfo {
    public String contractNo;
    public String partyA;
    public String partyB;
    public String date;

    public ContractInfo(String c, String a, String b, String d) {
      this.contractNo = c;
      this.partyA = a;
      this.partyB = b;
      this.date = d;
    }
  }

  /**
   * The result and success values are set independently, so success is not derived from result.
   */
  public static class ResultHolder {
    public WebSocket result;
    public boolean success;

    public ResultHolder(WebSocket res, boolean success) {
      this.result = res;
      this.success = success;
    }
  }

  public static class ValueHolder {
    public String value;

    public ValueHolder(String value) {
      this.value = value;
    }
  }

  // Marker classes with no fields.
  public static class BlankMarker {
  }
  public static class EmptyMarker {
  }
  public static class EmptyTag {
  }
  public static class SilentMarker {
  }
  public static class VoidMarker {
  }
  /**
   * The arguments alternate int, String, String, int, so swapping label and tag, or count and
   * level, still compiles and silently stores the values in the wrong fields.
   */
  public static class RecordInfo {
    public int count;
    public String label;
    public String tag;
    public int level;
    public RecordInfo(int count, String label, String tag, int level) {
      this.count = count;
      this.label = label;
      this.tag = tag;
      this.level = level;
    }
  }
}
