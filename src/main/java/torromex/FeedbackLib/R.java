package torromex.FeedbackLib;

public final class R {
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int alarms_icon=0x7f020002;
        public static final int annoying_icon=0x7f020004;
        public static final int baby_icon=0x7f020005;
        public static final int back_gallery=0x7f020006;
        public static final int bouncyball_icon=0x7f020007;
        public static final int censored_icon=0x7f02000e;
        public static final int donotshow=0x7f02002b;
        public static final int eteacher_male=0x7f02002f;
        public static final int feedback=0x7f020032;
        public static final int flyingmice_icon=0x7f020033;
        public static final int funny_icon=0x7f020034;
        public static final int getpro=0x7f020035;
        public static final int givestars=0x7f020036;
        public static final int horror_icon=0x7f020038;
        public static final int icon=0x7f020040;
        public static final int later=0x7f020043;
        public static final int lovedice_icon=0x7f020045;
        public static final int mail=0x7f020046;
        public static final int minimini_icon=0x7f020047;
        public static final int more=0x7f020048;
        public static final int more_app=0x7f020049;
        public static final int mosqito_icon=0x7f02004a;
        public static final int naked_icon=0x7f02004c;
        public static final int rate=0x7f020050;
        public static final int scarymaze_icon=0x7f020052;
        public static final int scream_icon=0x7f020053;
        public static final int screenmaze_icon=0x7f020054;
        public static final int sexy_icon=0x7f020055;
        public static final int talkingdino_icon=0x7f020069;
        public static final int talkingmouse_icon=0x7f02006a;
        public static final int toilet_icon=0x7f02006e;
        public static final int traffic_icon=0x7f02006f;
        public static final int ultrasound_icon=0x7f020071;
        public static final int vibrator_icon=0x7f020079;
        public static final int war_icon=0x7f02007a;
        public static final int xray_icon=0x7f02007b;
    }
    public static final class id {
        public static final int TextView01=0x7f0a002d;
        public static final int TextView_independent=0x7f0a0029;
        public static final int aboutButton=0x7f0a0052;
        public static final int changeImage=0x7f0a0053;
        public static final int changeMenu=0x7f0a004f;
        public static final int donotshow_imageView=0x7f0a0031;
        public static final int et_button=0x7f0a002c;
        public static final int fat=0x7f0a0056;
        public static final int feedbackButton=0x7f0a0050;
        public static final int funny_button=0x7f0a0045;
        public static final int getpro_imageView=0x7f0a002e;
        public static final int later_imageView=0x7f0a0030;
        public static final int levelsMenu=0x7f0a0054;
        public static final int like_button=0x7f0a0048;
        public static final int linearLayout1=0x7f0a002f;
        public static final int man=0x7f0a0057;
        public static final int moreButton=0x7f0a0051;
        public static final int problem_button=0x7f0a0032;
        public static final int rate_imageView=0x7f0a002a;
        public static final int sexy=0x7f0a0055;
        public static final int sexy_button=0x7f0a0046;
        public static final int textView1=0x7f0a001a;
        public static final int textView_napis=0x7f0a002b;
        public static final int traffic_button=0x7f0a0047;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int feedback=0x7f030003;
        public static final int goback=0x7f030004;
        public static final int independent=0x7f030005;
        public static final int main=0x7f030008;
        public static final int moreapps=0x7f03000b;
        public static final int rate=0x7f03000c;
        public static final int thankyou=0x7f03000f;
    }
    public static final class menu {
        public static final int intructionmenu=0x7f0c0000;
        public static final int mymenu=0x7f0c0001;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int hello=0x7f08004e;
    }
}
