package com.ralrimex.indaevents;

public final class R {

    private R() {
    }

    public static final class animator {
        public static int back_animator = 2130837504;
        public static int front_animator = 2130837514;

        private animator() {
        }
    }

    public static final class attr {
        public static int exampleColor = 2130969029;
        public static int exampleDimension = 2130969030;
        public static int exampleDrawable = 2130969031;
        public static int exampleString = 2130969032;

        private attr() {
        }
    }

    public static final class color {
        public static int gray_400 = 2131099757;
        public static int gray_600 = 2131099758;
        public static int ic_launcher_background = 2131099761;
        public static int indaBgGray = 2131099762;
        public static int indaDarkBlue = 2131099763;
        public static int indaGold = 2131099764;
        public static int indaGreen = 2131099765;
        public static int indaIconedButtonColor = 2131099766;
        public static int indaInactiveColor = 2131099767;
        public static int indaLightBlue = 2131099768;
        public static int indaLinkColor = 2131099769;
        public static int indaMediumBlue = 2131099770;
        public static int light_blue_400 = 2131099771;
        public static int light_blue_600 = 2131099772;
        public static int white = 2131100451;

        private color() {
        }
    }

    public static final class dimen {
        public static int body = 2131165266;
        public static int callout = 2131165269;
        public static int caption = 2131165270;
        public static int caption2 = 2131165271;
        public static int footnote = 2131165338;
        public static int headline = 2131165339;
        public static int large_title = 2131165350;
        public static int subheadline = 2131165983;
        public static int title = 2131165988;
        public static int title2 = 2131165989;
        public static int title3 = 2131165990;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int agenda_extra_bg = 2131230841;
        public static int agenda_type_bg = 2131230842;
        public static int baseline_arrow_drop_down_24 = 2131230845;
        public static int baseline_arrow_drop_up_24 = 2131230846;
        public static int baseline_chevron_down_24 = 2131230847;
        public static int baseline_chevron_right_24 = 2131230848;
        public static int baseline_ios_share_24 = 2131230849;
        public static int baseline_language_24 = 2131230850;
        public static int baseline_link_24 = 2131230851;
        public static int baseline_message_24 = 2131230852;
        public static int baseline_star_border_24 = 2131230853;
        public static int btalk_header = 2131230854;
        public static int calendar_plus = 2131230863;
        public static int circle = 2131230864;
        public static int cta_background = 2131230884;
        public static int destructive_button = 2131230894;
        public static int engb_add_to_google_wallet_wallet_button = 2131230895;
        public static int eventlist_image_corners = 2131230896;
        public static int ic_agenda = 2131230901;
        public static int ic_bell = 2131230903;
        public static int ic_calendar = 2131230904;
        public static int ic_early_bird = 2131230913;
        public static int ic_edit_24 = 2131230914;
        public static int ic_heart = 2131230915;
        public static int ic_heart_fill = 2131230916;
        public static int ic_house = 2131230917;
        public static int ic_launcher_background = 2131230919;
        public static int ic_launcher_foreground = 2131230920;
        public static int ic_location = 2131230921;
        public static int ic_map = 2131230925;
        public static int ic_menu = 2131230926;
        public static int ic_news = 2131230931;
        public static int ic_person = 2131230933;
        public static int ic_person_filled = 2131230934;
        public static int ic_questionmark = 2131230935;
        public static int ic_search = 2131230936;
        public static int ic_speakers = 2131230938;
        public static int ic_stat_name = 2131230939;
        public static int ic_survey = 2131230940;
        public static int ic_ticket = 2131230941;
        public static int ic_ticket_qr = 2131230942;
        public static int ic_trash = 2131230943;
        public static int icon_background_button = 2131230944;
        public static int icons_gear = 2131230945;
        public static int img = 2131230946;
        public static int inda_button_bg = 2131230947;
        public static int indaevent_logo_big = 2131230948;
        public static int logo_indaevents = 2131230949;
        public static int news_gradient_background = 2131231009;
        public static int outline_background = 2131231023;
        public static int outline_delete_24 = 2131231024;
        public static int outline_display_settings_24 = 2131231025;
        public static int outline_exhibitors_24 = 2131231026;
        public static int outline_person_pin_24 = 2131231027;
        public static int rounded_shape = 2131231028;
        public static int rounded_speaker_shape = 2131231029;
        public static int search_background = 2131231030;
        public static int speaker_placeholder = 2131231031;
        public static int spinner_background = 2131231032;
        public static int splash_bg = 2131231033;
        public static int splash_logo = 2131231034;
        public static int twotone_calendar_view_day_24 = 2131231038;
        public static int wallet_button = 2131231039;

        private drawable() {
        }
    }

    public static final class font {
        public static int poppins_black = 2131296256;
        public static int poppins_blackitalic = 2131296257;
        public static int poppins_bold = 2131296258;
        public static int poppins_bolditalic = 2131296259;
        public static int poppins_extrabold = 2131296260;
        public static int poppins_extrabolditalic = 2131296261;
        public static int poppins_extralight = 2131296262;
        public static int poppins_extralightitalic = 2131296263;
        public static int poppins_italic = 2131296264;
        public static int poppins_light = 2131296265;
        public static int poppins_lightitalic = 2131296266;
        public static int poppins_medium = 2131296267;
        public static int poppins_mediumitalic = 2131296268;
        public static int poppins_regular = 2131296269;
        public static int poppins_semibold = 2131296270;
        public static int poppins_semibolditalic = 2131296271;
        public static int poppins_thin = 2131296272;
        public static int poppins_thinitalic = 2131296273;

        private font() {
        }
    }

    public static final class id {
        public static int action_agendaDetailsFragment_to_agendaSurveyFragment = 2131361844;
        public static int action_agendaDetailsFragment_to_eventAgendaQAFragment = 2131361845;
        public static int action_eventAgendaFragment_to_agendaDetailsFragment = 2131361856;
        public static int action_eventFragment_to_eventAgendaFragment = 2131361857;
        public static int action_global_agendaDetailsFragment = 2131361858;
        public static int action_global_agendaSurveyFragment = 2131361859;
        public static int action_global_eventAgendaFragment = 2131361860;
        public static int action_global_eventFAQFragment = 2131361861;
        public static int action_global_eventFragment = 2131361862;
        public static int action_global_eventListFragment = 2131361863;
        public static int action_global_eventNewsFragment = 2131361864;
        public static int action_global_loginFragment = 2131361865;
        public static int action_global_mapFragment = 2131361866;
        public static int action_global_myTicketsFragment = 2131361867;
        public static int action_global_newsFragment = 2131361868;
        public static int action_global_notificationsFragment = 2131361869;
        public static int action_global_profileFragment = 2131361870;
        public static int action_global_settingsFragment = 2131361871;
        public static int action_global_speakerDetailsFragment = 2131361872;
        public static int action_global_speakerListFragment = 2131361873;
        public static int action_global_sponsorsFragment = 2131361874;
        public static int action_loginFragment_to_forgetPasswordFragment = 2131361876;
        public static int action_loginFragment_to_registerFragment = 2131361877;
        public static int action_myTicketsFragment_to_scannerFragment = 2131361883;
        public static int action_myTicketsFragment_to_ticketDetailsFragment = 2131361884;
        public static int activeEventList = 2131361887;
        public static int actual_even_title_cont = 2131361889;
        public static int actual_event = 2131361890;
        public static int actual_event_header = 2131361891;
        public static int actual_event_title = 2131361892;
        public static int actual_title = 2131361893;
        public static int add_calendar_button = 2131361895;
        public static int add_to_wallet_button = 2131361896;
        public static int agendaDetailsFragment = 2131361899;
        public static int agendaSurveyFragment = 2131361900;
        public static int agenda_button = 2131361901;
        public static int agenda_content = 2131361902;
        public static int agenda_day_list_scroll = 2131361903;
        public static int agenda_details_description = 2131361904;
        public static int agenda_details_subline = 2131361905;
        public static int agenda_details_title = 2131361906;
        public static int agenda_details_top_view = 2131361907;
        public static int agenda_item_day = 2131361908;
        public static int agenda_item_extra = 2131361909;
        public static int agenda_item_language = 2131361910;
        public static int agenda_item_moderator_list = 2131361911;
        public static int agenda_item_moderator_title = 2131361912;
        public static int agenda_item_section_title = 2131361913;
        public static int agenda_item_speaker_list = 2131361914;
        public static int agenda_item_speaker_title = 2131361915;
        public static int agenda_item_subtitle = 2131361916;
        public static int agenda_item_timing = 2131361917;
        public static int agenda_item_title = 2131361918;
        public static int agenda_item_type_name = 2131361919;
        public static int agenda_qa_submit_button = 2131361920;
        public static int agenda_qa_title = 2131361921;
        public static int agenda_room_description = 2131361922;
        public static int agenda_room_list_scroll = 2131361923;
        public static int agenda_search_bar = 2131361924;
        public static int agenda_search_items_list = 2131361925;
        public static int agenda_section_description = 2131361926;
        public static int agenda_section_logo = 2131361927;
        public static int agenda_section_spinner = 2131361928;
        public static int agenda_section_title = 2131361929;
        public static int agenda_section_title_button = 2131361930;
        public static int agenda_speaker_image = 2131361931;
        public static int agenda_speaker_name = 2131361932;
        public static int agenda_speaker_position = 2131361933;
        public static int agenda_speaker_row = 2131361934;
        public static int agenda_sponsor_image = 2131361935;
        public static int agenda_toolbar = 2131361936;
        public static int back_button = 2131361955;
        public static int back_icon = 2131361956;
        public static int back_text = 2131361957;
        public static int background = 2131361958;
        public static int billing_address = 2131361964;
        public static int billing_block_fixed = 2131361965;
        public static int billing_block_hidden = 2131361966;
        public static int billing_card = 2131361967;
        public static int billing_chevron = 2131361968;
        public static int billing_city = 2131361969;
        public static int billing_company = 2131361970;
        public static int billing_company_block = 2131361971;
        public static int billing_company_button = 2131361972;
        public static int billing_country = 2131361973;
        public static int billing_email = 2131361974;
        public static int billing_first_name = 2131361975;
        public static int billing_is_company = 2131361976;
        public static int billing_last_name = 2131361977;
        public static int billing_personal_block = 2131361978;
        public static int billing_personal_button = 2131361979;
        public static int billing_tax_number = 2131361980;
        public static int billing_zipcode = 2131361981;
        public static int biometric_switch = 2131361982;
        public static int blue_bar = 2131361984;
        public static int bottom_block = 2131361986;
        public static int button_add_edit = 2131361997;
        public static int button_delete = 2131361998;
        public static int button_eventlist = 2131361999;
        public static int button_eventlist_icon = 2131362000;
        public static int button_eventlist_title = 2131362001;
        public static int button_hamburger = 2131362002;
        public static int button_news = 2131362003;
        public static int button_news_icon = 2131362004;
        public static int button_news_title = 2131362005;
        public static int button_notfications = 2131362006;
        public static int button_notfications_icon = 2131362007;
        public static int button_notfications_title = 2131362008;
        public static int button_person = 2131362009;
        public static int button_person_icon = 2131362010;
        public static int button_person_title = 2131362011;
        public static int button_tickets = 2131362012;
        public static int button_tickets_icon = 2131362013;
        public static int button_tickets_title = 2131362014;
        public static int buy_button = 2131362015;
        public static int buy_ticket_block = 2131362016;
        public static int card_back = 2131362021;
        public static int card_front = 2131362022;
        public static int caret_down = 2131362023;
        public static int change_password_button = 2131362033;
        public static int checkbox_email = 2131362035;
        public static int checkbox_gdpr = 2131362036;
        public static int checkbox_newsletter = 2131362037;
        public static int checkbox_phone = 2131362038;
        public static int checkbox_profile = 2131362039;
        public static int checkbox_view = 2131362040;
        public static int content_view = 2131362058;
        public static int cta_subtitle = 2131362065;
        public static int cta_title = 2131362066;
        public static int delete_ticket_button = 2131362077;
        public static int drawer_layout = 2131362101;
        public static int email = 2131362111;
        public static int eventAgendaFragment = 2131362118;
        public static int eventAgendaQAFragment = 2131362119;
        public static int eventFAQFragment = 2131362120;
        public static int eventFragment = 2131362121;
        public static int eventListFragment = 2131362122;
        public static int eventNewsFragment = 2131362123;
        public static int event_about_info = 2131362124;
        public static int event_agenda_day_list = 2131362125;
        public static int event_agenda_items_list = 2131362126;
        public static int event_agenda_section_list = 2131362127;
        public static int event_dataline = 2131362128;
        public static int event_image = 2131362129;
        public static int event_mapbutton = 2131362130;
        public static int event_news_carousel = 2131362131;
        public static int event_news_list = 2131362132;
        public static int event_speaker_carousel = 2131362133;
        public static int event_speakers_button = 2131362134;
        public static int event_subtitle = 2131362135;
        public static int event_title = 2131362136;
        public static int event_top_buttons = 2131362137;
        public static int eventlist_active_events_title = 2131362138;
        public static int eventlist_content = 2131362139;
        public static int eventlist_featured_news_date = 2131362140;
        public static int eventlist_featured_news_image = 2131362141;
        public static int eventlist_featured_news_title = 2131362142;
        public static int eventlist_finished_events_title = 2131362143;
        public static int eventlist_item_chevron_right = 2131362144;
        public static int eventlist_item_subtitle = 2131362145;
        public static int eventlist_item_title = 2131362146;
        public static int eventlist_news_block = 2131362147;
        public static int eventlist_news_recyclerview = 2131362148;
        public static int eventlist_news_title = 2131362149;
        public static int expandable_menu = 2131362152;
        public static int explore_description = 2131362154;
        public static int explore_left_text = 2131362155;
        public static int explore_left_title = 2131362156;
        public static int explore_right_text = 2131362157;
        public static int explore_right_title = 2131362158;
        public static int explore_title = 2131362159;
        public static int faq_answer = 2131362161;
        public static int faq_list = 2131362162;
        public static int faq_question = 2131362163;
        public static int faq_question_block = 2131362164;
        public static int favorite_details_button = 2131362165;
        public static int favorite_item_button = 2131362166;
        public static int favorite_section_button_day = 2131362167;
        public static int favorite_section_button_room = 2131362168;
        public static int featured_news_block = 2131362169;
        public static int finishedEventList = 2131362178;
        public static int first_name = 2131362179;
        public static int forgetPasswordFragment = 2131362189;
        public static int forgot_password_button = 2131362190;
        public static int green_circle = 2131362200;
        public static int hamburger_menu_group = 2131362204;
        public static int include = 2131362222;
        public static int indaLogoImage = 2131362224;
        public static int item_text = 2131362232;
        public static int language_selector = 2131362237;
        public static int last_name = 2131362238;
        public static int linked = 2131362247;
        public static int linkedIn = 2131362248;
        public static int loginFragment = 2131362252;
        public static int login_background = 2131362253;
        public static int login_button = 2131362254;
        public static int logout_button = 2131362255;
        public static int lowest_price_label = 2131362256;
        public static int main = 2131362259;
        public static int mapFragment = 2131362260;
        public static int map_loader_text = 2131362261;
        public static int markdown_textview = 2131362262;
        public static int menu_sponsor_group_list = 2131362291;
        public static int myTicketsFragment = 2131362326;
        public static int nav_graph = 2131362328;
        public static int nav_host_fragment = 2131362329;
        public static int nav_view = 2131362331;
        public static int new_ticket_block = 2131362342;
        public static int new_ticket_button = 2131362343;
        public static int new_ticket_button_block = 2131362344;
        public static int new_ticket_cancel_button = 2131362345;
        public static int new_ticket_hash = 2131362346;
        public static int new_ticket_textview = 2131362347;
        public static int newsFragment = 2131362348;
        public static int news_featured_date = 2131362349;
        public static int news_featured_image = 2131362350;
        public static int news_featured_title = 2131362351;
        public static int news_item_date = 2131362352;
        public static int news_item_image = 2131362353;
        public static int news_item_title = 2131362354;
        public static int news_list = 2131362355;
        public static int no_tickets = 2131362358;
        public static int notificationList = 2131362362;
        public static int notification_date = 2131362364;
        public static int notification_text = 2131362367;
        public static int notification_title = 2131362368;
        public static int notificationsFragment = 2131362369;
        public static int password = 2131362401;
        public static int password_again = 2131362402;
        public static int password_again_input_layout = 2131362403;
        public static int password_input_layout = 2131362404;
        public static int pdf_map_view = 2131362408;
        public static int personal_block_fixed = 2131362411;
        public static int personal_block_hidden = 2131362412;
        public static int personal_card = 2131362413;
        public static int personal_chevron = 2131362414;
        public static int personal_company = 2131362415;
        public static int personal_email = 2131362416;
        public static int personal_first_name = 2131362417;
        public static int personal_last_name = 2131362418;
        public static int personal_phone_number = 2131362419;
        public static int personal_position = 2131362420;
        public static int profileFragment = 2131362426;
        public static int profile_image = 2131362427;
        public static int qa_name_text = 2131362430;
        public static int qa_question_text = 2131362431;
        public static int qa_submit_button = 2131362432;
        public static int qr_reader_button = 2131362433;
        public static int radio_view = 2131362435;
        public static int rating_view = 2131362436;
        public static int reg_background = 2131362439;
        public static int registerFragment = 2131362440;
        public static int registration_button = 2131362441;
        public static int right_button = 2131362446;
        public static int same_data_button = 2131362452;
        public static int saveBlock = 2131362453;
        public static int save_button = 2131362454;
        public static int scannerFragment = 2131362459;
        public static int search_content = 2131362470;
        public static int security_block_fixed = 2131362477;
        public static int security_block_hidden = 2131362478;
        public static int security_card = 2131362479;
        public static int security_chevron = 2131362480;
        public static int security_new_password = 2131362481;
        public static int security_old_password = 2131362482;
        public static int security_re_password = 2131362483;
        public static int send_button = 2131362487;
        public static int send_survey_block = 2131362488;
        public static int send_survey_button = 2131362489;
        public static int settingsFragment = 2131362490;
        public static int settings_button = 2131362491;
        public static int settings_feedback_button = 2131362492;
        public static int settings_rate_app_button = 2131362493;
        public static int settings_share_app_button = 2131362494;
        public static int share_button = 2131362495;
        public static int social_block_fixed = 2131362512;
        public static int social_block_hidden = 2131362513;
        public static int social_card = 2131362514;
        public static int social_chevron = 2131362515;
        public static int speakerDetailsFragment = 2131362518;
        public static int speakerListFragment = 2131362519;
        public static int speaker_agenda_item_day = 2131362520;
        public static int speaker_agenda_item_extra = 2131362521;
        public static int speaker_agenda_item_language = 2131362522;
        public static int speaker_agenda_room = 2131362523;
        public static int speaker_agenda_timing = 2131362524;
        public static int speaker_agenda_title = 2131362525;
        public static int speaker_agenda_type_name = 2131362526;
        public static int speaker_company = 2131362527;
        public static int speaker_details_agenda = 2131362528;
        public static int speaker_details_bio = 2131362529;
        public static int speaker_details_company = 2131362530;
        public static int speaker_details_image = 2131362531;
        public static int speaker_details_name = 2131362532;
        public static int speaker_details_position = 2131362533;
        public static int speaker_grid_view = 2131362534;
        public static int speaker_image = 2131362535;
        public static int speaker_name = 2131362536;
        public static int speaker_position = 2131362537;
        public static int speaker_searchview = 2131362538;
        public static int splash_background = 2131362540;
        public static int splash_greetings = 2131362541;
        public static int splash_progress = 2131362542;
        public static int splash_reload_button = 2131362543;
        public static int sponsor_content_view = 2131362546;
        public static int sponsor_grid_view = 2131362547;
        public static int sponsor_group_list = 2131362548;
        public static int sponsor_group_title = 2131362549;
        public static int sponsor_image = 2131362550;
        public static int sponsor_name = 2131362551;
        public static int sponsorsFragment = 2131362552;
        public static int surfaceView = 2131362573;
        public static int survey_agenda_timing = 2131362574;
        public static int survey_agenda_title = 2131362575;
        public static int survey_block_button = 2131362576;
        public static int survey_content_view = 2131362577;
        public static int tab_bar = 2131362579;
        public static int tab_bar_buttons = 2131362580;
        public static int ticketDetailsFragment = 2131362610;
        public static int ticket_container = 2131362611;
        public static int ticket_detail_dataline = 2131362612;
        public static int ticket_detail_event = 2131362613;
        public static int ticket_detail_qrcode_image = 2131362614;
        public static int ticket_detail_qrcode_value = 2131362615;
        public static int ticket_detail_type = 2131362616;
        public static int ticket_details_baseData_column = 2131362617;
        public static int ticket_details_extraData_column = 2131362618;
        public static int ticket_item_date = 2131362619;
        public static int ticket_item_event = 2131362620;
        public static int ticket_item_location = 2131362621;
        public static int ticket_item_type = 2131362622;
        public static int tickets_grid_view = 2131362623;
        public static int toast_close_button = 2131362628;
        public static int toast_description = 2131362629;
        public static int toast_title = 2131362630;
        public static int toolbar = 2131362632;
        public static int toolbar_title = 2131362633;
        public static int twitter = 2131362645;
        public static int user_name = 2131362651;
        public static int website = 2131362662;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131558428;
        public static int activity_splash_screen = 2131558429;
        public static int agenda_day_list_scrollable = 2131558430;
        public static int agenda_room_description = 2131558431;
        public static int agenda_room_list_scrollable = 2131558432;
        public static int event_about_view = 2131558451;
        public static int event_buy_view = 2131558452;
        public static int event_calltoaction_view = 2131558453;
        public static int event_data_view = 2131558454;
        public static int event_explore = 2131558455;
        public static int event_header_buttons_view = 2131558456;
        public static int event_markdown_view = 2131558457;
        public static int event_news = 2131558458;
        public static int event_speakers_view = 2131558459;
        public static int event_sponsor_group = 2131558460;
        public static int event_sponsors = 2131558461;
        public static int expandable_view = 2131558462;
        public static int fragment_agenda_details = 2131558464;
        public static int fragment_agenda_qa = 2131558465;
        public static int fragment_agenda_survey = 2131558466;
        public static int fragment_event = 2131558467;
        public static int fragment_event_agenda = 2131558468;
        public static int fragment_event_faq = 2131558469;
        public static int fragment_event_news = 2131558470;
        public static int fragment_eventlist = 2131558471;
        public static int fragment_forget_password = 2131558472;
        public static int fragment_login = 2131558473;
        public static int fragment_map = 2131558474;
        public static int fragment_my_tickets = 2131558475;
        public static int fragment_news = 2131558476;
        public static int fragment_notifications = 2131558477;
        public static int fragment_profile = 2131558478;
        public static int fragment_register = 2131558479;
        public static int fragment_scanner = 2131558480;
        public static int fragment_settings = 2131558481;
        public static int fragment_speaker_details = 2131558482;
        public static int fragment_speaker_list = 2131558483;
        public static int fragment_sponsors = 2131558484;
        public static int fragment_ticket_details = 2131558485;
        public static int item_actual_menu = 2131558488;
        public static int item_agenda = 2131558489;
        public static int item_agenda_item_speaker = 2131558490;
        public static int item_agenda_section = 2131558491;
        public static int item_eventlist = 2131558492;
        public static int item_eventlist_news = 2131558493;
        public static int item_faq = 2131558494;
        public static int item_news = 2131558495;
        public static int item_notification = 2131558496;
        public static int item_speaker = 2131558497;
        public static int item_speaker_details_agenda = 2131558498;
        public static int item_sponsor_group = 2131558499;
        public static int item_sponsors = 2131558500;
        public static int item_survey_checkbox = 2131558501;
        public static int item_survey_note = 2131558502;
        public static int item_survey_radio = 2131558503;
        public static int item_survey_rate = 2131558504;
        public static int item_ticket = 2131558505;
        public static int navigation_toolbar = 2131558557;
        public static int profile_billing_info = 2131558574;
        public static int profile_personal_data = 2131558575;
        public static int profile_security_settings = 2131558576;
        public static int profile_social_settings = 2131558577;
        public static int tab_bar = 2131558582;
        public static int toast_info = 2131558583;

        private layout() {
        }
    }

    public static final class menu {
        public static int activity_main_drawer = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131820544;

        private navigation() {
        }
    }

    public static final class string {
        public static int about_event = 2132017179;
        public static int account_settings = 2132017180;
        public static int actual = 2132017181;
        public static int add_ticket = 2132017182;
        public static int address = 2132017183;
        public static int agenda_item_login_error = 2132017184;
        public static int all_speakers = 2132017185;
        public static int app_name = 2132017187;
        public static int app_settings = 2132017188;
        public static int back = 2132017192;
        public static int button_send = 2132017199;
        public static int buy_button = 2132017200;
        public static int cancel = 2132017208;
        public static int change_password = 2132017209;
        public static int city = 2132017213;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2132017217;
        public static int confirm = 2132017236;
        public static int country = 2132017239;
        public static int delete_account_button = 2132017244;
        public static int delete_ticket = 2132017245;
        public static int details = 2132017247;
        public static int email = 2132017249;
        public static int evaulate_agenda = 2132017252;
        public static int evaulate_event = 2132017253;
        public static int evaulate_event_subtitle = 2132017254;
        public static int event_page_button = 2132017255;
        public static int faq = 2132017262;
        public static int first_name = 2132017271;
        public static int forgot_password_title = 2132017272;
        public static int free = 2132017273;
        public static int full_day = 2132017274;
        public static int gcm_defaultSenderId = 2132017275;
        public static int google_api_key = 2132017279;
        public static int google_app_id = 2132017280;
        public static int google_crash_reporting_api_key = 2132017281;
        public static int google_storage_bucket = 2132017282;
        public static int hamburger_agenda = 2132017283;
        public static int home_news_title = 2132017285;
        public static int last_name = 2132017290;
        public static int linkedin = 2132017300;
        public static int login_forgot_password = 2132017305;
        public static int login_prompt_bold1 = 2132017306;
        public static int login_prompt_bold2 = 2132017307;
        public static int login_prompt_bold3 = 2132017308;
        public static int login_prompt_part1 = 2132017309;
        public static int login_prompt_part2 = 2132017310;
        public static int login_prompt_part3 = 2132017311;
        public static int login_prompt_part4 = 2132017312;
        public static int login_registration_button = 2132017313;
        public static int login_registration_title = 2132017314;
        public static int login_title = 2132017315;
        public static int logout = 2132017316;
        public static int map = 2132017390;
        public static int news_title = 2132017478;
        public static int next_events = 2132017479;
        public static int no = 2132017480;
        public static int no_connection = 2132017481;
        public static int password = 2132017485;
        public static int password_again = 2132017486;
        public static int password_new = 2132017487;
        public static int password_not_same_pass = 2132017488;
        public static int password_old = 2132017489;
        public static int password_please_fill = 2132017490;
        public static int password_re = 2132017491;
        public static int phone = 2132017500;
        public static int please_login_for_tickets = 2132017501;
        public static int position = 2132017502;
        public static int previous_events = 2132017503;
        public static int profile_billing_company = 2132017504;
        public static int profile_billing_company_button = 2132017505;
        public static int profile_billing_personal_button = 2132017506;
        public static int profile_billing_same_data_button = 2132017507;
        public static int profile_billing_tax_number = 2132017508;
        public static int profile_billing_title = 2132017509;
        public static int profile_billing_zipcode = 2132017510;
        public static int profile_confirm_delete = 2132017511;
        public static int profile_confirm_logout = 2132017512;
        public static int profile_newsletter = 2132017513;
        public static int profile_newsletter_subscribed = 2132017514;
        public static int profile_newsletter_unsubscribed = 2132017515;
        public static int profile_personal_title = 2132017516;
        public static int profile_security_biometric = 2132017517;
        public static int profile_security_title = 2132017518;
        public static int profile_social_title = 2132017519;
        public static int program = 2132017520;
        public static int programDetails = 2132017521;
        public static int project_id = 2132017522;
        public static int public_email = 2132017523;
        public static int public_phone = 2132017524;
        public static int public_profile = 2132017525;
        public static int qa_name = 2132017526;
        public static int qa_question = 2132017527;
        public static int qa_submit = 2132017528;
        public static int reg_buy_button = 2132017531;
        public static int registration_button = 2132017532;
        public static int registration_gdpr = 2132017533;
        public static int registration_newsletter = 2132017534;
        public static int registration_title = 2132017535;
        public static int reload = 2132017536;
        public static int save = 2132017537;
        public static int search = 2132017538;
        public static int search_no_result = 2132017540;
        public static int send_evaulate = 2132017545;
        public static int settings_feedback = 2132017546;
        public static int settings_language = 2132017547;
        public static int settings_language_select = 2132017548;
        public static int settings_rate = 2132017549;
        public static int settings_share = 2132017550;
        public static int settings_title = 2132017551;
        public static int show_on_map = 2132017552;
        public static int speaker_profile_agenda_items = 2132017556;
        public static int speaker_title = 2132017557;
        public static int speakers_title = 2132017558;
        public static int sponsors = 2132017559;
        public static int tabbar_home = 2132017566;
        public static int tabbar_login = 2132017567;
        public static int tabbar_news = 2132017568;
        public static int tabbar_notifications = 2132017569;
        public static int tabbar_profile = 2132017570;
        public static int tabbar_tickets = 2132017571;
        public static int ticket_details = 2132017573;
        public static int ticket_from = 2132017574;
        public static int ticket_id = 2132017575;
        public static int ticket_informations = 2132017576;
        public static int tickets_confirm_delete = 2132017577;
        public static int tickets_login_required = 2132017578;
        public static int website = 2132017581;
        public static int workspace = 2132017582;
        public static int x = 2132017583;
        public static int yes = 2132017584;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_IndaEvents = 2132082777;
        public static int RatingBar = 2132083018;
        public static int SCBSwitch = 2132083036;
        public static int Theme_IndaEvents = 2132083252;
        public static int Widget_Theme_IndaEvents_MyView = 2132083818;

        private style() {
        }
    }

    public static final class styleable {
        public static int BottomButtonBlock_exampleColor = 0;
        public static int BottomButtonBlock_exampleDimension = 1;
        public static int BottomButtonBlock_exampleDrawable = 2;
        public static int BottomButtonBlock_exampleString = 3;
        public static int[] BottomButtonBlock = {R.attr.exampleColor, R.attr.exampleDimension, R.attr.exampleDrawable, R.attr.exampleString};

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132213760;
        public static int data_extraction_rules = 2132213761;

        private xml() {
        }
    }
}
