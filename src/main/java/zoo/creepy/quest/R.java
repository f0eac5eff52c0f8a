package zoo.creepy.quest;

/**
 * References to app resources: icons and the app name.
 */
public final class R {

    private R() {
        // Not meant to be instantiated
    }

    /**
     * App icon references.
     */
    public static final class mipmap {

        private mipmap() {
            // Not meant to be instantiated
        }

        public static int app_icon = 2131689472;

        // Round variant of the app icon
        public static int app_icon_round = 2131689473;
    }

    /**
     * String resource references.
     */
    public static final class string {

        private string() {
            // Not meant to be instantiated
        }

        public static int app_name = 2131886120;
    }
}
