package androidx.cardview;

/** Aapt generated file to help with access compiled resources in code. */
public final class R {
  private R() {}

  /** Aapt generated helper class to help access resources of type styleable */
  public static final class styleable {
    private styleable() {}

    public static final int[] CardView = {
          android.R.attr.minWidth,
          android.R.attr.minHeight,
          R.attr.cardBackgroundColor,
          R.attr.cardCornerRadius,
          R.attr.cardElevation,
          R.attr.cardMaxElevation,
          R.attr.cardPreventCornerOverlap,
          R.attr.cardUseCompatPadding,
          R.attr.contentPadding,
          R.attr.contentPaddingBottom,
          R.attr.contentPaddingLeft,
          R.attr.contentPaddingRight,
          R.attr.contentPaddingTop,
        };
    public static final int CardView_android_minHeight = 1;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int CardView_android_minWidth = 0;
    /** <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".</p> */
    public static final int CardView_cardBackgroundColor = 2;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int CardView_cardCornerRadius = 3;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int CardView_cardElevation = 4;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int CardView_cardMaxElevation = 5;
    /** <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".</p> */
    public static final int CardView_cardPreventCornerOverlap = 6;
    /** <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".</p> */
    public static final int CardView_cardUseCompatPadding = 7;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int CardView_contentPadding = 8;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int CardView_contentPaddingBottom = 9;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int CardView_contentPaddingLeft = 10;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int CardView_contentPaddingRight = 11;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int CardView_contentPaddingTop = 12;
  };

  /** Aapt generated helper class to help access resources of type attr */
  public static final class attr {
    private attr() {}

    /** <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".</p> */
    public static final int cardBackgroundColor = 0x7f030082;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int cardCornerRadius = 0x7f030083;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int cardElevation = 0x7f030084;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int cardMaxElevation = 0x7f030086;
    /** <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".</p> */
    public static final int cardPreventCornerOverlap = 0x7f030087;
    /** <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".</p> */
    public static final int cardUseCompatPadding = 0x7f030088;
    /** <p>Must be a reference to another resource, in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".</p> */
    public static final int cardViewStyle = 0x7f030089;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int contentPadding = 0x7f0300ea;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int contentPaddingBottom = 0x7f0300eb;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int contentPaddingLeft = 0x7f0300ed;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int contentPaddingRight = 0x7f0300ee;
    /** <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p> */
    public static final int contentPaddingTop = 0x7f0300f0;
  };

  /** Aapt generated helper class to help access resources of type style */
  public static final class style {
    private style() {}

    public static final int Base_CardView = 0x7f0e0012;
    public static final int CardView = 0x7f0e00e7;
    public static final int CardView_Dark = 0x7f0e00e8;
    public static final int CardView_Light = 0x7f0e00e9;
  };

  /** Aapt generated helper class to help access resources of type dimen */
  public static final class dimen {
    private dimen() {}

    public static final int cardview_compat_inset_shadow = 0x7f060056;
    public static final int cardview_default_elevation = 0x7f060057;
    public static final int cardview_default_radius = 0x7f060058;
  };

  /** Aapt generated helper class to help access resources of type color */
  public static final class color {
    private color() {}

    public static final int cardview_dark_background = 0x7f05002d;
    public static final int cardview_light_background = 0x7f05002e;
    public static final int cardview_shadow_end_color = 0x7f05002f;
    public static final int cardview_shadow_start_color = 0x7f050030;
  };
}
