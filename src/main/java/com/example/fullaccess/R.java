package com.example.fullaccess;

public final class R {

    public static final class color {
        public static final int black = 2131034145;
        public static final int color_ticom = 2131034158;
        public static final int ic_photo_color_gray = 2131034218;
        public static final int ic_photo_color_yellow = 2131034219;
        public static final int md_theme_dark_background = 2131034685;
        public static final int md_theme_dark_error = 2131034686;
        public static final int md_theme_dark_errorContainer = 2131034687;
        public static final int md_theme_dark_inverseOnSurface = 2131034688;
        public static final int md_theme_dark_inversePrimary = 2131034689;
        public static final int md_theme_dark_inverseSurface = 2131034690;
        public static final int md_theme_dark_onBackground = 2131034691;
        public static final int md_theme_dark_onError = 2131034692;
        public static final int md_theme_dark_onErrorContainer = 2131034693;
        public static final int md_theme_dark_onPrimary = 2131034694;
        public static final int md_theme_dark_onPrimaryContainer = 2131034695;
        public static final int md_theme_dark_onSecondary = 2131034696;
        public static final int md_theme_dark_onSecondaryContainer = 2131034697;
        public static final int md_theme_dark_onSurface = 2131034698;
        public static final int md_theme_dark_onSurfaceVariant = 2131034699;
        public static final int md_theme_dark_onTertiary = 2131034700;
        public static final int md_theme_dark_onTertiaryContainer = 2131034701;
        public static final int md_theme_dark_outline = 2131034702;
        public static final int md_theme_dark_outlineVariant = 2131034703;
        public static final int md_theme_dark_primary = 2131034704;
        public static final int md_theme_dark_primaryContainer = 2131034705;
        public static final int md_theme_dark_scrim = 2131034706;
        public static final int md_theme_dark_secondary = 2131034707;
        public static final int md_theme_dark_secondaryContainer = 2131034708;
        public static final int md_theme_dark_shadow = 2131034709;
        public static final int md_theme_dark_surface = 2131034710;
        public static final int md_theme_dark_surfaceTint = 2131034711;
        public static final int md_theme_dark_surfaceVariant = 2131034712;
        public static final int md_theme_dark_tertiary = 2131034713;
        public static final int md_theme_dark_tertiaryContainer = 2131034714;
        public static final int md_theme_light_background = 2131034715;
        public static final int md_theme_light_error = 2131034716;
        public static final int md_theme_light_errorContainer = 2131034717;
        public static final int md_theme_light_inverseOnSurface = 2131034718;
        public static final int md_theme_light_inversePrimary = 2131034719;
        public static final int md_theme_light_inverseSurface = 2131034720;
        public static final int md_theme_light_onBackground = 2131034721;
        public static final int md_theme_light_onError = 2131034722;
        public static final int md_theme_light_onErrorContainer = 2131034723;
        public static final int md_theme_light_onPrimary = 2131034724;
        public static final int md_theme_light_onPrimaryContainer = 2131034725;
        public static final int md_theme_light_onSecondary = 2131034726;
        public static final int md_theme_light_onSecondaryContainer = 2131034727;
        public static final int md_theme_light_onSurface = 2131034728;
        public static final int md_theme_light_onSurfaceVariant = 2131034729;
        public static final int md_theme_light_onTertiary = 2131034730;
        public static final int md_theme_light_onTertiaryContainer = 2131034731;
        public static final int md_theme_light_outline = 2131034732;
        public static final int md_theme_light_outlineVariant = 2131034733;
        public static final int md_theme_light_primary = 2131034734;
        public static final int md_theme_light_primaryContainer = 2131034735;
        public static final int md_theme_light_scrim = 2131034736;
        public static final int md_theme_light_secondary = 2131034737;
        public static final int md_theme_light_secondaryContainer = 2131034738;
        public static final int md_theme_light_shadow = 2131034739;
        public static final int md_theme_light_surface = 2131034740;
        public static final int md_theme_light_surfaceTint = 2131034741;
        public static final int md_theme_light_surfaceVariant = 2131034742;
        public static final int md_theme_light_tertiary = 2131034743;
        public static final int md_theme_light_tertiaryContainer = 2131034744;
        public static final int purple_200 = 2131034810;
        public static final int purple_500 = 2131034811;
        public static final int purple_700 = 2131034812;
        public static final int seed = 2131034819;
        public static final int teal_200 = 2131034826;
        public static final int teal_700 = 2131034827;
        public static final int white = 2131034855;

        private color() {
        }
    }

    public static final class dimen {
        public static final int fab_margin = 2131099792;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ac_splash = 2131165304;
        public static final int ic_action_close = 2131165341;
        public static final int ic_all_inclusive = 2131165342;
        public static final int ic_app_launcher_background = 2131165343;
        public static final int ic_app_launcher_foreground = 2131165344;
        public static final int ic_camera = 2131165346;
        public static final int ic_check_fill = 2131165347;
        public static final int ic_checked = 2131165348;
        public static final int ic_disk_save = 2131165351;
        public static final int ic_launcher_background = 2131165353;
        public static final int ic_launcher_foreground = 2131165354;
        public static final int ic_list_bullet = 2131165355;
        public static final int ic_pending = 2131165363;
        public static final int ic_photo = 2131165364;
        public static final int ic_qr_code_scanner_2 = 2131165365;
        public static final int ic_send = 2131165367;
        public static final int ic_ticom = 2131165368;
        public static final int im_ticom = 2131165369;
        public static final int img = 2131165370;
        public static final int lock = 2131165371;
        public static final int logo_ticom = 2131165372;

        private drawable() {
        }
    }

    public static final class id {
        public static final int FirstFragment = 2131230725;
        public static final int SecondFragment = 2131230733;
        public static final int action_FirstFragment_to_SecondFragment = 2131230773;
        public static final int action_SecondFragment_to_FirstFragment = 2131230774;
        public static final int btn_login = 2131230825;
        public static final int btn_scan = 2131230826;
        public static final int iconImage = 2131230944;
        public static final int id = 2131230947;
        public static final int imageView = 2131230952;
        public static final int imgLock = 2131230958;
        public static final int imgLogo = 2131230959;
        public static final int imgTicom = 2131230960;
        public static final int listview = 2131230985;
        public static final int m_toolbar = 2131230989;
        public static final int movimiento = 2131231027;
        public static final int movimientodAutoCompleteTextView = 2131231028;
        public static final int nav_graph = 2131231054;
        public static final int nombre = 2131231068;
        public static final int observaciones = 2131231075;
        public static final int opcCamera = 2131231079;
        public static final int opcClose = 2131231080;
        public static final int opcEnviados = 2131231081;
        public static final int opcMovimientos = 2131231082;
        public static final int opcPending = 2131231083;
        public static final int opcSave = 2131231084;
        public static final int opcTodos = 2131231085;
        public static final int overlay_view = 2131231088;
        public static final int password = 2131231096;
        public static final int password_edit_text = 2131231097;
        public static final int picture = 2131231103;
        public static final int pictureTaken = 2131231104;
        public static final int progressBar = 2131231109;
        public static final int progress_bar = 2131231110;
        public static final int progress_bar_layout = 2131231111;
        public static final int progress_bar_parent = 2131231112;
        public static final int progress_text = 2131231115;
        public static final int textView = 2131231230;
        public static final int timestamp = 2131231244;
        public static final int tipoId = 2131231245;
        public static final int tipoIdAutoCompleteTextView = 2131231246;
        public static final int txtIdentificacion = 2131231264;
        public static final int txtIdentificacionEditText = 2131231265;
        public static final int txtNombre = 2131231266;
        public static final int txtNombreEditText = 2131231267;
        public static final int txtObservacion = 2131231268;
        public static final int txtObservacionEditText = 2131231269;
        public static final int username = 2131231278;
        public static final int username_edit_text = 2131231279;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_gallery = 2131427356;
        public static final int activity_ingresar = 2131427357;
        public static final int activity_login = 2131427358;
        public static final int activity_main = 2131427359;
        public static final int activity_movimientos = 2131427360;
        public static final int list_item = 2131427377;
        public static final int list_movimiento = 2131427378;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu = 2131558400;
        public static final int menu_movimientos = 2131558401;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_app_launcher = 2131623936;
        public static final int ic_app_launcher_round = 2131623937;
        public static final int ic_launcher = 2131623938;
        public static final int ic_launcher_round = 2131623939;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int nav_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886108;
        public static final int cerrarSession = 2131886117;
        public static final int emptyFields = 2131886141;
        public static final int first_fragment_label = 2131886147;
        public static final int hello_first_fragment = 2131886148;
        public static final int hello_second_fragment = 2131886149;
        public static final int imageCaptureCanceled = 2131886152;
        public static final int imageCapturedSuccessfully = 2131886153;
        public static final int menuCerrarSesion = 2131886197;
        public static final int msgErrorEmptyFieldsLogin = 2131886198;
        public static final int next = 2131886263;
        public static final int pictureEvidenceEmpty = 2131886269;
        public static final int previous = 2131886270;
        public static final int scan = 2131886271;
        public static final int scanSucced = 2131886272;
        public static final int scannerCanceled = 2131886273;
        public static final int scannerSuccesful = 2131886274;
        public static final int second_fragment_label = 2131886279;
        public static final int server_url = 2131886285;
        public static final int tipoidvacio = 2131886283;
        public static final int title_activity_register_access = 2131886284;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_FullAccess = 2131952152;
        public static final int Theme_FullAccess_AppBarOverlay = 2131952153;
        public static final int Theme_FullAccess_NoActionBar = 2131952154;
        public static final int Theme_FullAccess_PopupOverlay = 2131952155;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;

        private xml() {
        }
    }

    private R() {
    }
}
