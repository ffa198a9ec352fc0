package androidx.cardview;

public final class R
{

    private R()
    {
    }

    public static final class attr
    {

        public static final int cardBackgroundColor = 0x7f030072;
        public static final int cardCornerRadius = 0x7f030073;
        public static final int cardElevation = 0x7f030074;
        public static final int cardMaxElevation = 0x7f030075;
        public static final int cardPreventCornerOverlap = 0x7f030076;
        public static final int cardUseCompatPadding = 0x7f030077;
        public static final int cardViewStyle = 0x7f030078;
        public static final int contentPadding = 0x7f0300ba;
        public static final int contentPaddingBottom = 0x7f0300bb;
        public static final int contentPaddingLeft = 0x7f0300bc;
        public static final int contentPaddingRight = 0x7f0300bd;
        public static final int contentPaddingTop = 0x7f0300be;
    }

    public static final class color
    {

        public static final int cardview_dark_background = 0x7f05003b;
        public static final int cardview_light_background = 0x7f05003c;
        public static final int cardview_shadow_end_color = 0x7f05003d;
        public static final int cardview_shadow_start_color = 0x7f05003e;
    }

    public static final class dimen
    {

        public static final int cardview_compat_inset_shadow = 0x7f06009b;
        public static final int cardview_default_elevation = 0x7f06009c;
        public static final int cardview_default_radius = 0x7f06009d;
    }

    public static final class style
    {

        public static final int Base_CardView = 0x7f110017;
        public static final int CardView = 0x7f1100ce;
        public static final int CardView_Dark = 0x7f1100cf;
        public static final int CardView_Light = 0x7f1100d0;
    }

    public static final class styleable
    {

        public static final int CardView[] = {
            0x101013f, 0x1010140, 0x7f030072, 0x7f030073, 0x7f030074, 0x7f030075, 0x7f030076, 0x7f030077, 
            0x7f0300ba, 0x7f0300bb, 0x7f0300bc, 0x7f0300bd, 0x7f0300be
        };
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;

    }

}
