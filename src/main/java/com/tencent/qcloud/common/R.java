package com.tencent.qcloud.common;

public final class R {
    public static final class attr {
        public static final int backText = 2130968633;
        public static final int canBack = 2130968668;
        public static final int canNav = 2130968669;
        public static final int contentStr = 2130968707;
        public static final int isBottom = 2130968784;
        public static final int isSwitch = 2130968786;
        public static final int moreImg = 2130968876;
        public static final int moreText = 2130968877;
        public static final int name = 2130968879;
        public static final int titleText = 2130969001;
    }
    public static final class color {
        public static final int background = 2131099674;
        public static final int background_gray1 = 2131099677;
        public static final int background_gray2 = 2131099678;
        public static final int background_gray3 = 2131099679;
        public static final int background_gray4 = 2131099680;
        public static final int black = 2131099683;
        public static final int btn_blue = 2131099690;
        public static final int btn_blue_hover = 2131099691;
        public static final int btn_red = 2131099692;
        public static final int btn_red_hover = 2131099693;
        public static final int btn_text = 2131099694;
        public static final int btn_text_hover = 2131099695;
        public static final int colorAccent = 2131099698;
        public static final int colorMask = 2131099699;
        public static final int colorPrimary = 2131099700;
        public static final int colorPrimaryDark = 2131099701;
        public static final int line = 2131099745;
        public static final int line_btn = 2131099746;
        public static final int panel_black = 2131099762;
        public static final int text_blue1 = 2131099794;
        public static final int text_blue2 = 2131099795;
        public static final int text_gray1 = 2131099796;
        public static final int text_gray2 = 2131099797;
        public static final int transparent = 2131099800;
        public static final int white = 2131099801;
    }
    public static final class drawable {
        public static final int animation_voice = 2131230809;
        public static final int bg_inputbox = 2131230823;
        public static final int bg_voice_sending = 2131230829;
        public static final int btn_send = 2131230831;
        public static final int btn_video = 2131230832;
        public static final int btn_video_hover = 2131230833;
        public static final int btn_video_record = 2131230834;
        public static final int btn_voice_normal = 2131230835;
        public static final int btn_voice_pressed = 2131230836;
        public static final int ic_add_input = 2131230847;
        public static final int ic_expression = 2131230859;
        public static final int ic_expression_hover = 2131230860;
        public static final int ic_face_input = 2131230861;
        public static final int ic_file = 2131230862;
        public static final int ic_image = 2131230864;
        public static final int ic_keyboard = 2131230865;
        public static final int ic_keyboard_hover = 2131230866;
        public static final int ic_keyboard_input = 2131230867;
        public static final int ic_more = 2131230870;
        public static final int ic_more_hover = 2131230871;
        public static final int ic_photography = 2131230873;
        public static final int ic_return = 2131230878;
        public static final int ic_right = 2131230879;
        public static final int ic_video = 2131230880;
        public static final int ic_voice = 2131230881;
        public static final int ic_voice_hover = 2131230882;
        public static final int ic_voice_input = 2131230883;
        public static final int microphone1 = 2131230908;
        public static final int microphone2 = 2131230909;
        public static final int microphone3 = 2131230910;
        public static final int microphone4 = 2131230911;
        public static final int microphone5 = 2131230912;
        public static final int send = 2131230939;
        public static final int send_hover = 2131230940;
        public static final int style_recorder_progress = 2131230941;
    }
    public static final class id {
        public static final int bottomLine = 2131296343;
        public static final int btnEmoticon = 2131296347;
        public static final int btnSwitch = 2131296349;
        public static final int btn_add = 2131296350;
        public static final int btn_file = 2131296351;
        public static final int btn_image = 2131296352;
        public static final int btn_keyboard = 2131296353;
        public static final int btn_more = 2131296357;
        public static final int btn_photo = 2131296358;
        public static final int btn_record = 2131296359;
        public static final int btn_send = 2131296360;
        public static final int btn_video = 2131296361;
        public static final int btn_voice = 2131296362;
        public static final int camera_preview = 2131296369;
        public static final int content = 2131296398;
        public static final int contentText = 2131296401;
        public static final int emoticonPanel = 2131296440;
        public static final int img_back = 2131296507;
        public static final int img_more = 2131296508;
        public static final int input = 2131296512;
        public static final int microphone = 2131296561;
        public static final int morePanel = 2131296567;
        public static final int name = 2131296570;
        public static final int progress_left = 2131296622;
        public static final int progress_right = 2131296623;
        public static final int rightArrow = 2131296631;
        public static final int text_panel = 2131296721;
        public static final int title_back = 2131296731;
        public static final int txt_back = 2131296748;
        public static final int txt_more = 2131296749;
        public static final int txt_title = 2131296750;
        public static final int voice_panel = 2131296780;
    }
    public static final class layout {
        public static final int chat_input = 2131427390;
        public static final int dialog_video_input = 2131427420;
        public static final int template_title = 2131427486;
        public static final int view_line_controller = 2131427489;
        public static final int voice_sending = 2131427494;
    }
    public static final class string {
        public static final int app_name = 2131689502;
        public static final int cancel = 2131689517;
        public static final int chat_audio_too_short = 2131689520;
        public static final int chat_del = 2131689522;
        public static final int chat_file = 2131689523;
        public static final int chat_file_not_exist = 2131689524;
        public static final int chat_file_too_large = 2131689525;
        public static final int chat_image = 2131689526;
        public static final int chat_image_preview_load_err = 2131689527;
        public static final int chat_image_preview_ori = 2131689528;
        public static final int chat_image_preview_send = 2131689529;
        public static final int chat_image_preview_title = 2131689530;
        public static final int chat_photo = 2131689531;
        public static final int chat_press_talk = 2131689532;
        public static final int chat_release_send = 2131689534;
        public static final int chat_resend = 2131689535;
        public static final int chat_save = 2131689536;
        public static final int chat_up_finger = 2131689538;
        public static final int chat_video = 2131689539;
        public static final int chat_video_too_short = 2131689540;
        public static final int confirm = 2131689541;
    }
    public static final class style {
        public static final int maskDialog = 2131755400;
    }
    public static final class styleable {
        public static final int LineControllerView_canNav = 0;
        public static final int LineControllerView_contentStr = 1;
        public static final int LineControllerView_isBottom = 2;
        public static final int LineControllerView_isSwitch = 3;
        public static final int LineControllerView_name = 4;
        public static final int[] LineControllerView = {
            2130968669, 2130968707, 2130968784, 2130968786,
            2130968879
        };
        public static final int TemplateTitle_backText = 0;
        public static final int TemplateTitle_canBack = 1;
        public static final int TemplateTitle_moreImg = 2;
        public static final int TemplateTitle_moreText = 3;
        public static final int TemplateTitle_titleText = 4;
        public static final int[] TemplateTitle = {
            2130968633, 2130968668, 2130968876, 2130968877,
            2130969001
        };
    }
}
