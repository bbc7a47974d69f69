package androidx.recyclerview;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 0x7f0301ef;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f0301f0;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f0301f1;
        public static final int fastScrollVerticalThumbDrawable = 0x7f0301f2;
        public static final int fastScrollVerticalTrackDrawable = 0x7f0301f3;
        public static final int layoutManager = 0x7f03028f;
        public static final int reverseLayout = 0x7f0303c4;
        public static final int spanCount = 0x7f030409;
        public static final int stackFromEnd = 0x7f030414;
        public static final int recyclerViewStyle = 0x7f0303bf;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 0x7f070097;
        public static final int fastscroll_margin = 0x7f070098;
        public static final int fastscroll_minimum_range = 0x7f070099;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700a1;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700a2;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700a3;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f080169;

        private id() {
        }
    }

    public static final class styleable {
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#orientation}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @see android.R.attr#orientation
         */
        public static final int RecyclerView_android_orientation = 0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#clipToPadding}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @see android.R.attr#clipToPadding
         */
        public static final int RecyclerView_android_clipToPadding = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @see android.R.attr#descendantFocusability
         */
        public static final int RecyclerView_android_descendantFocusability = 2;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#layoutManager}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_layoutManager = 8;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#spanCount}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_spanCount = 10;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#reverseLayout}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_reverseLayout = 9;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#stackFromEnd}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_stackFromEnd = 11;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollEnabled}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollEnabled = 3;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollHorizontalThumbDrawable}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollHorizontalTrackDrawable}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollVerticalThumbDrawable}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        /**
         * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollVerticalTrackDrawable}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int[] RecyclerView = new int[]{
                0x010100c4,
                0x010100eb,
                0x010100f1,
                0x7f0301ef,
                0x7f0301f0,
                0x7f0301f1,
                0x7f0301f2,
                0x7f0301f3,
                0x7f03028f,
                0x7f0303c4,
                0x7f030409,
                0x7f030414
        };

        private styleable() {
        }
    }
}
