package com.privoza.libnativead;

public final class R {
  private R() {}

  public static final class color {
    public static final int black_1E1E1E = 2131099708;

    public static final int black_80 = 2131099709;

    public static final int color_ad_tag = 2131099728;

    public static final int color_background_ads_facebook = 2131099729;

    public static final int color_border_background_facebook = 2131099730;

    public static final int color_text_sponsored_facebook = 2131099731;

    public static final int color_text_title_app_facebook = 2131099732;

    public static final int green = 2131099788;

    public static final int star_fill = 2131099908;

    public static final int white = 2131099935;

    public static final int white_15 = 2131099936;

    private color() {}
  }

  public static final class dimen {
    public static final int dimen_10 = 2131165316;

    public static final int dimen_100 = 2131165317;

    public static final int dimen_15 = 2131165318;

    public static final int dimen_150 = 2131165319;

    public static final int dimen_285 = 2131165320;

    public static final int dimen_5 = 2131165321;

    public static final int dimen_65 = 2131165322;

    private dimen() {}
  }

  public static final class drawable {
    public static final int advanced_icon_google_store = 2131230823;

    public static final int advanced_icon_website = 2131230824;

    public static final int bg_ad_text_home = 2131230882;

    public static final int bg_btn_gradient_medium = 2131230883;

    public static final int bg_btn_gradient_medium_corner = 2131230884;

    public static final int bg_ripple = 2131230885;

    public static final int bg_text_coundown = 2131230886;

    public static final int border_facebook_ad_native = 2131231030;

    public static final int custom_advanced_selector_button = 2131231087;

    public static final int ic_ad_badge = 2131231199;

    public static final int ic_close_white = 2131231207;

    public static final int ic_hidden = 2131231208;

    public static final int ic_launcher_background = 2131231209;

    public static final int ic_launcher_foreground = 2131231210;

    public static final int my_lib_icon_default = 2131231394;

    private drawable() {}
  }

  public static final class id {
    public static final int ad_choices_container = 2131361865;

    public static final int ad_content_toggle_v1 = 2131361866;

    public static final int ad_content_toggle_v2 = 2131361867;

    public static final int ad_content_toggle_v3 = 2131361868;

    public static final int ad_unit = 2131361876;

    public static final int admob_ad_body = 2131361882;

    public static final int admob_banner__nativeAdView = 2131361883;

    public static final int admob_collapse__nativeAdView = 2131361884;

    public static final int admob_fullscreen__nativeAdView = 2131361885;

    public static final int appinstall_app_icon = 2131361898;

    public static final int appinstall_call_to_action_100dp = 2131361899;

    public static final int appinstall_call_to_action_300dp = 2131361900;

    public static final int appinstall_headline = 2131361901;

    public static final int appinstall_media = 2131361902;

    public static final int appinstall_stars = 2131361903;

    public static final int appinstall_store = 2131361904;

    public static final int contentad_advertiser = 2131362065;

    public static final int contentad_body = 2131362066;

    public static final int contentad_call_to_action = 2131362067;

    public static final int contentad_headline = 2131362068;

    public static final int contentad_image = 2131362069;

    public static final int contentad_logo = 2131362070;

    public static final int frl_admob_full_contentContainer = 2131362172;

    public static final int imb_admob_closeAd = 2131362241;

    public static final int imgHidden = 2131362242;

    public static final int img_icon_store = 2131362243;

    public static final int layoutTop = 2131362471;

    public static final int ll_header = 2131362486;

    public static final int lnl_ad_text_info_container = 2131362488;

    public static final int lnl_appinstall__contentTextContainer = 2131362489;

    public static final int mainView = 2131362490;

    public static final int native_ad_social_context = 2131362694;

    public static final int rll_ad_app_install__mediaContainer = 2131362764;

    public static final int root_icon_store = 2131362765;

    public static final int sponsored_label = 2131362809;

    public static final int txv_ad_text = 2131362865;

    public static final int txv_countdown = 2131362866;

    private id() {}
  }

  public static final class layout {
    public static final int admob_ad_app_install_100dp = 2131558432;

    public static final int admob_ad_app_install_300dp = 2131558433;

    public static final int admob_ad_content_100dp = 2131558434;

    public static final int admob_custom_ad_app_install_banner = 2131558435;

    public static final int admob_custom_ad_app_install_collapse = 2131558436;

    public static final int admob_custom_ad_app_install_fullscreen = 2131558437;

    public static final int facebook_native_layout_100dp = 2131558630;

    public static final int facebook_native_layout_300dp = 2131558631;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 2131886115;

    private string() {}
  }

  public static final class style {
    public static final int Theme_LibNativeAd = 2131951968;

    private style() {}
  }
}
