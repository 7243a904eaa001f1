package com.ixtavan.baijiashilian.liveplayer;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int default_fragment = 2131689474;
        public static final int default_vertex = 2131689475;
        public static final int beauty = 2131689473;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755040;

        private string() {
        }
    }
}
