package net.valralor.showtipsview;

/** Application-specific resources. */
public final class R{

    public static final class drawable{
        public static final int ic_launcher=0x7f0200a7;
    }

    public static final class string{
        public static final int app_name=0x7f050000;
    }

    public static final class style{
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }

    public static final class anim{
        public static final int fade_in=0x7f040006;
    }
}
